/*
 * Carries an error code and a details text as a CORBA user exception whose message always begins
 * with the repository id given by fileseqreader_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception fileseqreader_abuse (IDL:OCA/OCAftp/FileSeqReader/fileseqreader_abuse:3.0).
 */
public final class fileseqreader_abuse extends UserException
{
    /**
     * Public so fileseqreader_abuseHelper.read can fill it after building an empty instance.
     */
    public int errCode;
    public String details;

    /**
     * Leaves errCode at 0 and details null. read depends on this form existing.
     */
    public fileseqreader_abuse()
    {
        super(fileseqreader_abuseHelper.id());
    }

    public fileseqreader_abuse(int errCode, String details)
    {
        super(fileseqreader_abuseHelper.id());
        this.errCode = errCode;
        this.details = details;
    }

    public fileseqreader_abuse(String _reason, int errCode, String details)
    {
        // A single space separates the id from the reason text.
        super(fileseqreader_abuseHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.details = details;
    }
}
