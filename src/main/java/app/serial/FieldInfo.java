/*
 * The read side of describing one field: its name, numbers and required flag, plus a default for
 * each primitive type. An object default is built from a deserialization strategy. getReader and
 * getSubField reach the field's values and nested fields.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.DeserializationStrategy;

import kotlinx.serialization.modules.SerializersModule;

public interface FieldInfo {
    SerializersModule getValueSchema();
    FieldReader getReader(SerialDescriptor message);
    String getName();
    int getNumber(SerialDescriptor message);
    int getFieldNumber();
    long getDefaultLong();
    float getDefaultFloat();
    Object getDefaultValue(DeserializationStrategy extensionRegistry);
    boolean isRequired();
    short getDefaultShort();
    byte getDefaultByte();
    FieldInfo getSubField(SerialDescriptor message);
    double getDefaultDouble();
    boolean getDefaultBoolean();
    char getDefaultChar();
}
