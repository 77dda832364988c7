/*
 * Declares the BadKey user exception, whose message starts with the repository id from
 * BadKeyHelper and may add a reason after a space.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * User exception <code>BadKey</code>.
 **/
public final class BadKey extends UserException
{
    public
    BadKey()
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKeyHelper.id());
    }

    public
    BadKey(String _reason)
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKeyHelper.id() + " " + _reason);
    }
}
