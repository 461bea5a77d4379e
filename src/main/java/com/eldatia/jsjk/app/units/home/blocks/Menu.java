/*
 * Builds the home-screen menu row of icon shortcuts. getViewHolder must run before bindUI, because
 * it creates the adapter that bindUI attaches. bindUI chooses a horizontal strip or a five-column
 * grid from the block options, then loads the menu list from the Pdu data store, filters it by
 * subject and fills the adapter. Tapping an item runs its command, launches a WeChat mini program,
 * or runs a webview command with the user's uniquecode appended.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.cmd.Cmd;

import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.home.model.BlockType;
import com.eldatia.jsjk.app.units.home.model.MenuBean;
import com.eldatia.jsjk.app.utils.ImageLoad;

import java.util.List;
import java.util.Map;

public class Menu {
    private Context context;
    private MenuItemAdapter adapter;
    public ViewHolder viewHolder;
    private String subject;

    public Menu(Context context, String subject) {
        this.context = context;
        this.subject = subject;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        adapter = new MenuItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_menu, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder, BlockType blockType) {
        // An overflow of exactly "roll" gives one horizontally scrolling line. Any other value,
        // including null, gives a grid of five items per row.
        if (TextUtils.equals(blockType.options.overflow, "roll")) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        }
        holder.recyclerView.setAdapter(adapter);

        JSONArray menuArray = Pdu.dp.getJsonArray("p.menu");
        List<MenuBean> menuBeans = menuArray != null ? menuArray.toJavaList(MenuBean.class) : null;
        if (menuBeans != null) {
            // Stepping i back after a removal re-checks the entry that moved into that slot, so
            // two hidden entries in a row are both removed.
            for (int i = 0; i < menuBeans.size(); i++) {
                if (!menuBeans.get(i).canShowSubject(subject)) {
                    menuBeans.remove(i);
                    i--;
                }
            }
        }
        if (menuBeans != null && menuBeans.size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Clearing before addAll keeps a repeated bindUI from adding a second copy of the menu
            // to the shared adapter.
            adapter.clear();
            adapter.addAll(menuBeans);
            // Positions index into menuBeans from this call, which holds the same items in the
            // same order as the adapter just filled.
            adapter.setOnItemClickListener(position -> {
                Log.e("ok", "cmd = " + menuBeans.get(position).cmd);

                if (!TextUtils.isEmpty(menuBeans.get(position).cmd)) {
                    if (menuBeans.get(position).cmd.contains("openUnit://webview")) {
                        Pdu.cmd.run(context, menuBeans.get(position).cmd + Pdu.dp.get("p.user.profile.uniquecode"));
                    } else if (menuBeans.get(position).cmd.contains("openUnit://mini")) {
                        //打开微信小程序
                        Map<String, Object> params = Cmd.paramSplit(menuBeans.get(position).cmd.split("[?]")[1]);
                        // The mini program branch needs a '?' in the cmd, because the text after
                        // it is taken with [1]. The parsed params must also contain both oriid and
                        // path; their toString values become the request's user name and page
                        // path.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = params.get("oriid").toString(); // 填小程序原始id
                        req.path = params.get("path").toString();// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                        api.sendReq(req);

                    } else {
                        Pdu.cmd.run(context, menuBeans.get(position).cmd);
                    }
                }
            });


            return true;
        } else {
            // With no menu array, or nothing left after filtering, the row is hidden and bindUI
            // returns false.
            holder.itemView.setVisibility(View.GONE);
        }
        return false;
    }

    public static class MenuItemAdapter extends RecyclerArrayAdapter<MenuBean> {
        public MenuItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same layout, so viewType is ignored.
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<MenuBean> {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(com.baijiayun.live.ui.R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_blovks_menu);
                ButterKnife.bind(this,itemView);
            }

            @Override
            public void setData(MenuBean menuBean) {
                ImageLoad.load(getContext(), ivIcon, menuBean.icon);
                tvName.setText(menuBean.name);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
}
