/*
 * Lists a package's products as compact rows of tag, name and price, using item_package_product.
 * The holder binds its views and applies theme colours once in its constructor. setData only fills
 * in data, so the colours stay fixed as rows are recycled. No click handling or image loading is
 * set up here.
 */
package com.eldatia.jsjk.app.units.stores_product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

public class PackageProductItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public PackageProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(com.eldatia.jsjk.app.R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(com.eldatia.jsjk.app.R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(ViewGroup parent) {
            super(parent, com.eldatia.jsjk.app.R.layout.item_package_product);
            ButterKnife.bind(this, itemView);
            // The tag chip gets a primary-based fill from getTranColor with factor 0.1, and full
            // primary text below; the price uses the secondary colour.
            tvTag.setShapeSolidColor(ThemeShapeUtils.getTranColor(com.eldatia.jsjk.app.R.color.primary, 0.1f)).setUseShape();
            tvTag.setTextColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            // Hides the tag chip for a null or empty tag; setText still runs, so a recycled row
            // never keeps an older tag.
            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);
            tvName.setText(data.name);
            // The price text comes from the shared DataStructureHelper formatter, the same one the
            // store list and cart rows use.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
        }
    }
}
