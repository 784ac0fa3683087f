/*
 * Binds each goods entry to the home item layout and supports paged loading through
 * LoadMoreModule. The list calls convert for each bound holder, and convert passes straight to
 * bindItem, so a subclass that overrides bindItem replaces the whole binding. bindItem fills an
 * optional rank badge, the picture, a title led by a shop-type icon, sales, coupon, end price,
 * struck-through original price and an optional commission block.
 */
package com.ui.menu1.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu1.bean.GoodsItem;

public class HomeAdapter extends BaseQuickAdapter<GoodsItem.ListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Turns on rank badges for the first three rows; only the one-argument constructor sets it,
     * otherwise it stays false.
     */
    private boolean showHotRank;

    public HomeAdapter(boolean showHotRank) {
        super(R.layout.home_adapter_item);
        this.showHotRank = showHotRank;
    }

    public HomeAdapter() {
        super(R.layout.home_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, GoodsItem.ListBean item) {
        if (showHotRank) {
            // Positions 0, 1 and 2 get the first, second and third badge; position 3 or later
            // hides it, which also clears a badge left on a reused holder.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                helper.setGone(R.id.ivHotIcon, false);
                helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_first_3x);
            } else if (layoutPosition == 1) {
                helper.setGone(R.id.ivHotIcon, false);
                helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_second_3x);
            } else if (layoutPosition == 2) {
                helper.setGone(R.id.ivHotIcon, false);
                helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_third_3x);
            } else {
                helper.setGone(R.id.ivHotIcon, true);
            }
        } else {
            helper.setGone(R.id.ivHotIcon, true);
        }

        ImageLoader.loadWithPlaceholder(item.getItempic(),
                helper.getView(R.id.ivGoodIcon), R.mipmap.main_icon_img_default);

        TextView itemTitle = helper.getView(R.id.tvTitle);
        // The six-character placeholder "[icon]" is covered by the ImageSpan below over characters
        // 0 to 6, so it draws as the shop icon, and the following space separates the icon from
        // the title.
        String text = "[icon] " + item.getItemtitle();
        SpannableString ss = new SpannableString(text);
        Drawable drawable = null;
        // Shop types B, C, P and J each pick an icon; any other value, null included, leaves
        // drawable null, and the plain title is then shown without the placeholder.
        if ("B".equals(item.getShoptype())) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_tianmao);
        } else if ("C".equals(item.getShoptype())) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_taobao);
        } else if ("P".equals(item.getShoptype())) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pinduoduo);
        } else if ("J".equals(item.getShoptype())) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_jd);
        }

        if (drawable == null) {
            itemTitle.setText(item.getItemtitle());
        } else {
            // An ImageSpan draws its drawable within the drawable's bounds; here the icon keeps
            // its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemTitle.setText(ss);
        }

        // Monthly sales are shown as the raw count between a label and a unit suffix.
        helper.setText(R.id.tvSale, "月售 : "+ item.getItemsale() + "件");
        helper.setText(R.id.tvCouponMoney, item.getCouponmoney() + "元券");
        final String itemEndPrice = item.getItemendprice();
        // The price is split so the integer part and the decimals can be shown in separate views.
        // For example "19.90" shows as "19." and "90", while "20" shows as "20" and "". An empty
        // or null price empties both views, so a recycled holder shows no earlier price.
        if (!StringUtils.isEmpty(itemEndPrice)) {
            String[] splitPrice = itemEndPrice.split("\\.");
            if (splitPrice.length >= 2) {
                helper.setText(R.id.tvEndPriceBefore, splitPrice[0] + ".");
                helper.setText(R.id.tvEndPriceAfter, splitPrice[1]);
            }else {
                helper.setText(R.id.tvEndPriceBefore, itemEndPrice);
                helper.setText(R.id.tvEndPriceAfter, "");
            }
        } else {
            helper.setText(R.id.tvEndPriceBefore, "");
            helper.setText(R.id.tvEndPriceAfter, "");
        }

        TextView tvPrice = helper.getView(R.id.tvPrice);
        tvPrice.setText(item.getItemprice());
        //中划线
        tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The commission block shows only when tkmoneyShow is 1, and its amount is split on the
        // decimal point like the end price, so "3.5" fills "3." and "5", while "3" fills "3" and
        // an empty decimal part.
        if (item.getTkmoneyShow() == 1) {
            final String tkmoney = item.getTkmoney();
            if (!StringUtils.isEmpty(tkmoney)) {
                String[] splitPrice = tkmoney.split("\\.");
                if (splitPrice.length >= 2) {
                    helper.setText(R.id.tvTkmoneyBefor, splitPrice[0] + ".");
                    helper.setText(R.id.tvTkmoneyAfter, splitPrice[1]);
                } else {
                    helper.setText(R.id.tvTkmoneyBefor, tkmoney);
                    helper.setText(R.id.tvTkmoneyAfter, "");
                }
            }
            helper.setGone(R.id.llTkMoney, false);
        }else {
            helper.setGone(R.id.llTkMoney, true);

        }
    }
}
