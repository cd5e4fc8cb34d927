// Stand-in for the Tencent COS SDK's CosXmlServiceConfig: the region of the service (no registry serves it).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {

        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Without effect here: the scheme comes from the stand-in storage's address ("preagi.url").
         */
        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
