/*
 * Holds one ChunkedPayload struct value: a header bag string, an int chunk size and a
 * ChunkedInputStream reference, kept in public fields that ChunkedPayloadHelper reads and writes
 * directly, in that order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct ChunkedPayload (IDL:OCA2/ChunkedPayload:1.0), marshalled in the order of its fields.
 */
public final class ChunkedPayload implements IDLEntity
{
    public String headerBag;
    public int chunkSize;
    public com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream body;

    /**
     * Leaves every field null or zero until set by the caller or by ChunkedPayloadHelper.read.
     */
    public ChunkedPayload()
    {
    }

    public ChunkedPayload(String headerBag, int chunkSize, com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream body)
    {
        this.headerBag = headerBag;
        this.chunkSize = chunkSize;
        this.body = body;
    }
}
