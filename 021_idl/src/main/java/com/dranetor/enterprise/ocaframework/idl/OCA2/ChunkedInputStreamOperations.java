package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * Operations of the IDL interface ChunkedInputStream, shared by its stub and its skeleton.
 */
public interface ChunkedInputStreamOperations
{
    int readChunk(int thisChunkMaxSize, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder chunk, com.dranetor.thirdparty.org.omg.CORBA.StringHolder trailer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    long skip(long numberOfBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void close();
}
