/*
 * Checks that Message.fromJson picks the template class from the message type and, for Summary
 * messages, from the template's own type field. It also checks that unknown types leave temp null
 * and broken JSON gives null instead of an exception.
 */
package com.tuya.mobile.speaker.vui.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The template goes in as a string that holds JSON, not as a nested object.
     */
    private static String message(String type, String template) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("voice", "hi");
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("appid", "a1");
        message.add("feedback", feedback);
        message.addProperty("template", template);
        return message.toString();
    }

    @Test
    public void eachTypeGetsItsTemplate() {
        Message chat = Message.fromJson(message("CHAT", "{\"tts\":\"Hello\"}"));
        assertEquals("Hello", ((ChatTemplate) chat.temp).tts);
        assertEquals("hi", chat.feedback.voice);
        // After parsing, the raw template string is cleared and only the typed temp is left.
        assertNull(chat.template);

        Message brief = Message.fromJson(message("Summary", "{\"type\":\"Brief\",\"title\":\"Weather\"}"));
        assertEquals("Weather", ((BriefTemplate) brief.temp).title);
        Message simple = Message.fromJson(message("Summary", "{\"type\":\"Simple\",\"title\":\"News\"}"));
        assertEquals("News", ((SimpleTemplate) simple.temp).title);
        Message image = Message.fromJson(message("Summary", "{\"type\":\"Image\"}"));
        assertTrue(image.temp instanceof ImageTemplate);
    }

    @Test
    public void unknownOrMalformedMessages() {
        // Type matching is case-sensitive: a lowercase summary gets no template.
        assertNull(Message.fromJson(message("summary", "{\"type\":\"Brief\"}")).temp);
        // Video is not one of the Summary template types, so temp stays null.
        assertNull(Message.fromJson(message("Summary", "{\"type\":\"Video\"}")).temp);
        assertNull(Message.fromJson(message("other", "{}")).temp);
        // Malformed JSON makes fromJson return null instead of throwing.
        assertNull(Message.fromJson("{not json"));
    }
}
