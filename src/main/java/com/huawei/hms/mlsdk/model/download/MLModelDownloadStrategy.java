package com.huawei.hms.mlsdk.model.download;

import java.util.HashMap;
import java.util.Map;

/**
 * The MLModelDownloadStrategy class provides methods for defining model downloading policies.
 *<p>
 *You can use the factory to define model downloading parameters.
 *<p>
 *Model downloading policies
 *<ol>
 *<li>downloading in a charging mode</li>
 *<li>downloading on a Wi-Fi network</li>
 *<li>downloading in a standby mode</li>
 *</ol>
 *<p>
 *Example:
 *<pre>
 *MLModelDownloadStrategy strategy = new MLModelDownloadStrategy.Factory()
 *                            .needWifi()
 *                            .create();
 *</pre>
 */
public class MLModelDownloadStrategy {

    /**
     * Region parameter, mapped to the region code "CN".
     */
    public static final int REGION_DR_CHINA = 1002;

    /**
     * Region parameter, mapped to the region code "SG".
     */
    public static final int REGION_DR_AFILA = 1003;

    /**
     * Region parameter, mapped to the region code "DE".
     */
    public static final int REGION_DR_EUROPE = 1004;

    /**
     * Region parameter, mapped to the region code "RU".
     */
    public static final int REGION_DR_RUSSIA = 1005;

    /**
     * These fields are public and mutable, but the only constructor is private, so instances come
     * only from Factory.create().
     */
    public boolean charging;

    public boolean wifi;

    public boolean deviceIdle;

    public int region;

    private MLModelDownloadStrategy(boolean charging, boolean wifi, boolean deviceIdle,
        int region) {
        this.charging = charging;
        this.wifi = wifi;
        this.deviceIdle = deviceIdle;
        this.region = region;
    }

    /**
     * Obtain the region code of a model.
     * @return the region code, or null if the region has none.
     */
    public String getRegionCode() {
        // Only the four REGION_DR_* values have an entry. For example, REGION_DR_EUROPE (1004)
        // gives "DE", and the default 1001 gives null.
        return Factory.regionCodes.containsKey(region) ? Factory.regionCodes.get(region) :  null;
    }

    /**
     * Check whether the need to download in a charging mode.
     * @return true if the need to download in a charging mode,or false.
     */
    public boolean isChargingNeed() {
        return charging;
    }

    /**
     * Check whether the need to download in a standby mode.
     * @return true if the need to download in a standby mode, or false.
     */
    public boolean isDeviceIdleNeed() {
        return deviceIdle;
    }

    /**
     * Check whether the need to download on a Wi-Fi network.
     * @return true if the need to download on a Wi-Fi network, or false.
     */
    public boolean isWifiNeed() {
        return wifi;
    }

    /**
     * Define the parameters for the factory to create a model downloading object.
     */
    public static class Factory {
        /**
         * This is the single table read by both setRegion() and getRegionCode(). Its keys are
         * exactly the regions setRegion() accepts.
         */
        public static final Map<Integer, String> regionCodes = new HashMap<>();

        static {
            regionCodes.put(REGION_DR_CHINA, "CN");
            regionCodes.put(REGION_DR_AFILA, "SG");
            regionCodes.put(REGION_DR_EUROPE, "DE");
            regionCodes.put(REGION_DR_RUSSIA, "RU");
        }

        public boolean charging;

        public boolean wifi;

        public boolean deviceIdle;

        public int region;

        /**
         * Starts with every condition off and region 1001. Because 1001 is not a key of
         * regionCodes, setRegion() can never select it.
         */
        public Factory() {
            this.charging = false;
            this.wifi = false;
            this.deviceIdle = false;
            // Default region, which has no region code
            this.region = 1001;
        }

        /**
         * Create a {@link MLModelDownloadStrategy} instance after the required
         * parameters are set.
         *
         * @return the instance of {@link MLModelDownloadStrategy}
         */
        public MLModelDownloadStrategy create() {
            // Copies the current values, so later changes to this factory do not affect strategies
            // already created. One factory can create several strategies.
            return new MLModelDownloadStrategy(charging, wifi, deviceIdle, region);
        }

        /**
         * Set the need to download in a charging mode.
         *
         * @return the instance of {@link Factory}
         */
        public Factory needCharging() {
            // The need* methods can only turn a condition on. Nothing here turns it back off, so a
            // new Factory is needed for that.
            charging = true;
            return this;
        }

        /**
         * Set the need to download in a standby mode.
         *
         * @return the instance of {@link Factory}
         */
        public Factory needDeviceIdle() {
            deviceIdle = true;
            return this;
        }

        /**
         * Set the need to download on a Wi-Fi network.
         *
         * @return the instance of {@link Factory}
         */
        public Factory needWifi() {
            wifi = true;
            return this;
        }

        /**
         * Set the region of a model.
         *
         * @param region Region code
         * @return the instance of {@link Factory}
         * @throws IllegalArgumentException if region is not available
         */
        public Factory setRegion(int region) {
            // Any value outside regionCodes is rejected, including the default 1001, so once a
            // region is set the default cannot be restored through this method.
            if (!regionCodes.containsKey(region)) {
                throw new IllegalArgumentException("region is not available");
            }
            this.region = region;
            return this;
        }
    }
}
