/*
 * An event carrying one flag, changed, fixed by its constructor.
 */
package com.eldatia.jsjk.app.event;

public class PayResultEvent {
    public boolean changed;

    public PayResultEvent(boolean changed) {
        this.changed = changed;
    }
}
