/*
 * Carries an int errCode and a String details across CORBA as a user exception whose message
 * starts with the repository id from SecAbuseExceptionHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception SecAbuseException (IDL:OCCA/OCCAs/SecAbuseException:3.0).
 */
public final class SecAbuseException extends UserException
{
    public int errCode;
    public String details;

    public SecAbuseException()
    {
        super(SecAbuseExceptionHelper.id());
    }

    public SecAbuseException(int errCode, String details)
    {
        super(SecAbuseExceptionHelper.id());
        this.errCode = errCode;
        this.details = details;
    }

    public SecAbuseException(String _reason, int errCode, String details)
    {
        // With _reason "denied" the message becomes the repository id, a space, then "denied".
        super(SecAbuseExceptionHelper.id() + " " + _reason);
        this.errCode = errCode;
        this.details = details;
    }
}
