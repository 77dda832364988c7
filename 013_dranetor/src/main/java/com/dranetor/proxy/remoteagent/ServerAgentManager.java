package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.Vector;

/**
 * Keeps one server agent per instance and queues commands that were applied locally. When a batch
 * fails on the server, it rolls back from the failed command. Listeners are called in the order
 * they were added.
 */
public class ServerAgentManager {
    // Implementation note:
    // this class contains following membervariables:
    // agentId ...... cache agent id (but not nec. in sync with server)
    // channel ...... channel used to send requests
    // securityContext ... instance of Security Context object
    // requestQueue .. commands that were queued, but not sent to the server
    // listeners ..... listeners for request events

    private Vector listeners = new Vector();
    private RequestQueue requestQueue = new RequestQueue();

    // results of queued batches that were sent, kept until drained or flushed
    private Vector results = new Vector();

    // empty until a server agent is opened
    private String agentId = "";

    // notified around opening and closing of the server agent
    private AdornmentManager lifecycleListener = null;

    private ISecurityContext securityContext = new SecurityContext();
    private ServerChannel channel = null;
    private int requestCount;
    private Locale locale = Locale.getDefault();
    private boolean stopped = false;

    // the document's undo manager, told of each command submitted
    private IUndoManager undoManager = null;

    public ServerAgentManager() {
        requestCount = 0;
    }

    public void addListener(AgentListener eventListener) {
        listeners.add(eventListener);
    }

    /**
     * Opens a batch on the queue and passes the count from beginBatch to the requestStart
     * listeners.
     */
    public void startRequests() {
        int startCount = requestQueue.beginBatch();
        notifyRequestStart(new RequestEvent(
            this,
            null,
            startCount));
    }

    /**
     * Queues the inverse of the command. ReversedCommand.redo runs the wrapped command's undo, so
     * the local state is reverted as soon as this is called.
     */
    public void addCommand(ServerCommand agentCommand)
        throws ReportSDKException {
        ServerCommand reversedCommand = new ReversedCommand(agentCommand);
        queueCommand(reversedCommand);
    }

    /**
     * Closes the agent by sending request detail 4 at high priority, between the lifecycle
     * listener's pre- and post-close callbacks. agentId is cleared first, so the manager holds no
     * agent afterwards even if the channel check throws.
     */
    private void closeServerAgent() throws ReportSDKException {
        // take local copies of the members and clear the agent id
        ServerChannel channelTmp = channel;
        ISecurityContext securityContextTmp = securityContext;
        AdornmentManager lifecycleListenerTmp = lifecycleListener;
        String agentIdTmp = agentId;

        agentId = null;

        if (channelTmp == null) {
            ReportSDKServerException.throwReportSDKServerException(
                -2147217389,
                SDKResourceManager.getString(
                    "Error_CommunicationChannelNotSet",
                    locale));
        }
        
        // These callbacks run before the close request is sent.
        if (lifecycleListenerTmp != null) {
            lifecycleListenerTmp.preCloseServerAgent();
            lifecycleListenerTmp.uninitServerAgent();
        }

        channelTmp.sendRequest(
            securityContextTmp,
            agentIdTmp,
            4,
            0,
            null,
            Priority2.high);
            
        if (lifecycleListenerTmp != null)
        {
            lifecycleListenerTmp.postCloseServerAgent();
        }
    }

    /**
     * Only the first adapter is used; later calls keep the existing channel and ignore the
     * argument. A null argument throws even when a channel already exists.
     */
    public void setChannel(ICommunicationAdapter acChannel) {
        if (acChannel == null) {
            throw new NullPointerException();
        }
        if (channel != null) {
            return;
        } else {
            channel = new ServerChannel();
            channel.setAdapter(acChannel);
            channel.setLocale(locale);
        }
    }

    /* getNextRequest returns the next request to be executed and
     * removes it from the queue.
     */
    public CompoundRequest getNextRequest() {

        CompoundRequest retval = null;

        // An empty queue yields null without calling nextRequest.
        if (requestQueue.size() > 0) {
            retval = requestQueue.nextRequest();
        }

        return retval;
    }

    /**
     * Ensures that an agent is opened for this object. This must
     * be called before any requests are sent.
     */

    private boolean ensureServerAgent(boolean trace, String pSyncId)
        throws ReportSDKException {

        // Every path that does not throw returns true. trace forces a new agent even when one is
        // open. A pSyncId that differs from the current id skips creation, but a null agentId
        // never triggers that skip.
        String oldAgentId = null;
        ServerChannel channelTmp = null;
        AdornmentManager lifecycleListenerTmp = null;
        ISecurityContext securityContextTmp = null;
        try {
            // Code to make sure only the first client actually makes the agentId on server.
            if ((pSyncId != null) &&
                (agentId != null) &&
                !pSyncId.equalsIgnoreCase(agentId)) {

                return true; // should purposfully return true.

            }

            // nothing to do if an agent is already open and no new one is forced
            if (!trace && isValidAgentId(agentId)) {
                return true;
            }

            // take local copies of the members and clear the agent id
            channelTmp = channel;
            securityContextTmp = securityContext;
            lifecycleListenerTmp = lifecycleListener;

            // agentId is nulled before the request so a failure below leaves no stale id behind.
            oldAgentId = agentId;
            agentId = null;

            if (channelTmp == null) {
                ReportSDKServerException.throwReportSDKServerException(
                    -2147217389,
                    SDKResourceManager.getString(
                        "Error_CommunicationChannelNotSet",
                        locale));
            }

            if (lifecycleListenerTmp != null) {
                lifecycleListenerTmp.preCreateServerAgent(trace);
            }

            // Request detail 3 with an empty agent id asks the server for a new agent.
            // ServerChannel also treats detail 3 as the last traced event.
            ResultInfo result =
                 channelTmp.sendRequest(
                    securityContextTmp,
                    "",
                    3,
                    0,
                    null,
                    Priority2.normal);
            
            int resultcode = result.getResultCode();
            if (ResultCodes.isFailed(resultcode)) {
                ServerErrors.throwForResult(result, locale);
            }
            
            ServerAgentInfo agentInfo =
                (ServerAgentInfo) result.getResultObj();
            
            // A successful result without a ServerAgentInfo is still treated as a failure.
            if (agentInfo == null) {
                String msg =
                    SDKResourceManager.getString(
                        "Error_NullResultInfo",
                        locale);
                
                ReportSDKServerException.throwReportSDKServerException(
                    result.getResultCode(),
                    msg);
            }
            
            // important to set the new Id.
            agentId = agentInfo.getAgentId();

            // The new id is stored before initServerAgent, so the callbacks see it. If they throw,
            // the catch block sends a close for that agent.
            if (lifecycleListenerTmp != null) {
                lifecycleListenerTmp.initServerAgent(trace);
                lifecycleListenerTmp.postCreateServerAgent(trace);
            }
            
            return true;
        
        } catch (ReportSDKException e) {
            // cleanup
            try {
                // if we got an exception, undo the new server agent
                String agentIdTmp = agentId;
                agentId  = null;
                
                // Only an agent created in this call is closed. A failure before the id is stored
                // leaves agentId null and sends nothing.
                if (isValidAgentId(agentIdTmp)) {
                    channelTmp.sendRequest(
                        securityContextTmp,
                        agentIdTmp,
                        4,
                        0,
                        null,
                        Priority2.high);
                }
            } catch (Exception e2) {
                // ignored, the original exception is rethrown
            }
            
            throw e;
        }
    }

    /**
     * Listeners receive the request count taken before the flush.
     */
    public void flushRequests() {
        int oldCount = requestQueue.getRequestCount();
        requestQueue.flush();
        results.clear();
        notifyAfterClose(new RequestEvent(
            this,
            null,
            oldCount));
    }

    private void notifyAfterCreate(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).afterCreate(result);
        }
    }
    
    private void notifyBeforeClose(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).beforeClose(result);
        }
    }
    
    private void notifyAfterSend(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).afterSend(result);
        }
    }
    
    private void notifyBeforeSend(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).beforeSend(result);
        }
    }

    private void notifyRequestStart(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).requestStart(result);
        }
    }
    
    private void notifyAfterClose(RequestEvent result) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AgentListener) listeners.elementAt(i)).afterClose(result);
        }
    }

    /**
     * Sends the next compound request at high priority. handleResult clears the queue and reverts
     * from the failed command before the failure is thrown.
     */
    private void executeQueuedRequests() throws ReportSDKException {
        BaseRequest request = getNextRequest();
        if (request != null) 
        {
            int requestDetail = request.getRequestDetail().value();
            int options = request.getOptions();
            
            // notify that we are about to send.
            notifyBeforeSend(new RequestEvent(this, null, 0));
            
            // get the result info
            ResultInfo resultInfo = sendRequest(
                requestDetail,
                options,
                request,
                Priority2.high);
            
            int errorCode = resultInfo.getResultCode();

            results.add(resultInfo);

            // roll back and notify listeners if the request failed
            handleResult(resultInfo);
            
            if (ResultCodes.isFailed(errorCode))
            {
                ServerErrors.throwForResult(resultInfo, locale);
            }
        }
    }

    /**
     * Makes sure a channel is set and a server agent is open, opening one if needed.
     */
    public void ensureConnected() throws ReportSDKException {
        if (channel == null) {
            ReportSDKServerException.throwReportSDKServerException(
                -2147217389,
                SDKResourceManager.getString(
                    "Error_CommunicationChannelNotSet",
                    locale));
        }
        ensureServerAgent(false, null);
    }

    /**
     * The number of results of sent batches not yet taken.
     */
    public int getResultCount() {
        return results.size();
    }

    /**
     * Takes the oldest result of a sent batch, or null when there is none.
     */
    public ResultInfo nextResult() {
        if (results.isEmpty()) {
            return null;
        }
        return (ResultInfo) results.remove(0);
    }

    /**
     * Drops the oldest result, if any.
     */
    public void skipResult() {
        if (!results.isEmpty()) {
            results.remove(0);
        }
    }

    /**
     * Drops every result not yet taken.
     */
    public void flushResults() {
        results.clear();
    }

    /**
     * The channel is checked before anything is taken off the queue.
     */
    public void processRequests() throws ReportSDKException {
        if (channel == null) {
            ReportSDKServerException.throwReportSDKServerException(
                -2147217389,
                SDKResourceManager.getString(
                    "Error_CommunicationChannelNotSet",
                    locale));
        }
        
        executeQueuedRequests();
    }

    /**
     * Close errors are ignored so the fields are always cleared. Passing disposeChannel as true
     * requires a channel to be set. After this call the queue, listeners and locale are null, so
     * the instance cannot be reused.
     */
    public void dispose(boolean disposeChannel) {
        if (isValidAgentId(agentId)) {
            try {
                closeServerAgent();
            } catch (ReportSDKException e) {
                // ignored while disposing
            }
        }

        if (disposeChannel) {
            channel.close();
        }

        requestQueue = null;
        results = null;
        agentId = null;
        lifecycleListener = null;
        locale = null;
        listeners = null;
        securityContext = null;
    }

    public String getAgentId() {
        return agentId;
    }

    public ServerChannel getChannel() {
        return channel;
    }

    public AdornmentManager getLifecycleListener() {
        return lifecycleListener;
    }

    public Locale getLocale() {
        return locale;
    }

    public ISecurityContext getSecurityContext() {
        return securityContext;
    }

    /* getRequestCount returns the count of requests batched in this
     * object.
     */
    public int getRequestCount() {
        return requestQueue.getRequestCount();
    }

    /**
     * Null and empty both mean there is no agent. agentId starts as "" and becomes null after a
     * close or a failed open.
     */
    public boolean isValidAgentId(String agentId) {
        return (agentId != null && agentId.length() > 0);
    }
    
    /**
     * Rolls back on any failure except -2147217401, which errorMessage maps to Error_AgentTimeOut.
     * The queue is cleared and afterCreate fires whether or not the rollback throws.
     */
    private void handleResult(ResultInfo resultInfo) throws ReportSDKException {
        try {
            int resultCode = resultInfo.getResultCode();
            // a timed-out request is not rolled back
            if ((resultCode != -2147217401) && 
                (ResultCodes.isFailed(resultCode))) {
                // -1 means no index was reported, which rollbackFrom treats as undoing every
                // queued command.
                int failedRequestIndex = -1;
                if (resultInfo instanceof CompoundResultInfo) {
                    failedRequestIndex = 
                        ((CompoundResultInfo) resultInfo).getFailedRequestIndex();
                }
                rollbackFrom(failedRequestIndex);
            }
        } catch (ReportSDKException e) {
            requestQueue.clear();
            notifyAfterCreate(new RequestEvent(this, resultInfo, 0));
            throw e;
        }

        requestQueue.clear();
        notifyAfterCreate(new RequestEvent(this, resultInfo, 0));
    }

    /**
     * Undoes queued commands locally from the last one down to rollbackIndex. It then undoes the
     * commands before that index back to the start of their session, sending those undos to the
     * server. Example: 5 queued, index 3, session start 1: commands 4 and 3 are undone locally,
     * then 2 and 1 are also undone on the server. Rollback errors reach listeners through
     * afterSend and are not rethrown; a success event with code 0 follows in every case.
     */
    private void rollbackFrom(int rollbackIndex) throws ReportSDKException {
        //notify that we are about to send
        notifyBeforeSend(new RequestEvent(this, null, 0));

        try {
           
           // revert all commands from the last to rollbackIndex
           int quequeSize = requestQueue.size();
           if (rollbackIndex < 0) {
               // rollback requires all of the commands be undone (but not send)
               rollbackIndex = 0;
           }
           
           for(int i=quequeSize - 1; i>=rollbackIndex; i--) {
               executeCommand(requestQueue.getCommand(i), true);
           }

           // get index of the command just before first command to be undone.
           int index = rollbackIndex;
           if (--index >= 0) {
               ServiceSession ss = requestQueue.getSession(rollbackIndex);
               if (ss != null) {
                   // Undo the commands from index back to the start of the current session
                   int lowestIndex = ss.getStartIndex();
                   for(int i=index; i >= lowestIndex; i--) {
                       executeCommand(requestQueue.getCommand(i), false); // false: also send the undo request to the server
                   }
               }
           }
        }
        catch (ReportSDKException e) {
            // if it's an exception, return that we failed.
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setResultCode(
                ResultCodes.fromErrorCode(e.errorCode()).getCode());
            resultInfo.setErrorMsg(e.getMessage());
            notifyAfterSend(new RequestEvent(
                this,
                resultInfo,
                0));
        }
        
        ResultInfo resultInfo2 = new ResultInfo();
        resultInfo2.setResultCode(ResultCodes._success);
        notifyAfterSend(new RequestEvent(
            this,
            resultInfo2,
            0));
    }

    public void removeListener(AgentListener eventListener) {
        listeners.remove(eventListener);
    }

    /**
     * undo true reverts locally only. false also sends the command's undo entry and throws if the
     * server reports a failure.
     */
    private void executeCommand(ServerCommand agentCommand, boolean undo) throws ReportSDKException 
    {
        // undo the command
        agentCommand.undo();
        
        // unless undoing locally only, send the undo request to the server
        if (!undo) 
        {
            BaseRequest request = agentCommand.getUndoEntry();

            // now send this command on to the server.  If it fails, return
            ResultInfo resultInfo = sendRequest(request.getRequestDetail().value(),
                                                request.getOptions(),
                                                request,
                                                Priority2.normal);
            
            int resultCode = resultInfo.getResultCode();
            if (ResultCodes.isFailed(resultCode))
            {
                ServerErrors.throwForResult(resultInfo, locale);
            }
        }
    }
    
    /**
     * Opens an agent on demand when none is valid. The channel and security context are read once
     * at the start of the call. The result can be null when the channel swallows an IOException or
     * NullPointerException.
     */
    public ResultInfo sendRequest(int requestDetail, int options, 
        IXMLSerializable request, Priority2 priority) 
        throws ReportSDKException {

        ServerChannel channelToUse = channel;
        ISecurityContext securityContextToUse = this.securityContext;
        String agentIdToUse = this.agentId;
        
        if (channelToUse == null) {
            ReportSDKServerException.throwReportSDKServerException(
                -2147217389,
                SDKResourceManager.getString(
                    "Error_CommunicationChannelNotSet",
                    locale));
        }
        
        boolean commandTimedOut = false;
        int retryCount = 0;

        // open a server agent first if there is none
        if (!isValidAgentId(agentIdToUse)) {

            ensureServerAgent(
                false,
                null); // no need for a sync id here.
                
            agentIdToUse = this.agentId;
        }
  
        ResultInfo resultInfo = null;
        do {
            commandTimedOut = false;
            resultInfo =
                channelToUse.sendRequest(
                    securityContextToUse,
                    agentIdToUse,
                    requestDetail,
                    options,
                    request,
                    priority);
        } while (commandTimedOut && (retryCount < 3));

        return resultInfo;
    }
    
    /**
     * Sends request detail 1 and ignores the result.
     */
    public void createServerAgent() throws ReportSDKException {
        sendRequest(
            1,
            0,        
            null, 
            Priority2.normal);
    }
    
    /**
     * Sends request detail 2 at high priority. A failed code is turned into an exception rather
     * than returned.
     */
    public ResultInfo sendCompoundRequest(CompoundRequest compoundRequest)
        throws ReportSDKException {
        
        ResultInfo resultInfo =
            sendRequest(
                2,
                compoundRequest.getOptions(),
                compoundRequest,
                Priority2.high);

        int errCode = resultInfo.getResultCode();
        if (ResultCodes.isFailed(errCode)) {
            ServerErrors.throwForResult(resultInfo, locale);
        }
        return resultInfo;
    }

    /**
     * sets the agent id.
     */

    public void setAgentId(String agentId) {
        // No check is made; null or "" makes the next sendRequest open a new agent.
        this.agentId = agentId;
    }

    /**
     * Unlike setChannel, this replaces any existing channel and accepts null. It also pushes the
     * current locale into the channel.
     */
    public void setServerChannel(ServerChannel channel) {
        this.channel = channel;
        if (this.channel != null) {
            this.channel.setLocale(locale);
        }
    }

    public void setSecurityContext(ISecurityContext securityContext) {
        this.securityContext = securityContext;
    }

    public void setLifecycleListener(AdornmentManager listener) {
        this.lifecycleListener = listener;
    }

    /**
     * A channel created earlier keeps its old locale.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Applies and queues the command; the undo manager, if one is set, records it.
     */
    public void submitCommand(ServerCommand command)
        throws ReportSDKException {
        queueCommand(command);
        if (undoManager != null) {
            undoManager.add(new CommandUndoUnit(this, command));
        }
    }

    public void setUndoManager(IUndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * The command is applied locally before the check. Without an open agent, the change stays
     * local and is never sent or rolled back.
     */
    private void queueCommand(ServerCommand command) throws ReportSDKException {
        // apply the command locally
        command.redo();

        // only queue the command while an agent is open
        if (stopped || !isValidAgentId(agentId)) {
            return;
        }

        requestQueue.add(command);
    }
}
