/*
 * Contract for one tab item view. After a context is set, it exposes its root, icon, title and
 * red-point views. It offers setters for the icon, the icon and text tint, the title text or
 * resource, and the title colors as a normal/selected pair or a ColorStateList.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ITabItemUi {

    void setContext(Context context);

    View getContentView();

    void setIconDrawable(Drawable drawable);

    void setIconImageResource(int resId);

    void setIconColorFilter(int color, int textColor);

    ImageView getIconView();

    void setTitle(String title);

    void setTitle(int resId);

    void setTitleColor(int normalColor, int selectedColor);

    void setTitleColor(ColorStateList colors);

    TextView getTitleView();

    void setRedPointViewVisible(boolean show);

    View getRedPointView();
}
