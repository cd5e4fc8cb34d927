/*
 * Callback interface reporting a start, a resulting file, or an error.
 */
package com.telrenix.preagi.listener;

import java.io.File;

public interface OnLuCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
