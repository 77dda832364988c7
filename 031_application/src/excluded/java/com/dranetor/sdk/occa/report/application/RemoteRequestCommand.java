/*
 * Base for commands that build a request, send it through a RemoteAgentController with batching
 * suspended, and try to undo it if a later step fails. createRequest and createRetryRequest return
 * null here and act as a pair. The flag passed to executeRequest picks which one is sent, and on
 * failure the other one is sent back.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RemoteTask;
import com.dranetor.proxy.remoteagent.RemoteTaskBase;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

abstract class RemoteRequestCommand extends RemoteTaskBase
implements RemoteTask
{
	/**
	 * Must be a RemoteAgentController by the time executeRequest runs, although setController
	 * accepts any ClientControllerBase.
	 */
	protected ClientControllerBase controller = null;
	protected int flags = 0;

	public RemoteRequestCommand()
	{
	}

	public RequestBase createRequest()
	{
		return null;
	}

	public RequestBase createRetryRequest()
	{
		return null;
	}

	public RemoteTask getTask()
	{
		return this;
	}

	public int getResultCount()
	{
		return 0;
	}

	public void prepare()
	throws ReportSDKException
	{
	}

	public void setController(ClientControllerBase controller)
	{
		this.controller = controller;
	}

	public void setDelegate(RemoteTask delegate)
	{
	}

	public void finish()
	throws ReportSDKException
	{
	}

	ResultInfo executeRequest(boolean setReference)
	throws ReportSDKException
	{
		int oldBatchSize = 0;
		boolean executed = false;
		ResultInfo result = null;
		// The instanceof test also fails for a null controller.
		if(!(controller instanceof RemoteAgentController))
			ReportSDKException.throwReportSDKException(-2147215357, "");
		RemoteAgentController remoteAgentController = (RemoteAgentController)controller;
		
		try
        {
			oldBatchSize = remoteAgentController.beginBatch();
			RequestBase request = null;
			if(!setReference)
				request = createRequest();
			else
				request = createRetryRequest();
			result = remoteAgentController.sendRequest(request);
			executed = true;
			// endBatch sits inside the try, so a failure there is handled like a failed send.
			remoteAgentController.endBatch(oldBatchSize);
		}
		catch(ReportSDKException e)
		{
			// Errors from the undo or from restoring batches are dropped, so the original
			// exception e is the one rethrown. executed is set only after sendRequest returns, so
			// the opposite request goes out only when endBatch was the step that failed.
			try
			{
				// Undo a request that already went through by sending the opposite one.
				if(executed)
				{
					RequestBase request = null;
					if(!setReference)
						request = createRetryRequest();
					else
						request = createRequest();
					remoteAgentController.sendRequest(request);
				}
				remoteAgentController.endBatch(oldBatchSize);
			}
			catch(ReportSDKException _ex) { }
			throw e;
		}
        
		return result;
	} //end executeRequest()

	
} //end class RemoteRequestCommand
