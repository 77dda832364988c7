/*
 * Carries a formula text and its syntax over XML after the BaseRequest fields, using only simple
 * text elements and no child objects. readElement fills the fields from the Formula and Syntax
 * elements, and saveContents writes them back under the same names.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class CheckFormulaRequest extends BaseRequest
{
   private String formula = null;
   private FormulaSyntax syntax = null;

   public CheckFormulaRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      // No child elements are created as objects, so both values must arrive through readElement.
      return null;
   }

   public void endElement(String name, Map map)
   {
   }

   public String getFormula()
   {
      if ( this.formula == null )
      {
         this.formula = "";
      }
      return this.formula;
   }

   public FormulaSyntax getSyntax()
   {
      if ( this.syntax == null )
      {
         // Reading the syntax before any is set fixes it at crystal, and that stored default is
         // what a later save writes.
         this.syntax = FormulaSyntax.crystal;
      }
      return this.syntax;
   }

   public void readElement(String name, String value, Attributes attrs, Map map)
   {
      super.readElement(name, value, attrs, map);
      if ( name.equals("Formula") )
      {
         this.formula = value;
      }
      else if ( name.equals("Syntax") )
      {
         // The saved text comes from toString, so reading it back depends on from_string accepting
         // that same text.
         this.syntax = FormulaSyntax.from_string(value);
      }
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.CheckFormulaRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.CheckFormulaRequest");
   }

   public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
   {
      String classID = "2";
      writer.writeStartObjectElement(propertyName, classID, this, xmlContext);
      saveContents(writer, xmlContext);
      writer.writeEndElement(propertyName);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      super.saveContents(writer, xmlContext);
      writer.writeTextElement("Formula", this.formula, null);
      String f = null;
      // A null syntax is written as a null text value rather than the crystal default, unless
      // getSyntax was called earlier and stored that default.
      if ( this.syntax != null )
      {
         f = this.syntax.toString();
      }
      writer.writeTextElement("Syntax", f, null);
   }

   public void setFormula(String aformula)
   {
      this.formula = aformula;
   }

   public void setSyntax(FormulaSyntax asyntax)
   {
      this.syntax = asyntax;
   }

   public void startElement(String name, Map map, Attributes attrs)
   {
   }
}
