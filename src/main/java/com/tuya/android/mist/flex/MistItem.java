/*
 * Turns a JSON template into an Android view tree and keeps that tree in step with a mutable state
 * map. buildDisplayNode loads the template once and fills the state, first from the template's
 * defaults and then from the controller's initial state. render builds one view per node, records
 * every node as a Bound in creation order, and fires the on-display events once the tree is
 * complete. updateState merges new values, applies again only the style values that contain
 * ${...}, and rebuilds the children of any repeat node whose list changed. Events reach the
 * controller by method name through reflection, and the binding flag keeps text written during
 * binding from firing on-change.
 */
package com.tuya.android.mist.flex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.scroll.MistScrollView;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateExpression;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.KbdLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Mist template bound to its data. The template (JSON) names its "controller", default "state"
 * and "layout": a tree of nodes ("node", "scroll", "text", "button", "text-field", "image") with
 * a "style", "children", an optional "repeat" list whose items ($item, $index) each get the
 * children, and events ("on-tap", "on-change", "on-display": a controller method's name, or
 * {"action": name, "params": value}). Style values may hold ${...} expressions over the state
 * and "@string/name" texts; the dynamic ones are applied again when the state changes.
 */
public class MistItem {

    private final MistContext mistContext;
    private final TemplateModel model;
    private final Env env;
    private final Object bizData;
    /**
     * Root scope for expressions: render passes this same map to the top node, so values merged
     * into it by updateState are seen by every node that holds this map as its scope.
     */
    private final TemplateObject state = new TemplateObject();
    private JSONObject template;
    private ItemController controller;
    private View itemView;
    private float viewportWidth;
    private float viewportHeight;
    /**
     * Every node created since the last render, in creation order, so a parent always comes before
     * its descendants; updateState walks this list to refresh styles.
     */
    private final List<Bound> bound = new ArrayList<>();
    /**
     * True only while apply writes styles, so the TextWatcher in wireEvents can tell text set by
     * binding from text typed by the user.
     */
    private boolean binding;

    /**
     * One created node: its template, its view, the scope its expressions read, and owner, the
     * Bound of the nearest enclosing repeat node (null outside any repeat), which updateState uses
     * to find the views to drop when a list changes.
     */
    private static class Bound {
        final JSONObject node;
        final View view;
        final Map<String, Object> scope;
        final Bound owner;
        /**
         * For a repeat node, a copy of the list its children were last built from, compared with
         * the newly evaluated list in updateState; null when the value was not a List.
         */
        Object repeated;

        Bound(JSONObject node, View view, Map<String, Object> scope, Bound owner) {
            this.node = node;
            this.view = view;
            this.scope = scope;
            this.owner = owner;
        }
    }

    /**
     * Only stores the inputs and wraps the context; the template, state and controller are set up
     * later by buildDisplayNode.
     */
    public MistItem(Context context, TemplateModel model, Env env, Object bizData) {
        this.mistContext = new MistContext(context);
        this.model = model;
        this.env = env;
        this.bizData = bizData;
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public Object getBizData() {
        return bizData;
    }

    public ItemController getController() {
        return controller;
    }

    public View getItemView() {
        return itemView;
    }

    public void buildDisplayNode() {
        buildDisplayNode(0, 0);
    }

    /** Reads the template and makes its controller and state; the viewport is in dp. */
    public synchronized void buildDisplayNode(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
        // The viewport is stored on every call, but the template, state and controller are set up
        // only on the first one, because template is non-null from then on.
        if (template != null) {
            return;
        }
        template = TemplateSystem.getInstance().getTemplate(mistContext.context, model);
        // Template defaults go in first, so the controller's initial state, merged after them,
        // wins on any shared key.
        JSONObject defaults = template.getJSONObject("state");
        if (defaults != null) {
            state.putAll(defaults);
        }
        String name = template.getString("controller");
        if (!TextUtils.isEmpty(name)) {
            try {
                // The controller class needs a public constructor taking a MistItem; an exception
                // thrown inside that constructor is rethrown with its own cause rather than the
                // reflection wrapper.
                controller = (ItemController) Class.forName(name).getConstructor(MistItem.class).newInstance(this);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("controller " + name, e);
            }
            TemplateObject initial = controller.initialState();
            if (initial != null) {
                state.putAll(initial);
            }
        }
    }

    /**
     * Calls buildDisplayNode so render works without a separate setup call; it returns at once
     * when the template is already loaded, and the stored viewport is passed back unchanged.
     */
    public View render(Context context, ViewGroup parent) {
        buildDisplayNode(viewportWidth, viewportHeight);
        // Bindings from an earlier render are dropped, so updateState only touches the views of
        // this tree.
        bound.clear();
        List<Bound> displays = new ArrayList<>();
        JSONObject layout = template.getJSONObject("layout");
        // A template without a layout renders as an empty LinearLayout.
        itemView = layout == null ? new LinearLayout(context) : create(context, layout, state, false, null, displays);
        // The tag lets code that holds only the view get back to this item.
        itemView.setTag(this);
        // on-display events fire only after the whole tree is built, so a controller handling one
        // can reach any view of the item.
        for (Bound b : displays) {
            dispatch(b.node.get("on-display"), b.view, b.scope);
        }
        return itemView;
    }

    /** Merges the values into the state and applies the dynamic style values again. */
    public void updateState(Map values) {
        // The identity check skips merging when the caller passes this item's own state map, for
        // example after changing it in place; the views are still refreshed below.
        if (values != null && values != state) {
            state.putAll(values);
        }
        // Before render, or after clear, there are no views, so only the state changes.
        if (itemView == null) {
            return;
        }
        List<Bound> displays = new ArrayList<>();
        // Walks a copy because rebuilding a repeat node's children removes old Bounds from bound
        // and adds new ones during the loop. The contains check skips old Bounds that an earlier
        // step has already removed. New Bounds are not in the copy, which is right, since create
        // has already applied their full style.
        for (Bound b : new ArrayList<>(bound)) {
            if (!bound.contains(b)) {
                continue;
            }
            apply(b.view, b.node, b.scope, false);
            // A repeat node rebuilds its children only when the evaluated list differs from the
            // copy saved at the last build; List.equals compares element by element, so an
            // unchanged list keeps its existing child views.
            if (b.node.containsKey("repeat")) {
                Object list = value(b.node.get("repeat"), b.scope);
                if (list == null ? b.repeated != null : !list.equals(b.repeated)) {
                    // Removes every Bound whose owner chain reaches this node, which covers all
                    // views built for its items, including those inside nested repeats, before
                    // addChildren makes the new ones.
                    Iterator<Bound> it = bound.iterator();
                    while (it.hasNext()) {
                        if (isOwnedBy(it.next(), b)) {
                            it.remove();
                        }
                    }
                    addChildren(b.view.getContext(), b, displays);
                }
            }
        }
        // Only the on-display events of newly built repeat children fire here; views that already
        // existed do not get the event again.
        for (Bound b : displays) {
            dispatch(b.node.get("on-display"), b.view, b.scope);
        }
    }

    /**
     * Follows owner links upward. Because owner is the nearest enclosing repeat node, a node
     * inside an inner repeat still reaches the outer one through the inner node's own owner.
     */
    private static boolean isOwnedBy(Bound b, Bound owner) {
        for (Bound o = b.owner; o != null; o = o.owner) {
            if (o == owner) {
                return true;
            }
        }
        return false;
    }

    /**
     * Destroys the controller and forgets the views, so a later updateState only merges state;
     * buildDisplayNode does not make a new controller afterwards.
     */
    public void clear() {
        if (controller != null) {
            controller.destroy();
        }
        bound.clear();
        itemView = null;
    }

    private View create(Context context, JSONObject node, Map<String, Object> scope, boolean inRow, Bound owner, List<Bound> displays) {
        // A missing type means "node"; any type not listed also falls to the default branch, a
        // vertical LinearLayout.
        String type = node.getString("type") == null ? "node" : node.getString("type");
        View view;
        switch (type) {
            case "text":
                view = new MistTextView(context);
                break;
            case "button":
                MistButton button = new MistButton(context);
                button.setAllCaps(false);
                view = button;
                break;
            case "text-field":
                MistTextFieldView field = new MistTextFieldView(context);
                field.setSingleLine(true);
                view = field;
                break;
            case "image":
                view = new ImageView(context);
                break;
            case "scroll":
                // The scroll view holds a single vertical LinearLayout, and addChildren puts the
                // node's children into that layout rather than into the scroll view itself.
                MistScrollView scroll = new MistScrollView(context);
                LinearLayout content = new LinearLayout(context);
                content.setOrientation(LinearLayout.VERTICAL);
                scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = scroll;
                break;
            default:
                LinearLayout group = new LinearLayout(context);
                group.setOrientation(LinearLayout.VERTICAL);
                view = group;
                break;
        }
        // Layout params come from the node's own style and the parent's direction, which is passed
        // in as inRow.
        view.setLayoutParams(layoutParams(context, style(node), scope, type, inRow));
        Bound b = new Bound(node, view, scope, owner);
        // Registered before its children are created, which keeps every parent ahead of its
        // descendants in bound.
        bound.add(b);
        // The full style is applied before addChildren because flex-direction, set here, decides
        // whether the children are laid out in a row.
        apply(view, node, scope, true);
        wireEvents(view, node, scope);
        if (node.containsKey("on-display")) {
            displays.add(b);
        }
        addChildren(context, b, displays);
        return view;
    }

    /**
     * Only nodes whose view is a ViewGroup take children; text, button, text-field and image nodes
     * ignore any children list.
     */
    private void addChildren(Context context, Bound b, List<Bound> displays) {
        JSONArray children = b.node.getJSONArray("children");
        if (children == null || !(b.view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = b.view instanceof MistScrollView ? (ViewGroup) ((ViewGroup) b.view).getChildAt(0) : (ViewGroup) b.view;
        // inRow tells each child's layout params which axis is the main one.
        boolean inRow = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        if (b.node.containsKey("repeat")) {
            // Old item views are cleared first, because updateState also calls this method to
            // rebuild.
            group.removeAllViews();
            Object list = value(b.node.get("repeat"), b.scope);
            // A copy is kept, so a list later changed in place still compares unequal in
            // updateState; a value that is not a List leaves the node without children.
            b.repeated = list instanceof List ? new ArrayList<>((List) list) : null;
            if (b.repeated == null) {
                return;
            }
            List items = (List) b.repeated;
            // Each item gets its own scope, a copy of the parent's with $item and $index added,
            // and every child template is created once per item: a list of 3 items with 2 children
            // gives 6 views, all owned by this node.
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> scope = new HashMap<>(b.scope);
                scope.put("$item", items.get(i));
                scope.put("$index", i);
                for (int c = 0; c < children.size(); c++) {
                    group.addView(create(context, children.getJSONObject(c), scope, inRow, b, displays));
                }
            }
            return;
        }
        // Without repeat, children share the parent's scope and inherit its owner, so owner always
        // points at the nearest repeat ancestor.
        for (int c = 0; c < children.size(); c++) {
            group.addView(create(context, children.getJSONObject(c), b.scope, inRow, b.owner, displays));
        }
    }

    private static JSONObject style(JSONObject node) {
        JSONObject style = node.getJSONObject("style");
        return style == null ? new JSONObject() : style;
    }

    private Object value(Object raw, Map<String, Object> scope) {
        Object value = TemplateExpression.evaluate(raw, scope);
        if (value instanceof String && ((String) value).startsWith("@string/")) {
            Context context = mistContext.context;
            int id = context.getResources().getIdentifier(((String) value).substring(8), "string", context.getPackageName());
            return id == 0 ? value : context.getString(id);
        }
        return value;
    }

    /**
     * Converts dp to pixels, rounded to the nearest int: at a display density of 2.0, 8 dp gives
     * 16 px. The value must be a Number.
     */
    private int px(Object dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((Number) dp).floatValue(),
                mistContext.context.getResources().getDisplayMetrics()));
    }

    /**
     * A number becomes pixels, "100%" becomes MATCH_PARENT and "auto" becomes WRAP_CONTENT;
     * anything else, including null or any other percentage, gives the fallback.
     */
    private int size(Object value, int otherwise) {
        if (value instanceof Number) {
            return px(value);
        }
        if ("100%".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("auto".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return otherwise;
    }

    /** Four sides (left, top, right, bottom) from "key" (a number or [top, right, bottom, left]) and "key-side". */
    private int[] sides(JSONObject style, String key, Map<String, Object> scope) {
        int[] sides = new int[4];
        Object all = value(style.get(key), scope);
        if (all instanceof Number) {
            int p = px(all);
            sides = new int[]{p, p, p, p};
        } else if (all instanceof List && ((List) all).size() == 4) {
            List l = (List) all;
            sides = new int[]{px(l.get(3)), px(l.get(0)), px(l.get(1)), px(l.get(2))};
        }
        String[] names = {"-left", "-top", "-right", "-bottom"};
        // A numeric side key such as margin-left overrides that side of the shorthand; sides set
        // by neither stay 0.
        for (int i = 0; i < 4; i++) {
            Object side = value(style.get(key + names[i]), scope);
            if (side instanceof Number) {
                sides[i] = px(side);
            }
        }
        return sides;
    }

    private LinearLayout.LayoutParams layoutParams(Context context, JSONObject style, Map<String, Object> scope, String type, boolean inRow) {
        // Text and image nodes, and any node in a row, default to wrap-content width, while other
        // nodes in a column fill the parent's width; height defaults to wrap-content.
        boolean fill = !"text".equals(type) && !"image".equals(type) && !inRow;
        int width = size(value(style.get("width"), scope), fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = size(value(style.get("height"), scope), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        Object grow = value(style.get("flex-grow"), scope);
        // A positive flex-grow becomes the weight, and the size on the main axis is set to 0 so
        // the weight alone decides it: in a row, flex-grow 1 gives width 0 and weight 1.
        if (grow instanceof Number && ((Number) grow).floatValue() > 0) {
            params.weight = ((Number) grow).floatValue();
            if (inRow) {
                params.width = 0;
            } else {
                params.height = 0;
            }
        }
        int[] m = sides(style, "margin", scope);
        params.setMargins(m[0], m[1], m[2], m[3]);
        Object align = value(style.get("align-self"), scope);
        // align-self works on the cross axis, so in a column (inRow false) it chooses a horizontal
        // gravity.
        if (align != null) {
            params.gravity = gravity(align, !inRow);
        }
        return params;
    }

    /**
     * Maps an alignment word to gravity on one axis: "center" centers, "end", "right" or "bottom"
     * go to the end, and anything else, null included, goes to the start or top.
     */
    private static int gravity(Object value, boolean horizontal) {
        if ("center".equals(value)) {
            return horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        }
        if ("end".equals(value) || "right".equals(value) || "bottom".equals(value)) {
            return horizontal ? Gravity.END : Gravity.BOTTOM;
        }
        return horizontal ? Gravity.START : Gravity.TOP;
    }

    /** Applies the style: all of it when the view is made, afterwards only the values with ${...}. */
    private void apply(View view, JSONObject node, Map<String, Object> scope, boolean initial) {
        JSONObject style = style(node);
        boolean relayout = false;
        // binding stays true for the whole loop and is reset in finally even if a setter throws,
        // so on-change listeners never see these writes.
        binding = true;
        try {
            for (Map.Entry<String, Object> entry : style.entrySet()) {
                Object raw = entry.getValue();
                // After the first pass only string values containing ${ are applied again, since
                // constant values cannot change.
                if (initial || (raw instanceof String && ((String) raw).contains("${"))) {
                    set(view, style, entry.getKey(), value(raw, scope), scope);
                    String key = entry.getKey();
                    // Keys that feed layoutParams mark the view as needing new layout params.
                    relayout |= "width".equals(key) || "height".equals(key) || key.startsWith("margin")
                            || "flex-grow".equals(key) || "align-self".equals(key);
                }
            }
            // New params are built only on a refresh and only when the parent is a LinearLayout;
            // the item's root view is treated as being in a column, whatever its parent is.
            if (!initial && relayout && view.getParent() instanceof LinearLayout) {
                boolean inRow = view != itemView && ((LinearLayout) view.getParent()).getOrientation() == LinearLayout.HORIZONTAL;
                view.setLayoutParams(layoutParams(view.getContext(), style, scope, node.getString("type"), inRow));
            }
        } finally {
            binding = false;
        }
    }

    private void set(View view, JSONObject style, String key, Object value, Map<String, Object> scope) {
        switch (key) {
            case "hidden":
                view.setVisibility(TemplateExpression.isTrue(value) ? View.GONE : View.VISIBLE);
                return;
            case "background-color":
            case "corner-radius":
                // background-color and corner-radius both rebuild one drawable from both keys, so
                // a change to either keeps the other; without a string color no background is set,
                // and a radius alone does nothing.
                Object color = value(style.get("background-color"), scope);
                if (color instanceof String) {
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor((String) color));
                    Object radius = value(style.get("corner-radius"), scope);
                    if (radius instanceof Number) {
                        background.setCornerRadius(px(radius));
                    }
                    view.setBackground(background);
                }
                return;
            case "alpha":
                view.setAlpha(((Number) value).floatValue());
                return;
            case "enabled":
                view.setEnabled(TemplateExpression.isTrue(value));
                return;
            case "padding":
            case "padding-left":
            case "padding-top":
            case "padding-right":
            case "padding-bottom":
                // Any padding key recomputes all four sides from the shorthand and the side keys
                // together.
                int[] p = sides(style, "padding", scope);
                view.setPadding(p[0], p[1], p[2], p[3]);
                return;
            case "flex-direction":
                // "row" makes the LinearLayout horizontal; any other value makes it vertical.
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setOrientation("row".equals(value) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                }
                return;
            case "align-items":
            case "justify-content":
                // justify-content sets gravity on the main axis and align-items on the cross axis:
                // in a column, align-items center with justify-content end gives CENTER_HORIZONTAL
                // | BOTTOM.
                if (view instanceof LinearLayout) {
                    boolean row = "row".equals(value(style.get("flex-direction"), scope));
                    Object items = value(style.get("align-items"), scope);
                    Object justify = value(style.get("justify-content"), scope);
                    ((LinearLayout) view).setGravity(gravity(items, !row) | gravity(justify, row));
                }
                return;
            case "image":
                // The value names a drawable resource in the app's package.
                if (view instanceof ImageView && value instanceof String) {
                    Context context = view.getContext();
                    ((ImageView) view).setImageResource(context.getResources().getIdentifier((String) value, "drawable", context.getPackageName()));
                }
                return;
            case "show-scrollbar":
                if (view instanceof MistScrollView) {
                    ((MistScrollView) view).showIndicator(TemplateExpression.isTrue(value));
                }
                return;
            default:
                // The remaining keys only matter for views based on TextView (text, button and
                // text-field); other views ignore them.
                if (view instanceof TextView) {
                    setText((TextView) view, key, value);
                }
        }
    }

    private void setText(TextView view, String key, Object value) {
        switch (key) {
            case "text":
            case "title":
                String text = value == null ? "" : String.valueOf(value);
                // The text is set only when it differs, so binding an unchanged value leaves the
                // view untouched.
                if (!TextUtils.equals(view.getText(), text)) {
                    view.setText(text);
                }
                break;
            case "color":
                view.setTextColor(Color.parseColor((String) value));
                break;
            case "font-size":
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((Number) value).floatValue());
                break;
            case "font-weight":
                view.setTypeface(Typeface.DEFAULT, "bold".equals(value) ? Typeface.BOLD : Typeface.NORMAL);
                break;
            case "alignment":
                // Horizontal alignment comes from the value; the text is always centered
                // vertically.
                view.setGravity(("center".equals(value) ? Gravity.CENTER_HORIZONTAL : "right".equals(value) ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                break;
            case "lines":
                view.setMaxLines(((Number) value).intValue());
                break;
            case "underline":
                view.setPaintFlags(TemplateExpression.isTrue(value) ? view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                break;
            case "placeholder":
                view.setHint(value == null ? "" : String.valueOf(value));
                break;
            case "placeholder-color":
                view.setHintTextColor(Color.parseColor((String) value));
                break;
            case "keyboard":
            case "secure":
                // number and phone both use the phone keypad, email adds the email variation, and
                // anything else is plain text.
                int input = "number".equals(value) || "phone".equals(value) ? InputType.TYPE_CLASS_PHONE
                        : "email".equals(value) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        : InputType.TYPE_CLASS_TEXT;
                // secure ignores the keyboard mapping: true gives a password field, false gives
                // visible-password text.
                if ("secure".equals(key)) {
                    input = TemplateExpression.isTrue(value) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }
                // The cursor position is read before setInputType and restored afterwards, clamped
                // to the text length; a negative position means no selection and is left alone.
                int selection = view.getSelectionEnd();
                view.setInputType(input);
                if (view instanceof MistTextFieldView && selection >= 0) {
                    ((MistTextFieldView) view).setSelection(Math.min(selection, view.length()));
                }
                break;
            case "return-key-type":
                // go and next map to their own IME actions; any other value gives done.
                view.setImeOptions("go".equals(value) ? EditorInfo.IME_ACTION_GO : "next".equals(value) ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
                break;
            case "max-length":
                // Replaces all of the view's input filters with a single length limit.
                view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((Number) value).intValue())});
                break;
            default:
                break;
        }
    }

    /**
     * The listeners keep the node and scope they were created with, so an event from a repeat item
     * carries that item's $item and $index.
     */
    private void wireEvents(final View view, final JSONObject node, final Map<String, Object> scope) {
        if (node.containsKey("on-tap")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatch(node.get("on-tap"), view, scope);
                }
            });
        }
        if (node.containsKey("on-change") && view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips changes made by apply, so only user edits dispatch on-change.
                    if (!binding) {
                        dispatch(node.get("on-change"), view, scope);
                    }
                }
            });
        }
    }

    /**
     * Copies maps and lists recursively and evaluates each leaf in the event's scope, so a param
     * such as "${$item.id}" arrives as the item's value; map keys become strings.
     */
    private Object params(Object raw, Map<String, Object> scope) {
        if (raw instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Object e : ((Map) raw).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                map.put(String.valueOf(entry.getKey()), params(entry.getValue(), scope));
            }
            return map;
        }
        if (raw instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List) raw) {
                list.add(params(o, scope));
            }
            return list;
        }
        return value(raw, scope);
    }

    /** Calls the controller's method that the event names with the view and the event's params. */
    private void dispatch(Object event, View view, Map<String, Object> scope) {
        // An event is either the method name or a map with action and params; a plain name passes
        // null params.
        String action = event instanceof Map ? (String) ((Map) event).get("action") : (String) event;
        Object params = event instanceof Map ? params(((Map) event).get("params"), scope) : null;
        // Without a controller or an action the event is only logged.
        if (controller == null || TextUtils.isEmpty(action)) {
            KbdLog.d("no controller for " + action);
            return;
        }
        Method method;
        try {
            // The method must be public and take (NodeEvent, Object); if no such method exists,
            // the event is logged and ignored.
            method = controller.getClass().getMethod(action, NodeEvent.class, Object.class);
        } catch (NoSuchMethodException e) {
            KbdLog.d("no method " + action + " in " + controller.getClass().getName());
            return;
        }
        try {
            method.invoke(controller, new NodeEvent(view, mistContext), params);
        } catch (InvocationTargetException e) {
            // An exception thrown by the controller method is rethrown: unchecked ones as they
            // are, others wrapped in a RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
