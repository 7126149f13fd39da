// Stand-in for protobuf-javalite's Writer (package-private there), for app/schema/ExtensionLiteSchema:
// a type only.
package app.schema;

public interface FieldWriter {
}
