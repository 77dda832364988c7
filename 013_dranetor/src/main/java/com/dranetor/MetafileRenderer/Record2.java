package com.dranetor.MetafileRenderer;

/**
 * A record read from a stream: a Record that knows its record type, which the readers test for
 * the header and end-of-file records.
 */
interface Record2 extends Record
{
    int getRecordType();
}
