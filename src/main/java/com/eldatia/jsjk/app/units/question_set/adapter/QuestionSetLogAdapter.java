/*
 * Feeds a grouped RecyclerView with course-log entries in one of two shapes, chosen by the first
 * entry's group flag. In the flat shape, one header-less group lists every entry. In the grouped
 * shape, each entry with group 1 is a header whose own child list shows only while expanded.
 * Binding draws each row unlocked or locked from isOwn and the item's is_free, and clicks reach
 * the listener only on unlocked rows. addAll stores the list without redrawing, while expand,
 * collapse and both refresh methods change state and then notify the adapter.
 */
package com.eldatia.jsjk.app.units.question_set.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductSourceBean;
import com.eldatia.jsjk.app.utils.DisplayUtil;
import com.eldatia.jsjk.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetLogAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Receives row and operate-icon clicks; while it is null every click is ignored.
     */
    private OnItemOperateListener onItemOperateListener;

    private Context context;
    private ArrayList<ProductSourceBean> mGroups;
    /**
     * When true every row is drawn unlocked with play icons; when false only items whose is_free
     * equals 1 are unlocked. It is changed through refresh(boolean).
     */
    private boolean  isOwn;
    public QuestionSetLogAdapter(Context context,boolean isOwn) {
        super(context);
        this.context = context;
        this.isOwn = isOwn;
    }

    /**
     * Keeps the caller's list itself and triggers no redraw, so later edits to that list appear on
     * the next bind and the caller must notify the adapter.
     */
    public void addAll(ArrayList<ProductSourceBean> groups) {
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list shows no groups at all.
        if(mGroups == null || mGroups.size()<=0)
            return 0;
        // Ungrouped data is shown as a single group holding every item
        return mGroups.get(0).group==0?1:mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Grouped entries count their children only while expanded, and a null child list counts
        // as zero. Any other entry stands for the flat group and returns the whole list size, so
        // five flat entries give one group of five rows.
        if(mGroups.get(groupPosition).group == 1){
            if (!isExpand(groupPosition)) {
                return 0;
            }
            List<ProductSourceBean> list = mGroups.get(groupPosition).child;
            return list == null ? 0 : list.size();
        }
        else
            return mGroups.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Only grouped entries get a header row with the name and arrow; the flat group has none.
        if(mGroups.get(groupPosition).group == 1)
            return true;
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_course_log_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_course_log;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ProductSourceBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_label, group.name);

        // The arrow follows the isExpand flag stored on the bean, so it changes only when
        // expandGroup or collapseGroup redraws the header.
        if (group.isExpand) {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_desc_arrow_down);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_desc_arrow_right);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, int groupPosition, int childPosition) {
        ProductSourceBean child;
        // Grouped rows come from the group's child list, while in the flat shape the child
        // position indexes the top-level list directly.
        if(mGroups.get(groupPosition).group == 1)
            child = mGroups.get(groupPosition).child.get(childPosition);
        else
            child = mGroups.get(childPosition);

        holder.setText(com.baijiayun.live.ui.R.id.tv_name, child.name);
        holder.setText(R.id.tv_record, (child.buildDesc(isOwn)) );
        holder.setVisible(R.id.tv_record,TextUtils.isEmpty(child.buildDesc(false))?View.GONE:View.VISIBLE);


        // Owned content hides the lock overlay on every row. Otherwise is_free equal to 1 unlocks
        // the item, and any other value shows the overlay and lock icons.
        if(isOwn){
            holder.setVisible(R.id.lock_background,View.GONE);
            showOwn(child,holder);
        }else {
            holder.setVisible(R.id.lock_background,child.is_free==1?View.GONE:View.VISIBLE);
            if(child.is_free==1){
                showOwn(child,holder);
            }else {
                showLock(child,holder);
            }
        }

        // Listeners are set again on every bind, so a recycled holder always calls back with the
        // item it now shows. The overlay's visibility, read at click time, serves as the lock
        // check.
        holder.itemView.setOnClickListener(view -> {
            if(onItemOperateListener!=null) {
                if (holder.get(R.id.lock_background).getVisibility()==View.GONE)
                        onItemOperateListener.onItemClick(child);
            }
        });
        holder.get(R.id.iv_operate).setOnClickListener(view -> {
            if(onItemOperateListener!=null) {
                if (holder.get(R.id.lock_background).getVisibility()==View.GONE)
                    onItemOperateListener.onItemButtonClick(child);
            }
        });

    }

    /**
     * Rebuilds each item's record text with the filter, then redraws every row. In the flat shape
     * this covers top-level entries, and in the grouped shape each child. Groups with an empty
     * or null child list are skipped, and no list at all redraws nothing.
     */
    public void refresh(String filter) {
        // The null check sits in the loop condition, so a missing list goes straight to the
        // redraw.
        for (int i = 0 ; mGroups != null && i < mGroups.size() ; i++){
            // Any group value other than 1 is treated as a flat entry and rebuilt in place.
            if(mGroups.get(i).group!=1){
                mGroups.get(i).buildRecord(filter,mGroups.get(i));
            }else{
                List<ProductSourceBean> childrens = mGroups.get(i).child;
                if(childrens == null || childrens.size()<=0)
                    continue;
                for (int j =0 ; j< childrens.size() ; j ++){
                    childrens.get(j).buildRecord(filter,childrens.get(j));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Switches between owned and locked rendering; binding reads isOwn, so the redraw updates
     * overlays, icons and operate widths.
     */
    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;
        notifyDataSetChanged();
    }

    /**
     * Sets the operate icon width to 23dp when owned and 51dp otherwise, converted to pixels by
     * DisplayUtil, then picks the type and operate icons by content type.
     */
    private void showOwn(ProductSourceBean sourceBean,BaseViewHolder holder){
        int opratorWidht=isOwn?DisplayUtil.dip2px(context, 23):DisplayUtil.dip2px(context, 51);
        holder.get(R.id.iv_operate).getLayoutParams().width=opratorWidht;
        // vod, voice and live get a trial icon when not owned and a play icon when owned, while
        // practice and exam always get the do icon. A type outside these six sets no bitmaps, so a
        // recycled row keeps its previous icons.
        switch (sourceBean.type){
            case "vod":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_high_definition));
                if(!isOwn)
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_play));
                else
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
                break;
            case "voice":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_home_sp_audio));
                if(!isOwn)
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_listen));
                else
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
                break;
            case "live":
                holder.setImageBitmap(R.id.iv_type_icon, Theme.instance().icon(R.drawable.ic_course_live));
                if(!isOwn)
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_try_play));
                else
                    holder.setImageBitmap(R.id.iv_operate, Theme.instance().icon(R.drawable.ic_course_log_play));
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

    /**
     * Locked rows always use the 23dp width and the lock icon, so only the type icon varies with
     * content type. Unknown types leave both bitmaps as they were.
     */
    private void showLock(ProductSourceBean sourceBean,BaseViewHolder holder){
        int opratorWidht=DisplayUtil.dip2px(context, 23);
        holder.get(R.id.iv_operate).getLayoutParams().width=opratorWidht;
        switch (sourceBean.type){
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


    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand;
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying because getChildrenCount reads it to decide how many
        // child rows exist.
        mGroups.get(groupPosition).isExpand = true;
        // Animated expansion announces inserted children for that group; otherwise the whole
        // adapter is redrawn.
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
        mGroups.get(groupPosition).isExpand = false;
        // Animated collapse announces removal of the group's children; otherwise the whole adapter
        // is redrawn.
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * Both callbacks fire only for unlocked rows: onItemClick for the row itself, and
     * onItemButtonClick for the operate icon.
     */
    public interface OnItemOperateListener {
        void onItemClick(ProductSourceBean child);

        void onItemButtonClick(ProductSourceBean child);
    }
}
