/*
 * Bridges a speaker voice UI interface onto the Qualerix mobile SDK: it fetches stored voice
 * cards, sends text as TTS or ASR to a device, and relays live card messages. Card lists and live
 * cards both become MessageBean objects. Fetched pages go through an RxJava pipeline that maps on
 * the computation pool and answers the caller on the Android main thread. Live cards come in
 * through EventBus and go back out on RxBus. Public calls check the user session before using the
 * SDK.
 */
package com.tuya.mobile.speaker.qualerix.service.vui

import com.qualerix.mobile.home.lib.callback.IGetCardsCallback
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.utils.DateUtil
import com.tuya.mobile.speaker.vui.IVuiService
import com.tuya.mobile.speaker.vui.entity.Message
import com.tuya.mobile.speaker.vui.entity.MessageBean
import com.tuya.mobile.speaker.vui.entity.MessageListResponse

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The instance registers itself with the default EventBus as soon as it is built, so card events
 * reach onReceivedCardMessage for as long as it stays registered.
 */
class QualerixVuiServiceImpl : IVuiService {
    init {
        EventBus.getDefault().register(this)
    }

    override fun vuiList(devId: String, maxId: Long, size: Int, callback: ISpeakerDataCallback<MessageListResponse>) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        // maxId is narrowed to Int and passed on as the paging cursor. Failures go straight to the
        // caller, while successes go through parseMsgBeans, so the caller hears back on the main
        // thread.
        QualerixMobileSDK.vui.getCardList(maxId.toInt(), size, object : IGetCardsCallback{
            override fun onGetCardsSucceed(cardInfoList: List<CardMsgBean>, hasMore: Boolean) {
                parseMsgBeans(cardInfoList,hasMore,callback)
            }

            override fun onGetCardsFailed(errorCode: String, errorMsg: String) {
                callback.onFailed(errorCode, errorMsg)
            }
        })
    }

    override fun vuiInput(devId: String, tts: Boolean, message: String, callback: ISpeakerCallback) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        // A missing device ends the call with an empty error code and "device is null", and
        // nothing is sent.
        val device = QualerixMobileSDK.device.getDevice(devId)
        if (device == null) {
            callback.onFailed("","device is null")
            return
        }

        // The tts flag only picks the SDK channel. Both paths report success and failure to the
        // same callback in the same way.
        if(tts) {
            sendTtsMessage(devId, message, callback)
        } else {
            sendASRMessage(devId, message, callback)
        }
    }

    private fun sendTtsMessage(devId: String, msg: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.vui.sendTts(devId, msg, object : IChannelPublishCallback {
            override fun onSucceed() {
                callback.onSuccess()
            }

            override fun onFailed() {
                callback.onFailed("","send fail")
            }
        })
    }

    private fun sendASRMessage(devId: String, msg: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.vui.sendAsr(devId, msg, object : IChannelPublishCallback {
            override fun onSucceed() {
                callback.onSuccess()
            }

            override fun onFailed() {
                callback.onFailed("","send fail")
            }
        })
    }

    private fun parseMsgBeans(
        msgBeans: List<CardMsgBean>,
        hasMore: Boolean,
        callback: ISpeakerDataCallback<MessageListResponse>
    ) {
        // An exception thrown anywhere inside map, such as while parsing JSON or a date, becomes
        // onError and reaches the caller as "parseError" with the exception's message.
        Observable.just(msgBeans).subscribeOn(Schedulers.computation()).map {
            var response = MessageListResponse()
            val list = ArrayList<MessageBean>(it.size)
            var mgId = 0
            for (card in it) {
                val bean = MessageBean()
                bean.from = card.from
                bean.to = card.to
                bean.topic = card.topic
                bean.msgTopic = card.msgTopic
                bean.msgId = card.msgId
                bean.dbId = card.dbId
                bean.message = Message.fromJson(card.msgTxt)
                bean.msgStamp = DateUtil.DateToTimeMills(card.msgStamp)
                bean.showTime = true
                // Swapping a null message for an empty Message lets the feedback/temp check below
                // read its fields without a null check.
                if (bean.message == null) {
                    bean.message = Message()
                }
                // mgId ends as the smallest nonzero dbId in the page, counted before filtering, so
                // dropped cards still count. For example, dbIds 12, 7 and 9 give 7.
                if (mgId == 0 || mgId > bean.dbId) {
                    mgId = bean.dbId;
                }
                //feedback字段和temp字段都为空，说明数据不完整，过滤掉
                if (bean.message.feedback == null && bean.message.temp == null)
                    continue
                list.add(bean)
            }
            response.messageBeanList = list
            response.mgId = mgId.toLong()
            // hasMore is passed through from the SDK unchanged and is not derived from the
            // filtered list size.
            response.isHasMore = hasMore
            response
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MessageListResponse> {
            override fun onNext(response: MessageListResponse) {
                callback.onSuccess(response)
            }

            override fun onError(e: Throwable) {
                callback.onFailed("parseError", e.message)
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

        })


    }

    /**
     * The BACKGROUND mode keeps the mapping off the main thread. This uses the same field mapping
     * as parseMsgBeans but has no filter and no mgId, so incomplete cards are still posted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceivedCardMessage(cardMessage: CardMsgBean) {
        // There is no subscribeOn, so the mapping runs on the EventBus delivery thread, and only
        // the RxBus post moves to the main thread.
        Observable.just(cardMessage).map {
            val bean = MessageBean()
            bean.from = it.from
            bean.to = it.to
            bean.topic = it.topic
            bean.msgTopic = it.msgTopic
            bean.msgId = it.msgId
            bean.dbId = it.dbId
            bean.message = Message.fromJson(it.msgTxt)
            bean.msgStamp = DateUtil.DateToTimeMills(it.msgStamp)
            bean.showTime = true
            if (bean.message == null) {
                bean.message = Message()
            }
            bean
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MessageBean> {
            override fun onNext(messageBean: MessageBean) {
                RxBus.post(messageBean)
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Mapping errors are only printed, and no RxBus event is sent for that card.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }

        })


    }
}
