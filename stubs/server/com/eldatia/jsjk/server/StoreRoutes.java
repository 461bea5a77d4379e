package com.eldatia.jsjk.server;

/** The server replacement's API paths of the store, checkout, orders, coupons, addresses (issue 7). */
class StoreRoutes {
    static void register(ApiServer s) {
    }
}
