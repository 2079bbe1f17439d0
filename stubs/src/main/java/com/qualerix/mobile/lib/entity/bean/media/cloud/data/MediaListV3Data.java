/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a page of a media
 * list (the albums of a group).
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import java.util.List;

public class MediaListV3Data {
    private final List<Item> items;

    public MediaListV3Data(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private final String id;
        private final String title;
        private final String imageType;
        private final String imageUrl;

        public Item(String id, String title, String imageType, String imageUrl) {
            this.id = id;
            this.title = title;
            this.imageType = imageType;
            this.imageUrl = imageUrl;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageType() {
            return imageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
