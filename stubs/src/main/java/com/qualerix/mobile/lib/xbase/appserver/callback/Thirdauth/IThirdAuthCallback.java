/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the callback of a
 * third-party sign-in that a web page asked for. The tree only passes it on.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

public interface IThirdAuthCallback {
}
