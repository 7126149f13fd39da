/*
 * Callable that prepares the loader off the main thread. It loads the native library, queues a
 * font-manager prefetch on the loader's executor and resolves the files, code-cache and flutter
 * directories, falling back to ContextPaths.fallbackDir when one is missing. It then returns them
 * as an InitResult. The trace section is closed in finally, even if a step throws.
 */
package flutter.loader;

import android.content.Context;
import android.os.Build;
import android.os.Trace;

import paths.ContextPaths;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Callable;

public class InitTask implements Callable {

    public final FlutterLoader loader;

    public final Context context;

    public InitTask(FlutterLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public Object call() throws Exception {
        Trace.beginSection("FlutterLoader initTask");
        try {
            // The loader must be non-null before its JNI bridge is used.
            Objects.requireNonNull(loader);
            loader.jni.loadLibrary();
            // The prefetch is handed to the executor, so this call does not wait for it to finish.
            loader.executor.execute(() -> loader.jni.prefetchDefaultFontManager());
            Context context = this.context;
            File filesDir = context.getFilesDir();
            // When the platform returns no directory, build one under the context's fallback path
            if (filesDir == null) {
                String baseDir = ContextPaths.fallbackDir(context);
                filesDir = new File(baseDir, "files");
            }

            String filesPath = filesDir.getPath();
            Context cacheContext = this.context;
            File codeCacheDir;
            // getCodeCacheDir exists only from API 21 (Lollipop). The chain runs from the
            // code-cache dir to the cache dir, then to the fallback path plus "cache".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                codeCacheDir = cacheContext.getCodeCacheDir();
                if (codeCacheDir == null) {
                    codeCacheDir = cacheContext.getCacheDir();
                }
            } else {
                codeCacheDir = cacheContext.getCacheDir();
            }

            if (codeCacheDir == null) {
                String baseDir = ContextPaths.fallbackDir(cacheContext);
                codeCacheDir = new File(baseDir, "cache");
            }

            String cachePath = codeCacheDir.getPath();
            Context flutterContext = this.context;
            // getDir creates the directory if needed; "app_flutter" under the fallback path is
            // used only if it returns null.
            File flutterDir = flutterContext.getDir("flutter", Context.MODE_PRIVATE);
            if (flutterDir == null) {
                String baseDir = ContextPaths.fallbackDir(flutterContext);
                flutterDir = new File(baseDir, "app_flutter");
            }

            String flutterPath = flutterDir.getPath();
            return new FlutterLoader.InitResult(filesPath, cachePath, flutterPath, null);
        } finally {
            Trace.endSection();
        }
    }
}
