// Stand-in for com.google.android.vending.licensing.LicenseChecker (Google Play licensing library,
// not served by Maven Central). There is no Play Store to ask, so every check is refused: the
// callback always gets dontAllow(Policy.NOT_LICENSED).
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    private final Policy policy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public Policy getPolicy() {
        return policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
        } else {
            callback.dontAllow(Policy.NOT_LICENSED);
        }
    }

    public synchronized void onDestroy() {
    }
}
