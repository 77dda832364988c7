package com.dranetor.report.web.shared;

import java.io.IOException;
import java.util.Vector;

/**
 * ErrorManager is an utility class for reporting an exception using multiple as necessary <code>ErrorProcessor</code> objects.
 */
public class ErrorManager
{
    /**
     * Processors run in the order they were added, and one added twice runs twice.
     */
    private Vector processors = new Vector();

    /**
     * Adds a specified <code>ErrorProcessor</code> object to the current <code>ErrorManager</code> object.
     * 
     * @param errorProcessor <code>ErrorProcessor</code> object to add.
     */
    public void addProcessor(ErrorProcessor errorProcessor)
    {
        processors.add(errorProcessor);
    }

    /**
     * Processes an exception using a list of <code>ErrorProcessor</code> objects.
     * 
     * @param ex Exception object to process
     */
    public void processErrorInfo(Exception ex) throws IOException
    {
        // An IOException from one processor ends the loop, so later processors do not run.
        for (int i = 0; i < processors.size(); i++)
            ((ErrorProcessor)processors.elementAt(i)).processError(ex);
    }

    /**
     * Processes an exception using a list of ErrorProcessor objects for a specified visibility type.
     * 
     * @param ex Exception object to process
     * @param showDetails Visibility type
     */
    public void processErrorInfo(Exception ex, boolean showDetails) throws IOException
    {
        for (int i = 0; i < processors.size(); i++)
            ((ErrorProcessor)processors.elementAt(i)).processError(ex, showDetails);
    }
}
