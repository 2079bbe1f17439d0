/*
 * Lays out and displays a scrollable container node. After the normal layout, onAfterLayout builds
 * a separate container node that holds the visible children. It lays that node out with auto size
 * and a very large extent on the scroll axis, so the content can be larger than this node. getView
 * then takes a horizontal or vertical scroll view from the parent's reuse pool and puts the
 * container's view inside it as its only child. Style parsers set the direction and the scrollbar
 * flag.
 */
package com.tuya.android.mist.flex.node.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.MistContext;
import com.tuya.android.mist.flex.node.DisplayNode;
import com.tuya.android.mist.flex.node.FlexDimension;
import com.tuya.android.mist.flex.node.LayoutResult;
import com.tuya.android.mist.flex.node.container.DisplayContainerNode;
import com.tuya.android.mist.flex.node.container.MistContainerView;
import com.tuya.android.mist.flex.node.pool.ViewReusePoolManager;

import java.util.HashMap;
import java.util.Map;

public class DisplayScrollNode extends DisplayContainerNode {

    /**
     * 0 means horizontal; 1 (vertical) and 2 (both) both select the vertical scroll view.
     */
    private int scrollDirection = 0;
    private boolean showIndicator = true;
    /**
     * Rebuilt on each onAfterLayout and read by getView, so layout must run before the view is
     * built.
     */
    private DisplayContainerNode containerNode;

    public DisplayScrollNode(MistContext context) {
        super(context);
        appendExtensionAttributeParser("style", new ScrollNodeStyleParser());
    }

    @Override
    public void onBeforeLayout(DisplayNode.ViewPortParam param) {
    }

    @Override
    public void onAfterLayout(DisplayNode.ViewPortParam param) {
        coordinatePoint = new PointF(0, 0);
        containerNode = new DisplayContainerNode(getMistContext());
        // Copies this node's flex settings so the content keeps the same styling; its size is then
        // replaced below.
        containerNode.getFlexNode().copy(mFlexNode);
        if (mSubNodes != null && mSubNodes.size() > 0) {
            for (DisplayNode child : mSubNodes) {
                // Children marked gone are left out of the scrolled content.
                if (!child.gone) {
                    containerNode.addSubNode(child);
                }
            }
            /* adjust the containerNode size mode */
            LayoutResult layoutResult = getFlexNode().getLayoutResult();
            DisplayNode.ViewPortParam vpp;
            // For horizontal scrolling the width is left nearly unbounded and the height is this
            // node's laid-out height; the other directions do the opposite.
            if (scrollDirection == 0) {
                vpp = new DisplayNode.ViewPortParam(999998, layoutResult.size[1], param.scale);
            } else {
                vpp = new DisplayNode.ViewPortParam(layoutResult.size[0], 999998, param.scale);
            }
            // Auto size lets the content grow to fit its children instead of taking this node's
            // fixed size.
            containerNode.getFlexNode().size[0] = FlexDimension.AUTO();
            containerNode.getFlexNode().size[1] = FlexDimension.AUTO();
            containerNode.calculateLayoutInternal(vpp);
        }
        super.onAfterLayout(param);
    }

    @Override
    public Object key() {
        // Must agree with createView, because the reuse pool groups views by this key and the
        // pooled view is then used as the class chosen here.
        return scrollDirection == 0 ? MistHorizonScroll.class : MistScrollView.class;
    }

    @Override
    protected View createView(Context context) {
        return scrollDirection == 0 ? new MistHorizonScroll(context) : new MistScrollView(context);
    }

    @Override
    public View getView(Context context, ViewGroup parent, View reusable) {
        // The pooled view is cast to ViewGroup here and to IScrollView below, so both scroll view
        // classes must be both.
        ViewGroup group = (ViewGroup) ViewReusePoolManager.getInstance()
                .requestViewReusePool(parent)
                .obtainView(context, this);
        applyLayoutParams(parent, group);
        MistContainerView view = (MistContainerView) containerNode.getView(context, group, null);
        // Only the bottom padding, taken from this node's padding[3], is applied to the content
        // view.
        view.setPadding(0, 0, 0, getFlexNode().padding[3].getValuePx(density));
        // Read before the view is attached; its width and height are passed to the scroll view as
        // the content size.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A fresh content view goes straight into an empty scroll view. A content view attached
        // elsewhere, or a scroll view holding other children, is reset first so the content view
        // ends up as the single child.
        if (view.getParent() == null && group.getChildCount() == 0) {
            group.addView(view);
        } else if (view.getParent() != group) {

            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (group.getChildCount() > 0)
                group.removeAllViews();
            group.addView(view);
        }
        IScrollView iScrollView = (IScrollView) group;
        iScrollView.setContainerSize(layoutParams.width, layoutParams.height);
        iScrollView.showIndicator(showIndicator);
        return group;
    }

    @Override
    public String getKey() {
        return scrollDirection == 0 ? MistHorizonScroll.class.getSimpleName() : MistScrollView.class.getSimpleName();
    }

    @Override
    public boolean isUseless() {
        return false;
    }

    static class IndicatorParser extends DisplayContainerNode.ContainerNodeStyleParser {
        /**
         * Only a value whose text is "true", ignoring case, turns the scrollbar on; anything else,
         * including null, turns it off.
         */
        @Override
        public void parse(String key, Object value, DisplayContainerNode node) {
            ((DisplayScrollNode) node).showIndicator = Boolean.parseBoolean(String.valueOf(value));
        }
    }

    static class ScrollDirectionParser extends DisplayContainerNode.ContainerNodeStyleParser {
        static String[] KEYS = {"horizontal", "vertical", "both"};
        static Map<String, Integer> sDirection = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String key, Object value, DisplayContainerNode node) {
            // A null, unknown or non-String value falls back to 0 (horizontal); for example "both"
            // maps to 2.
            Integer direction = value == null ? null : sDirection.get(value);
            ((DisplayScrollNode) node).scrollDirection = direction == null ? 0 : direction;
        }
    }

    static class ScrollNodeStyleParser extends DisplayContainerNode.ContainerNodeStyleParser {

        ScrollNodeStyleParser() {
            // The DisplayScrollNode constructor registers this parser under the style attribute,
            // so these keys are read as style properties.
            appendExtensionAttributeParser("scroll-direction", new ScrollDirectionParser());
            appendExtensionAttributeParser("show-scrollbar", new IndicatorParser());
        }
    }
}
