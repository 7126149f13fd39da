// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: host names are compared in lower case.
package domain;

import java.util.Locale;

public final class DomainUtils {
    private static final DomainUtils INSTANCE = new DomainUtils();

    public static DomainUtils getInstance() {
        return INSTANCE;
    }

    public String normalize(String host) {
        return host == null ? null : host.trim().toLowerCase(Locale.US);
    }
}
