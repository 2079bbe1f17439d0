package com.tuya.smart.panel.reactnative.view.laserMap;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

/**
 * LZ4 block decompression of sweeper map data, by the lz4-java library.
 */
public class Lz4Util {

    /** The number of bytes decompressed into dest; -1 for data that isn't an LZ4 block fitting dest. */
    public static int lz4DecompressSafe(byte[] source, byte[] dest) {
        try {
            return LZ4Factory.safeInstance().safeDecompressor().decompress(source, 0, source.length, dest, 0);
        } catch (LZ4Exception e) {
            return -1;
        }
    }
}
