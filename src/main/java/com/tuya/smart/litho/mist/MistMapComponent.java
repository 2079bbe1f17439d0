/*
 * Lays out a Litho component from a template model and an expression context, and skips the
 * rebuild when the expression state has not changed. On each layout pass it asks the
 * OnUpdateStateListener for the current state and clones it. It then compares that clone with the
 * stored context under a lock shared by every instance. A changed state replaces the stored one
 * and triggers MistComponentBuilder, while an equal state reuses the component cached in
 * ComponentManager under the listener's uuid. Each freshly built component is cached there as a
 * shallow copy so a later equal-state pass can find it, and instances are made through the static
 * create methods, which wrap them in a Builder.
 */
package com.tuya.smart.litho.mist;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

public class MistMapComponent extends Component {
    private static final String TAG = "MISTLITHO_PARSE";

    /**
     * Static, so a single lock serialises the compare-and-replace of state across all
     * MistMapComponent instances, not only within one.
     */
    private static final Object lock = new Object();
    private TemplateModel mImpl;
    private MistComponentContext mContext;
    private ExpressionContext mExpressContext;
    /**
     * Optional; with no listener every pass rebuilds from mExpressContext, and nothing is cached
     * because uuid stays empty.
     */
    private OnUpdateStateListener mListener;

    public ExpressionContext getExpressContext() {
        return mExpressContext;
    }

    public void setExpressContext(ExpressionContext expressContext) {
        this.mExpressContext = expressContext;
    }

    protected MistMapComponent() {
        super("MistMapComponent");
    }

    protected MistMapComponent(MistComponentContext context, TemplateModel impl, ExpressionContext expressContext) {
        this();
        mContext = context;
        mImpl = impl;
        mExpressContext = expressContext;
    }
    public void setOnUpdateStateListener(OnUpdateStateListener listener) {
        mListener = listener;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        long t = System.currentTimeMillis();
        // Starts true so that a pass with no listener, or one whose comparison throws, always
        // builds.
        boolean isDiff = true;
        String uuid = "";
        if (mListener != null) {
            synchronized (lock) {
                // The clone returned here, not the listener's own object, is what gets compared
                // and stored.
                ExpressionContext ctx = mListener.onUpdateState().clone();
                try {
                    // A null stored context counts as changed, so the first pass always takes the
                    // rebuild path and stores ctx.
                    if (mExpressContext == null || !mExpressContext.equals(ctx)) {
                        mExpressContext = ctx;
                    } else {
                        isDiff = false;
                    }
                } catch (Exception e) {
                    L.d("RECYCLERBINDER", "sync:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            uuid = mListener.getUuid();
        }
        Component component;
        if (isDiff) {
            component = MistComponentBuilder.fromTemplateComponent(mContext, mImpl, mExpressContext);
            // Caching needs a uuid to key by; the shallow copy is stored while the built component
            // itself is returned.
            if (!TextUtils.isEmpty(uuid) && component != null) ComponentManager.getInstance().putEmptyComponent(uuid, component.makeShallowCopy());
        } else {
            component = ComponentManager.getInstance().getEmptyComponent(uuid);
            if (component == null) {
                component = MistComponentBuilder.fromTemplateComponent(mContext, mImpl, mExpressContext);
                // 相同时，仍然要缓存上Component
               if(!TextUtils.isEmpty(uuid)) ComponentManager.getInstance().putEmptyComponent(uuid,component.makeShallowCopy());
            }
        }
        L.d(TAG, "fromTemplateComponent time:" + (System.currentTimeMillis() - t) + "currentThread:" + Thread.currentThread().getId());
        return component;
    }

    public static Builder create(MistComponentContext context, TemplateModel impl, ExpressionContext expressContext) {
        // Uses the ComponentContext held by the Mist context and zero width and height specs.
        return create(context.componentContext, 0, 0, context, impl, expressContext);
    }

    public static Builder create(ComponentContext context, int widthSpec, int heightSpec, MistComponentContext ctx, TemplateModel impl, ExpressionContext expressContext) {
        final Builder builder = new Builder();
        MistMapComponent component = new MistMapComponent(ctx, impl, expressContext);
        builder.init(context, widthSpec, heightSpec, component);
        return builder;
    }

    @Override
    public MistMapComponent makeShallowCopy() {
        return (MistMapComponent) super.makeShallowCopy();
    }

    public interface OnUpdateStateListener {
        ExpressionContext onUpdateState();
        String getUuid();
    }

    public static class Builder extends Component.Builder<Builder> {
        /**
         * Holds the component between init and build; build hands it out and release clears it, so
         * each Builder yields its component once.
         */
        MistMapComponent mMistMapComponent;
        ComponentContext mContext;


        private void init(ComponentContext context, int widthSpec, int heightSpec, MistMapComponent mistMapComponent) {
            super.init(context, widthSpec, heightSpec, mistMapComponent);
            mMistMapComponent = mistMapComponent;
            mContext = context;
        }

        @Override
        public MistMapComponent build() {
            MistMapComponent mistMapComponent = mMistMapComponent;
            // Takes the component before clearing the references, so a second build on the same
            // Builder returns null.
            release();
            return mistMapComponent;
        }

        @Override
        protected void release() {
            super.release();
            mMistMapComponent = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
