package com.dranetor.Utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class provides the ability to seek and read in a byte array while
 * providing a LittleEndianDataInput interface.  (i.e. can mix seeks with read
 * methods).
 */
public class ByteArrayRandomAccessInput extends LittleEndianDataInput implements PositionedInput {

    protected byte[] data;

    /**
     * Constructs a ByteArrayRandomAccessInput over a byte[]
     */
    public ByteArrayRandomAccessInput(byte[] data) {
        super(new DataInputStream(new ByteArrayInputStream(data)));
        // Kept so that a backward seek can open a new stream over the same array.
        this.data = data;
    }

    /**
     * Does a (forward or backward) seek to the given position.
     */
    public void seek(int offset) throws IOException {
        if (offset < 0) {
            throw new IOException("LittleEndianDataByteArrayInputStream: Cannot seek to a negative offset.");
        }
        else {
            // Forward seeks, including a seek to the current position, go to the superclass.
            if (offset >= this.position) {
                super.seek(offset);
            }
            else {
                // backward seek
                this.close2();
                // For a backward seek the old stream is closed and replaced by one starting at
                // offset, covering the rest of the array.
                this.position = offset;
                this.source = new DataInputStream(new ByteArrayInputStream(data, this.position, data.length - this.position));
            }
        }
    }

}
