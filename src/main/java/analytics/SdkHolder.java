/*
 * Holds the SdkConfig that SdkBuilder.start publishes for EventTracker.
 */
package analytics;

import sdk.SdkConfig;

public class SdkHolder {
    public static SdkHolder instance = new SdkHolder();
    public SdkConfig config = null;
}
