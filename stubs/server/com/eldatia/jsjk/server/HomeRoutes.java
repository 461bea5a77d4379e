package com.eldatia.jsjk.server;

/** The server replacement's API paths of the home tab (issue 3). */
class HomeRoutes {
    static void register(ApiServer s) {
    }
}
