/*
 * Callback that BTObserverManager calls with an event id and its payload.
 */
package com.telrenix.preagi.bluetooth.event;

import com.carlos.eventlibrary.EventMail;

public interface IBTObserver {

    void handleEvent(int eventId, EventMail event);

}
