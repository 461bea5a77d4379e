/*
 * Holds one order's details as public fields: number, numeric status with its name, amount and
 * creation time, plus nested logistics, delivery address and product list. Amounts, counts and
 * times are kept as strings, so any arithmetic or formatting happens elsewhere.
 */
package com.eldatia.jsjk.app.units.user_order.model;

import java.util.List;

public class OrderDetailsBean {

    public String no;
    public int status;
    public String status_name;
    public String amount;
    public String created;

    // 物流信息
    public Logistics logistics;

    public static class Logistics {
        public String logistics;
        public String logistics_order;
        public String delevery_time;
    }

    // 收货地址
    public Address address;

    public static class Address {
        public String text;
        public String consignee;
        public String mobile;
    }

    // 商品列表
    public List<Product> products;

    public static class Product {
        public String name;
        public String img;
        public String type;
        public String number;
        public String amount;
    }
}
