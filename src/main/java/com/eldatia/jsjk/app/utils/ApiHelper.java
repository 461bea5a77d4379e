package com.eldatia.jsjk.app.utils;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiResult;
import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity;
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;

import java.util.Map;

/**
 * Shared calls of pages: favourites, study history, opening exercises. Posts through the page
 * (activity or fragment) it was made for.
 */
public class ApiHelper {
    private final Context context;
    private final Fragment fragment;

    private ApiHelper(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static ApiHelper getInstance(Context context) {
        return new ApiHelper(context, null);
    }

    public static ApiHelper getInstance(Fragment fragment) {
        return new ApiHelper(fragment.getContext(), fragment);
    }

    private void doApi(String path, String json, ApiResult result) {
        if (fragment instanceof BaseUnitFragment) {
            ((BaseUnitFragment) fragment).doApi(path, json, result);
        } else if (context instanceof BaseUnitActivity) {
            ((BaseUnitActivity) context).doApi(path, json, result);
        }
    }

    /**
     * Toggles the product in the user's favourites. The reply's rt.d.data is the new favourite
     * list of that product type, kept at p.user.favorite.<type> before result runs.
     */
    public void collect(ProductBean product, ApiResult result) {
        JSONObject params = new JSONObject();
        params.put("type", product.type);
        params.put("no", product.no);
        doApi("favorite/collect", params.toJSONString(), json -> {
            String list = JsonUtil.getJsonData(json, "rt.d.data");
            Pdu.dp.set("p.user.favorite." + product.type, list == null ? new JSONArray() : JSON.parseArray(list));
            if (result != null) {
                result.onSuccess(json);
            }
        });
    }

    /** Queues {"action":"submit_history","datas":{no,type,item_no}} for the server's study history. */
    public void addHistoryQueue(ProductBean product) {
        if (product == null) {
            return;
        }
        JSONObject datas = new JSONObject();
        datas.put("no", product.no);
        datas.put("type", product.type);
        datas.put("item_no", product.item_no);
        JSONObject record = new JSONObject();
        record.put("action", "submit_history");
        record.put("datas", datas);
        Pdu.dp.set(Pdu.dp.newSubmitQueue("all"), record);
    }

    /** Opens the exercise unit with params as its (encoded) query: type=qv&no=..&item_no=..&title=... */
    public void toExercise(RouteHelper routeHelper, Map<String, ?> params) {
        StringBuilder cmd = new StringBuilder("openUnit://do_exercises");
        char sep = '?';
        for (Map.Entry<String, ?> e : params.entrySet()) {
            cmd.append(sep).append(e.getKey()).append('=').append(Uri.encode(String.valueOf(e.getValue())));
            sep = '&';
        }
        Pdu.cmd.run(routeHelper.getContext(), cmd.toString());
    }
}
