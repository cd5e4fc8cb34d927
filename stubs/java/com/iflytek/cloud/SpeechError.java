// Stand-in for iFlytek MSC SpeechError: an engine error with its code (no registry serves it).
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    /**
     * Only the code is kept. The iFlytek class also offers getErrorDescription and
     * getPlainDescription, which this stub lacks.
     */
    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
