/*
 * Subclass of EventBean that adds nothing of its own: its four constructors pass an event type, an
 * optional click index and optional data straight to EventBean.
 */
package com.telrenix.preagi.utils.observer;

public class EventMainBean extends EventBean {

    public EventMainBean(int eventType) {
        super(eventType);
    }

    public EventMainBean(int eventType, Object data) {
        super(eventType, data);
    }

    public EventMainBean(int eventType, int clickIndex) {
        super(eventType, clickIndex);
    }

    public EventMainBean(int eventType, int clickIndex, Object data) {
        super(eventType, clickIndex, data);
    }
}
