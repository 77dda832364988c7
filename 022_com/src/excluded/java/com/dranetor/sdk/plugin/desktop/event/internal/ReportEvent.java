/*
 * Report event that builds on AbstractEvent. After the base initialization, it fixes the event's
 * parent CUID to one constant value, and it passes event source IDs straight to the parent class.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.event.IReportEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportEvent extends AbstractEvent implements IReportEvent {
  /**
   * The literal written in initialize is the same string as this constant.
   */
  private static final String ROOTFOLDER_CUID = "Afy4HuRHjJNElNALHBkSYEQ";

  /**
   * The parent CUID is written after super.initialize, so this method's last write of that
   * property is this value.
   */
  public void initialize(ISecuritySession iSession, IInfoObjects iInfoObjects, ObjectID_Ex objectEx, short type) throws SDKException {
    super.initialize(iSession, iInfoObjects, objectEx, type);
    this.setProperty(PropertyIDs.SI_PARENT_CUID, "Afy4HuRHjJNElNALHBkSYEQ");
  }

  /**
   * Only delegates. It is declared here to satisfy IReportEvent with the inherited behaviour.
   */
  public void setEventSourceID(int eventSourceID) throws SDKException {
    super.setEventSourceID(eventSourceID);
  }
}
