/*
 * Empty class with no fields or methods.
 */
package com.tuya.speaker.vui.chat;

public class LoadingItem {
}
