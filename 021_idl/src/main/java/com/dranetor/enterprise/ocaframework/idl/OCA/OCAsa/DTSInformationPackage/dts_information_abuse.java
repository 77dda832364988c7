/*
 * Exception thrown by FetchInfo that carries a numeric error code and a wide-string detail text;
 * every constructor uses the repository id from dts_information_abuseHelper as the message, and
 * the third adds a space and the given reason after it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception dts_information_abuse (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation/dts_information_abuse:2.0).
 */
public final class dts_information_abuse extends UserException
{
    public int errCode;
    public String details;

    /**
     * Leaves errCode at 0 and details null until they are set.
     */
    public dts_information_abuse()
    {
        super(dts_information_abuseHelper.id());
    }

    public dts_information_abuse(int errCode, String details)
    {
        super(dts_information_abuseHelper.id());
        this.errCode = errCode;
        this.details = details;
    }

    public dts_information_abuse(String _reason, int errCode, String details)
    {
        super(dts_information_abuseHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.details = details;
    }
}
