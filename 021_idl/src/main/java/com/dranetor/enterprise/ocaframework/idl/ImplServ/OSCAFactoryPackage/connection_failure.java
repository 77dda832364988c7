/*
 * Carries a failure reason for the factory's operations; every constructor passes the repository
 * id from connection_failureHelper to UserException.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * The IDL exception connection_failure (IDL:img.seagatesoftware.com/ImplServ/OSCAFactory/connection_failure:3.1).
 */
public final class connection_failure extends UserException
{
    /**
     * Null when the no-argument constructor is used.
     */
    public String reason;

    public connection_failure()
    {
        super(connection_failureHelper.id());
    }

    public connection_failure(String reason)
    {
        super(connection_failureHelper.id());
        this.reason = reason;
    }

    public connection_failure(String _reason, String reason)
    {
        // The first argument only extends the exception message after the id; the second is kept
        // as reason.
        super(connection_failureHelper.id() + " " + _reason);
        this.reason = reason;
    }
}
