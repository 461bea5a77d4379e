/*
 * Builds the course block of the home page. The caller first gets a holder from getViewHolder and
 * then calls bindUI with it. bindUI fills the header from u.home.main.blocks_course. It then reads
 * the product numbers listed under p.home_block.course.<subject group>, looks each one up at
 * p.product.<no>, and keeps the beans whose canShowSubject accepts the subject given to the
 * constructor. When none are kept the block is hidden and bindUI returns false. Otherwise the kept
 * courses fill a list, and tapping one routes to that course.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.model.TeacherBean;
import com.eldatia.jsjk.app.units.question_set.adapter.QuestionSetItemAdapter;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home course block: the courses listed for the user's subject group at p.home_block.course.<group>,
 * kept to those that suit the subject, drawn as course lines; a tap opens the course.
 */
public class Course {
    /**
     * Replaced by each getViewHolder call, so it points to the holder created last.
     */
    public ViewHolder viewHolder;
    private Context context;
    private String subject;

    public Course(Context context, String subject) {
        this.context = context;
        this.subject = subject;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        // Reuses the question-set block layout, which has to contain tv_title, btn_more and
        // recyclerview for the holder.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_question_set, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder) {
        JSONObject header = Pdu.dp.getJsonObject("u.home.main.blocks_course");
        holder.tvTitle.setText(JsonUtil.getJsonData(header, "label"));
        holder.btnMore.setText(JsonUtil.getJsonData(header, "right.text"));
        // The header object is captured at bind time, so the button runs the right.cmd that was
        // present at that moment.
        holder.btnMore.setOnClickListener(v -> Pdu.cmd.run(context, JsonUtil.getJsonData(header, "right.cmd")));

        List<ProductBean> items = new ArrayList<>();
        // The key ends with the profile's subject group, e.g. group g1 reads
        // p.home_block.course.g1; the list is in display order.
        JSONArray nos = Pdu.dp.getJsonArray("p.home_block.course." + Pdu.dp.get("p.user.profile.subjectgroup"));
        if (nos != null) {
            for (int i = 0; i < nos.size(); i++) {
                // Numbers with no p.product entry are skipped without a gap, so the output keeps
                // the order of the listed products that exist.
                JSONObject item = Pdu.dp.getJsonObject("p.product." + nos.get(i));
                if (item != null) {
                    // The JSONObject is written out as text and parsed back to map its fields onto
                    // ProductBean.
                    ProductBean bean = JSON.parseObject(item.toJSONString(), ProductBean.class);
                    if (bean.canShowSubject(subject)) {
                        items.add(bean);
                    }
                }
            }
        }
        if (items.isEmpty()) {
            // Hides the block's views; a false return tells the caller this block has nothing to
            // show.
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        // A new adapter and layout manager are made on every bind, so rebinding replaces the
        // earlier list rather than adding to it.
        QuestionSetItemAdapter adapter = new QuestionSetItemAdapter(context);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        adapter.addAll(items);
        // The item is looked up by position at tap time, so the course opened is whatever is in
        // that row when tapped.
        adapter.setOnItemClickListener(position -> new RouteHelper(context).forwardCourse(adapter.getItem(position)));
        return true;
    }

    /** Teacher avatars in a course line. */
    public static class TeacherAvatarAdapter extends RecyclerArrayAdapter<TeacherBean> {
        public TeacherAvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row loads the teacher's img into iv_teacher_avatar as a circle.
            return new BaseViewHolder<TeacherBean>(parent, R.layout.item_home_teacher_avatar) {
                @Override
                public void setData(TeacherBean data) {
                    ImageLoad.loadCircle(getContext(), itemView.findViewById(R.id.iv_teacher_avatar), data.img);
                }
            };
        }
    }

    /**
     * Inner rather than static, so it can only be made through a Course instance, as getViewHolder
     * does.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView btnMore;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            btnMore = itemView.findViewById(R.id.btn_more);
            recyclerView = itemView.findViewById(R.id.recyclerview);
        }
    }
}
