/*
 * Wraps a ServerCommand and swaps its two directions: redo runs the inner undo, undo runs the
 * inner redo, and the redo and undo entries trade places in the same way.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

//class to do inverse of ServerCommand
public class ReversedCommand implements ServerCommand
{
    private ServerCommand inner = null;
    
    public ReversedCommand(ServerCommand aCommand)
    {
        inner = aCommand;
    }
    
    public BaseRequest getRedoEntry()
    {
        return inner.getUndoEntry();
    }
    
    public BaseRequest getUndoEntry()
    {
        return inner.getRedoEntry();
    }
    
    public void redo() throws ReportSDKException
    {
        inner.undo();
    }
    
    public void undo() throws ReportSDKException
    {
        inner.redo();
    }
}
