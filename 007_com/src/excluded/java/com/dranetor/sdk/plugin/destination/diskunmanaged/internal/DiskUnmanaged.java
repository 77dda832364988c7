/*
 * Represents an unmanaged-disk destination as an info object whose properties are decoded through
 * a string handler. The constructor fetches the default handler. unpack lets the base class fill
 * the properties from the wire object, then attaches that handler to the property bag.
 * getScheduleOptions wraps the schedule-options sub-bag in a DiskUnmanagedOptions, adding that
 * property first if it is absent. initialize always throws, so properties reach an instance only
 * through unpack.
 */
package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanaged;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class DiskUnmanaged extends AbstractInfoObject implements IDiskUnmanaged {
   private static final ILogger LOG;
   /**
    * Per-instance handler set once in the constructor and reused by unpack and getScheduleOptions
    * for both the outer and the nested bag.
    */
   private StringHandler s_encrypter;
   static final String DUMMY_PASSWORD = "********";

   DiskUnmanaged() {
      this.s_encrypter = StringHandlerFactory.getDefaultStringHandler();
   }

   // This plugin cannot be initialized directly.
   public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
      throw new SDKException.PluginInitialization("CrystalEnterprise.DiskUnmanaged");
   }

   public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj) {
      super.unpack(session, collection, obj);
      ((PropertyBag)this.properties()).setStringHandler(this.s_encrypter);
   }

   public Object getScheduleOptions() {
      IProperty pSchedule = this.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
      if (pSchedule == null) {
         // If the property is missing, it is added with a null value, so the bag read below is
         // null and the options object is initialized with null.
         pSchedule = this.properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, (Object)null, 134217728);
      }

      PropertyBag scheduleOptionsBag = (PropertyBag)pSchedule.getValue();
      if (scheduleOptionsBag != null) {
         // The nested bag gets the same handler before the options object reads from it; a null
         // bag is skipped.
         scheduleOptionsBag.setStringHandler(this.s_encrypter);
      }

      LOG.assertNotNull(pSchedule, "pSchedule is null.");
      DiskUnmanagedOptions diskUnOptions = new DiskUnmanagedOptions();
      diskUnOptions.initialize(scheduleOptionsBag);
      return diskUnOptions;
   }

   static {
      LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.diskunmanaged.internal.DiskUnmanaged");
   }
}
