/*
 * Stand-in for the speaker vendor's web SDK (not to be had): a button that a web page asks the
 * native title bar to show on its right. The app only passes arrays of it on.
 */
package com.qualerix.mobile.webview.lib.bean;

public class TitleBarButton {
}
