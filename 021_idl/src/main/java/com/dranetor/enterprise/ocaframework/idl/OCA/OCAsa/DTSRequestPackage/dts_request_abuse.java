/*
 * Exception thrown by DoRequest that carries a numeric error code and a wide-string detail text;
 * each constructor uses the repository id from dts_request_abuseHelper as the message, the third
 * followed by a space and the given reason.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception dts_request_abuse (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSRequest/dts_request_abuse:2.0).
 */
public final class dts_request_abuse extends UserException
{
    public int errCode;
    public String details;

    public dts_request_abuse()
    {
        super(dts_request_abuseHelper.id());
    }

    public dts_request_abuse(int errCode, String details)
    {
        super(dts_request_abuseHelper.id());
        this.errCode = errCode;
        this.details = details;
    }

    public dts_request_abuse(String _reason, int errCode, String details)
    {
        super(dts_request_abuseHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.details = details;
    }
}
