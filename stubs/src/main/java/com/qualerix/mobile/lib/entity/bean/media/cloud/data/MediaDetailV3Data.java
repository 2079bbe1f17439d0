/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): an album and a
 * page of its tracks. Each track's infos are its play count, its creation date and its length.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import java.util.List;

public class MediaDetailV3Data {
    private final Info info;
    private final ListData list;

    public MediaDetailV3Data(Info info, ListData list) {
        this.info = info;
        this.list = list;
    }

    public Info getInfo() {
        return info;
    }

    public ListData getList() {
        return list;
    }

    public static class Info {
        private final String title;
        private final String subtitle;
        private final String imageUrl;
        private final Copyright copyright;

        public Info(String title, String subtitle, String imageUrl, Copyright copyright) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.copyright = copyright;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Copyright getCopyright() {
            return copyright;
        }
    }

    public static class Copyright {
        private final String summary;

        public Copyright(String summary) {
            this.summary = summary;
        }

        public String getSummary() {
            return summary;
        }
    }

    public static class ListData {
        private final int itemTotalCount;
        private final String itemStyle;
        private final List<Item> items;

        public ListData(int itemTotalCount, String itemStyle, List<Item> items) {
            this.itemTotalCount = itemTotalCount;
            this.itemStyle = itemStyle;
            this.items = items;
        }

        public int getItemTotalCount() {
            return itemTotalCount;
        }

        public String getItemStyle() {
            return itemStyle;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private final String id;
        private final String title;
        private final String subtitle;
        private final String imageUrl;
        private final List<InfoBean> infos;

        public Item(String id, String title, String subtitle, String imageUrl, List<InfoBean> infos) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.infos = infos;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<InfoBean> getInfos() {
            return infos;
        }
    }

    public static class InfoBean {
        private final String title;

        public InfoBean(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
