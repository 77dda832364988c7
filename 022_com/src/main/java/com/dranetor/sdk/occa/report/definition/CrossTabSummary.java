/*
 * Models one cross-tab summary as a summary field plus the direction a percentage is taken from,
 * and supports cloning, content comparison and XML reading and writing. copyTo either copies into
 * the destination's existing field in place or gives it a clone, depending on whether the
 * destination owns an ISummaryField. On load, createMember installs the summary field object and
 * readElement parses the direction. Both save overloads delegate to saveContents, which writes the
 * field and then the direction.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ISummaryFieldBase;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class CrossTabSummary implements ICrossTabSummary, IXMLSerializable,
        IClone {
    /**
     * Null until set or loaded from XML; copyTo and hasContent both handle the null case.
     */
    private ISummaryFieldBase m_summaryField = null;
    /**
     * Defaults to horizontal, so a summary never loaded or set still has a direction to compare
     * and write.
     */
    private SummarizedFieldDirection m_percentageFrom = SummarizedFieldDirection.horizontal;
    private static final String XML_TAG_CROSSTABSUMMARY_SUMMARY_FIELD = "CrossTabSummarySummaryField";
    private static final String XML_TAG_PERCENTAGE_FROM = "PercentageFrom";

    public ISummaryFieldBase getSummaryField() {
        return m_summaryField;
    }
    public void setSummaryField(ISummaryFieldBase summaryField) {
        m_summaryField = summaryField;
    }

    public SummarizedFieldDirection getPercentageFrom() {
        return m_percentageFrom;
    }
    public void setPercentageFrom(SummarizedFieldDirection percentageFrom) {
        m_percentageFrom = percentageFrom;
    }

    /**
     * Starts from a fresh instance with default values, then lets copyTo overwrite every field.
     */
    public Object clone(boolean deepClone) {
        ICrossTabSummary summary = new CrossTabSummary();
        copyTo(summary, deepClone);
        return summary;
    }
    public void copyTo(Object destObject, boolean deepCopy) {
        // The destination must be a CrossTabSummary; any other type fails this cast with a
        // ClassCastException.
        CrossTabSummary destSummary = (CrossTabSummary) destObject;
        if (m_summaryField != null && deepCopy) {
            // Copying in place only happens when the destination already holds an ISummaryField
            // that CloneUtil accepts; a plain ISummaryFieldBase on the destination is replaced by
            // a clone instead.
            if (destSummary.isSummaryFieldOwner() &&
                    CloneUtil.canCopyTo(m_summaryField, destSummary.getSummaryField())) {
                m_summaryField.copyTo(destSummary.getSummaryField(), deepCopy); 
            } else {
               destSummary.setSummaryField((ISummaryFieldBase)getSummaryField().clone(deepCopy));
            }
        } else {
            // Reached on a shallow copy or when this field is null; the destination then shares
            // the same field reference, or has its field cleared.
            destSummary.setSummaryField(m_summaryField);  
        }
        destSummary.setPercentageFrom(m_percentageFrom);
    }

    /**
     * Returns false at the first difference, checking in order: null or wrong type, field content
     * through CloneUtil, summarized field names, and percentage direction.
     */
    public boolean hasContent(Object srcSummary) {
        if (srcSummary == null) {
            return false;
        } else if (!(srcSummary instanceof ICrossTabSummary)) {
            return false;
        }
        ICrossTabSummary summary = (ICrossTabSummary) srcSummary;
        if (!CloneUtil.hasContent(m_summaryField, summary.getSummaryField())) {
            return false;
        }
        if (m_summaryField != null &&
                !CloneUtil.equalStrings(m_summaryField.getSummarizedField().getName(),
                                    summary.getSummaryField().getSummarizedField().getName())){
            return false;
        }
        // Enum values are compared by identity.
        if (getPercentageFrom() != summary.getPercentageFrom()) {
            return false;
        }
        return true;
    }

     public Object createMember(String eleName, Attributes attrs,
                                   XMLSerializationContext ctxt, Map objState,
                                   boolean[] bLoaded) {
      // An object is built from the element's attributes for every member element, but only the
      // summary-field tag keeps it; for other tags it is still returned to the caller.
      Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

      if (eleName.equals(XML_TAG_CROSSTABSUMMARY_SUMMARY_FIELD) &&
            newObj != null) {
         m_summaryField = (ISummaryFieldBase) newObj;
         
         }

      return newObj;
   }

   public void endElement(String eleName, Map objState) {
   }

   public void readElement(String eleName, String sVal, Attributes attrs,
                               Map objState) {
        if (eleName.equals(XML_TAG_PERCENTAGE_FROM)) {
            // Only the percentage tag is parsed here; other scalar elements are ignored.
            m_percentageFrom = SummarizedFieldDirection.from_string(sVal);
        }
   }

   public void save(XMLWriter writer, XMLSerializationContext ctxt)
           throws IOException {
        // The type name written in the header attributes is derived from the runtime class name,
        // so a subclass records its own name.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().
                                                               getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.CrossTabSummary", attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement("PriteRio.CrossTabSummary");
   }

   public void save(XMLWriter writer, String sTag,
                        XMLSerializationContext ctxt)
           throws IOException {
        // Used when this object is nested in another; the caller picks the tag that wraps the
        // contents.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException {
        // The field is cast to IXMLSerializable, so whatever object is held must also implement
        // that interface.
        writer.writeObjectElement((IXMLSerializable)m_summaryField, XML_TAG_CROSSTABSUMMARY_SUMMARY_FIELD, ctxt);
        writer.writeEnumElement(XML_TAG_PERCENTAGE_FROM, m_percentageFrom, null);
   }

   public void startElement(String eleName, Map objState, Attributes attrs) {
   }

   // Only an owned ISummaryField may be copied into in place
   private boolean isSummaryFieldOwner() {
      return (m_summaryField instanceof ISummaryField);
   }
}
