/*
 * Shows a list of subjects, one row per SubjectBean, with its name and a check icon that is
 * visible only when the bean's check flag is set. OnCreateViewHolder gives each row a ViewHolder
 * inflated from item_bottom_choose, whose view fields ButterKnife fills. SpaceItemDecoration works
 * alongside the adapter: it reserves a gap under every row except the last, and paints a divider
 * into the gap above every row except the first.
 */
package com.eldatia.jsjk.app.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.utils.DisplayUtil;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class SubjectChooseAdapter extends RecyclerArrayAdapter<SubjectBean> {
    public SubjectChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SubjectBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_select)
        ImageView imgSelect;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_choose);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(SubjectBean data) {
            // The colour is set on each bind, so it overrides the layout's colour and follows the
            // current Theme.
            tvTitle.setText(data.name);

            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            // Visibility is set in both branches because holders are recycled; a holder last bound
            // to the checked subject would otherwise keep its icon.
            if (data.check) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
            imgSelect.setImageResource(R.drawable.ic_group_select);

        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private Context context;
        /**
         * Divider paint, coloured from Theme once when the decoration is built.
         */
        Paint   mPaint   = new Paint();

        public SpaceItemDecoration(Context context, int space) {
            this.space = space;
            this.context = context;
            mPaint.setAntiAlias(true);

            mPaint.setColor(Theme.instance().color(R.color.divider));
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent,  RecyclerView.State state) {
            outRect.bottom = space;
            // Every row gets a bottom gap of space except the adapter's last item, so no gap is
            // left below the list.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() -1) {
                outRect.bottom = 0;
            }else {
                outRect.bottom = space;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Draws into the gap reserved under the previous row, so the first row gets no
                // line above it. For example, with space 2 and a child top of 100, the rect spans
                // y 98 to 100. It starts 16dp right of the left padding and ends at the right
                // padding.
                if (position != 0){
                    float top  = child.getTop() - space;
                    float left = parent.getPaddingLeft() + DisplayUtil.dip2px(context,16);
                    float bottom = child.getTop();
                    float right = parent.getWidth() - parent.getPaddingRight();
                    c.drawRect(left,top,right,bottom,mPaint);
                }


            }
        }
    }

}
