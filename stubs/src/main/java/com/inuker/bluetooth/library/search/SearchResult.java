/*
 * Stand-in for BluetoothKit's scan result (the library is not served): one advertisement heard,
 * with the sender's address, name, signal strength and raw advertising data.
 */
package com.inuker.bluetooth.library.search;

public class SearchResult {

    public final String address;
    public final String name;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(String address, String name, int rssi, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
