package app.serial;

import message.MessageObject;

import buffer.FieldBuffer;

import registry.ExtensionRegistry;

/**
 * Writes typed values by index. Byte, char, double and short writes go to a FieldBuffer, while the
 * other writes go to a MessageObject.
 */
public interface FieldWriter {
    FieldBuilder getFieldBuilder(FieldBuffer fieldBuffer, int index);

    boolean hasField(MessageObject messageObject);

    void clear(MessageObject messageObject);

    void writeBoolean(MessageObject messageObject, int index, boolean value);

    void writeByte(FieldBuffer fieldBuffer, int index, byte value);

    void writeChar(FieldBuffer fieldBuffer, int index, char value);

    void writeDouble(FieldBuffer fieldBuffer, int index, double value);

    void writeFloat(MessageObject messageObject, int index, float value);

    /**
     * writeGroup and writeMessage share a signature, so callers must pick the one that matches the
     * field.
     */
    void writeGroup(MessageObject messageObject, int index, ExtensionRegistry extensionRegistry, Object value);

    void writeLong(MessageObject messageObject, int index, long value);

    void writeMessage(MessageObject messageObject, int index, ExtensionRegistry extensionRegistry, Object value);

    void writeShort(FieldBuffer fieldBuffer, int index, short value);

    void writeString(MessageObject messageObject, int index, String value);

    /**
     * Unlike the other writers, this method takes the two ints before the message.
     */
    void writeTag(int first, int second, MessageObject messageObject);
}
