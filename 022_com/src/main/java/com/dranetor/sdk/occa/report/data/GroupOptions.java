/*
 * Holds a group's options, which are a set of condition formulas and optional hierarchical-sorting
 * options, and lets them be copied, compared, saved to XML and rebuilt from XML. The getter
 * creates the formulas on first use. A null hierarchical-options reference means the group is not
 * sorted hierarchically. copyTo either copies into the objects the destination already holds, or
 * hands it clones or shared references, depending on the deep flag. createMember stores each
 * loaded child by element name, and saveContents writes the same two names back, so those tag
 * strings must match on both paths.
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

  public class GroupOptions implements IGroupOptions, IClone, IXMLSerializable {
      /**
       * Null until a set call, loading or the getter assigns it; getConditionFormulas creates an
       * empty one on demand.
       */
      private GroupOptionsConditionFormulas m_ConditionFormulas = null;
      /**
       * Null means no hierarchical sorting; isSortedHierarchically reads exactly this reference.
       */
      private IHierarchicalOptions m_HierarchicalOptions = null;
  
      /**
       * Copy constructor: src copies itself deeply into this new instance, so src must not be
       * null.
       */
      public GroupOptions(IGroupOptions src) {
          src.copyTo(this, true);
      }
  
      public GroupOptions() {
      }
  
      /**
       * Builds an empty GroupOptions and fills it through copyTo, so cloning and copying follow
       * the same rules for each member.
       */
      public Object clone(boolean deepClone) {
          IGroupOptions groupOptions = new GroupOptions();
          this.copyTo(groupOptions, deepClone);
          return groupOptions;
      }
  
      /**
       * Null and non-IGroupOptions destinations are rejected with SDK exceptions before anything
       * changes. For each member, a deep copy of a non-null value first tries to copy into the
       * object the destination already holds, and otherwise sets a clone. A shallow copy, or a
       * null source value, makes the destination share this object's reference or become null.
       */
      public void copyTo(Object destObject, boolean deepCopy) {
          if (destObject == null) {
              throw new ReportSDKNullPointerException("CRSDK00001355");
          }
  
          if (!(destObject instanceof IGroupOptions)) {
              throw new ReportSDKClassCastException("CRSDK00001932");
          }
  
          IGroupOptions destGroupOptions = (IGroupOptions)destObject;
  
          if (this.m_ConditionFormulas != null && deepCopy) {
              // For a GroupOptions destination, getConditionFormulas creates an empty formulas
              // object if it had none, so the object handed to canCopyTo is not null in that case.
              if (CloneUtil.canCopyTo(this.m_ConditionFormulas, destGroupOptions.getConditionFormulas())) {
                  this.m_ConditionFormulas.copyTo(destGroupOptions.getConditionFormulas(), true);
              } else {
                  destGroupOptions.setConditionFormulas((GroupOptionsConditionFormulas)this.m_ConditionFormulas.clone(deepCopy));
              }
          } else {
              destGroupOptions.setConditionFormulas(this.m_ConditionFormulas);
          }
  
          if (this.m_HierarchicalOptions != null && deepCopy) {
              // Unlike the formulas getter, getHierarchicalOptions can return null;
              // CloneUtil.canCopyTo decides whether the destination's current object can take the
              // copy in place.
              if (CloneUtil.canCopyTo(this.m_HierarchicalOptions, destGroupOptions.getHierarchicalOptions())) {
                  this.m_HierarchicalOptions.copyTo(destGroupOptions.getHierarchicalOptions(), true);
              } else {
                  destGroupOptions.setHierarchicalOptions((IHierarchicalOptions)this.m_HierarchicalOptions.clone(deepCopy));
              }
          } else {
              // On this path both objects end up holding the same hierarchical options instance
              // when it is non-null, so a change made through one is seen by the other.
              destGroupOptions.setHierarchicalOptions(this.m_HierarchicalOptions);
          }
  
      }
  
      public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
          // The child is built from the element's attributes before its name is checked, so a
          // child under another name is still created and returned but not kept here.
          Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
          if (eleName.equals("ConditionFormulas")) {
              if (newObj != null) {
                  this.m_ConditionFormulas = (GroupOptionsConditionFormulas)newObj;
              }
          } else if (eleName.equals("HierarchicalOptions") && newObj != null) {
              this.m_HierarchicalOptions = (IHierarchicalOptions)newObj;
          }
  
          return newObj;
      }
  
      public void endElement(String eleName, Map objState) {
      }
  
      /**
       * True only for an IGroupOptions whose formulas and hierarchical options both pass
       * CloneUtil.hasContent against this object's; null or another type gives false.
       */
      public boolean hasContent(Object srcGroupOptions) {
          if (srcGroupOptions == null) {
              return false;
          } else if (!(srcGroupOptions instanceof IGroupOptions)) {
              return false;
          } else {
              IGroupOptions groupOptions = (IGroupOptions)srcGroupOptions;
              // getConditionFormulas creates an empty formulas object on this instance if none was
              // set, so this check can change this object's state.
              if (!CloneUtil.hasContent(this.getConditionFormulas(), groupOptions.getConditionFormulas())) {
                  return false;
              } else if (!CloneUtil.hasContent(this.m_HierarchicalOptions, groupOptions.getHierarchicalOptions())) {
                  return false;
              } else {
                  return true;
              }
          }
      }
  
      public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
      }
  
      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          // Top-level form: fixed element name, with header attributes built from the XML form of
          // the runtime class name.
          String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
          Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
          writer.writeStartElement("PriteRio.GroupOptions", attrs);
          this.saveContents(writer, ctxt);
          writer.writeEndElement("PriteRio.GroupOptions");
      }
  
      public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
          // Nested form: the caller picks the tag, and the writer's object-element helper writes
          // the start element instead of header attributes.
          writer.writeStartObjectElement(sTag, "2", this, ctxt);
          this.saveContents(writer, ctxt);
          writer.writeEndElement(sTag);
      }
  
      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          // An empty formulas collection (count 0) is passed as null, the same as a missing one,
          // so empty formulas are not saved as content.
          writer.writeObjectElement(this.m_ConditionFormulas != null && this.m_ConditionFormulas.count() > 0 ? this.m_ConditionFormulas : null, "ConditionFormulas", ctxt);
          writer.writeObjectElement((IXMLSerializable)this.m_HierarchicalOptions, "HierarchicalOptions", ctxt);
      }
  
      public void startElement(String eleName, Map objState, Attributes attrs) {
      }
  
      /**
       * Lazy getter that never returns null; after setConditionFormulas(null), the next call
       * creates a new empty object.
       */
      public GroupOptionsConditionFormulas getConditionFormulas() {
          if (this.m_ConditionFormulas == null) {
              this.m_ConditionFormulas = new GroupOptionsConditionFormulas();
          }
  
          return this.m_ConditionFormulas;
      }
  
      public void setConditionFormulas(GroupOptionsConditionFormulas formulas) {
          this.m_ConditionFormulas = formulas;
      }
  
      public boolean isSortedHierarchically() {
          return this.m_HierarchicalOptions != null;
      }
  
      public IHierarchicalOptions getHierarchicalOptions() {
          return this.m_HierarchicalOptions;
      }
  
      public void setHierarchicalOptions(IHierarchicalOptions hierarchycalOptions) {
          this.m_HierarchicalOptions = hierarchycalOptions;
      }
  }
