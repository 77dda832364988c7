package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface FileSeqWriter, shared by its stub and its skeleton.
 */
public interface FileSeqWriterOperations
{
    void lock(final int start) throws oca_abuse;

    void unlock(final int start) throws oca_abuse;

    void flush() throws oca_abuse;

    void putContentString(final java.lang.String file_content) throws oca_abuse;

    void putContent(final byte[] file_content) throws oca_abuse;

    void free() throws oca_abuse;
}
