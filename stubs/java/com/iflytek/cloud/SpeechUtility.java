// Stand-in for iFlytek MSC SpeechUtility: the engine's process-wide init; engines can be created once it exists (no registry serves it).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility mInstance;

    /**
     * params is "key=value,key=value", e.g. "appid=123,engine_mode=msc"; the stand-in needs none of them.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        mInstance = new SpeechUtility();
        return mInstance;
    }

    static synchronized SpeechUtility getUtility() {
        return mInstance;
    }
}
