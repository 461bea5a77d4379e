package com.eldatia.jsjk.server;

/** The server replacement's API paths of the course, study, history, downloads (issue 5). */
class CourseRoutes {
    static void register(ApiServer s) {
    }
}
