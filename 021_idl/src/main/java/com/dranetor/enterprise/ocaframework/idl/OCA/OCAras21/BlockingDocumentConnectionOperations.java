/*
 * Declares the two calls of BlockingDocumentConnection: free, and post, which sends an object
 * string, a mark and MIME bytes, may raise oca_abuse, and returns new values for all three through
 * its holder arguments.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface BlockingDocumentConnection, shared by its stub and its skeleton.
 */
public interface BlockingDocumentConnectionOperations
{
    void post(String objectStr, String newMark, byte[] mimeInfo, StringHolder ret_objectStr, StringHolder ret_newMark, SeqOctetHolder ret_mimeInfo) throws oca_abuse;

    void free();
}
