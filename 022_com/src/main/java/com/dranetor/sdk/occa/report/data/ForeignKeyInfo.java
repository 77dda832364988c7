/*
 * Models one link between two tables and moves it through XML and cloning. On load, createMember
 * builds each nested table or field list through ClassFactory and stores it by element name, and
 * readElement parses the two operators from text. saveContents writes the same six element names,
 * so the readers and the writer must stay in step for a saved object to load back. Both save
 * overloads wrap saveContents: one writes a fixed element name with header attributes for the
 * class, the other writes a tag the caller passes. clone fills a default instance through copyTo.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Holds a table relationship: the primary- and foreign-key tables, their key fields, and the join
 * and link operators.
 */
public class ForeignKeyInfo implements IXMLSerializable, IForeignKeyInfo, IClone
{
  /**
   * ClassFactory picks the concrete type from the attributes; if it yields null, nothing is stored
   * and null is returned. An element name outside the four keys still has its object created and
   * returned but not kept, and an object of the wrong type for its key throws ClassCastException
   * at the cast.
   */
  public Object createMember(String sElement, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bLoaded)
  {
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
    if (newObj == null)
      return null;
    if (sElement.equals("PrimaryKeyTable"))
      primaryKeyTable = (ITable) newObj;
    else if (sElement.equals("ForeignKeyTable"))
      foreignKeyTable = (ITable) newObj;
    else if (sElement.equals("PrimaryKeyFields"))
      primaryKeyFields = (Fields) newObj;
    else if (sElement.equals("ForeignKeyFields"))
      foreignKeyFields = (Fields) newObj;
    return newObj;
  }

  public void endElement(String sElement, Map<Object, Object> objState)
  {
  }

  /**
   * Only the two operators arrive as text; any other element is ignored, so a field with no
   * element keeps its current value, innerJoin and equalLink on a new object.
   */
  public void readElement(String sElement, String sValue, Attributes attrs, Map<Object, Object> objState)
  {
    if (sElement.equals("JoinOperator"))
      joinOperator = TableJoinOperator.from_string(sValue);
    else if (sElement.equals("LinkOperator"))
      linkOperator = FieldLinkOperator.from_string(sValue);
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    writer.writeStartElement("PriteRio.ForeignKeyInfo", XMLSerializationHelper.getHeaderAttributes(sTypeName));
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.ForeignKeyInfo");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  /**
   * Tables and field lists are written before the operators. The tables are cast to
   * IXMLSerializable, so a non-null table set through a setter that does not implement it throws
   * ClassCastException here.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeObjectElement((IXMLSerializable) primaryKeyTable, "PrimaryKeyTable", ctxt);
    writer.writeObjectElement((IXMLSerializable) foreignKeyTable, "ForeignKeyTable", ctxt);
    writer.writeObjectElement(primaryKeyFields, "PrimaryKeyFields", ctxt);
    writer.writeObjectElement(foreignKeyFields, "ForeignKeyFields", ctxt);
    writer.writeEnumElement("JoinOperator", joinOperator, null);
    writer.writeEnumElement("LinkOperator", linkOperator, null);
  }

  public void startElement(String sElement, Map<Object, Object> objState, Attributes attrs)
  {
  }

  private ITable primaryKeyTable = null;

  private ITable foreignKeyTable = null;

  private Fields primaryKeyFields = null;

  private Fields foreignKeyFields = null;

  /**
   * These defaults survive when a loaded document has no JoinOperator or LinkOperator element.
   */
  private TableJoinOperator joinOperator = TableJoinOperator.innerJoin;

  private FieldLinkOperator linkOperator = FieldLinkOperator.equalLink;

  public ForeignKeyInfo() {}

  public Fields getForeignKeyFields()
  {
    return foreignKeyFields;
  }

  public ITable getForeignKeyTable()
  {
    return foreignKeyTable;
  }

  public TableJoinOperator getJoinOperator()
  {
    return joinOperator;
  }

  public FieldLinkOperator getLinkOperator()
  {
    return linkOperator;
  }

  public Fields getPrimaryKeyFields()
  {
    return primaryKeyFields;
  }

  public ITable getPrimaryKeyTable()
  {
    return primaryKeyTable;
  }

  public Object clone(boolean deepClone)
  {
    // copyTo sets all six values on the fresh instance, so none of its defaults remain in the
    // result.
    IForeignKeyInfo newForeignKeyInfo = new ForeignKeyInfo();
    copyTo(newForeignKeyInfo, deepClone);
    return newForeignKeyInfo;
  }

  /**
   * A null destination throws ReportSDKNullPointerException, and a destination that is not an
   * IForeignKeyInfo throws ReportSDKClassCastException. A deep copy clones every non-null table
   * and field list and copies null ones as null, and calls value() on both operators, so they
   * must be non-null.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001352");
    }
    if (!(destObject instanceof IForeignKeyInfo))
    {
      throw new ReportSDKClassCastException("CRSDK00001915");
    }
    IForeignKeyInfo realDestObject = (IForeignKeyInfo) destObject;
    if (deepCopy)
    {
      realDestObject.setPrimaryKeyTable(primaryKeyTable == null ? null : (ITable) primaryKeyTable.clone(deepCopy));
      realDestObject.setForeignKeyTable(foreignKeyTable == null ? null : (ITable) foreignKeyTable.clone(deepCopy));
      realDestObject.setPrimaryKeyFields(primaryKeyFields == null ? null : (Fields) primaryKeyFields.clone(deepCopy));
      realDestObject.setForeignKeyFields(foreignKeyFields == null ? null : (Fields) foreignKeyFields.clone(deepCopy));
      realDestObject.setTableJoinOperator(TableJoinOperator.from_int(joinOperator.value()));
      realDestObject.setFieldLinkOperator(FieldLinkOperator.from_int(linkOperator.value()));
    }
    else
    {
      // A shallow copy shares the same table and field-list objects, so a change made through
      // either owner shows in both.
      realDestObject.setPrimaryKeyTable(primaryKeyTable);
      realDestObject.setForeignKeyTable(foreignKeyTable);
      realDestObject.setPrimaryKeyFields(primaryKeyFields);
      realDestObject.setForeignKeyFields(foreignKeyFields);
      realDestObject.setTableJoinOperator(joinOperator);
      realDestObject.setFieldLinkOperator(linkOperator);
    }
  }

  /**
   * Returns false for every argument, including this object itself.
   */
  public boolean hasContent(Object obj)
  {
    return false;
  }

  public void setFieldLinkOperator(FieldLinkOperator linkOperator)
  {
    this.linkOperator = linkOperator;
  }

  public void setForeignKeyFields(Fields foreignKeyFields)
  {
    this.foreignKeyFields = foreignKeyFields;
  }

  public void setForeignKeyTable(ITable foreignKeyTable)
  {
    this.foreignKeyTable = foreignKeyTable;
  }

  public void setPrimaryKeyFields(Fields primaryKeyFields)
  {
    this.primaryKeyFields = primaryKeyFields;
  }

  public void setPrimaryKeyTable(ITable primaryKeyTable)
  {
    this.primaryKeyTable = primaryKeyTable;
  }

  /**
   * Unlike the setters of the formula classes, this setter does not replace a null with a default.
   */
  public void setTableJoinOperator(TableJoinOperator joinOperator)
  {
    this.joinOperator = joinOperator;
  }
}
