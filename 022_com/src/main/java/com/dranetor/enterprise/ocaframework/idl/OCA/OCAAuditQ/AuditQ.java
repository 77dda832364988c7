/*
 * Audit query object type that joins the four query operations with the CORBA object contract and
 * declares two short constants.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface AuditQ extends AuditQOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity{

   public static final short         interface_num             = 30;

   public static final short         STATUS_OUT_OF_MEMORY      = 11011;

}
