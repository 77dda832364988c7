package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.exception.SDKException;

/**
 * An alert event of a report: it fires when the report's alert is triggered, and its source is the
 * report.
 */
public interface IReportEvent extends IEvent
{
  /**
   * @param eventSourceID the ID of the report that the event belongs to
   */
  void setEventSourceID(int eventSourceID) throws SDKException;
}
