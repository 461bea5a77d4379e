/*
 * Fills the order details page's top bar title and an extra notice, made of a label and a list of
 * lines, from Pdu.dp keys when load() runs. getExContent then joins those lines for display.
 */
package com.eldatia.jsjk.app.units.user_order.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.List;

public class OrderDetailsViewModel extends ApiStructure {

    public String topbar_title;
    // 额外提示
    public String ex_lable;
    public List<String> ex_content;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.detail.topbar.title");
        ex_lable = Pdu.dp.get("c.other.order.label");
        ex_content = JsonUtil.toJSONArray(Pdu.dp.get("c.other.order.content"), String.class);
    }

    /**
     * Each line gets a trailing newline, so ["a", "b"] gives "a\nb\n". It must be called after
     * load() has set ex_content.
     */
    public String getExContent() {
        String exStr = "";
        for (String ex : ex_content) {
            exStr += ex + '\n';
        }
        return exStr;
    }
}
