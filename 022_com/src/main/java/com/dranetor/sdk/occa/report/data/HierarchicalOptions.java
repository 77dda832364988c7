/*
 * Holds the settings for sorting a group hierarchically: a grouping type, an indent, a behaviour
 * code for missing external nodes, and the field that supplies each record's parent ID. copyTo
 * pushes every setting through the destination's setters and clones the parent field only on a
 * deep copy. clone builds a fresh instance and reuses copyTo. hasContent compares the three ints
 * and the parent field. XML loading and saving use the elements GroupingType, GroupIndent and
 * ParentIDField, and readElement also accepts GroupType for the grouping type.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

  public class HierarchicalOptions implements IHierarchicalOptions, IClone, IXMLSerializable {
      /**
       * Defaults to 0; loaded from either the GroupType or the GroupingType element.
       */
      private int m_groupingType = 0;
      private IField m_ParentIDField = null;
      /**
       * Defaults to 1440 until it is set or loaded.
       */
      private int m_GroupIndent = 1440;
      /**
       * Defaults to 0; copyTo and hasContent both include it.
       */
      private int m_MissingExternalNodesBehavour = 0;
  
      /**
       * Copy constructor through a deep copyTo on src, which must not be null.
       */
      public HierarchicalOptions(IHierarchicalOptions src) {
          src.copyTo(this, true);
      }
  
      public HierarchicalOptions() {
      }
  
      public Object clone(boolean deepClone) {
          IHierarchicalOptions hierarchicalOptions = new HierarchicalOptions();
          this.copyTo(hierarchicalOptions, deepClone);
          return hierarchicalOptions;
      }
  
      /**
       * A null destination fails the instanceof test, so it raises the class-cast exception rather
       * than a null-pointer one. The parent field is cloned only when deepCopy is set and the
       * field is non-null; otherwise it is shared or stays null.
       */
      public void copyTo(Object destObject, boolean deepCopy) {
          if (!(destObject instanceof IHierarchicalOptions)) {
              throw new ReportSDKClassCastException("CRSDK00001938");
          } else {
              IHierarchicalOptions destHierarchicalOptions = (IHierarchicalOptions)destObject;
              destHierarchicalOptions.setHierarchicalGroupingType(this.m_groupingType);
              destHierarchicalOptions.setGroupIndent(this.m_GroupIndent);
              if (this.m_ParentIDField != null && deepCopy) {
                  destHierarchicalOptions.setParentIDField((IField)this.m_ParentIDField.clone(deepCopy));
              } else {
                  destHierarchicalOptions.setParentIDField(this.m_ParentIDField);
              }
  
              destHierarchicalOptions.setExternalHierarchyMissingNodeBehaviour(this.m_MissingExternalNodesBehavour);
          }
      }
  
      /**
       * Returns false for null, for another type, or as soon as one of the four values differs;
       * the parent field goes through CloneUtil.hasContent rather than a reference check.
       */
      public boolean hasContent(Object srcHierarchicalOptions) {
          if (srcHierarchicalOptions == null) {
              return false;
          } else if (!(srcHierarchicalOptions instanceof IHierarchicalOptions)) {
              return false;
          } else {
              IHierarchicalOptions hierarchicalOptions = (IHierarchicalOptions)srcHierarchicalOptions;
              if (this.m_groupingType != hierarchicalOptions.getHierarchicalGroupingType()) {
                  return false;
              } else if (this.m_GroupIndent != hierarchicalOptions.getGroupIndent()) {
                  return false;
              } else if (this.m_MissingExternalNodesBehavour != hierarchicalOptions.getExternalHierarchyMissingNodeBehaviour()) {
                  return false;
              } else if (!CloneUtil.hasContent(this.m_ParentIDField, hierarchicalOptions.getParentIDField())) {
                  return false;
              } else {
                  return true;
              }
          }
      }
  
      public void startElement(String eleName, Map objState, Attributes attrs) {
      }
  
      public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
          // Only a non-null ParentIDField child is stored; any other child is built and returned
          // without being kept.
          Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
          if (eleName.equals("ParentIDField") && newObj != null) {
              this.m_ParentIDField = (IField)newObj;
          }
  
          return newObj;
      }
  
      public void endElement(String eleName, Map objState) {
      }
  
      /**
       * Integer.valueOf throws NumberFormatException on non-numeric text, and its result is
       * unboxed into the int field; other element names are ignored.
       */
      public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
          if (eleName.equals("GroupType") || eleName.equals("GroupingType")) {
              this.m_groupingType = Integer.valueOf(sVal);
          }
  
          if (eleName.equals("GroupIndent")) {
              this.m_GroupIndent = Integer.valueOf(sVal);
          }
  
      }
  
      /**
       * Top-level form with a fixed element name and header attributes from the class name; the
       * overload below nests the same contents under a tag the caller chooses.
       */
      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
          Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
          writer.writeStartElement("PriteRio.HierarchicalOptions", attrs);
          this.saveContents(writer, ctxt);
          writer.writeEndElement("PriteRio.HierarchicalOptions");
      }
  
      public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
          writer.writeStartObjectElement(sTag, "2", this, ctxt);
          this.saveContents(writer, ctxt);
          writer.writeEndElement(sTag);
      }
  
      /**
       * The writer emits GroupingType as the tag name, while readElement also accepts GroupType
       * for the same value.
       */
      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          writer.writeIntElement("GroupingType", this.m_groupingType, (Properties)null);
          writer.writeIntElement("GroupIndent", this.m_GroupIndent, (Properties)null);
          writer.writeObjectElement((IXMLSerializable)this.m_ParentIDField, "ParentIDField", ctxt);
      }
  
      public int getHierarchicalGroupingType() {
          return this.m_groupingType;
      }
  
      public void setHierarchicalGroupingType(int groupingType) {
          this.m_groupingType = groupingType;
      }
  
      public IField getParentIDField() {
          return this.m_ParentIDField;
      }
  
      public int getGroupIndent() {
          return this.m_GroupIndent;
      }
  
      public void setParentIDField(IField parentField) {
          this.m_ParentIDField = parentField;
      }
  
      public void setGroupIndent(int groupIndent) {
          this.m_GroupIndent = groupIndent;
      }
  
      public void setExternalHierarchyMissingNodeBehaviour(int behaviour) {
          this.m_MissingExternalNodesBehavour = behaviour;
      }
  
      public int getExternalHierarchyMissingNodeBehaviour() {
          return this.m_MissingExternalNodesBehavour;
      }
  }
