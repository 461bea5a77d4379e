/*
 * Rows are drawn from the LineButton list; updateItemTips changes a button's tips flag in place
 * and redraws only the rows it touched.
 */
package com.eldatia.jsjk.app.units.user_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.user_center.viewmodel.UserCenterViewModel.LineButton;
import com.eldatia.jsjk.app.utils.ImageLoad;

/** The user centre's line buttons: icon, name and a dot when the button has news (updateItemTips). */
public class UserCenterLineButtonAdapter extends RecyclerArrayAdapter<LineButton> {
    public UserCenterLineButtonAdapter(Context context) {
        super(context);
    }

    /**
     * Every button whose key matches gets the flag and a redraw, so duplicate keys all change, and
     * no match changes nothing. TextUtils.equals also treats two nulls as equal.
     */
    public void updateItemTips(String key, boolean show) {
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(getItem(i).key, key)) {
                getItem(i).tips = show;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<LineButton>(parent, R.layout.item_home_line_button) {
            @Override
            public void setData(LineButton data) {
                ImageLoad.load(getContext(), itemView.findViewById(R.id.iv_line_icon), data.icon);
                ((TextView) itemView.findViewById(R.id.tv_line_name)).setText(data.name);
                // The dot is gone, not just invisible, when tips is false.
                itemView.findViewById(R.id.view_line_tips).setVisibility(data.tips ? View.VISIBLE : View.GONE);
            }
        };
    }
}
