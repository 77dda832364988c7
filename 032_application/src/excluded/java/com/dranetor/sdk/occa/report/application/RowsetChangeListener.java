/*
 * Subscribes to a ReportClientDocument's database and data definition event sources, with one
 * overloaded handler per event type for each source. Every handler body is empty, so events
 * received change no state; addListeners and removeListeners attach and detach the same instance,
 * skipping a null document or source.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class RowsetChangeListener implements IDatabaseControllerEventListener, IDataDefControllerEventListener
{

  RowsetController rowsetController = null;

  public RowsetChangeListener()
  {
  }

  /**
   * Detach with removeListeners on the same document; each source present receives this same
   * instance.
   */
  void addListeners(ReportClientDocument reportClientDocument)
  {
    if(reportClientDocument != null)
    {
      ControllerEventSource dbController = reportClientDocument.getDatabaseEventSource();
      if(dbController != null)
      {
        dbController.addListener(this);
      }

      // This listener uses the data definition source where DocumentEventHandler uses the rowset
      // source, which is why the handler set includes move events.
      ControllerEventSource dataDefController = reportClientDocument.getDataDefEventSource();
      if(dataDefController != null)
      {
        dataDefController.addListener(this);
      }
    }
  }

  public void onAdded(DatabaseControllerEvent e)
  {
  }

  public void onAdded(DataDefControllerEvent e)
  {
  }

  public void onAdding(DatabaseControllerEvent e) throws ReportSDKException
  {
  }

  public void onAdding(DataDefControllerEvent e) throws ReportSDKException
  {
  }

  public void onAliasChanged(DatabaseControllerEvent e)
  {
  }

  public void onChanged(DatabaseControllerEvent e)
  {
  }

  public void onChanged(DataDefControllerEvent e)
  {
  }

  public void onChanging(DatabaseControllerEvent e) throws ReportSDKException
  {
  }

  public void onChanging(DataDefControllerEvent e) throws ReportSDKException
  {
  }

  public void onDataSourceChanged(DatabaseControllerEvent e)
  {
  }

  public void onDataSourceChanging(DatabaseControllerEvent e)
  {
  }

  /**
   * Move notifications exist only for data definition events, so onMoved and onMoving have no
   * database counterpart.
   */
  public void onMoved(DataDefControllerEvent e)
  {
  }

  public void onMoving(DataDefControllerEvent e) throws ReportSDKException
  {
  }

  public void onRemoved(DatabaseControllerEvent e)
  {
  }

  public void onRemoved(DataDefControllerEvent e)
  {
  }

  public void onRemoving(DatabaseControllerEvent e) throws ReportSDKException
  {
  }

  public void onRemoving(DataDefControllerEvent e) throws ReportSDKException
  {
  }

  /**
   * Mirror of addListeners for the same two sources.
   */
  void removeListeners(ReportClientDocument reportClientDocument)
  {
    if(reportClientDocument != null)
    {
      ControllerEventSource dbController = reportClientDocument.getDatabaseEventSource();
      if(dbController != null)
      {
        dbController.removeListener(this);
      }

      ControllerEventSource dataDefController = reportClientDocument.getDataDefEventSource();
      if(dataDefController != null)
      {
        dataDefController.removeListener(this);
      }
    }

  }
}
