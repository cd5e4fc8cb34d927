// Stand-in for the Tencent COS SDK's TransferConfig: the stand-in uploads every file in one PUT, so it holds no settings (no registry serves it).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
