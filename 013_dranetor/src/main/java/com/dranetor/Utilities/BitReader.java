package com.dranetor.Utilities;

import java.io.DataInput;
import java.io.IOException;

/** 
 * Allows bits to be read from a byte data stream.
 * Supports 1,2,4, and 8 bit pixels. 
 * All methods can throw an IOException if the bit stream
 * passed in runs dry.
 */
public class BitReader {

    /** source of data */
    protected DataInput input;

    /** number of bits per pixel */
    protected int bitCount;

    /** cached byte done so far */
    protected int currentByte;

    /** AND mask for the given bit count */
    protected int mask;

    /** current position in the current byte */
    protected int bitPos;

    /**
     * Create a reader of bitCount-sized values from a data stream
     */
    public BitReader(DataInput inputStream, int bits) {
	input = inputStream;
	bitCount = bits;

	// set up the bit mask
	switch(bitCount) {
	case 1: { mask = 0x01; }break;
	case 2: { mask = 0x03; }break;
	case 4: { mask = 0x0F; }break;
	// The mask keeps just bitCount low bits of each shifted value.
	case 8: { mask = 0xFF; }break;
	}

	// start to get the first value
	bitPos = -1;
    }

    /**
     * Read in the next bits from the source. Must be called
     * always even if you know you are at a byte boundary! (well, not always,
     * but for the first time you use it after construction)
     */
    public int readBits() throws IOException {

	// A negative bitPos means the current byte is used up, or none has been read yet.
	if (bitPos < 0) {	
	    // need to get the next byte value - we are at the
	    // end of the current one
	    currentByte = input.readUnsignedByte();
	    
	    // start at highest bits
	    bitPos = 8 - bitCount;
	}

	// return the bit value, 
	// extract the pixel bit pattern and move along to the
	// next pixel info
	int value = (currentByte >> bitPos) & mask;
	// Values come from the highest bits first. E.g. 2-bit values from 0xB4 (10 11 01 00) are 2, 3,
	// 1, 0, and bitPos then drops to -2.
	bitPos -= bitCount;

	return value;
    }

    /** 
     * Allows e.g. monochrome colormaps to be read
     * @return a byte at the start of the next byte 
     */
    public int readAlignedByte() throws IOException {
	// make sure we are aligned
	alignToByte();
	// This reads straight from the input and bypasses the cached byte.
	return input.readUnsignedByte();
    }

    /**
     * Make sure the bit offset is aligned to a full byte boundary.
     * Can be called safely whether or not bit reading has started
     */
    public void alignToByte() {
	// Any bits left in the current byte are discarded.
	bitPos = -1;
    }
}
