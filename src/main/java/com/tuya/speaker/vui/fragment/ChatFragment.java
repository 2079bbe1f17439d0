/*
 * Shows the chat history with the current speaker device and a text input for sending to it. The
 * presenter is created in onCreate; initView builds the list, keyboard handling and event
 * subscriptions, then initUI empties the list, resets the presenter and requests the first page.
 * Scrolling to the top pages in older messages through loadMoreData, with hasLoadingView keeping
 * one request in flight; presenter callbacks replace or prepend rows, append new messages, or show
 * the empty and error tips. A device switch event re-runs initUI, while device info events refresh
 * only the name and online status.
 */
package com.tuya.speaker.vui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.DeviceInfoEvent;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.vui.entity.BriefTemplate;
import com.tuya.mobile.speaker.vui.entity.ChatTemplate;
import com.tuya.mobile.speaker.vui.entity.ImageTemplate;
import com.tuya.mobile.speaker.vui.entity.LoadingTemplate;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.SendingTemplate;
import com.tuya.mobile.speaker.vui.entity.SimpleTemplate;
import com.tuya.mobile.speaker.vui.entity.Template;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentFragment;
import com.tuya.speaker.vui.R;
import com.tuya.speaker.vui.binder.BriefItemViewBinder;
import com.tuya.speaker.vui.binder.ChatItemViewBinder;
import com.tuya.speaker.vui.binder.ImageItemViewBinder;
import com.tuya.speaker.vui.binder.LoadingItemViewBinder;
import com.tuya.speaker.vui.binder.SendingItemViewBinder;
import com.tuya.speaker.vui.binder.SimpleItemViewBinder;
import com.tuya.speaker.vui.chat.ChatMultiTypeAdapter;
import com.tuya.speaker.vui.chat.InputDetector;
import com.tuya.speaker.vui.chat.TopScrollListener;
import com.tuya.speaker.vui.contract.ChatContract;
import com.tuya.speaker.vui.presenter.VuiPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatFragment extends ParentFragment implements ChatContract.View, View.OnClickListener {

    String url = "https://support.example:443/?bizCode=help_center";

    private static final String TAG = "ChatFragment";

    private TextView currentDeviceName;

    private SmartRecyclerView mSRecyclerView;

    private ChatContract.Presenter mPresenter;

    private ChatMultiTypeAdapter mTypeAdapter;

    private ViewSwitcher noMessageSwitcher;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Set from each onMessageLoad; once false, reaching the top requests nothing until a later
     * load sets it true again.
     */
    private boolean hasMore = true;

    /**
     * True while an older-page request is outstanding; set in loadMoreData and cleared by the
     * load, empty and error callbacks.
     */
    private AtomicBoolean hasLoadingView = new AtomicBoolean(false);

    /**
     * True in speaker mode; toggled by the switch button and passed to sendNewMessage as
     * isSpeaker.
     */
    private AtomicBoolean speakerModel = new AtomicBoolean(false);

    private EditText mEditTextView;

    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private InputDetector inputDetector;
    private Disposable event;
    private Disposable disposable;
    private LinearLayout llSend;
    private LinearLayout llStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter is assigned only in setPresenter, so this constructor must hand itself to the
        // view through it before start() runs.
        new VuiPresenter(this);
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_fragment_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mSRecyclerView = view.findViewById(R.id.sr_view);
        View keyboardView = view.findViewById(R.id.keyboard);
        ImageView switchButton = view.findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(this);
        TextView sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);
        mEditTextView = view.findViewById(R.id.et_input);
        mEditTextView.setHint(getString(R.string.chat_input_operate_hint, getString(R.string.ty_speaker_awake_word)));
        currentDeviceName = view.findViewById(R.id.device_name);
        view.findViewById(R.id.network_error).setOnClickListener(this);
        noMessageSwitcher = view.findViewById(R.id.ll_no_message_tip);
        noMessageSwitcher.setVisibility(View.GONE);
        llSend = view.findViewById(R.id.ll_send);
        llStatus = view.findViewById(R.id.deviceStatus);
        mTypeAdapter = new ChatMultiTypeAdapter();
        // Every row is a MessageBean; the class linker picks the binder from the runtime type of
        // message.temp.
        mTypeAdapter.register(MessageBean.class)
                .to(new ChatItemViewBinder(), new SimpleItemViewBinder(), new BriefItemViewBinder(),
                        new ImageItemViewBinder(), new LoadingItemViewBinder(), new SendingItemViewBinder())
                .withClassLinker((position, bean) -> {
                    Template template = bean.message.temp;
                    // A missing template, or any type not listed below, falls back to the chat
                    // binder.
                    if (template == null) {
                        return ChatItemViewBinder.class;
                    }

                    if (template instanceof ChatTemplate) {
                        return ChatItemViewBinder.class;
                    } else if (template instanceof SimpleTemplate) {
                        return SimpleItemViewBinder.class;
                    } else if (template instanceof BriefTemplate) {
                        return BriefItemViewBinder.class;
                    } else if (template instanceof ImageTemplate) {
                        return ImageItemViewBinder.class;
                    } else if (template instanceof LoadingTemplate) {
                        return LoadingItemViewBinder.class;
                    } else if (template instanceof SendingTemplate) {
                        return SendingItemViewBinder.class;
                    }

                    return ChatItemViewBinder.class;
                });

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSRecyclerView.setAdapter(mTypeAdapter);
        // Reaching the top of the list asks for an older page.
        mSRecyclerView.addOnScrollListener(new TopScrollListener() {
            @Override
            public void onScrollToTop() {
                loadMoreData();
            }
        });

        currentDeviceName.setOnClickListener(this);

        // Any touch on the list hides the keyboard; returning false leaves the touch to the list
        // so it still scrolls.
        mSRecyclerView.setOnTouchListener((v, event) -> {
            inputDetector.hideKeyboard();
            return false;
        });

        inputDetector = InputDetector.with(getActivity())
                .bindSendView(sendView)
                .bindSwitchButton(switchButton)
                .bindToContextView(keyboardView)
                .bindToEditText(mEditTextView)
                .registerListener(visible -> {
                    // When the keyboard opens, the list scrolls to its last row with an offset of
                    // -100 pixels from the start edge.
                    if (visible) {
                        mLinearLayoutManager.scrollToPositionWithOffset(mTypeAdapter.getItemCount() - 1, -100);
                    }
                }).build();

        event = RxBus.broadcast().subscribe(intent -> {
            String action = intent.getAction();
            // Only a device switch action triggers a full reload of the list.
            if (!TextUtils.equals("SYNC_PLAY_STATE", action) && TextUtils.equals("SWITCH_DEVICE", action)) {
                initUI();
            }
        });

        // Device info events refresh the name and online status without reloading messages.
        disposable = RxBus.broadcast(DeviceInfoEvent.class).subscribe(deviceInfoEvent -> initDeviceStatus());

        initUI();
    }

    private void initUI() {
        // A fresh list replaces the old one so no rows from before a device switch remain, and
        // reset precedes the first loadMoreMessage.
        mTypeAdapter.setItemBeans(new ArrayList<>());
        mTypeAdapter.notifyDataSetChanged();
        mPresenter.reset();
        mPresenter.loadMoreMessage();
        currentDeviceName.setText(TuyaSpeakerSDK.getService().device.currentDevice().name);
        initDeviceStatus();
    }

    private void initDeviceStatus() {
        SpeakerDevice speakerDevice = TuyaSpeakerSDK.getService().device.currentDevice();
        currentDeviceName.setText(speakerDevice.name);
        // Online devices get the send bar; offline ones show the status view in its place.
        if (speakerDevice.online) {
            llSend.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.GONE);
        } else {
            llSend.setVisibility(View.GONE);
            llStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the layout listener and disposing both subscriptions stops callbacks into a
        // destroyed view.
        inputDetector.destroy();
        if (event != null) {
            event.dispose();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as the fragment rather than its view: created in onCreate,
        // destroyed here.
        mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_switch) {
            // getAndSet(false) reads the old mode and leaves speaker mode in one step; otherwise
            // speaker mode is switched on. Either branch sets the hint for the new mode.
            if (speakerModel.getAndSet(false)) {
                mEditTextView.setHint(getString(R.string.chat_input_operate_hint, getString(R.string.ty_speaker_awake_word)));
            } else {
                speakerModel.set(true);
                mEditTextView.setHint(getString(R.string.chat_input_speaker_hint, getString(R.string.ty_speaker_awake_word)));
            }
        } else if (v.getId() == R.id.tv_send) {
            // The text is sent untrimmed with the current mode, then the input is emptied.
            mPresenter.sendNewMessage(speakerModel.get(), mEditTextView.getText().toString());
            mEditTextView.setHint("");
            mEditTextView.setText("");
        } else if (v.getId() == R.id.device_name) {
            UrlRouter.execute(new UrlBuilder(getActivity(), "DEVICE_SWITCH"));
        } else if (v.getId() == R.id.network_error) {
            // Retry: hides the tip and requests a page again.
            noMessageSwitcher.setVisibility(View.GONE);
            mPresenter.loadMoreMessage();
        }
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onMessageLoad(List<MessageBean> messageBeans, boolean replace, boolean hasMore) {
        Log.i(TAG, "onMessageLoad: .beanList = " + messageBeans.size());
        // Clearing the flag lets the next top scroll request another page.
        hasLoadingView.set(false);
        this.hasMore = hasMore;
        // replace swaps in the whole list and jumps to the newest row; otherwise addItemBeans
        // drops the spinner and prepends the page above the current rows.
        if (replace) {
            mTypeAdapter.setItemBeans(messageBeans);
            mTypeAdapter.notifyDataSetChanged();
            mLinearLayoutManager.scrollToPositionWithOffset(mTypeAdapter.getItemCount() - 1, 0);

        } else {
            mTypeAdapter.addItemBeans(messageBeans);
        }
        // Once any row exists, the empty or error tip is hidden.
        if (mTypeAdapter.hasItems() && noMessageSwitcher.getVisibility() != View.GONE) {
            noMessageSwitcher.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageNew(MessageBean messageBean) {
        // New messages are appended at the bottom and the list scrolls to follow them.
        mTypeAdapter.addNewItemBeans(messageBean);
        mLinearLayoutManager.scrollToPositionWithOffset(mTypeAdapter.getItemCount() - 1, 0);
        if (mTypeAdapter.hasItems() && noMessageSwitcher.getVisibility() != View.GONE) {
            noMessageSwitcher.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageNo() {
        hasLoadingView.set(false);
        removeLoadingView();

        // The tip appears only when the list is empty; child 1 of the switcher is shown here,
        // child 0 on a load error.
        if (!mTypeAdapter.hasItems()) {
            noMessageSwitcher.setVisibility(View.VISIBLE);
            noMessageSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    public void onMessageLoadError() {
        hasLoadingView.set(false);
        removeLoadingView();

        if (!mTypeAdapter.hasItems()) {
            noMessageSwitcher.setVisibility(View.VISIBLE);
            noMessageSwitcher.setDisplayedChild(0);
        }
    }

    private void loadMoreData() {
        if (!hasMore) {
            return;
        }

        // getAndSet(true) lets only the first top scroll start a request; later ones are ignored
        // until a callback clears the flag.
        if (!hasLoadingView.getAndSet(true)) {
            addLoadingView();
            mPresenter.loadMoreMessage();
        }
    }

    @Override
    public void removeLoadingView() {
        mTypeAdapter.removeLoadingView();
    }

    @Override
    public void addLoadingView() {
        mTypeAdapter.showLoadingView();
        // Scrolls to the top so the spinner at index 0 is in view.
        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void addSendingView() {
        mTypeAdapter.showSendingView();
        // The sending row is appended last, so the list scrolls to the final position to show it.
        mLinearLayoutManager.scrollToPositionWithOffset(mTypeAdapter.getItemCount() - 1, 0);
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void disProgressDialog() {
        dismissProgress();
    }

    @Override
    public void removeSendingView() {
        mTypeAdapter.removeSendingView();
    }


    @Override
    protected boolean fitSystemWindow() {
        return true;
    }
}
