// A command of the central server stand-in's README: logs on through the session manager and prints
// a logon token good for one logon within ten minutes, the token that ProgramWrapper runs a program with.
// Arguments: central server (127.0.0.1:6400), user (Administrator), password (Password1).
package com.dranetor.stub.cms;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;

public class LogonToken
{
    public static void main(String[] args) throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(args.length > 1 ? args[1] : "Administrator",
            args.length > 2 ? args[2] : "Password1", args.length > 0 ? args[0] : "127.0.0.1:6400", "secEnterprise");
        System.out.println(session.getLogonTokenMgr().createLogonToken("", 10, 1));
        session.logoff();
        System.exit(0);
    }
}
