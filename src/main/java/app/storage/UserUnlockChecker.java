/*
 * Reports whether the device user has unlocked storage since boot, caching a true answer in the
 * shared instance so that later calls skip the system query.
 */
package app.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import app.context.AppContext;

public class UserUnlockChecker {
    public static UserUnlockChecker instance = new UserUnlockChecker();

    public boolean unlocked = false;
    /**
     * Captured when the instance is built; if AppContext.get() returned null at that point, every
     * call answers false.
     */
    public Context context = AppContext.get();

    @TargetApi(24)
    public boolean isUserUnlocked() {
        if(!unlocked) {
            if (context == null) return false;
            // Before API 24 there is no locked-storage state, so the user always counts as
            // unlocked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
                if (um == null) return unlocked = false;
                unlocked = um.isUserUnlocked();
                // A false answer is not cached, so the next call asks UserManager again.
                if (!unlocked) return false;
            } else {
                unlocked = true;
            }
        }
        return unlocked;
    }
}
