/*
 * Abstract keyed collection of condition formulas, each stored in a PropertyBag under an ID and
 * reached through get and put. During XML loading, each Formula element is assembled in two
 * fields, m_ID and m_CurrentFormula, which endElement commits to the bag and then clears. That
 * parse state is shared across the callbacks and depends on their order. saveContents writes the
 * same shape back: one Formula element per entry, holding an ID text element and a Value object
 * element.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ConditionFormulaType;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

abstract class ConditionFormulas implements IClone, IXMLSerializable {
   private PropertyBag m_Formulas = new PropertyBag();
   /**
    * Package-visible; inside this class it is only read and cleared in endElement, and it must be
    * non-null there for the pending formula to be stored.
    */
   ConditionFormulaType m_ID = null;
   /**
    * Set by createMember when a Value element is built, and cleared at the end of each Formula
    * element.
    */
   private IConditionFormula m_CurrentFormula = null;
   private static final String m_Tag = "Formula";

   public ConditionFormulas() {
   }

   public void clear() {
      this.m_Formulas.clear();
   }

   /**
    * Creates an instance of the runtime subclass through its no-argument constructor, then copies
    * into it; if reflection fails, the exception is caught and null is returned.
    */
   public Object clone(boolean bDeep) {
      Object theFormulas = null;

      try {
         theFormulas = this.getClass().newInstance();
         this.copyTo(theFormulas, bDeep);
      } catch (InstantiationException e) {
      } catch (IllegalAccessException e) {
      }

      return theFormulas;
   }

   /**
    * Accepts any ConditionFormulas subclass as target. A deep copy goes into the target's bag when
    * CloneUtil.canCopyTo allows and otherwise replaces that bag with a clone. A shallow copy makes
    * both objects share one bag, so later put or remove calls show in both. The parse fields are
    * not copied.
    */
   public void copyTo(Object oTarget, boolean bDeep) {
      if (oTarget == null) {
         throw new ReportSDKNullPointerException("CRSDK00001387");
      } else if (!(oTarget instanceof ConditionFormulas)) {
         throw new ReportSDKClassCastException("CRSDK00002111");
      } else {
         ConditionFormulas rFormulas = (ConditionFormulas)oTarget;
         if (bDeep) {
            if (CloneUtil.canCopyTo(this.m_Formulas, rFormulas.m_Formulas)) {
               this.m_Formulas.copyTo(rFormulas.m_Formulas, true);
            } else {
               rFormulas.m_Formulas = (PropertyBag)this.m_Formulas.clone(bDeep);
            }
         } else {
            rFormulas.m_Formulas = this.m_Formulas;
         }

      }
   }

   public int count() {
      return this.m_Formulas != null ? this.m_Formulas.size() : 0;
   }

   public Object createMember(String nameElement, Attributes attributes, XMLSerializationContext xmlContext, Map objState, boolean[] bLoaded) {
      // Every child element gets an object from the class factory, but only a Value element
      // becomes the pending formula; the cast throws ClassCastException if that object is not an
      // IConditionFormula.
      Object newObject = ClassFactory.createObject(attributes, xmlContext, bLoaded);
      if (nameElement.equals("Value")) {
         this.m_CurrentFormula = (IConditionFormula)newObject;
      }

      return newObject;
   }

   public void endElement(String nameElement, Map objState) {
      if (nameElement.equals("Formula")) {
         // A Formula element missing its ID or its Value adds nothing, and both fields are reset
         // regardless, so a partial entry cannot leak into the next one. Storing straight into the
         // bag skips put, so the key is not stamped onto the formula as its type here.
         if (this.m_ID != null && this.m_CurrentFormula != null) {
            if (this.m_Formulas == null) {
               this.m_Formulas = new PropertyBag();
            }

            this.m_Formulas.put(this.m_ID, this.m_CurrentFormula);
         }

         this.m_ID = null;
         this.m_CurrentFormula = null;
      }

   }

   /**
    * Returns null for a missing key or for a stored value that is not an IConditionFormula.
    */
   public IConditionFormula get(Object index) {
      Object theFormula = this.m_Formulas.get(index);
      return theFormula instanceof IConditionFormula ? (IConditionFormula)theFormula : null;
   }

   public boolean hasContent(Object oFormulas) {
      if (oFormulas == null) {
         return false;
      } else if (!(oFormulas instanceof ConditionFormulas)) {
         return false;
      } else {
         ConditionFormulas aFormulas = (ConditionFormulas)oFormulas;
         if (!CloneUtil.hasContent(this.m_Formulas, aFormulas.m_Formulas)) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * A null index is ignored, and a null formula removes the entry. When the key is a
    * ConditionFormulaType it is also written onto the formula, so the passed object changes:
    * storing a formula under key K and reading it back gives a formula whose type is K.
    */
   public void put(Object index, IConditionFormula theFormula) {
      if (index != null) {
         if (theFormula != null) {
            if (index instanceof ConditionFormulaType) {
               theFormula.setConditionFormulaType((ConditionFormulaType)index);
            }

            this.m_Formulas.put(index, theFormula);
         } else {
            this.m_Formulas.remove(index);
         }

      }
   }

   public void readElement(String nameEle, String strVal, Attributes attrs, Map objState) {
   }

   void remove(Object index) {
      if (this.m_Formulas != null) {
         this.m_Formulas.remove(index);
      }

   }

   public void save(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      String baseName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties prop = XMLSerializationHelper.getHeaderAttributes(baseName);
      xmlWriter.writeStartElement("PriteRio." + "ConditionFormulas", prop);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement("PriteRio." + "ConditionFormulas");
   }

   public void save(XMLWriter xmlWriter, String tag, XMLSerializationContext xmlContext) throws IOException {
      xmlWriter.writeStartObjectElement(tag, "1", this, xmlContext);
      this.saveContents(xmlWriter, xmlContext);
      xmlWriter.writeEndElement(tag);
   }

   public void saveContents(XMLWriter xmlWriter, XMLSerializationContext xmlContext) throws IOException {
      // Entries are written in the bag's key order, with the key's toString text as the ID. Values
      // that are not IConditionFormula are skipped, and each written value must also implement
      // IXMLSerializable for the cast below.
      Iterator e = this.m_Formulas.keySet().iterator();

      while(e.hasNext()) {
         Object sKey = e.next();
         Object obj = this.m_Formulas.get(sKey);
         if (obj instanceof IConditionFormula) {
            IConditionFormula theConditionFormula = (IConditionFormula)obj;
            xmlWriter.writeStartElement("Formula", null);
            xmlWriter.writeTextElement("ID", sKey.toString(), null);
            ((IXMLSerializable)theConditionFormula).save(xmlWriter, "Value", xmlContext);
            xmlWriter.writeEndElement("Formula");
         }
      }

   }

   public void startElement(String nameElement, Map objState, Attributes attributes) {
   }
}
