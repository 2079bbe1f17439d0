/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a page of the voice assistant's card history.
 */
package com.qualerix.mobile.home.lib.callback;

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;

import java.util.List;

public interface IGetCardsCallback {
    void onGetCardsSucceed(List<CardMsgBean> cardInfoList, boolean hasMore);

    void onGetCardsFailed(String errorCode, String errorMsg);
}
