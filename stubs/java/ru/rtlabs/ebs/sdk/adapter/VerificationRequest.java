// Stand-in for the EBS adapter SDK: what a verification is asked for.
package ru.rtlabs.ebs.sdk.adapter;

public class VerificationRequest {
    private String infoSystem;
    private String sid;
    private String dboKoPublicUri;
    private String dboKoUri;
    private String adapterUri;
    private String title;

    public static Builder builder() {
        return new Builder();
    }

    public String getInfoSystem() {
        return infoSystem;
    }

    public String getSid() {
        return sid;
    }

    public String getDboKoPublicUri() {
        return dboKoPublicUri;
    }

    public String getDboKoUri() {
        return dboKoUri;
    }

    public String getAdapterUri() {
        return adapterUri;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final VerificationRequest request = new VerificationRequest();

        public Builder infoSystem(String infoSystem) {
            request.infoSystem = infoSystem;
            return this;
        }

        public Builder sid(String sid) {
            request.sid = sid;
            return this;
        }

        public Builder dboKoPublicUri(String dboKoPublicUri) {
            request.dboKoPublicUri = dboKoPublicUri;
            return this;
        }

        public Builder dboKoUri(String dboKoUri) {
            request.dboKoUri = dboKoUri;
            return this;
        }

        public Builder adapterUri(String adapterUri) {
            request.adapterUri = adapterUri;
            return this;
        }

        public VerificationRequest build() {
            return request;
        }
    }
}
