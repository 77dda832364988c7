package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.IRequestAction;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.UndoUnitBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * The base class for defining request actions
 */
abstract class BaseRequestAction extends UndoUnitBase implements IRequestAction
{
  /**
   * Null until setController is called; getPreferredViewingLocale falls back to the default locale
   * while it is null, but sendRequest fails.
   */
  protected ControllerBase m_Controller = null;
  protected int m_Type = 0;

  public BaseRequestAction()
  {
  }

  public int getType()
  {
    return 0;
  }

  public void perform() throws ReportSDKException
  {
  }

  public void undo() throws ReportSDKException
  {

  }

  public void redo() throws ReportSDKException
  {
    // Redo replays perform, so an action's redo always matches its forward step.
    perform();
  }

  public void setController(ControllerBase controller)
  {
    m_Controller = controller;
  }

  /**
   * Send the request to the server
   */
  ResultInfo sendRequest(boolean bUndoing) throws ReportSDKException
  {
    // Starts at 0 so that, if flushing the buffer throws, the catch block still restores
    // transactions to level 0.
    int iLevel = 0;
    boolean bReqSubmitted = false;

    // Only an ActionControllerBase can flush and send requests; a null or any other controller
    // throws here, before any transaction is touched.
    if (!(m_Controller instanceof ActionControllerBase))
    {
      ReportSDKException.throwReportSDKException("CRSDK00000092", -2147215357, "");
    }
    ActionControllerBase controller = (ActionControllerBase)m_Controller;

    try
    {
      // Terminate and close all active transactions and output tin the request buffer
      iLevel = controller.endTransactionsAndFlushBuffer();

      // Create and send request(s)

      ResultInfo spResultInfo = null;
      RequestBase spRequest = null;

      if (!bUndoing)
      {
        spRequest = createRequest();
      }
      else
      {
        spRequest = createUndoRequest();
      }

      spResultInfo = controller.send(spRequest);
      // Set only after send returns, so a compensating request goes out only when the first
      // request actually reached the server.
      bReqSubmitted = true;

      // Restore transactions
      controller.restoreTransactions(iLevel);

      return spResultInfo;
    }
    catch (ReportSDKException ex)
    {
      try
      {
        // If the first request is processed send an un-do request.
        if (bReqSubmitted)
        {
          RequestBase spRequest = null;
          // The compensating request is the opposite of the one sent: an undo request after a
          // forward send, a forward request after an undo.
          if (!bUndoing)
          {
            spRequest = createUndoRequest();
          }
          else
          {
            spRequest = createRequest();
          }
          controller.send(spRequest);
        }

        // Re-open transaction
        controller.restoreTransactions(iLevel);
      }
      catch (ReportSDKException ignore)
      {
      }

      // Failures during compensation or restore are swallowed so the caller always sees the
      // original exception.
      throw ex;
    }
  }

  /**
   * Create a request
   * @return RequestBase
   */
  public RequestBase createRequest()
  {
    return null;
  }

  /**
   * Create an undo request
   * @return RequestBase
   */
  public RequestBase createUndoRequest()
  {
    return null;
  }

  /**
   * Post process the results as posted by the server (if needed)
   */
  public void postSend() throws ReportSDKException
  {
  }

  /**
   * Get IRequestAction
   * @return IRequestAction
   */
  public IRequestAction getRequestAction()
  {
    return this;
  }

  /**
   * Set IRequestAction
   * @param spRequestAction IRequestAction
   */
  public void setRequestAction(IRequestAction spRequestAction)
  {
  }

  /**
   * Get preferred locale
   * @return Locale
   */
  protected Locale getPreferredViewingLocale()
  {
    if (m_Controller != null)
    {
      return m_Controller.getPreferredViewingLocale();
    }
    else
    {
      return Locale.getDefault();
    }
  }
}
