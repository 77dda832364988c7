/*
 * Holds a report document's summary properties, seven strings plus a save-with-preview flag, and
 * supports copying, comparing, XML round trips and translation of two of its texts. copyTo pushes
 * every field into any ISummaryInfo through its setters, and both the copy constructor and clone
 * rely on it. saveContents writes one element per field and readElement maps each element name
 * back to its field, so the two sets of names must stay in step. For translation, only the title
 * and comments are exposed, under BW_ReportTitle and BW_ReportComments, each with its own label
 * resource id.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class SummaryInfo implements ISummaryInfo, ITranslatable, IClone, IXMLSerializable, ITranslatableResource {
    private String m_Title = null;
    private String m_Subject = null;
    private String m_Author = null;
    private String m_Keywords = null;
    private String m_Comments = null;
    /**
     * Starts false. It is the only non-string property and is written and read as a boolean
     * element rather than text.
     */
    private boolean m_IsSavingWithPreview = false;
    private String m_RevisionNumber = null;
    private String m_LastSavedBy = null;

    public SummaryInfo(ISummaryInfo src) {
        // Fills this object by calling src.copyTo with deepCopy true. A null src throws
        // NullPointerException before any field is set.
        src.copyTo(this, true);
    }

    public SummaryInfo() {
    }

    @Override
    public Object clone(boolean deepClone) {
        // Creates a plain SummaryInfo and fills it through copyTo. SummaryInfoEx overrides this
        // method, because its copyTo rejects a plain SummaryInfo as the destination.
        ISummaryInfo summaryInfo = new SummaryInfo();
        copyTo(summaryInfo, deepClone);
        return summaryInfo;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // Both checks run before any setter, so a null or wrong-typed destination throws without
        // being partly written. Any ISummaryInfo implementation is accepted as the destination.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001425");
        }
        if (!(destObject instanceof ISummaryInfo)) {
            throw new ReportSDKClassCastException("CRSDK00002355");
        }
        ISummaryInfo destSummaryInfo = (ISummaryInfo) destObject;
        destSummaryInfo.setIsSavingWithPreview(this.m_IsSavingWithPreview);
        destSummaryInfo.setTitle(this.m_Title);
        destSummaryInfo.setSubject(this.m_Subject);
        destSummaryInfo.setAuthor(this.m_Author);
        destSummaryInfo.setKeywords(this.m_Keywords);
        destSummaryInfo.setComments(this.m_Comments);
        destSummaryInfo.setRevisionNumber(this.m_RevisionNumber);
        destSummaryInfo.setLastSavedBy(this.m_LastSavedBy);
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        return null;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public String getAuthor() {
        return this.m_Author;
    }

    @Override
    public String getComments() {
        return this.m_Comments;
    }

    @Override
    public boolean getIsSavingWithPreview() {
        return this.m_IsSavingWithPreview;
    }

    @Override
    public String getKeywords() {
        return this.m_Keywords;
    }

    @Override
    public String getSubject() {
        return this.m_Subject;
    }

    @Override
    public String getTitle() {
        return this.m_Title;
    }

    @Override
    public String getRevisionNumber() {
        return this.m_RevisionNumber;
    }

    @Override
    public String getLastSavedBy() {
        return this.m_LastSavedBy;
    }

    @Override
    public boolean hasContent(Object srcSummaryInfo) {
        // Compares the boolean flag first and then each string in field order, returning false at
        // the first mismatch. All seven strings go through equalStringsIgnoreCase. A null
        // argument, or one that is not an ISummaryInfo, gives false.
        if (srcSummaryInfo == null) {
            return false;
        }
        if (!(srcSummaryInfo instanceof ISummaryInfo)) {
            return false;
        }
        ISummaryInfo summaryInfo = (ISummaryInfo) srcSummaryInfo;
        if (this.m_IsSavingWithPreview != summaryInfo.getIsSavingWithPreview()) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Title, summaryInfo.getTitle())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Subject, summaryInfo.getSubject())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Author, summaryInfo.getAuthor())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Keywords, summaryInfo.getKeywords())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Comments, summaryInfo.getComments())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_RevisionNumber, summaryInfo.getRevisionNumber())) {
            return false;
        }
        if (!CloneUtil.equalStringsIgnoreCase(this.m_LastSavedBy, summaryInfo.getLastSavedBy())) {
            return false;
        }
        return true;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals("Title")) {
            this.m_Title = sVal;
            return;
        }
        if (eleName.equals("Subject")) {
            this.m_Subject = sVal;
            return;
        }
        if (eleName.equals("Author")) {
            this.m_Author = sVal;
            return;
        }
        if (eleName.equals("Keywords")) {
            this.m_Keywords = sVal;
            return;
        }
        if (eleName.equals("Comments")) {
            this.m_Comments = sVal;
            return;
        }
        if (eleName.equals("IsSavingWithPreview")) {
            // The flag text is converted with XMLConverter.getBooleanValue, which pairs with
            // writeBooleanElement in saveContents.
            this.m_IsSavingWithPreview = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals("RevisionNumber")) {
            this.m_RevisionNumber = sVal;
        } else if (eleName.equals("LastSavedBy")) {
            this.m_LastSavedBy = sVal;
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The standalone root element uses the fixed tag "PriteRio.SummaryInfo". Only the header
        // attributes come from the XML name derived from the runtime class.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.SummaryInfo", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SummaryInfo");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // Writes the object under a tag chosen by the caller. Because saveContents is called
        // virtually, a subclass that overrides it also gets its extra elements written by this
        // method.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Each element name written here must match a name checked in readElement, or that field
        // will keep its default after reloading.
        writer.writeTextElement("Title", this.m_Title, null);
        writer.writeTextElement("Subject", this.m_Subject, null);
        writer.writeTextElement("Author", this.m_Author, null);
        writer.writeTextElement("Keywords", this.m_Keywords, null);
        writer.writeTextElement("Comments", this.m_Comments, null);
        // The flag is written with writeBooleanElement so that getBooleanValue can parse it back
        // in readElement.
        writer.writeBooleanElement("IsSavingWithPreview", this.m_IsSavingWithPreview, null);
        writer.writeTextElement("RevisionNumber", this.m_RevisionNumber, null);
        writer.writeTextElement("LastSavedBy", this.m_LastSavedBy, null);
    }

    @Override
    public void setAuthor(String author) {
        this.m_Author = author;
    }

    @Override
    public void setComments(String comments) {
        this.m_Comments = comments;
    }

    @Override
    public void setIsSavingWithPreview(boolean isSavingWithPreview) {
        this.m_IsSavingWithPreview = isSavingWithPreview;
    }

    @Override
    public void setKeywords(String keywords) {
        this.m_Keywords = keywords;
    }

    @Override
    public void setSubject(String subject) {
        this.m_Subject = subject;
    }

    @Override
    public void setTitle(String title) {
        this.m_Title = title;
    }

    @Override
    public void setRevisionNumber(String revisionNumber) {
        this.m_RevisionNumber = revisionNumber;
    }

    @Override
    public void setLastSavedBy(String lastSavedBy) {
        this.m_LastSavedBy = lastSavedBy;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public List<TranslatableStringId> getTranslatableStringIds() {
        // Lists the two ids this object can translate. A new list, sized for exactly these two
        // entries, is built on each call, so a caller can change it without affecting this object.
        List<TranslatableStringId> retList = new ArrayList<>(2);
        retList.add(TranslatableStringId.BW_ReportTitle);
        retList.add(TranslatableStringId.BW_ReportComments);
        return retList;
    }

    @Override
    public String getTranslatableString(TranslatableStringId id) {
        // Maps each of the two ids to its getter. Any other id, including null, returns null,
        // because the equals calls are made on the constants.
        if (TranslatableStringId.BW_ReportTitle.equals(id)) {
            return getTitle();
        }
        if (TranslatableStringId.BW_ReportComments.equals(id)) {
            return getComments();
        }
        return null;
    }

    @Override
    public void setTranslatableString(TranslatableStringId id, String newText) {
        // Any id other than the two listed, including null, is ignored and changes nothing.
        if (TranslatableStringId.BW_ReportTitle.equals(id)) {
            setTitle(newText);
        } else if (TranslatableStringId.BW_ReportComments.equals(id)) {
            setComments(newText);
        }
    }

    @Override
    public String getTranslatableStringLabelResourceID(TranslatableStringId id) {
        // Returns the resource id of the label shown for each translatable text, or null for any
        // other id.
        if (TranslatableStringId.BW_ReportTitle.equals(id)) {
            return "Label_Report_Title";
        }
        if (TranslatableStringId.BW_ReportComments.equals(id)) {
            return "Label_Report_Comments";
        }
        return null;
    }

    @Override
    public IClone getTranslatableObject() {
        // The object to translate is this instance itself, not a copy.
        return this;
    }

    @Override
    public String getImageKey() {
        // Returns the same fixed image name for every instance.
        return "CRnext-gen_doc_16.gif";
    }
}
