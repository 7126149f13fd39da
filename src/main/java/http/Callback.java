package http;

import java.io.IOException;

/**
 * Receives the outcome of Call.enqueue. onResponse may itself throw IOException.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, final ClassReference response) throws IOException;

}
