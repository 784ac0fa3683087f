// Stand-in for BottomBarLayout (com.chaychan.library), which no registry serves.
// One tab: icon over title, showing the selected or normal icon and title colour, made by its Builder.
package com.chaychan.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Unlike the library's BottomBarItem, this stub has no unread count, message dot or badge text; it
 * shows only an icon over a title.
 */
public class BottomBarItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final Builder style;

    /**
     * Only the Builder can make an item here, whereas the library's item can also be inflated from
     * XML attributes.
     */
    private BottomBarItem(Builder style) {
        super(style.context);
        this.style = style;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, style.itemPadding, 0, style.itemPadding);
        if (style.openTouchBg && style.touchDrawable != null) setBackground(style.touchDrawable);
        iconView = new ImageView(style.context);
        LayoutParams iconParams = new LayoutParams(style.iconWidth, style.iconHeight);
        addView(iconView, iconParams);
        textView = new TextView(style.context);
        textView.setText(style.title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.titleTextSize);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setStatus(false);
    }

    public TextView getTextView() {
        return textView;
    }

    void setStatus(boolean selected) {
        iconView.setImageDrawable(selected ? style.selectedIcon : style.normalIcon);
        textView.setTextColor(ContextCompat.getColor(style.context, selected ? style.titleSelectedColor : style.titleNormalColor));
    }

    public static class Builder {
        private final Context context;
        private int titleTextSize = 12;
        private int titleNormalColor = android.R.color.darker_gray;
        private int titleSelectedColor = android.R.color.black;
        private boolean openTouchBg;
        private Drawable touchDrawable;
        private int iconWidth = LayoutParams.WRAP_CONTENT;
        private int iconHeight = LayoutParams.WRAP_CONTENT;
        private int itemPadding;
        private Drawable normalIcon;
        private Drawable selectedIcon;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleTextSize(int titleTextSizeSp) {
            titleTextSize = titleTextSizeSp;
            return this;
        }

        public Builder titleNormalColor(int titleNormalColorRes) {
            titleNormalColor = titleNormalColorRes;
            return this;
        }

        public Builder titleSelectedColor(int titleSelectedColorRes) {
            titleSelectedColor = titleSelectedColorRes;
            return this;
        }

        public Builder openTouchBg(boolean openTouchBg) {
            this.openTouchBg = openTouchBg;
            return this;
        }

        public Builder touchDrawable(Drawable touchDrawable) {
            this.touchDrawable = touchDrawable;
            return this;
        }

        public Builder iconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public Builder iconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public BottomBarItem create(Drawable normalIcon, Drawable selectedIcon, String title) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.title = title;
            return new BottomBarItem(this);
        }
    }
}
