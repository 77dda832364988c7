/*
 * Represents an FTP destination as an info object, with the same flow as the disk destination.
 * initialize always throws. unpack lets the base class fill the properties, then attaches a string
 * handler to the bag. getScheduleOptions returns an FTPOptions built over the schedule-options
 * sub-bag, adding that property with a null value if it is absent. Unlike the disk class, the
 * handler here is one static instance created in the static initializer and shared by every FTP
 * object.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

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
import com.dranetor.sdk.plugin.destination.ftp.IFTP;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class FTP extends AbstractInfoObject implements IFTP {
   private static final ILogger LOG;
   private static final Integer DEFAULT_PORT;
   private static final String DEFAULT_USER = "Anonymous";
   private static final String DEFAULT_PASS = "vendor.example";
   /**
    * Shared by all instances and assigned once in the static block, so it is already set before
    * any unpack or getScheduleOptions call.
    */
   private static final StringHandler s_encrypter;
   static final String DUMMY_PASSWORD = "********";

   // This plugin cannot be initialized directly.
   public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
      throw new SDKException.PluginInitialization("CrystalEnterprise.Ftp");
   }

   public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj) {
      super.unpack(session, collection, obj);
      ((PropertyBag)this.properties()).setStringHandler(s_encrypter);
   }

   public Object getScheduleOptions() {
      IProperty pSchedule = this.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
      if (pSchedule == null) {
         // A property added here holds null, so scheduleOptionsBag below is null and FTPOptions is
         // initialized with null.
         pSchedule = this.properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, (Object)null, 134217728);
      }

      PropertyBag scheduleOptionsBag = (PropertyBag)pSchedule.getValue();
      if (scheduleOptionsBag != null) {
         // The nested bag gets the shared handler before FTPOptions reads from it.
         scheduleOptionsBag.setStringHandler(s_encrypter);
      }

      LOG.assertNotNull(pSchedule, "pSchedule is null.");
      FTPOptions ftpOptions = new FTPOptions();
      ftpOptions.initialize(scheduleOptionsBag);
      return ftpOptions;
   }

   static {
      LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.ftp.internal.FTP");
      DEFAULT_PORT = new Integer(21);
      s_encrypter = StringHandlerFactory.getDefaultStringHandler();
   }
}
