/*
 * Turns a template's layout tree into a Litho component tree by recursive descent. Each node in
 * parseTemplate first pushes its "vars" into a shared ExpressionContext, picks a component class
 * from its "type" (or a row, column or base component when the type is unmapped), applies class
 * styles and then its own attributes, and recurses into "children", expanding "repeat" by pushing
 * _index_ and _item_ for each pass. One ExpressionContext serves the whole walk, so each variable
 * a node pushes is popped before that node returns normally, keeping sibling and parent scopes
 * intact.
 */
package com.tuya.smart.litho.mist;

import android.text.TextUtils;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.widget.HorizontalScroll;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.MistButtonComponent;
import com.tuya.smart.litho.mist.component.MistColumnComponent;
import com.tuya.smart.litho.mist.component.MistComponent;
import com.tuya.smart.litho.mist.component.MistEditTextComponent;
import com.tuya.smart.litho.mist.component.MistImageComponent;
import com.tuya.smart.litho.mist.component.MistRecyclerComponent;
import com.tuya.smart.litho.mist.component.MistRowComponent;
import com.tuya.smart.litho.mist.component.MistTextComponent;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.IParseNodeStyle;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.flex.MistTemplateModelImpl;
import com.tuya.smart.litho.mist.template.TemplateElement;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.template.TemplateObjectArray;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class MistComponentBuilder {


    /**
     * Maps the five template "type" strings that have dedicated components; any other type,
     * including "scroll" or an empty type, falls through to the row, column or base MistComponent
     * path in parseTemplate.
     */
    static HashMap<String, Class<? extends MistComponent>> sComponentClassMap =
            new HashMap<String, Class<? extends MistComponent>>() {{
                put("text", MistTextComponent.class);
                put("button", MistButtonComponent.class);
                put("image", MistImageComponent.class);
                put("textfield", MistEditTextComponent.class);
                put("recycler", MistRecyclerComponent.class);
            }};

    /**
     * A null ExpressionContext is replaced by an empty one, so templates without bound data can
     * still be built.
     */
    public static Component fromTemplateComponent(MistComponentContext mistContext,
                                                  TemplateModel templateModel, ExpressionContext expressionContext) {
        if (expressionContext == null) {
            expressionContext = new ExpressionContext();
        }
        return componentBuild(mistContext, templateModel, expressionContext);
    }

    /**
     * 解析构建模板组件
     * see {@link #fromTemplateComponent(MistComponentContext, TemplateModel, ExpressionContext)}
     *
     * @param mistContext       MistComponentContext
     * @param templateModel     TemplateModel
     * @param expressionContext 表达式上下文
     * @return 构建的组件
     */
    public static Component componentBuild(MistComponentContext mistContext,
                                           TemplateModel templateModel, ExpressionContext expressionContext) {
        // The cast requires a MistTemplateModelImpl; its layout tree and its separate style table
        // are handed to the recursive parser.
        MistTemplateModelImpl mistTemplateModel = (MistTemplateModelImpl) templateModel;
        return parseTemplate(mistTemplateModel.getTemplateLayout(),
                mistTemplateModel.getTemplateStyle(), mistContext, expressionContext);
    }


    /**
     * 递归解析模板，创建及构建组件 - 这是一个递归实现
     *
     * @param layout            当前层级结构
     * @param styles            模板样式数据
     * @param mMistRootContext  上下文
     * @param expressionContext 表达式上下文
     * @return 构建的组件
     */
    public static Component parseTemplate(TemplateObject layout, TemplateObject styles, MistComponentContext mMistRootContext,
                                          ExpressionContext expressionContext) {

        // Vars are pushed one by one as they are computed, so a later var can refer to an earlier
        // one; "vars" may be one object or an array of objects, and every key is recorded so
        // popVars can remove it on each normal exit.
        TemplateElement vars = (TemplateElement) layout.getValueAt("vars");
        List<String> keyList = new ArrayList<>();
        if (vars != null && !vars.isEmpty()) {
            if (vars instanceof TemplateObject) {
                Set<Map.Entry<String, Object>> entries = ((TemplateObject) vars).entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    expressionContext.pushVariableWithKey(entry.getKey(),
                            TemplateExpressionUtil.computeExpression(entry.getValue(), expressionContext));
                    keyList.add(entry.getKey());
                }
            } else if (vars instanceof TemplateObjectArray) {
                TemplateObjectArray varsArr = (TemplateObjectArray) vars;
                for (Object varsObj : varsArr) {
                    Set<Map.Entry<String, Object>> entries = ((TemplateObject) varsObj).entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        expressionContext.pushVariableWithKey(entry.getKey(),
                                TemplateExpressionUtil.computeExpression(entry.getValue(), expressionContext));
                        keyList.add(entry.getKey());
                    }
                }
            }
        }

        Object nodeType = layout.getValueAt("type");
        Object children = layout.getValueAt("children");
        Object style = layout.getValueAt("style");
        Object animation = layout.getValueAt("animation");
        boolean hasAnimation = animation != null && animation instanceof TemplateObject;

        // Direction comes from style.direction and defaults to "horizontal" when style is absent
        // or the value is empty; it decides row versus column for container nodes and the recycler
        // orientation.
        String item_direction;
        if (style != null) {
            item_direction = (String) ((TemplateObject) style).getValueAt("direction");
            if (TextUtils.isEmpty(item_direction)) {
                item_direction = "horizontal";
            }
        } else {
            item_direction = "horizontal";
        }
        // A type given as an expression is computed first, so data can choose the component kind;
        // a missing type becomes the empty string and maps to no class.
        if (nodeType instanceof ExpressionNode) {
            nodeType = ((ExpressionNode) nodeType).compute(expressionContext).value;
        } else if (nodeType == null) {
            nodeType = "";
        }
        String type = (String) nodeType;
        Class<? extends MistComponent> componentClass = TextUtils.isEmpty(type) ? null : sComponentClassMap.get(type);
        MistComponent holder = null;
        Component.Builder componentBuilder = null;
        boolean isRecyclerComponent = false;

        // Unmapped types choose by shape: a node with children becomes a column when direction is
        // "vertical" and a row otherwise, and a leaf becomes the base MistComponent. For example,
        // type "scroll" with children and no direction yields a MistRowComponent.
        if (componentClass == null) {
            if (children != null) {
                if (TextUtils.equals("vertical", item_direction)) {
                    componentClass = MistColumnComponent.class;
                } else {
                    componentClass = MistRowComponent.class;
                }
            } else {
                componentClass = MistComponent.class;
            }

            try {
                // Only this branch creates a holder instance; it is used later for class styles
                // and, when the builder does not implement IParseNodeStyle, for per-attribute
                // parsers.
                holder = componentClass.getConstructor(MistComponentContext.class).newInstance(mMistRootContext);
                if (componentClass == MistColumnComponent.class) {
                    componentBuilder = MistColumnComponent.create(mMistRootContext, expressionContext);
                } else if (componentClass == MistRowComponent.class) {
                    componentBuilder = MistRowComponent.create(mMistRootContext, expressionContext);
                } else {
                    componentBuilder = holder.create(mMistRootContext);
                }

            } catch (Throwable e) {
                throw new RuntimeException(
                        "Error occur while create DisplayNode instance, type=" + type, e);
            }
        } else {
            try {
                // The recycler starts with an empty item list because its items come later from
                // the children through builderItemData; other mapped classes are created through a
                // static create(MistComponentContext, ExpressionContext) found by reflection.
                if (componentClass == MistRecyclerComponent.class) {
                    componentBuilder = MistRecyclerComponent.create(mMistRootContext, new ArrayList<>());
                    isRecyclerComponent = true;
                } else {
                    Method createMethod = componentClass.getMethod("create", MistComponentContext.class, ExpressionContext.class);
                    componentBuilder = (Component.Builder) createMethod.invoke(null, mMistRootContext, expressionContext);
                }
            } catch (Throwable e) {
                throw new RuntimeException(
                        "Error occur while create DisplayNode instance, type=" + type, e);
            }

        }
        // Class styles come from the template-level style table by the node's "class" value, which
        // may be one name or a list of names applied in list order, and are applied before the
        // node's own attributes below.
        if (styles != null && !styles.isEmpty()) {
            //styles支持独立于顶层定义
            Object classObject = layout.getValueAt("class");
            if (classObject instanceof String && styles.containsKey(classObject)) {
                TemplateObject classStyle = (TemplateObject) styles.getValueAt((String) classObject);
                if (holder != null) {
                    holder.parseNodeStyle(classStyle, componentBuilder);
                } else if (componentBuilder instanceof IParseNodeStyle) {
                    ((IParseNodeStyle) componentBuilder).parseNodeClass(classStyle);
                }
            } else if (classObject instanceof List) {
                List<String> classNames = (List<String>) classObject;
                for (String clazzName : classNames) {
                    TemplateObject classStyle = (TemplateObject) styles.getValueAt(clazzName);
                    if (holder != null) {
                        holder.parseNodeStyle(classStyle, componentBuilder);
                    } else if (componentBuilder instanceof IParseNodeStyle) {
                        ((IParseNodeStyle) componentBuilder).parseNodeClass(classStyle);
                    }
                }
            }
        }
        // Builders implementing IParseNodeStyle handle visibility and the whole node map
        // themselves; returning null for a gone node makes the parent add nothing, and vars are
        // popped first because this early return skips the cleanup at the end.
        boolean isNodeStyle = componentBuilder instanceof IParseNodeStyle;
        if (isNodeStyle) {
            if (((IParseNodeStyle) componentBuilder).isNodeGone(layout)) {
                popVars(expressionContext, keyList);
                return null;
            }
            ((IParseNodeStyle) componentBuilder).parseNodeStyle(layout);
        } else {
            // Otherwise each layout entry goes to the holder's parser for that key: a "gone" entry
            // that computes to Boolean true drops the node, other gone values fall through,
            // skipped parsers avoid computing the value, and keys with no parser are computed but
            // ignored.
            Set<Map.Entry<String, Object>> layoutEntrySets = layout.entrySet();
            for (Map.Entry<String, Object> entry : layoutEntrySets) {

                String attr = entry.getKey();
                if (TextUtils.equals("gone", attr)) {
                    Object gone = TemplateExpressionUtil.computeExpression(entry.getValue(), expressionContext);
                    if (gone instanceof Boolean && (Boolean) gone) {
                        popVars(expressionContext, keyList);
                        return null;
                    }
                }
                ComponentAttributeParser attributeParser = holder.getAttributeParser(attr);
                if (attributeParser instanceof ComponentAttributeParser.SkippedAttributeParser) {
                    continue;
                }
                Object value = TemplateExpressionUtil.computeExpression(entry.getValue(), expressionContext);
                if (attributeParser != null) {
                    attributeParser.parse(attr, value, componentBuilder);
                }
            }
        }

        // Animation is applied only through IParseNodeStyle; other builders ignore the "animation"
        // entry.
        if (hasAnimation && isNodeStyle) {
            ((IParseNodeStyle) componentBuilder).parseNodeAnimation((TemplateObject) animation);
        }

        if (children != null) {
            TemplateObjectArray childrenObjArr = (TemplateObjectArray) children;
            for (int i = 0; i < childrenObjArr.size(); i++) {
                Component childComponent;
                TemplateObject childObj = (TemplateObject) childrenObjArr.get(i);

                boolean containRepeat = childObj.containsKey("repeat");
                List<?> repeatList = null;
                int repeatCount = 1;

                // A number gives a plain count, while an array, list or Java array gives one pass
                // per element; a computed non-null scalar gives one pass with it as the item, and
                // a null value or null result gives zero passes, dropping the child. Example:
                // repeat ["a","b"] gives repeatCount 2.
                if (containRepeat) {
                    Object repeatObj = childObj.getValueAt("repeat");
                    if (repeatObj instanceof Number) {
                        repeatCount = ((Number) repeatObj).intValue();
                    } else if (repeatObj instanceof TemplateObjectArray) {
                        repeatList = (List<?>) repeatObj;
                        repeatCount = repeatList.size();
                    } else if (repeatObj instanceof ExpressionNode) {
                        Value repeatValue = ((ExpressionNode) repeatObj).compute(expressionContext);
                        if (repeatValue != null) {
                            if (repeatValue.value instanceof Number) {
                                repeatCount = ((Number) repeatValue.value).intValue();
                            } else if (repeatValue.value instanceof List) {
                                repeatList = (List<?>) repeatValue.value;
                                repeatCount = repeatList.size();
                            } else if (repeatValue.value != null && repeatValue.value.getClass().isArray()) {
                                repeatList = Arrays.asList((Object[]) repeatValue.value);
                                repeatCount = repeatList.size();
                            } else if (repeatValue.value != null) {
                                repeatList = Collections.singletonList(repeatValue.value);
                                repeatCount = 1;
                            } else {
                                repeatCount = 0;
                            }
                        } else {
                            repeatCount = 0;
                        }
                    }
                }
                //设置context
                List<ExpressionContext> itemExpressionContexts = new ArrayList<>();
                childComponent = null;
                // Each pass pushes _index_ and _item_ for the child's expressions and pops both
                // afterwards, so nested repeats shadow and then restore outer loop variables. For
                // repeat 3 the child is parsed three times with _index_ 0, 1, 2 and _item_ null;
                // without repeat it is parsed once and nothing is pushed.
                for (int j = 0; j < repeatCount; j++) {
                    if (containRepeat) {
                        expressionContext.pushVariableWithKey("_index_", j);
                        expressionContext.pushVariableWithKey("_item_",
                                repeatList != null ? TemplateExpressionUtil.computeExpression(repeatList.get(j), expressionContext) : null);
                        if (isRecyclerComponent) {
                            // The recycler parses no child here; it keeps a clone of the context
                            // per pass, taken while _index_ and _item_ are still pushed, so each
                            // item keeps its own values.
                            itemExpressionContexts.add(expressionContext.clone());
                        }
                    }
                    if (!isRecyclerComponent)
                        childComponent = parseTemplate(childObj, styles, mMistRootContext, expressionContext);
                    if (containRepeat) {
                        expressionContext.popVariableWithKey("_index_");
                        expressionContext.popVariableWithKey("_item_");
                    }
                    //recycler不直接添加子组件
                    if (childComponent != null && !isRecyclerComponent) {
                        // Any builder other than a row builder is cast to a column builder here.
                        if (componentBuilder instanceof MistRowComponent.Builder) {
                            ((MistRowComponent.Builder) componentBuilder).child(childComponent);
                        } else {
                            ((MistColumnComponent.Builder) componentBuilder).child(childComponent);
                        }
                    }
                }
                // The recycler receives the child template, the style table and one context per
                // repeat pass, and builds its items from them itself.
                if (isRecyclerComponent) {
                    MistRecyclerComponent.Builder builder = (MistRecyclerComponent.Builder) componentBuilder;
                    // 1 = vertical, 0 = horizontal
                    builder.direction(TextUtils.equals("vertical", item_direction) ? 1 : 0)
                            .builderItemData(childObj, styles, itemExpressionContexts);
                }
            }
        }
        // A "scroll" node has no mapped class, so it was built as a row or column above; a row
        // becomes the content of a HorizontalScroll and anything else is nested in a plain Column.
        if (TextUtils.equals("scroll", type)) {
            if (!isRecyclerComponent) {
                if (componentBuilder instanceof MistRowComponent.Builder) {
                    componentBuilder = HorizontalScroll.create(mMistRootContext.componentContext).contentProps(componentBuilder);
                } else {
                    componentBuilder = Column.create(mMistRootContext.componentContext).child(componentBuilder);
                }
            }
        }
        // Vars are popped only after build, so they stayed visible while the node and all its
        // children were parsed.
        Component component = componentBuilder.build();
        popVars(expressionContext, keyList);
        return component;
    }

    /**
     * Pops in reverse push order so a key declared twice, or one shadowing an outer variable, is
     * unwound newest first.
     */
    private static void popVars(ExpressionContext expressionContext, List<String> keyList) {
        for (int i = keyList.size() - 1; i >= 0; i--) {
            expressionContext.popVariableWithKey(keyList.get(i));
        }
    }

}
