/*
 * Feeds a grouped RecyclerView with course items in one of two shapes, chosen by the group flag of
 * the first entry. When that flag is 0 the whole list appears as a single group whose children are
 * the list entries. Otherwise each entry is a collapsible section whose header toggles its own
 * child list. Child rows show a type icon and an action icon, add a lock overlay when the course
 * is neither owned nor free, highlight the focused item, and pass clicks to OnItemOperateListener.
 * addAll must be called before the adapter binds, because most overrides read mGroups without a
 * null check.
 */
package com.eldatia.jsjk.app.units.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductSourceBean;
import com.eldatia.jsjk.app.utils.DisplayUtil;
import com.eldatia.jsjk.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class CourseLogAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list, held by reference. The group flag of element 0 decides between flat mode
     * and sectioned mode for every method below.
     */
    private ArrayList<ProductSourceBean> mGroups;
    private Context context;

    /**
     * Whether the user owns the course. When true, every row is unlocked and the action icons
     * switch from the "try" variants to the full ones.
     */
    private boolean isOwn;
    /**
     * focusId and focusType together identify the item that is currently open. That row is drawn
     * in the primary color, and clicks on it are ignored.
     */
    private String focusId;
    private String focusType;
    private OnItemOperateListener onItemOperateListener;

    public CourseLogAdapter(Context context, boolean isOwn, String focusId, String focusType) {
        super(context);
        this.context = context;
        this.isOwn = isOwn;
        this.focusId = focusId;
        this.focusType = focusType;
    }

    /**
     * Rebinds every row after ownership changes, because both lock state and icons depend on
     * isOwn.
     */
    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;
        notifyDataSetChanged();
    }

    /**
     * Passes fetchTime and the item itself to buildRecord on each leaf item. In flat mode those
     * are the top-level entries; in sectioned mode they are each section's children, so every
     * child list must be non-null. An empty or null list causes no update and no notify.
     */
    public void refreshCount(String fetchTime) {
        if (mGroups != null && mGroups.size() > 0) {
            if (mGroups.get(0).group == 0) {
                for (int i = 0; i < mGroups.size(); i++) {
                    mGroups.get(i).buildRecord(fetchTime, mGroups.get(i));
                }
            } else {
                for (int i = 0; i < mGroups.size(); i++) {
                    for (int j = 0; j < mGroups.get(i).child.size(); j++) {
                        mGroups.get(i).child.get(j).buildRecord(fetchTime, mGroups.get(i).child.get(j));
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the list without calling notify, so the caller has to refresh the adapter afterwards.
     */
    public void addAll(ArrayList<ProductSourceBean> data) {
        mGroups = data;
    }

    @Override
    public int getGroupCount() {
        if (mGroups != null && mGroups.size() > 0) {
            // In flat mode the whole list is one group; for example, five entries with group 0
            // give 1 group holding 5 children.
            if (mGroups.get(0).group == 0) {
                return 1;
            }
        }
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section has no visible children while it is collapsed, which is how expand and
        // collapse take effect.
        if (mGroups.get(groupPosition).group == 1) {
            if (!isExpand(groupPosition)) {
                return 0;
            }
            List<ProductSourceBean> child = mGroups.get(groupPosition).child;
            return child == null ? 0 : child.size();
        } else {
            // Flat mode: the single group at position 0 lists every top-level entry.
            return mGroups.size();
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Only sections in sectioned mode get a header with a name and an arrow; flat mode has
        // none.
        return mGroups.get(groupPosition).group == 1;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // The last group always gets a footer, and other groups get one only when they are not
        // sections. With three sections, only section 2 gets a footer; in flat mode, group 0 gets
        // one.
        if (!(groupPosition == mGroups.size() - 1)) {
            return mGroups.get(groupPosition).group != 1;
        }
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_course_log_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.footer_course_log;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_course_log;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ProductSourceBean bean = mGroups.get(groupPosition);
        holder.setText(R.id.tv_label, bean.name);
        // The arrow points down when the section is expanded and right when it is collapsed.
        if (bean.isExpand) {
            holder.setImageResource(R.id.iv_desc_arrow, R.drawable.ic_desc_arrow_down);
        } else {
            holder.setImageResource(R.id.iv_desc_arrow, R.drawable.ic_desc_arrow_right);
        }
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand;
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * isExpand must be set before notifying, because getChildrenCount reads it to size the group.
     * With animate set, only this group's children are inserted; otherwise the whole list
     * refreshes.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).isExpand = true;
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition, boolean animate) {
        // Clears isExpand first, so getChildrenCount returns 0 for the group before its children
        // are removed or the list is refreshed.
        mGroups.get(groupPosition).isExpand = false;
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ProductSourceBean bean;
        // In sectioned mode the item is a child of its section; in flat mode childPosition indexes
        // the top-level list directly.
        if (mGroups.get(groupPosition).group == 1) {
            bean = mGroups.get(groupPosition).child.get(childPosition);
        } else {
            bean = mGroups.get(childPosition);
        }
        holder.setText(R.id.tv_name, bean.name);

        if (TextUtils.equals(focusId, bean.no) && TextUtils.equals(focusType, bean.type)) {
            holder.setTextColor(R.id.tv_name, Theme.instance().color(R.color.primary));
        } else {
            holder.setTextColor(R.id.tv_name, Theme.instance().color(R.color.lightDark));
        }
        holder.setText(R.id.tv_name_sub, bean.buildDesc(isOwn));
        // The subtitle text depends on isOwn, but whether it is shown depends only on whether
        // buildDesc(false) is empty.
        holder.setVisible(R.id.tv_name_sub, TextUtils.isEmpty(bean.buildDesc(false)) ? View.GONE : View.VISIBLE);

        // When the course is not owned, items with is_free == 1 are still unlocked and drawn like
        // owned ones, and all other items get the lock overlay and lock icons.
        if (isOwn) {
            holder.setVisible(R.id.lock_background, View.GONE);
            showOwn(bean, holder);
        } else {
            holder.setVisible(R.id.lock_background, bean.is_free == 1 ? View.GONE : View.VISIBLE);
            if (bean.is_free == 1) {
                showOwn(bean, holder);
            } else {
                showLock(bean, holder);
            }
        }
        // Live items react only in status "1" or "3", and a null live_status skips this check.
        // After that, the click goes through only if a listener is set, the lock overlay is hidden
        // and the row is not the focused item.
        holder.itemView.setOnClickListener(v -> {
            if (bean.live_status != null) {
                if (!bean.live_status.equals("1") && !bean.live_status.equals("3"))
                    return;
            }
            if (onItemOperateListener != null && holder.get(R.id.lock_background).getVisibility() == View.GONE) {
                if (TextUtils.equals(focusId, bean.no) && TextUtils.equals(focusType, bean.type)) {
                    return;
                }
                onItemOperateListener.onItemClick(bean);
            }

        });
        // The action icon uses the same gating as the row, but it reports to onItemButtonClick.
        holder.get(R.id.iv_operate).setOnClickListener(v -> {
            if (bean.live_status != null) {
                if (!bean.live_status.equals("1") && !bean.live_status.equals("3"))
                    return;
            }
            if (onItemOperateListener != null && holder.get(R.id.lock_background).getVisibility() == View.GONE) {
                if (TextUtils.equals(focusId, bean.no) && TextUtils.equals(focusType, bean.type)) {
                    return;
                }
                onItemOperateListener.onItemButtonClick(bean);
            }
        });
    }

    private void showOwn(ProductSourceBean bean, BaseViewHolder holder) {
        // The default action width is 25dp when owned and 61dp for a free item that is not owned.
        // Owned live items replace this width according to their status.
        int width = isOwn ? DisplayUtil.dip2px(context, 25f) : DisplayUtil.dip2px(context, 61f);
        ImageView image = holder.get(R.id.iv_operate);
        // A recycled row drops the live animation that its last item may have started.
        Glide.with(context).clear(image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = width;

        // Types other than the six listed set no icons here.
        switch (bean.type) {
            case "vod":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_high_definition));
                if (!isOwn) {
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_play));
                } else {
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
                }
                break;
            case "voice":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_home_sp_audio));
                if (!isOwn) {
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_listen));
                } else {
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
                }
                break;
            case "live":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_live));
                if (!isOwn) {
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_play));
                } else {
                    // An owned live item's status picks both the badge and its width: "0" gives
                    // 60.65dp, "2" gives 61dp, "1" gives an animated GIF at 75dp, and "3" gives
                    // 61.65dp.
                    if (bean.live_status.equals("0")) {
                        params.width = DisplayUtil.dip2px(context, 60.65f);
                        holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_vod_finish));
                    } else if (bean.live_status.equals("2")) {
                        params.width = DisplayUtil.dip2px(context, 61f);
                        holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_vod_not_start));
                    } else if (bean.live_status.equals("1")) {//直播中
                        params.width = DisplayUtil.dip2px(context, 75f);
                        // The GIF is loaded by Glide into the same ImageView, which is why showOwn
                        // and showLock clear Glide on that view first.
                        Glide.with(context).asGif().load(R.drawable.ic_vod_live).into(image);
                    } else if (bean.live_status.equals("3")) {//回放
                        params.width = DisplayUtil.dip2px(context, 61.65f);
                        holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_play_back));
                    }
                }
                break;
            case "practice":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_question));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_do));
                break;
            case "exam":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_exam));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_do));
                break;
            case "ebook":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_doc));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
                break;
        }
    }

    private void showLock(ProductSourceBean bean, BaseViewHolder holder) {
        // Every locked row uses a fixed 23dp lock icon in the action slot, whatever its type or
        // live status.
        int width = DisplayUtil.dip2px(context, 23f);
        ImageView image = holder.get(R.id.iv_operate);
        // A recycled row drops the live animation that its last item may have started.
        Glide.with(context).clear(image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = width;

        // Only the type icon depends on the item type; the action icon is always the lock.
        switch (bean.type) {
            case "vod":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_high_definition));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
            case "voice":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_home_sp_audio));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
            case "live":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_live));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
            case "practice":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_question));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
            case "exam":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_exam));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
            case "ebook":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_doc));
                holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_lock));
                break;
        }
    }

    /**
     * The footer layout shows no item data, so nothing is bound here.
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * onItemClick receives row taps and onItemButtonClick receives taps on the action icon. Both
     * fire only after the gating in onBindChildViewHolder.
     */
    public interface OnItemOperateListener {
        void onItemClick(ProductSourceBean data);

        void onItemButtonClick(ProductSourceBean data);
    }

}
