/*
 * Lists downloaded courses in a RecyclerView, one ProductBean per row, with its image, its name
 * and a summary of its cached videos. Each holder is bound with Butter Knife to
 * item_course_download. setData fills the row and wires the row body and its delete area to the
 * one OnItemOperateListener held by the adapter. The listener receives only a data position, so
 * the screen that owns the adapter decides what opening or removing a course means.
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
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.units.download.model.VCacheBean;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.StringUtils;

public class DownloadCourseAdapter extends RecyclerArrayAdapter<ProductBean> {

    public DownloadCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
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

        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProductBean bean) {
            ImageLoad.loadRound(getContext(), ivIco, bean.img);
            tvName.setText(bean.name);
            // Adds up the sizes of cached videos given in megabytes. A size of "12.5M" adds 12.5,
            // while other suffixes or unparseable numbers add nothing. cacheVideos must be
            // non-null or the loop throws.
            Double tempSize = 0d;
            for (VCacheBean b : bean.cacheVideos) {
                if (b.size.endsWith("M")) {
                    try {
                        tempSize += Double.parseDouble(b.size.replace("M", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A zero total, from no videos or no megabyte sizes, shows only the video count.
            // Videos of 10M and 2.5M show a count of 2 and a total of 12.5M, formatted by
            // double2String.
            if (tempSize == 0) {
                tvDesc.setText("已缓存" + bean.cacheVideos.size() + "个视频");
            } else {
                tvDesc.setText("已缓存" + bean.cacheVideos.size() + "个视频    共" + StringUtils.double2String(tempSize) + "M");
            }
            // Listeners are set again on every bind and read the field at click time, so a
            // listener set later still gets clicks. The position sent is getDataPosition when the
            // tap happens.
            linearParent.setOnClickListener(view -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onItemClick(getDataPosition());
                }
            });
            flDelete.setOnClickListener(view -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Null until setOnItemOperateListener is called; taps are ignored meanwhile.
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
