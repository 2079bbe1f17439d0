/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the JSON template
 * of a "category" component of a media home page (a titled group of albums with a link to the
 * whole list), as Gson reads it.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import java.util.List;

public class MediaHomeCategoryTemplate {
    private String title;
    private String tip;
    private Button button;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public Button getButton() {
        return button;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Button {
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    public static class Item {
        private String id;
        private String imageType;
        private String imageUrl;
        private String subtitle;
        private String title;

        public String getId() {
            return id;
        }

        public String getImageType() {
            return imageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
