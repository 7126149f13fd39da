// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for
// app/database/dao/ConfigLookup: the value a channel entry holds (its callers read no member of it).
package app.config;

public final class ConfigValue {
}
