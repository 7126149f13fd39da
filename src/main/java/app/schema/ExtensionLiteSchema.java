/*
 * Extension support for lite messages. A message counts as having extensions only when it is an
 * ExtendableMessage. Extensions are looked up in a registry by the containing message together
 * with a field number.
 */
package app.schema;

import java.io.IOException;

public final class ExtensionLiteSchema extends ExtensionSchema {
    @Override
    public final boolean hasExtensions(Message message) {
        // The check is purely on runtime type; any message that is not an ExtendableMessage is
        // treated as having no extensions.
        return message instanceof ExtendableMessage;
    }

    @Override
    public final UnknownFields getUnknownFields(Object o) {
        UnknownFields unknownFields = ((ExtendableMessage) o).unknownFields;
        throw null;
    }

    @Override
    public final UnknownFields getMutableUnknownFields(Object o) {
        ExtendableMessage message = (ExtendableMessage) o;
        throw null;
    }

    @Override
    public final void discardUnknownFields(Object o) {
        UnknownFields unknownFields = ((ExtendableMessage) o).unknownFields;
        throw null;
    }

    @Override
    public final Object findExtension(ExtensionRegistry registry, Message generatedMessageLite, int number) {
        // The key pairs the containing message with the field number. The same number on two
        // different messages therefore maps to two separate registry entries.
        return registry.extensions.get(new ExtensionKey(generatedMessageLite, number));
    }

    @Override
    public final void parseExtension(FieldReader reader, Object object, ExtensionRegistry registry, UnknownFields unknownFields) throws IOException {
        throw null;
    }

    @Override
    public final <UT, UB> UB mergeUnknownField(FieldReader reader, Object object2, ExtensionRegistry registry, UnknownFields unknownFields, UB uB, UnknownFieldHandler<UT, UB> item) throws IOException {
        throw null;
    }

    @Override
    public final void writeExtensions(FieldWriter writer, Object object, ExtensionRegistry registry, UnknownFields unknownFields) throws IOException {
        throw null;
    }

}
