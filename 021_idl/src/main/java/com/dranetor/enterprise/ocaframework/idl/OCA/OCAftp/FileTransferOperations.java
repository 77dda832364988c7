/*
 * Declares the FileTransfer operations in groups: queries returning version text and a schema
 * number, which declare no user exception, and factories that open a reader or writer on a named
 * file. Each factory fails with its own reader- or writer-specific exception rather than
 * oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage.fileseqreader_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage.fileseqreader_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage.fileseqwriter_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage.fileseqwriter_abuseHelper;

/**
 * Operations of the IDL interface FileTransfer, shared by its stub and its skeleton.
 */
public interface FileTransferOperations
{
    java.lang.String versionInfo();

    java.lang.String getVersion();

    float getSchema();

    /**
     * The returned reader's own operations throw oca_abuse, not fileseqreader_abuse.
     */
    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader newFileSeqReader(final java.lang.String file_name) throws fileseqreader_abuse;

    /**
     * mode takes one of the two file_write_mode constants, create or append.
     */
    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter newFileSeqWriter(final java.lang.String file_name, final file_write_mode mode) throws fileseqwriter_abuse;

    void free();
}
