/*
 * Binds the left-hand category list. Each row shows the category's main name; the selected row
 * shows its indicator line and red text, and the others hide the line and use a dark text colour.
 * Selection lives in each bean's isSelect flag, so a caller must update the flags and refresh the
 * adapter for the highlight to move.
 */
package com.ui.menu3.adapter;

import androidx.core.content.ContextCompat;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ui.menu3.bean.TableCategory;

public class SortLeftAdapter extends BaseQuickAdapter<TableCategory.GeneralClassifyBean, BaseViewHolder> {

    public SortLeftAdapter() {
        super(R.layout.sort_left_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableCategory.GeneralClassifyBean item) {
        bindCategory(helper, item);
    }

    protected void bindCategory(BaseViewHolder helper, TableCategory.GeneralClassifyBean item) {
        helper.setText(R.id.tvTitle, item.getMain_name());
        // Both branches set visibility and colour, because a recycled row would otherwise keep the
        // previous item's highlight.
        if (item.isSelect()) {
            helper.setVisible(R.id.viewLine, true);
            helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(getContext(), R.color.colorRed));
        } else {
            helper.setVisible(R.id.viewLine, false);
            helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(getContext(), R.color.color333));
        }
    }
}
