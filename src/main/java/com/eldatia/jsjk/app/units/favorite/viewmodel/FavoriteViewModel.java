/*
 * Supplies the favorites screen with labels and tabs from the shared Pdu.dp store, and builds a
 * product list per favorite type by joining the user's favorites with product records; load must
 * run before getTab, which walks the tab list that load fills.
 */
package com.eldatia.jsjk.app.units.favorite.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ApiStructure {
    public String title;
    public String study_label;
    public List<Tab> tab;

    @Override
    public void load() {
        title = Pdu.dp.get("u.favorite.topbar.title");
        study_label = Pdu.dp.get("u.favorite.common.study");
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.favorite.tab"), Tab.class);
    }

    /**
     * Returns an empty list when no product table or no favorites of this type exist; otherwise
     * each entry's no selects p.product.<no>, entries with no product are dropped, and the entry's
     * addtime becomes collectTime.
     */
    public List<ProductBean> getFavorite(String type) {
        List<ProductBean> data = new ArrayList<>();
        if (Pdu.dp.getJsonObject("p.product") == null) {
            return data;
        }

        JSONArray list = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (list == null) {
            return data;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject favorite = list.getJSONObject(i);
            ProductBean bean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + favorite.getString("no")), ProductBean.class);
            if (bean != null) {
                bean.collectTime = favorite.getString("addtime");
                data.add(bean);
            }
        }
        return data;
    }

    /**
     * Uses a substring match in which the first tab in list order wins, and returns null when no
     * tab matches.
     */
    public Tab getTab(String key) {
        for (Tab tab : this.tab) {
            if (key.contains(tab.name)) {
                return tab;
            }
        }
        return null;
    }

    public static class Tab {
        public String name;
        public String key;
    }
}
