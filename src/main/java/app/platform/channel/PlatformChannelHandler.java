/*
 * Declares a handler for string lookup and flag tests by item id, FlutterJNI attachment, and
 * channel dispatch.
 */
package app.platform.channel;

import io.flutter.embedding.engine.FlutterJNI;

public interface PlatformChannelHandler {
    String lookupString(int itemId, String value);

    boolean hasFlag(int itemId, String flag);

    void attachJni(FlutterJNI flutterJNI);

    void dispatch(int itemId, String channel);
}
