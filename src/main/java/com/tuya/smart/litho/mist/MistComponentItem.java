/*
 * Holds one rendered template instance: it resolves the item's controller, evaluates the template
 * state and styles against the business data, builds a MistMapComponent and wraps it in a
 * LithoView. The constructor sets the controller before updateData runs, since the controller can
 * supply the initial state. Later changes go through updateState, which merges new values into the
 * state, rebuilds the ExpressionContext and asks Litho to update the component registered in
 * ComponentManager under this item's UUID. The dirty flag and cached sizes decide when
 * buildDisplayNode and render recreate their results.
 */
package com.tuya.smart.litho.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.VerticalScroll;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateModelImpl;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.flex.MistTemplateModelImpl;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * MistComponentItem负责管理及渲染单个可见区域视图实体
 *
 */
public class MistComponentItem {

    private static final String TAG = "MistComponentItem";

    private TemplateModelImpl mModel;
    private TemplateObject layout;
    private TemplateObject styles;
    private TemplateObject state;
    private MistComponentContext mMistComponentContext;
    private Component mComponent;
    private LithoView mLithoView;
    private Object bizData;
    /**
     * Maps a scope name to the event ids already fired in it, so checkOnceEventTriggered can let
     * an event run once per item.
     */
    private Map<String, Set<String>> onceEventRecords = new HashMap<>();
    private ItemController controller;
    /**
     * Negative sizes mean none has been given yet; the no-argument buildDisplayNode fills them on
     * first use.
     */
    private float cachedWidth = -1f;
    private float cachedHeight = -1f;
    /**
     * Starts true so the first buildDisplayNode and render create their results; updateData and
     * updateState set it again.
     */
    private boolean dirty = true;
    private ExpressionContext expressionContext;
    /**
     * Created on the first build and reused afterwards, so later rebuilt components are registered
     * under the same key.
     */
    private String mUuid;

    public Object getBizData() {
        return bizData;
    }

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param env       运行环境对象
     * @param model     模板模型@see com.tuya.smart.litho.mist.core.TemplateModelImpl
     * @param bizData   数据源
     * @param officialController
     */
    public MistComponentItem(Context context, Env env, TemplateModel model, Object bizData, ItemController officialController) {
        // Everything below needs a MistTemplateModelImpl; for other implementations layout,
        // controller, state, styles and the expression context stay null.
        mModel = (TemplateModelImpl) model.getImplement();
        mMistComponentContext = new MistComponentContext(context, new ComponentContext(context), env, this);
        if (mModel instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl mistTemplateModel = (MistTemplateModelImpl) mModel;
            layout = mistTemplateModel.getTemplateLayout();

            Class<? extends ItemController> eventHandlerClazz = null;
            // Controller precedence: the passed controller, else the class declared by the
            // template, else the environment default; the chosen class needs a public constructor
            // taking MistComponentItem, and any failure only logs and leaves controller null.
            if (officialController == null) {
                if (mistTemplateModel.getControllerClass() != null) {
                    eventHandlerClazz = mistTemplateModel.getControllerClass();
                } else {
                    eventHandlerClazz = env.getItemControllerClass();
                }

                try {
                    Constructor<? extends ItemController> controllerConstructor = eventHandlerClazz.getConstructor(MistComponentItem.class);
                    controller = controllerConstructor.newInstance(this);
                } catch (Throwable e) {
                    KbdLog.e("error occur while create controller.");
                }
            } else {
                controller = officialController;
            }
        }
        // Runs after the controller is set because updateData may ask it for the initial state.
        updateData(bizData);
    }

    public MistComponentItem(Context context, Env env, TemplateModel model, Object bizData) {
        this(context, env, model, bizData, null);
    }

    /**
     * 更新数据源
     *
     * @param bizData
     */
    private void updateData(Object bizData) {
        dirty = true;
        this.bizData = bizData;
        TemplateObject style = null;
        if (mModel instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl templateModel = (MistTemplateModelImpl) mModel;
            style = templateModel.getTemplateStyle();
            // State precedence: the template's own state, else the controller's initialState, else
            // an empty object; "state" is pushed into the context only in the first two cases, and
            // styles are then computed with bizData and state in scope.
            expressionContext = createExpressionContext(bizData);
            if (templateModel.getTemplateState() != null) {
                state = (TemplateObject) TemplateExpressionUtil.computeExpression(templateModel.getTemplateState(), expressionContext);
                expressionContext.pushVariableWithKey("state", state);
            } else if (controller != null) {
                TemplateObject templateState = controller.initialState();
                if (templateState != null) {
                    state = (TemplateObject) TemplateExpressionUtil.computeExpression(templateState, expressionContext);
                    expressionContext.pushVariableWithKey("state", state);
                } else {
                    state = new TemplateObject();
                }
            } else {
                state = new TemplateObject();
            }
        }

        if (style != null && !style.isEmpty()) {
            styles = (TemplateObject) TemplateExpressionUtil.computeExpression(style, expressionContext);
        }


    }

    /**
     * 响应器更新视图，如setstate的时候，或者事件处理器更新视图等情况
     *
     * @param newState new state
     * @param mComponentContext componentContext
     * @param mAsync true for async update, false for sync update.
     */
    public void updateState(Map newState, ComponentContext mComponentContext, boolean mAsync) {
        // New values are computed against the current context and merged over a clone of the
        // current "state" variable, so keys absent from newState keep their values; dirty is true
        // only if the result differs from the stored state. Example: state {a:1,b:2} with newState
        // {b:3} gives {a:1,b:3} and dirty true.
        TemplateObject evaluatedState = (TemplateObject) TemplateExpressionUtil.computeExpressionObject(newState, expressionContext);
        Value v = expressionContext.valueForKey("state");
        if (v != null && v.value instanceof TemplateObject) {
            TemplateObject clone = (TemplateObject) ((TemplateObject) v.value).clone();
            clone.putAll(evaluatedState);
            dirty = !clone.equals(state);
            this.state = clone;
        } else {
            dirty = !evaluatedState.equals(state);
            this.state = evaluatedState;
        }

        // A fresh context drops variables pushed earlier and carries only bizData, the platform
        // values and the new state.
        expressionContext = createExpressionContext(bizData);
        expressionContext.pushVariableWithKey("state", state);

        updateComponent(mComponentContext, mAsync);
    }

    /**
     * 更新Component
     *
     * @param mComponentContext component context; when not null the update is always async
     * @param mAsync     true for async update, false for sync update.
     */
    public void updateComponent(ComponentContext mComponentContext, boolean mAsync) {
        // Without a context the component is looked up by UUID, so nothing happens before
        // buildDisplayNode has registered one.
        if (mComponentContext == null) {
            Component component = ComponentManager.getInstance().getComponent(mUuid);
            if (component != null && component.getScopedContext() != null) {
                if (mAsync) {
                    component.getScopedContext().updateStateAsync(null, "");
                } else {
                    component.getScopedContext().updateStateSync(null, "");
                }
            }
        } else {
            mComponentContext.updateStateAsync(null, "");
        }
    }

    /**
     * Binds bizData's variables plus _platform_, _width_ and _height_, the screen size in
     * density-independent units truncated to int; for example 1080 pixels wide at density 3.0
     * gives _width_ 360.
     */
    private ExpressionContext createExpressionContext(Object bizData) {
        ExpressionContext expressionContext = new ExpressionContext();
        if (bizData != null) {
            expressionContext.pushVariablesObject(bizData);
        }
        expressionContext.pushVariableWithKey("_platform_", "Android");
        expressionContext.pushVariableWithKey("_width_",
                (int) (mMistComponentContext.getDisplayMetrics().widthPixels / mMistComponentContext.getDisplayMetrics().density));
        expressionContext.pushVariableWithKey("_height_",
                (int) (mMistComponentContext.getDisplayMetrics().heightPixels / mMistComponentContext.getDisplayMetrics().density));
        return expressionContext;
    }

    /**
     * 内部创建
     */
    public void buildDisplayNode() {
        // The default width is the screen width in dp; the height falls back to a fixed constant
        // when none has been given.
        if (cachedWidth < 0) {
            cachedWidth = mMistComponentContext.getDisplayMetrics().widthPixels / mMistComponentContext.getDisplayMetrics().density;
        }
        if (cachedHeight < 0) {
            cachedHeight = 999998.0F;
        }
        buildDisplayNode(cachedWidth, cachedHeight);
    }

    /**
     * 通过模板构建的DisplayNode
     */
    public void buildDisplayNode(float width, float height) {
        cachedWidth = width;
        cachedHeight = height;

        // Rebuilds only when there is no component yet or the data or state has changed.
        if (mComponent == null || dirty) {
            long time = System.currentTimeMillis();
            mComponent = MistMapComponent.create(mMistComponentContext, mModel, expressionContext).build();
            if (TextUtils.isEmpty(mUuid)) {
                mUuid = UUID.randomUUID().toString();
            }
            mComponent.setUuid(mUuid);
            ComponentManager.getInstance().putComponent(mUuid, mComponent);
            ((MistMapComponent)mComponent).setOnUpdateStateListener(new MistMapComponent.OnUpdateStateListener() {
                @Override
                public ExpressionContext onUpdateState() {
                    return expressionContext;
                }

                @Override
                public String getUuid() {
                    return mUuid;
                }
            });
            KbdLog.d("flex time >> parserTemplate->component = " + (System.currentTimeMillis() - time));
        }
    }

    /**
     * 渲染component并获取此holder中的litho视图容器
     *
     * @return 获取此holder中的litho视图容器
     */
    public LithoView render() {
        if (mLithoView == null || dirty) {
            long time = System.currentTimeMillis();
            if (mLithoView != null) {
                mLithoView.release();
            }

            // containsValue checks only the layout's top-level values, so a root whose type is
            // "recycler" goes into a plain Column, while other roots get a vertical scroll with
            // nested scrolling enabled.
            if(layout.containsValue("recycler")) {
                mLithoView =  LithoView.create(
                        mMistComponentContext.context,
                        Column.create(mMistComponentContext.componentContext)
                                .child(mComponent)
                                .build()
                );
            }else {
                mLithoView =  LithoView.create(
                        mMistComponentContext.context,
                        VerticalScroll.create(mMistComponentContext.componentContext)
                                .nestedScrollingEnabled(true)
                                .childComponent(mComponent)
                                .build());
            }

            KbdLog.d("flex time >> render view =" + (System.currentTimeMillis() - time));
        }
        return mLithoView;
    }

    /**
     * Needs render to have created the view; the cast result is null until that view has a parent.
     */
    public ViewGroup getParent() {
        return (ViewGroup) mLithoView.getParent();
    }

    public static MistComponentItem createMistComponentItem(Context context, TemplateModel model, Env env, Object bizData, ItemController officialController) {
        return new MistComponentItem(context, env, model, bizData,officialController);
    }
    public static MistComponentItem createMistComponentItem(Context context, TemplateModel model, Env env, Object bizData) {
        return new MistComponentItem(context, env, model, bizData,null);
    }

    public ItemController getController() {
        return controller;
    }

    public ExpressionContext getExpressionContext() {
        return expressionContext;
    }

    /**
     * 检查 event tag+key 事件是否已经被触发调用过
     * @param scope
     * @param eventId
     * @return true there is an existing event tag+key triggered and call back is already called.
     *    false no such event triggered before.
     */
    public boolean checkOnceEventTriggered(String scope, String eventId) {
        Set<String> set;
        // The first call for a scope and id records the pair and returns false; each later call
        // with the same pair returns true.
        if (onceEventRecords.containsKey(scope)) {
            set = onceEventRecords.get(scope);
            if (set.contains(eventId)) {
                return true;
            }
        } else {
            set = new HashSet<>();
            onceEventRecords.put(scope, set);
        }
        set.add(eventId);
        return false;
    }

    public MistComponentContext getMistComponentContext() {
        return mMistComponentContext;
    }

    public String getUuid() {
        return mUuid;
    }

    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }

        if(mComponent != null){
            mComponent = null;
        }
    }
}
