package com.eldatia.jsjk.app.event;

/** The user re-ordered the home subjects. */
public class SubjectSortEvent {
    public boolean changed;

    public SubjectSortEvent(boolean changed) {
        this.changed = changed;
    }
}
