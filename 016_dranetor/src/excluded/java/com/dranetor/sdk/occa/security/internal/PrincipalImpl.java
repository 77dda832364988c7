/*
 * Holds an IPrincipal built from a CORBA nameValuePair, taking the pair's name as the principal ID
 * and its value as the principal name.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;

/**
 * Implementation of IPrincipal.
 */
class PrincipalImpl implements IPrincipal
{

    private String principalId;

    private String principalName;

    PrincipalImpl(nameValuePair nvp)
    {
        this.principalId = nvp.name;
        this.principalName = nvp.value;
    }

    public String getID()
    {
        return principalId;
    }

    public String getName()
    {
        return principalName;
    }
}
