// Stand-in for protobuf-javalite's Reader (package-private there), for app/schema/ExtensionLiteSchema:
// a type only.
package app.schema;

public interface FieldReader {
}
