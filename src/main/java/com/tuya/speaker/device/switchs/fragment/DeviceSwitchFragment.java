/*
 * Shows the cached speaker devices as a selectable list with an add-device entry, and closes its
 * host activity when the user is done. onViewCreated reads layout_type before it calls initView,
 * because initView uses that value to place the content. initView copies each SDK device into a
 * SwitchItem for SelectViewBinder. It also subscribes to the RxBus broadcast stream, so a
 * SWITCH_DEVICE action closes the screen; onDestroyView disposes of that subscription. dismiss
 * finishes the whole activity rather than removing only the fragment.
 */
package com.tuya.speaker.device.switchs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentFragment;
import com.tuya.speaker.device.switchs.R;
import com.tuya.speaker.device.switchs.binder.SelectViewBinder;
import com.tuya.speaker.device.switchs.model.SwitchItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class DeviceSwitchFragment extends ParentFragment {
    private static final String TAG = DeviceSwitchFragment.class.getSimpleName();

    private Disposable disposable;
    /**
     * 0 keeps the default layout; 1, taken from the layout_type argument, moves the content to the
     * bottom and shows the title.
     */
    private int layoutType = 0;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutType = bundle.getInt("layout_type", 0);
        }
        initView(view);
    }

    private void initView(View view) {
        LinearLayout layout = view.findViewById(R.id.ll_content);
        // The cast works only while ll_content sits inside a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        View title = view.findViewById(R.id.ll_switch_device_title);
        // layout_type 为 1 时，内容靠底显示并展示标题
        if (layoutType == 1 ) {
            layoutParams.gravity = Gravity.BOTTOM;
            title.setVisibility(View.VISIBLE);
        }

        SmartRecyclerView recyclerView = view.findViewById(R.id.sr_view);
        // 设置layoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // 绑定adapter
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(SwitchItem.class, new SelectViewBinder());
        recyclerView.setAdapter(adapter);
        // 设置点击事件
        view.findViewById(R.id.ll_device_add).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Marks the scan screen as opened from here. The activity finishes right after
            // routing, so the picker does not stay under the scan screen.
            bundle.putBoolean("jump_from", true);
            UrlRouter.execute(new UrlBuilder(getContext(), "scan").putExtras(bundle));
            dismiss();
        });
        view.findViewById(R.id.ll_dialog_content).setOnClickListener(v -> dismiss());
        List<SpeakerDevice> deviceList = TuyaSpeakerSDK.getService().device.deviceListCache();
        // The list is sized to the cache. Each SpeakerDevice becomes one SwitchItem with the same
        // name, ID, online flag, type and icon, in cache order. An empty cache gives an empty
        // list.
        List<SwitchItem> switchDevices = new ArrayList<>(deviceList.size());
        for (SpeakerDevice speakerDevice : deviceList) {
            SwitchItem item = new SwitchItem();
            item.name = speakerDevice.name;
            item.deviceId = speakerDevice.deviceId;
            item.online = speakerDevice.online;
            item.speakerType = speakerDevice.speakerType;
            item.icon = speakerDevice.icon;
            switchDevices.add(item);
        }
        adapter.setItems(switchDevices);
        adapter.notifyDataSetChanged();
        // Only broadcasts whose action is SWITCH_DEVICE close the picker; every other action is
        // ignored.
        disposable = RxBus.broadcast().subscribe(broadcastAction -> {
            if (TextUtils.equals("SWITCH_DEVICE", broadcastAction.getAction())) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // A late callback, such as a broadcast that arrives after the fragment is detached, has no
        // activity to finish, so it returns here.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_device_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the broadcast subscription made with the view, so it stops holding it.
        disposable.dispose();
    }
}
