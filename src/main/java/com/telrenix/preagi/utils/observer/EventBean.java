/*
 * Carries an event type with an optional int and an optional object. Only the constructors set
 * them, and there are no setters.
 */
package com.telrenix.preagi.utils.observer;

/**
 * One EventBus message: the event number (see EventType), an optional index and an optional
 * payload.
 */
public class EventBean {

    private int type;
    /**
     * Index or state that goes with the event, 0 when none is given.
     */
    private int clickId;
    private Object obj;

    /**
     * Fields a constructor does not take stay at 0 or null, so getObj() is null after the two
     * int-only constructors.
     */
    public EventBean(int type) {
        this.type = type;
    }

    public EventBean(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public EventBean(int type, int clickId) {
        this.type = type;
        this.clickId = clickId;
    }

    public EventBean(int type, int clickId, Object obj) {
        this.type = type;
        this.clickId = clickId;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public int getClickId() {
        return clickId;
    }

    public Object getObj() {
        return obj;
    }
}
