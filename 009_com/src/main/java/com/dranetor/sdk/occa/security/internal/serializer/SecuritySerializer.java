package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the security batch. Ints are four bytes, high byte first; booleans and bytes one byte;
 * a string is its UTF-8 length as an int followed by the bytes. A list is its element count
 * followed by each element as a type tag and its value, so elements of different types can share
 * one list. A command body carries no tag of its own: the caller writes it before writeObject.
 */
public class SecuritySerializer {

    private final ByteArrayOutputStream m_buffer = new ByteArrayOutputStream();

    public void writeByte(byte value) {
        this.m_buffer.write(value);
    }

    public void writeBool(boolean value) {
        this.m_buffer.write(value ? 1 : 0);
    }

    public void writeShort(short value) {
        this.m_buffer.write((value >>> 8) & 0xFF);
        this.m_buffer.write(value & 0xFF);
    }

    public void writeInt(int value) {
        this.m_buffer.write((value >>> 24) & 0xFF);
        this.m_buffer.write((value >>> 16) & 0xFF);
        this.m_buffer.write((value >>> 8) & 0xFF);
        this.m_buffer.write(value & 0xFF);
    }

    /**
     * A null string is written as the empty string.
     */
    public void writeString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        this.writeInt(bytes.length);
        this.m_buffer.write(bytes, 0, bytes.length);
    }

    public void writeObject(SerializableCommand command) throws NotSerializableException {
        command.write(this);
    }

    /**
     * A null list is written as an empty one. Elements may be Boolean, Integer, Short, Byte,
     * String, SecurityType, List or SerializableCommand; anything else cannot be written.
     */
    public void writeList(List list) throws NotSerializableException {
        if (list == null) {
            this.writeInt(0);
            return;
        }
        this.writeInt(list.size());
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            this.writeElement(iter.next());
        }
    }

    private void writeElement(Object element) throws NotSerializableException {
        if (element instanceof Boolean) {
            this.writeByte(SecurityType.BoolTag.getTag());
            this.writeBool(((Boolean)element).booleanValue());
        } else if (element instanceof Integer) {
            this.writeByte(SecurityType.Int32Tag.getTag());
            this.writeInt(((Integer)element).intValue());
        } else if (element instanceof Short) {
            this.writeByte(SecurityType.Int16Tag.getTag());
            this.writeShort(((Short)element).shortValue());
        } else if (element instanceof Byte) {
            this.writeByte(SecurityType.Int8Tag.getTag());
            this.writeByte(((Byte)element).byteValue());
        } else if (element instanceof String) {
            this.writeByte(SecurityType.StringTag.getTag());
            this.writeString((String)element);
        } else if (element instanceof SecurityType) {
            this.writeByte(SecurityType.TypeTag.getTag());
            this.writeByte(((SecurityType)element).getTag());
        } else if (element instanceof List) {
            this.writeByte(SecurityType.ListTag.getTag());
            this.writeList((List)element);
        } else if (element instanceof SerializableCommand) {
            SerializableCommand command = (SerializableCommand)element;
            this.writeByte(command.getTypeTag().getTag());
            this.writeObject(command);
        } else {
            throw new NotSerializableException(element == null ? "null" : element.getClass().getName());
        }
    }

    public byte[] retrieveBuffer() {
        return this.m_buffer.toByteArray();
    }
}
