package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 在主框架的Tab中，单个Tab节点必须实现该接口
 */
public interface ITabGetter {
    /**
     * 获取对应的Fragment
     * @return
     */
    Fragment getFragment();

    /**
     * 获取Tab指示器
     * @param context
     * @return
     */
    View getIndicatorView(Context context);
}
