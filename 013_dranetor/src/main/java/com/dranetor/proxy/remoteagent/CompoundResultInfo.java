/*
 * Collects the results of several requests as repeated Result elements, along with the index of
 * the request that failed, on top of the ResultInfo fields. Parsing fills the list, the previous
 * result and the result object through createMember, and the failed index through readElement.
 * Saving writes the base fields, the index and each result. getErrorMsg either follows the chain
 * to the previous result or searches the contained results for a message.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

public class CompoundResultInfo extends ResultInfo
{
   public CompoundResultInfo()
   {
   }

   public void add(ResultInfo result)
   {
      getResults().add(result);
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = null;
      localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("ResultObject") )
      {
         if ( localobj != null )
         {
            setResultObj((IXMLSerializable)localobj);
         }
      }
      else if ( name.equals("PrevResultInfo") )
      {
         if ( localobj != null )
         {
            setPreviousResultInfo((ResultInfo)localobj);
         }
      }
      else if ( name.equals("Result") )
      {
         if ( localobj != null )
         {
            // Entries are added without a type check, yet getErrorMsg, getResultInfoByIndex and
            // saveContents cast each one to ResultInfo.
            getResults().add(localobj);
         }
      }
      return localobj;
   }

   public String getErrorMsg(boolean inChain)
   {
      // With inChain true and a previous result present, the answer comes entirely from that
      // previous result, and the contained results are not consulted.
      if ( ( inChain == true ) && ( getPreviousResultInfo() != null ) )
      {
         return getPreviousResultInfo().getErrorMsg(inChain);
      }
      else if ( ( this.results != null ) && ( this.results.size() > 0 ) && ( failedRequestIndex != -1 ) )
      {
         // return the first non-empty message of the contained results
         for ( int i = 0; i < this.results.size(); i++ )
         {
            // Results are searched only when a failed index was set. For example, with
            // failedRequestIndex 1 and messages "" and "bad", the first is skipped as empty and
            // "bad" is returned. With the index at -1, the answer is "" whatever the results hold.
            String msg = ((ResultInfo)results.get(i)).getErrorMsg(inChain);
            if ( ( null != msg ) && ( msg.length() > 0 ) )
            {
               return msg;
            }
         }
      }
      // The empty string, not null, is returned when no message is found.
      return "";
   }

   public int getFailedRequestIndex()
   {
      return this.failedRequestIndex;

   }

   public ResultInfo getResultInfoByIndex(int i)
   {
      if ( this.results != null )
      {
         return (ResultInfo)this.results.get(i);
      }
      throw new IndexOutOfBoundsException();
   }

   private ArrayList getResults()
   {
      if ( this.results == null )
      {
         this.results = new ArrayList();
      }
      return this.results;
   }

   public void readElement(String name, String value, Attributes attrs, Map map)
   {
      super.readElement(name, value, attrs, map);

      if ( name.equals("FailedRequestIndex") )
      {
         failedRequestIndex = XMLConverter.getInt(value);
         // The parsed index is also handed to setLineNumber.
         setLineNumber(failedRequestIndex);
      }
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.CompoundResultInfo", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.CompoundResultInfo");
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
      // The index is written even at its default of -1, which getErrorMsg treats as no failure.
      writer.writeIntElement("FailedRequestIndex", failedRequestIndex, null);

      if ( this.results != null )
      {
         int i = 0;

         for ( int count = this.results.size(); i < count; i++ )
         {
            writer.writeObjectElement((ResultInfo)this.results.get(i), "Result", xmlContext);
         }
         return;
      }
   }

   public void setFailedRequestIndex(int afailedRequestIndex)
   {
      this.failedRequestIndex = afailedRequestIndex;
   }

   private ArrayList results = null;
   /**
    * Stays -1 until set or parsed, and getErrorMsg skips the results search while it is -1.
    */
   private int failedRequestIndex = -1;
}
