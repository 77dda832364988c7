package com.dranetor.reports.common.archive;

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
}
