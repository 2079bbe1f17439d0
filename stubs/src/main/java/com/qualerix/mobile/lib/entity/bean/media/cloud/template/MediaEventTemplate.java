/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): what a skill plays
 * on a device (item is null when it plays nothing) and how. offset and duration are in seconds.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

public class MediaEventTemplate {
    private final Item item;
    private final ControlInfo controlInfo;

    public MediaEventTemplate(Item item, ControlInfo controlInfo) {
        this.item = item;
        this.controlInfo = controlInfo;
    }

    public Item getItem() {
        return item;
    }

    public ControlInfo getControlInfo() {
        return controlInfo;
    }

    public static class Item {
        private final String id;
        private final String title;
        private final String subtitle;
        private final String imageUrl;
        private final String offset;
        private final String duration;

        public Item(String id, String title, String subtitle, String imageUrl, String offset, String duration) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.offset = offset;
            this.duration = duration;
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

        public String getOffset() {
            return offset;
        }

        public String getDuration() {
            return duration;
        }
    }

    public static class ControlInfo {
        private final boolean like;
        private final boolean loop;
        private final String state;

        public ControlInfo(boolean like, boolean loop, String state) {
            this.like = like;
            this.loop = loop;
            this.state = state;
        }

        public boolean isLike() {
            return like;
        }

        public boolean isLoop() {
            return loop;
        }

        /** "playing", "paused" or "stop". */
        public String getState() {
            return state;
        }
    }
}
