package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Local interface <code>Certificate</code>: an X.509 certificate.
 **/
public interface Certificate extends CertificateOperations,
                                com.dranetor.thirdparty.org.omg.CORBA.Object,
                                com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
