// Stand-in for the EBS adapter SDK: a verification's answer; valid when it succeeded with a secret.
package ru.rtlabs.ebs.sdk.adapter;

public class VerificationResult {
    private VerificationState state;
    private String secret;
    private String[] errors;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isValid() {
        return state == VerificationState.SUCCESS && secret != null && !secret.isEmpty();
    }

    public VerificationState getState() {
        return state;
    }

    public String getSecret() {
        return secret;
    }

    public String[] getErrors() {
        return errors;
    }

    public static class Builder {
        private final VerificationResult result = new VerificationResult();

        public Builder state(VerificationState state) {
            result.state = state;
            return this;
        }

        public Builder secret(String secret) {
            result.secret = secret;
            return this;
        }

        public Builder errors(String[] errors) {
            result.errors = errors;
            return this;
        }

        public VerificationResult build() {
            return result;
        }
    }
}
