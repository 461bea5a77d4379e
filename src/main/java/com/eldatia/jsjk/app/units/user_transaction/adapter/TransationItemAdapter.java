/*
 * Shows a transaction's contents in one recycler that mixes two kinds of item.
 * TransactionViewModel.Product items render as product rows, and every other item renders as a
 * bill row that expects a TransactionViewModel.BillInfo. getViewType picks the type for each
 * position and OnCreateViewHolder maps that type to a holder. Bill rows whose type is "coupon"
 * show an arrow and, when tapped, call the OnCouponUseListener that the host sets on the adapter.
 */
package com.eldatia.jsjk.app.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.user_transaction.viewmodel.TransactionViewModel;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.ImageLoad;

public class TransationItemAdapter extends RecyclerArrayAdapter<Object> {

    public TransationItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof TransactionViewModel.Product) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets a bill holder.
        if (viewType == 0) {
            return new ViewHolder(parent);
        } else {
            return new BillViewHolder(parent);
        }
    }

    class ViewHolder extends BaseViewHolder<TransactionViewModel.Product> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(com.baijiayun.live.ui.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_number)
        TextView tvNumber;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_transation_product);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TransactionViewModel.Product data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // The load is attempted even for an empty img, but the view is then hidden, so no
            // empty frame is shown.
            ivCover.setVisibility(TextUtils.isEmpty(data.img) ? View.GONE:View.VISIBLE);
            tvName.setText(data.label);
            // The amount is passed through buildStoresPrice of the context's DataStructureHelper
            // rather than shown as it arrives.
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.amount));
            // The count is prefixed with "x", so a number of 3 shows as "x3".
            tvNumber.setText("x" + data.number);
        }
    }

    class BillViewHolder extends BaseViewHolder<TransactionViewModel.BillInfo> {

        @BindView(com.baijiayun.live.ui.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        public BillViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_transation_bill);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TransactionViewModel.BillInfo data) {
            tvName.setText(data.text);
            tvAmount.setText(data.amount);
            // TextUtils.equals accepts null, so a bill with no type is treated as not a coupon and
            // its arrow is hidden.
            ivArrow.setVisibility(TextUtils.equals(data.type, "coupon") ? View.VISIBLE : View.GONE);

            // Each bind replaces the click listener left from the holder's previous item.
            // Visibility is read at tap time, so only coupon rows react, and a tap does nothing
            // while no listener is set.
            itemView.setOnClickListener(view -> {
                if (onCouponUseListener != null && ivArrow.getVisibility() == View.VISIBLE) {
                    onCouponUseListener.couponUse();
                }
            });
        }
    }

    // ==== 对外回调 ===========================
    public interface OnCouponUseListener {
        void couponUse();
    }

    /**
     * The listener is read when a row is tapped, not when it is bound, so setting it after rows
     * are shown still takes effect.
     */
    public OnCouponUseListener onCouponUseListener;

    public void setOnCouponUseListener(OnCouponUseListener onCouponUseListener) {
        this.onCouponUseListener = onCouponUseListener;
    }
}
