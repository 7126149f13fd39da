// Stand-in for protobuf-javalite's ExtensionRegistryLite, for app/schema/ExtensionLiteSchema: the
// registered extensions by (containing message, field number) (a private map there).
package app.schema;

import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {
    public final Map<ExtensionKey, Object> extensions = new HashMap<>();
}
