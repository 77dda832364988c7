/*
 * Carries an error code and a details text as a CORBA user exception whose message always begins
 * with the repository id given by fileseqwriter_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception fileseqwriter_abuse (IDL:OCA/OCAftp/FileSeqWriter/fileseqwriter_abuse:3.0).
 */
public final class fileseqwriter_abuse extends UserException
{
    /**
     * Public so fileseqwriter_abuseHelper.read can fill it after building an empty instance.
     */
    public int errCode;
    public String details;

    /**
     * Leaves errCode at 0 and details null. read depends on this form existing.
     */
    public fileseqwriter_abuse()
    {
        super(fileseqwriter_abuseHelper.id());
    }

    public fileseqwriter_abuse(int errCode, String details)
    {
        super(fileseqwriter_abuseHelper.id());
        this.errCode = errCode;
        this.details = details;
    }

    public fileseqwriter_abuse(String _reason, int errCode, String details)
    {
        // A single space separates the id from the reason text.
        super(fileseqwriter_abuseHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.details = details;
    }
}
