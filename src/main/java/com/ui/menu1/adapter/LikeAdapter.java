/*
 * Binds each goods entry to the recommendation item layout: a corner-shaped product picture, a
 * title led by a shop-type icon, coupon value, optional commission, end price, struck-through
 * original price and monthly sales. convert passes straight to bindItem, so a subclass that
 * overrides bindItem replaces the whole binding. Unlike HomeAdapter, it loads a sized picture
 * variant, recognizes only shop types B and C, and draws the shop icon at a fixed 10dp square.
 */
package com.ui.menu1.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu1.bean.GoodsItem;
import com.utils.ViewCornerHelper;

public class LikeAdapter extends BaseQuickAdapter<GoodsItem.ListBean, BaseViewHolder> {
    public LikeAdapter() {
        super(R.layout.like_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, GoodsItem.ListBean item) {
        ImageView ivGoodIcon = helper.getView(R.id.ivGoodIcon);

        ViewCornerHelper.setCorner(ivGoodIcon, 2, 33, 28,
                SizeUtils.dp2px(15));

        // The suffix "_200x200.jpg" is appended to the picture address, so the loader requests
        // that form of the address rather than the bare one.
        ImageLoader.loadWithPlaceholderAndFallback(item.getItempic()+"_200x200.jpg", ivGoodIcon,
                R.color.colorF5F5F5, R.mipmap.main_icon_img_default);

        TextView itemTitle = helper.getView(R.id.tvTitle);
        // The six-character placeholder "[icon]" is covered by the ImageSpan below over characters
        // 0 to 6, and the following space separates the icon from the title.
        String text = "[icon] " + item.getItemtitle();
        SpannableString ss = new SpannableString(text);
        Drawable drawable = null;
        // Only shop types B and C get an icon; any other value, null included, shows the plain
        // title without the placeholder.
        if ("B".equals(item.getShoptype())) {
            drawable = getContext().getResources().getDrawable(R.mipmap.icon_tianmao);
        } else if ("C".equals(item.getShoptype())) {
            drawable = getContext().getResources().getDrawable(R.mipmap.icon_taobao);
        }

        if (drawable == null) {
            itemTitle.setText(item.getItemtitle());
        } else {
            // The icon is drawn at a 10dp square, converted to pixels, rather than at its
            // intrinsic size.
            drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemTitle.setText(ss);
        }

        helper.setText(R.id.tvCouponMoney, item.getCouponmoney() + "元券");

        // The commission block shows only when tkmoneyShow is 1; a value such as "3.5" fills "3."
        // and "5", while "3" fills "3" and an empty decimal part.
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

        final String itemEndPrice = item.getItemendprice();
        // An empty or null end price empties the price views, so a recycled holder shows no
        // earlier price.
        if (!StringUtils.isEmpty(itemEndPrice)) {
            String[] splitPrice = itemEndPrice.split("\\.");
            if (splitPrice.length >= 2) {
                helper.setText(R.id.tvEndPriceBefor, splitPrice[0] + ".");
                helper.setText(R.id.tvEndPriceAfter, splitPrice[1]);
            }else {
                helper.setText(R.id.tvEndPriceBefor, itemEndPrice);
                helper.setText(R.id.tvEndPriceAfter, "");
            }
        } else {
            helper.setText(R.id.tvEndPriceBefor, "");
            helper.setText(R.id.tvEndPriceAfter, "");
        }
        TextView tvPrice = helper.getView(R.id.tvPrice);
        tvPrice.setText(item.getItemprice());
        //中划线
        tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Sales are shown as a bare count after the label, without the unit suffix that
        // HomeAdapter adds.
        helper.setText(R.id.tvSale, "月售:" + item.getItemsale());
    }
}
