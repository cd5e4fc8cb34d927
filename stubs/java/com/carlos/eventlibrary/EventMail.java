// Stand-in for the carlos eventlibrary EventMail: a small key -> value holder passed with Bluetooth events (no registry serves it).
package com.carlos.eventlibrary;

import java.util.HashMap;
import java.util.Map;

public class EventMail {

    private final Map<Integer, Object> mData = new HashMap<>();

    public EventMail() {
    }

    public void putData(int key, Object value) {
        mData.put(key, value);
    }

    /**
     * Null when nothing was put under this key.
     */
    public Object getData(int key) {
        return mData.get(key);
    }
}
