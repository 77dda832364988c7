package com.dranetor.reports.common.archive;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Binary archive that values are loaded from, in the order an IOutputArchive stored them.
 */
public interface IInputArchive
{
    /** @return an unsigned 16-bit number (0 to 65535) */
    int loadInt16u() throws ArchiveException;

    int loadInt32() throws ArchiveException;

    /** @return the next size bytes */
    byte[] loadBlock(int size) throws ArchiveException;

    /** Loads what IOutputArchive.storeString stored: a null string or its characters. */
    default String loadString() throws ArchiveException
    {
        int length = loadInt32();
        if (length < 0)
            return null;
        return new String(loadBlock(2 * length), StandardCharsets.UTF_16BE);
    }

    default boolean loadBoolean() throws ArchiveException
    {
        return loadInt16u() != 0;
    }

    /** @return the ordinal of an enum constant */
    default int loadEnum() throws ArchiveException
    {
        return loadInt32();
    }

    default double loadDouble() throws ArchiveException
    {
        return ByteBuffer.wrap(loadBlock(8)).getDouble();
    }
}
