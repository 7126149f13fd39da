// Stand-in for Flutter's io.flutter.plugin.common.StringCodec (not served here), for mode 8 of
// app/flags/FlagProvider: the UTF-8 string codec of a message channel.
package channel;

public final class ChannelNames {
    public static final ChannelNames INSTANCE = new ChannelNames();
}
