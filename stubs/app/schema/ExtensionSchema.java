// Stand-in for protobuf-javalite's ExtensionSchema (package-private in com.google.protobuf), the base
// of the copy app/schema/ExtensionLiteSchema: the members that copy overrides.
package app.schema;

import java.io.IOException;

public abstract class ExtensionSchema {
    public abstract boolean hasExtensions(Message message);

    public abstract UnknownFields getUnknownFields(Object message);

    public abstract UnknownFields getMutableUnknownFields(Object message);

    public abstract void discardUnknownFields(Object message);

    public abstract Object findExtension(ExtensionRegistry registry, Message defaultInstance, int number);

    public abstract void parseExtension(FieldReader reader, Object extension, ExtensionRegistry registry, UnknownFields extensions) throws IOException;

    public abstract <UT, UB> UB mergeUnknownField(FieldReader reader, Object containerMessage, ExtensionRegistry registry, UnknownFields extensions, UB unknownFields, UnknownFieldHandler<UT, UB> unknownFieldSchema) throws IOException;

    public abstract void writeExtensions(FieldWriter writer, Object extension, ExtensionRegistry registry, UnknownFields extensions) throws IOException;
}
