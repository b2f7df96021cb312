/*
 * Stand-in for Urban Airship's configuration (push service, not served by any registry): it holds
 * the keys and settings the app gives, and picks the development or production key pair.
 */
package com.urbanairship;

public class AirshipConfigOptions {
    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final String fcmSenderId;
    public final String[] allowedTransports;
    public final int logLevel;

    private AirshipConfigOptions(Builder builder) {
        inProduction = builder.inProduction;
        appKey = inProduction ? builder.productionAppKey : builder.developmentAppKey;
        appSecret = inProduction ? builder.productionAppSecret : builder.developmentAppSecret;
        fcmSenderId = builder.fcmSenderId;
        allowedTransports = builder.allowedTransports;
        logLevel = inProduction ? builder.productionLogLevel : builder.developmentLogLevel;
    }

    public static class Builder {
        private String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret, fcmSenderId;
        private boolean inProduction;
        private String[] allowedTransports;
        /**
         * Both log levels start at 0 when unset in this stub, unlike the Airship library, which
         * defaults to debug for development and error for production.
         */
        private int developmentLogLevel, productionLogLevel;

        public Builder setDevelopmentAppKey(String value) { developmentAppKey = value; return this; }
        public Builder setDevelopmentAppSecret(String value) { developmentAppSecret = value; return this; }
        public Builder setProductionAppKey(String value) { productionAppKey = value; return this; }
        public Builder setProductionAppSecret(String value) { productionAppSecret = value; return this; }
        public Builder setInProduction(boolean value) { inProduction = value; return this; }
        public Builder setFcmSenderId(String value) { fcmSenderId = value; return this; }
        public Builder setAllowedTransports(String[] value) { allowedTransports = value; return this; }
        public Builder setDevelopmentLogLevel(int value) { developmentLogLevel = value; return this; }
        public Builder setProductionLogLevel(int value) { productionLogLevel = value; return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
