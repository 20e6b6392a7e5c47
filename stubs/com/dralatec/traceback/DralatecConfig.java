// Stand-in for the traceback SDK core (not served): the settings handed to initialize.
package com.dralatec.traceback;

public class DralatecConfig {
    final boolean testMode;
    final boolean validateVersions;
    final String userId;

    private DralatecConfig(Builder builder) {
        testMode = builder.testMode;
        validateVersions = builder.validateVersions;
        userId = builder.userId;
    }

    public static class Builder {
        private boolean testMode;
        private boolean validateVersions;
        private String userId;

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setValidateVersions(boolean validateVersions) {
            this.validateVersions = validateVersions;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DralatecConfig build() {
            return new DralatecConfig(this);
        }
    }
}
