/*
 * Holds one user-activity row, a wide-string user name and a long login count, set by its
 * constructor or by AuditQTopNActiveUsersDetailsHelper.read.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class AuditQTopNActiveUsersDetails implements IDLEntity
{

    public String userName;

    public int    loginCount;

    public AuditQTopNActiveUsersDetails() {

    } // end ctor

    public AuditQTopNActiveUsersDetails(
        String userName,
        int    loginCount) {

        this.userName   = userName;
        this.loginCount = loginCount;

    } // end ctor

} // end class AuditQTopNActiveUsersDetails
