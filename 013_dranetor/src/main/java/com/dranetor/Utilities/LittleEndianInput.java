/*
 * Declares reads of numbers stored low byte first. The unsigned reads return a wider type, such as
 * long for readUnsignedIntLE, so that their whole range fits.
 */
package com.dranetor.Utilities;

import java.io.IOException;

/**
 * Reads numbers stored low byte first.
 */
public interface LittleEndianInput
{
    long readLongLE() throws IOException;

    long readUnsignedIntLE() throws IOException;

    int readIntLE() throws IOException;

    int readUnsignedShortLE() throws IOException;

    int readShortLE() throws IOException;

    int readRawUnsignedByte() throws IOException;

    int readRawByte() throws IOException;
}
