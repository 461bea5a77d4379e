/*
 * Turns product and subject-group data from the Pdu store into strings, icons and countdown views
 * for the UI. Most product methods pick a case from case_list by one rule: the first rob case
 * whose makeingTime is still in the future, else the first such mixed case, else the first case.
 * Prices are the configured currency symbol followed by the chosen amount. A single shared
 * instance is reached through getInstance.
 */
package com.eldatia.jsjk.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.model.SubjectGroupBean;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.widget.TimeRunTextView;

public class DataStructureHelper {
    private static DataStructureHelper instance;
    private Context context;

    public DataStructureHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance; the context from the first call is kept, and contexts
     * passed later are ignored.
     */
    public synchronized static DataStructureHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataStructureHelper(context);
        }
        return instance;
    }

    /**
     * Walks each group's child array and returns the first child whose key equals the user's
     * subjectgroup, parsed into ChildBean; it returns null when nothing matches or parsing fails.
     * For example, with subjectgroup k2 and groups [{child:[k1]},{child:[k2,k3]}], it returns the
     * k2 child.
     */
    public SubjectGroupBean.ChildBean getUserSubjectGroup() {
        String subejctgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONArray children = jsonArray.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < children.size(); j++) {
                if (TextUtils.equals(subejctgroup, children.getJSONObject(j).getString("key"))) {
                    try {
                        return JSON.parseObject(children.getJSONObject(j).toJSONString(), SubjectGroupBean.ChildBean.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces /api/ in the configured base URL with /wv/news/init, then appends the user code,
     * wb_no and share=yes as query parameters.
     */
    public String buildNewsDetailCmd(String wb_no) {
        return "openUnit://webview?url=" +
                Pdu.dp.get("c.api.baseurl").replace("/api/", "/wv/news/init") +
                "?code=" + Pdu.dp.get("p.user.profile.uniquecode") +
                "&wb_no=" + wb_no +
                "&share=yes";
    }

    /**
     * Returns the currency plus amount_original of the case chosen by the rob, then mixed, then
     * first-case rule. It returns an empty string if the unit config or the product is missing, if
     * the list is null or empty, or if the chosen case has no amount_original.
     */
    public String buildOriginalPrice(BaseUnit baseUnit, ProductBean productBean) {
        JSONObject jsonObject = Pdu.dp.getJsonObject("u." + baseUnit.unitKey + ".common");
        if (jsonObject != null && productBean != null) {
            if (productBean.case_list != null && productBean.case_list.size() > 0) {
                //抢购
                for (ProductBean.Case item : productBean.case_list) {
                    if (TextUtils.equals(item.type, "rob") && item.makeingTime() > System.currentTimeMillis()) {
                        if (TextUtils.isEmpty(item.amount_original)) {
                            return "";
                        } else {
                            return Pdu.dp.get("c.other.common.currency") + item.amount_original;
                        }
                    }
                }

                //拼课
                for (ProductBean.Case item : productBean.case_list) {
                    if (TextUtils.equals(item.type, "mixed") && item.makeingTime() > System.currentTimeMillis()) {
                        if (TextUtils.isEmpty(item.amount_original)) {
                            return "";
                        } else {
                            return Pdu.dp.get("c.other.common.currency") + item.amount_original;
                        }
                    }
                }

                // Only this fallback case also treats an amount_original of "0" as absent; for
                // example, when no rob or mixed case is live and the first case has
                // amount_original 0, the result is "".
                if (!TextUtils.isEmpty(productBean.case_list.get(0).amount_original) && !TextUtils.equals(productBean.case_list.get(0).amount_original, "0")) {
                    return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount_original;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Status labels come before prices: an owned, then free, then shared product returns the
     * matching usability text from the unit's common config. Otherwise the chosen case's amount is
     * prefixed with the currency, and a product with no cases returns its own usability text.
     */
    public String buildPrice(BaseUnit baseUnit, ProductBean productBean) {
        JSONObject jsonObject = Pdu.dp.getJsonObject("u." + baseUnit.unitKey + ".common");
        if (jsonObject != null && productBean != null) {
            //已购
            if (productBean.isOwn()) {
                return JsonUtil.getJsonData(jsonObject, "usability.study");
            }
            //限免
            if (productBean.isFree()) {
                return JsonUtil.getJsonData(jsonObject, "usability.free");
            }
            if (productBean.isShare()) {
                return JsonUtil.getJsonData(jsonObject, "usability.share");
            }

            if (productBean.case_list != null && productBean.case_list.size() > 0) {
                //抢购
                for (ProductBean.Case casea : productBean.case_list) {
                    if (TextUtils.equals(casea.type, "rob") && casea.makeingTime() > System.currentTimeMillis()) {
                        return Pdu.dp.get("c.other.common.currency") + casea.amount;
                    }
                }

                //拼课
                for (ProductBean.Case casea : productBean.case_list) {
                    if (TextUtils.equals(casea.type, "mixed") && casea.makeingTime() > System.currentTimeMillis()) {
                        return Pdu.dp.get("c.other.common.currency") + casea.amount;
                    }
                }
                return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount;
            } else {
                return productBean.usability;
            }
        } else {
            return "";
        }
    }


    /**
     * Same case choice as buildPrice but with no unit config or status checks; productBean must
     * not be null.
     */
    public String buildStoresPrice(ProductBean productBean) {
        if (productBean.case_list != null && productBean.case_list.size() > 0) {
            //抢购
            for (ProductBean.Case casea : productBean.case_list) {
                if (TextUtils.equals(casea.type, "rob") && casea.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + casea.amount;
                }
            }

            //拼课
            for (ProductBean.Case casea : productBean.case_list) {
                if (TextUtils.equals(casea.type, "mixed") && casea.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + casea.amount;
                }
            }
            return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount;
        } else {
            return productBean.usability;
        }
    }

    /**
     * Shows a countdown to the first live rob case with a restore-price suffix, else to the first
     * live mixed case with a group-end suffix, and hides the view when neither exists; case_list
     * must not be null here.
     */
    public void buildProductLimitTimeTips(ProductBean productBean, TimeRunTextView timeRunTextView) {
        timeRunTextView.setVisibility(View.VISIBLE);
        for (ProductBean.Case item : productBean.case_list) {
            if (TextUtils.equals(item.type, "rob") && item.makeingTime() > System.currentTimeMillis()) {
                timeRunTextView.setVisibility(View.VISIBLE);
                // Remaining time in milliseconds; for example, a makeingTime 90000 ms ahead of now
                // starts the countdown at 90000, formatted with dhms.
                timeRunTextView.countdown(item.makeingTime() - System.currentTimeMillis(), "dhms", " 后恢复原价");
                return;
            }
        }
        for (ProductBean.Case item : productBean.case_list) {
            if (TextUtils.equals(item.type, "mixed") && item.makeingTime() > System.currentTimeMillis()) {
                timeRunTextView.setVisibility(View.VISIBLE);
                timeRunTextView.countdown(item.makeingTime() - System.currentTimeMillis(), "dhms", " 后结束拼课");
                return;
            }
        }
        timeRunTextView.setVisibility(View.GONE);
    }


    /**
     * Unlike the other methods, this takes the first live case of either type in list order, so a
     * mixed case listed before a rob case wins; it returns 0 when no case is live.
     */
    public long getProductLimitTime(ProductBean productBean) {
        for (ProductBean.Case item : productBean.case_list) {
            if ((TextUtils.equals(item.type, "rob") || TextUtils.equals(item.type, "mixed")) && item.makeingTime() > System.currentTimeMillis()) {
                return item.makeingTime() - System.currentTimeMillis();
            }
        }
        return 0;
    }


    /**
     * Returns the chosen case itself, or a new empty Case when the list is null or empty, so
     * callers never get null.
     */
    public ProductBean.Case buildProductCase(ProductBean productBean) {
        if (productBean.case_list == null) {
            return new ProductBean.Case();
        }
        for (ProductBean.Case item : productBean.case_list) {
            if (TextUtils.equals(item.type, "rob") && item.makeingTime() > System.currentTimeMillis()) {
                return item;
            }
        }
        for (ProductBean.Case item : productBean.case_list) {
            if (TextUtils.equals(item.type, "mixed") && item.makeingTime() > System.currentTimeMillis()) {
                return item;
            }
        }
        if (productBean.case_list != null && productBean.case_list.size() > 0) {
            return productBean.case_list.get(0);
        } else {
            return new ProductBean.Case();
        }
    }

    /**
     * Prefixes any amount with the configured currency symbol; for example, amount 9.9 gives the
     * symbol followed by 9.9.
     */
    public String buildStoresPrice(String amount) {
        return Pdu.dp.get("c.other.common.currency") + amount;
    }

    /**
     * Maps a resource type to its theme icon, and unknown types fall back to the physical-goods
     * icon; resource must not be null, since a switch on a string reads it.
     */
    public Bitmap buildProductIcon(String resource) {
        switch (resource) {
            case "course":
                return Theme.instance().icon(R.drawable.ic_home_sp_course);
            case "question_set":
                return Theme.instance().icon(R.drawable.ic_home_sp_question_set);
            case "question_volume":
                return Theme.instance().icon(R.drawable.ic_home_sp_question_volume);
            case "video":
                return Theme.instance().icon(R.drawable.ic_home_sp_video);
            case "voice":
                return Theme.instance().icon(R.drawable.ic_home_sp_audio);
            case "ebook":
                return Theme.instance().icon(R.drawable.ic_home_sp_ebook);
            case "physicalgoods":
                return Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
            default:
                return Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
        }
    }




}
