package com.dranetor.Utilities;

/**
 * A source of data that holds a stream over its data while it is being read.
 */
public interface CloseableSource
{
}
