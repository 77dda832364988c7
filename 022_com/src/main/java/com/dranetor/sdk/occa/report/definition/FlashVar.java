/*
 * Describes one named variable passed to a Flash object, whose value comes from custom text or a
 * report field according to its FlashVarValueType. copyTo carries the name, text and type by value
 * and either shares or deeply copies the field; clone builds on copyTo, and hasContent compares
 * the same four members. For XML, saveContents writes the name, text, field and type under fixed
 * tags, readElement restores the text values, and createMember restores the field.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormula;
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

public class FlashVar implements IXMLSerializable, IClone {
   private String m_Name = "";
   /**
    * Null until it is set or loaded. Both copyTo and saveContents accept a null field.
    */
   private IField m_Field;
   /**
    * Starts as NoValue. The setters never check the type against the text or field that is
    * actually populated.
    */
   private FlashVar.FlashVarValueType m_Type;
   private String m_CustomText;
   private static final String XML_TAG_FLASHVAR = "PriteRio.FlashVar";
   private static final String XML_TAG_FLASHVAR_NAME = "FlashVarName";
   private static final String XML_TAG_FLASHVAR_CUSTOM_TEXT = "FlashVarCustomText";
   private static final String XML_TAG_FLASHVAR_FIELD = "FlashVarField";
   private static final String XML_TAG_FLASHVAR_VALUE_TYPE = "FlashVarValueType";

   public FlashVar() {
      this.m_Type = FlashVar.FlashVarValueType.NoValue;
      this.m_CustomText = "";
   }

   public String getName() {
      return this.m_Name;
   }

   public void setName(String name) {
      this.m_Name = name;
   }

   public String getText() {
      return this.m_CustomText;
   }

   public void setText(String text) {
      this.m_CustomText = text;
   }

   public FlashVar.FlashVarValueType getValueType() {
      return this.m_Type;
   }

   public void setValueType(FlashVar.FlashVarValueType type) {
      this.m_Type = type;
   }

   /**
    * Always returns null, and setFormula discards its argument, so this class stores no formula
    * even when the type is CustomFormula.
    */
   @Deprecated
   public IFormula getFormula() {
      return null;
   }

   @Deprecated
   public void setFormula(IFormula formula) {
   }

   public IField getField() {
      return this.m_Field;
   }

   public void setField(IField field) {
      this.m_Field = field;
   }

   public Object clone(boolean deepClone) {
      FlashVar newObj = new FlashVar();
      this.copyTo(newObj, deepClone);
      return newObj;
   }

   /**
    * Name, text and type are copied by assignment in both deep and shallow mode.
    */
   public void copyTo(Object destObject, boolean deepCopy) {
      if (!(destObject instanceof FlashVar)) {
         throw new ReportSDKClassCastException("CRSDK00002187");
      } else {
         FlashVar destFlashVar = (FlashVar)destObject;
         destFlashVar.setName(this.m_Name);
         destFlashVar.setText(this.m_CustomText);
         destFlashVar.setValueType(this.m_Type);
         if (deepCopy) {
            // In a deep copy, a null field leaves the destination's field unchanged, whereas a
            // shallow copy overwrites it with null.
            if (this.m_Field != null) {
               // Copies into the destination's existing field when CloneUtil allows it; otherwise
               // it stores a clone made with the same deep flag.
               if (CloneUtil.canCopyTo(this.m_Field, destFlashVar.getField())) {
                  this.m_Field.copyTo(destFlashVar.getField(), deepCopy);
               } else {
                  destFlashVar.setField((IField)this.m_Field.clone(deepCopy));
               }
            }
         } else {
            destFlashVar.setField(this.m_Field);
         }

      }
   }

   /**
    * Requires that srcObj is a FlashVar matching on name, text, field content and value type. The
    * value types are compared by identity, which is enough for enum constants.
    */
   public boolean hasContent(Object srcObj) {
      if (srcObj != null && srcObj instanceof FlashVar) {
         if (!CloneUtil.equalStrings(this.m_Name, ((FlashVar)srcObj).getName())) {
            return false;
         } else if (!CloneUtil.equalStrings(this.m_CustomText, ((FlashVar)srcObj).getText())) {
            return false;
         } else if (!CloneUtil.hasContent(((FlashVar)srcObj).getField(), this.m_Field)) {
            return false;
         } else if (((FlashVar)srcObj).getValueType() != this.m_Type) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
      Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      // The created object is returned whatever the tag, even when it is null, but it is stored
      // only for the FlashVarField tag.
      if (eleName.equalsIgnoreCase("FlashVarField") && newObj != null) {
         this.m_Field = (IField)newObj;
      }

      return newObj;
   }

   public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
      if (eleName.equals("FlashVarName")) {
         this.m_Name = sVal;
      } else if (eleName.equals("FlashVarCustomText")) {
         this.m_CustomText = sVal;
      } else if (eleName.equals("FlashVarValueType")) {
         // Enum.valueOf needs an exact constant name such as ReportField. Any other text throws
         // IllegalArgumentException, and a null value throws NullPointerException.
         this.m_Type = FlashVar.FlashVarValueType.valueOf(sVal);
      }

   }

   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement("PriteRio.FlashVar", attrs);
      this.saveContents(writer, ctxt);
      writer.writeEndElement("PriteRio.FlashVar");
   }

   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      this.saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
   }

   /**
    * The field is written as an object element and the type as an enum element. readElement and
    * createMember look for these same tag names.
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      writer.writeTextElement("FlashVarName", this.m_Name, null);
      writer.writeTextElement("FlashVarCustomText", this.m_CustomText, null);
      writer.writeObjectElement((IXMLSerializable)this.m_Field, "FlashVarField", ctxt);
      writer.writeEnumElement("FlashVarValueType", this.m_Type, null);
   }

   public void startElement(String eleName, Map objState, Attributes attrs) {
   }

   public void endElement(String eleName, Map objState) {
   }

   /**
    * Selects which source supplies the variable's value. The constructor sets NoValue as the
    * default.
    */
   public static enum FlashVarValueType {
      NoValue,
      CustomText,
      CustomFormula,
      ReportField;
   }
}
