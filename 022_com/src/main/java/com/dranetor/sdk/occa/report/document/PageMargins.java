/*
 * Holds a page's four integer margins, an optional PageMarginConditionFormulas object and an
 * auto-adjust flag, and moves them between instances, comparisons and XML. copyTo is the single
 * copy path: the copy constructor and clone both go through it, and the deep flag only affects the
 * formulas object. hasContent compares every field by value. On save, saveContents writes the
 * scalar elements and the nested formulas object. On load, readElement parses the scalar elements,
 * and createMember builds and attaches the formulas object.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;
import com.dranetor.sdk.occa.report.lib.IClone;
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

public class PageMargins implements IPageMargins, IClone, IXMLSerializable {

    /**
     * Every margin starts at zero, the formulas at null and the flag at false, so a freshly built
     * instance has no margins and no formulas.
     */
    private int m_Left = 0;
    private int m_Right = 0;
    /**
     * May stay null; copyTo either shares this reference with the destination or clones it,
     * depending on the deep flag.
     */
    private PageMarginConditionFormulas m_PageMarginConditionFormulas = null;
    private boolean m_AdjustAutomatically = false;

    private static final String XML_TAG_PAGEMARGINS_BOTTOM = "Bottom";
    private static final String XML_TAG_PAGEMARGINS_TOP = "Top";
    private static final String XML_TAG_PAGEMARGINS_LEFT = "Left";
    private static final String XML_TAG_PAGEMARGINS_RIGHT = "Right";
    private static final String XML_TAG_PAGEMARGINS_CONDITIONFORMULAS = "PageMarginConditionFormulas";
    private static final String XML_TAG_PAGEMARGINS_ADJUSTAUTOMATICALLY = "AdjustAutomatically";

    private int m_Top = 0;
    private int m_Bottom = 0;

    /**
     * Always copies deeply from src, so a non-null formulas object is cloned rather than shared; a
     * null src fails with a NullPointerException at the copyTo call.
     */
    public PageMargins(IPageMargins src) {
        src.copyTo(this, true);
    }

    public PageMargins() {
    }

    /**
     * Builds an empty instance and fills it through copyTo, so shallow clones share the formulas
     * object with this one.
     */
    public Object clone(boolean deepClone) {
        IPageMargins pageMargins = new PageMargins();
        copyTo(pageMargins, deepClone);
        return pageMargins;
    }

    /**
     * Compares by value rather than identity; returns false for null or for objects that are not
     * IPageMargins, and stops at the first differing field.
     */
    public boolean hasContent(Object srcPageMargins) {
        if (srcPageMargins == null) return false;
        if (!(srcPageMargins instanceof IPageMargins)) return false;

        IPageMargins pageMargins = (IPageMargins) srcPageMargins;

        if (m_Top != pageMargins.getTop()) return false;
        if (m_Bottom != pageMargins.getBottom()) return false;
        if (m_Left != pageMargins.getLeft()) return false;
        if (m_Right != pageMargins.getRight()) return false;
        if (!(CloneUtil.hasContent(m_PageMarginConditionFormulas,
            pageMargins.getPageMarginConditionFormulas())))
            return false;
        if (m_AdjustAutomatically != pageMargins.getAdjustAutomatically()) return false;

        return true;
    }

    /**
     * Rejects a null or non-IPageMargins destination with SDK exceptions before anything is
     * written, so a rejected call leaves the destination untouched.
     */
    public void copyTo(Object destObject, boolean deepCopy) {
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001420");
        }

        if (!(destObject instanceof IPageMargins)) {
            throw new ReportSDKClassCastException("CRSDK00002342");
        }

        IPageMargins destPageMargins = (IPageMargins) destObject;

        destPageMargins.setTop(m_Top);
        destPageMargins.setBottom(m_Bottom);
        destPageMargins.setLeft(m_Left);
        destPageMargins.setRight(m_Right);

        // Null formulas, or a shallow copy, just pass the reference along; otherwise the formulas
        // are cloned with the same deep flag. The cast in that branch means a deep copy of
        // non-null formulas needs a PageMargins destination.
        if (m_PageMarginConditionFormulas == null || deepCopy == false) {
            destPageMargins.setPageMarginConditionFormulas(m_PageMarginConditionFormulas);
        } else {
            ((PageMargins) destPageMargins)
                .setPageMarginConditionFormulas((PageMarginConditionFormulas) m_PageMarginConditionFormulas
                    .clone(deepCopy));
        }

        destPageMargins.setAdjustAutomatically(m_AdjustAutomatically);
    }

    public int getTop() {
        return m_Top;
    }

    public int getBottom() {
        return m_Bottom;
    }

    public int getLeft() {
        return m_Left;
    }

    public int getRight() {
        return m_Right;
    }

    public PageMarginConditionFormulas getPageMarginConditionFormulas() {
        return m_PageMarginConditionFormulas;
    }

    public boolean getAdjustAutomatically() {
        return m_AdjustAutomatically;
    }

    public void setTop(int top) {
        m_Top = top;
    }

    public void setBottom(int bottom) {
        m_Bottom = bottom;
    }

    public void setLeft(int left) {
        m_Left = left;
    }

    public void setRight(int right) {
        m_Right = right;
    }

    public void setPageMarginConditionFormulas(PageMarginConditionFormulas newFormulas) {
        m_PageMarginConditionFormulas = newFormulas;
    }

    public void setAdjustAutomatically(boolean isAdjustAutomatically) {
        m_AdjustAutomatically = isAdjustAutomatically;
    }

    /**
     * Parses each known scalar tag with XMLConverter and silently ignores any other tag. That
     * includes the formulas tag, which is handled in createMember instead.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals(XML_TAG_PAGEMARGINS_TOP)) {
            m_Top = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAGEMARGINS_BOTTOM)) {
            m_Bottom = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAGEMARGINS_LEFT)) {
            m_Left = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAGEMARGINS_RIGHT)) {
            m_Right = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAGEMARGINS_ADJUSTAUTOMATICALLY)) {
            m_AdjustAutomatically = XMLConverter.getBooleanValue(sVal);
        }
    }

    /**
     * Writes a fixed top-level element whose header attributes come from this class's XML type
     * name, then the shared body.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(
            "PriteRio.PageMargins",
            attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.PageMargins");
    }

    /**
     * Used when this object is nested under a tag chosen by the caller; the start element gets the
     * literal "2" and this object, and the same body follows.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException {
        writer.writeStartObjectElement(
            sTag,
            "2",
            this,
            ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * The tag constants here must stay identical to those matched in readElement and createMember,
     * or saved values are dropped on load.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        writer.writeIntElement(XML_TAG_PAGEMARGINS_TOP, this.m_Top, null);
        writer.writeIntElement(XML_TAG_PAGEMARGINS_BOTTOM, this.m_Bottom, null);
        writer.writeIntElement(XML_TAG_PAGEMARGINS_LEFT, this.m_Left, null);
        writer.writeIntElement(XML_TAG_PAGEMARGINS_RIGHT, this.m_Right, null);

        writer.writeObjectElement(
            m_PageMarginConditionFormulas,
            XML_TAG_PAGEMARGINS_CONDITIONFORMULAS,
            ctxt);

        writer.writeBooleanElement(
            XML_TAG_PAGEMARGINS_ADJUSTAUTOMATICALLY,
            this.m_AdjustAutomatically,
            null);
    }

    public Object createMember(
            String eleName,
            Attributes attrs,
            XMLSerializationContext ctxt,
            Map objState,
            boolean[] bLoaded) {
        // The object is created for every member element, but only the formulas tag stores it in
        // this instance; it is returned in every case.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(XML_TAG_PAGEMARGINS_CONDITIONFORMULAS))
            m_PageMarginConditionFormulas = (PageMarginConditionFormulas) newObj;
        return newObj;
    }

    /**
     * No per-element state is kept, so this end-of-element hook does nothing.
     */
    public void endElement(String eleName, Map objState) {
    }

    /**
     * Nothing is prepared at element start; scalar and object members are read entirely in
     * readElement and createMember.
     */
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }
}
