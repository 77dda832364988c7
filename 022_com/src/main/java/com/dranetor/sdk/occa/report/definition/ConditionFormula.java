/*
 * Represents one condition formula: the data handled by the Formula base class plus a
 * ConditionFormulaType value. Copying, comparison and XML handling each run the base class step
 * first and then deal with the type. The type can belong to one of fourteen type families. On
 * save, the XML element that carries it is chosen by the type's runtime class; on load, it is
 * parsed back by matching the element name. So the two fourteen-branch chains in saveContents and
 * readElement have to stay in step.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ConditionFormulaType;
import com.dranetor.sdk.occa.report.data.Formula;
import com.dranetor.sdk.occa.report.data.IFormula;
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

public class ConditionFormula extends Formula implements IConditionFormula, IClone, IXMLSerializable {
   /**
    * Null until set or read from XML; a null type is saved with no type element and compares equal
    * only to another null type.
    */
   private ConditionFormulaType m_FormulaType = null;

   /**
    * Deep-copies the source into this new instance, base formula data included; a null source
    * throws NullPointerException.
    */
   public ConditionFormula(IConditionFormula from) {
      from.copyTo(this, true);
   }

   public ConditionFormula() {
   }

   /**
    * Always builds a plain ConditionFormula, whatever the runtime class of this object.
    */
   public Object clone(boolean bDeep) {
      IConditionFormula aFormula = new ConditionFormula();
      this.copyTo(aFormula, bDeep);
      return aFormula;
   }

   /**
    * Null targets are rejected first. The base class then copies its own data, and only after that
    * is the target checked for IConditionFormula, so whatever the base copy wrote stays on a
    * target that then fails with ReportSDKClassCastException. The type reference is assigned, not
    * cloned, even when bDeep is true.
    */
   public void copyTo(Object oTarget, boolean bDeep) {
      if (oTarget == null) {
         throw new ReportSDKNullPointerException("CRSDK00001386");
      } else {
         super.copyTo(oTarget, bDeep);
         if (!(oTarget instanceof IConditionFormula)) {
            throw new ReportSDKClassCastException("CRSDK00002110");
         } else {
            IConditionFormula oConditionFormula = (IConditionFormula)oTarget;
            oConditionFormula.setConditionFormulaType(this.m_FormulaType);
         }
      }
   }

   /**
    * Returns null for every element, so this class builds no child objects during XML loading.
    */
   public Object createMember(String nameElement, Attributes attributes, XMLSerializationContext xmlContext, Map objState, boolean[] notUsed) {
      return null;
   }

   public void endElement(String nameElement, Map objState) {
   }

   /**
    * True only when the argument passes the base formula comparison and is also an
    * IConditionFormula with the same type. The type check uses reference identity, so two distinct
    * type objects with the same value count as different.
    */
   public boolean hasContent(Object oConditionFormula) {
      if (oConditionFormula == null) {
         return false;
      } else if (!(oConditionFormula instanceof IFormula)) {
         return false;
      } else {
         IFormula formula = (IFormula)oConditionFormula;
         if (!super.hasContent(formula)) {
            return false;
         } else if (!(oConditionFormula instanceof IConditionFormula)) {
            return false;
         } else {
            IConditionFormula aFormula = (IConditionFormula)oConditionFormula;
            if (this.m_FormulaType != aFormula.getConditionFormulaType()) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   public void readElement(String nameEle, String strVal, Attributes attrs, Map objState) {
      // The base class reads its elements first, and every element name then also runs through
      // this chain. Names it does not list leave the type unchanged, and if several type elements
      // appear, the last one read wins. For example, a FontColorConditionFormulaType element sets
      // the type through FontColorConditionFormulaType.from_string.
      super.readElement(nameEle, strVal, attrs, objState);
      if (nameEle.equals("BooleanConditionFormulaType")) {
         this.m_FormulaType = BooleanFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("BorderConditionFormulaType")) {
         this.m_FormulaType = BorderConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("CommonConditionFormulaType")) {
         this.m_FormulaType = CommonFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("DateConditionFormulaType")) {
         this.m_FormulaType = DateFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("DateTimeConditionFormulaType")) {
         this.m_FormulaType = DateTimeFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("FontColorConditionFormulaType")) {
         this.m_FormulaType = FontColorConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("NumericConditionFormulaType")) {
         this.m_FormulaType = NumericFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("ObjectConditionFormulaType")) {
         this.m_FormulaType = ObjectFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("SectionConditionFormulaType")) {
         this.m_FormulaType = SectionAreaFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("TimeConditionFormulaType")) {
         this.m_FormulaType = TimeFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("PictureConditionFormulaType")) {
         this.m_FormulaType = PictureFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("StringConditionFormulaType")) {
         this.m_FormulaType = StringFieldFormatConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("ReplacementConditionFormulaType")) {
         this.m_FormulaType = ObjectReplacementConditionFormulaType.from_string(strVal);
      } else if (nameEle.equals("SubreportObjectConditionFormulaType")) {
         this.m_FormulaType = SubreportObjectConditionFormulaType.from_string(strVal);
      }

   }

   /**
    * The root element is named after the runtime class through XMLConverter, so a subclass is
    * written under its own derived name.
    */
   public void save(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      String baseName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties prop = XMLSerializationHelper.getHeaderAttributes(baseName);
      xmlWriter.writeStartElement(baseName, prop);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement(baseName);
   }

   public void save(XMLWriter xmlWriter, String tag, XMLSerializationContext xmlContext) throws IOException {
      // Writes this formula as a member element under the caller's tag, with the same body as the
      // root-level save.
      xmlWriter.writeStartObjectElement(tag, "1", this, xmlContext);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement(tag);
   }

   /**
    * Writes the base formula elements and then at most one type element, named for the first
    * family in the chain that the stored value belongs to. A null type, or one outside all
    * fourteen families, writes nothing and so is not restored on reload.
    */
   public void saveContents(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      super.saveContents(xmlWriter, xmlContext);
      // Element names differ from class names in places and must match readElement. For example, a
      // SectionAreaFormatConditionFormulaType value is written as SectionConditionFormulaType and
      // read back through SectionAreaFormatConditionFormulaType.from_string, and
      // ObjectReplacementConditionFormulaType uses ReplacementConditionFormulaType.
      if (this.m_FormulaType instanceof BooleanFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("BooleanConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof BorderConditionFormulaType) {
         xmlWriter.writeEnumElement("BorderConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof CommonFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("CommonConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof DateFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("DateConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof DateTimeFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("DateTimeConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof FontColorConditionFormulaType) {
         xmlWriter.writeEnumElement("FontColorConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof NumericFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("NumericConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof ObjectFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("ObjectConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof SectionAreaFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("SectionConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof TimeFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("TimeConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof PictureFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("PictureConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof StringFieldFormatConditionFormulaType) {
         xmlWriter.writeEnumElement("StringConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof ObjectReplacementConditionFormulaType) {
         xmlWriter.writeEnumElement("ReplacementConditionFormulaType", this.m_FormulaType, null);
      } else if (this.m_FormulaType instanceof SubreportObjectConditionFormulaType) {
         xmlWriter.writeEnumElement("SubreportObjectConditionFormulaType", this.m_FormulaType, null);
      }

   }

   public void startElement(String nameElement, Map objState, Attributes attributes) {
   }

   public ConditionFormulaType getConditionFormulaType() {
      return this.m_FormulaType;
   }

   /**
    * Accepts any ConditionFormulaType without checking its family; ConditionFormulas.put calls
    * this with the key under which it stores the formula.
    */
   public void setConditionFormulaType(ConditionFormulaType formulaType) {
      this.m_FormulaType = formulaType;
   }
}
