/*
 * Writes typed values into a message described by a SerialDescriptor at a field index, and is the
 * output counterpart of FieldReader. writeMessage and writeGroup encode nested values through a
 * serialization strategy. getFieldBuilder returns a FieldBuilder for the field at an index.
 * hasField and clear check and reset a descriptor's content, and writeTag takes two ints along
 * with the descriptor.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.SerializationStrategy;

public interface FieldWriter {
    FieldBuilder getFieldBuilder(SerialDescriptor fieldBuffer, int index);

    boolean hasField(SerialDescriptor messageObject);

    void clear(SerialDescriptor messageObject);

    void writeBoolean(SerialDescriptor messageObject, int index, boolean value);

    void writeByte(SerialDescriptor fieldBuffer, int index, byte value);

    void writeChar(SerialDescriptor fieldBuffer, int index, char value);

    void writeDouble(SerialDescriptor fieldBuffer, int index, double value);

    void writeFloat(SerialDescriptor messageObject, int index, float value);

    void writeGroup(SerialDescriptor messageObject, int index, SerializationStrategy extensionRegistry, Object value);

    void writeLong(SerialDescriptor messageObject, int index, long value);

    void writeMessage(SerialDescriptor messageObject, int index, SerializationStrategy extensionRegistry, Object value);

    void writeShort(SerialDescriptor fieldBuffer, int index, short value);

    void writeString(SerialDescriptor messageObject, int index, String value);

    void writeTag(int first, int second, SerialDescriptor messageObject);
}
