package com.tuya.android.core.base.fragment;

/**
 * The base of the list fragments (BaseEndlessRecyclerViewFragment): a BaseFragment that they give their layout.
 */
public abstract class BaseMenuFragment extends BaseFragment {
}
