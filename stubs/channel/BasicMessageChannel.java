// Stand-in for Flutter's io.flutter.plugin.common.BasicMessageChannel (not served here), for mode 8
// of app/flags/FlagProvider: a named channel on a registrar with its codec.
package channel;

import plugin.PluginRegistrar;

public final class BasicMessageChannel<T> {
    public final PluginRegistrar registrar;
    public final String name;
    public final StringCodec codec;

    public BasicMessageChannel(PluginRegistrar registrar, String name, StringCodec codec) {
        this.registrar = registrar;
        this.name = name;
        this.codec = codec;
    }
}
