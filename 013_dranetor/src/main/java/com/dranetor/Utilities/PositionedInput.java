package com.dranetor.Utilities;

import java.io.IOException;

/**
 * Input with a current byte position which only allows
 * seeking forwards, not backwards.
 */

public interface PositionedInput
{
	/**
	 * Allows seeking forward in the input only.
	 * cannot seek backwards for random access
	 * does no buffering.
	 */
	void seek(int pos) throws IOException;

	/**
	 * Returns the current byte position in the input.
	 */
	int getCurByteN() throws IOException ;

}
