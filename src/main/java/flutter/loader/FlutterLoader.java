/*
 * Holds the state for loading the Flutter engine: the JNI bridge, an executor for background work,
 * a future for the InitTask result, and settings. The first constructor takes the JNI bridge and
 * executor from the caller. The no-argument constructor creates a new FlutterJNI and borrows the
 * executor from the WorkerPoolHolder singleton. Both start with initialized false.
 */
package flutter.loader;

import io.flutter.embedding.engine.FlutterJNI;

import flutter.worker.WorkerPoolHolder;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class FlutterLoader {

  /**
   * Holds the pending InitResult once InitTask has been submitted.
   */
  public Future<InitResult> initFuture;

  public FlutterJNI jni;

  public ExecutorService executor;

  public long initTimeMillis;

  public LoaderSettings settings;

  public FlutterLoader(FlutterJNI jni, ExecutorService executorService) {
    this.initialized = false;
    this.jni = jni;
    this.executor = executorService;
  }

  public boolean initialized;

  public Settings initSettings;

  public FlutterLoader() {
    // Throws NullPointerException when the shared holder has no JNI factory.
    Objects.requireNonNull(WorkerPoolHolder.getInstance().flutterJniFactory);
    this.jni = new FlutterJNI();
    ExecutorService exe = WorkerPoolHolder.getInstance().executor;
    this.initialized = false;
    this.executor = exe;
  }

  /**
   * Carries the resolved files and code-cache paths produced by InitTask.
   */
  public static class InitResult {

    public final String cachePath;

    public final String filesPath;

    public InitResult(String filesPath, String cachePath, String engineCachesPath, InitTask initTask) {
      this.filesPath = filesPath;
      this.cachePath = cachePath;
    }
  }

  public static class Settings {}
}
