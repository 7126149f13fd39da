// Stand-in for Huawei AGConnect core's config reader interface (Huawei's repository, not served
// here), for mode 7 of app/flags/FlagProvider: a string value by path.
package config;

public interface ValueSource {
    String getString(String path, String defaultValue);
}
