/*
 * Lists the cached videos of one downloaded course, one VCacheBean per row, showing its name, time
 * and size. Rows use item_course_download_item. Each holder applies themed icons once at creation.
 * On every bind it fills the text and sends taps on the row body and on the delete circle to the
 * adapter's one OnItemOperateListener, with the data position.
 */
package com.eldatia.jsjk.app.units.mydownload.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.download.model.VCacheBean;
import com.eldatia.jsjk.app.units.home.blocks.Course;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

public class DownloadCourseItemAdapter extends RecyclerArrayAdapter<VCacheBean> {

    public DownloadCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.linear_parent)
        LinearLayout linearParent;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;

        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;

        @BindView(R.id.btn_delete)
        ImageView btnDelete;

        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        Course.TeacherAvatarAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download_item);
            ButterKnife.bind(this, itemView);

            // The play icon, the delete circle background and the delete icon come from the theme
            // and do not depend on the item, so they are set once per holder rather than on each
            // bind.
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));

            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));

            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }

        @Override
        public void setData(VCacheBean bean) {
            tvName.setText(bean.name);
            // Time and size are shown as stored, separated by four spaces; a null value prints as
            // "null" through string concatenation.
            tvDesc.setText(bean.time + "    " + bean.size);
            linearParent.setOnClickListener(view -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onItemClick(getDataPosition());
                }
            });
            // A remove tap is taken on imgDeleteBg, the themed circle behind the delete icon.
            imgDeleteBg.setOnClickListener(view -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });

        }
    }

    /**
     * Null until set, and taps are ignored meanwhile. The bound lambdas read this field when
     * clicked, so replacing it also affects rows already bound.
     */
    private OnItemOperateListener onItemOperateListener;

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    public interface OnItemOperateListener {
        void onItemClick(int position);

        void onRemoveClick(int position);
    }
}
