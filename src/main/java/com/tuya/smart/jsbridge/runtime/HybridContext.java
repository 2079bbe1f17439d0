/*
 * Per-page runtime context for the hybrid container: it wraps an Android Context and holds the
 * page's lifecycle and activity-result listeners, weak references to the host activity and its
 * interceptors, the native and JS component managers, the ContainerInstance and the page status.
 * The host activity calls the onHost* methods, which update the status and pass each event to the
 * registered listeners. initWithContainerInstance sets up the page in a fixed order: it registers
 * the instance for lifecycle events, sets up its views, registers components, and then loads the
 * content.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {

    /**
     * Copy-on-write sets drop duplicates, and they iterate over a snapshot, so a listener can
     * remove itself while an event is being sent without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Weak references keep this context from holding the activity and interceptors in memory;
     * their getters return null once the objects are collected or after onHostDestroy.
     */
    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;
    private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;
    private NativeComponentManager mNativeComponentManager;
    private JSComponentManager mJSComponentManager;
    private ContainerInstance mContainerInstance;
    private PageStatus mPageStatus;

    private String mPageTag;

    public HybridContext(Context context) {
        super(context);
        // Status moves from ON_LOAD to ON_SHOW on resume and to ON_HIDE on stop; pause leaves it
        // unchanged.
        mPageStatus = PageStatus.ON_LOAD;
        mNativeComponentManager = new NativeComponentManager(this);
        mJSComponentManager = new JSComponentManager(this);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor permissionAwareInterceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(permissionAwareInterceptor);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mPageStatus = PageStatus.ON_SHOW;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        mPageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        // Cleared after the listeners run, so onHostDestroy callbacks can still reach the
        // activity.
        mCurrentActivity = null;
    }

    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        if (null != listener) {
            mLifecycleEventListeners.add(listener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (null != listener) {
            mLifecycleEventListeners.remove(listener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        if (null != listener) {
            mActivityEventListeners.add(listener);
        }
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        if (null != listener) {
            mActivityEventListeners.remove(listener);
        }
    }

    public Activity getCurrentActivity() {
        return null != mCurrentActivity ? mCurrentActivity.get() : null;
    }

    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        return null != mPermissionAwareInterceptor ? mPermissionAwareInterceptor.get() : null;
    }

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(interceptor);
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        return null != mActivityLaunchInterceptor ? mActivityLaunchInterceptor.get() : null;
    }

    @NonNull
    public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }

    public void initWithContainerInstance(ContainerInstance containerInstance) {
        this.mContainerInstance = containerInstance;
        // The instance must be a listener before content loads so that the web view gets pause,
        // resume and destroy.
        addLifecycleEventListener(mContainerInstance);
        mContainerInstance.setupViews();
        // Components are registered before loadContent because, for pages without login, loading
        // dispatches an action through the native component manager.
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    private void registerComponent() {
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();
        for (INativeComponent nativeComponent : nativeComponentRegister.getNativeComponent()) {
            mNativeComponentManager.registryComponent(nativeComponent);
        }
        for (JSComponent jsComponent : jsComponentRegister.getJSComponents(this)) {
            mJSComponentManager.registerJSComponent(jsComponent);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    /**
     * The runnable is dropped without notice when there is no activity or it is finishing, so
     * callers can't count on it running.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }
}
