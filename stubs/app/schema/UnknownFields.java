// Stand-in for protobuf-javalite's UnknownFieldSetLite, for app/schema/ExtensionLiteSchema: a type only.
package app.schema;

public final class UnknownFields {
}
