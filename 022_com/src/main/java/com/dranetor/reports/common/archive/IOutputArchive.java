package com.dranetor.reports.common.archive;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Binary archive that values are stored to.
 */
public interface IOutputArchive
{
    /** Stores the low 16 bits of value as an unsigned number. */
    void storeInt16u(int value) throws ArchiveException;

    void storeInt32(int value) throws ArchiveException;

    /** Stores the bytes as they are (the reader must know their count). */
    void storeBlock(byte[] block) throws ArchiveException;

    /**
     * Stores the character count (-1 for null) and then the characters, two bytes each.
     */
    default void storeString(String value) throws ArchiveException
    {
        if (value == null)
        {
            storeInt32(-1);
            return;
        }
        storeInt32(value.length());
        storeBlock(value.getBytes(StandardCharsets.UTF_16BE));
    }

    /** Stores 1 for true, 0 for false, in 16 bits. */
    default void storeBoolean(boolean value) throws ArchiveException
    {
        storeInt16u(value ? 1 : 0);
    }

    /** Stores the ordinal of an enum constant. */
    default void storeEnum(int ordinal) throws ArchiveException
    {
        storeInt32(ordinal);
    }

    /** Stores the eight bytes of the IEEE 754 form, high byte first. */
    default void storeDouble(double value) throws ArchiveException
    {
        storeBlock(ByteBuffer.allocate(8).putDouble(value).array());
    }
}
