package com.dranetor.report.web.shared;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Date;

/**
 * ErrorProcessor class provides methods for saving or showing error information in different ways.
 */
public class ErrorProcessor
{
    /**
     * The no-argument constructor keeps this default of true, which means full stack traces.
     */
    private boolean showDetails = true;

    public ErrorProcessor()
    {
    }

    public ErrorProcessor(boolean showDetails)
    {
        this.showDetails = showDetails;
    }

    /**
     * Optional hook; does nothing by default.
     */
    protected void beforeProcess()
    {
    }

    /**
     * Release a PrintWriter object. The default setup only flushes it.
     * 
     * @param writer object to release
     */
    protected void releaseWriter(PrintWriter writer)
    {
        writer.flush();
    }

    /**
     * Create a PrintWriter used for showing or saving informations. Derived classes should overwrite the function.
     * 
     * @return A PrintWriter object, default System.out.
     */
    protected PrintWriter createWriter() throws IOException
    {
        return new PrintWriter(System.out);
    }

    public boolean getShowDetails()
    {
        return showDetails;
    }

    protected void writeErrorMessage(PrintWriter printWriter, Throwable ex)
    {
        printWriter.println(ex.getMessage());
    }

    /**
     * general process routine
     * 
     * @param writer a PrintWriter object to show or save info.
     * @param ex Exception object that we are interested in getting the information from
     * @param showDetails visibility type.
     */
    public void processError(java.io.PrintWriter writer, Exception ex, boolean showDetails) throws java.io.IOException
    {
        // timestamp the entry
        java.util.Date datetime = new java.util.Date(System.currentTimeMillis());
        try
        {
            // A ParseException is swallowed, and the entry is then written without a timestamp.
            writer.println(DateFormatter.formatStringDate(datetime, "yyyy-MM-dd kk:mm:ss"));
        }
        catch (ParseException e)
        {
            // print nothing
        }

        // With details, the full stack trace is written. Without details, writeErrorMessage writes
        // only getMessage, which subclasses can override.
        if (showDetails)
            ex.printStackTrace(writer);
        else
            writeErrorMessage(writer, ex);

    }

    /**
     * process routine
     * 
     * @param ex Exception object that we are interested in getting the information from
     */
    public void processError(Exception ex) throws java.io.IOException
    {
        // Uses the instance setting, not a caller-supplied one.
        processError(ex, this.showDetails);
    }

    /**
     * process routine for a specified visibility type.
     * 
     * @param ex Exception object to process
     * @param showDetails Visibility type
     */
    public void processError(Exception ex, boolean showDetails) throws java.io.IOException
    {
        // A fresh writer is created for every error and released in finally, even when processing
        // throws. If createWriter itself throws, writer stays null and nothing is released.
        PrintWriter writer = null;
        try
        {
            writer = createWriter();
            processError(writer, ex, showDetails);
        }
        finally
        {
            if (writer != null)
                releaseWriter(writer);
        }
    }

    /**
     * Name: setShowDetails
     * <p>
     * Sets the visibility type to a specified parameter.
     * 
     * @param showDetails Visibility type
     */
    public void setShowDetails(boolean showDetails)
    {
        this.showDetails = showDetails;
    }
}
