package com.tuya.smart.jsbridge.data;

import java.util.List;

/**
 * plugin.preview images: the images and the one shown first.
 */
public class ImageData {
    public List<String> images;
    public int initialIndex;
}
