/*
 * Callback through which account requests hand their StatusMsg back to callers.
 */
package com.telrenix.preagi.network;

import com.telrenix.preagi.entity.StatusMsg;

public interface RequestHttpCallback {
    void onCallback(StatusMsg statusMsg);
}
