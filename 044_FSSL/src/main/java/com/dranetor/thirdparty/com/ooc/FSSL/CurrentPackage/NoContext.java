/*
 * A member-less CORBA user exception that both peer queries of CurrentOperations may throw.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * User exception <code>NoContext</code>.
 **/
public final class NoContext extends UserException
{
    public
    NoContext()
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContextHelper.id());
    }

    /**
     * The message is the helper's repository id, one space, then the given reason.
     */
    public
    NoContext(String _reason)
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContextHelper.id() + " " + _reason);
    }
}
