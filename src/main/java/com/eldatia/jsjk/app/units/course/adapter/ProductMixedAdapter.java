/*
 * Shows MixedUserBean rows, each with an avatar, a nickname, a tip saying how many more people are
 * needed, and a join button. The group size set through setAllNumber is passed to need() on each
 * row to work out the shortfall, so it should be set before rows bind. Button taps report the
 * row's data position through mItemClickListener.
 */
package com.eldatia.jsjk.app.units.course.adapter;

import android.content.Context;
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
import com.eldatia.jsjk.app.model.MixedUserBean;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.StringUtils;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class ProductMixedAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    /**
     * The total group size, which need() uses to work out how many people are still missing.
     */
    private int all;
    /**
     * When true, join buttons are hidden on rows bound afterwards.
     */
    private boolean mixed;

    public ProductMixedAdapter(Context context) {
        super(context);
    }

    public void setAllNumber(int all) {
        this.all = all;
    }

    public int getAllNumber() {
        return all;
    }

    public boolean isMixed() {
        return mixed;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductMixedAdapter.ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MixedUserBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_times)
        TextView tvTimes;
        @BindView(R.id.btn_confirm)
        SuperButton btnConfirm;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_mixed);
            ButterKnife.bind(this, itemView);

            // The button is tinted from the theme, using primary when idle and primaryDark when
            // pressed.
            btnConfirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).
                    setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape();
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivCover, data.portrait);
            tvUserName.setText(data.nickname);
            // Colors the characters from index 2 to 2 plus the number of digits, which is the
            // count right after the two-character prefix. For example, need 3 gives range 2..3 and
            // colors "3".
            tvTips.setText(StringUtils.changeColor("还差" + data.need(all) + "人拼成", 2,
                    2 + (data.need(all) + "").length(), Theme.instance().color(R.color.secondary)));

            btnConfirm.setVisibility(mixed ? View.GONE : View.VISIBLE);

            // Row taps are given an empty listener, so only the button reports clicks.
            itemView.setOnClickListener(v -> {

            });
            // Reports this row's data position to the adapter's item click listener, if one is
            // set.
            btnConfirm.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
