package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Local interface <code>TrustDecider</code>.
 **/
public interface TrustDecider extends TrustDeciderOperations,
                                com.dranetor.thirdparty.org.omg.CORBA.Object,
                                com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
