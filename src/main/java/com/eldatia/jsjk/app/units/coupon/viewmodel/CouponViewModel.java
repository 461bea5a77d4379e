/*
 * Reads the coupon screen's labels, explain and notes lines, and the user's coupon list from
 * Pdu.dp lookups in load(), then splits the coupons into a usable list and a used-or-expired list.
 * load() has to run before the fields or the two content getters are read, since all of them start
 * out null. getExplainContent and getNotesContent turn the explain and notes lines into one text
 * block each.
 */
package com.eldatia.jsjk.app.units.coupon.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.model.CouponBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponViewModel extends ApiStructure {
    public String title;
    public String detail_title;
    public String exchange_title;
    public String tab_use;
    public String tab_disable;
    public String btn_get;
    public String detail_btn;
    public String exchange_btn;
    public String explain_title;
    public String notes_title;
    public List<String> explain;
    public List<String> notes;

    /**
     * Holds coupons that are still usable, while usedList holds every other coupon, whether used
     * or expired.
     */
    public List<CouponBean> nomoralList;
    public List<CouponBean> usedList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.coupon.topbar.title");
        detail_title = Pdu.dp.get("u.coupon.detail.topbar.title");
        exchange_title = Pdu.dp.get("u.coupon.exchange.topbar.title");
        tab_use = Pdu.dp.get("u.coupon.main.tab.use");
        tab_disable = Pdu.dp.get("u.coupon.main.tab.disable");
        btn_get = Pdu.dp.get("u.coupon.main.btn");
        detail_btn = Pdu.dp.get("u.coupon.detail.btn");
        exchange_btn = Pdu.dp.get("u.coupon.exchange.btn");
        explain_title = Pdu.dp.get("c.coupontype.explain.title");
        notes_title = Pdu.dp.get("c.coupontype.notes.title");
        explain = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.explain.content"), String.class);
        notes = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.notes.content"), String.class);
        // Both lists are rebuilt on each load(), so calling it again does not duplicate coupons.
        nomoralList = new ArrayList<>();
        usedList = new ArrayList<>();
        List<CouponBean> list = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class);
        for (int i = 0; i < list.size(); i++) {
            // A coupon is usable only when used is "0" and pd_to, read as seconds, is still in the
            // future; for example pd_to "1700000000" becomes 1700000000000 ms and is compared with
            // the current millisecond time. A pd_to that is not numeric makes Long.parseLong throw
            // NumberFormatException.
            if(list.get(i).used.equals("0") && Long.parseLong(list.get(i).pd_to)*1000 > System.currentTimeMillis()){//未使用
                nomoralList.add(list.get(i));
            }else {
                usedList.add(list.get(i));
            }
        }
    }

    public String getExplainContent(){
        // Each line is followed by "\n", so ["a","b"] gives "a\nb\n" with a trailing newline, and
        // a null or empty list gives "".
        if(explain!=null && explain.size()>0){
            String string = "";
            for (String str:explain){
                string += str+"\n";
            }
            return string;
        }
        return "";
    }

    public String getNotesContent(){
        // Uses the same joining as getExplainContent: each note ends with "\n", and a null or
        // empty list gives "".
        if(notes!=null && notes.size()>0){
            String string = "";
            for (String str:notes){
                string += str+"\n";
            }
            return string;
        }
        return "";
    }
}
