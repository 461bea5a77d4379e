/*
 * Builds the my-course screen model from strings read through Pdu.dp. It sets a title and two
 * buttons parsed from JSON, then builds a course list by looking up each owned course key as a
 * product and copying that key's expiry onto it.
 */
package com.eldatia.jsjk.app.units.mycourse.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseViewModel extends ApiStructure {

    public String title;
    public List<ProductBean> myCourse;

    public Button history;
    public Button cache;



    @Override
    public void load() {
        title = Pdu.dp.get("u.mycourse.topbar.title");
        history = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.history"), Button.class);
        cache = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.download"), Button.class);

        // The list is reset to empty before parsing, so myCourse is non-null after load even when
        // the course array is missing or fails to parse.
        myCourse = new ArrayList<>();
        List<Virtual> list = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.course"), Virtual.class);
        if (list != null) {
            for (Virtual v : list) {
                // Each key is looked up under the "p.product." prefix; key "12" reads
                // "p.product.12". Products that parse to null are skipped, so myCourse can be
                // shorter than list.
                ProductBean bean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + v.key), ProductBean.class);
                if (bean != null) {
                    bean.expiry = v.expiry;
                    myCourse.add(bean);
                }
            }
        }
    }

    /**
     * Element shape of the owned-course array: a product key and the expiry that is copied onto
     * the matching ProductBean.
     */
    private static class Virtual {
        public String key;
        public String expiry;
    }
}
