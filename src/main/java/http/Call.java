package http;

import java.io.IOException;

import common.Defaults;

/**
 * Runs asynchronously through enqueue or synchronously through execute, which may throw
 * IOException.
 */
public interface Call extends Cloneable {
    public void enqueue(Callback callback);
    public Defaults request();
    public ClassReference execute()throws IOException ;

}
