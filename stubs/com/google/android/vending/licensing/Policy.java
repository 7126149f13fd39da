// Stand-in for com.google.android.vending.licensing.Policy (Google Play licensing library, not
// served by Maven Central): the response codes and what a policy answers.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    boolean allowAccess();

    String getLicensingUrl();
}
