// Stand-in for the flag-loading state of the Google Mobile Ads gmscore flags (Play services ads, not
// served here), for mode 0 of app/flags/FlagProvider.
package gmscore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagLocks {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
