/*
 * Represents a link between two report fields joined by an operator that defaults to equalLink,
 * and supports copying, cloning, content comparison and XML round-tripping. When reading, the
 * serializer calls createMember for the nested FromField and ToField objects and readElement for
 * the LinkOperator text. When writing, save emits a wrapping element and saveContents fills it
 * with the two fields and then the operator. copyTo is the single copy path: both clone and the
 * copy constructor start from the default operator and let copyTo overwrite all three members.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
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

public class FieldLink implements IXMLSerializable, IFieldLink, IClone {
   private IField m_FromField = null;
   private IField m_ToField = null;
   /**
    * Both constructors set this to equalLink, and setLinkOperator throws on null, so the setter
    * path can never leave it null.
    */
   private FieldLinkOperator m_LinkOperator;

   /**
    * The default operator is set first, then src pushes its members in through this object's
    * setters with a deep copy. src's own copyTo decides what is accepted.
    */
   public FieldLink(IFieldLink src) {
      this.m_LinkOperator = FieldLinkOperator.equalLink;
      src.copyTo(this, true);
   }

   public FieldLink() {
      this.m_LinkOperator = FieldLinkOperator.equalLink;
   }

   @Override
   public Object clone(boolean deepClone) {
      // The no-arg constructor supplies the default operator, and copyTo then replaces the from
      // field, the to field and the operator.
      IFieldLink tableJoin = new FieldLink();
      this.copyTo(tableJoin, deepClone);
      return tableJoin;
   }

   @Override
   public void copyTo(Object destObject, boolean deepCopy) {
      if (destObject == null) {
         throw new ReportSDKNullPointerException("CRSDK00001349");
      } else if (!(destObject instanceof IFieldLink)) {
         throw new ReportSDKClassCastException("CRSDK00001904");
      } else {
         IFieldLink destFieldLink = (IFieldLink)destObject;
         // A deep copy clones each non-null field so the two links share no IField objects. A null
         // field, or any field on a shallow copy, is handed over as the same reference. For
         // example, a shallow copy of a link whose to field is X leaves both links pointing at X.
         if (this.m_FromField != null && deepCopy) {
            destFieldLink.setFromField((IField)this.m_FromField.clone(deepCopy));
         } else {
            destFieldLink.setFromField(this.m_FromField);
         }

         if (this.m_ToField != null && deepCopy) {
            destFieldLink.setToField((IField)this.m_ToField.clone(deepCopy));
         } else {
            destFieldLink.setToField(this.m_ToField);
         }

         destFieldLink.setLinkOperator(this.m_LinkOperator);
      }
   }

   @Override
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
      // The factory builds the nested object from the attributes before the element name is
      // checked. It is stored only for FromField or ToField, and only when non-null, so a null
      // result keeps the earlier field. The object is returned whatever the name.
      Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      if (eleName.equals("FromField")) {
         if (newObj != null) {
            this.m_FromField = (IField)newObj;
         }
      } else if (eleName.equals("ToField") && newObj != null) {
         this.m_ToField = (IField)newObj;
      }

      return newObj;
   }

   @Override
   public void endElement(String eleName, Map objState) {
   }

   @Override
   public FieldLinkOperator getLinkOperator() {
      return this.m_LinkOperator;
   }

   @Override
   public IField getFromField() {
      return this.m_FromField;
   }

   @Override
   public IField getToField() {
      return this.m_ToField;
   }

   @Override
   public boolean hasContent(Object srcFieldLink) {
      if (srcFieldLink == null) {
         return false;
      } else {
         if (!(srcFieldLink instanceof IFieldLink)) {
            return false;
         } else {
            IFieldLink realSrcFieldLink = (IFieldLink)srcFieldLink;
            // Operators are compared by identity first. The fields are checked only when the
            // operators match, each through CloneUtil.hasContent.
            if (this.m_LinkOperator != realSrcFieldLink.getLinkOperator()) {
               return false;
            } else if (!CloneUtil.hasContent(this.m_FromField, realSrcFieldLink.getFromField())) {
               return false;
            } else {
               return CloneUtil.hasContent(this.m_ToField, realSrcFieldLink.getToField());
            }
         }
      }
   }

   @Override
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
      if (eleName.equals("LinkOperator")) {
         // Only the operator arrives as plain text here. The two fields come through createMember
         // as nested objects.
         this.m_LinkOperator = FieldLinkOperator.from_string(sVal);
      }

   }

   @Override
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      // Top-level form: a fixed root tag with header attributes built from the XML form of the
      // runtime class name.
      writer.writeStartElement("PriteRio.FieldLink", attrs);
      this.saveContents(writer, ctxt);
      writer.writeEndElement("PriteRio.FieldLink");
   }

   @Override
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
      // Embedded form: the parent chooses the tag, which must be closed with the same name.
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      this.saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
   }

   @Override
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      // These element names are exactly the ones createMember and readElement match on, so
      // renaming one here breaks reading it back.
      writer.writeObjectElement((IXMLSerializable)this.getFromField(), "FromField", ctxt);
      writer.writeObjectElement((IXMLSerializable)this.getToField(), "ToField", ctxt);
      writer.writeEnumElement("LinkOperator", this.m_LinkOperator, null);
   }

   @Override
   public void setLinkOperator(FieldLinkOperator linkOperator) {
      if (linkOperator == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00001905");
      } else {
         this.m_LinkOperator = linkOperator;
      }
   }

   @Override
   public void setFromField(IField fromField) {
      this.m_FromField = fromField;
   }

   @Override
   public void setToField(IField toField) {
      this.m_ToField = toField;
   }

   @Override
   public void startElement(String eleName, Map objState, Attributes attrs) {
   }
}
