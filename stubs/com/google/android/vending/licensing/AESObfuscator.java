// Stand-in for com.google.android.vending.licensing.AESObfuscator (Google Play licensing library,
// not served by Maven Central). It only holds what it is given: the stand-in policy stores nothing.
package com.google.android.vending.licensing;

public class AESObfuscator {
    private final byte[] salt;
    private final String applicationId;
    private final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
