/*
 * Renders a template chosen by name inside a fragment. newInstance stores the name and a scroll
 * flag as arguments, and onCreate reads them back. onCreate also creates a TemplateLoader whose
 * callback renders the loaded item into the main_content container. onCreateView inflates a
 * scrolling or plain layout and then starts the load. Subclasses can supply initial data through
 * getInitContent and hook in through initView and onViewLoadOver.
 */
package com.tuya.smart.mistbase.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.mistbase.R;
import com.tuya.smart.mistbase.tools.TemplateLoader;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.HashMap;

public class MistReactPageFragment extends BaseFragment{

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    protected static final String ARG_MIST_TEMPLATE_NAME = "arg_mist_template_name";
    protected static final String ARG_MIST_NEED_SCROLL = "arg_mist_need_scroll";

    private String mTemplateName;
    protected TemplateLoader mTemplateLoader;
    protected MistItem mMistItem;
    private OnFragmentInteractionListener mListener;
    private boolean mNeedScroll;
    private View mContentView;

    public MistReactPageFragment() {
        // Required empty public constructor
    }

    /**
     * @param templateName 模板名称
     * @param needScroll 渲染的模板中是否需要滚动
     */
    public static MistReactPageFragment newInstance(String templateName, boolean needScroll) {
        MistReactPageFragment fragment = new MistReactPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MIST_TEMPLATE_NAME, templateName);
        args.putBoolean(ARG_MIST_NEED_SCROLL, needScroll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTemplateName = getArguments().getString(ARG_MIST_TEMPLATE_NAME);
            mNeedScroll = getArguments().getBoolean(ARG_MIST_NEED_SCROLL);
        }

        // The callback uses mContentView, so it needs onCreateView to have run before a load
        // completes.
        mTemplateLoader = new TemplateLoader(getActivity(), new TemplateLoader.OnLoadListener() {
            @Override
            public void reload(MistItem mistItem) {
                mMistItem = mistItem;

                ViewGroup contentViewGroup = (ViewGroup)mContentView.findViewById(R.id.main_content);
                // Clears the previous render so that repeated reloads do not stack views.
                contentViewGroup.removeAllViews();
                View contentView = mMistItem.render(getActivity(), contentViewGroup);
                contentViewGroup.addView(contentView);

                // Runs after the rendered view is in the hierarchy, so subclasses can look up its
                // children.
                MistReactPageFragment.this.onViewLoadOver();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mNeedScroll) {
            mContentView = inflater.inflate(R.layout.fragment_mist_react_page_scroll, container, false);
        } else {
            mContentView = inflater.inflate(R.layout.fragment_mist_react_page, container, false);
        }
        //加载模板
        mTemplateLoader.loadTemplate(getActivity().getIntent(), getInitContent(), mTemplateName, mNeedScroll);

        initView(mContentView);

        return mContentView;
    }

    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    protected String getPageName() {
        return "MistReactPageFragment";
    }

    /**
     * Returns an empty map by default; subclasses override it to pass initial data to the
     * template.
     */
    protected HashMap<String,Object> getInitContent() {
        return new HashMap<>();
    }

    //初始化View
    protected void initView(View view) {

    }

    //View加载完成
    protected void onViewLoadOver(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
