/*
 * Browses a server-side connection directory through a ServerAgentManager. initialize supplies the
 * agent and locale, and open only records the mode and options. The first browsing call asks the
 * server to create the directory, and its remote ID then ties every later fetch, and the release
 * in close, to that directory. Children and connection tables are fetched only when an item is not
 * yet marked as fetched, and the server's answer is written back onto the caller's item, which
 * then holds it for later calls. An ObjectState tracks opening and closing and brackets each
 * browsing call with enter and leave.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.DirectoryItemDataFetcher;
import com.dranetor.proxy.remoteagent.FetchDirectoryItemChildrenRequest;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.ConnectionDirectory;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.IConnection;
import com.dranetor.sdk.occa.report.data.IConnectionDirectory;
import com.dranetor.sdk.occa.report.data.IConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

public class ConnectionDirManager implements IReportAppService
{
    private Locale locale = Locale.getDefault();
    private ServerAgentManager remoteAgent = null;
    private int openMode = 0;
    private int openOptions = 0;
    /**
     * Loaded lazily by initConnectionDirectory. Null means the next browsing call asks the server
     * for it again, which refresh(null) relies on.
     */
    private IConnectionDirectory connectionDirectory = null;
    /**
     * Remote ID of the server-side directory, copied from it when it loads. Every fetch request
     * and the release request in close carry it.
     */
    private String remoteID = null;
    private ObjectState state = null;
    
    public ConnectionDirManager()
    {
        // The same error code is used for all five state violations; only the message key differs.
        this.state = new ObjectState(this.locale,
        -2147213274, "Error_Conndirmgr_IsNotOpened",
        -2147213274, "Error_Conndirmgr_IsOpening",
        -2147213274, "Error_Conndirmgr_IsClosing",
        -2147213274, "Error_Conndirmgr_IsClosed",
        -2147213274, "Error_Conndirmgr_IsAlreadyOpened");
    }

    public void close()
      throws ReportSDKException
    {
        // Codes -1 and -4 make close return without doing anything, so a second call, or the call
        // from finalize after an explicit close, sends nothing more.
        int stateCode = this.state.getObjectState();
        if  ( (stateCode == -1) ||
              (stateCode == -4 ) )
            return;
        this.state.stopping();
        if (this.remoteAgent != null)
        {
            if (this.connectionDirectory != null)
            {
                // The release request needs only the remote ID, so an otherwise empty
                // ConnectionDirectory carrying it is sent. Its result is not checked.
                ConnectionDirectory obj =  new ConnectionDirectory();
                obj.setRemoteID(this.remoteID);
                this.remoteAgent.sendRequest(136,
                                             0,
                                             obj,
                                             Priority2.normal);
                this.connectionDirectory = null;
            }
            this.remoteAgent.dispose(false);
            // With the agent dropped, a new one must come from initialize or setRemoteAgent before
            // any further request can be sent.
            this.remoteAgent = null;
        }
        this.state.stopped();
    }

    private DirectoryItems fetchChildren(IDirectoryItem parent)
            throws ReportSDKException
    {
        if (this.remoteAgent == null)
            ReportSDKServerException.throwReportSDKServerException(-2147217387, 
            SDKResourceManager.getString(
            "Error_RemoteAgentNotSet", this.locale));
        // The request carries a clone, and for connection items the clone's connection is cleared.
        // The caller's item keeps its connection and changes only once the server has answered.
        IDirectoryItem parentTmp = (IDirectoryItem)parent.clone(false);
        if ((parentTmp instanceof IConnectionDirectoryItem))
        {
            IConnectionDirectoryItem connDirItem = (IConnectionDirectoryItem)parentTmp;
            connDirItem.setConnection(null);
        }
        FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
        request.setRequestID(RequestID.fetchDirectoryItemChildrenRequest);
        request.setParent(parentTmp);
        request.setConnectionDirectoryRemoteID(this.remoteID);
        ResultInfo resultInfo = sendRequest(135, 0, request);
        if (ResultCodes.isFailure(resultInfo.getResultCode()))
            ServerErrors.throwForResult(resultInfo, this.locale);
        // The server returns a copy of the parent. Only its children are taken and stored on the
        // caller's item, which is marked fetched so later getChildren calls reuse them.
        IDirectoryItem tmpParent = (IDirectoryItem)resultInfo.getResultObj();
        DirectoryItems children = tmpParent.getChildren();
        parent.setChildren(children);
        parent.setChildrenFetched(true);
        return children;
    }

    protected void finalize()
            throws Throwable
    {
        close();
    }

    public DirectoryItems getChildren(IDirectoryItem parent)
            throws ReportSDKException
    {
        if (parent == null)
            throw new NullPointerException();
        this.state.enter();
        if (this.connectionDirectory == null)
            initConnectionDirectory();
        DirectoryItems children = null;
        boolean isFetched = parent.getChildrenFetched();
        boolean isLeaf = parent.getIsLeaf();
        // Leaves and items that are already fetched skip the server round trip.
        if ((!isFetched) && (!isLeaf))
            children = fetchChildren(parent);
        // The result is read back from parent in both cases, because fetchChildren also stores
        // what it fetched there.
        children = parent.getChildren();
        this.state.leave();
        return children;
    }

    Object[] getDirectoryItemData(IDirectoryItem parent, String[] propNames)
            throws ReportSDKException
    {
        if ((parent == null) || (propNames == null))
            throw new NullPointerException();
        this.state.enter();
        if (this.connectionDirectory == null)
            initConnectionDirectory();
        DirectoryItemDataFetcher dirItemData = new DirectoryItemDataFetcher();
        dirItemData.fetch(parent, propNames);
        Object[] result = dirItemData.getValues();
        this.state.leave();
        return result;
    }

    public Locale getLocale()
    {
        return this.locale;
    }

    ServerAgentManager getRemoteAgent()
    {
        return this.remoteAgent;
    }

    public DirectoryItems getRoots()
            throws ReportSDKException
    {
        this.state.enter();
        if (this.connectionDirectory == null)
            initConnectionDirectory();
        DirectoryItems roots = null;
        if (this.connectionDirectory != null)
            roots = this.connectionDirectory.getRoots();
        // Never returns null: an empty collection is returned when the directory has no roots.
        if (roots == null)
            roots = new DirectoryItems();
        this.state.leave();
        return roots;
    }

    public Tables getTables(IConnectionDirectoryItem parent)
            throws ReportSDKException
    {
        this.state.enter();
        if (this.connectionDirectory == null)
            initConnectionDirectory();
        // Stays false when the item has no connection yet, so the tables are fetched.
        boolean tablesFetched = false;
        IConnection connection = parent.getConnection();
        if (connection != null)
            tablesFetched = connection.getTablesFetched();
        if (!tablesFetched)
        {
            // Children are cleared on the clone so the request does not carry the item's subtree.
            IConnectionDirectoryItem tmpParent = (IConnectionDirectoryItem)parent.clone(true);
            tmpParent.setChildren(null);
            FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
            request.setRequestID(RequestID.fetchConnectionTablesRequest);
            request.setParent(tmpParent);
            request.setConnectionDirectoryRemoteID(this.remoteID);
            ResultInfo resultInfo = sendRequest(176, 0, request);
            if (ResultCodes.isFailure(resultInfo.getResultCode()))
                ServerErrors.throwForResult(resultInfo, this.locale);
            IClone parentWithFetchData = (IDirectoryItem)resultInfo.getResultObj();
            // The children are detached before copyTo and restored after it, so copying the
            // server's item onto parent leaves the child list the caller already fetched as it
            // was.
            DirectoryItems savedChildren = parent.getChildren();
            parent.setChildren(null);
            parentWithFetchData.copyTo(parent, true);
            parent.setChildren(savedChildren);
        }
        Tables tables = parent.getConnection().getTables();
        this.state.leave();
        return tables;
    }

    public void initialize(ReportAppSession session)
        throws ReportSDKException
      {
        // Must run before any method that sends requests, because sendRequest uses remoteAgent
        // without a null check.
        this.remoteAgent = session.createRequest();
        this.locale = session.getLocale();
      }


    public void open(int openMode, int openOptions)
            throws ReportSDKException
    {
        // Only the mode and options are stored here. The directory itself is created on first use,
        // with openMode sent as the request options.
        this.state.starting();
        this.openMode = openMode;
        this.openOptions = openOptions;
        this.state.started();
    }
    
    public void refresh(IDirectoryItem parent)
      throws ReportSDKException
    {
      this.state.enter();
      if (parent != null)
      {
        // Clearing the flag and the children forces getChildren to fetch again. With no parent,
        // dropping the directory makes getRoots load it again from the server.
        parent.setChildrenFetched(false);
        parent.setChildren(null);
        getChildren(parent);
      }
      else
      {
        this.connectionDirectory = null;
        getRoots();
      }
      this.state.leave();
    }

    private void initConnectionDirectory()
            throws ReportSDKException
    {
        ResultInfo resultInfo = sendRequest(101, 
        this.openMode, null);
        if (ResultCodes.isFailure(resultInfo.getResultCode()))
            ServerErrors.throwForResult(resultInfo, this.locale);
        this.connectionDirectory = (IConnectionDirectory)resultInfo.getResultObj();
        this.remoteID = this.connectionDirectory.getRemoteID();
    }

    private ResultInfo sendRequest(int id, int options, 
            IXMLSerializable obj)
      throws ReportSDKException
    {
      return this.remoteAgent.sendRequest(id, options, obj, Priority2.normal);
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    void setRemoteAgent(ServerAgentManager remoteAgent)
    {
        this.remoteAgent = remoteAgent;
    }

}
