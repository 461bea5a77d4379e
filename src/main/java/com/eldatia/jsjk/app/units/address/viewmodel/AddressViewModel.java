/*
 * Loads the address list page's data from Pdu.dp: the topbar title and right-hand label under
 * u.address, and the user's addresses parsed from p.user.address into AddressBean items.
 */
package com.eldatia.jsjk.app.units.address.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The user's shipping addresses (p.user.address) and the list page's labels. */
public class AddressViewModel extends ApiStructure {
    public String title;
    public String right;
    public List<AddressBean> addressList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.address.topbar.title");
        right = Pdu.dp.get("u.address.topbar.right");
        List<AddressBean> list = JsonUtil.toJSONArray(Pdu.dp.get("p.user.address"), AddressBean.class);
        // When JsonUtil returns null, an empty list takes its place, so addressList is never null
        // after load().
        addressList = list == null ? new ArrayList<>() : list;
    }

    /**
     * Serializable so it can be passed to AddAddressActivity as the "address" extra.
     */
    public static class AddressBean implements Serializable {
        public String id;
        public String consignee;
        public String mobile;
        public String text;
    }
}
