/*
 * Lists store products in a RecyclerArrayAdapter, one row per ProductBean, using the
 * item_blocks_physical_goods_line layout. OnCreateViewHolder creates a holder that binds its views
 * with ButterKnife and tints the price once. setData then fills the cover, tag, name, summary,
 * purchase count and a price string built by DataStructureHelper. SpaceItemDecoration casts the
 * RecyclerView's adapter to RecyclerArrayAdapter to read its count, so it needs such an adapter.
 */
package com.eldatia.jsjk.app.units.stores.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class StoresItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public StoresItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides start at space; the position check below then decides the bottom
            // alone.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            // Only the last item keeps a bottom gap. For example, with space 10 and 5 items,
            // position 4 gets bottom 10 and positions 0–3 get 0, so rows are separated by their
            // top gap only.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(com.eldatia.jsjk.app.R.id.iv_cover)
        ImageView ivCover;
        @BindView(com.eldatia.jsjk.app.R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(com.eldatia.jsjk.app.R.id.tv_desc)
        TextView tvDesc;
        @BindView(com.eldatia.jsjk.app.R.id.tv_price)
        TextView tvPrice;
        @BindView(com.eldatia.jsjk.app.R.id.tv_buy_number)
        TextView tvBuyNumber;

        public ViewHolder(ViewGroup parent) {
            super(parent, com.eldatia.jsjk.app.R.layout.item_blocks_physical_goods_line);
            ButterKnife.bind(this, itemView);
            // Coloured once per holder, because the theme colour does not change from row to row.
            tvPrice.setTextColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // Hides the tag chip for a null or empty tag; the text is still set, so a recycled row
            // never shows an older tag.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            // A null, empty or "0" count clears the text, so a recycled row keeps no earlier
            // product's count. Otherwise, for example, "12" shows as "12人已购买".
            if (TextUtils.isEmpty(data.view_number) || TextUtils.equals("0", data.view_number)) {
                tvBuyNumber.setText("");
            } else {
                tvBuyNumber.setText(data.view_number + "人已购买");
            }
            tvName.setText(data.name);
            tvDesc.setText(data.summary);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
        }
    }
}
