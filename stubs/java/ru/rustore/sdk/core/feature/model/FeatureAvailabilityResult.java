// Stand-in for RuStore's core SDK (not served): whether a RuStore feature can be used here.
package ru.rustore.sdk.core.feature.model;

import ru.rustore.sdk.core.exception.RuStoreException;

public abstract class FeatureAvailabilityResult {
    public static final FeatureAvailabilityResult Available = new FeatureAvailabilityResult() {
        @Override
        public String toString() {
            return "Available";
        }
    };

    public static final class Unavailable extends FeatureAvailabilityResult {
        private final RuStoreException cause;

        public Unavailable(RuStoreException cause) {
            this.cause = cause;
        }

        public RuStoreException getCause() {
            return cause;
        }

        @Override
        public String toString() {
            return "Unavailable(cause=" + cause + ")";
        }
    }
}
