/*
 * A focusable, clickable TextView styled as one menu row with 20sp text. setVisible switches
 * between VISIBLE and GONE, so a hidden row takes no space. ItemClickCallback turns a click into a
 * no-argument onItemClick call.
 */
package com.ixsatix.okscreen.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 菜单中的一行：标题即文字，点击交给 ItemClickCallback
 */
public class MenuItemLayout extends TextView {

    public MenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Padding is given in raw pixels, not dp, so its size on screen varies with density.
        setPadding(32, 24, 32, 24);
        setFocusable(true);
        setClickable(true);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 菜单项点击回调，设置为该行的 OnClickListener
     */
    public static abstract class ItemClickCallback implements View.OnClickListener {

        public abstract void onItemClick();

        @Override
        public void onClick(View v) {
            onItemClick();
        }
    }
}
