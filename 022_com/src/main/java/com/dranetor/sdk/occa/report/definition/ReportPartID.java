/*
 * Holds two strings, a name and a data context, that identify a report part, and supports copying,
 * comparison and XML reading and writing of them. Both fields start as empty strings. readElement
 * fills them from the Name and DataContext text elements, and saveContents writes them back in
 * that order inside the element opened by either save overload. The class has no child objects, so
 * createMember returns null and a copy needs no deep step.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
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

public class ReportPartID implements IReportPartID, IClone, IXMLSerializable
{
   
   /**
    * Chosen for arguments typed as the interface; a null argument fails with a
    * NullPointerException at the copyTo call rather than with the SDK exception thrown by the
    * class-typed overload below.
    */
   public ReportPartID(IReportPartID reportPartID) 
   {
      reportPartID.copyTo(this, true);
   }
   
   public ReportPartID()
   {
        m_Name = new String();
        m_DataContext = new String();
   }

   /**
    * Java picks this overload when the argument's static type is ReportPartID, because it is more
    * specific than the interface one; it reads both values through the getters.
    */
   public ReportPartID(ReportPartID reportPartID) 
   {
      if ( reportPartID != null) 
      {
         m_Name = reportPartID.getName();
         m_DataContext = reportPartID.getDataContext();
      } 
      else 
      {
          throw new ReportSDKNullPointerException("CRSDK00001410");
      }
   }

   public Object clone(boolean deepClone) 
   {
      IReportPartID reportPartID = new ReportPartID();
      this.copyTo(reportPartID, deepClone);
      return reportPartID;
   }
   
   /**
    * deepCopy is ignored because both fields are immutable strings, so sharing them has the same
    * effect as duplicating them.
    */
   public void copyTo(Object destObject, boolean deepCopy) 
   {
      if (destObject == null) {
          throw new ReportSDKNullPointerException("CRSDK00001411");
      }
      if (!(destObject instanceof IReportPartID)) {
          throw new ReportSDKClassCastException("CRSDK00002285");
      }

      IReportPartID destReportPartID = (IReportPartID)destObject;
      destReportPartID.setName(m_Name);
      destReportPartID.setDataContext(m_DataContext);
   }

   public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean []bLoaded )
   {
      return null;   
   }

   public void endElement( String eleName, Map objState )
   {
   
   }

   public final String getDataContext()
   {
       return m_DataContext;
   }

   public final String getName()
   {
       return m_Name;
   }

   public boolean hasContent(Object srcReportPartID)
   {
      if (srcReportPartID == null)
         return false;
      if (!(srcReportPartID instanceof IReportPartID))
         return false;
      IReportPartID reportPartID = (IReportPartID)srcReportPartID;

      // Compares the name first, then the data context; for example, a name of A with contexts x
      // and y returns false at the second check.
      if (!CloneUtil.equalStrings(m_Name, reportPartID.getName()))
      {
         return false;
      }
      if (!CloneUtil.equalStrings(m_DataContext, reportPartID.getDataContext()))
      {
         return false;
      }
      return true;
   }

   /**
    * Element names not listed here are ignored, and the current values stay in place.
    */
   public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
   {
      if (eleName.equals("Name"))
      {
           m_Name = sVal;
      } 
      else if (eleName.equals("DataContext"))
      {
           m_DataContext = sVal;
      }
       
   }
   
   public void save(XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
   {
       String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
       Properties attrs =  XMLSerializationHelper.getHeaderAttributes(sTypeName);
       writer.writeStartElement("PriteRio.ReportPartID", attrs);
       saveContents(writer, ctxt);
       writer.writeEndElement("PriteRio.ReportPartID");
   }
   

   public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
      throws IOException
   {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
       saveContents(writer, ctxt);
       writer.writeEndElement(sTag);
   }

   public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
      throws IOException
   {
       writer.writeTextElement("Name", m_Name, null);
       writer.writeTextElement("DataContext", m_DataContext, null);
   }

   public void setDataContext(String dataContext)
   {
       m_DataContext = dataContext;
   }

   public void setName(String name)
   {
       m_Name = name;
   }

   public void startElement( String eleName, Map objState, Attributes attrs )
   {
   
   }
   
   private String m_Name = new String();

   private String m_DataContext = new String();
}
