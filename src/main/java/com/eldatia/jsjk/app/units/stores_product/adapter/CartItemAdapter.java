/*
 * Shows cart lines as ProductBeans, each with a check mark, a quantity stepper, a delete area and
 * a tappable cover, and sums up the checked lines. Row actions change the bean's check and
 * buyNumber directly and call notifyDataSetChanged so every row redraws. They then report to the
 * single CartOperateListener if one is set. checkAll, isCheckAll, getChecks and total all walk the
 * adapter's current items, so they reflect the latest toggles without separate bookkeeping.
 */
package com.eldatia.jsjk.app.units.stores_product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;
import com.eldatia.jsjk.app.widget.EditQuantityView;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    /**
     * Optional: every callback site null-checks it, so rows still work without a listener.
     */
    private CartOperateListener cartOperateListener;

    public CartItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Sets every item's flag first, then refreshes once rather than once per item.
     */
    public void checkAll(boolean isCheck) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = isCheck;
        }
        notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        // An empty cart never reads as fully checked.
        if (getCount() == 0) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).check) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the checked beans themselves in adapter order, so changing them changes the
     * adapter's items.
     */
    public List<ProductBean> getChecks() {
        List<ProductBean> beans = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                beans.add(getItem(i));
            }
        }
        return beans;
    }

    /**
     * For each checked item, adds its first case_list amount times buyNumber. Unchecked items, and
     * items with a null or empty case_list, add nothing. For example, checked lines "12.5"×2 and
     * "3"×1 give 28.0. A non-numeric amount makes parseDouble throw NumberFormatException.
     */
    public double total() {
        double total = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check && getItem(i).case_list != null && getItem(i).case_list.size() > 0) {
                total += Double.parseDouble(getItem(i).case_list.get(0).amount) * getItem(i).buyNumber;
            }
        }
        return total;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_check_all)
        ImageView ivCheckAll;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.quantityView)
        EditQuantityView quantityView;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stores_cart);
            ButterKnife.bind(this, itemView);
            // Theme shapes, colours and icons are applied once per holder because they do not
            // depend on the row's data.
            tvTag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);

            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);

            tvName.setText(data.name);
            quantityView.setQuantity(data.buyNumber);
            quantityView.setCanInput(false);

            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));

            // The icon is redrawn from data.check on every bind, so the notifyDataSetChanged calls
            // below show toggled states.
            ivCheckAll.setImageBitmap(Theme.instance().icon(data.check ? R.drawable.ic_btn_select : R.drawable.ic_btn_normal));
            // Listeners are reset on each bind and capture the current bean, so a recycled row
            // acts on the item it now shows.
            ivCheckAll.setOnClickListener(v -> {
                // The flag flips before the refresh and the callback, so both see the new state.
                data.check = !data.check;
                notifyDataSetChanged();
                if (cartOperateListener != null) {
                    cartOperateListener.onCheck(data);
                }
            });
            // Only a changed quantity is written to buyNumber and redrawn. The listener is told
            // either way and receives the changed flag.
            quantityView.setOnQuantityChangedListener((changed, buyNumber) -> {
                if (changed) {
                    data.buyNumber = buyNumber;
                    notifyDataSetChanged();
                }
                if (cartOperateListener != null) {
                    cartOperateListener.onQuantityChanged(changed, data);
                }
            });
            // Deletion is only forwarded; the adapter itself does not remove the item.
            flDelete.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    cartOperateListener.onDelete(data);
                }
            });
            ivCover.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    cartOperateListener.onItemClick(data);
                }
            });
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All offsets are zero except the bottom of the last item, which gets space. For
            // example, with space 20 only the final row has 20px below it.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;

            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }


    public void setCartOperateListener(CartOperateListener cartOperateListener) {
        this.cartOperateListener = cartOperateListener;
    }

    /**
     * For onCheck and onQuantityChanged with changed true, the bean is already updated and the
     * list refreshed before the callback runs.
     */
    public interface CartOperateListener {
        /**
         * 选中状态
         */
        void onCheck(ProductBean data);

        /**
         * 删除
         */
        void onDelete(ProductBean data);

        /**
         * 数量增加或减少
         */
        void onQuantityChanged(boolean changed, ProductBean data);

        /**
         * 点击商品
         */
        void onItemClick(ProductBean data);
    }
}
