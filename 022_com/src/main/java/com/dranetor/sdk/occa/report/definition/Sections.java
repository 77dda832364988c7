/*
 * Holds an ordered list of report sections and reads and writes them as XML. While reading,
 * createMember builds each child object through ClassFactory and appends the ones found under a
 * "Section" element. While writing, both save methods open an element, let saveContents write
 * every section in list order under the "Section" tag, and then close it. Because the tag written
 * matches the one createMember checks, saved sections are picked up again on reading.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  SECTIONS
 *
 * <PriteRio.Sections>
 * <Section>
 * Section 1-n
 * </Section>
 * </PriteRio.Sections>
 *
 */
public class Sections extends ReportSDKVector implements IClone, IXMLSerializable
{
   public Sections()
   {
   }

   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
    */
   public Object createMember(String name,
                              Attributes attr,
                              XMLSerializationContext context,
                              Map idMap,
                              boolean[] resolutionRequired)
   {
      // An object is built from the attributes whatever the child's name, but only "Section"
      // children are stored, and the built object is returned to the caller in every case.
      Object member = ClassFactory.createObject(attr,context,resolutionRequired);

      if(name.equals("Section"))
      {
         // A null result from ClassFactory is returned without being added, so reading adds no
         // null entries to the list.
         if(null!=member)
         {
            add(member);
         }
      }
      return member;
   }

   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(String, Map)
    */
   public void endElement(String localName, Map idMap)
   {
   }
   
   /*
    * Returns the section at the given position.
    */
   public ISection getSection(int pos)
   {
      // The cast throws ClassCastException if the stored element is not an ISection, and a pos
      // outside the list fails in get.
      return (ISection)get(pos);
   }
 
   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(String, String, Attributes, Map)
    */
   public void readElement(String localName,
                           String charData,
                           Attributes attr,
                           Map idMap)
   {
    
   }
   
   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#save(XMLWriter, XMLSerializationContext)
    */
   public void save(XMLWriter xmlOut, XMLSerializationContext context) throws IOException
   {
      // Writes the root element, with header attributes taken from this class's XML name, for the
      // case where the list is saved on its own.
      xmlOut.writeStartElement("PriteRio.Sections",
                               XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlOut, context);
      xmlOut.writeEndElement("PriteRio.Sections");
   }

   /*
    * Saves the sections as an element with the given tag.
    */
   public void save(XMLWriter xmlOut, String tag, XMLSerializationContext context) throws IOException
   {
      // This form is used when the list is nested inside another object under a tag that the
      // caller chooses.
      xmlOut.writeStartObjectElement(tag,"2", this, context);
      saveContents(xmlOut, context);
      xmlOut.writeEndElement(tag);
   }

   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
    */
   public void saveContents(XMLWriter xmlOut, XMLSerializationContext context) throws IOException
   {
      int numSections = size();
      for(int ii=0;ii<numSections;ii++)
      {
         // Each section must implement IXMLSerializable as well as ISection or the cast throws
         // ClassCastException; the "Section" tag matches the name that createMember accepts.
         ISection section = getSection(ii);
         ((IXMLSerializable)section).save(xmlOut, "Section", context);
      }
   }

   /*
    * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(String, Map, Attributes)
    */
   public void startElement(String localName,
                            Map idMap,
                            Attributes attr)
   {
   }
}
