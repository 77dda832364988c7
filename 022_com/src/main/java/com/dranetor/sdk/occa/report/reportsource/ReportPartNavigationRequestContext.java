/*
 * Extends the base request context with a report part identifier and a subreport request context.
 * Each operation runs the base-class version first and then handles the two extra members. copyTo
 * copies base fields before its own, hasContent requires the base comparison to pass before
 * comparing members, and createMember lets the base create each nested object before keeping it by
 * name. saveContents writes the base elements before the two members. The two getters create
 * default members on demand, so they never return null.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ReportPartNavigationRequestContext extends RequestContextBase implements IReportPartNavigationRequestContext, IClone, IXMLSerializable {
    /**
     * Both members may stay null until a getter, a setter, copyTo or loading fills them.
     */
    private IReportPartID m_ReportPart = null;
    private ISubreportRequestContext m_SubreportRequestContext = null;
    private static final String XML_TAG = "PriteRio.ReportPartNavigationRequestContext";
    private static final String XML_TAG_ReportPartID = "ReportPartID";
    private static final String XML_TAG_SubreportRequestContext = "SubreportRequestContext";

    /**
     * src must also implement IClone, or the cast throws a ClassCastException. Its copyTo is
     * called with deepCopy set to true to fill this instance.
     */
    public ReportPartNavigationRequestContext(IReportPartNavigationRequestContext src) {
        ((IClone) src).copyTo(this, true);
    }

    public ReportPartNavigationRequestContext() {
    }

    /**
     * Delegates to the base constructor, leaving both members of this class null.
     */
    public ReportPartNavigationRequestContext(RequestContextBase src) {
        super(src);
    }

    @Override
    public Object clone(boolean deepClone) {
        IReportPartNavigationRequestContext newRequestContext = new ReportPartNavigationRequestContext();
        copyTo(newRequestContext, deepClone);
        return newRequestContext;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001457");
        }
        // Base-class fields are copied before this class's type check runs.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IReportPartNavigationRequestContext)) {
            throw new ReportSDKClassCastException("CRSDK00002415");
        }
        IReportPartNavigationRequestContext theContext = (IReportPartNavigationRequestContext) destObject;
        // copyTo reads the fields directly rather than through the getters, so a null member stays
        // null in the copy. A non-null member is cloned on a deep copy and shared otherwise.
        if (this.m_ReportPart != null && deepCopy) {
            theContext.setReportPart((IReportPartID) this.m_ReportPart.clone(deepCopy));
        } else {
            theContext.setReportPart(this.m_ReportPart);
        }
        if (this.m_SubreportRequestContext != null && deepCopy) {
            // The subreport context is cast to IClone in order to clone it, so any implementation
            // stored here must support IClone for deep copies.
            theContext.setSubreportRequestContext((ISubreportRequestContext) ((IClone) this.m_SubreportRequestContext).clone(deepCopy));
        } else {
            theContext.setSubreportRequestContext(this.m_SubreportRequestContext);
        }
    }

    @Override
    public IReportPartID getReportPart() {
        // Lazily creates a default ReportPartID and keeps it, so later calls return the same
        // instance.
        if (this.m_ReportPart == null) {
            this.m_ReportPart = new ReportPartID();
        }
        return this.m_ReportPart;
    }

    @Override
    public ISubreportRequestContext getSubreportRequestContext() {
        if (this.m_SubreportRequestContext == null) {
            this.m_SubreportRequestContext = new SubreportRequestContext();
        }
        return this.m_SubreportRequestContext;
    }

    /**
     * Because the comparison goes through the getters, comparing two contexts that lack a member
     * creates and stores default members in both objects. Those two defaults are then compared
     * with CloneUtil.hasContent.
     */
    @Override
    public boolean hasContent(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IReportPartNavigationRequestContext)) {
            return false;
        }
        IReportPartNavigationRequestContext theContext = (IReportPartNavigationRequestContext) obj;
        if (super.hasContent(theContext)) {
            return CloneUtil.hasContent(getReportPart(), theContext.getReportPart()) && CloneUtil.hasContent(getSubreportRequestContext(), theContext.getSubreportRequestContext());
        }
        return false;
    }

    @Override
    public void setReportPart(IReportPartID newReportPart) {
        this.m_ReportPart = newReportPart;
    }

    @Override
    public void setSubreportRequestContext(ISubreportRequestContext newsubReportRequestContext) {
        this.m_SubreportRequestContext = newsubReportRequestContext;
    }

    /**
     * The base class creates the object from the element's attributes. This class keeps it when
     * the element name is ReportPartID or SubreportRequestContext, and returns it in every case.
     */
    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);
        if (eleName.equals("ReportPartID")) {
            this.m_ReportPart = (IReportPartID) newObject;
        }
        if (eleName.equals("SubreportRequestContext")) {
            this.m_SubreportRequestContext = (ISubreportRequestContext) newObject;
        }
        return newObject;
    }

    /**
     * This class has no text elements of its own: both of its members are objects and arrive
     * through createMember.
     */
    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        super.readElement(eleName, sVal, attrs, objState);
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportPartNavigationRequestContext", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ReportPartNavigationRequestContext");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Fields are written directly, not through the getters, so saving does not create default
     * members. The member element names match those checked in createMember.
     */
    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        super.saveContents(writer, ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_ReportPart, "ReportPartID", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_SubreportRequestContext, "SubreportRequestContext", ctxt);
    }
}
