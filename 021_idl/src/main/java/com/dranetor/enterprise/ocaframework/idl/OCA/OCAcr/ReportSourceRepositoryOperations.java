package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;

/**
 * Operations of the IDL interface ReportSourceRepository, shared by its stub and its skeleton.
 */
public interface ReportSourceRepositoryOperations
{
    void getReportSource(String pSHA, IntHolder version, ReportSourceHolder source) throws oca_abuse;

    ReportSource getOpenReportSource(int version) throws oca_abuse;

    void free();
}
