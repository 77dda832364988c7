package com.dranetor.reports.common.archive;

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
}
