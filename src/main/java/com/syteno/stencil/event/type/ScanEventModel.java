package com.syteno.stencil.event.type;

/**
 * A code the scanner read, and which page asked for it.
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
