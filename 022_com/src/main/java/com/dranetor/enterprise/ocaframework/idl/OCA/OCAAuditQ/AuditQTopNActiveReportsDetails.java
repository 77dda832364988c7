/*
 * Carries one row of a report-usage result as public fields with no logic of its own, built either
 * through the six-argument constructor or left empty and then filled field by field by
 * AuditQTopNActiveReportsDetailsHelper.read.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class AuditQTopNActiveReportsDetails implements IDLEntity
{
    public String objectName;

    public String objectID; 

    public String objectType; 

    public dateTime dateUsed;

    public String folderId;

    /**
     * Sent on the wire as a 32-bit IDL long.
     */
    public int    usageCount;

    /**
     * Leaves every reference field null; the helper's read() starts from this and assigns all six
     * fields.
     */
    public AuditQTopNActiveReportsDetails() {

    } // end ctor

    public AuditQTopNActiveReportsDetails(
        String objectName ,
        String objectID , 
        String objectType , 
        dateTime dateUsed,
        String folderId,
        int    usageCount) {

        this.objectName = objectName;
        this.objectID   = objectID;
        this.objectType = objectType;
        this.dateUsed   = dateUsed;
        this.folderId   = folderId;
        this.usageCount = usageCount;
    } // end ctor

} // end class AuditQTopNActiveReportsDetails
