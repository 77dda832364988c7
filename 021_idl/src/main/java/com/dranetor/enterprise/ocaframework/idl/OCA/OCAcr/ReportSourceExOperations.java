/*
 * Adds postEx to the ReportSource contract. The other four methods declared here repeat inherited
 * signatures, so each is the same single method as in ReportSourceOperations.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface ReportSourceEx, shared by its stub and its skeleton.
 */
public interface ReportSourceExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceOperations
{
    /**
     * The only new operation. It is post with an extra byte array passed in, and it returns a
     * boolean.
     */
    boolean postEx(int bufferSize, String pString, byte[] newPage) throws oca_abuse;

    /**
     * Same signature as the inherited initializeSecure, so implementers provide one method for
     * both.
     */
    void initializeSecure(int pageSize, String pSHA1, ReportPageListener pageListener) throws oca_abuse;

    void initializeInsecure(String pIV, ReportPageListener pageListener) throws oca_abuse;

    boolean post(int bufferSize, String pString) throws oca_abuse;

    boolean postSynchronous(String pString, StringHolder stringHolder) throws oca_abuse;
}
