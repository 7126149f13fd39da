/*
 * Picks REVEAL_MODE once, when the class loads: 2 on API 21 or newer, else 1.
 */
package app.reveal;

import android.os.Build;

public class VersionConstants {
    public static int REVEAL_MODE;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            REVEAL_MODE = 2;
        } else {
            REVEAL_MODE = 1;
        }
    }
}
