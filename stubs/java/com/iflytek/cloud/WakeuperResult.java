// Stand-in for iFlytek MSC WakeuperResult: the JSON text of one wake-up (no registry serves it).
package com.iflytek.cloud;

public class WakeuperResult {

    private final String mResultString;

    public WakeuperResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
