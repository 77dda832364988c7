/*
 * Decodes a byte array from SecuritySerializer through one cursor, m_pos, which each read advances
 * past what it consumed. Fixed-size reads check the bytes left through need, and strings and lists
 * first read an int length. readList turns each tagged element back into a boxed value, a
 * SecurityType, a nested list, or a command that reads its own body from this deserializer. No
 * read rewinds the cursor after a failure.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what SecuritySerializer writes, in the same layout. Running out of bytes throws
 * EOFException; an unknown tag or a negative length throws StreamCorruptedException.
 */
public class SecurityDeserializer {

    private final byte[] m_buffer;
    private int m_pos;

    public SecurityDeserializer(byte[] buffer) {
        // A null buffer becomes an empty one, so hasMore is false and the first read throws
        // EOFException.
        this.m_buffer = buffer == null ? new byte[0] : buffer;
        this.m_pos = 0;
    }

    public boolean hasMore() {
        return this.m_pos < this.m_buffer.length;
    }

    private void need(int count) throws EOFException {
        // Comparing the bytes left against count, rather than adding count to m_pos, cannot
        // overflow for a large count.
        if (this.m_buffer.length - this.m_pos < count) {
            throw new EOFException();
        }
    }

    public byte readByte() throws EOFException {
        this.need(1);
        return this.m_buffer[this.m_pos++];
    }

    public boolean readBool() throws EOFException {
        return this.readByte() != 0;
    }

    public short readShort() throws EOFException {
        this.need(2);
        // High byte first: bytes FF FE give 0xFFFE, and the cast to short makes it -2.
        int value = ((this.m_buffer[this.m_pos] & 0xFF) << 8) | (this.m_buffer[this.m_pos + 1] & 0xFF);
        this.m_pos += 2;
        return (short)value;
    }

    public int readInt() throws EOFException {
        this.need(4);
        // Each byte is masked with 0xFF before shifting so that a negative byte does not spread
        // sign bits; bytes 00 00 01 02 give 258.
        int value = ((this.m_buffer[this.m_pos] & 0xFF) << 24) | ((this.m_buffer[this.m_pos + 1] & 0xFF) << 16)
                | ((this.m_buffer[this.m_pos + 2] & 0xFF) << 8) | (this.m_buffer[this.m_pos + 3] & 0xFF);
        this.m_pos += 4;
        return value;
    }

    public String readString() throws EOFException, StreamCorruptedException {
        int length = this.readInt();
        if (length < 0) {
            throw new StreamCorruptedException("negative string length " + length);
        }
        // A length larger than the bytes left throws EOFException before any decoding.
        this.need(length);
        String value = new String(this.m_buffer, this.m_pos, length, StandardCharsets.UTF_8);
        this.m_pos += length;
        return value;
    }

    public List readList() throws EOFException, StreamCorruptedException {
        int count = this.readInt();
        if (count < 0) {
            throw new StreamCorruptedException("negative list length " + count);
        }
        // The capacity is capped by the bytes left, so a corrupt huge count cannot allocate a huge
        // list; each element takes at least its tag byte, so such a count ends in EOFException.
        List list = new ArrayList(Math.min(count, this.m_buffer.length - this.m_pos));
        for (int i = 0; i < count; i++) {
            list.add(this.readElement());
        }
        return list;
    }

    private Object readElement() throws EOFException, StreamCorruptedException {
        SecurityType tag;
        try {
            tag = SecurityType.getEnumForTag(this.readByte());
        } catch (NotSerializableException e) {
            throw new StreamCorruptedException("unknown type tag");
        }
        if (tag == SecurityType.BoolTag) {
            return Boolean.valueOf(this.readBool());
        } else if (tag == SecurityType.Int32Tag) {
            return Integer.valueOf(this.readInt());
        } else if (tag == SecurityType.Int16Tag) {
            return Short.valueOf(this.readShort());
        } else if (tag == SecurityType.Int8Tag) {
            return Byte.valueOf(this.readByte());
        } else if (tag == SecurityType.StringTag) {
            return this.readString();
        } else if (tag == SecurityType.TypeTag) {
            try {
                return SecurityType.getEnumForTag(this.readByte());
            } catch (NotSerializableException e) {
                throw new StreamCorruptedException("unknown type tag");
            }
        } else if (tag == SecurityType.ListTag) {
            return this.readList();
        }
        // Any other known tag names a command: the factory supplies an instance, and its read
        // consumes the untagged body that follows.
        SerializableCommand command;
        try {
            command = SecurityCommandFactory.getCommandForTag(tag);
        } catch (NotSerializableException e) {
            throw new StreamCorruptedException("no command for tag " + tag.getTag());
        }
        command.read(this);
        return command;
    }
}
