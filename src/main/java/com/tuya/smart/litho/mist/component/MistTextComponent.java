/*
 * Builds Litho Text components from Mist style data. The constructor registers
 * TextComponentStyleParser under the "style" key. That parser maps each style attribute name to a
 * small parser that sets one property on a Text.Builder. onCreateLayout starts from a default text
 * builder, applies the class style and then the inline style, sets the transition key if one
 * exists, and logs how long setup took. The lookup-based parsers fall back to a default value when
 * they meet an unknown attribute value.
 */
package com.tuya.smart.litho.mist.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.TouchEvent;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.BackgroundUtil;
import com.tuya.smart.litho.mist.util.FlexParseUtil;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.MistFontManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MistTextComponent extends MistComponent {

    private static final int UNSET = Integer.MAX_VALUE;

    private Text.Builder mBuilder;

    public MistTextComponent(MistComponentContext context) {
        super(context);
        // Adds the text-specific attribute parsers alongside the base ones for the "style" key, so
        // text, font, color and line attributes in style data reach a Text.Builder.
        appendExtensionAttributeParser("style", new TextComponentStyleParser());
    }

    @Override
    protected Component onCreateLayout(final ComponentContext mComponentContext) {
        this.mComponentContext = mComponentContext;
        // The start time feeds the debug log before build. It measures builder setup in
        // milliseconds together with the current thread id.
        long start = System.currentTimeMillis();
        // Marks the component clean at the start of the pass, before the builder is rebuilt from
        // style data.
        this.isDirty = false;
        this.mBuilder = (Text.Builder) initBuilder();
        if (mClassStyle != null) {
            getAttributeParser("style").parse("style", mClassStyle, mBuilder);
        }

        if (mStyle != null) {
            styleFillBuilder(mStyle, mBuilder);
        }

        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }
        L.d("MISTLITHO_PARSE", "text builder time:" + (System.currentTimeMillis() - start) + "currentThreadID:" + Thread.currentThread().getId());
        return mBuilder.build();
    }

    @Override
    public Component.Builder initBuilder() {
        // Gives the defaults that any style attribute may override: 14dip text, vertical centering
        // and truncation at the end.
        return Text.create(mComponentContext)
                .textSizeDip(14)
                .verticalGravity(VerticalGravity.CENTER)
                .ellipsize(TextUtils.TruncateAt.END);
    }

    public static MistTextComponent.Builder create(MistComponentContext context, ExpressionContext expressionContext) {
        // Defaults both the data index and the visible index to 0.
        return MistTextComponent.create(0, 0, context, expressionContext);
    }

    public static MistTextComponent.Builder create(int dataIndex, int visibleIndex, MistComponentContext context, ExpressionContext expressionContext) {
        Builder builder = new Builder();
        MistTextComponent component = new MistTextComponent(context);
        builder.init(context.componentContext, dataIndex, visibleIndex, component, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistTextComponent> {

        @Override
        protected void init(ComponentContext context, int dataIdx, int idx,
                            MistTextComponent component, ExpressionContext expressionContext) {
            super.init(context, dataIdx, idx, component, expressionContext);
            ((MistTextComponent) mistComponent).mBuilder = (Text.Builder) mistComponent.initBuilder();
        }

    }

    /**
     * The dispatcher returned here answers false for every event. Its switch has only a default
     * branch, so no touch action gets different handling.
     */
    public static class DefaultTouchEvent implements HasEventDispatcher {

        @Override
        public EventDispatcher getEventDispatcher() {
            return new EventDispatcher() {
                @Override
                public Object dispatchOnEvent(EventHandler eventHandler, Object o) {
                    if (o instanceof TouchEvent) {
                        TouchEvent event = (TouchEvent) o;
                        switch (event.motionEvent.getAction()) {
                            default:
                                break;
                        }
                    }
                    return false;
                }
            };
        }
    }

    public static class TextAttributeParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // Starts empty, so a map holding neither key, or holding an empty string, sets the
            // text to "" and attaches no click handler.
            String result = "";
            if (obj instanceof Map) {
                TemplateObject templateObject = (TemplateObject) obj;
                String text = null;
                // "active" wins over "highlighted" when both keys are present. Only a non-empty
                // value of the chosen key gets resource lookup and a click handler.
                if (templateObject.containsKey("active")) {
                    text = (String) templateObject.getValueAt("active");
                } else if (templateObject.containsKey("highlighted")) {
                    text = (String) templateObject.getValueAt("highlighted");
                }
                if (!TextUtils.isEmpty(text)) {
                    result = getRawString(text, application);
                    // The handler uses id 3 with a single parameter "3" and dispatches through
                    // DefaultClickEventDispatcher.
                    EventHandler eventHandler = new EventHandler(new DefaultClickEventDispatcher(), 3, new Object[]{"3"});
                    builder.clickHandler(eventHandler);
                }
            } else {
                // A null value becomes "". Any other value is turned into a string, so numbers are
                // displayed as their decimal text.
                result = getRawString(obj == null ? "" : String.valueOf(obj), application);
            }
            builder.text(String.valueOf(result));
        }

        private String getRawString(String obj, Context context) {
            String result = obj;
            if (obj.startsWith("@string/")) {
                Resources resources = context.getResources();
                try {
                    int resId = resources.getIdentifier(obj.replace("@string/", ""), "string", context.getPackageName());
                    // getIdentifier returns 0 when no resource matches, so an unknown name keeps
                    // the literal "@string/..." text. A thrown error is logged and also keeps the
                    // input.
                    if (resId > 0) {
                        result = resources.getString(resId);
                    }
                } catch (Throwable t) {
                    KbdLog.e("error occur while get string resource : " + obj, t);
                }
            }
            return result;
        }
    }

    public static class FontSizeAttributeParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // A Number is used as dip directly. Otherwise the value is cast to String and parsed,
            // with 17 passed as the fallback argument.
            builder.textSizeDip(obj instanceof Number ? ((Number) obj).floatValue() : FlexParseUtil.parseFloat((String) obj, 17));
        }
    }

    public static class TextComponentStyleParser extends BaseComponentStyleParser {
        public TextComponentStyleParser() {
            // Each key is the style attribute name that the base style parser dispatches to the
            // parser registered with it.
            appendExtensionAttributeParser("text", new TextAttributeParser());
            appendExtensionAttributeParser("html-text", new HtmlAttributeParser());
            appendExtensionAttributeParser("font-size", new FontSizeAttributeParser());
            appendExtensionAttributeParser("font-style", new FontStyleParser());
            appendExtensionAttributeParser("font-name", new FontNameParser());
            appendExtensionAttributeParser("color", new ColorAttributeParser());
            appendExtensionAttributeParser("alignment", new AlignmentParser());
            appendExtensionAttributeParser("vertical-alignment", new VerticalAlignmentParser());
            appendExtensionAttributeParser("ellipsize-mode", new EllipsizeModeParser());
            appendExtensionAttributeParser("line-spacing", new LineSpacingParser());
            appendExtensionAttributeParser("lines", new LinesParser());
        }
    }

    static class AlignmentParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, Layout.Alignment> sAlignmentMap = new HashMap<String, Layout.Alignment>() {
            {
                put("left", Layout.Alignment.ALIGN_NORMAL);
                put("center", Layout.Alignment.ALIGN_CENTER);
                put("right", Layout.Alignment.ALIGN_OPPOSITE);
            }
        };

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // Any value not in the map, including non-strings, falls back to ALIGN_NORMAL, the
            // same value "left" gives.
            builder.textAlignment(sAlignmentMap.containsKey(obj) ? sAlignmentMap.get(obj) : Layout.Alignment.ALIGN_NORMAL);
        }
    }

    static class VerticalAlignmentParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, VerticalGravity> sVerticalAlignmentMap = new HashMap<String, VerticalGravity>() {
            {
                put("top", VerticalGravity.TOP);
                put("center", VerticalGravity.CENTER);
                put("bottom", VerticalGravity.BOTTOM);
            }
        };

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // Unknown values fall back to CENTER, which matches the default set in initBuilder.
            builder.verticalGravity(sVerticalAlignmentMap.containsKey(obj) ? sVerticalAlignmentMap.get(obj) : VerticalGravity.CENTER);
        }
    }

    static class EllipsizeModeParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, TextUtils.TruncateAt> sEllipsizeModeMap = new HashMap<String, TextUtils.TruncateAt>() {
            {
                put("head", TextUtils.TruncateAt.START);
                put("middle", TextUtils.TruncateAt.MIDDLE);
                put("tail", TextUtils.TruncateAt.END);
            }
        };

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // Any ellipsize-mode value also limits the text to one line. For example, "middle"
            // gives MIDDLE truncation with maxLines 1, and an unknown value gives END.
            builder.ellipsize(sEllipsizeModeMap.containsKey(obj) ? sEllipsizeModeMap.get(obj) : TextUtils.TruncateAt.END).maxLines(1);
        }
    }

    static class FontNameParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // The value is stringified and always requested with Typeface.NORMAL from the app
            // assets. Bold or italic comes separately from font-style through textStyle.
            builder.typeface(MistFontManager.getInstance()
                    .getTypeface(String.valueOf(obj), Typeface.NORMAL, application.getAssets()));
        }
    }

    static class FontStyleParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {
            {
                // Unknown names use Typeface.NORMAL.
                put("normal", Typeface.NORMAL);
                put("bold", Typeface.BOLD);
                put("italic", Typeface.ITALIC);
                put("bold-italic", Typeface.BOLD_ITALIC);
            }
        };

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            builder.textStyle(sFontStyleMap.containsKey(obj) ? sFontStyleMap.get(obj) : Typeface.NORMAL);
        }
    }

    static class LinesParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            int maxLines;
            // Numbers are truncated by intValue, so 2.7 becomes 2. Other values are parsed from
            // their string form with 1 as the fallback.
            if (obj instanceof Number){
                maxLines = ((Number) obj).intValue();
            } else {
                maxLines = FlexParseUtil.parseIntValue(String.valueOf(obj),1);
            }
            // Zero or a negative count means no limit. "0" maps to Integer.MAX_VALUE, while "3"
            // stays 3.
            builder.maxLines(maxLines <= 0 ? Integer.MAX_VALUE : maxLines);
        }
    }

    static class LineSpacingParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // Extra spacing between lines in dip. A non-number value is parsed from its string
            // form with 0 as the fallback.
            float lineSpacing = obj instanceof Number ? ((Number) obj).floatValue() : FlexParseUtil.parseFloat(String.valueOf(obj), 0);
            builder.extraSpacingDip(lineSpacing);
        }
    }

    static class HtmlAttributeParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // The value is cast to String, and its HTML markup is converted into styled text that
            // replaces any plain text already set.
            builder.text(Html.fromHtml((String) obj));
        }
    }

    public static class ColorAttributeParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object obj, Text.Builder builder) {
            // A map value gives one color per state key. Each key is looked up in
            // BackgroundUtil.STATE_IDS_MAP, and a key missing from that map is dropped after its
            // color is parsed. The remaining entries form the ColorStateList.
            if (obj instanceof Map) {
                Set<Map.Entry<String, Object>> stateColors = ((TemplateObject) obj).entrySet();
                List<BackgroundUtil.StateInfo> colors = new ArrayList<>();
                for (Map.Entry<String, Object> stateColor : stateColors) {
                    int[] states = BackgroundUtil.STATE_IDS_MAP.get(stateColor.getKey());
                    int color = FlexParseUtil.getHtmlColor(application, String.valueOf(stateColor.getValue()));
                    if (states != null) {
                        colors.add(new BackgroundUtil.StateInfo(states, color));
                    }
                }
                ColorStateList list = BackgroundUtil.createColorStateList(colors);
                builder.textColorStateList(list);
            } else if (obj instanceof String) {
                // A plain string sets a single color for all states, parsed by
                // FlexParseUtil.getHtmlColor.
                builder.textColor(FlexParseUtil.getHtmlColor(application, String.valueOf(obj)));
            }else {
                // Any other value type only produces a debug log of the attribute and its JSON
                // form, and leaves the text color unchanged.
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(obj));
            }
        }
    }
}
