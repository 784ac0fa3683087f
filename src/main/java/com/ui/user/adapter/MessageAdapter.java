/*
 * Binds each Message to a user_message_item row: a circular thumbnail with a light grey
 * placeholder and a default image, then the title, description and add time as plain text. convert
 * only delegates to the protected bindMessage, so a subclass can change row binding by overriding
 * that one method, and LoadMoreModule enables the list library's load-more support.
 */
package com.ui.user.adapter;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.user.bean.Message;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> implements LoadMoreModule {

    public MessageAdapter() {
        super(R.layout.user_message_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        bindMessage(helper,item);
    }

    protected void bindMessage(BaseViewHolder holder, Message item) {
        ImageLoader.loadCircleWithPlaceholder(item.getThumb(), holder.getView(R.id.ivMessageIcon),
                R.color.colorF5F5F5, R.mipmap.main_icon_img_default);
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvDescription, item.getDescription());
        holder.setText(R.id.tvAddTime, item.getAddtime());
    }
}
