/*
 * Declares the ReportSource operations. Each one except free can fail with oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface ReportSource, shared by its stub and its skeleton.
 */
public interface ReportSourceOperations
{
    void initializeSecure(int arg0, String arg1, ReportPageListener arg2) throws oca_abuse;

    void initializeInsecure(String arg0, ReportPageListener arg1) throws oca_abuse;

    boolean post(int arg0, String arg1) throws oca_abuse;

    /**
     * The only one here with an out value: the implementation sets arg1.value in addition to
     * returning a boolean.
     */
    boolean postSynchronous(String arg0, StringHolder arg1) throws oca_abuse;

    void free();
}
