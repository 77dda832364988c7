package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface BlockingDocumentConnectionRepository, shared by its stub and its skeleton.
 */
public interface BlockingDocumentConnectionRepositoryOperations
{
    void getBlockingDocumentConnection(String objectStr, byte[] mimeInfo, BlockingDocumentConnectionHolder bc) throws oca_abuse;

    void free();
}
