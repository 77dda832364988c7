/*
 * Wraps a ReportClientDocument and answers report-source, advanced-source, rowset and prompting
 * calls by forwarding each one to the report source cached in that document. The constructor,
 * readExternal and the XML end-of-object callback each take that cached source from the document
 * and raise the document's hold count. dispose, which finalize also runs, lowers the hold count,
 * closes the document and clears the reference. Only the document is persisted, through both Java
 * externalization and the XML save and createMember methods, and the forwarding target is rebuilt
 * from it after loading. Many forwarding methods are synchronized on this instance and others are
 * not, and a few calls are answered locally with fixed values or an exception.
 */
package com.dranetor.sdk.occa.report.application;

import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.trace.ILogger;
import com.dranetor.sdk.occa.report.lib.trace.TraceManager;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This IReportSource implementation caches a client report
 * document reference and forwards all the calls to the internal
 * report source from client document.
 * Also this class provides advanced report source interfaces such as
 * IAdvancedReportSource, IReportSourceRowsetProvider and IPromptEngine.
 */

public class AdvancedReportSource implements IReportSource, IAdvancedReportSource, Externalizable, IXMLSerializable, IReportSourceRowsetProvider, IPromptEngine
{

    /**
     * Logger named after this class; the methods that log check isDebugEnabled first, so the
     * message string is only handed over when debug output is on.
     */
    private static final ILogger LOG = TraceManager.getLogger("com.dranetor.sdk.occa.report.application.AdvancedReportSource");

    /** the client document that creates this report source. */
    private ReportClientDocument m_ClientDocument = null;

    /**
     * Locale used to look up the error text in readExternal. It starts as the JVM default and is
     * replaced by the document's locale in the constructor, falling back to the default if that
     * lookup throws. getProductLocale does not read this field; it asks the internal source.
     */
    private Locale m_ProductLocale = Locale.getDefault();

    /**
     * Target of nearly all forwarding calls, taken from the client document's cached report
     * source. Neither writeExternal nor saveContents writes it; readExternal and endElement
     * rebuild it from the restored document. While it is null, as after the public no-argument
     * constructor alone, the forwarding methods throw NullPointerException.
     */
    private transient IReportSource m_InternalReportSource = null;

    /**
     * Root element name written by save(XMLWriter, XMLSerializationContext) around the saved
     * contents.
     */
    private static final String XML_TAG = "PriteRio.AdvancedReportSource";

    /**
     * Child element name under which saveContents writes the client document; createMember
     * compares incoming element names against the same constant, so both sides must keep using it
     * for the document to be found on load.
     */
    private static final String XML_TAG_DOCUMENT = "ClientDocument";

    // a public constructor is REQUIRED for the Serializable interface.
    public AdvancedReportSource()
    {
    }

    /**
     * Binds this source to an existing client document. A null document leaves every field at its
     * default, so the result behaves like the no-argument constructor and needs a later load
     * before any forwarding call works.
     */
    AdvancedReportSource(ReportClientDocument clientDoc)
    {
        if (clientDoc != null)
        {
            m_ClientDocument = clientDoc;

            // Both the lock count and the hold count of the document are raised before the report
            // source is fetched; dispose lowers the hold count and closes the document.
            m_ClientDocument.adjustLockCount(true);
            m_ClientDocument.adjustHoldCount(true);

            // A failure here is reported to the caller, because the forwarding methods call the
            // internal source without a null check. The holds taken above are released first.
            try
            {
                m_InternalReportSource = m_ClientDocument.getCachedReportSource();
            }
            catch (Exception e)
            {
                // dispose runs before the exception is built, so m_ClientDocument is null again by
                // the time the caller sees the IllegalStateException, which keeps the original
                // exception as its cause.
                dispose();
                throw new IllegalStateException(e.getMessage(), e);
            }

            try
            {
                // Unlike the report source lookup above, a failure to read the locale is not
                // fatal; the default locale is kept instead.
                m_ProductLocale = m_ClientDocument.getLocale();
            }
            catch (Exception e)
            {
                m_ProductLocale = Locale.getDefault();
            }
        }
    }

    // -------------------------------------------------------
    // implements java.io.Externalizable interface
    // -------------------------------------------------------
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Rebuilds the wrapper from the stream written by writeExternal. A fresh client document
        // reads its own state, then the cached report source is taken from it and its hold count
        // is raised. The lock count is not raised on this path, unlike in the constructor.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("readExternal() is being called");
        }
        m_ClientDocument = new ReportClientDocument();
        if (m_ClientDocument == null)
        {
            String errorString = SDKResourceManager.getString("Error_CannotRecoverReportSource",m_ProductLocale);
            throw new IOException(errorString);
        }
        // The stream holds only the document's externalized form, so the document must read it
        // before getCachedReportSource is asked for anything.
        m_ClientDocument.readExternal(in);
        try
        {
            m_InternalReportSource = m_ClientDocument.getCachedReportSource();
        }
        catch (ReportSDKException e)
        {
            // A ReportSDKException is turned into an IOException carrying its message, so callers
            // of ObjectInput.readObject see it as an ordinary I/O failure.
            throw new IOException(e.getMessage());
        }
        m_ClientDocument.adjustHoldCount(true);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Only the client document is written; the internal report source is rebuilt from it on
        // read. When the document is null, as after dispose, nothing at all is written.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("writeExternal() is being called");
        }
        if (m_ClientDocument != null)
            m_ClientDocument.writeExternal(out);
    }

    // -------------------------------------------------------
    // implements IReportSource interface
    // -------------------------------------------------------
    public synchronized void dispose()
    {
        // Lowers the document's hold count, closes it and clears the reference. The null check
        // turns a second call, such as the one from finalize after an explicit dispose, into a
        // no-op. A close failure is only printed and the field is cleared anyway, so dispose never
        // throws ReportSDKException. The internal report source reference is left as it is.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("dispose() is being called");
        }
        if (m_ClientDocument != null)
        {
            m_ClientDocument.adjustHoldCount(false);
            try
            {
                m_ClientDocument.close();
            }
            catch (ReportSDKException e)
            {
                e.printStackTrace();
            }
            m_ClientDocument = null;
        }
    }

    /**
     * drillGraph and most methods after it are plain pass-throughs. Each one logs at debug level
     * when that is enabled, hands the request object unchanged to the internal source, returns its
     * result and lets its exceptions propagate.
     */
    public synchronized ITotallerNodeID drillGraph(IDrillDownRequestContext drillDownRequestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("drillGraph() is being called");
        }
        return m_InternalReportSource.drillGraph(drillDownRequestContext);
    }

    public synchronized ITotallerNodeID drillReportPart(IDrillReportPartRequestContext requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("drillReportPart() is being called");
        }
        return m_InternalReportSource.drillReportPart (requestContext);
    }

    /**
     * Returns the stream produced by the internal source; the overload below writes into a
     * caller-supplied OutputStream instead of returning one.
     */
    public synchronized InputStream export(IExportOptions exportOptions, IRequestContext requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("export() is being called");
        }
       return  m_InternalReportSource.export(exportOptions,requestContext);
    }

    public synchronized void export(IExportOptions exportOptions, IRequestContext requestContext, OutputStream os) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("export() is being called");
        }
        m_InternalReportSource.export(exportOptions,requestContext, os);
    }

    public synchronized int findGroup(IFindGroupRequestContext findGroupRequestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("findGroup() is being called");
        }
        return m_InternalReportSource.findGroup(findGroupRequestContext);
    }

    public synchronized int findText(IFindTextRequestContext findTextRequestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("findText() is being called");
        }
        return m_InternalReportSource.findText(findTextRequestContext);
    }

    /**
     * Returns a fixed factory class name, the same for every instance and independent of the bound
     * document.
     */
    public String getClassFactoryName()
    {
        return "com.dranetor.sdk.occa.report.application.ReportSourceFactory";
    }

    /**
     * Returns the wrapped ReportClientDocument as Object, or null before a document is bound or
     * after dispose.
     */
    public synchronized Object getDocument()
    {
        return m_ClientDocument;
    }

    /**
     * Not synchronized, unlike the page and drill methods, so it can run at the same time as they
     * do on the same instance.
     */
    public ReportPartIDs getInitialReportPart() throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getInitialReportPart() is being called");
        }
        return m_InternalReportSource.getInitialReportPart();
    }

    public ReportPartIDs getInitialReportPartEx(IRequestContextBase requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getInitialReportPartEx() is being called");
        }
        return m_InternalReportSource.getInitialReportPartEx(requestContext);
    }

    public synchronized int getLastPageNumber(IRequestContext requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getLastPageNumber() is being called");
        }
        return m_InternalReportSource.getLastPageNumber(requestContext);
    }

    public synchronized InputStream getPage(IPageRequestContext pageRequestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getPage() is being called");
        }
        return m_InternalReportSource.getPage(pageRequestContext);
    }

    public synchronized ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getPromptDatabaseLogOnInfos() is being called");
        }
        return m_InternalReportSource.getPromptDatabaseLogOnInfos(promptingRequestInfo);
    }

    public synchronized Fields<IParameterField> getPromptParameterFields(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getPromptParameterFields() is being called");
        }
        return m_InternalReportSource.getPromptParameterFields(promptingRequestInfo);
    }

    public ReportInfo getReportInfo(IRequestContextBase requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getReportInfo() is being called");
        }
        return m_InternalReportSource.getReportInfo(requestContext);
    }

    public synchronized InputStream getReportParts(IReportPartRequestContext requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getReportParts() is being called");
        }
        return m_InternalReportSource.getReportParts(requestContext);
    }

    public synchronized InputStream getTotaller(ITotallerRequestContext totallerRequestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getTotaller() is being called");
        }
        return m_InternalReportSource.getTotaller(totallerRequestContext);
    }

    public Alerts getTriggeredAlerts(IRequestContext requestContext) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getTriggeredAlerts() is being called");
        }
        return m_InternalReportSource.getTriggeredAlerts(requestContext);
    }

    public synchronized IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext requestObject) throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("navigateToReportPart() is being called");
        }
        return m_InternalReportSource.navigateToReportPart(requestObject);
    }

    public synchronized void refresh() throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("refresh() is being called");
        }
        m_InternalReportSource.refresh();
    }

    public synchronized String getExportInfo(IGetExportInfoRequestContext getExportInfoRequestContext) throws ReportSDKExceptionBase
    {
        return m_InternalReportSource.getExportInfo(getExportInfoRequestContext);
    }

    /**
     * loadState, saveState and mapRecordToPage require an internal source that also implements
     * IAdvancedReportSource, and the cast throws ClassCastException otherwise. The state string is
     * passed through without being inspected.
     */
    public synchronized void	loadState(String state)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("loadState() is being called");
        }
        ((IAdvancedReportSource) m_InternalReportSource).loadState(state);
    }

    public synchronized String	saveState()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("saveState() is being called");
        }
        return	(((IAdvancedReportSource) m_InternalReportSource).saveState());
    }

    public synchronized DestinationPageInfo	mapRecordToPage(IGroupPath groupPath,
            int recordKey,
            IGroupPath recordGroupPath,
            String formula) throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("mapRecordToPage() is being called");
        }
        return	(((IAdvancedReportSource) m_InternalReportSource).mapRecordToPage(groupPath, recordKey, recordGroupPath, formula));
    }

    /**
     * Returns a new reportSource with the new report document,
     * opened in the same report application session or server as this one.
     *
     * @param newReport  The new report document.
     * @param productLocale  the product locale.
     */
    public Object newReportSource(
            Object newReport,
            Locale productLocale)
    throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("newReportSource() is being called");
        }
        // Returns null instead of throwing when this source has no document, for example after
        // dispose.
        if (m_ClientDocument == null)
        {
            return null;
        }
        ReportClientDocument newClientDoc = new ReportClientDocument();
        // When the channel adapter reports the same process, the new document is attached to the
        // report application server behind the current session; otherwise it reuses the current
        // session object itself. Either way it opens in the same session or server as this one.
        if (m_ClientDocument.getServerAgentManager().getChannel().getAdapter().isInSameProcess())
        {
            newClientDoc.setReportAppServer(m_ClientDocument.getReportAppSession().getReportAppServer());
        }
        else
        {
            newClientDoc.setReportAppSession(m_ClientDocument.getReportAppSession());
        }

        newClientDoc.open(newReport, 65536);

        // The report source is taken before the new document is closed, and only that source is
        // returned; this method keeps no reference to the new document.
        Object rptSource = newClientDoc.getReportSource();
        newClientDoc.close();

        return rptSource;
    }

    /**
     * Ignores its argument; this class holds no factory reference.
     */
    public void setReportSourceFactory(Object f)
    {

    }

    protected void finalize()
    {
        // Runs dispose when the object is collected, so a source that was never disposed
        // explicitly still lowers the hold count and closes its document. dispose's null check
        // makes this a no-op after an explicit call.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("finalize() is being called");
        }
        this.dispose();
    }

    public synchronized PropertyBag getServerCapabilities() throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getServerCapabilities() is being called");
        }
        return m_InternalReportSource.getServerCapabilities();
    }

    public ExportOptionsList getAvailableExportFormats() throws ReportSDKExceptionBase
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getAvailableExportFormats is being called");
        }
        return m_InternalReportSource.getAvailableExportFormats();
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // XML load callback for each child element. ClassFactory creates the object from the
        // element's attributes, and if the element is ClientDocument, that object becomes the
        // wrapped document. Objects for other element names are returned without being stored. The
        // internal source is not set yet; endElement completes the binding.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // There should be only one client document in Advanced report source.
        if (eleName.equals(XML_TAG_DOCUMENT))
        {
            m_ClientDocument = (com.dranetor.sdk.occa.report.application.ReportClientDocument) newObj;
        }
        return newObj;
    }

    /**
     * Finishes XML loading. Only the closing of this object itself, reported with an empty or null
     * name, takes the cached report source from the loaded document and raises its hold count, as
     * readExternal does. Endings of named child elements are ignored. If no ClientDocument element
     * was read, the internal source stays null.
     */
    public void endElement(String eleName, Map objState)
    {
        // this empty string check is because members with no name are given
        // a name that is the empty string, rather than null.
        if ((eleName == null || eleName.length() == 0))
        {
            if (m_ClientDocument != null)
            {
                try
                {
                    m_InternalReportSource = m_ClientDocument.getCachedReportSource();
                }
                catch (ReportSDKException e)
                {
                    // Unlike readExternal, a lookup failure surfaces as an unchecked
                    // IllegalStateException, because this callback declares no checked exceptions.
                    throw new IllegalStateException(e.getMessage(), e);
                }
                m_ClientDocument.adjustHoldCount(true);
            }
        }
    }

    /**
     * Simple values are ignored; the only persisted content is the document object, which
     * createMember handles.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
    }

    /**
     * Writes a standalone element tagged XML_TAG, with header attributes derived from this class's
     * name, around the same contents that the tagged overload below writes.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG, attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG);
    }

    /**
     * Writes this object as a member element under the caller's tag, then the same single-child
     * contents as the standalone form.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt); // private member ("2"), this object, current context
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * The content is a single child, the client document under XML_TAG_DOCUMENT, which
     * createMember recognizes when reading it back.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeObjectElement(m_ClientDocument, XML_TAG_DOCUMENT, ctxt);
    }

    /**
     * Nothing is needed at element start; createMember and endElement do all the loading work.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    // =========================================================================
    // implements IPromptEngine
    // =========================================================================
    public synchronized PropertyBag getParamPromptingInfo(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKException
    {
        // The IPromptEngine methods forward like the rest; both getParamPromptingInfo overloads
        // and resolveParamPromptingResult go through the IReportSource interface, with
        // resolveUnits passed on as an untyped Object.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getParamPromptingInfo() is being called");
        }
        return m_InternalReportSource.getParamPromptingInfo(promptingRequestInfo);
    }

    public synchronized PropertyBag resolveParamPromptingResult(IPromptingRequestInfo promptingRequestInfo, Object resolveUnits)
    throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("resolveParamPromptingResult() is being called");
        }
        return m_InternalReportSource.resolveParamPromptingResult(promptingRequestInfo, resolveUnits);
    }


    public synchronized PropertyBag getParamPromptingInfo(IReportStateInfo stateInfo, Fields fields, PropertyBag options)
    throws ReportSDKException
    {
        return m_InternalReportSource.getParamPromptingInfo(stateInfo, fields, options);
    }

    /**
     * startPrompting and processPrompting cast the internal source to the concrete ReportSource
     * class, so they work only when the cached source is that class; any other implementation
     * causes a ClassCastException.
     */
    public IPromptingResult startPrompting(IPromptingUnits promptingUnits, IPromptingInfoProvider infoProvider, IPromptingOption promptingOption)
    throws PromptingException
    {
        return ((ReportSource)m_InternalReportSource).startPrompting(promptingUnits, infoProvider, promptingOption);
    }

    public IPromptingResult processPrompting(IPromptingFeedback promptingFeedback) throws PromptingException
    {
        return ((ReportSource)m_InternalReportSource).processPrompting(promptingFeedback);
    }

    public int getUserRights() throws ReportSDKException {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getUserRights() is being called");
        }
        return m_InternalReportSource.getUserRights();
    }

    public String getReportTitle() throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getReportTitle() is being called");
        }
        return m_InternalReportSource.getReportTitle();
    }

    public Locale getPreferredViewingLocale()
    {
        return m_InternalReportSource.getPreferredViewingLocale();
    }

    /**
     * Returns the internal source's product locale, not m_ProductLocale, so the two can differ
     * when the constructor fell back to the default locale.
     */
    public Locale getProductLocale()
    {
        return m_InternalReportSource.getProductLocale();
    }

    public IReportDocument getReportDocument(IRequestContextBase requestContext, String subreportName) throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getReportDocument() is being called");
        }
        return m_InternalReportSource.getReportDocument(requestContext, subreportName);
    }

    public IDatabase getDatabase(IRequestContextBase requestContext, String subreportName) throws ReportSDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getDatabase() is being called");
        }
        return m_InternalReportSource.getDatabase(requestContext, subreportName);
    }

    public PropertyBag getFields(IRequestContextBase requestContext, String subreportName, int options) throws ReportSDKException
    {
        return m_InternalReportSource.getFields(requestContext, subreportName, options);
    }

    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData metaData) throws ReportSDKException
    {
        // Convenience overload that passes a batch size of 4000 and -1 for the number of batches
        // to cache to the five-argument form below.
        return createRowsetCursor(requestContext, groupPath, metaData, 4000, -1);
    }


    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData metaData, int batchSize, int numBatchesToCache) throws ReportSDKException
    {
        // Returns null rather than throwing when the internal source does not provide rowsets, so
        // callers must check the result. For example, an internal source that implements
        // IReportSource but not IReportSourceRowsetProvider yields null for every cursor request.
        if (m_InternalReportSource instanceof com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider)
        {
            return((IReportSourceRowsetProvider)m_InternalReportSource).
                    createRowsetCursor(requestContext, groupPath, metaData, batchSize, numBatchesToCache);
        }

        return null;
    }

    public ICursor createSearchCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData selectedFields, IFilter filter, boolean recursiveGroupSearch, int batchSize) throws ReportSDKException
    {
        // Same rule as createRowsetCursor: null when the internal source is not a rowset provider,
        // otherwise every argument is passed through unchanged.
        if (m_InternalReportSource instanceof com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider)
        {
            return((IReportSourceRowsetProvider)m_InternalReportSource).
                    createSearchCursor(requestContext, groupPath, selectedFields, filter, recursiveGroupSearch, batchSize);
        }

        return null;
    }

    public ReportHTMLRenderResult getHTMLPage(IPageRequestContext pageRequestContext) throws ReportSDKExceptionBase {
        // Always throws UnsupportedOperationException; this wrapper does not forward HTML page
        // rendering to the internal source.
        throw new UnsupportedOperationException();
    }

    public boolean getIsRPTR() throws ReportSDKExceptionBase {
        return m_InternalReportSource.getIsRPTR();
    }

    public boolean isGetAllParameters()
    {
        // Always false; the setter below ignores its argument, so this flag cannot be turned on
        // through this class.
        return false;
    }

    public void setIsGetAllParameters(boolean isGetAllParameters)
    {
        // intentional empty body.
    }

    public ReportEngineType getReportEngineType()
    {
        return m_InternalReportSource.getReportEngineType();
    }

    public IStrings getSubReportNames() throws ReportSDKException
    {
        return m_InternalReportSource.getSubReportNames();
    }

    public ResultInfo sendRequest(IRequestContextBase requestContext, RequestID requestID, IXMLSerializable requestDetails) throws ReportSDKException
    {
        // Passes the request ID and its serializable details through unchanged and returns the
        // internal source's ResultInfo without looking at it.
        return m_InternalReportSource.sendRequest(requestContext, requestID, requestDetails);
    }

    public synchronized void checkPrintRight() throws ReportSDKExceptionBase
    {
        // Forwards the print-right check; any ReportSDKExceptionBase raised by the internal source
        // reaches the caller unchanged.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("checkPrintRight() is being called");
        }
        m_InternalReportSource.checkPrintRight();
    }
    
    /**
     * Ignores its argument; forbidSingleSignOn below returns false no matter what was passed here.
     */
    public void setForbidSingleSignOn( boolean forbidSingleSignOn ) {
    }
    
    public boolean forbidSingleSignOn() {
        return false;
    }
}
