/*
 * Holds one entry of the order list: ids, status, amount, number and products. Each Product keeps
 * only name, image and type, the three fields OrderProductItemAdapter reads.
 */
package com.eldatia.jsjk.app.units.user_order.model;

import java.util.List;

public class OrderListBean {

    public String id;
    public String no;
    public int status;
    public String status_name;
    public String amount;
    public String number;
    public List<Product> products;

    public static class Product {
        public String name;
        public String img;
        public String type;
    }
}
