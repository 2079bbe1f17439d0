package com.tuya.speaker.common.widget.browser;

import android.webkit.WebChromeClient;

/**
 * The browser's chrome client: the system's handling of page dialogs and progress.
 */
public class SafeWebChromeClient extends WebChromeClient {
}
