package com.dranetor.report.web.shared;

import com.dranetor.report.web.DeviceAdaptor;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes into the caller's writer. releaseWriter is not overridden, so that writer stays open
 * after each error.
 */
public class HtmlErrorProcessor extends ErrorProcessor
{
    private PrintWriter writer = null;
    private DeviceAdaptor adaptor = null;

    public HtmlErrorProcessor(PrintWriter writer, DeviceAdaptor adaptor)
    {
        this(writer, adaptor, false);
    }

    public HtmlErrorProcessor(PrintWriter writer, DeviceAdaptor adaptor, boolean showDetails)
    {
        super(showDetails);
        this.writer = writer;
        this.adaptor = adaptor;
    }
    /**
     * Returns the PrintWriter given to the constructor.
     * 
     * @return A PrintWriter object.
     */
    protected java.io.PrintWriter createWriter() throws IOException
    {
        return writer;
    }

    /**
    * general process routine
    *
    * @param writer a PrintWriter object to show the info.
    * @param ex Exception object that we are interested in getting the information from
    * @param showDetails visibility type.
    */
    public void processError(PrintWriter writer, Exception ex, boolean showDetails)
        throws IOException
    {
        // The base class timestamp and stack-trace output are bypassed here. With a null adaptor,
        // nothing is written at all.
        if(adaptor != null)
            adaptor.processError(writer, ex, showDetails);
    }
}
