/*
 * Gson model for a "Simple" summary card, picked by Message.fromJson when the Summary template
 * type is "Simple". Besides the title, icon and buttons, each item carries a list of text lines,
 * and getMergeContent joins those lines into one string for display.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class SimpleTemplate extends Template {

    @Expose
    public String type;
    @Expose
    public String title;
    @Expose
    public String icon;
    @Expose
    public List<ButtonsBean> buttons;
    @Expose
    public List<ItemsBean> items;

    @Override
    public String toString() {
        return "Simple{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", list=" + items +
                ", buttons=" + buttons +
                '}';
    }

    public static class ButtonsBean {
        @Expose
        public String url;
        @Expose
        public String title;

        @Override
        public String toString() {
            return "Buttons{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public static class ItemsBean {
        @Expose
        public String title;
        @Expose
        public String linkUrl;

        /**
         * Lines of the item's body text; this may be null or empty, and getMergeContent handles
         * both.
         */
        @Expose
        public List<String> contents;

        @Override
        public String toString() {
            return "Items{" +
                    "title='" + title + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", contents=" + contents +
                    '}';
        }

        /**
         * Appends every line followed by a newline, so a non-empty result always ends with "\n";
         * e.g. ["a","b"] gives "a\nb\n". Returns "" when contents is null or empty, and
         * StringBuilder writes a null entry as "null".
         */
        public String getMergeContent(){
            if(contents!=null && contents.size() > 0){
                StringBuilder builder = new StringBuilder();
                for(int i=0;i<contents.size();i++){
                    builder.append(contents.get(i)).append("\n");
                }
                return builder.toString();
            }
            return "";
        }
    }
}
