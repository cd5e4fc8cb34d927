// Stand-in for the Tencent COS SDK's TransferState: the states of an upload task (no registry serves it).
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    PAUSED,
    COMPLETED,
    FAILED
}
