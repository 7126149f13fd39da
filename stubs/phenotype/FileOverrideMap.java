// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: the parsed overrides file, package name to its flag map.
package phenotype;

import java.util.HashMap;
import java.util.Map;

public final class FileOverrideMap {
    public final HashMap<String, Map<String, String>> overrides;

    public FileOverrideMap(HashMap<String, Map<String, String>> overrides) {
        this.overrides = overrides;
    }
}
