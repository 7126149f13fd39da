// Stand-in for the data-directory fallback of Flutter's io.flutter.util.PathUtils (Flutter's
// embedding, not served here), for the copy in flutter/loader: the application's data directory.
package paths;

import android.content.Context;

public final class ContextPaths {
    public static String fallbackDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
