/*
 * Shows ProductBean items as course-style rows, using the item_course_line layout. Each row's
 * views are bound with ButterKnife and tinted from the theme once, when the holder is created.
 * setData then fills in the tag, name, description, prompt, price and learner count. It also
 * builds a horizontal list of teacher avatars by looking up each teacher key. SpaceItemDecoration
 * gives a two-column grid even spacing.
 */
package com.eldatia.jsjk.app.units.question_set.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.model.TeacherBean;
import com.eldatia.jsjk.app.units.course_list.Course_list;
import com.eldatia.jsjk.app.units.home.blocks.Course;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public QuestionSetItemAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same row holder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(com.baijiayun.live.ui.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;

        Course.TeacherAvatarAdapter adapter;

        /**
         * Tints the tag, prompt and price once per holder, not on each bind.
         */
        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            // An empty or null tag hides the tag button.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            // For example, view_number 35 shows as "35人学习".
            tvLearnNumber.setText(data.view_number + "人学习");
            tvName.setText(data.name);
            // A new layout manager and adapter are made on every bind. This keeps avatars from an
            // earlier item from staying in a recycled row.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(data.summary);
            tvModus.setText(data.prompt);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            // 找到老师
            if (data.teachers != null) {
                List<TeacherBean> users = new ArrayList<>();
                for (int i = 0; i < data.teachers.size(); i++) {
                    JSONObject user = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                    if (user != null)
                        users.add(JSON.parseObject(user.toJSONString(), TeacherBean.class));
                }
                adapter.addAll(users);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else
                recyclerTeacher.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Adds space on all sides. Even layout positions use half the space on the right and odd
     * positions half on the left, so two neighbours share one full gap.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For example, with space 20, position 0 gets left 20, right 10, top 20; position 1
            // gets left 10, right 20.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // 两列布局：偶数位置收窄右边距，奇数位置收窄左边距
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
            // Only the last item keeps the bottom space set above; every other item gets bottom 0
            // and relies on the next item's top space.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
