package com.dranetor.report.web;

import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * Device Adaptor for the Server Control. Subclasses adapt the rendered
 * output to a particular kind of client device.
 */
public abstract class DeviceAdaptor
{
    /**
     * The viewer currently operating on
     */
    ServerControl serverControl  = null;

    /**
     * Cached URL of the image handler.
     */
    private String imageHandlerUrl
        = null;

    /**
     * Constructor
     */
    DeviceAdaptor(ServerControl serverControl)
    {
        // getImageHandlerUrl and the subclasses read the control through this field.
        this.serverControl = serverControl;
    }

    /**
     * Gets the URL of the image handler that servers dynamically generated
     * images used by this viewer.
     *
     * @return String
     */
    String getImageHandlerUrl()
    {
	    // Built once on first use, so later changes to the control's image URI are not picked up.
	    // Example: image URI "/crystal/" gives "/crystal/crystalimagehandler.jsp?dynamicimage=".
	    // It ends with '=' so an image value can be appended directly.
	    if (imageHandlerUrl == null)
        {
            StringBuffer ret =
                new StringBuffer();

            ret.append( serverControl.getImageUri() );
            ret.append( "crystalimagehandler.jsp" );
            ret.append( "?" );
            ret.append( "dynamicimage" );
            ret.append( "=" );
            imageHandlerUrl = ret.toString();
        }
    	return imageHandlerUrl;
	}

    /**
     * Returns a Url to redirect to. This version returns null.
     *
     * @return String Page Url to redirect to
     */
    String getRedirectUrl() throws UnsupportedEncodingException, WebReportingException {
      // The base adaptor always returns null. Subclasses override it to supply a URL.
      return null;
    }

    /**
     * Determines if this device adaptor supports dynamic images
     */
    boolean supportsDynamicImages()
    {
        // The base adaptor reports no dynamic image support. Subclasses that serve such images
        // override this.
        return false;
    }

    /**
     * Adapts an incoming object for this device. This version returns null.
     *
     * @param obj The object to be processed
     * @return The object adapted
     */
    Object adaptObject( Object obj)  throws UnsupportedEncodingException, WebReportingException
    {
        // Callers of the base version always get null, whatever object is passed in.
        return null;
    }


    /**
     * Determines if the export format is supported by this device adaptor
     */
    boolean isSupportedFormat(String format)
    {
	    // The base adaptor accepts no export format at all.
	    return false;

    }


    public void processError( PrintWriter writer, Throwable e, boolean throwException ) throws IOException
    {
      // The base adaptor writes nothing for an error and never throws, whatever throwException
      // says.
      return;
    }


    /**
     * Converts a report object so it can be rendered on the client.
     * This version returns null.
     * @param reportObject
     * @return Object the converted Report Object
     */
    Object convertReportObject( Object reportObject ) throws ReportSDKExceptionBase
    {
        // Always null here. Devices that render report objects override this.
        return null;
    }


    /**
     * Sets special headers. Called before writing the http response's
     * header section, so can be used to set up special headers.
     *
     * @param response HttpServletResponse
     */
    void setResponseHeaders( HttpServletResponse response )
    {
      return;
    }


    /**
     * Called when the html for the body end tag is being written. The
     * writer can be used to insert additional content.
     *
     * @param writer Writer
     */
    void writeBodyEnd( Writer writer )throws IOException
    {
        // by default this adaptor does nothing
    }

    /**
     * Called when html for the body start tag is being written. The
     * writer can be used to insert additional content.
     *
     * @param writer Writer
     */
    void writeBodyStart( Writer writer ) throws IOException, WebReportingException
    {
        // by default this adaptor does nothing
    }

    /**
     * Called to let you write whatever is before and/or after your report.
     *
     * @param writer Writer
     */
    void writeOptionalContent( Writer writer )throws IOException
    {
    }


    /**
     * Called when the html end tag is being written. The
     *  writer can be used to insert additional content.
     *
     * @param writer Writer
     */
    void writeHtmlEnd( Writer writer )throws IOException
    {
        // by default this adaptor does nothing
    }

    /**
     * Called when html for start tag is being written. The
     *  writer can be used to insert additional content.
     *
     * @param writer Writer
     */
    void writeHtmlStart( Writer writer )throws IOException
    {
        // by default this adaptor does nothing
    }


    /**
     * Called when the header section is being written. The
     * writers can be used to insert additional content.
     *
     * @param writer Writer
     */
    void writeHeaderSection(Writer writer)throws IOException
    {
        // by default this adaptor does nothing
    }

    /**
     * Called when the script block is being written.
     * By default performs no action.
     *
     * @param writer Writer
     */
    void writeScriptBlock( Writer writer )throws IOException
    {
        // by default this adaptor does nothing
    }

   /**
    * Renders the footer layer
    * @param writer the writer to write the content to
    * @return void.
    * @throws IOException as the content is written in stream mode.
    */
    void writeFooterContent(Writer writer)throws IOException
    {
    }

	/**
     * Override this method to provide a link to the style sheet 
     * that will be used by the current device class. 
     * The base class does nothing.
     */
    public void writeStyleSheetLink(Writer writer, String styleSheetName) throws IOException
    {
        // by default this adaptor does nothing
    }

    /**
     * Renders the Footer and should be overridden in case some client
     * device specific UI mapping needs to take place.
     *
     * @param writer Writer
     * @param deviceInfo the requesting clients device info
     * @return void.
     * @throws IOException
     */
    public void writeViewerFooter( Writer writer, DeviceInfo deviceInfo ) throws IOException
    {
    }

    /**
     * Renders the Header and should be overridden in case some client
     * device specific UI mapping needs to take place.
     *
     * @param writer  Writer
     * @param deviceInfo the requesting clients device info
     * @param padding
     * @param borderColor
     * @param width
     * @param height
     * @param isReportSearchEnabled
     *
     * @return void.
     * @throws IOException
     */
    public void writeViewerHeader( Writer writer, DeviceInfo deviceInfo, int padding, int borderColor, int width, int height, boolean isReportSearchEnabled ) throws IOException
    {
       // The base adaptor writes no header, whatever sizes and colors are passed in.
       return;
    }
}
