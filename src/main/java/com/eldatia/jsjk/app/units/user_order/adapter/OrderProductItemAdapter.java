/*
 * Shows an order's products in a recycler list. Each Product becomes one row built from
 * item_order_product; ButterKnife binds the row's views in the holder constructor, and setData
 * fills them. A row hides its cover when there is no image URL and hides its tag when there is no
 * type.
 */
package com.eldatia.jsjk.app.units.user_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.units.user_order.model.OrderListBean;
import com.eldatia.jsjk.app.utils.ImageLoad;

public class OrderProductItemAdapter extends RecyclerArrayAdapter<OrderListBean.Product> {

    public OrderProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<OrderListBean.Product> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(com.eldatia.jsjk.app.R.id.tv_tag)
        SuperButton tvTag;

        public ViewHolder(ViewGroup parent) {
            super(parent, com.eldatia.jsjk.app.R.layout.item_order_product);
            // Binding needs itemView, which exists only once super has been given the parent and
            // layout id, so this line must follow the super call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(OrderListBean.Product data) {
            // The image load runs even when img is empty; the next line then hides the view, so an
            // empty URL leaves nothing visible.
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            ivCover.setVisibility(TextUtils.isEmpty(data.img) ? View.GONE : View.VISIBLE);
            tvName.setText(data.name);
            // Visibility is set on every bind because holders are recycled; without it, a row with
            // no type could still show a tag from an earlier item.
            tvTag.setVisibility(TextUtils.isEmpty(data.type) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.type);
        }
    }

}
