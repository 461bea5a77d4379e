/*
 * Builds the home screen's question-set block, a header with a title and a "more" button above a
 * vertical list of products. getViewHolder must run before bindUI, because it creates the adapter
 * that bindUI installs. bindUI reads the header config and a per-subject-group list of product
 * numbers through Pdu.dp, turns each entry it finds into a ProductBean and drops those that cannot
 * show the current subject. It returns true only when at least one product remains; otherwise it
 * hides the block and returns false.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.units.home.Home;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;
import com.eldatia.jsjk.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class QuestionSet {

    public ViewHolder viewHolder;

    private Context context;
    private String subject;

    /**
     * A new adapter is made on each getViewHolder call and handed to the list in bindUI. Later
     * steps read it back from the RecyclerView rather than from this field.
     */
    private QuestionSetItemAdapter adapter;

    public QuestionSet(Context context, String subject) {
        this.context = context;
        this.subject = subject;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        adapter = new QuestionSetItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_question_set, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder) {
        JSONObject jObj = Pdu.dp.getJsonObject("u.home.main.blocks_question_set");
        holder.tvTitle.setText(JsonUtil.getJsonData(jObj, "label"));
        holder.btnMore.setText(JsonUtil.getJsonData(jObj, "right.text"));
        // The listener captures jObj, so a click runs the command string that was configured when
        // bindUI last ran.
        holder.btnMore.setOnClickListener(v -> Pdu.cmd.run(context, JsonUtil.getJsonData(jObj, "right.cmd")));

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);

        String studyGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        // The key is built from the group value. For example, group "a" reads
        // "p.home_block.question_set.a", and a null group yields the suffix "null".
        JSONArray distribution = Pdu.dp.getJsonArray("p.home_block.question_set." + studyGroup);

        if (distribution != null && distribution.size() > 0) {
            List<ProductBean> items = new ArrayList<>();

            for (int i = 0; i < distribution.size(); i++) {
                // Each array element becomes part of a key. Entries whose product lookup returns
                // null are skipped, so items may end up shorter than distribution.
                JSONObject item = Pdu.dp.getJsonObject("p.product." + distribution.get(i));

                if (item != null) {
                    items.add(JSON.parseObject(item.toJSONString(), ProductBean.class));
                }
            }

            // Decrementing i after a removal keeps the next element from being skipped. For
            // example, removing index 1 of [A,B,C] shifts C to index 1, and i-- makes the next
            // pass check index 1 again.
            for (int i = 0; i < items.size(); i++) {  // 去掉不适合当前科目的产品
                if (!items.get(i).canShowSubject(subject)) {
                    items.remove(i);
                    i--;
                }
            }

            // This is reached when every listed product was either missing or filtered out.
            if (items.size() <= 0) {
                ViewHolderHelper.setRvVisibility(false, holder.itemView);
                return false;
            }

            ((QuestionSetItemAdapter) holder.recyclerView.getAdapter()).clear();
            ((QuestionSetItemAdapter) holder.recyclerView.getAdapter()).addAll(items);
            ((QuestionSetItemAdapter) holder.recyclerView.getAdapter()).setOnItemClickListener(position -> {
                // The item is read from the adapter at click time, so the listener sees the
                // contents left by the latest clear and addAll. The product's no is appended as
                // the query value.
                String cmd = "openUnit://question_set?no="
                        + ((QuestionSetItemAdapter) holder.recyclerView.getAdapter()).getItem(position).no;
                Pdu.cmd.run(context, cmd);
            });
            return true;
        }
        ViewHolderHelper.setRvVisibility(false, holder.itemView);
        return false;
    }

    public static class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        public QuestionSetItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(viewGroup);
        }

        class ViewHolder extends BaseViewHolder<ProductBean> {

            @BindView(R.id.tv_title)
            TextView tvTitle;

            @BindView(R.id.tv_desc)
            TextView tvDesc;

            @BindView(R.id.tv_price)
            TextView tvPrice;

            public ViewHolder (ViewGroup parent) {
                super(parent, R.layout.item_blovks_question_set);
                ButterKnife.bind(this, itemView);

                // The price colour is taken from the theme's secondary colour once per holder, not
                // on every bind.
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean data) {
                tvDesc.setText(data.summary);
                tvTitle.setText(data.name);
                // The price text comes from DataStructureHelper, which is passed a fresh Home
                // instance along with the product.
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Home(), data));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.btn_more)
        TextView btnMore;

        @BindView(R.id.recyclerview)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
