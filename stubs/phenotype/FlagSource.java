// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: a source that loads its flags.
package phenotype;

public interface FlagSource {
    Object loadFlags();
}
