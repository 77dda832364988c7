package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type of the CDZHome interface, which opens and finds WICDZ sessions.
 */
public interface CDZHome extends CDZHomeOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
