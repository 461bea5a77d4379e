/*
 * Builds the home screen's special block, a vertical list of products chosen per subject group.
 * getViewHolder creates the adapter and the block holder, and it must run before bindUI, which
 * installs that adapter. bindUI reads an object for the user's subject group and treats its
 * content array as product numbers. It resolves each number through Pdu.dp into a ProductBean and
 * loads the results into the list. A click on a row opens that product through RouteHelper.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class Special {

    public ViewHolder viewHolder;

    private Context context;
    private String subject;

    private SpecialItemAdapter adapter;

    public Special(Context context, String subject) {
        this.context = context;
        this.subject = subject;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        adapter = new SpecialItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_special, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder) {
        String mainSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONObject distribution = Pdu.dp.getJsonObject("p.home_block.special." + mainSubject);

        // Only this branch hides the block and returns false. A missing or empty content list, or
        // a list whose products all fail to resolve, still returns true and leaves the adapter as
        // it was.
        if (distribution == null) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);

        List<String> items = null;

        if (distribution.getJSONArray("content") != null) {
            // The content elements are read back as strings so they can be appended to the product
            // key.
            items = JSON.parseArray(distribution.getJSONArray("content").toJSONString(), String.class);
        }

        if (items != null && items.size() > 0) {
            List<ProductBean> list = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                // For example, an element "12" looks up "p.product.12". A null result is skipped.
                JSONObject item = Pdu.dp.getJsonObject("p.product." + items.get(i));

                if (item != null) {
                    list.add(JSON.parseObject(item.toJSONString(), ProductBean.class));
                }
            }

            if (list.size() <= 0) {
                return true;
            }

            ((RecyclerArrayAdapter<ProductBean>) holder.recyclerView.getAdapter()).clear();
            ((RecyclerArrayAdapter<ProductBean>) holder.recyclerView.getAdapter()).addAll(list);
            ((RecyclerArrayAdapter<ProductBean>) holder.recyclerView.getAdapter()).setOnItemClickListener(position -> {
                // The item is looked up at click time, and the whole ProductBean is passed to
                // RouteHelper.forwardCourse.
                new RouteHelper(context).forwardCourse(
                        ((RecyclerArrayAdapter<ProductBean>) holder.recyclerView.getAdapter()).getItem(position));
            });
            return true;
        }
        return true;
    }

    public static class SpecialItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        public SpecialItemAdapter(Context context) {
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

            @BindView(R.id.img_cover)
            ImageView imgCover;

            @BindView(R.id.img_live_gif)
            ImageView imgLiveGif;

            public ViewHolder (ViewGroup parent) {
                super(parent, R.layout.item_blovks_special);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(ProductBean data) {
                tvTitle.setText(data.name);
                tvDesc.setText(data.summary);

                // The cover image comes from data.img and is loaded through ImageLoad.loadRound.
                ImageLoad.loadRound(getContext(), imgCover, data.img);
                // Every row shows the same ic_special_live GIF, whatever the product, and Glide
                // loads it again on each bind.
                Glide.with(getContext()).asGif().load(R.drawable.ic_special_live).into(imgLiveGif);
            }
        }
    }

    /**
     * This holder contains only the list. As a non-static inner class, it keeps a reference to its
     * enclosing Special.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerview)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
