// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: an optional value (present or absent).
package phenotype;

public interface OptionalValue<T> {
    boolean isPresent();

    T get();
}
