package app.serial;

import message.MessageObject;

import registry.ExtensionRegistry;

import schema.SchemaInfo;

/**
 * There is one setter per primitive type. Object values also take the extension registry.
 */
public interface FieldBuilder {
    void setBooleanValue(boolean value);

    void setByteValue(byte value);

    void setCharValue(char value);

    void setDoubleValue(double value);

    void setFieldValue(MessageObject messageObject, int index);

    void setFloatValue(float value);

    void setLongValue(long value);

    void setShortValue(short value);
    void setNumber(int number);
    FieldBuilder getSubBuilder(MessageObject messageObject);
    /**
     * finish takes no arguments and returns nothing.
     */
    void finish();
    void setObjectValue(ExtensionRegistry extensionRegistry, Object value);

    /**
     * getWriterAt takes an index as well as the message, whereas getWriter takes only the message.
     */
    FieldWriter getWriterAt(MessageObject messageObject, int index);

    FieldWriter getWriter(MessageObject messageObject);

    SchemaInfo getSchema();

    void setName(String name);
}
