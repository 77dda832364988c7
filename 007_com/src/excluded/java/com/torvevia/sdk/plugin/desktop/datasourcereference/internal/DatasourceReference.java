package com.torvevia.sdk.plugin.desktop.datasourcereference.internal;

import com.torvevia.sdk.plugin.desktop.datasourcereference.IDatasourceReference;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class DatasourceReference extends AbstractInfoObject implements IDatasourceReference {

   @Override
   public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException {
      super.initialize(session, collection, id, type);

      // Every instance, each time it is initialized, is marked as a system object and placed under
      // one fixed parent CUID.
      setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
      setProperty(PropertyIDs.SI_PARENT_CUID, "AYA0Tna9tolNrwSjN77ikaI");
   }

   @Override
   public boolean isEnabled() {
      return properties().getBoolean(PropertyIDs.SI_ENABLED);
   }

   @Override
   public void setEnabled(final boolean enabled) throws SDKException {
      // This particular reference must never be disabled
      if (!enabled && "AWRx3R5vojJLgqMKj9X5qhI".equals(getCUID())) {
         // Only disabling is refused, and only for this one CUID. Enabling it, or disabling any
         // other reference, reaches setProperty.
         throw new SDKException.InvalidOperation();
      }

      setProperty(PropertyIDs.SI_ENABLED, enabled);
   }
}
