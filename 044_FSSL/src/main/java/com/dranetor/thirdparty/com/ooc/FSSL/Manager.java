package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Local interface <code>Manager</code>.
 **/
public interface Manager extends ManagerOperations,
                                com.dranetor.thirdparty.org.omg.CORBA.Object,
                                com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
