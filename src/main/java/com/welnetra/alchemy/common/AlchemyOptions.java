/*
 * Holds the settings that initializeApp passes to the SDK; they are built through Builder and have
 * no setters. newBuilder is the only way to get a Builder from outside, and it requires a
 * non-empty application ID. Channel and client key stay null unless set, and the server URL keeps
 * its default unless replaced.
 */
package com.welnetra.alchemy.common;

import com.welnetra.alchemy.core.Checks;

public class AlchemyOptions {
    private String applicationId;
    private String channel;

    private String serverUrl;

    private String clientKey;

    public static Builder newBuilder(String applicationId) {
        Checks.checkNotEmpty(applicationId, "applicationId");
        return new Builder().applicationId(applicationId);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getChannel() {return channel;}

    public String getClientKey() {return clientKey;}

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Copies the builder's values when build is called, so later changes to the builder do not
     * affect options already built.
     */
    private AlchemyOptions(Builder builder) {
        applicationId = builder.applicationId;
        channel = builder.channel;
        serverUrl = builder.serverUrl;
        clientKey = builder.clientKey;
    }

    public static final class Builder {
        private String applicationId;
        private String channel;

        private String clientKey;

        /**
         * The default used when serverUrl is never called.
         */
        private String serverUrl = "https://push.service.example/api";

        private Builder() {}

        public Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public AlchemyOptions build() {
            return new AlchemyOptions(this);
        }

        public Builder channel(String channel) {
            this.channel = channel;

            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;

            return this;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }
    }
}
