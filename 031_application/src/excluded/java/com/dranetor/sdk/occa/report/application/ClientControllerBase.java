/*
 * Holds the remote agent, the locales and a listener list that controller subclasses share. It
 * turns the user-rights bit mask from the agent's connection info into exceptions before any work
 * is done. Each require method reads the rights afresh and throws a ReportSDKException, with a
 * message looked up in the product locale, when a needed bit is clear. sendRequest is the path to
 * the agent: it refuses to run before setRemoteAgent has been called, flushes the agent, sends in
 * standard mode and turns a failed result code into an exception.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RemoteAgentProxy;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Locale;
import java.util.Vector;

/**
* ClientControllerBase
*
* Base for controllers that check the user's rights and send requests
* through a remote agent.
*/
abstract class ClientControllerBase
{
  /**
   * Stays null until setRemoteAgent is called. The require methods dereference it directly, while
   * sendRequest checks it for null first.
   */
  private RemoteAgentProxy remoteAgent = null;
  private Locale productLocale = Locale.getDefault();
  private Locale viewingLocale = Locale.getDefault();
  /**
   * A raw Vector of listeners that does not filter duplicates, so adding the same listener twice
   * stores it twice.
   */
  private Vector listeners = new Vector();

  void addListener(EventListener listener)
  {
    listeners.add(listener);
  }

  void attachDocument(ReportClientDocument document)
  {
  }

  /**
   * Needs both bit 8 and bit 2. Bit 8 is tested first, so rights of 2 raise the CRAPI-disabled
   * error, rights of 8 raise the not-enough-right error, and rights of 10 pass.
   */
  void requireCrapiAccess() throws ReportSDKException
  {
    int access = remoteAgent.getConnectionInfo().getUserRights();
    if ((access & 8) == 0)
    {
      ReportSDKException.throwReportSDKException (266247, SDKResourceManager.getString("Error_CRAPIDisabled", this.productLocale));
    }
    if ((access & 2) == 0)
    {
      ReportSDKException.throwReportSDKException(-2147467231, SDKResourceManager.getString("Error_NotEnoughRight", this.productLocale));
    }
  }

  void requireReadAccess() throws ReportSDKException
  {
    requireRight(true);
  }

  /**
   * Bit 1 is always required, and bit 8 only when the flag is true. Rights of 1 pass with false
   * but fail with true, and requireReadAccess passes true.
   */
  void requireRight(boolean localRequireCrapi)  throws ReportSDKException
  {
    int access = remoteAgent.getConnectionInfo().getUserRights();

    if (localRequireCrapi && ((access & 8) == 0))
    {
      ReportSDKException.throwReportSDKException(266247, com.dranetor.client.helper.SDKResourceManager.getString("Error_CRAPIDisabled", this.productLocale));
    }
    if ((access & 1) == 0)
    {
      ReportSDKException.throwReportSDKException(-2147467231, SDKResourceManager.getString("Error_NotEnoughRight", this.productLocale));
    }
  }

  /**
   * The modify, export and refresh checks each test a single bit (4, 16 or 32) and skip the bit 8
   * test.
   */
  void requireModifyAccess() throws ReportSDKException
  {
    int access = remoteAgent.getConnectionInfo().getUserRights();
    if ((access & 4) == 0)
    {
      ReportSDKException.throwReportSDKException(-2147467231, SDKResourceManager.getString("Error_NotEnoughRight", this.productLocale));
    }
  }

  void requireExportAccess() throws ReportSDKException
  {
    int access = remoteAgent.getConnectionInfo().getUserRights();
    if ((access & 16) == 0)
    {
      ReportSDKException.throwReportSDKException(-2147467231, SDKResourceManager.getString("Error_NotEnoughRight_Export", this.productLocale));
    }
  }

  void requireRefreshAccess() throws ReportSDKException
  {
    int access = remoteAgent.getConnectionInfo().getUserRights();
    if ((access & 32) == 0)
    {
      ReportSDKException.throwReportSDKException(-2147467231, SDKResourceManager.getString("Error_NotEnoughRight_Refresh", this.productLocale));
    }
  }

  abstract void dispatchEvent(ControllerEventKind controllerEventKind, EventObject eventObject)
  throws ReportSDKException;

  /**
   * Returns the live list, not a copy, so callers see the same entries that addListener and
   * removeListener change.
   */
  Vector getListeners()
  {
    return listeners;
  }

  /**
   * Returns the same value as getProductLocale; the viewing locale is reachable only through
   * getPreferredViewingLocale.
   */
  Locale getLocale()
  {
    return productLocale;
  }

  /**
   * Returns the product locale.
   */
  Locale getProductLocale()
  {
    return productLocale;
  }

  /**
   * Returns the preferred locale with which to view this report on.
   */
  Locale getPreferredViewingLocale()
  {
    return viewingLocale;
  }

  RemoteAgentProxy getRemoteAgent()
  {
    return remoteAgent;
  }

  void removeListener(EventListener listener)
  {
    listeners.remove(listener);
  }

  void setDocument(ReportClientDocument document)
  {
  }

  /**
   * The null check comes first, so a missing agent surfaces as a server exception rather than a
   * NullPointerException. A failed result code is handed, with the product locale, to
   * ResultErrorHandler.throwError. Otherwise the ResultInfo is returned to the caller.
   */
  ResultInfo sendRequest(int requestID, int flags, IXMLSerializable reqObj) throws ReportSDKException
  {
    if (remoteAgent == null)
    {
      ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", this.productLocale));
    }
    remoteAgent.flush();
    ResultInfo resultInfo = remoteAgent.sendRequest(requestID, flags, reqObj, RequestMode.STANDARD);
    if (ResultCode.FAILED(resultInfo.getResultCode()))
    {
      ResultErrorHandler.throwError(resultInfo, productLocale);
    }
    return resultInfo;

  }

    /**
     * Sets both the product and the viewing locale.
     */
    void setLocales(Locale ll)
    {
        productLocale = ll;
        viewingLocale = ll;
    }

    void setProductLocale(Locale l)
    {
        productLocale = l;
    }

    void setViewingLocale(Locale l)
    {
        viewingLocale = l;
    }

  void setRemoteAgent(RemoteAgentProxy remoteAgent)
  {
    this.remoteAgent = remoteAgent;
  }


}
