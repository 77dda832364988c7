/*
 * Carries the oca_abuse user exception: an error code, a sequence of message_union entries, a
 * wide-string details text and an Any with further information. All four fields are public, and
 * oca_abuseHelper writes them in that order. Every constructor passes the repository id to
 * UserException. The variant taking _reason appends the reason after a space, so the message reads
 * as the id followed by the reason.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception oca_abuse (IDL:OCA/oca_abuse:1.0).
 */
public final class oca_abuse extends UserException
{
    public short errCode;
    /**
     * oca_abuseHelper.write reads this array's length, so it must be set before the exception is
     * marshalled.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.message_union[] messages;
    public String details;
    public com.dranetor.thirdparty.org.omg.CORBA.Any supplErrInfo;

    public oca_abuse()
    {
        super(oca_abuseHelper.id());
    }

    public oca_abuse(short errCode, com.dranetor.enterprise.ocaframework.idl.OCA.message_union[] messages, String details, com.dranetor.thirdparty.org.omg.CORBA.Any supplErrInfo)
    {
        super(oca_abuseHelper.id());
        this.errCode = errCode;
        this.messages = messages;
        this.details = details;
        this.supplErrInfo = supplErrInfo;
    }

    public oca_abuse(String _reason, short errCode, com.dranetor.enterprise.ocaframework.idl.OCA.message_union[] messages, String details, com.dranetor.thirdparty.org.omg.CORBA.Any supplErrInfo)
    {
        super(oca_abuseHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.messages = messages;
        this.details = details;
        this.supplErrInfo = supplErrInfo;
    }
}
