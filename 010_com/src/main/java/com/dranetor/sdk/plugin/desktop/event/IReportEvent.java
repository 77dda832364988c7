package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * An alert event of a report: it fires when the report's alert is triggered, and its source is the
 * report.
 */
public interface IReportEvent extends IEvent, IInfoObject
{
  /**
   * @param eventSourceID the ID of the report that the event belongs to
   */
  void setEventSourceID(int eventSourceID) throws SDKException;

  /**
   * @param alertEnabled whether the event raises the report's alert
   */
  void setAlertEnabled(boolean alertEnabled) throws SDKException;
}
