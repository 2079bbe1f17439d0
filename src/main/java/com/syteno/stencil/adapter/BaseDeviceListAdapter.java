package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device list of one room, each row drawn by a Mist template (mistModelList: the templates'
 * names, which subclasses choose from). A row's template may name DeviceController, which hands
 * the row's bean to the template as a map.
 */
public abstract class BaseDeviceListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    protected List<String> mMistModelList;
    protected long mRoomId;
    private final List<MistItem> mMistItems = new ArrayList<>();

    public BaseDeviceListAdapter(Context context, List<String> mistModelList, long roomId) {
        mContext = context;
        mMistModelList = mistModelList;
        mRoomId = roomId;
    }

    public abstract DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);

    public abstract void setPresenter(BasePresenter presenter);

    public abstract void setData(List<T> datas);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected MistItem generateMistItem(String templateName) {
        Env env = new Env();
        env.packageName = mContext.getPackageName();
        MistItem item = MistCore.getInstance().createMistItem(mContext, new TemplateModel(templateName, null, null), env, null);
        item.buildDisplayNode();
        mMistItems.add(item);
        return item;
    }

    /** The row's view; its tag is the MistItem. */
    protected View generateView(ViewGroup parent, MistItem mistItem) {
        View view = mistItem.render(mContext, parent);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void onDestroy() {
        for (MistItem item : mMistItems) {
            item.clear();
        }
        mMistItems.clear();
    }

    /** Hands the template each value of its state as a map (a bean's properties) or as it is. */
    public static class DeviceController extends ItemController {

        public DeviceController(MistItem item) {
            super(item);
        }

        @Override
        public void updateState(Map state) {
            Map<Object, Object> values = new HashMap<>();
            for (Object key : state.keySet()) {
                Object value = state.get(key);
                values.put(key, value == null || value instanceof Boolean || value instanceof Number || value instanceof String
                        ? value : JSON.toJSON(value));
            }
            super.updateState(values);
        }
    }
}
