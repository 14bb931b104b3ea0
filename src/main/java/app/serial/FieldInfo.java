package app.serial;

import message.MessageObject;

import registry.ExtensionRegistry;

import schema.SchemaInfo;

/**
 * Some accessors take a message and others do not. Each default getter returns the value for its
 * own primitive type.
 */
public interface FieldInfo {
    SchemaInfo getValueSchema();
    FieldReader getReader(MessageObject message);
    String getName();
    int getNumber(MessageObject message);
    int getFieldNumber();
    long getDefaultLong();
    float getDefaultFloat();
    Object getDefaultValue(ExtensionRegistry extensionRegistry);
    boolean isRequired();
    short getDefaultShort();
    byte getDefaultByte();
    /**
     * getSubField and getReader both depend on the message that is passed.
     */
    FieldInfo getSubField(MessageObject message);
    double getDefaultDouble();
    boolean getDefaultBoolean();
    char getDefaultChar();
}
