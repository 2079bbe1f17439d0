/*
 * Stand-in for BluetoothKit's scan callback (the library is not served).
 */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public abstract class SearchResponse {

    public abstract void onSearchStarted();

    public abstract void onDeviceFounded(SearchResult device);

    public abstract void onSearchStopped();

    public abstract void onSearchCanceled();
}
