package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CrystalProperties;
import com.dranetor.proxy.remoteagent.ExceptionHelper;
import com.dranetor.proxy.remoteagent.FetchDirectoryItemChildrenRequest;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestPriority;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.ConnectionDirectory;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.IConnection;
import com.dranetor.sdk.occa.report.data.IConnectionDirectory;
import com.dranetor.sdk.occa.report.data.IConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * Lifecycle is tracked by m_State: open moves it to started, close to stopped, and every public
 * operation brackets its work with enter and leave.
 */
public class ConnectionDirManager implements IReportAppService
{
  private Locale m_ProductLocale = Locale.getDefault();
  private Locale m_PreferredViewingLocale = Locale.getDefault();
  private RemoteAgent m_RemoteAgent = null;
  private int m_DirectoryItemTypes = 0;
  private IConnectionDirectory m_ConnectionDirectory = null;
  private String m_ConnDirRemoteID = null;

  private ObjectState m_State = null;

  public ConnectionDirManager()
  {
    // Every state error uses the same error ID; only the message key tells the states apart.
    m_State = new ObjectState(
      m_ProductLocale
      ,m_PreferredViewingLocale
      ,-2147213274 // StopObjectErrorID
      ,"Error_Conndirmgr_IsNotOpened" // StopObjectErrorKey
      ,-2147213274 // StartingObjectErrorID
      ,"Error_Conndirmgr_IsOpening" // StartingObjectErrorKey
      ,-2147213274 // StoppingObjectErrorID
      ,"Error_Conndirmgr_IsClosing" // StoppingObjectErrorKey
      ,-2147213274 // StoppedObjectErrorID
      ,"Error_Conndirmgr_IsClosed" // StoppedObjectErrorKey
      ,-2147213274 // StartedObjectErrorID
      ,"Error_Conndirmgr_IsAlreadyOpened"    // StartedObjectErrorKey
      );
  }

  public void close() throws ReportSDKException
  {
    // Allow close() to be called yet still being okay
    // especially when we called close() inside finalize()
    // o.w. if finalize() is called when the close() has
    // already been invoked an exception will be thrown.
    int eObjState = m_State.getObjectState();
    // For the two state values checked here close returns at once, so a second close from finalize
    // does not throw.
    if(eObjState == -1
        || eObjState == -4 )
    {
      return;
    }

    m_State.stopping();

    if (m_RemoteAgent != null)
    {
      if (m_ConnectionDirectory != null)
      {
        // Only the remote ID is sent, in a fresh directory object, not the cached directory with
        // its fetched items.
        ConnectionDirectory connDirCopy = new ConnectionDirectory();
        connDirCopy.setRemoteID(m_ConnDirRemoteID);
        m_RemoteAgent.send(136,
          0, connDirCopy, RequestPriority.normal);
        m_ConnectionDirectory = null;
      }

      // The agent is freed even when no directory was ever retrieved.
      m_RemoteAgent.free(false);

      // Remote Agent must be set to null so we can tell if it's been
      // set manually with SetRemoteAgent() next time if that function is called.
      m_RemoteAgent = null;
    }

    m_State.stopped();
  }

  private DirectoryItems fetchDirectoryItemChildren(IDirectoryItem parent)
    throws ReportSDKException
  {
    if (m_RemoteAgent == null)
    {
      String errorString = SDKResourceManager.getString("Error_RemoteAgentNotSet",
        m_ProductLocale);
      ReportSDKServerException.throwReportSDKServerException("CRSDK00000105",
        -2147217387, errorString);
    }
    // Make a non-deep copy so that we don't carry over all the possible past data.
    IDirectoryItem copyParent = (IDirectoryItem)parent.clone(false);
    // We don't want to send over previous previous connection, table, or field information
    // if it had already been previously fetched.
    if (copyParent instanceof IConnectionDirectoryItem)
    {
      ((IConnectionDirectoryItem)copyParent).setConnection(null);
    }

    FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
    request.setID(RequestID.fetchDirectoryItemChildrenRequest);
    request.setParent(copyParent);
    request.setConnectionDirectoryRemoteID(m_ConnDirRemoteID);

    // The reply carries a copy of the parent; its children are moved onto the caller's item below.
    ResultInfo resultInfo = send(135, 0, request);
    if (ResultCode.FAILED(resultInfo.getResultCode()))
    {
      ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
    }
    IDirectoryItem parent2 = (IDirectoryItem)resultInfo.getResultObj();
    DirectoryItems children = parent2.getChildren();

    // Okay, now we have the children.  Assign them as the childen of the
    // parent for future use and then return them.
    parent.setChildren(children);
    // Marking the item fetched keeps later getChildren calls from asking the server again until
    // refresh clears the flag.
    parent.setChildrenFetched(true);
    return children;
  }

  protected void finalize() throws Throwable
  {
    try
    {
      // Safe to repeat because close returns early once the object is stopped.
      close();
    }
    finally
    {
      super.finalize();
    }
  }

  public DirectoryItems getChildren(IDirectoryItem parent)
    throws ReportSDKException
  {
    if (parent == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001240");
    }
    m_State.enter();

    // If we don't have a valid connection directory already, retrieve one.
    if (m_ConnectionDirectory == null)
    {
      // The directory is retrieved lazily on first use and cached until close or refresh.
      retrieveConnectionDirectory();
    }

    // Now, get the children if we haven't already retrieved them.
    DirectoryItems items = null;
    boolean bFetched = parent.getChildrenFetched();
    boolean bIsLeaf = parent.getIsLeaf();
    // Leaves and items already fetched are never sent; in every case the result is read back from
    // the parent itself.
    if (!bFetched && !bIsLeaf)
    {
      items = fetchDirectoryItemChildren(parent);
    }
    items = parent.getChildren();

    m_State.leave();

    return items;
  }

  /**
   * Sends a request to the remote agent and processes the result to return the
   * property values for the given properties of the given directory item.
   * @param   directoryItem
   * @param   propertyNames
   * @return  array of Objects.  Their values are the property values
   * @throws  ReportSDKException
   */
  Object[] getItemProperties(IDirectoryItem directoryItem, String propertyNames[])
    throws ReportSDKException
  {
    if (directoryItem == null || propertyNames == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001241");
    }
    m_State.enter();

    // If we don't have a valid connection directory already, retrieve one.
    if (m_ConnectionDirectory == null)
    {
      retrieveConnectionDirectory();
    }

    CrystalProperties properties = new CrystalProperties();
    // Property values are gathered from the given item as it is held here; no request is sent.
    properties.init(directoryItem, propertyNames);
    Object res[] = properties.getValues();

    m_State.leave();

    return res;
  }

  public Locale getLocale()
  {
    return m_ProductLocale;
  }

  public Locale getProductLocale()
  {
    return m_ProductLocale;
  }

  public Locale getPreferredViewingLocale()
  {
    return m_PreferredViewingLocale;
  }

  RemoteAgent getRemoteAgent()
  {
    return m_RemoteAgent;
  }

  public DirectoryItems getRoots() throws ReportSDKException
  {
    m_State.enter();

    // If we don't have a valid connection directory already, retrieve one.
    if (m_ConnectionDirectory == null)
    {
      retrieveConnectionDirectory();
    }

    DirectoryItems items = null;
    if (m_ConnectionDirectory!= null)
    {
      items = m_ConnectionDirectory.getRoots();
    }
    // Never returns null; no roots gives an empty DirectoryItems.
    if (items == null)
    {
      items = new DirectoryItems();
    }

    m_State.leave();

    return items;
  }

  public Tables getTables(IConnectionDirectoryItem connItem)
    throws ReportSDKException
  {
    m_State.enter();

    // If we don't have a valid connection directory already, retrieve one.
    if (m_ConnectionDirectory == null)
    {
      retrieveConnectionDirectory();
    }

    IConnection connection;
    boolean bFetched = false;
    // connItem must not be null; tables are fetched when it has no connection or its tables have
    // not been fetched yet.
    connection = connItem.getConnection();
    if (connection != null)
    {
      bFetched = connection.getTablesFetched();
    }

    if (!bFetched)
    {
      // Gotta get 'im from the server.  Call on it.
      IConnectionDirectoryItem connItemToSent =
         (IConnectionDirectoryItem) connItem.clone(true);

      // Reset Children on Item to be sent
      connItemToSent.setChildren(null);

      // FetchDirectoryItemChildrenRequest is also used by the Table fetch.
      FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
      // Change request to the Table Fetch id.
      request.setID(RequestID.fetchConnectionTablesRequest);

      // We need to send the DirectoryItemChildrenRequest
      request.setParent(connItemToSent);
      request.setConnectionDirectoryRemoteID(m_ConnDirRemoteID);

      ResultInfo resultInfo = send(176, 0, request);
      if (ResultCode.FAILED(resultInfo.getResultCode()))
      {
        ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
      }
      // The reply overwrites connItem, but its existing children are saved and restored so the
      // directory tree below it is kept.
      IDirectoryItem updatedItem = (IDirectoryItem)resultInfo.getResultObj();

      // Save the children temporarily
      DirectoryItems children = connItem.getChildren();

      // Set to null that will not be overwritten by copy
      connItem.setChildren(null);

      // Copy the result back
      updatedItem.copyTo(connItem, true);

      // Restore saved children
      connItem.setChildren(children);
    }

    // Read again because copyTo above may have replaced the connection on connItem.
    connection = connItem.getConnection();
    Tables tables = connection.getTables();

    m_State.leave();

    return tables;
  }

  public void initialize(ReportAppSession appSession)
    throws ReportSDKException
  {
    // Initialize creates the agent and copies both locales from the session; it must run before
    // any request is sent.
    m_RemoteAgent = appSession.createRemoteAgent();
    setProductLocale(appSession.getProductLocale());
    setPreferredViewingLocale(appSession.getPreferredViewingLocale());
  }

  public void open(int directoryItemTypes, int options)
    throws ReportSDKException
  {
    m_State.starting();

    // These item types are passed with the request that retrieves the connection directory.
    m_DirectoryItemTypes = directoryItemTypes;

    // Everything's ready to rock and roll
    m_State.started();
  }

  public void refresh(IDirectoryItem parent)
    throws ReportSDKException
  {
    m_State.enter();

    if (parent != null)
    {
      // Clearing the flag and children forces getChildren to fetch from the server again.
      parent.setChildrenFetched(false);
      parent.setChildren(null);
      getChildren(parent);
    }
    else
    {
      // Dropping the cached directory makes getRoots retrieve a new one.
      m_ConnectionDirectory = null;
      getRoots();
    }

    m_State.leave();
  }

  private void retrieveConnectionDirectory() throws ReportSDKException
  {
    ResultInfo resultInfo = send(101,
      m_DirectoryItemTypes, null);

    if (ResultCode.FAILED(resultInfo.getResultCode()))
    {
      ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
    }

    m_ConnectionDirectory = (IConnectionDirectory)resultInfo.getResultObj();

    // The remote ID is kept for later fetch requests and for the close request.
    m_ConnDirRemoteID = m_ConnectionDirectory.getRemoteID();
  }

  private ResultInfo send(int requestID, int options, IXMLSerializable requestDetail)
    throws ReportSDKException
  {
    ResultInfo resultInfo;

    // All requests go out at normal priority.
    resultInfo = m_RemoteAgent.send(requestID, options, requestDetail, RequestPriority.normal);

    return resultInfo;
  }

  public void setLocale(Locale locale)
  {
    // Initially set both the same
    // However, if some special circumstance arises in the future, we can
    // change this one of these two values without having to change the
    // former methods.
    m_ProductLocale = locale;
    // Sets both locales; the product and viewing locales can still be set apart with their own
    // setters.
    m_PreferredViewingLocale = locale;
  }

  public void setProductLocale(Locale productLocale)
  {
    m_ProductLocale = productLocale;
  }

  public void setPreferredViewingLocale(Locale preferredViewingLocale)
  {
    m_PreferredViewingLocale = preferredViewingLocale;
  }

  /**
   * close sets the agent back to null, so a later use needs this call or initialize again.
   */
  void setRemoteAgent(RemoteAgent agent)
  {
    m_RemoteAgent = agent;
  }

}
