// Stand-in for androidtagview (co.lujun.androidtagview), which no registry serves.
// One tag: a clickable, rounded TextView.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /**
         * Never called in this stub, which has no dragging or cross icon.
         */
        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#666666"));
        setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(14 * dp);
        setBackground(background);
    }
}
