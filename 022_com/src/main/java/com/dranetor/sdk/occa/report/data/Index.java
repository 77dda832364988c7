/*
 * Holds one index definition, made of a name, a Fields collection and primary-key and unique-value
 * flags, and supports copying, content comparison and XML round-tripping. Loading fills it through
 * readElement for the Name, IsPrimaryKey and HasUniqueValues elements and through createMember for
 * child objects, of which only Fields is kept. save and saveContents write the same four values
 * back. copyTo either shares or deep-copies the Fields collection depending on its flag, and both
 * the copy constructor and clone go through it.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class Index implements IIndex, IXMLSerializable
{
  private String m_name;
  private Fields m_fields;
  private boolean m_isPrimaryKey;
  private boolean m_hasUniqueValues;
  private static final String NAME_TAG = "Name";
  private static final String FIELDS_TAG = "Fields";
  private static final String IS_PRIMARY_KEY_TAG = "IsPrimaryKey";
  private static final String HAS_UNIQUE_VALUES_TAG = "HasUniqueValues";

  /**
   * Leaves the name and fields null and both flags false; getFields creates the collection on
   * first use.
   */
  public Index()
  {
  }

  /**
   * Deep copy from the source; when the source is an Index, its copyTo copies the name and flags
   * and takes the deep-copy branch for Fields.
   */
  public Index(IIndex srcIndex)
  {
    srcIndex.copyTo(this, true);
  }

  public Fields getFields()
  {
    // Lazily creates an empty Fields so this getter never returns null; copyTo, hasContent and
    // saveContents read the field directly and can still see null.
    if (this.m_fields == null) {
      this.m_fields = new Fields();
    }
    return this.m_fields;
  }

  public boolean getHasUniqueValues()
  {
    return this.m_hasUniqueValues;
  }

  public boolean getIsPrimaryKey()
  {
    return this.m_isPrimaryKey;
  }

  public String getName()
  {
    return this.m_name;
  }

  public void setFields(Fields fields)
  {
    this.m_fields = fields;
  }

  public void setHasUniqueValues(boolean hasUniqueValues)
  {
    this.m_hasUniqueValues = hasUniqueValues;
  }

  public void setIsPrimaryKey(boolean isPrimaryKey)
  {
    this.m_isPrimaryKey = isPrimaryKey;
  }

  public void setName(String name)
  {
    this.m_name = name;
  }

  public Object clone(boolean deepClone)
  {
    Index newIndex = new Index();
    copyTo(newIndex, deepClone);
    return newIndex;
  }

  public void copyTo(Object destObject, boolean deepCopy)
  {
    // The destination must be an Index; any other object throws ClassCastException here.
    Index destIndex = (Index)destObject;
    destIndex.m_hasUniqueValues = this.m_hasUniqueValues;
    destIndex.m_isPrimaryKey = this.m_isPrimaryKey;
    destIndex.m_name = this.m_name;

    // A null source collection or a shallow copy leaves both indexes sharing the same Fields
    // instance, or both null, so edits through one show in the other. Otherwise the fields are
    // copied into the destination's existing collection with an AncestorLink to destIndex when
    // CloneUtil.canCopyTo allows it, and replaced by a deep clone when it does not.
    if ((this.m_fields == null) || (!(deepCopy))) {
      destIndex.m_fields = this.m_fields;
    }
    else if (CloneUtil.canCopyTo(this.m_fields, destIndex.m_fields))
      this.m_fields.copyTo(destIndex.m_fields, deepCopy, new AncestorLink(destIndex));
    else
      destIndex.m_fields = ((Fields)this.m_fields.clone(true));
  }

  /**
   * Compares by value rather than identity: the name and the Fields contents through CloneUtil,
   * then both flags; any non-Index, null included, gives false.
   */
  public boolean hasContent(Object obj)
  {
    if (!(obj instanceof Index)) return false;
    Index index = (Index)obj;
    if (!(CloneUtil.equalStrings(this.m_name, index.m_name))) return false;
    if (!(CloneUtil.equalContent(this.m_fields, index.m_fields))) return false;
    if (this.m_isPrimaryKey != index.m_isPrimaryKey) return false;
    if (this.m_hasUniqueValues != index.m_hasUniqueValues) return false;
    return true;
  }

  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    // Every child element yields a new object from ClassFactory, but only one under the Fields tag
    // replaces m_fields; the others are returned without being stored here.
    Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
    if (eleName.equals("Fields")) this.m_fields = ((Fields)newObject);
    return newObject;
  }

  public void endElement(String eleName, Map objState)
  {
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    // Element names other than these three fall through and change nothing.
    if (eleName.equals("HasUniqueValues"))
      this.m_hasUniqueValues = XMLConverter.getBooleanValue(sVal);
    else if (eleName.equals("IsPrimaryKey"))
      this.m_isPrimaryKey = XMLConverter.getBooleanValue(sVal);
    else if (eleName.equals("Name"))
      this.m_name = sVal;
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    // Root form: the element name comes from the runtime class, so a subclass saves under its own
    // name.
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTypeName);
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
    throws IOException
  {
    // Embedded form: writes under the caller's tag instead of the class-derived name, with the
    // same saveContents body.
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    // A null m_fields is passed as is; getFields is not used, so saving does not create an empty
    // collection.
    writer.writeObjectElement(this.m_fields, "Fields", ctxt);
    writer.writeBooleanElement("HasUniqueValues", this.m_hasUniqueValues, null);
    writer.writeBooleanElement("IsPrimaryKey", this.m_isPrimaryKey, null);
    writer.writeTextElement("Name", this.m_name, null);
  }
}
