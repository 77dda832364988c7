package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type of the WICDZ interface: the WICDZOperations calls on a CORBA object.
 */
public interface WICDZ extends WICDZOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
