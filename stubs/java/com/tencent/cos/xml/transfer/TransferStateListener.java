// Stand-in for the Tencent COS SDK's TransferStateListener: told each state change of an upload task (no registry serves it).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {

    void onStateChanged(TransferState state);
}
