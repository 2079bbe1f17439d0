package com.syteno.stencil.event.type;

/**
 * What a code scan read, and the scan's source, handed on to the panel that asked for it.
 */
public class ScanEventModel {

    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
