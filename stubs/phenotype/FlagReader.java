// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: a reader of one string flag.
package phenotype;

public interface FlagReader {
    String getString(String key, String defaultValue);
}
