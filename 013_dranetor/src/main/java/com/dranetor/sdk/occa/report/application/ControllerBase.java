package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.commands.Command;
import com.dranetor.commands.CommandCaller;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the controllers that change a document: on top of the checks of ReportSourceBase, a
 * change is refused on a document opened read-only.
 */
abstract class ControllerBase extends ReportSourceBase
{
    ControllerBase()
    {
    }

    /**
     * A change can be made: a request can be made and the attached document is not read-only
     * (option bit 0x1).
     */
    void checkModifiable() throws ReportSDKException
    {
        ensureSessionActive();
        ClientDocument current = getAttachedDocument();
        if (current != null)
        {
            IDocument document = current.getDocument();
            if (document != null && (document.getOptions() & 0x1) != 0)
            {
                ReportSDKClientDocException.throwReportSDKClientDocException(-2147215345,
                    SDKResourceManager.getString("Error_DocIsReadOnly", getLocale()));
            }
        }
    }

    /**
     * Told when a command of this controller has been applied: the attached document is then
     * modified.
     */
    CommandCaller getCommandManager()
    {
        return new CommandCaller()
        {
            public void commandCompleted(Command command)
            {
                ClientDocument current = getAttachedDocument();
                if (current != null)
                {
                    current.setModified(true);
                }
            }
        };
    }

    /**
     * Marks the attached document modified.
     */
    void markModified()
    {
        ClientDocument current = getAttachedDocument();
        if (current != null)
        {
            current.setModified(true);
        }
    }
}
