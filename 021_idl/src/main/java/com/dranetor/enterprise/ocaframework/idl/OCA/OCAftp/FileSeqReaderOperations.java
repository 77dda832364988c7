/*
 * Declares the operations of a sequential file reader: size, end-of-file test, positioning,
 * locking, reading the content and release. Every one of them may fail with the IDL user exception
 * oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface FileSeqReader, shared by its stub and its skeleton.
 */
public interface FileSeqReaderOperations
{
    int getSize() throws oca_abuse;

    boolean eof() throws oca_abuse;

    void rewind() throws oca_abuse;

    void seek(int offset) throws oca_abuse;

    int tell() throws oca_abuse;

    void lock(int value) throws oca_abuse;

    void unlock(int value) throws oca_abuse;

    String getContentImmediateString() throws oca_abuse;

    /**
     * The content comes either as a String or, here, as raw bytes, which is the Java form of an
     * IDL octet sequence.
     */
    byte[] getContentImmediate() throws oca_abuse;

    short setPartialMaxLength(short maxLength) throws oca_abuse;

    void free() throws oca_abuse;
}
