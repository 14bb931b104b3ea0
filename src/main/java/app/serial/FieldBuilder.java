/*
 * The write side of building one serialized field. Typed setters store a primitive or an object
 * value, and setNumber and setName identify the field. getSubBuilder opens a nested builder,
 * getWriter and getWriterAt hand off to a FieldWriter, and finish ends the build.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.modules.SerializersModule;

public interface FieldBuilder {
    void setBooleanValue(boolean value);

    void setByteValue(byte value);

    void setCharValue(char value);

    void setDoubleValue(double value);

    void setFieldValue(SerialDescriptor messageObject, int index);

    void setFloatValue(float value);

    void setLongValue(long value);

    void setShortValue(short value);
    void setNumber(int number);
    FieldBuilder getSubBuilder(SerialDescriptor messageObject);
    void finish();
    void setObjectValue(SerializationStrategy extensionRegistry, Object value);

    FieldWriter getWriterAt(SerialDescriptor messageObject, int index);

    FieldWriter getWriter(SerialDescriptor messageObject);

    SerializersModule getSchema();

    void setName(String name);
}
