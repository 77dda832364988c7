/*
 * Keeps a cross-tab's row groups, column groups, summary fields and calculated members, and passes
 * their change events on to registered cross-tab objects. Getters create an empty collection on
 * first use, and getters and setters alike register this definition as that collection's listener,
 * so events raised by those collections come to onChange, which hands them to fireOnEvent. copyTo
 * and clone copy the four collections either by reference or deeply, while saveContents and
 * createMember write and rebuild them as XML child elements under matching names. Listeners are
 * added through addEventListener and notified in the order they were added.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IListEventListener;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.EventObject;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.Attributes;

public class CrossTabDefinition implements ICrossTabDefinition, IClone, IXMLSerializable, IListEventListener {
    /**
     * All four collections stay null until a getter, setter, copyTo or createMember fills them;
     * the getters turn null into an empty collection, so a getter never returns null.
     */
    private Groups m_rowGroups = null;
    private Groups m_columnGroups = null;
    private CrossTabSummaries m_summaryFields = null;
    private CrossTabCalculatedMembers calculatedMembers = null;
    /**
     * Filled lazily by addEventListener; while it is null, fireOnEvent counts zero listeners.
     */
    private Vector m_EventListeners = null;
    /**
     * createMember and saveContents spell these names out as literals, so a change here has to be
     * matched there.
     */
    private static final String XML_TAG_ROW_GROUPS = "RowGroups";
    private static final String XML_TAG_COLUMN_GROUPS = "ColumnGroups";
    private static final String XML_TAG_SUMMARIZED_FIELDS = "SummarizedFields";
    private static final String XML_TAG_CALCULATED_MEMBERS = "CalculatedMembers";

    public Groups getRowGroups() {
        if (this.m_rowGroups == null) {
            this.m_rowGroups = new Groups();
            // Registering here lets events from a lazily created collection reach onChange just as
            // they do for a collection handed to the setter.
            this.m_rowGroups.addEventListener(this);
        }

        return this.m_rowGroups;
    }

    /**
     * Null clears the field without registering or firing anything. Otherwise adjustGroupIndex
     * runs first, then this definition becomes a listener, then a change event with the new Groups
     * as source goes out to the cross-tab listeners.
     */
    public void setRowGroups(Groups rowGroups) {
        this.m_rowGroups = rowGroups;
        if (this.m_rowGroups != null) {
            this.m_rowGroups.adjustGroupIndex();
            this.m_rowGroups.addEventListener(this);
            this.onChange(new EventObject(this.m_rowGroups));
        }

    }

    public Groups getColumnGroups() {
        if (this.m_columnGroups == null) {
            this.m_columnGroups = new Groups();
            this.m_columnGroups.addEventListener(this);
        }

        return this.m_columnGroups;
    }

    public void setColumnGroups(Groups columnGroups) {
        this.m_columnGroups = columnGroups;
        if (this.m_columnGroups != null) {
            this.m_columnGroups.adjustGroupIndex();
            this.m_columnGroups.addEventListener(this);
            this.onChange(new EventObject(this.m_columnGroups));
        }

    }

    public CrossTabSummaries getSummaryFields() {
        if (this.m_summaryFields == null) {
            this.m_summaryFields = new CrossTabSummaries();
            this.m_summaryFields.addEventListener(this);
        }

        return this.m_summaryFields;
    }

    /**
     * Unlike the group setters, no index adjustment runs here.
     */
    public void setSummaryFields(CrossTabSummaries summaryFields) {
        this.m_summaryFields = summaryFields;
        if (this.m_summaryFields != null) {
            this.m_summaryFields.addEventListener(this);
            this.onChange(new EventObject(this.m_summaryFields));
        }

    }

    public CrossTabCalculatedMembers getCalculatedMembers() {
        if (this.calculatedMembers == null) {
            this.calculatedMembers = new CrossTabCalculatedMembers();
            this.calculatedMembers.addEventListener(this);
        }

        return this.calculatedMembers;
    }

    public void setCalculatedMembers(CrossTabCalculatedMembers newMembers) {
        // Passing the instance already held does nothing, so there is no second registration and
        // no change event.
        if (this.calculatedMembers != newMembers) {
            this.calculatedMembers = newMembers;
            if (this.calculatedMembers != null) {
                this.calculatedMembers.addEventListener(this);
                this.onChange(new EventObject(this.calculatedMembers));
            }

        }
    }

    public Object clone(boolean bDeep) {
        CrossTabDefinition crossTabDef = new CrossTabDefinition();
        this.copyTo(crossTabDef, bDeep);
        return crossTabDef;
    }

    /**
     * Null and non-CrossTabDefinition targets are rejected with SDK exceptions. For each
     * collection, a deep copy of a non-null source copies content into the target's collection
     * (its getter creates one if needed) when CloneUtil allows, or else sets a clone; every other
     * case hands the same reference, or null, to the target's setter.
     */
    public void copyTo(Object destObj, boolean bDeep) {
        if (destObj == null) {
            throw new ReportSDKNullPointerException("CRSDK00001389");
        } else if (!(destObj instanceof CrossTabDefinition)) {
            throw new ReportSDKClassCastException("CRSDK00002119");
        } else {
            CrossTabDefinition destCrossTabDef = (CrossTabDefinition)destObj;
            if (this.m_rowGroups != null && bDeep) {
                if (CloneUtil.canCopyTo(this.m_rowGroups, destCrossTabDef.getRowGroups())) {
                    this.m_rowGroups.copyTo(destCrossTabDef.getRowGroups(), bDeep);
                } else {
                    destCrossTabDef.setRowGroups((Groups)this.m_rowGroups.clone(bDeep));
                }
            } else {
                // Example: with bDeep false the target ends up holding this very Groups object,
                // which through setRowGroups also gains the target as a listener.
                destCrossTabDef.setRowGroups(this.m_rowGroups);
            }

            if (this.m_columnGroups != null && bDeep) {
                if (CloneUtil.canCopyTo(this.m_columnGroups, destCrossTabDef.getColumnGroups())) {
                    this.m_columnGroups.copyTo(destCrossTabDef.getColumnGroups(), bDeep);
                } else {
                    destCrossTabDef.setColumnGroups((Groups)this.m_columnGroups.clone(bDeep));
                }
            } else {
                destCrossTabDef.setColumnGroups(this.m_columnGroups);
            }

            if (this.m_summaryFields != null && bDeep) {
                if (CloneUtil.canCopyTo(this.m_summaryFields, destCrossTabDef.getSummaryFields())) {
                    this.m_summaryFields.copyTo(destCrossTabDef.getSummaryFields(), bDeep);
                } else {
                    destCrossTabDef.setSummaryFields((CrossTabSummaries)this.m_summaryFields.clone(bDeep));
                }
            } else {
                destCrossTabDef.setSummaryFields(this.m_summaryFields);
            }

            if (this.calculatedMembers != null && bDeep) {
                if (CloneUtil.canCopyTo(this.calculatedMembers, destCrossTabDef.getCalculatedMembers())) {
                    this.calculatedMembers.copyTo(destCrossTabDef.getCalculatedMembers(), bDeep);
                } else {
                    destCrossTabDef.setCalculatedMembers((CrossTabCalculatedMembers)this.calculatedMembers.clone(bDeep));
                }
            } else {
                destCrossTabDef.setCalculatedMembers(this.calculatedMembers);
            }

        }
    }

    /**
     * Checks the four collections in order and stops at the first mismatch. It goes through the
     * getters on both sides, so a comparison can create empty collections on either object.
     */
    public boolean hasContent(Object objA) {
        if (objA == null) {
            return false;
        } else if (!(objA instanceof CrossTabDefinition)) {
            return false;
        } else {
            CrossTabDefinition objB = (CrossTabDefinition)objA;
            if (!CloneUtil.hasContent(this.getRowGroups(), objB.getRowGroups())) {
                return false;
            } else if (!CloneUtil.hasContent(this.getColumnGroups(), objB.getColumnGroups())) {
                return false;
            } else if (!CloneUtil.hasContent(this.getSummaryFields(), objB.getSummaryFields())) {
                return false;
            } else {
                return CloneUtil.hasContent(this.getCalculatedMembers(), objB.getCalculatedMembers());
            }
        }
    }

    /**
     * Builds the child from its attributes and stores it by element name, assigning the field
     * directly: no group-index adjustment, listener registration or change event happens here. The
     * built object is returned even when the name is unknown.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("RowGroups")) {
            if (newObj != null) {
                this.m_rowGroups = (Groups)newObj;
            }
        } else if (eleName.equals("ColumnGroups")) {
            if (newObj != null) {
                this.m_columnGroups = (Groups)newObj;
            }
        } else if (eleName.equals("SummarizedFields")) {
            if (newObj != null) {
                this.m_summaryFields = (CrossTabSummaries)newObj;
            }
        } else if (eleName.equals("CalculatedMembers") && newObj != null) {
            this.calculatedMembers = (CrossTabCalculatedMembers)newObj;
        }

        return newObj;
    }

    /**
     * Empty, like readElement and startElement; this class takes its state only through
     * createMember.
     */
    public void endElement(String eleName, Map objState) {
    }

    public void readElement(String eleName, String eleValue, Attributes attrs, Map objState) {
    }

    /**
     * Writes a root element with header attributes taken from the class name, wrapping the same
     * children as the named save.
     */
    public void save(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {
        String classname = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties headerAttrs = XMLSerializationHelper.getHeaderAttributes(classname);
        xmlWriter.writeStartElement("PriteRio.CrossTabDefinition", headerAttrs);
        this.saveContents(xmlWriter, ctxt);
        xmlWriter.writeEndElement("PriteRio.CrossTabDefinition");
    }

    public void save(XMLWriter xmlWriter, String eleName, XMLSerializationContext ctxt) throws IOException {
        // Writes this definition as a named child element; the body is shared with the root-level
        // save through saveContents.
        xmlWriter.writeStartObjectElement(eleName, "2", this, ctxt);
        this.saveContents(xmlWriter, ctxt);
        xmlWriter.writeEndElement(eleName);
    }

    public void saveContents(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {
        xmlWriter.writeObjectElement(this.m_rowGroups, "RowGroups", ctxt);
        xmlWriter.writeObjectElement(this.m_columnGroups, "ColumnGroups", ctxt);
        xmlWriter.writeObjectElement(this.m_summaryFields, "SummarizedFields", ctxt);
        xmlWriter.writeObjectElement(this.calculatedMembers, "CalculatedMembers", ctxt);
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    /**
     * Only events whose source is one of the three owned collection types go on; null events, null
     * sources and any other source are dropped.
     */
    public void onChange(EventObject eventObject) {
        if (eventObject != null) {
            Object eventSource = eventObject.getSource();
            if (eventSource != null) {
                if (eventSource instanceof Groups) {
                    this.fireOnEvent(eventObject);
                } else if (eventSource instanceof CrossTabSummaries) {
                    this.fireOnEvent(eventObject);
                } else if (eventSource instanceof CrossTabCalculatedMembers) {
                    this.fireOnEvent(eventObject);
                }

            }
        }
    }

    /**
     * Duplicates are kept, so an object added twice is notified twice.
     */
    void addEventListener(ICrossTabObject anObject) {
        if (this.m_EventListeners == null) {
            this.m_EventListeners = new Vector();
        }

        this.m_EventListeners.add(anObject);
    }

    /**
     * Listeners are notified by position; an entry that is not a CrossTabObject is skipped.
     */
    void fireOnEvent(EventObject eventObject) {
        if (eventObject != null) {
            int nListeners = 0;
            if (this.m_EventListeners != null) {
                nListeners = this.m_EventListeners.size();
            }

            for(int i = 0; i < nListeners; ++i) {
                if (this.m_EventListeners.elementAt(i) instanceof CrossTabObject) {
                    CrossTabObject contextObject = (CrossTabObject)this.m_EventListeners.elementAt(i);
                    contextObject.onDefinitionChanged(eventObject);
                }
            }

        }
    }
}
