// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: the collect domains allowed; none here, so no collect URL is kept.
package whitelist;

public final class DomainWhitelist {
    public static final String[] domains = new String[0];
}
