/*
 * Holds the definition of a report query (its tables, joins, data definition, SQL text, attribute
 * bag, saved result set string and options) and moves it between memory and XML. Copying goes
 * through copyTo, which either shares or clones each object member, and both clone and the copy
 * constructor build on it. Saving writes a wrapping element and then the children in saveContents
 * order. On load, createMember stores the objects built for the five object-valued tags and
 * readElement stores the text of the SQL and SavedResultSet tags. hasContent compares two
 * definitions member by member and stops at the first difference.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class QueryDefinition implements IQueryDefinition
{
   /**
    * All members start null; only Tables and TableJoins are filled in lazily by their getters, so
    * code that reads the fields directly (copyTo, saveContents) can still see null for them.
    */
   private Tables m_Tables = null;
   private TableJoins m_TableJoins = null;
   private IDataDefinition m_DataDefinition = null;
   private String m_SQL = null;
   private PropertyBag m_Attributes = null;
   private String m_SavedResultSet = null;
   private IQueryDefinitionOptions m_QueryDefinitionOptions = null;

   /**
    * Child tag names shared by saveContents on write and by createMember and readElement on read;
    * changing one changes the XML format, and documents written with the old name would no longer
    * load into that member.
    */
   private static final String tagTables = "Tables";
   private static final String tagTableJoins = "TableJoins";
   private static final String tagDataDefinition = "DataDefinition";
   private static final String tagSQL = "SQL";
   private static final String tagAttributes = "Attributes";
   private static final String tagSavedResultSet = "SavedResultSet";
   private static final String tagQueryDefinitionOptions = "Options";

   /**
    * Root element name used only by the two-argument save; the three-argument save writes the
    * caller's tag instead.
    */
   private static final String tagQueryDefinition = "PriteRio.QueryDefinition";

   public QueryDefinition()
   {
   }

   public QueryDefinition(IQueryDefinition src)
   {
      // Asks the source to copy itself into this new object with deepCopy true, so for a
      // QueryDefinition source every non-null object member is cloned rather than shared.
      src.copyTo(this, true);
   }

   public PropertyBag getAttributes()
   {
      return m_Attributes;
   }

   public void setAttributes(PropertyBag attributes)
   {
      m_Attributes = attributes;
   }

   public IDataDefinition getDataDefinition()
   {
      return m_DataDefinition;
   }

   public void setDataDefinition(IDataDefinition dataDefinition)
   {
      m_DataDefinition = dataDefinition;
   }

   public IQueryDefinitionOptions getQueryDefinitionOptions()
   {
      return m_QueryDefinitionOptions;
   }

   public void setQueryDefinitionOptions(IQueryDefinitionOptions queryDefinitionOptions)
   {
      m_QueryDefinitionOptions = queryDefinitionOptions;
   }

   public String getSavedResultSet()
   {
      return m_SavedResultSet;
   }

   public void setSavedResultSet(String savedResultSet)
   {
      m_SavedResultSet = savedResultSet;
   }

   /**
    * @return The SQL statement defining the query.
    */
   public String getSQL()
   {
      return m_SQL;
   }

   /**
    * @param The SQL statement defining the query.
    */
   public void setSQL(String sql)
   {
      m_SQL = sql;
   }

   public TableJoins getTableJoins()
   {
      // Creates an empty collection on first access, so this getter never returns null, even after
      // setTableJoins(null); the field itself stays null until this runs.
      if(m_TableJoins == null)
      {
         m_TableJoins = new TableJoins();
      }
      return m_TableJoins;
   }

   public void setTableJoins(TableJoins tableJoins)
   {
      m_TableJoins = tableJoins;
   }

   public Tables getTables()
   {
      // Same lazy creation as getTableJoins: the getter never returns null, though the field can
      // be null.
      if(m_Tables == null)
      {
         m_Tables = new Tables();
      }
      return m_Tables;
   }

   public void setTables(Tables tables)
   {
      m_Tables = tables;
   }

   /*
    * This is an implementation of com.dranetor.sdk.occa.report.lib.IClone.clone
    */
   public Object clone (boolean deepClone)
   {
      // Builds an empty definition and fills it through copyTo, so deepClone decides, member by
      // member, whether object members are cloned or shared.
      IQueryDefinition queryDef = new QueryDefinition();
      copyTo(queryDef, deepClone);
      return queryDef;
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.lib.IClone.copyTo
    */
   public void copyTo (Object destObject, boolean deepCopy)
   {
      // Null and non-IQueryDefinition destinations are rejected before any member is written, so a
      // failed call leaves the destination unchanged.
      if(destObject == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001358");
      }
      if(!(destObject instanceof IQueryDefinition))
      {
         throw new ReportSDKClassCastException("CRSDK00001966");
      }
      IQueryDefinition destQueryDefinition=null;
      destQueryDefinition=(IQueryDefinition) destObject;
      // The two strings are always assigned directly; since Java strings are immutable, sharing
      // them is the same as copying them.
      destQueryDefinition.setSQL(this.m_SQL);
      destQueryDefinition.setSavedResultSet(this.m_SavedResultSet);

      // Every object member follows the same rule: it is cloned only when it is non-null and
      // deepCopy is true; otherwise the same reference, or null, is set on the destination. For
      // example, deepCopy false with non-null Tables leaves both definitions pointing at one
      // Tables instance.
      if(this.m_Attributes != null && deepCopy)
      {
         destQueryDefinition.setAttributes((PropertyBag)m_Attributes.clone(deepCopy));
      }
      else
      {
         destQueryDefinition.setAttributes(m_Attributes);
      }

      if(this.m_DataDefinition != null && deepCopy)
      {
         destQueryDefinition.setDataDefinition((IDataDefinition)m_DataDefinition.clone(deepCopy));
      }
      else
      {
         destQueryDefinition.setDataDefinition(m_DataDefinition);
      }

      if(this.m_QueryDefinitionOptions != null && deepCopy)
      {
         destQueryDefinition.setQueryDefinitionOptions((IQueryDefinitionOptions)m_QueryDefinitionOptions.clone(deepCopy));
      }
      else
      {
         destQueryDefinition.setQueryDefinitionOptions(m_QueryDefinitionOptions);
      }

      // Reads the field rather than calling getTables(), so a null Tables stays null in the copy
      // instead of being created here.
      if(this.m_Tables != null && deepCopy)
      {
         destQueryDefinition.setTables((Tables)m_Tables.clone(deepCopy));
      }
      else
      {
         destQueryDefinition.setTables(m_Tables);
      }

      if(this.m_TableJoins != null && deepCopy)
      {
         destQueryDefinition.setTableJoins((TableJoins)m_TableJoins.clone(deepCopy));
      }
      else
      {
         destQueryDefinition.setTableJoins(m_TableJoins);
      }
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.createMember
    */
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
   {
      // The object is created from the element attributes before the name is checked, so an
      // element with an unknown tag is still created and returned but not stored in any member.
      Object newObj= ClassFactory.createObject(attrs, ctxt, bLoaded);
      if (eleName.equals (tagAttributes))
      {
         // Each of these casts throws ClassCastException if the created object does not match the
         // member's type.
         m_Attributes = (PropertyBag) newObj;
      }
      else if (eleName.equals (tagDataDefinition))
      {
         m_DataDefinition = (IDataDefinition) newObj;
      }
      else if (eleName.equals (tagTables))
      {
         m_Tables = (Tables) newObj;
      }
      else if (eleName.equals (tagTableJoins))
      {
         m_TableJoins = (TableJoins) newObj;
      }
      else if (eleName.equals (tagQueryDefinitionOptions))
      {
         m_QueryDefinitionOptions = (IQueryDefinitionOptions) newObj;
      }
      return newObj;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.startElement
    */
   public void startElement (String eleName, Map objState, Attributes attrs)
   {
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.endElement
    */
   public void endElement (String eleName, Map objState)
   {
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.hasContent
    */
   public boolean hasContent(Object srcQueryDefinition)
   {
      // Returns false for null or for objects that are not IQueryDefinition; otherwise it checks
      // each member in turn and returns false at the first one that differs.
      if(srcQueryDefinition == null)
      {
         return false;
      }
      if(!(srcQueryDefinition instanceof IQueryDefinition))
      {
         return false;
      }
      IQueryDefinition queryDef = (IQueryDefinition)srcQueryDefinition;

      // Strings are compared with CloneUtil.equalStringsIgnoreCase and object members with
      // CloneUtil.hasContent.
      if(!CloneUtil.equalStringsIgnoreCase(m_SQL, queryDef.getSQL()))
      {
         return false;
      }

      if(!CloneUtil.equalStringsIgnoreCase(m_SavedResultSet, queryDef.getSavedResultSet()))
      {
         return false;
      }

      if(!CloneUtil.hasContent(getAttributes(), queryDef.getAttributes()))
      {
         return false;
      }

      if(!CloneUtil.hasContent(getDataDefinition(), queryDef.getDataDefinition()))
      {
         return false;
      }

      if(!CloneUtil.hasContent(getQueryDefinitionOptions(), queryDef.getQueryDefinitionOptions()))
      {
         return false;
      }

      // getTableJoins and getTables create empty collections on this object when the fields are
      // null, so calling hasContent can change this object's state.
      if(!CloneUtil.hasContent(getTableJoins(), queryDef.getTableJoins()))
      {
         return false;
      }

      if(!CloneUtil.hasContent(getTables(), queryDef.getTables()))
      {
         return false;
      }

      return true;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.readElement
    */
   public void readElement (String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Only the two text members are read here; the object members arrive through createMember,
      // and any other tag is ignored.
      if (eleName.equals(tagSQL))
      {
         m_SQL = sVal;
      }
      else if (eleName.equals(tagSavedResultSet))
      {
         m_SavedResultSet = sVal;
      }
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // The header attributes come from the XML form of the runtime class name, so a subclass is
      // written under its own type name while keeping the same root tag.
      String sTypeName= XMLConverter.getXMLFromClassName (getClass().getName());
      java.util.Properties attrs= XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement (tagQueryDefinition, attrs);

      saveContents(writer, ctxt);

      writer.writeEndElement (tagQueryDefinition);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // Opens the element under the caller's tag through writeStartObjectElement; as in the other
      // save, all children come from saveContents and the element is closed afterwards.
      writer.writeStartObjectElement(sTag, "2", this, ctxt);

      saveContents(writer, ctxt);

      writer.writeEndElement(sTag);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.saveContents
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // Children are written in a fixed order, Tables first and Options last. Fields are used
      // directly, so a Tables or TableJoins never fetched through its getter is passed as null.
      writer.writeObjectElement(m_Tables, tagTables, ctxt);
      writer.writeObjectElement(m_TableJoins, tagTableJoins, ctxt);
      // The data definition and options are held by their interfaces, so their implementations
      // must also implement IXMLSerializable or these casts throw ClassCastException; a null
      // member casts without error.
      writer.writeObjectElement((IXMLSerializable)m_DataDefinition, tagDataDefinition, ctxt);
      writer.writeTextElement(tagSQL, m_SQL, null);
      writer.writeObjectElement(m_Attributes, tagAttributes, ctxt);
      writer.writeTextElement(tagSavedResultSet, m_SavedResultSet, null);
      writer.writeObjectElement((IXMLSerializable)m_QueryDefinitionOptions, tagQueryDefinitionOptions, ctxt);
   }

}
