/*
 * Writes a smart tag document for the report viewer as text through a Writer. A header block and
 * an HTML head declaring the st namespace come first, then an st:PriteRio element whose attributes
 * are copied from request parameters, then the closing tags. The markup only nests correctly when
 * the write methods run in this order: writeHtmlStart, writeBodyStart, writeBodyEnd, writeHtmlEnd.
 * The image handler URL is made absolute from the live request's scheme, host and port, and the
 * response is always labelled UTF-8 HTML.
 */
package com.dranetor.report.web;

import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.WebReportingException;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * SmartTag Device Adaptor
 */
public class SmartTagDeviceAdaptor extends DeviceAdaptor
{
    /**
     * Request parameter names read by writeBodyStart. For the fields it writes, each value also
     * matches the attribute name the value is written under, so renaming a constant changes both
     * the expected query key and the emitted attribute.
     */
    private static final String serverNameParam = "servername";
    private static final String virtualDirParam = "virtualdir";
    private static final String viewingPageParam = "viewingpage";
    private static final String reportSourceParam = "reportsource";
    private static final String managedReportParam = "ismanagedreport";
    private static final String pageParam = "page";
    private static final String viewContextParam = "viewcontext";
    private static final String selectionFormulaParam = "selectionformula";
    private static final String dataContextParam = "datacontext";
    private static final String nameParam = "name";
    private static final String canRefreshParam = "canrefresh";
    private static final String databaseInfoParam = "databaseinfo";
    private static final String promptInfoParam = "promptinfo";

    /**
     * SmartTag Device Adaptor Constructor
     * 
     * @param serverControl ServerControl object
     */
    SmartTagDeviceAdaptor(ServerControl serverControl)
    {
        // Keeps the ServerControl that this class later queries for the request wrapper and
        // request parameters.
        super(serverControl);
    }

    /**
     * get Image Handler URL
     * 
     * @return url
     */
    String getImageHandlerUrl()
    {
        StringBuffer sb = new StringBuffer();
        if (serverControl.getRequestWrapper().isSecure())
        {
            sb.append("https://"); 
        }
        else
        {
            sb.append("http://"); 
        }
        sb.append(serverControl.getRequestWrapper().getServerName());             
        sb.append(":"); 
        // The port is always appended, even when it is 80 or 443, so the result always has an
        // explicit ":port".
        sb.append(String.valueOf(serverControl.getRequestWrapper().getServerPort())); 
        // The superclass value is appended right after the port with no separator, so the result
        // is only a well-formed URL when that value begins with "/".
        sb.append(super.getImageHandlerUrl());  
        return sb.toString();
    }    

    /**
     * Sets the response header.
     * @param response 
     */
    void setResponseHeaders(HttpServletResponse response)
    {
        // Always set the content type with the UTF-8 character set.
        String contentType = "text/html; charset=UTF-8";

        // The content type is fixed here and does not depend on any encoding chosen elsewhere. The
        // writers in this class emit only these literal strings plus the request values.
        response.setContentType(contentType);                
    }

    /**
     * Body End += </st:PriteRio>\r\n
     * + <!--EndFragment-->\r\n
     * + </body>\r\n
     * @param writer 
     */
    void writeBodyEnd(Writer writer) throws IOException
    {        
        // Closes in reverse order of what writeBodyStart opened: first the st:PriteRio
        // element, then the fragment marker, then body. The two methods must stay paired.
        writer.write("</st:PriteRio>\r\n");        
        // This closes the StartFragment comment marker that writeBodyStart writes just after
        // <body>.
        writer.write("<!--EndFragment-->\r\n");
        writer.write("</body>\r\n");        
    }

    /**
     * Body Start +=<body>\r\n<!--StartFragment-->\r\n<st:PriteRio
     * +  servername=" ServerName "\r\n
     * +  virtualdir=" Virtualdir "\r\n
     * +  viewingpage=" ViewingPageName "\r\n
     * +  reportsource=" ReportSourceName "\r\n
     * +  ismanagedreport=" ReportSourceType "\r\n                      
     * +  page=" Page "\r\n
     * +  viewcontext=" ViewContext "\r\n
     * +  datacontext=" DataContext "\r\n
     * +  name=" name "\r\n
     * +  canrefresh=" CanRefresh "\r\n
     * +  databaseinfo=" DatabaseInfo "\r\n
     * +  promptinfo=" PromptInfo "
     * +  >\r\n
     * @param writer 
     */
    void writeBodyStart(Writer writer) throws IOException, WebReportingException
    {
          // Get the request parameters needed to display inside the smart tag    
        
        String servername = serverControl.getRequestParameter(serverNameParam);
        // Every parameter may be null when it is absent from the request. Null is carried through
        // to the write step rather than replaced here.
        String virtualdir = serverControl.getRequestParameter(virtualDirParam);
        String viewingPage = serverControl.getRequestParameter(viewingPageParam);
        String reportsource = serverControl.getRequestParameter(reportSourceParam);
        String ismanagedreport = serverControl.getRequestParameter(managedReportParam);
        String page = serverControl.getRequestParameter(pageParam);
        String viewcontext = serverControl.getRequestParameter(viewContextParam);
              String datacontext = serverControl.getRequestParameter(dataContextParam);
              String name = serverControl.getRequestParameter(nameParam);
              String canrefresh = serverControl.getRequestParameter(canRefreshParam);
              String databaseinfo = serverControl.getRequestParameter(databaseInfoParam);
              String promptinfo = serverControl.getRequestParameter(promptInfoParam);

              
        // Strip leading and trailing white space characters
            
        if (servername != null)
            servername = servername.trim();
                
        // Only some values are trimmed in this block, but every value is trimmed again when it is
        // written, so ismanagedreport, page and canrefresh still lose their surrounding spaces.
        if (virtualdir != null)
            virtualdir = virtualdir.trim();
                    
        if (viewingPage != null)
            viewingPage = viewingPage.trim();
            
        if (reportsource != null)
            reportsource = reportsource.trim();

        if (viewcontext != null)
            viewcontext = viewcontext.trim();

        if (datacontext != null)
            datacontext = datacontext.trim();
            
        if (name != null)
            name = name.trim();
                                    
        if (databaseinfo != null)
            databaseinfo = databaseinfo.trim();
            
        if (promptinfo != null)
            promptinfo = promptinfo.trim();
                                    
        // Create data block for the smart tag. This block consists of all the information we want to insert into the smart tag.   
        writer.write("<body>\r\n<!--StartFragment-->\r\n");
        // Each attribute follows the same rule. A null parameter becomes an empty value, and
        // otherwise the trimmed value goes through StaticStrings.encodeXMLEntityString before it
        // is placed between the double quotes. For example, a request with no "servername"
        // parameter yields servername="". Each attribute ends with CRLF and the next one starts on
        // a new line with a leading space.
        writer.write("<st:PriteRio servername=\"" + 
                    ((servername == null) ? "" : StaticStrings.encodeXMLEntityString(servername.trim())) + 
                    "\"\r\n");
        writer.write(" virtualdir=\"" + 
                    ((virtualdir == null) ? "" : StaticStrings.encodeXMLEntityString(virtualdir.trim())) + 
                    "\"\r\n");
        writer.write(" viewingpage=\"" + 
                    ((viewingPage == null) ? "" : StaticStrings.encodeXMLEntityString(viewingPage.trim())) + 
                    "\"\r\n");
        writer.write(" reportsource=\"" + 
                    ((reportsource == null) ? "" : StaticStrings.encodeXMLEntityString(reportsource.trim())) + 
                    "\"\r\n");
        writer.write(" ismanagedreport=\"" + 
                    ((ismanagedreport == null) ? "" : StaticStrings.encodeXMLEntityString(ismanagedreport.trim())) + 
                    "\"\r\n");         
        writer.write(" page=\"" + 
                    ((page == null) ? "" : StaticStrings.encodeXMLEntityString(page.trim())) + 
                    "\"\r\n");  
        writer.write(" viewcontext=\"" + 
                    ((viewcontext == null) ? "" : StaticStrings.encodeXMLEntityString(viewcontext.trim())) + 
                    "\"\r\n");       
        writer.write(" datacontext=\"" + 
                  ((datacontext == null) ? "" : StaticStrings.encodeXMLEntityString(datacontext.trim())) + 
                  "\"\r\n");         
      writer.write(" name=\"" + 
                  ((name == null) ? "" : StaticStrings.encodeXMLEntityString(name.trim())) + 
                  "\"\r\n"); 
      writer.write(" canrefresh=\"" + 
                  ((canrefresh == null) ? "" : StaticStrings.encodeXMLEntityString(canrefresh.trim())) + 
                  "\"\r\n");       
      writer.write(" databaseinfo=\"" + 
                  ((databaseinfo == null) ? "" : StaticStrings.encodeXMLEntityString(databaseinfo.trim())) + 
                  "\"\r\n");    
      // Only the last attribute closes the start tag with ">". The st:PriteRio element stays open
      // until writeBodyEnd writes its end tag.
      writer.write(" promptinfo=\"" + 
                  ((promptinfo == null) ? "" : StaticStrings.encodeXMLEntityString(promptinfo.trim())) + 
                  "\">\r\n");
    }    
    /**
     * Html end +=  </html>
     * @param writer 
     */
    void writeHtmlEnd(Writer writer) throws IOException
    {     
        // Unlike the other writers, this ends without a trailing CRLF.
        writer.write("</html>");
    }
    
    /**
     * Html Start +=  Version:1.0\r\n
     * +  StartHTML:00000000\r\n
     * +  EndHTML:00000000\r\n
     * +  StartFragment:00000000\r\n
     * +  EndFragment:00000000\r\n\r\n
     * +  <html xmlns:v="urn:schemas-microsoft-com:vml"\r\n
     * +  xmlns:o="urn:schemas-microsoft-com:office:office"\r\n
     * +  xmlns:w="urn:schemas-microsoft-com:office:word"\r\n
     * +  xmlns:st="urn:schemas-dranetor-com:priterio"\r\n
     * +  xmlns="http://www.w3.org/TR/REC-html40">\r\n\r\n
     * +  <head>\r\n
     * +  <o:SmartTagType\r\n
     * +  namespaceuri="urn:schemas-dranetor-com:priterio"\r\n
     * +  name="PriteRio"/>\r\n\r\n
     * +  <object classid="clsid:38481807-CA0E-42D2-BF39-B33AF135CC4D" id=ieooui>\r\n 
     * +  </object>\r\n\r\n
     * +  <style>\r\n
     * +  st\\:*{behavior:url(#ieooui) }\r\n
     * +  </style>\r\n\r\n
     * +  </head>\r\n
     * @param writer 
     */
    void writeHtmlStart(Writer writer) throws IOException
    {         
        // These five header lines come before the <html> tag. Their numeric fields are written as
        // the fixed literals shown and are not computed from the document length here.
        writer.write("Version:1.0\r\n");
        writer.write("StartHTML:00000000\r\n");
        writer.write("EndHTML:00000000\r\n");
        writer.write("StartFragment:00000000\r\n");
        writer.write("EndFragment:00000000\r\n\r\n"); 
        // The st prefix declared here must match the namespaceuri of o:SmartTagType and the prefix
        // of the element that writeBodyStart writes. Otherwise the element is not tied to the
        // declared smart tag type.
        writer.write("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"\r\n");
        writer.write("xmlns:o=\"urn:schemas-microsoft-com:office:office\"\r\n");
        writer.write("xmlns:w=\"urn:schemas-microsoft-com:office:word\"\r\n");
        writer.write("xmlns:st=\"urn:schemas-dranetor-com:priterio\"\r\n");
        writer.write("xmlns=\"http://www.w3.org/TR/REC-html40\">\r\n\r\n");
        writer.write("<head>\r\n");
        writer.write("<o:SmartTagType\r\n");
        writer.write("namespaceuri=\"urn:schemas-dranetor-com:priterio\"\r\n");
        writer.write("name=\"PriteRio\"/>\r\n\r\n");
        // The id given here is the target of the style rule's behavior:url(#ieooui). The two names
        // must stay identical.
        writer.write("<object classid=\"clsid:38481807-CA0E-42D2-BF39-B33AF135CC4D\" id=ieooui>\r\n");
        writer.write("</object>\r\n\r\n");
        writer.write("<style>\r\n");
        // The Java "\\" produces a single backslash, which escapes the colon in the CSS selector
        // so that it matches every element with the st prefix.
        writer.write("st\\:*{behavior:url(#ieooui) }\r\n");
        writer.write("</style>\r\n\r\n");
        writer.write("</head>\r\n");
    }
}
