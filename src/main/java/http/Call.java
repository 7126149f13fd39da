/*
 * HTTP call over OkHttp request and response types, run either synchronously or asynchronously.
 */
package http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Call extends Cloneable {
    public void enqueue(Callback callback);
    public Request request();
    public Response execute()throws IOException ;

}
