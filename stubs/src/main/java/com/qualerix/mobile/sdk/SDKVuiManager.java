/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the voice
 * assistant's side of the SDK: pages of the account's card history, newest first, and text sent
 * to a speaker to say (tts) or to take as heard (asr), which the speaker turns into a card that
 * the SDK posts on the default EventBus as CardMsgBean.
 */
package com.qualerix.mobile.sdk;

import android.text.TextUtils;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.home.lib.callback.IGetCardsCallback;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SDKVuiManager {

    SDKVuiManager() {
    }

    static CardMsgBean toBean(QualerixCloud.Card card) {
        CardMsgBean bean = new CardMsgBean();
        bean.from = card.from;
        bean.to = card.to;
        bean.topic = "card";
        bean.msgTopic = card.topic;
        bean.msgId = card.msgId;
        bean.dbId = card.dbId;
        bean.msgTxt = card.msgTxt;
        bean.msgStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(card.time));
        return bean;
    }

    /** Up to size cards older than maxId (0 for the newest); hasMore tells whether older ones are left. */
    public void getCardList(int maxId, int size, IGetCardsCallback callback) {
        boolean[] hasMore = {false};
        SDKCalls.call("getCardList", account -> {
            List<QualerixCloud.Card> cards = QualerixCloud.get().cards(account, maxId, size);
            List<CardMsgBean> beans = new ArrayList<>();
            for (QualerixCloud.Card card : cards) {
                beans.add(toBean(card));
            }
            hasMore[0] = !cards.isEmpty() && QualerixCloud.get().hasCardsBefore(account, cards.get(cards.size() - 1).dbId);
            return beans;
        }, beans -> callback.onGetCardsSucceed(beans, hasMore[0]), callback::onGetCardsFailed);
    }

    public void sendTts(String deviceId, String text, IChannelPublishCallback callback) {
        send("sendTts", deviceId, true, text, callback);
    }

    public void sendAsr(String deviceId, String text, IChannelPublishCallback callback) {
        send("sendAsr", deviceId, false, text, callback);
    }

    private void send(String what, String deviceId, boolean tts, String text, IChannelPublishCallback callback) {
        SDKCalls.call(what, account -> {
            if (TextUtils.isEmpty(text)) {
                throw new QualerixException("PARAM_ERROR", "The text is empty");
            }
            QualerixCloud.get().onlineDeviceOf(account, deviceId).voice(tts, text);
            return deviceId;
        }, sent -> callback.onSucceed(), (code, message) -> callback.onFailed());
    }
}
