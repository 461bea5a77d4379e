package com.eldatia.jsjk.server;

/** The server replacement's API paths of the question sets, exercises, progress, favourites, points (issue 6). */
class ExerciseRoutes {
    static void register(ApiServer s) {
    }
}
