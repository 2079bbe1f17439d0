/*
 * Hands out child views for one parent view, keeping one queue of views per creator key so that
 * views made earlier are reused instead of built again. Each queue's pointer counts how many views
 * have been handed out in the current pass. A pass is resetPointer, then obtainView calls, then
 * setUnusedViewsInvisible, which hides every pooled view the pass did not reach.
 */
package com.tuya.android.mist.flex.node.pool;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ViewReusePool {

    /**
     * One queue per creator key; keys are matched with equals and hashCode.
     */
    HashMap<Object, ViewReuseQueue> queueMap = new HashMap<>();
    View handle;
    public ViewReusePool(View handle) {
        this.handle = handle;
    }

    public void resetPointer() {
        Iterator<Map.Entry<Object, ViewReuseQueue>> itr = queueMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Object, ViewReuseQueue> entry = itr.next();
            // Views stay in the queue and only the read position goes back to the start, so later
            // obtainView calls hand them out again in the same order.
            entry.getValue().ptr = 0;
        }
    }

    public void setUnusedViewsInvisible() {
        for (Map.Entry<Object, ViewReuseQueue> entry : queueMap.entrySet()) {
            ViewReuseQueue queue = entry.getValue();
            // Example: a queue of three views after two obtainView calls has ptr 2, so only the
            // view at index 2 is set to GONE.
            for (int i = queue.ptr; i < queue.size(); i++) {
                queue.get(i).setVisibility(View.GONE);
            }
        }
    }

    public View obtainView(Context context, InstanceCreater creater) {
        Object key = creater.key();
        ViewReuseQueue queue;
        if (queueMap.containsKey(key)) {
            queue = queueMap.get(key);
        } else {
            // The first creater seen for a key is kept with the new queue and makes every later
            // view for that key.
            queue = new ViewReuseQueue(creater);
            queueMap.put(key, queue);
        }
        View view = queue.getNext(context);
        return view;
    }

    public void clear() {
        for (Map.Entry<Object, ViewReuseQueue> entry : queueMap.entrySet()) {
            entry.getValue().clear();
        }
        queueMap.clear();
    }

    class ViewReuseQueue extends LinkedList<View> {
        public InstanceCreater creater;
        int ptr;
        public ViewReuseQueue(InstanceCreater creater) {
            this.creater = creater;
        }

        public View getNext(Context context) {
            if (size() > ptr) {
                View view = get(ptr++);
                // A view hidden by setUnusedViewsInvisible in an earlier pass is shown again when
                // it is reused.
                view.setVisibility(View.VISIBLE);
                return view;
            }
            // When the queue is used up, a new view is made, appended and counted, so ptr stays
            // equal to the number of views handed out this pass.
            View view = creater.create(context);
            addLast(view);
            ptr++;
            return view;
        }

        @Override
        public void clear() {
            if (size() > 0) {
                for (View view : this) {
                    // A pooled view may itself be a parent with its own pool, so the manager
                    // clears those pools recursively before the list is emptied.
                    ViewReusePoolManager.getInstance().clearViewReusePool(view);
                }
            }
            super.clear();
        }
    }

    public interface InstanceCreater {
        Object key();
        View create(Context context);
    }

}
