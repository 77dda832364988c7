/*
 * A member-less CORBA user exception that both peer queries of CurrentOperations may throw.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * User exception <code>NoPeer</code>.
 **/
public final class NoPeer extends UserException
{
    public
    NoPeer()
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoPeerHelper.id());
    }

    /**
     * Builds the message as the repository id, a space and the reason.
     */
    public
    NoPeer(String _reason)
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoPeerHelper.id() + " " + _reason);
    }
}
