// Stand-in for iFlytek MSC WakeuperListener: the wake-word engine's callbacks, on the main thread (no registry serves it).
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {

    void onBeginOfSpeech();

    void onResult(WakeuperResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume);
}
