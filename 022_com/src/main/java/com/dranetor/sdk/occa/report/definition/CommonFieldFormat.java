/*
 * Holds the format settings shared by report fields: a suppress-if-duplicated flag, a
 * system-default flag, a multi-value separator string and an optional set of condition formulas.
 * Values move between instances through copyTo, which both clone and the copy constructor use, and
 * hasContent compares two formats item by item. On save, saveContents writes all four items. On
 * load, readElement restores the three scalar elements and createMember builds the
 * condition-formula object. The condition formulas are created lazily by getConditionFormulas, so
 * code that must not create them reads the field directly.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.locale.CrystalStringFormatSymbols;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class CommonFieldFormat implements ICommonFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions {
   private boolean m_EnableSuppressIfDuplicated = false;
   /**
    * Starts true, unlike the suppress flag, and is saved and read under the element name
    * UseSystemDefault.
    */
   private boolean m_EnableSystemDefault = true;
   /**
    * Null after the no-argument constructor; the Locale constructor takes it from that locale's
    * format symbols.
    */
   private String m_MultiValueSeparatorSymbol = null;
   /**
    * Null until it is set, loaded from XML or first requested through getConditionFormulas, which
    * then creates an empty collection.
    */
   private CommonFieldFormatConditionFormulas m_ConditionFormulas = null;

   /**
    * Fills this new object from the source with a deep copy, so the condition formulas are not
    * shared with it; a null source throws NullPointerException.
    */
   public CommonFieldFormat(ICommonFieldFormat from) {
      from.copyTo(this, true);
   }

   public CommonFieldFormat() {
   }

   public CommonFieldFormat(Locale loc) {
      CrystalStringFormatSymbols symbol = new CrystalStringFormatSymbols(loc);
      this.m_MultiValueSeparatorSymbol = symbol.getMultiValueSeparatorSymbol();
   }

   /**
    * Always builds a plain CommonFieldFormat, whatever the runtime class of this object, and
    * copyTo moves only the interface-level values into it.
    */
   public Object clone(boolean bDeep) {
      ICommonFieldFormat aFieldFormat = new CommonFieldFormat();
      this.copyTo(aFieldFormat, bDeep);
      return aFieldFormat;
   }

   /**
    * Copies the three scalar values, then the condition formulas. With bDeep and a non-null source
    * collection, it copies into the target's own collection when CloneUtil.canCopyTo allows, and
    * otherwise sets a clone. In every other case the target gets the same reference, so a shallow
    * copy shares one collection and a null source clears the target's.
    */
   public void copyTo(Object oTarget, boolean bDeep) {
      if (oTarget == null) {
         throw new ReportSDKNullPointerException("CRSDK00001385");
      } else if (!(oTarget instanceof ICommonFieldFormat)) {
         throw new ReportSDKClassCastException("CRSDK00002107");
      } else {
         ICommonFieldFormat rFormat = (ICommonFieldFormat)oTarget;
         rFormat.setEnableSuppressIfDuplicated(this.m_EnableSuppressIfDuplicated);
         rFormat.setEnableSystemDefault(this.m_EnableSystemDefault);
         rFormat.setMultiValueSeparatorSymbol(this.m_MultiValueSeparatorSymbol);
         if (this.m_ConditionFormulas != null && bDeep) {
            // Calling getConditionFormulas on the target creates an empty collection there if it
            // had none, so there is always an object to test and to copy into.
            if (CloneUtil.canCopyTo(this.m_ConditionFormulas, rFormat.getConditionFormulas())) {
               this.m_ConditionFormulas.copyTo(rFormat.getConditionFormulas(), bDeep);
            } else {
               rFormat.setConditionFormulas((CommonFieldFormatConditionFormulas)this.m_ConditionFormulas.clone(bDeep));
            }
         } else {
            rFormat.setConditionFormulas(this.m_ConditionFormulas);
         }

      }
   }

   public Object createMember(String nameElement, Attributes attributes, XMLSerializationContext xmlContext, Map objState, boolean[] bLoaded) {
      Object ret = null;
      if (nameElement.equals("ConditionFormulas")) {
         ret = ClassFactory.createObject(attributes, xmlContext, bLoaded);
         if (ret != null) {
            this.m_ConditionFormulas = (CommonFieldFormatConditionFormulas)ret;
         }
      }

      return ret;
   }

   public void endElement(String nameElement, Map objState) {
   }

   public CommonFieldFormatConditionFormulas getConditionFormulas() {
      if (this.m_ConditionFormulas == null) {
         this.m_ConditionFormulas = new CommonFieldFormatConditionFormulas();
      }

      return this.m_ConditionFormulas;
   }

   public boolean getEnableSuppressIfDuplicated() {
      return this.m_EnableSuppressIfDuplicated;
   }

   public boolean getEnableSystemDefault() {
      return this.m_EnableSystemDefault;
   }

   public String getMultiValueSeparatorSymbol() {
      return this.m_MultiValueSeparatorSymbol;
   }

   /**
    * Returns true only when all four items match: the booleans by value, the separator through
    * CloneUtil.equalStrings and the condition formulas through CloneUtil.hasContent; a null or
    * non-ICommonFieldFormat argument gives false.
    */
   public boolean hasContent(Object oFieldFormat) {
      if (oFieldFormat == null) {
         return false;
      } else if (!(oFieldFormat instanceof ICommonFieldFormat)) {
         return false;
      } else {
         ICommonFieldFormat fieldFormat = (ICommonFieldFormat)oFieldFormat;
         if (this.m_EnableSuppressIfDuplicated != fieldFormat.getEnableSuppressIfDuplicated()) {
            return false;
         } else if (this.m_EnableSystemDefault != fieldFormat.getEnableSystemDefault()) {
            return false;
         } else if (!CloneUtil.equalStrings(this.m_MultiValueSeparatorSymbol, fieldFormat.getMultiValueSeparatorSymbol())) {
            return false;
         } else {
            CommonFieldFormatConditionFormulas cf = null;
            // For another CommonFieldFormat the raw field is read, so an unset collection stays
            // null instead of being created by the lazy getter; other implementations are read
            // through the interface.
            if (fieldFormat instanceof CommonFieldFormat) {
               cf = ((CommonFieldFormat)fieldFormat).internalGetConditionFormulas();
            } else {
               cf = fieldFormat.getConditionFormulas();
            }

            if (!CloneUtil.hasContent(this.m_ConditionFormulas, cf)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   /**
    * Element names must match those written in saveContents, and unknown names are ignored;
    * ConditionFormulas arrives through createMember, not here.
    */
   public void readElement(String nameEle, String strVal, Attributes attrs, Map objState) {
      if (nameEle.equals("SuppressIfDuplicated")) {
         this.m_EnableSuppressIfDuplicated = XMLConverter.getBooleanValue(strVal);
      } else if (nameEle.equals("UseSystemDefault")) {
         this.m_EnableSystemDefault = XMLConverter.getBooleanValue(strVal);
      } else if (nameEle.equals("MultiValueSeparatorSymbol")) {
         this.m_MultiValueSeparatorSymbol = strVal;
      }

   }

   /**
    * Writes a root element with a fixed name and header attributes derived from the class name,
    * around the same body as the tagged save.
    */
   public void save(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      String baseName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties prop = XMLSerializationHelper.getHeaderAttributes(baseName);
      xmlWriter.writeStartElement("PriteRio." + "CommonFieldFormat", prop);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement("PriteRio." + "CommonFieldFormat");
   }

   public void save(XMLWriter xmlWriter, String tag, XMLSerializationContext xmlContext) throws IOException {
      // Writes this object as a member element under the caller's tag, with the same body as the
      // root-level save.
      xmlWriter.writeStartObjectElement(tag, "2", this, xmlContext);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement(tag);
   }

   public void saveContents(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      xmlWriter.writeBooleanElement("SuppressIfDuplicated", this.m_EnableSuppressIfDuplicated, null);
      xmlWriter.writeBooleanElement("UseSystemDefault", this.m_EnableSystemDefault, null);
      // A null or empty collection is passed as null, so a collection with zero formulas is not
      // kept in the XML; on reload the field stays null until the getter creates an empty one.
      xmlWriter.writeObjectElement(this.m_ConditionFormulas != null && this.m_ConditionFormulas.count() > 0 ? this.m_ConditionFormulas : null, "ConditionFormulas", xmlContext);
      xmlWriter.writeTextElement("MultiValueSeparatorSymbol", this.m_MultiValueSeparatorSymbol, null);
   }

   public void setConditionFormulas(CommonFieldFormatConditionFormulas newFormulas) {
      this.m_ConditionFormulas = newFormulas;
   }

   public void setEnableSuppressIfDuplicated(boolean bSuppress) {
      this.m_EnableSuppressIfDuplicated = bSuppress;
   }

   public void setEnableSystemDefault(boolean bUser) {
      this.m_EnableSystemDefault = bUser;
   }

   public void setMultiValueSeparatorSymbol(String newSymbol) {
      this.m_MultiValueSeparatorSymbol = newSymbol;
   }

   /**
    * Part of IXMLSerializationOptions; this class answers true for every instance.
    */
   public boolean skipWritingIdenticalObject() {
      return true;
   }

   public void startElement(String nameElement, Map objState, Attributes attributes) {
   }

   /**
    * Package-level access to the raw field without the lazy creation in getConditionFormulas;
    * returns null when nothing was set or loaded.
    */
   CommonFieldFormatConditionFormulas internalGetConditionFormulas() {
      return this.m_ConditionFormulas;
   }
}
