/*
 * Holds one report-type row: reportType and reportTypeId as wide strings and userCount as a long,
 * set by its constructor or by AuditQTopNReportsCreatedByTypeDetailsHelper.read.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class AuditQTopNReportsCreatedByTypeDetails implements IDLEntity
{

    public String reportType;

    public String reportTypeId;

    /**
     * Sent on the wire as a 32-bit IDL long.
     */
    public int    userCount;

    public AuditQTopNReportsCreatedByTypeDetails() {

    } // end ctor

    public AuditQTopNReportsCreatedByTypeDetails(
        String reportType, 
        String reportTypeId,
        int    userCount) {

        this.reportType   = reportType;
        this.reportTypeId = reportTypeId;
        this.userCount    = userCount;

    } // end ctor

} // end class AuditQTopNReportsCreatedByTypeDetails
