/*
 * Receives the outcome of an enqueued Call, either a failure or a response.
 */
package http;

import java.io.IOException;

import okhttp3.Response;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, final Response response) throws IOException;

}
