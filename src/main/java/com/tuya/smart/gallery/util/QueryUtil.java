package com.tuya.smart.gallery.util;

import android.text.TextUtils;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholders and arguments of the gallery's MediaStore selections, in the order the loaders'
 * selections name them: the media type, then the bucket id when one is given, then the mime types.
 */
public class QueryUtil {

    /** "?,?,?" for count 3. */
    public static String genQueryHolder(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    public static String[] getSelectionAlbumArgsForeMediaType(int mediaType, String buckId, List<String> types) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(mediaType));
        if (!TextUtils.isEmpty(buckId) && !AlbumLoader.ALBUM_ID_ALL.equals(buckId)) {
            args.add(buckId);
        }
        if (types != null) {
            args.addAll(types);
        }
        return args.toArray(new String[0]);
    }
}
