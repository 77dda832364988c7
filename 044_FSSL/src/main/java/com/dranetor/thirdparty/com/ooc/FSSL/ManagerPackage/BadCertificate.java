/*
 * A member-less CORBA user exception that create_context of ManagerOperations declares, alongside
 * BadKey and BadCipher.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * User exception <code>BadCertificate</code>.
 **/
public final class BadCertificate extends UserException
{
    public
    BadCertificate()
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificateHelper.id());
    }

    /**
     * Gives the message id + " " + reason, so the repository id always leads it.
     */
    public
    BadCertificate(String _reason)
    {
        super(com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificateHelper.id() + " " + _reason);
    }
}
