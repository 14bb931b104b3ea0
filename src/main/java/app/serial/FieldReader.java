/*
 * Reads typed field values from a message described by a SerialDescriptor, with each read taking
 * the descriptor and a numeric message id. getSize and getFieldInfo let a caller walk the fields
 * by index. readMessage and readObject decode nested values through a deserialization strategy and
 * a passed-in object. clear resets state for a descriptor, and getSchema exposes the serializers
 * module used.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.DeserializationStrategy;

import kotlinx.serialization.modules.SerializersModule;

public interface FieldReader {
    int getSize(SerialDescriptor message);

    FieldInfo getFieldInfo(SerialDescriptor message, int index);

    boolean readBoolean(SerialDescriptor message, int messageId);

    float readFloat(SerialDescriptor message, int messageId);

    int readInt(SerialDescriptor message, int messageId);

    Object readMessage(SerialDescriptor message, int messageId, DeserializationStrategy extensionRegistry, Object object);

    long readLong(SerialDescriptor message, int messageId);

    byte readByte(SerialDescriptor message, int messageId);

    double readDouble(SerialDescriptor message, int messageId);

    Object readObject(SerialDescriptor message, int messageId, DeserializationStrategy extensionRegistry, Object object);

    short readShort(SerialDescriptor message, int messageId);

    char readChar(SerialDescriptor message, int messageId);

    void clear(SerialDescriptor message);
    SerializersModule getSchema();

    String readString(SerialDescriptor message, int messageId);

}
