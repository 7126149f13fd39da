// Stand-in for protobuf-javalite's MessageLite, for app/schema/ExtensionLiteSchema: a type only.
package app.schema;

public interface Message {
}
