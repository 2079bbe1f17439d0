/*
 * Creates a Fresco SimpleDraweeView for the stored context, replacing any view it held before on
 * each webpAnimateView call.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class WebpAnimateUtils {
    private SimpleDraweeView mSimpleDraweeView=null;
    private Context mContext;
    public WebpAnimateUtils(Context context) {
        mContext=context;
    }

    public View webpAnimateView(){
        if(mSimpleDraweeView!=null){
            mSimpleDraweeView=null;
        }
        // Fresco is initialised on every call, before the drawee view is constructed.
        Fresco.initialize(mContext);
        mSimpleDraweeView=new SimpleDraweeView(mContext);
        return  mSimpleDraweeView;
    }
    public void loadAnimate(){
    }
    public void webpAnimateStart(String webpUrl){
    }
    public void webpAnimateStop(){
    }
}
