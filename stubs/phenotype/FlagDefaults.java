// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: the lock shared by the flag readers.
package phenotype;

public final class FlagDefaults {
    public static final Object lock = new Object();
}
