package flutter.worker;

import app.platform.channel.PlatformChannelHandler;
import flutter.loader.FlutterLoader;
import io.flutter.embedding.engine.FlutterJNI;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds a lazily created shared instance made of a {@link FlutterLoader}, a
 * {@link FlutterJNI.Factory} and a cached thread pool.
 *
 * <p>{@link WorkerPoolHolder#getInstance} should be used to obtain the shared instance.
 */
public final class WorkerPoolHolder {

  /** Holds the parts from which {@link WorkerPoolHolder#getInstance} builds the instance. */
  public static final class Builder {

    public FlutterJNI.Factory flutterJniFactory;
    public FlutterLoader flutterLoader;
    public ExecutorService executor;

    /** Names each new thread "flutter-worker-" followed by a running number. */
    public class WorkerThreadFactory implements ThreadFactory {
      public int threadCount = 0;

      @Override
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        // threadCount is read before it is incremented, so the first thread gets 0.
        t.setName(new StringBuilder("flutter-worker-").append(threadCount++).toString());
        return t;
      }
    }

  }

  public WorkerPoolHolder(
      FlutterLoader flutterLoader,
      PlatformChannelHandler channelHandler,
      FlutterJNI.Factory flutterJniFactory,
      ExecutorService executor
  ) {
    this.flutterLoader = flutterLoader;
    this.flutterJniFactory = flutterJniFactory;
    this.executor = executor;
  }

  public static WorkerPoolHolder instance;

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static WorkerPoolHolder getInstance() {
    if (instance == null) {
      // A fresh Builder has every field null, so each default below is applied.
      Builder builder = new Builder();

      if (builder.flutterJniFactory == null) {
        builder.flutterJniFactory = new FlutterJNI.Factory();
      }

      if (builder.executor == null) {
        // The cached pool starts threads on demand and reuses idle ones, so the thread number
        // rises only when a new thread is made.
        builder.executor = Executors.newCachedThreadPool(builder.new WorkerThreadFactory());
      }

      if (builder.flutterLoader == null) {
        // flutterJniFactory was assigned just above, so this never throws.
        Objects.requireNonNull(builder.flutterJniFactory);
        builder.flutterLoader = new FlutterLoader(
            new FlutterJNI(), builder.executor
        );
      }

      // The channel handler argument is passed as null.
      instance = new WorkerPoolHolder(
          builder.flutterLoader,
          null,
          builder.flutterJniFactory,
          builder.executor
      );
    }

    return instance;
  }

  public FlutterLoader flutterLoader;
  public FlutterJNI.Factory flutterJniFactory;
  public ExecutorService executor;

}
