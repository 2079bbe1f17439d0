/*
 * Parses one dialogue message from JSON in two passes. Gson first maps the outer fields and keeps
 * template as a raw JSON string; fromJson then reads type and, for chat or Summary messages,
 * parses that string again into the matching Template subclass. The result goes into temp and the
 * raw string is cleared, so callers read only the typed template. Parse failures are printed and
 * become a null return.
 */
package com.tuya.mobile.speaker.vui.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

/**
 * 消息体内容
 *
 * @see MessageBean#message
 */
@Keep
public class Message {

    @Expose
    public String type;
    @Expose
    public String appid;

    @Expose
    public Feedback feedback;
    /**
     * Raw template JSON as received; fromJson sets it to null after parsing it into temp.
     */
    @Expose
    public String template;

    /**
     * Typed template, or null when the type or the summary subtype is not recognized.
     */
    public Template temp;

    public static class Type {
        public static final String CHAT = "chat";
        public static final String SIMPLE = "Simple";
        public static final String BRIEF = "Brief";
        public static final String Image = "Image";
        public static final String SUMMARY="Summary";
    }

    public static Message fromJson(String mes) {
        try {
            // get message info
            Gson gson = new Gson();
            Message message = gson.fromJson(mes, Message.class);

            /** get template info */
            String template = message.template;
            Template msgTemp = null;

            // The chat check ignores case ("Chat" and "CHAT" both match), while the Summary check
            // below is exact.
            if (message.type != null && TextUtils.equals(message.type.toLowerCase(), Message.Type.CHAT))
                // get chat template
                msgTemp = gson.fromJson(template, ChatTemplate.class);

            else if (TextUtils.equals(message.type, Message.Type.SUMMARY)) {

                // The template is first parsed as a generic JsonObject only to read its "type"
                // field; e.g. {"type":"Image",...} is then parsed a second time as ImageTemplate.
                // A missing type leaves msgTemp null, and a null template string makes summaryJo
                // null, so the next line throws into the catch.
                JsonObject summaryJo = gson.fromJson(template, JsonObject.class);
                String summaryType = gson.fromJson(summaryJo.get("type"), String.class);

                if (TextUtils.equals(summaryType, Message.Type.BRIEF))
                    // brief template
                    msgTemp = gson.fromJson(template, BriefTemplate.class);

                else if(TextUtils.equals(summaryType,Type.SIMPLE))
                    msgTemp = gson.fromJson(template,SimpleTemplate.class);

                else if(TextUtils.equals(summaryType,Type.Image))
                    msgTemp = gson.fromJson(template,ImageTemplate.class);

            }

            message.temp = msgTemp;
            message.template = null;

            // Also returned for unknown types, with temp left null.
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught, e.g. for malformed JSON.
        return null;
    }

    @Override
    public String toString() {
        return "Message{" +
                "\n       type='" + type + '\'' +
                ",      appid='" + appid + '\'' +
                "\n,      feedback=" + feedback +
                "\n,      temp=" + temp +
                "\n}";
    }

    @Keep
    public static class Feedback {
        @Expose
        public String voiceUrl;
        @Expose
        public String voice;

        @Override
        public String toString() {
            return "Feedback{" +
                    "voiceUrl='" + voiceUrl + '\'' +
                    ", voice='" + voice + '\'' +
                    '}';
        }
    }
}
