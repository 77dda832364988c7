package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface BlockingReportSource, shared by its stub and its skeleton.
 */
public interface BlockingReportSourceOperations
{
    void post(int code, String text, StringHolder outText, SeqOctetHolder outData) throws oca_abuse;

    void free();
}
