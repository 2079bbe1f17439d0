/*
 * Stand-in for the maker SDK's internal class: the sequence number (s) and opcode (o) sent with a device command.
 */
package com.tuya.smart.interior.device.confusebean;

public class SandO {
    private int s;
    private int o;

    public int getS() {
        return s;
    }

    public int getO() {
        return o;
    }
}
