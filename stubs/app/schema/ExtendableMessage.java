// Stand-in for protobuf-javalite's GeneratedMessageLite.ExtendableMessage, for
// app/schema/ExtensionLiteSchema: a message with its unknown fields (protected there).
package app.schema;

public class ExtendableMessage implements Message {
    public UnknownFields unknownFields;
}
