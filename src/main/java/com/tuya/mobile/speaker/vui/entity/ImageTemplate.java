/*
 * Gson model for an "Image" summary card, chosen by Message.fromJson when a Summary template's
 * type field is "Image". It carries header text and an icon, a list of image items that each have
 * their own image URL, image type and link, and a list of titled link buttons. toString renders
 * the whole tree for debugging by calling each bean's own toString.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class ImageTemplate extends Template
{

    /**
     * Holds the summary subtype that Message.fromJson reads to choose this class, so here it is
     * "Image".
     */
    @Expose
    public String type;
    @Expose
    public String title;
    @Expose
    public String subtitle;
    @Expose
    public String icon;
    @Expose
    public List<ItemsBean> items;
    @Expose
    public List<ButtonsBean> buttons;

    @Override
    public String toString() {
        return "Image{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", icon='" + icon + '\'' +
                ", list=" + items +
                ", buttons=" + buttons +
                '}';
    }

    /**
     * One image entry; imageType is kept as the raw string from the JSON and is not interpreted
     * here.
     */
    public static class ItemsBean {
        @Expose
        public String title;
        @Expose
        public String subtitle;
        @Expose
        public String imageUrl;
        @Expose
        public String imageType;
        @Expose
        public String linkUrl;

        @Override
        public String toString() {
            return "Items{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", imageType='" + imageType + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }

    /**
     * Same fields as the button beans of the other summary templates, but a distinct nested class,
     * so instances are not interchangeable between templates.
     */
    public static class ButtonsBean {
        @Expose
        public String title;
        @Expose
        public String url;

        @Override
        public String toString() {
            return "Buttons{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
