// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: the content provider (resolver and uri) the key/value flags are read from.
package phenotype;

import android.content.ContentResolver;
import android.net.Uri;

public final class ProviderFlagSource {
    public static final String[] PROJECTION = {"key", "value"};

    public ContentResolver contentResolver;
    public Uri uri;
}
