/*
 * Immutable loader settings that turn a null library name, assets directory or bundle prefix into
 * "libapp.so", "flutter_assets" or an empty string. The data directory is stored as given and may
 * be null.
 */
package flutter.loader;

public final class LoaderSettings {
  public final String bundlePrefix;

  public final String soName;

  public final String dataDirectory;

  public final String assetsDirectory;

  public final boolean enabled;

  public LoaderSettings(String soName, String fileName, String frameworkDirectory, String assetsDirectory, String bundlePrefix, String dataDirectory, boolean enabled) {
    this.soName = soName == null ? "libapp.so" : soName;
    this.assetsDirectory = assetsDirectory == null ? "flutter_assets" : assetsDirectory;
    this.dataDirectory = dataDirectory;
    this.bundlePrefix = bundlePrefix == null ? "" : bundlePrefix;
    this.enabled = enabled;
  }
}
