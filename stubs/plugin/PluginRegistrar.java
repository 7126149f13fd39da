// Stand-in for Flutter's plugin registrar (io.flutter.plugin.common.PluginRegistry.Registrar, not
// served here), for mode 8 of app/flags/FlagProvider: only passed on, no member is called.
package plugin;

public interface PluginRegistrar {
}
