// Stand-in for iFlytek MSC InitListener: told the engine's init result, 0 on success (no registry serves it).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
