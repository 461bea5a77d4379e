/*
 * Builds the home-screen news row: a header with a title and a more button, above a vertical list
 * of news items. getViewHolder must run before bindUI, because it creates the adapter that bindUI
 * attaches. bindUI fills the header from one Pdu data object, then loads the news list from a
 * separate array, drops items not shown for this subject and fills the adapter. Each item's
 * setData chooses a cover view from img_type, and tapping an item runs a detail command built from
 * the item's id.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.NewsBean;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;

import java.util.List;

public class News {
    private Context context;
    private NewsItemAdapter adapter;
    private String subject;
    public ViewHolder viewHolder;
    public News(Context context,String subject) {
        this.context = context;
        this.subject = subject;
    }
    public ViewHolder getViewHolder(ViewGroup parent) {
        adapter = new NewsItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_news, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder) {

        //标题
        JSONObject newsJson = Pdu.dp.getJsonObject("u.home.main.blocks_news");

        // label gives the header title and right.text gives the more button's text. The button's
        // command, right.cmd, is read from the same object each time the button is tapped.
        holder.tvTitle.setText(JsonUtil.getJsonData(newsJson,"label"));//标题名称
        holder.btnMore.setText(JsonUtil.getJsonData(newsJson,"right.text"));//更多的文字
        //更多onclick
        holder.btnMore.setOnClickListener(view -> Pdu.cmd.run(context,JsonUtil.getJsonData(newsJson,"right.cmd")));

        //recyclerview init
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerArrayAdapter casts below rely on the adapter being the one attached here.
        holder.recyclerView.setAdapter(adapter);

        //content 内容数据
         JSONArray jsonArray = Pdu.dp.getJsonArray("p.home_block.news");

         //判空然后解析
        if (jsonArray != null && jsonArray.size()>0) {
            List<NewsBean> newsBeans = jsonArray.toJavaList(NewsBean.class);

            // Stepping i back after a removal re-tests the entry that slid into slot i. With
            // [hidden, hidden, shown], both hidden items are removed and only the shown one stays.
            for (int i = 0;i<newsBeans.size();i++){
                if (!newsBeans.get(i).canShowSubject(subject)){
                    newsBeans.remove(i);
                    i--;
                }
            }

            // If subject filtering leaves nothing, the row is hidden and bindUI returns false, the
            // same as when the array is missing or empty.
            if (newsBeans.size() <= 0){
                ViewHolderHelper.setRvVisibility(false,holder.itemView);
                return false;
            }

            ((RecyclerArrayAdapter) holder.recyclerView.getAdapter()).clear();
            ((RecyclerArrayAdapter) holder.recyclerView.getAdapter()).addAll(newsBeans);

            ((RecyclerArrayAdapter) holder.recyclerView.getAdapter()).setOnItemClickListener((position) -> {
                        // The item is read from the adapter rather than the local list, and its id
                        // is turned into a detail command that Pdu.cmd runs.
                        String cmd = DataStructureHelper.getInstance(context).buildNewsDetailCmd(adapter.getItem(position).id);
                        Pdu.cmd.run(context,cmd);
            });

            return true;
        }else {
            ViewHolderHelper.setRvVisibility(false,holder.itemView);
            return false;
        }
    }

    public static class NewsItemAdapter extends RecyclerArrayAdapter<NewsBean> {
        public NewsItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<NewsBean> {
            @BindView(R.id.iv_cover)
            ImageView ivCover;
            @BindView(R.id.iv_cover_big)
            ImageView ivCoverBig;
            @BindView(com.baijiayun.live.ui.R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_browse)
            TextView tvBrowse;
            @BindView(R.id.tv_comment)
            TextView tvComment;
            @BindView(R.id.tv_like)
            TextView tvLike;
            @BindView(R.id.btn_like)
            LinearLayout btnLike;
            @BindView(com.baijiayun.live.ui.R.id.tv_time)
            TextView tvTime;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_blocks_news);
                ButterKnife.bind(this,itemView);
            }

            @Override
            public void setData(NewsBean data) {
                //根据图片类型显示封面
                if (TextUtils.isEmpty(data.img)){
                    ivCover.setVisibility(View.GONE);
                    ivCoverBig.setVisibility(View.GONE);
                }else {
                    // An img_type of 1 shows only the small cover, 2 shows only the big cover, and
                    // any other value shows neither. An empty img hides both whatever the type.
                    switch (data.img_type){
                        case 1:
                            ivCover.setVisibility(View.VISIBLE);
                            ivCoverBig.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivCover.setVisibility(View.GONE);
                            ivCoverBig.setVisibility(View.VISIBLE);
                            break;
                            default:
                                ivCover.setVisibility(View.GONE);
                                ivCoverBig.setVisibility(View.GONE);
                                break;
                    }
                }

                // Both image views receive img whichever one is visible.
                ImageLoad.loadRound(getContext(),ivCover,data.img);
                ImageLoad.loadRound(getContext(),ivCoverBig,data.img);
                tvTitle.setText(data.title);//标题
                // Appending "" turns each count into a String, so setText shows the number instead
                // of treating the int as a string resource id.
                tvBrowse.setText(data.view_number + "");//浏览
                tvComment.setText(data.comment + "");//评论
                tvLike.setText(data.praise + "");//点赞
                tvTime.setText(data.time);
            }
        }
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.baijiayun.live.ui.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.btn_more)
        TextView btnMore;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
