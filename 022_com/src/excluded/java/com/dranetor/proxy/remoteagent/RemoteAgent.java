package com.dranetor.proxy.remoteagent;

import com.torvevia.sdk.erom.remoteagent.Agent;
import com.torvevia.sdk.erom.remoteagent.AgentFactory;
import com.torvevia.sdk.erom.remoteagent.Command;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.trace.EromRequestTracer;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.Vector;

/**
 * <p>
 * This class represents the remote agent on client side (or proxy for the
 * real agent to be exact). It communicates with the server-side agent
 * through ICommunicationChannel.
 * </p>
 */
public class RemoteAgent implements IRemoteAgent {
	/**
	 * Null until the Agent constructor, createChannel or setCommunicationChannel sets it; send and
	 * flushSync throw a ReportSDKServerException when it is still null.
	 */
	private ICommunicationChannel m_CommunicationChannel = null;
	/**
	 * For adapter channels, null or empty means no server agent exists. createServerAgent stores
	 * the id the server returns, and closeServerAgent and free set it back to null.
	 */
	private String m_AgentId = "";
	private	ISecurityContext m_SecurityContext = new SecurityContext();
	private int m_TransactionLevel = 0;
	/**
	 * Receives the pre, init, post and uninit callbacks around creating and closing a server
	 * agent; it may stay null, and then those callbacks are skipped.
	 */
	private IRemoteAgentHost m_Host = null;
	private Locale m_ProductLocale = Locale.getDefault();
	private Locale m_PreferredViewingLocale = Locale.getDefault();
	/**
	 * Also serves as the lock for buffer access. flushActions swaps in a new instance, so each
	 * synchronized block locks whichever buffer is current when it runs.
	 */
	private ActionBuffer m_ActionBuffer;
	/**
	 * Notified in insertion order by the fire methods; Vector.add keeps duplicates, so a listener
	 * added twice is called twice.
	 */
	private Vector m_RemoteAgentEventListeners = new Vector();

	/**
	 * True while onActionsFlushingFailed undoes actions; while it is set, performAction runs
	 * actions without buffering them.
	 */
	private boolean m_bRollingBack = false;

	/**
	 * Leaves the channel null, so createChannel or setCommunicationChannel must be called before
	 * anything is sent or flushed.
	 */
	public RemoteAgent() {
		m_ActionBuffer = new ActionBuffer();
	}

	/**
	 * Wraps the agent in an AgentCommunicationChannel and takes both locales from that channel
	 * instead of the JVM default.
	 */
	public RemoteAgent(Agent agent) {
		m_CommunicationChannel = new AgentCommunicationChannel(agent);
		m_ProductLocale = m_CommunicationChannel.getProductLocale();
		m_PreferredViewingLocale = m_CommunicationChannel.getPreferredViewingLocale();

		// The buffer is built with argument 1 for in-process channels; flushActions makes the same
		// choice whenever it replaces the buffer.
		m_ActionBuffer = m_CommunicationChannel.isInProc() ? new ActionBuffer(1) : new ActionBuffer();
	}

	public void addRemoteAgentEventListener(IRemoteAgentEventListener listener) {
		m_RemoteAgentEventListeners.add(listener);
	}

	@Override
	public void beginTransaction() {
		int nTransacLevel;
		synchronized(m_ActionBuffer) {
			nTransacLevel = m_ActionBuffer.beginTransaction();
		}
		fireOnTransactionBeginning(new RemoteAgentEvent(this, null, nTransacLevel));
	}

	/**
	 * Runs only for adapter channels. The order is: clear the id, let the host run its pre-close
	 * and uninit steps, send the close request with the old id, then call the host's post-close.
	 * Because the id is cleared first, isServerAgentCreated reports false even if the send throws.
	 */
	private void closeServerAgent() throws ReportSDKException
	{
		if (! (m_CommunicationChannel instanceof AdapterCommunicationChannel))
			return;

		AdapterCommunicationChannel spCommChannel = (AdapterCommunicationChannel) m_CommunicationChannel;
		ISecurityContext spSecurityContext = m_SecurityContext;
		IRemoteAgentHost spHost = m_Host;
		String sAgentId = m_AgentId;

		m_AgentId = null;

		if (spCommChannel == null) {
			String errorString =
				SDKResourceManager.getString("Error_CommunicationChannelNotSet", m_ProductLocale);
			ReportSDKServerException.throwReportSDKServerException("CRSDK00000020", -2147217389,
				errorString);
		}

		if (spHost != null) {
			spHost.preCloseServerAgent();
			spHost.uninitServerAgent();
		}

		// -------------------------------------------------------------------------------------
		// This section of the code sends a close agent request to the server.
		//
		spCommChannel.send(spSecurityContext, sAgentId, 4, 0, null, RequestPriority.normal);
		// -------------------------------------------------------------------------------------

		if (spHost != null)
			spHost.postCloseServerAgent();
	}

	@Override
	public void createChannel(ICommunicationAdapter adapter)
	{
		if (adapter == null) {
			throw new ReportSDKNullPointerException("CRSDK00001228");
		}

		if (m_CommunicationChannel != null)
			return;

		m_CommunicationChannel = new AdapterCommunicationChannel();
		((AdapterCommunicationChannel) m_CommunicationChannel).
			setCommunicationAdapter(adapter);
		m_CommunicationChannel.setProductLocale(m_ProductLocale);
		m_CommunicationChannel.setPreferredViewingLocale(m_PreferredViewingLocale);
	}

	public void createChannel(Agent agent)
	{
		if (agent == null) {
			throw new ReportSDKNullPointerException("CRSDK00001229");
		}

		if (m_CommunicationChannel != null)
			return;

		m_CommunicationChannel = new AgentCommunicationChannel(agent);
	}

	/**
	 * Only adapter channels need a server agent; every other channel returns at once. The method
	 * returns true on every path, and failures are reported only by throwing.
	 */
	private boolean createServerAgent(boolean fDueToTimedOut, String bsTimedOutAgentId) throws ReportSDKException {
		if (! (m_CommunicationChannel instanceof AdapterCommunicationChannel))
			return true;

		AdapterCommunicationChannel commChannel = null;
		ISecurityContext securityContext = null;
		IRemoteAgentHost host = null;
		String bsOrgDocId = null;
		try {
			// Handles a timeout reported for an agent that has already been replaced. For example,
			// timed-out id "A1" with current id "B2" returns without creating anything. The
			// comparison ignores case.
			if (((bsTimedOutAgentId != null) && (m_AgentId != null))
				&& (! bsTimedOutAgentId.equalsIgnoreCase(m_AgentId)))
				return true;

			// Outside a timeout, an existing agent is reused. A timeout always forces a new agent,
			// even when an id is still stored.
			if (! fDueToTimedOut) {
				if (isServerAgentCreated(m_AgentId))
					return true;
			}

			commChannel         = (AdapterCommunicationChannel) m_CommunicationChannel;
			securityContext     = m_SecurityContext; // Latest security context.
			host                = m_Host;
			bsOrgDocId          = m_AgentId;

			// The id is cleared before the create request, so a failed create leaves no id behind
			// and the next send tries again.
			m_AgentId = null;

			if (commChannel == null) {
				String errorString =
					SDKResourceManager.getString("Error_CommunicationChannelNotSet", m_ProductLocale);
				ReportSDKServerException.throwReportSDKServerException("CRSDK00000021", -2147217389,
					errorString);
			}

			//
			// Inform the host.
			//
			if (host != null)
				host.preCreateServerAgent(fDueToTimedOut);

			// -------------------------------------------------------------------------------------
			// This section of the method asks the server to create a new agent.
			//
			ResultInfo resultInfo = commChannel.send(securityContext, "", 3, 0, null, RequestPriority.max);

			if (ResultCode.FAILED(resultInfo.getResultCode())) {
				ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
			}

			ServerAgentInfo resultObj = (ServerAgentInfo) resultInfo.getResultObj();

			if (resultObj == null) {
				String errorString =
					SDKResourceManager.getString("Error_NullResultInfo", m_ProductLocale);
				ReportSDKServerException.throwReportSDKServerException("CRSDK00000022",
					resultInfo.getResultCode(), errorString);
			}

			// From here on a new server agent exists. If host initialisation throws after this
			// point, the catch block closes this new agent.
			m_AgentId = resultObj.getAgentId();

			//
			// Let the host initialize the new server agent.
			//
			if (host != null) {
				host.initServerAgent(fDueToTimedOut);
				host.postCreateServerAgent(fDueToTimedOut);
			}
		}
		//
		// Closes the server agent at any exception.
		//
		catch (ReportSDKException ex) {
			// If the failure came before the new id was stored, m_AgentId is null and no close is
			// sent. Otherwise the new agent is closed. Any error while closing is dropped so that
			// the original exception is the one rethrown. Only ReportSDKException leads to this
			// cleanup.
			try {
				String sAgentId = m_AgentId;

				m_AgentId = null;

				if (isServerAgentCreated(sAgentId))
					commChannel.send(securityContext, sAgentId, 4, 0, null, RequestPriority.normal);
			}
			catch (Exception closeEx) {
				// Does nothing.
			}
			throw ex;
		}

		return true;
	}

	@Override
	public void endTransaction() {
		int nLevel;
		synchronized(m_ActionBuffer) {
			nLevel = m_ActionBuffer.getTransactionLevel();
			m_ActionBuffer.endTransaction();
		}
		fireOnTransactionEnded(new RemoteAgentEvent(this, null, nLevel));
	}

	/**
	 * Every fire method walks the Vector by index; if a listener throws, the remaining listeners
	 * are skipped and the exception reaches the caller.
	 */
	private void fireOnActionsFlushed(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onActionsFlushed(event);
		}
	}

	private void fireOnActionsFlushing(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onActionsFlushing(event);
		}
	}

	private void fireOnRollbackEnded(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onRollbackEnded(event);
		}
	}

	private void fireOnRollbackStarting(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onRollbackStarting(event);
		}
	}

	private void fireOnTransactionBeginning(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onTransactionBeginning(event);
		}
	}

	private void fireOnTransactionEnded(RemoteAgentEvent event) {
		for (int i = 0; i < m_RemoteAgentEventListeners.size(); i ++) {
			IRemoteAgentEventListener listener = (IRemoteAgentEventListener) m_RemoteAgentEventListeners.elementAt(i);
			listener.onTransactionEnded(event);
		}
	}

	/**
	 * An empty buffer returns with no request and no events. Otherwise the full buffer is detached
	 * under the lock and replaced with a fresh one, so actions performed during the send go into
	 * the new buffer.
	 */
	private void flushActions() throws ReportSDKException {
		ActionBuffer flushedActions;
		synchronized(m_ActionBuffer) {
			if (m_ActionBuffer.size() == 0)
				return;

			//
			// Exchange the pointers.
			//
			flushedActions = m_ActionBuffer;

			//
			// The new buffer depends on whether the channel is in-proc.
			//
			m_ActionBuffer = m_CommunicationChannel.isInProc() ? new ActionBuffer(1) : new ActionBuffer();
		}

		// The compound request is built outside the lock. It is sent through send, which may first
		// create the server agent.
		CompoundRequest cRequest = flushedActions.createCompoundRequest();
		fireOnActionsFlushing(new RemoteAgentEvent(this, null, 0));
		ResultInfo resultInfo = send(cRequest.getID().value(), cRequest.getOptions(),
			cRequest, RequestPriority.normal);
		int resultCode = resultInfo.getResultCode();

		// Rollback or completion runs, and the flushed event fires, before the failure is thrown.
		// The buffered actions are therefore settled before the caller sees the exception.
		onActionFlushingCompleted(flushedActions, resultInfo);

		if (ResultCode.FAILED(resultCode)) {
			ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
		}
	}

	@Override
	public void flushSync() throws ReportSDKException {
		// If communication channel is not set, it can simply throw an exception.
		ICommunicationChannel commChannel = m_CommunicationChannel;
		if (commChannel == null) {
			String errorString =
				SDKResourceManager.getString("Error_CommunicationChannelNotSet", m_ProductLocale);
			ReportSDKServerException.throwReportSDKServerException("CRSDK00000023", -2147217389,
				errorString);
		}

		flushActions();
	}

	/**
	 * Closes any server agent and ignores errors from the close. The channel is freed only when
	 * asked. Every reference is then nulled, so afterwards any method that locks the buffer throws
	 * NullPointerException.
	 */
	public void free(boolean releaseChannel) {
		if (isServerAgentCreated(m_AgentId)) {
			try {
				closeServerAgent();
			}
			catch (ReportSDKException ex) {
				// Does nothing.
			}
		}

		if (releaseChannel)
			m_CommunicationChannel.free();

		m_ActionBuffer              = null;
		m_AgentId                   = null;
		m_Host                      = null;
		m_ProductLocale             = null;
		m_PreferredViewingLocale    = null;
		m_RemoteAgentEventListeners = null;
		m_SecurityContext           = null;
	}

	@Override
	public String getAgentId() {
		return m_AgentId;
	}

	@Override
	public ICommunicationChannel getCommunicationChannel() {
		return m_CommunicationChannel;
	}

	@Override
	public IRemoteAgentHost getHost() {
		return m_Host;
	}

	@Override
	public Locale getLocale() {
		return m_ProductLocale;
	}

	@Override
	public Locale getProductLocale() {
		return m_ProductLocale;
	}

	@Override
	public Locale getPreferredViewingLocale() {
		return m_PreferredViewingLocale;
	}

	@Override
	public ISecurityContext getSecurityContext() {
		return m_SecurityContext;
	}

	@Override
	public int getTransactionLevel() {
		// Locks the buffer so the level is not read while another thread changes it.
		synchronized(m_ActionBuffer) {
			return m_ActionBuffer.getTransactionLevel();
		}
	}

	/**
	 * Channels other than AdapterCommunicationChannel always count as having an agent. For adapter
	 * channels, null gives false, "" gives false and "X" gives true.
	 */
	public boolean isServerAgentCreated(String agentID) {
		if (! (m_CommunicationChannel instanceof AdapterCommunicationChannel))
			return true;

		return (agentID != null) && (agentID.length() > 0);
	}

	/**
	 * Exactly one of three outcomes happens, and the flushed event fires in the finally block even
	 * if rollback throws. On success, postSend receives the last index; with 3 actions that is
	 * postSend(2).
	 */
	private void onActionFlushingCompleted(ActionBuffer actionBuffer, ResultInfo resultInfo) throws ReportSDKException {
		try {
			int resultCode = resultInfo.getResultCode();

			//
			// Nothing to do for this result code; otherwise roll back on failure
			// or complete the flushed actions on success.
			//
			if (resultCode == -2147217401)
				return;
			else if (ResultCode.FAILED(resultCode)) {
				// The result may be a plain <ResultInfo> or a <CompoundResultInfo>;
				// only the latter carries the index of the failed request.
				int nFailedIndex = -1;
				if (resultInfo instanceof CompoundResultInfo) {
					CompoundResultInfo spCompoundResultInfo = (CompoundResultInfo) resultInfo;
					nFailedIndex = spCompoundResultInfo.getFailedRequestIndex();
				}

				onActionsFlushingFailed(actionBuffer, nFailedIndex);
			}
			else {
				actionBuffer.postSend(actionBuffer.size() - 1);
			}
		}
		finally {
			fireOnActionsFlushed(new RemoteAgentEvent(this, resultInfo, 0));
		}
	}

	/**
	 * Out-of-process channels get rollback start and end events; in-process rollbacks are silent.
	 * While this runs, m_bRollingBack is set, so undo work passes through performAction without
	 * being buffered.
	 */
	private void onActionsFlushingFailed(ActionBuffer actionBuffer, int nFailedIndex) throws ReportSDKException {
		//
		// Notifies listeners for client side rollback.
		//
		boolean inProc = m_CommunicationChannel.isInProc();
		if (!inProc) fireOnRollbackStarting(new RemoteAgentEvent(this, null, 0));

		int nActionCount = actionBuffer.size();
		int lastSuccessfulAction = nActionCount - 1;

		try {
			//
			// Rolls back locally the actions from <nFailedIndex> onward,
			// and removes them from the buffer.
			//
			m_bRollingBack = true;

			// A missing failure index, as sent back in a plain ResultInfo, is treated as 0, so
			// every flushed action is removed and undone locally.
			if (nFailedIndex < 0)
				nFailedIndex = 0;

			// Works from the last action back to the failed one, removing each action and undoing
			// it on the client only. For example, with 5 actions and failed index 3, actions 4 and
			// 3 are removed and lastSuccessfulAction becomes 2.
			for (int i = nActionCount - 1; i >= nFailedIndex; --i) {
				IRequestAction spAction = actionBuffer.getRequestAction(i);
				actionBuffer.remove(i);
				rollbackAction(spAction, true);
				lastSuccessfulAction = i - 1;
			}

			//
			// Attempts to rollback actions in current transaction.
			//
			if (nFailedIndex >= 1) {
				TransactionInfo transactionInfo = actionBuffer.getTransactionInfoByIndex(nFailedIndex);
				if (transactionInfo != null) {
					int n = transactionInfo.getBeginIndex();
					for (int i = nFailedIndex - 1; i >= n; --i) {
						IRequestAction spAction = actionBuffer.getRequestAction(i);
						rollbackAction(spAction, false);
						lastSuccessfulAction = i - 1;
					}
				}
			}
		}
		catch(Exception ex) {
			m_bRollingBack = false;

			ResultInfo resultInfo = new com.dranetor.proxy.remoteagent.ResultInfo();
			ResultCode resultCode = ResultCode.errFailed;

			if (ex instanceof ReportSDKException)
				resultCode = ResultCode.from_int(((ReportSDKException) ex).errorCode());
			resultInfo.setResultCode(resultCode.value());
			resultInfo.setErrorMsg(ex.getMessage());

			//
			// Notifies post-send-actions.
			//
			actionBuffer.postSend(lastSuccessfulAction);

			//
			// Notifies listeners.
			//
			if (!inProc) fireOnRollbackEnded(new RemoteAgentEvent(this, resultInfo, 0));

			return;
		}

		m_bRollingBack = false;

		ResultInfo resultInfo = new com.dranetor.proxy.remoteagent.ResultInfo();
		// Here 0 stands for a rollback that finished without error, as the inline comment marks
		// it.
		resultInfo.setResultCode(0/*S_OK*/);

		//
		// Notifies post-send-actions.
		//
		actionBuffer.postSend(lastSuccessfulAction);

		//
		// Notifies listeners.
		//
		if (!inProc) fireOnRollbackEnded(new RemoteAgentEvent(this, resultInfo, 0));
	}

	@Override
	public void perform(IRequestAction action) throws ReportSDKException {
		performAction(action);
	}

	/**
	 * An action is buffered only when a server agent exists and no rollback is running. Otherwise
	 * it just runs directly.
	 */
	private void performAction(IRequestAction action) throws ReportSDKException {
		//
		// Buffer the action only when the server agent exists and no rollback is running.
		//
		boolean needBuffer = isServerAgentCreated(m_AgentId) && (! m_bRollingBack);
		if (needBuffer) {
			synchronized(m_ActionBuffer) {
				m_ActionBuffer.add(action);
			}
		}

		// If running the action or the in-process flush fails, the action is removed from the
		// current buffer and the exception is passed on, so a failed action is never sent later.
		try {
			action.perform();

			// In-proc channels flush every action immediately.
			if (m_CommunicationChannel.isInProc())
				flushSync();
		}
		catch(ReportSDKException ex) {
			synchronized(m_ActionBuffer) {
				m_ActionBuffer.remove(action);
			}

			throw ex;
		}
		catch (RuntimeException ex) {
			synchronized(m_ActionBuffer) {
				m_ActionBuffer.remove(action);
			}

			throw ex;
		}
	}

	public void removeRemoteAgentEventListener(IRemoteAgentEventListener listener) {
		m_RemoteAgentEventListeners.remove(listener);
	}

	/**
	 * The local undo always runs. When bLocalOnly is false, an undo request built by the action is
	 * also sent at maximum priority, and a failed result is thrown as an exception.
	 */
	private void rollbackAction(IRequestAction action, boolean bLocalOnly) throws ReportSDKException {
		action.undo();

		if (!bLocalOnly) {
			RequestBase request = action.createUndoRequest();
			int nID = request.getID().value();
			int nOptions = request.getOptions();

			ResultInfo resultInfo = send(nID, nOptions, request, RequestPriority.max);
			if (ResultCode.FAILED(resultInfo.getResultCode())) {
				ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
			}
		}
	}

	@Override
	public ResultInfo send(int nRequestId, int nOptions, IXMLSerializable detail, RequestPriority ePriority) throws ReportSDKException {
		if (EromRequestTracer.isEnabled()) {
			EromRequestTracer.trace("*", -1L, nRequestId, "*", "REMOTEAGENT_SENDREQUEST");
		}

		ICommunicationChannel   commChannel     = m_CommunicationChannel;
		ISecurityContext        securityContext = m_SecurityContext;
		String                  sAgentId        = m_AgentId;

		if (commChannel == null) {
			String errorString =
				SDKResourceManager.getString("Error_CommunicationChannelNotSet", m_ProductLocale);
			ReportSDKServerException.throwReportSDKServerException("CRSDK00000024", -2147217389,
				errorString);
		}

		if (! isServerAgentCreated(sAgentId)) {
			createServerAgent(false, null);
			sAgentId = m_AgentId;
		}

		boolean fRetry = false;
		ResultInfo resultInfo = null;
		do {
			fRetry = false;

			resultInfo = commChannel.send(securityContext, sAgentId, nRequestId, nOptions, detail, ePriority);
		}
		while (fRetry);

		return resultInfo;
	}

	@Override
	public void sendCancelRequest() throws ReportSDKException {
		send(1, 0, null, RequestPriority.max);
	}

	/**
	 * Unlike flushActions, this uses the fixed request id 2, and on failure it throws at once
	 * without rolling back any buffered actions.
	 */
	public ResultInfo sendCompoundRequest(CompoundRequest request) throws ReportSDKException {
		int nID = 2;
		int nOptions = request.getOptions();

		ResultInfo resultInfo = send(nID, nOptions, request, RequestPriority.normal);
		int resultCode = resultInfo.getResultCode();
		if (ResultCode.FAILED(resultCode)) {
			ExceptionHelper.throwResultInfoException(resultInfo, m_ProductLocale);
		}
		return resultInfo;
	}

	@Override
	public void setAgentId(String agentId) {
		m_AgentId = agentId;
	}

	@Override
	public void setCommunicationChannel(ICommunicationChannel communicationChannel) {
		m_CommunicationChannel = communicationChannel;

		if (m_CommunicationChannel != null) {
			m_CommunicationChannel.setProductLocale(m_ProductLocale);
			m_CommunicationChannel.setPreferredViewingLocale(m_PreferredViewingLocale);
		}
	}

	@Override
	public void setHost(IRemoteAgentHost host) {
		m_Host = host;
	}

	@Override
	public void setLocale(Locale locale) {
		m_ProductLocale = locale;
		m_PreferredViewingLocale = locale;
		if (m_CommunicationChannel != null) m_CommunicationChannel.setLocale(locale);
	}

	@Override
	public void setProductLocale(Locale productLocale) {
		m_ProductLocale = productLocale;
		if (m_CommunicationChannel != null) m_CommunicationChannel.setProductLocale(productLocale);
	}

	@Override
	public void setPreferredViewingLocale(Locale preferredViewingLocale) {
		m_PreferredViewingLocale = preferredViewingLocale;
		if (m_CommunicationChannel != null) m_CommunicationChannel.setPreferredViewingLocale(preferredViewingLocale);
	}

	@Override
	public void setSecurityContext(ISecurityContext securityContext) {
		m_SecurityContext = securityContext;
	}

	@Override
	public void undo(IRequestAction action) throws ReportSDKException {
		IRequestAction undoAction = new ReverseAction(action);
		performAction(undoAction);
	}

	@Override
	public boolean isInSameProcess() {
		return m_CommunicationChannel.isInProc();
	}

	/**
	 * Uses the same locale for product and viewing, options 0 and no logon token.
	 */
	static public RemoteAgent createDefaultAgent(Locale lc, String url, String svr) throws ReportSDKException
	{
		return RemoteAgent.createDefaultAgent(lc, lc, url, svr, 0, null);
	}

	static public RemoteAgent createDefaultAgent(Locale productLocale,
		Locale   preferredViewingLocale, String url, String svr) throws ReportSDKException
	{
		return RemoteAgent.createDefaultAgent(productLocale, preferredViewingLocale, url, svr, 0, null);
	}

	/**
	 * A null server name becomes "localhost". Only names starting with "inproc:jrc" produce an
	 * agent; any other name, including "localhost", ends in the "Remote Agents Not Supported"
	 * exception. Reflection failures are re-thrown as ReportSDKException, each with its own code.
	 */
	static public RemoteAgent createDefaultAgent(Locale productLocale,
		Locale   preferredViewingLocale, String url, String svr, int options,
		String cmsLogonToken) throws ReportSDKException
	{
		Agent agent = null;
		if (svr == null) svr = "localhost";
		try
		{
			if (svr.startsWith("inproc:jrc"))
			{
				agent = createInProcAgent(productLocale, preferredViewingLocale, url, options, cmsLogonToken);
			}
			else
			{
				ReportSDKException.throwReportSDKException("CRSDK00000025", -2147215357, "Remote Agents Not Supported");
			}
		}
		catch (ClassNotFoundException e){
			ReportSDKException.throwReportSDKException("CRSDK00000026", -2147215357, e.getLocalizedMessage());
		}
		catch (InstantiationException e){
			ReportSDKException.throwReportSDKException("CRSDK00000027", -2147215357, e.getLocalizedMessage());
		}
		catch (IllegalAccessException e){
			ReportSDKException.throwReportSDKException("CRSDK00000028", -2147215357, e.getLocalizedMessage());
		}
		return new RemoteAgent(agent);
	}

	/**
	 * Always builds an in-process agent from the report bytes and turns reflection failures into
	 * ReportSDKException.
	 */
	static public RemoteAgent createDefaultAgent(	Locale	productLocale,
													Locale	preferredViewingLocale,
													IByteArray reportByteArray) throws ReportSDKException
	{
		Agent agent = null;

		try
		{
			agent = createInProcAgent(productLocale, preferredViewingLocale, reportByteArray);
		}
		catch (ClassNotFoundException e){
			ReportSDKException.throwReportSDKException("CRSDK00002619", -2147215357, e.getLocalizedMessage());
		}
		catch (InstantiationException e){
			ReportSDKException.throwReportSDKException("CRSDK00002620", -2147215357, e.getLocalizedMessage());
		}
		catch (IllegalAccessException e){
			ReportSDKException.throwReportSDKException("CRSDK00002616", -2147215357, e.getLocalizedMessage());
		}

		return new RemoteAgent(agent);
	}

	static Agent createInProcAgent(Locale lc,
						Locale	preferredViewingLocale,
						String url) throws ClassNotFoundException,
						InstantiationException,
						IllegalAccessException, ReportSDKException
	{
		return createInProcAgent(lc, preferredViewingLocale, url, 0, null);
	}

	/**
	 * Every in-process path ends in InProcAgent, which loads its factory by class name.
	 */
	static Agent createInProcAgent(Locale productLocale,
						Locale	preferredViewingLocale,
						String url,
						int options,
						String cmsLogonToken) throws ClassNotFoundException,
						InstantiationException,
						IllegalAccessException, ReportSDKException
	{
		return new InProcAgent(productLocale, preferredViewingLocale, url, options, cmsLogonToken);
	}

	static Agent createInProcAgent(Locale productLocale,
						Locale	preferredViewingLocale,
						IByteArray reportByteArray) throws ClassNotFoundException,
						InstantiationException,
						IllegalAccessException, ReportSDKException
	{
		return new InProcAgent(productLocale, preferredViewingLocale, reportByteArray);
	}

	/**
	 * Loads a factory class by name; Class.newInstance needs an accessible no-argument
	 * constructor. None of the createDefaultAgent methods calls this.
	 */
	static Agent createRemoteAgent(Locale lc,
						String url,
						String svr) throws ClassNotFoundException,
						InstantiationException,
						IllegalAccessException, ReportSDKException
	{
		Class factoryClass = Class.forName("com.torvevia.sdk.erom.ras21.internal.ServiceFactory");
		AgentFactory factory = (AgentFactory) factoryClass.newInstance();
		return factory.createAgent(lc, url, svr);
	}

    /**
     * Wraps the agent built by the factory, passes every call through to it except command 1004,
     * and reports itself as in-process.
     */
    static class InProcAgent implements Agent
	{
		private Agent m_agent = null;

		InProcAgent(Locale pLocale,
			Locale pvLocale,
			String url) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, ReportSDKException
		{
			this(pLocale, pvLocale, url, 0, null);
		}

                InProcAgent(Locale pLocale,
                            Locale pvLocale,
                            String url,
                            int options,
                            String cmsLogonToken) throws ClassNotFoundException, InstantiationException,
                            IllegalAccessException, ReportSDKException
                {
					/* Strip the rassdk:// or ras:// protocol prefix from the url */
					if( url != null)
					{
						if(url.startsWith("rassdk://") || url.startsWith("ras://"))
						{
							int offset = 0;
							if(url.startsWith("rassdk://")) offset = "rassdk://".length();
							else                               offset = "ras://".length();
							url = url.substring(offset);
						}
					}
                    Class factoryClass = Class.forName("com.torvevia.sdk.erom.jrc.ReportAgentFactory");
                    AgentFactory factory = (AgentFactory) factoryClass.newInstance();
                    // The fourth factory argument is always null here.
                    m_agent = factory.createAgent(pLocale, pvLocale, url, null, options, cmsLogonToken);
                }

        InProcAgent(Locale pLocale,
                    Locale pvLocale,
                    IByteArray reportByteArray) throws ClassNotFoundException, InstantiationException,
                    IllegalAccessException, ReportSDKException
        {
							Class factoryClass = Class.forName("com.torvevia.sdk.erom.jrc.ReportAgentFactory");
							AgentFactory factory = (AgentFactory)factoryClass.newInstance();
							m_agent = factory.createAgent(pLocale, pvLocale, reportByteArray);
        }

		@Override
		public void execute(Command cmdObj) throws ReportSDKException
		{
			// Command 1004 is answered locally with an empty result.
			if (cmdObj.getID() == 1004)
			{
					ResultInfo result = new ResultInfo();
					cmdObj.setOutput(result );
			}
			else
			{
					m_agent.execute(cmdObj);
			}
		}

		@Override
		public Locale getLocale()
        {
            return m_agent.getLocale();
        }

		@Override
        public Locale getPreferredViewingLocale()
        {
            return m_agent.getPreferredViewingLocale();
        }

		@Override
        public Locale getProductLocale()
        {
            return m_agent.getProductLocale();
        }

		@Override
        public Object getInternal(Class internalClass)
        {
            return m_agent.getInternal(internalClass);
        }

		@Override
        public Object getInternal(String name,Class internalClass)
        {
            return m_agent.getInternal(name,internalClass);
        }

		@Override
		public boolean isInProc()
		{
			return true;
		}
	}

	/**
	 * Uses the same "inproc:jrc" prefix test as createDefaultAgent; a null name gives false.
	 */
	public static boolean useAgentCommunicationChannel(String serverName)
	{
        if (serverName != null && serverName.startsWith("inproc:jrc"))
		{
			return true;
		}

		return false;
	}

}
