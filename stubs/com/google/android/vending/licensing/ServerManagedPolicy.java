// Stand-in for com.google.android.vending.licensing.ServerManagedPolicy (Google Play licensing
// library, not served by Maven Central). There is no Play licensing server here, so access is never
// allowed and there is no licensing URL.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    @Override
    public String getLicensingUrl() {
        return null;
    }
}
