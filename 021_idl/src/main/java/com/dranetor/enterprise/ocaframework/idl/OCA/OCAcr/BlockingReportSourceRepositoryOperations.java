/*
 * Extends the report-source repository contract with a lookup that yields a BlockingReportSource.
 * Results come back as a return value or through a holder argument that the implementation
 * assigns.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;

/**
 * Operations of the IDL interface BlockingReportSourceRepository, shared by its stub and its skeleton.
 */
public interface BlockingReportSourceRepositoryOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations
{
    /**
     * The source found is handed back in rptSrc.value rather than returned, and oca_abuse is the
     * only declared checked failure.
     */
    void getBlockingReportSource(String dispositionString, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder rptSrc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Matches the inherited getReportSource signature, so an implementer writes one method for
     * both interfaces. The int result travels in nativeCrystal.value.
     */
    void getReportSource(String dispositionString, IntHolder nativeCrystal, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder rptSrc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Also repeats an inherited declaration. Unlike the holder-based lookups, it returns the
     * ReportSource directly.
     */
    com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource getOpenReportSource(int nativeCrystal) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
