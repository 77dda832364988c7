/*
 * Presents an info object as category content: initialization and both category getters forward
 * unchanged to the inherited info-object behaviour, so this type adds only the category-content
 * contract.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Set;

public class CategoryContentInfoObject extends AbstractInfoObject implements IInfoObject, ICategoryContent
{
    
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
    throws SDKException
    {
        super.initialize(session, collection, id, type);
    }
    
    /**
     * Corporate and personal sets come from the superclass as they are, and any SDKException it
     * raises passes straight to the caller.
     */
    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }
    
    public Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }
    
 //$JL-EXC$
}
