/*
 * Models a content object whose MIME type is kept as the SI_MIMETYPE property. setMimeType writes
 * that property and then passes the same value to the base class, and getMimeType reads the
 * property back. getProxy asks ContentProcessingHandler for a proxy of this instance.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Agnostic
   extends AbstractContentObject
   implements IAgnostic, IProxySupport
{
   protected Agnostic() {
     super(0, "");
   }

   // IAgnosticBase implementation
   public void setMimeType(String sMimeType)
   {
      // The property is written before the base call, so getMimeType can return the value even
      // though it never asks the base class.
      this.setProperty(PropertyIDs.SI_MIMETYPE, sMimeType);

      // Call into the base class as well.
      super.setMimeType(sMimeType);
   }

   public String getMimeType()
   {
      Property mimeProp = (Property) this.getProperty(PropertyIDs.SI_MIMETYPE);
      // An absent property gives null instead of failing on the cast or the string read.
      return mimeProp == null ? null : mimeProp.getString();
   }

   public Object getProxy()
   {
      return ContentProcessingHandler.getProxy(this);
   }

}
