/*
 * Info object type for the template plugin; it adds no behaviour of its own beyond its base class.
 */
package com.torvevia.sdk.plugin.desktop.xcelsiusdmtemplate.internal;

import com.torvevia.sdk.plugin.desktop.xcelsiusdmtemplate.IXCelsiusDMTemplate;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * <p>
 * This class represents the XcelsiusDMTemplate object
 * in BusinessObjects
 * </p>
 */
public class XCelsiusDMTemplate extends AbstractInfoObject implements IXCelsiusDMTemplate
{
    
   /**
    * Only forwards to the base initialize, so all setup, and any SDKException, come from
    * AbstractInfoObject.
    */
   public void initialize(ISecuritySession securitySession, IInfoObjects dependentObjs, ObjectID_Ex oid, short howBuilt) throws SDKException
   {
      super.initialize(securitySession,dependentObjs,oid, howBuilt);
   }
}
