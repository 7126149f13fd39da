// Stand-in for protobuf-javalite's ExtensionRegistryLite.ObjectIntPair (private there), for
// app/schema/ExtensionLiteSchema: a map key made of an object (by identity) and a number.
package app.schema;

public final class ExtensionKey {
    private final Object object;
    private final int number;

    public ExtensionKey(Object object, int number) {
        this.object = object;
        this.number = number;
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(object) + number;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExtensionKey)) {
            return false;
        }
        ExtensionKey other = (ExtensionKey) obj;
        return object == other.object && number == other.number;
    }
}
