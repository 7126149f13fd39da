// Stand-in for Flutter's io.flutter.plugin.common.StringCodec (not served here), for mode 8 of
// app/flags/FlagProvider: the UTF-8 string codec of a message channel.
package channel;

public final class StringCodec {
    public static final StringCodec INSTANCE = new StringCodec();
}
