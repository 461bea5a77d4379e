package com.eldatia.jsjk.server;

/** The server replacement's API paths of the user centre (issue 4). */
class UserCenterRoutes {
    static void register(ApiServer s) {
    }
}
