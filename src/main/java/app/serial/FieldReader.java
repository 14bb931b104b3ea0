package app.serial;

import message.MessageObject;

import buffer.FieldBuffer;

import registry.ExtensionRegistry;

import schema.SchemaInfo;

/**
 * Reads typed values by id. Some methods take a FieldBuffer rather than a MessageObject, so each
 * call must receive the source type its signature names.
 */
public interface FieldReader {
    int getSize(MessageObject message);

    FieldInfo getFieldInfo(FieldBuffer message, int index);

    boolean readBoolean(MessageObject message, int messageId);

    float readFloat(MessageObject message, int messageId);

    int readInt(MessageObject message, int messageId);

    /**
     * The registry and object are passed through unchanged with the id. readObject takes the same
     * arguments.
     */
    Object readMessage(MessageObject message, int messageId, ExtensionRegistry extensionRegistry, Object object);

    long readLong(MessageObject message, int messageId);

    byte readByte(FieldBuffer message, int messageId);

    double readDouble(FieldBuffer message, int messageId);

    Object readObject(MessageObject message, int messageId, ExtensionRegistry extensionRegistry, Object object);

    short readShort(FieldBuffer message, int messageId);

    char readChar(FieldBuffer message, int messageId);

    void clear(MessageObject message);
    /**
     * getSchema takes no message, so its result does not depend on any one message.
     */
    SchemaInfo getSchema();

    String readString(MessageObject message, int messageId);

}
