package com.eldatia.jsjk.app.units.do_exercises.model;

/**
 * Paper config. Body says which blocks a question page shows.
 */
public class TPConfig {
    public static class Body {
        public boolean analyze;
        public boolean info;
        public boolean note;
        public boolean statistics;

        /** Info always; statistics, analysis and notes unless an exam is still being taken. */
        public static Body of(boolean showAnalyze) {
            Body body = new Body();
            body.info = true;
            body.analyze = showAnalyze;
            body.note = showAnalyze;
            body.statistics = showAnalyze;
            return body;
        }
    }
}
