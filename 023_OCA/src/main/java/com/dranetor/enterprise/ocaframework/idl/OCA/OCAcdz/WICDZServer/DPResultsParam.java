/*
 * Empty IDL struct with no fields, so no instance carries data on the wire.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Parameters of getDPResultsEx.
 */
public final class DPResultsParam implements IDLEntity
{

    public DPResultsParam()
    {
    }
}
