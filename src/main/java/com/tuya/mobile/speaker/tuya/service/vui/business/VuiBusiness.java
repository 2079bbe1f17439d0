/*
 * Builds session-bound API requests for a device's voice dialogue. One request fetches a page of
 * dialogue history bounded by a message id, and the other submits a new text or voice input. Both
 * pass the request to the inherited asynchronous helpers, which deliver the parsed result to the
 * caller's listener.
 */
package com.tuya.mobile.speaker.tuya.service.vui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class VuiBusiness extends Business {

    private static final String TUYA_AI_SPEAKER_VUI_LIST = "tuya.ai.speech.dialogue.list";
    private static final String TUYA_AI_VUI_INPUT = "tuya.ai.speech.dialogue.input";

    public void getVuiList(String devId, long maxMsgid, int size, final ResultListener<ArrayList<DialogHistoryDTO>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_VUI_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // A non-positive maxMsgid is normalized to -1, so the request always sends a single
        // sentinel instead of 0 or another negative value; e.g. 0 becomes -1 while 42 stays 42.
        if (maxMsgid <= 0) maxMsgid = -1L;
        apiParams.putPostData("maxId", maxMsgid);
        apiParams.putPostData("size", size);
        // The response is parsed as a list of DialogHistoryDTO before it reaches the listener.
        asyncArrayList(apiParams, DialogHistoryDTO.class, listener);
    }

    public void vuiSend(String devId, boolean isVoice, String content, final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_VUI_INPUT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("message", content);
        //文本为1
        apiParams.putPostData("type", isVoice ? 0 : 1);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, String.class, listener);
    }
}
