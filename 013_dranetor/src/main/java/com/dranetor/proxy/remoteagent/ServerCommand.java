/*
 * A reversible command: redo and undo apply or revert it, and each entry supplies the request for
 * that direction.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface ServerCommand 
{
    public BaseRequest getRedoEntry();
    public BaseRequest getUndoEntry();
    public void redo() throws ReportSDKException;
    public void undo() throws ReportSDKException;
}
