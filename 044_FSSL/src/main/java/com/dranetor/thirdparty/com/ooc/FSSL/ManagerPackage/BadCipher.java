/*
 * A member-less CORBA user exception that create_context and create_anon_context of
 * ManagerOperations declare.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * User exception <code>BadCipher</code>.
 **/
public final class BadCipher extends UserException
{
    public
    BadCipher()
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipherHelper.id());
    }

    /**
     * The reason is appended to the repository id after one space.
     */
    public
    BadCipher(String _reason)
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipherHelper.id() + " " + _reason);
    }
}
