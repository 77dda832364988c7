/*
 * Adds a client context and two ways of talking to the remote agent to the base controller. The
 * first runs RemoteTask objects through a RemoteTaskRunner. The second suspends the agent's batch
 * depth and later restores it around a single request, as RemoteRequestCommand.executeRequest does
 * with beginBatch and endBatch.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.clientcontext.IClientContext;
import com.dranetor.proxy.remoteagent.RemoteTask;
import com.dranetor.proxy.remoteagent.RemoteTaskRunner;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

abstract class RemoteAgentController extends ClientControllerBase
{

	/**
	 * Null until setContext is called; submit passes it to the runner as it stands.
	 */
	private IClientContext context;

	RemoteAgentController()
	{
		context = null;
	}

	IClientContext getContext()
	{
		return context;
	}

	void submit(RemoteTask command, boolean flag)
	throws ReportSDKException
	{
		RemoteTaskRunner task = null;
		if(command == null)
			throw new IllegalArgumentException();
		// An existing runner is reused as is, and any other task is wrapped in a new runner.
		// Either way the runner gets this controller's current agent and the blocking flag.
		if(command instanceof RemoteTaskRunner)
			task = (RemoteTaskRunner)command;
		else
		{
			task = new RemoteTaskRunner();
			task.setTask(command);
		}
		task.setRemoteAgent(getRemoteAgent());
		task.setBlocking(flag);
		task.execute(context);
	}

	void setContext(IClientContext ctx)
	{
		context = ctx;
	}

	/**
	 * Leaves every open batch level of the remote agent and returns how many were left.
	 */
	int beginBatch()
	throws ReportSDKException
	{
		if(getRemoteAgent() == null)
			ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getProductLocale()));
		int requestCount = 0;
		int oldCount = getRemoteAgent().getBatchDepth();
		// With a depth of 2, the loop calls leaveBatch twice and returns 2, which endBatch later
		// uses to re-enter both levels.
		for(requestCount = 0; requestCount < oldCount; requestCount++)
			getRemoteAgent().leaveBatch();

		getRemoteAgent().flush();
		return requestCount;
	}

	/**
	 * Re-enters the given number of batch levels.
	 */
	void endBatch(int requestCount)
	throws ReportSDKException
	{
		if(getRemoteAgent() == null)
			ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getProductLocale()));
		// Flushes before the levels are re-entered, mirroring beginBatch, which flushes after
		// leaving them.
		getRemoteAgent().flush();
		for(; requestCount > 0; requestCount--)
			getRemoteAgent().enterBatch();

	}

	ResultInfo sendRequest(RequestBase request)
	throws ReportSDKException
	{
		// The request object is both the payload and the source of its ID value and its options
		// flags.
		return sendRequest(request.getID().value(), request.getOptions(), request);
	}
}
