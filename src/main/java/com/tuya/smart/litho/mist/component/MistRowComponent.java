/*
 * Turns a Mist row description into a Litho Row. The static create methods build the component and
 * its Builder, and Builder.child collects child builders and finished child components in two
 * separate lists. On each layout pass, onCreateLayout starts a fresh Row builder. It applies the
 * class style, then the inline style, then the transition key, and then adds the collected
 * children. All child builders are added before all child components.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

public class MistRowComponent extends MistContainerComponent {

    /**
     * Builder.init sets this, but onCreateLayout replaces it with a fresh builder on every layout
     * pass, so it holds the builder of the latest pass.
     */
    private Row.Builder mBuilder;

    /**
     * Created on the first Builder.child(Component.Builder) call and null until then. Items are
     * kept in call order.
     */
    private List<Component.Builder> mChildrenBuilder;

    /**
     * Created on the first Builder.child(Component) call and null until then, so an empty row
     * leaves both lists null.
     */
    private List<Component> mChildrenComponent;

    public MistRowComponent(MistComponentContext context) {
        super(context);
        // Storing the Litho context here lets initBuilder run from Builder.init before any layout
        // pass has supplied a context.
        this.mComponentContext = context.componentContext;
    }

    @Override
    public Row.Builder create(MistComponentContext context) {
        super.create(context);
        return Row.create(context.componentContext);
    }

    @Override
    protected Component onCreateLayout(final ComponentContext mComponentContext) {
        // Replaced with the context Litho passes in, so initBuilder on the next line builds the
        // Row against the current layout context.
        this.mComponentContext = mComponentContext;
        this.mBuilder = initBuilder();
        if (mClassStyle != null) {
            // The class style is parsed into the builder first, and the inline style is filled
            // into the same builder afterwards.
            getAttributeParser("style").parse("style", mClassStyle, mBuilder);
        }

        if (mStyle != null) {
            styleFillBuilder(mStyle, mBuilder);
        }
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }
        // Builder children go in before component children, whatever order child was called in.
        // For example, child(componentA) followed by child(builderB) gives the row order B, A.
        if (mChildrenBuilder != null && !mChildrenBuilder.isEmpty()) {
            for (Component.Builder builder : mChildrenBuilder) {
                mBuilder.child(builder);
            }
        }

        if (mChildrenComponent != null && !mChildrenComponent.isEmpty()) {
            for (Component component : mChildrenComponent) {
                mBuilder.child(component);
            }
        }
        return mBuilder.build();
    }

    @Override
    protected Row.Builder initBuilder() {
        return Row.create(mComponentContext);
    }

    public static MistRowComponent.Builder create(MistComponentContext context, ExpressionContext expressionContext) {
        // Defaults both the data index and the visible index to 0.
        return MistRowComponent.create(0, 0, context, expressionContext);
    }

    public static MistRowComponent.Builder create(int dataIndex, int visibleIndex,
                                                  MistComponentContext context, ExpressionContext expressionContext) {
        Builder builder = new Builder();
        MistRowComponent component = new MistRowComponent(context);
        // The component must exist before init, because the Builder override reads it back as
        // mistComponent to give it an initial Row builder.
        builder.init(context.componentContext, dataIndex, visibleIndex, component, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistRowComponent> {

        @Override
        protected void init(ComponentContext context, int dataIdx, int idx,
                            MistRowComponent component, ExpressionContext expressionContext) {
            super.init(context, dataIdx, idx, component, expressionContext);
            ((MistRowComponent) mistComponent).mBuilder = mistComponent.initBuilder();
        }

        public void child(Component.Builder builder) {
            if (((MistRowComponent) mistComponent).mChildrenBuilder == null) {
                ((MistRowComponent) mistComponent).mChildrenBuilder = new ArrayList<>();
            }
            ((MistRowComponent) mistComponent).mChildrenBuilder.add(builder);
        }

        public void child(Component component) {
            if (((MistRowComponent) mistComponent).mChildrenComponent == null) {
                ((MistRowComponent) mistComponent).mChildrenComponent = new ArrayList<>();
            }
            ((MistRowComponent) mistComponent).mChildrenComponent.add(component);
        }
    }

}
