/*
 * Gson-mapped model for a "Brief" summary card: an icon, a title and a type, plus lists of link
 * buttons and titled items. Message.fromJson picks this class when a Summary message's template
 * JSON has type "Brief". The nested beans hold each button and item, and the toString methods only
 * build debug text.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class BriefTemplate extends Template {

    @Expose
    public String icon;
    @Expose
    public String title;
    @Expose
    public String type;
    @Expose
    public List<ButtonsBean> buttons;
    @Expose
    public List<ItemsBean> items;

    @Override
    public String toString() {
        // The items list is labelled "list" in this debug text.
        return "Brief{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", buttons=" + buttons +
                ", list=" + items +
                '}';
    }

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

    public static class ItemsBean {
        @Expose
        public String linkUrl;
        @Expose
        public String subtitle;
        @Expose
        public String title;

        @Override
        public String toString() {
            return "Items{" +
                    "linkUrl='" + linkUrl + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
