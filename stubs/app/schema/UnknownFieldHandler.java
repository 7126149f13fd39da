// Stand-in for protobuf-javalite's UnknownFieldSchema (package-private there), for
// app/schema/ExtensionLiteSchema: a type only.
package app.schema;

public abstract class UnknownFieldHandler<UT, UB> {
}
