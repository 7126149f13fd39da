// Stand-in for Flutter's io.flutter.plugin.common.StringCodec (not served here), for mode 8 of
// app/flags/FlagProvider: the UTF-8 string codec of a message channel.
package channel;

import java.nio.charset.StandardCharsets;

public final class ChannelNames {
    public static final ChannelNames INSTANCE = new ChannelNames();

    public byte[] encodeMessage(String message) {
        return message == null ? null : message.getBytes(StandardCharsets.UTF_8);
    }

    public String decodeMessage(byte[] message) {
        return message == null ? null : new String(message, StandardCharsets.UTF_8);
    }
}
