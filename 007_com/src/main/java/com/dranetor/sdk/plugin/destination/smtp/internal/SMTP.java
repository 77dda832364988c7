/*
 * Provides the info object for the SMTP destination plugin, built on AbstractInfoObject. Each
 * method raises a counter on LoggingContextAspect for its duration. initialize and unpack open a
 * trace scope only when that counter shows no enclosing call. Unpacking attaches this class's
 * string handler to the property bag, and getScheduleOptions attaches it to the nested schedule
 * options bag before wrapping that bag in an SMTPOptions.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.smtp.ISMTP;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

class SMTP
  extends AbstractInfoObject
  implements ISMTP
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.smtp.internal.SMTP");
  static final String DUMMY_PASSWORD = "********";
  /**
   * Default string handler attached to the top-level property bag after unpack and to the schedule
   * options bag.
   */
  private StringHandler s_encrypter = StringHandlerFactory.getDefaultStringHandler();
  
  @Override
  public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
    throws SDKException
  {
    // Only the outermost call into this class is traced
    if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
      // The same holder goes to both push and pop, so pop learns from it what push set up.
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push("SMTP", "initialize", setBySDK);
      try {
        // The finally block pops the scope even though initializeBody always throws.
        initializeBody();
      } finally {
        TraceHelper.pop(scoper, setBySDK);
      }
      return;
    }
    initializeBody();
  }
  
  private void initializeBody()
    throws SDKException
  {
    // The counter is raised before the throw and lowered in finally, so it stays balanced and
    // later top-level calls are traced again. Initialization of this object always fails with a
    // plugin initialization exception.
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try {
      throw new SDKException.PluginInitialization("CrystalEnterprise.Smtp");
    } finally {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  @Override
  public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
  {
    // Only the outermost call into this class is traced
    if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push("SMTP", "unpack", setBySDK);
      try {
        unpackBody(session, collection, obj);
      } finally {
        TraceHelper.pop(scoper, setBySDK);
      }
      return;
    }
    unpackBody(session, collection, obj);
  }
  
  private void unpackBody(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try {
      // The parent unpack runs first, and the string handler is then set on the bag as it stands
      // once unpacked.
      super.unpack(session, collection, obj);
      ((PropertyBag)properties()).setStringHandler(this.s_encrypter);
    } finally {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  @Override
  public Object getScheduleOptions()
  {
    // Unlike initialize and unpack, this method raises the counter without opening a trace scope.
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try {
      IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
      // When the property is absent, it is added as a bag-typed property with a null value.
      if (pSchedule == null) {
        pSchedule = properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, IProperty.BAG);
      }
      PropertyBag scheduleOptionsBag = (PropertyBag)pSchedule.getValue();
      // The value may be null, in which case no handler is set and SMTPOptions is initialized with
      // null.
      if (scheduleOptionsBag != null) {
        scheduleOptionsBag.setStringHandler(this.s_encrypter);
      }
      // The check runs after the add, so it fails only if the lookup missed and properties().add
      // returned null.
      LOG.assertNotNull(pSchedule, "pSchedule is null.");
      // A new SMTPOptions is created on every call and is initialized over the bag after the
      // handler has been attached.
      SMTPOptions smtpOptions = new SMTPOptions();
      smtpOptions.initialize(scheduleOptionsBag);
      return smtpOptions;
    } finally {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
}
