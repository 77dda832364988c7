package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface ClientSecurity, shared by its stub and its skeleton.
 */
public interface ClientSecurityOperations
{
    GetRights getIGetRights();

    SetRights getISetRights();

    CacheController getICacheController();

    void GetLogonToken(StringHolder _ob_ah0);

    void GetV7LogonToken(StringHolder _ob_ah0);

    void GetUserInfo(StringHolder _ob_ah0, StringHolder _ob_ah1, StringHolder _ob_ah2, StringHolder _ob_ah3);

    void free();
}
