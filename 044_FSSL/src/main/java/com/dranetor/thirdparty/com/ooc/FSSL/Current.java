package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Local interface <code>Current</code>.
 **/
public interface Current extends CurrentOperations,
                                com.dranetor.thirdparty.org.omg.CORBA.Current,
                                com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
