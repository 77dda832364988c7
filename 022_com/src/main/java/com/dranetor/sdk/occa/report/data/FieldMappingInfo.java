/*
 * Holds one mapping from a source field name to a target field name, along with a report name, an
 * unmapped flag, a conversion flag and optional target connection info. Every constructor starts
 * from the same defaults: an empty report name, null field names and connection info, and both
 * flags false. XML writing goes through saveContents. Reading splits the work: readElement takes
 * the five text and boolean elements, and createMember takes the nested TargetTable object. copyTo
 * is the shared copy path for clone and the copy constructor, and hasContent compares the same six
 * members that copyTo transfers.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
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

public class FieldMappingInfo implements IXMLSerializable, IFieldMappingInfo, IClone {
    /**
     * Starts as an empty string in every constructor, while the source and target field names
     * start as null. It is written and read under the RptName element.
     */
    private String m_ReportName;
    private String m_SourceField;
    private boolean m_IsUnmapped;
    private boolean m_AllowConversion;
    private String m_TargetField;
    /**
     * This is the only member that copyTo can clone. The other members are strings and booleans
     * and are handed over directly.
     */
    private IConnectionInfo m_TargetConnectionInfo;
    private static final String XML_TAG_FIELDMAPPINGINFO = "PriteRio.FieldMappingInfo";
    private static final String XML_TAG_REPORTNAME = "RptName";
    private static final String XML_TAG_SRCFIELD = "SourceField";
    private static final String XML_TAG_ISUNMAPPED = "IsUnmapped";
    private static final String XML_TAG_TARGETFIELD = "TargetField";
    private static final String XML_TAG_TARGETTABLE = "TargetTable";
    private static final String XML_TAG_ALLOWCONVERSION = "AllowConversion";

    /**
     * Defaults are reset first, then src writes its members in through the setters with a deep
     * copy, so the connection info is cloned when present.
     */
    public FieldMappingInfo(IFieldMappingInfo src) {
       this.m_ReportName = "";
       this.m_SourceField = null;
       this.m_IsUnmapped = false;
       this.m_AllowConversion = false;
       this.m_TargetField = null;
       this.m_TargetConnectionInfo = null;
       src.copyTo(this, true);
    }

    /**
     * Delegates with the unmapped flag false and conversion not allowed.
     */
    public FieldMappingInfo(String sourceField, String targetField) {
       this(sourceField, targetField, false, FieldMappingInfo.ALLOW_CONVERSION.DO_NOT_ALLOW);
    }

    /**
     * The enum is reduced to a boolean: ALLOW gives true, and DO_NOT_ALLOW or null gives false.
     * The report name stays empty and the connection info stays null.
     */
    public FieldMappingInfo(String sourceField, String targetField, boolean isUnmapped, FieldMappingInfo.ALLOW_CONVERSION allow) {
       this.m_ReportName = "";
       this.m_SourceField = null;
       this.m_IsUnmapped = false;
       this.m_AllowConversion = false;
       this.m_TargetField = null;
       this.m_TargetConnectionInfo = null;
       this.m_SourceField = sourceField;
       this.m_TargetField = targetField;
       this.m_IsUnmapped = isUnmapped;
       this.m_AllowConversion = allow == FieldMappingInfo.ALLOW_CONVERSION.ALLOW;
    }

    public FieldMappingInfo() {
       this.m_ReportName = "";
       this.m_SourceField = null;
       this.m_IsUnmapped = false;
       this.m_AllowConversion = false;
       this.m_TargetField = null;
       this.m_TargetConnectionInfo = null;
    }

    @Override
    public String getSourceField() {
       return this.m_SourceField;
    }

    @Override
    public void setSourceField(String srcField) {
       this.m_SourceField = srcField;
    }

    @Override
    public boolean getIsUnmapped() {
       return this.m_IsUnmapped;
    }

    @Override
    public void setIsUnmapped(boolean isUnmapped) {
       this.m_IsUnmapped = isUnmapped;
    }

    @Override
    public String getTargetField() {
       return this.m_TargetField;
    }

    @Override
    public void setTargetField(String targetField) {
       this.m_TargetField = targetField;
    }

    @Override
    public IConnectionInfo getTargetConnectionInfo() {
       return this.m_TargetConnectionInfo;
    }

    @Override
    public void setTargetConnectionInfo(IConnectionInfo table) {
       this.m_TargetConnectionInfo = table;
    }

    @Override
    public Object clone(boolean deepClone) {
       // Built with the no-arg constructor so the defaults are in place, and copyTo then
       // overwrites every member.
       IFieldMappingInfo newMapInfo = new FieldMappingInfo();
       this.copyTo(newMapInfo, deepClone);
       return newMapInfo;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
       if (destObject == null) {
          throw new ReportSDKNullPointerException("CRSDK00001350");
       } else if (!(destObject instanceof IFieldMappingInfo)) {
          throw new ReportSDKClassCastException("CRSDK00001908");
       } else {
          IFieldMappingInfo realDestObject = (IFieldMappingInfo)destObject;
          // The report name is copied along with the mapping fields, so a fresh copy matches its
          // source in hasContent.
          realDestObject.setReportName(this.m_ReportName);
          realDestObject.setSourceField(this.m_SourceField);
          realDestObject.setIsUnmapped(this.m_IsUnmapped);
          realDestObject.setAllowConversion(this.m_AllowConversion);
          realDestObject.setTargetField(this.m_TargetField);
          // A deep copy clones non-null connection info. A null value, or any value on a shallow
          // copy, shares the same reference with the destination.
          if (this.m_TargetConnectionInfo != null && deepCopy) {
             realDestObject.setTargetConnectionInfo((IConnectionInfo)this.m_TargetConnectionInfo.clone(deepCopy));
          } else {
             realDestObject.setTargetConnectionInfo(this.m_TargetConnectionInfo);
          }

       }
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
       // The factory builds an object for every nested element it is called for, but only
       // TargetTable is stored. The assignment happens even when the factory returns null, which
       // replaces any earlier connection info.
       Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
       if (eleName.equals("TargetTable")) {
          this.m_TargetConnectionInfo = (IConnectionInfo)newObject;
       }

       return newObject;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public boolean hasContent(Object obj) {
       // Members are checked in the order they are saved and the first mismatch returns false.
       // Strings go through CloneUtil.equalStrings, the flags are compared directly, and the
       // connection info goes through CloneUtil.hasContent.
       if (obj == null) {
          return false;
       } else if (!(obj instanceof IFieldMappingInfo)) {
          return false;
       } else {
          IFieldMappingInfo fieldMapInfo = (IFieldMappingInfo)obj;
          if (!CloneUtil.equalStrings(this.m_ReportName, fieldMapInfo.getReportName())) {
             return false;
          } else if (!CloneUtil.equalStrings(this.m_SourceField, fieldMapInfo.getSourceField())) {
             return false;
          } else if (this.m_IsUnmapped != fieldMapInfo.getIsUnmapped()) {
             return false;
          } else if (this.m_AllowConversion != fieldMapInfo.isAllowConversion()) {
             return false;
          } else if (!CloneUtil.equalStrings(this.m_TargetField, fieldMapInfo.getTargetField())) {
             return false;
          } else {
             return CloneUtil.hasContent(this.getTargetConnectionInfo(), fieldMapInfo.getTargetConnectionInfo());
          }
       }
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
       // Unrecognised names are ignored. The two flags are parsed with
       // XMLConverter.getBooleanValue, and TargetTable never reaches this method because it
       // arrives through createMember.
       if (eleName.equals("SourceField")) {
          this.m_SourceField = sVal;
       } else if (eleName.equals("IsUnmapped")) {
          this.m_IsUnmapped = XMLConverter.getBooleanValue(sVal);
       } else if (eleName.equals("AllowConversion")) {
          this.m_AllowConversion = XMLConverter.getBooleanValue(sVal);
       } else if (eleName.equals("TargetField")) {
          this.m_TargetField = sVal;
       } else if (eleName.equals("RptName")) {
          this.m_ReportName = sVal;
       }

    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
       String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
       Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
       // Top-level form: a fixed root tag with header attributes built from the XML form of the
       // runtime class name.
       writer.writeStartElement("PriteRio.FieldMappingInfo", attrs);
       this.saveContents(writer, ctxt);
       writer.writeEndElement("PriteRio.FieldMappingInfo");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
       // Embedded form: the parent supplies the tag name, which must be closed with the same name.
       writer.writeStartObjectElement(sTag, "2", this, ctxt);
       this.saveContents(writer, ctxt);
       writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
       // Each element name written here must match a branch in readElement or createMember, or the
       // value is lost when the document is read back.
       writer.writeTextElement("RptName", this.m_ReportName, null);
       writer.writeTextElement("SourceField", this.m_SourceField, null);
       writer.writeBooleanElement("IsUnmapped", this.m_IsUnmapped, null);
       writer.writeBooleanElement("AllowConversion", this.m_AllowConversion, null);
       writer.writeTextElement("TargetField", this.m_TargetField, null);
       writer.writeObjectElement((IXMLSerializable)this.m_TargetConnectionInfo, "TargetTable", ctxt);
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public String getReportName() {
       return this.m_ReportName;
    }

    @Override
    public void setReportName(String reportName) {
       this.m_ReportName = reportName;
    }

    @Override
    public boolean isAllowConversion() {
       return this.m_AllowConversion;
    }

    @Override
    public void setAllowConversion(boolean allowConversion) {
       this.m_AllowConversion = allowConversion;
    }

    /**
     * Used only by the four-argument constructor, which turns it into the stored boolean. The enum
     * value itself is never kept.
     */
    public static enum ALLOW_CONVERSION {
       ALLOW,
       DO_NOT_ALLOW;

       private ALLOW_CONVERSION() {
       }
    }
}
