/*
 * Holds the options of a prompting request and moves them between objects and XML. The options are
 * several boolean flags, a report name, a report state object and a property bag of request
 * options. copyTo is the single copy path: the source constructor and clone both route through it.
 * A new field therefore has to be added to copyTo, hasContent, readElement and saveContents, and
 * also to createMember if it is an object. On load, the XML reader calls createMember for nested
 * objects and readElement for text elements; on save, either save overload writes a wrapper
 * element and leaves the body to saveContents.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptingRequestInfo implements IPromptingRequestInfo, IClone, IXMLSerializable {
    private boolean m_All = false;
    private boolean m_IncludeOndemandSubreport = false;
    private String m_ReportName = null;
    private IReportStateInfo m_ReportStateInfo = null;
    private PropertyBag m_RequestOptions = null;
    private boolean m_ShowOnPanelOnly = false;
    private boolean m_WithoutCurrentValueOnly = false;
    /**
     * Defaults to true, unlike the other flags. readElement only overwrites it when a
     * FetchFromServer element is present, so XML without that element still loads with this flag
     * true.
     */
    private boolean m_FetchFromServer = true;
    /**
     * The methods below spell element names as literals rather than using these constants.
     * readElement, createMember and saveContents must keep the same spelling for a value to
     * survive a save-then-load round trip.
     */
    private static final String XML_TAG = "PriteRio.PromptingRequestInfo";
    private static final String XML_TAG_All = "All";
    private static final String XML_TAG_IncludeOndemandSubreport = "IncludeOndemandSubreport";
    private static final String XML_TAG_ReportName = "ReportName";
    private static final String XML_TAG_ReportStateInfo = "ReportStateInfo";
    private static final String XML_TAG_RequestOptions = "RequestOptions";
    private static final String XML_TAG_ShowOnPanelOnly = "ShowOnPanelParametersOnly";
    private static final String XML_TAG_WithoutCurrentValueOnly = "ParametersWithoutCurrentValueOnly";
    private static final String XML_TAG_FetchFromServer = "FetchFromServer";

    /**
     * Asks src to copy itself into this new instance with deepCopy set to true. A null src fails
     * with a NullPointerException on the call.
     */
    public PromptingRequestInfo(IPromptingRequestInfo src) {
        src.copyTo(this, true);
    }

    public PromptingRequestInfo() {
    }

    /**
     * Builds an empty instance and fills it through copyTo, so cloning and copying share one code
     * path.
     */
    @Override
    public Object clone(boolean deepClone) {
        IPromptingRequestInfo newPromptingRequestInfo = new PromptingRequestInfo();
        copyTo(newPromptingRequestInfo, deepClone);
        return newPromptingRequestInfo;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // Null and non-IPromptingRequestInfo destinations are rejected with SDK exceptions
        // carrying fixed error codes. Both checks run before any field is written, so a rejected
        // call leaves the destination unchanged.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001455");
        }
        if (!(destObject instanceof IPromptingRequestInfo)) {
            throw new ReportSDKClassCastException("CRSDK00002413");
        }
        IPromptingRequestInfo destpromptingRequestInfo = (IPromptingRequestInfo) destObject;
        destpromptingRequestInfo.setAll(this.m_All);
        destpromptingRequestInfo.setIncludeOndemandSubreport(this.m_IncludeOndemandSubreport);
        destpromptingRequestInfo.setReportName(this.m_ReportName);
        // Nested objects are cloned only when deepCopy is true and the member is non-null;
        // otherwise the destination gets the same reference. For example, a shallow copy shares
        // one PropertyBag, so adding an entry through either object shows in both.
        if (this.m_ReportStateInfo != null && deepCopy) {
            destpromptingRequestInfo.setReportStateInfo((IReportStateInfo) this.m_ReportStateInfo.clone(deepCopy));
        } else {
            destpromptingRequestInfo.setReportStateInfo(this.m_ReportStateInfo);
        }
        if (this.m_RequestOptions != null && deepCopy) {
            destpromptingRequestInfo.setRequestOptions((PropertyBag) this.m_RequestOptions.clone(deepCopy));
        } else {
            destpromptingRequestInfo.setRequestOptions(this.m_RequestOptions);
        }
        destpromptingRequestInfo.setShowOnPanelOnly(this.m_ShowOnPanelOnly);
        destpromptingRequestInfo.setWithoutCurrentValueOnly(this.m_WithoutCurrentValueOnly);
        destpromptingRequestInfo.setFetchFromServer(this.m_FetchFromServer);
    }

    @Override
    public boolean getAll() {
        return this.m_All;
    }

    @Override
    public boolean getIncludeOndemandSubreport() {
        return this.m_IncludeOndemandSubreport;
    }

    @Override
    public boolean getShowOnPanelOnly() {
        return this.m_ShowOnPanelOnly;
    }

    @Override
    public boolean getWithoutCurrentValueOnly() {
        return this.m_WithoutCurrentValueOnly;
    }

    @Override
    public String getReportName() {
        return this.m_ReportName;
    }

    @Override
    public IReportStateInfo getReportStateInfo() {
        return this.m_ReportStateInfo;
    }

    /**
     * Compares by value, not identity. Each field is checked in turn and the first mismatch
     * returns false, and a null or non-IPromptingRequestInfo argument always gives false. The
     * report name goes through CloneUtil.equalStrings and the two nested objects through
     * CloneUtil.hasContent.
     */
    @Override
    public boolean hasContent(Object srcpromptingRequestInfo) {
        if (srcpromptingRequestInfo == null) {
            return false;
        }
        if (!(srcpromptingRequestInfo instanceof IPromptingRequestInfo)) {
            return false;
        }
        IPromptingRequestInfo promptingRequestInfo = (IPromptingRequestInfo) srcpromptingRequestInfo;
        if (this.m_All != promptingRequestInfo.getAll()) {
            return false;
        }
        if (this.m_IncludeOndemandSubreport != promptingRequestInfo.getIncludeOndemandSubreport()) {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_ReportName, promptingRequestInfo.getReportName())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_ReportStateInfo, promptingRequestInfo.getReportStateInfo())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_RequestOptions, promptingRequestInfo.getRequestOptions())) {
            return false;
        }
        if (this.m_ShowOnPanelOnly != promptingRequestInfo.getShowOnPanelOnly()) {
            return false;
        }
        if (this.m_WithoutCurrentValueOnly != promptingRequestInfo.getWithoutCurrentValueOnly()) {
            return false;
        }
        if (this.m_FetchFromServer != promptingRequestInfo.getFetchFromServer()) {
            return false;
        }
        return true;
    }

    @Override
    public void setAll(boolean all) {
        this.m_All = all;
    }

    @Override
    public void setIncludeOndemandSubreport(boolean includeOndemandSubreport) {
        this.m_IncludeOndemandSubreport = includeOndemandSubreport;
    }

    @Override
    public void setShowOnPanelOnly(boolean bShowOnPanelOnly) {
        this.m_ShowOnPanelOnly = bShowOnPanelOnly;
    }

    @Override
    public void setWithoutCurrentValueOnly(boolean bWithoutCurrentValueOnly) {
        this.m_WithoutCurrentValueOnly = bWithoutCurrentValueOnly;
    }

    @Override
    public void setReportName(String reportName) {
        this.m_ReportName = reportName;
    }

    @Override
    public void setReportStateInfo(IReportStateInfo reportStateInfo) {
        this.m_ReportStateInfo = reportStateInfo;
    }

    /**
     * Called by the XML reader for nested object elements. ClassFactory builds the object from the
     * element's attributes, and it is stored according to the element name. The same instance is
     * returned so the reader can go on to fill its contents; an object under any other name is
     * still created and returned but not kept.
     */
    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("ReportStateInfo")) {
            this.m_ReportStateInfo = (IReportStateInfo) newObject;
        } else if (eleName.equals("RequestOptions")) {
            this.m_RequestOptions = (PropertyBag) newObject;
        }
        return newObject;
    }

    /**
     * Text elements are matched by name and parsed with XMLConverter, and unknown names are
     * ignored. A flag whose element is absent keeps its current value, which is false for most
     * flags and true for FetchFromServer.
     */
    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals("ReportName")) {
            this.m_ReportName = sVal;
        } else if (eleName.equals("IncludeOndemandSubreport")) {
            this.m_IncludeOndemandSubreport = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals("All")) {
            this.m_All = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals("ShowOnPanelParametersOnly")) {
            this.m_ShowOnPanelOnly = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals("ParametersWithoutCurrentValueOnly")) {
            this.m_WithoutCurrentValueOnly = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals("FetchFromServer")) {
            this.m_FetchFromServer = XMLConverter.getBooleanValue(sVal);
        }
    }

    /**
     * Top-level form: writes a fixed root tag whose header attributes come from this class's XML
     * type name.
     */
    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.PromptingRequestInfo", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.PromptingRequestInfo");
    }

    /**
     * Nested form, used when this object is written as a member of another object; the caller
     * chooses the tag.
     */
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Writes every field, passing the two object members to the writer even when they are null.
     * The names used here must match those that readElement and createMember expect.
     */
    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        writer.writeBooleanElement("All", this.m_All, null);
        writer.writeBooleanElement("IncludeOndemandSubreport", this.m_IncludeOndemandSubreport, null);
        writer.writeTextElement("ReportName", this.m_ReportName, null);
        writer.writeObjectElement((IXMLSerializable) this.m_ReportStateInfo, "ReportStateInfo", ctxt);
        writer.writeObjectElement(this.m_RequestOptions, "RequestOptions", ctxt);
        writer.writeBooleanElement("ShowOnPanelParametersOnly", this.m_ShowOnPanelOnly, null);
        writer.writeBooleanElement("ParametersWithoutCurrentValueOnly", this.m_WithoutCurrentValueOnly, null);
        writer.writeBooleanElement("FetchFromServer", this.m_FetchFromServer, null);
    }

    /**
     * No per-element bookkeeping is needed, because readElement and createMember assign fields
     * directly.
     */
    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public PropertyBag getRequestOptions() {
        return this.m_RequestOptions;
    }

    /**
     * Stores the caller's reference without copying it, so the caller and this object share one
     * bag.
     */
    @Override
    public void setRequestOptions(PropertyBag options) {
        this.m_RequestOptions = options;
    }

    @Override
    public boolean getFetchFromServer() {
        return this.m_FetchFromServer;
    }

    @Override
    public void setFetchFromServer(boolean fetch) {
        this.m_FetchFromServer = fetch;
    }
}
