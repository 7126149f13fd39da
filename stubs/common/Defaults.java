// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: a default value the domain check reads.
package common;

public final class Defaults {
    public static final int defaultValue = 0;
}
