package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * One call made on a server object: ServerHelper.invokeServer hands the object to invoke and
 * returns what invoke returns.
 */
public interface IInvocationHandler
{
    Object invoke(com.dranetor.thirdparty.org.omg.CORBA.Object obj) throws SystemException, UserException;
}
