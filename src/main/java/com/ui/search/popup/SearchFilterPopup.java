/*
 * Popup with two filter checkboxes, a clear control and a confirm button. Confirm turns the two
 * box states into 1 or 0 flags and hands them to a listener registered through
 * setOnFilterConfirmListener.
 */
package com.ui.search.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.SizeUtils;
import com.elnoren.common.base.BasePopup;

public class SearchFilterPopup extends BasePopup {

    private TextView clearView;//清空
    private CheckBox couponCheckBox;//仅查现金券
    private CheckBox tmallCheckBox;//仅天猫
    private Button confirmButton;//确定

    /**
     * Optional; while it is null, confirm does nothing, and confirm never dismisses the popup
     * itself.
     */
    private OnFilterConfirmListener confirmListener;

    public SearchFilterPopup(Context context) {
        super(context);
        // The popup's height follows its content while the width is fixed at 220dp.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(SizeUtils.dp2px(220));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_screen_popup;
    }

    @Override
    protected void initView() {
        clearView = contentView.findViewById(R.id.tvClear);
        couponCheckBox = contentView.findViewById(R.id.cbCoupon);
        tmallCheckBox = contentView.findViewById(R.id.cbTmall);
        confirmButton = contentView.findViewById(R.id.btnOk);
    }

    @Override
    protected void initListener() {
        clearView.setOnClickListener(this::onClearClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData() {

    }

    /**
     * Clearing only unchecks the boxes and reports nothing to the listener.
     */
    private void onClearClick(View view){
        couponCheckBox.setChecked(false);
        tmallCheckBox.setChecked(false);
    }

    private void onConfirmClick(View view){
        if (confirmListener != null){
            // Arguments go tmall first, then coupon, so tmallCheckBox checked and couponCheckBox
            // unchecked gives onFilterConfirm(1, 0).
            int tmall = tmallCheckBox.isChecked() ? 1 : 0;
            int coupon = couponCheckBox.isChecked() ? 1 : 0;
            confirmListener.onFilterConfirm(tmall, coupon);
        }
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener){
        confirmListener = listener;
    }

    /**
     * Receives each flag as 1 when its box is checked and 0 otherwise.
     */
    public interface OnFilterConfirmListener{
        void onFilterConfirm(int tmall, int coupon);
    }

}
