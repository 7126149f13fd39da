// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: the absent optional value.
package phenotype;

public final class AbsentOptional implements OptionalValue<Object> {
    public static final AbsentOptional INSTANCE = new AbsentOptional();

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public Object get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }
}
