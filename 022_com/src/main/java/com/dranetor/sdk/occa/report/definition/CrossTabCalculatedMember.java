/*
 * Defines one calculated member of a crosstab: a description, a row flag, a group level, an
 * insert-after flag, three formula fields and an ordered list of value formulas. saveContents
 * writes these as XML child elements. On load, readElement fills the plain text values and
 * createMember builds each nested formula object. The list of value formulas keeps the order of
 * the "Value" elements as they are read. copyTo and clone give the copy its own formula objects,
 * made with clone(true), and hasContent compares every field, with value formulas matched by
 * position.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public final class CrossTabCalculatedMember
  implements ICrossTabCalculatedMember, IXMLSerializable, IClone
{
  /**
   * These element names match the string literals used in saveContents, createMember and
   * readElement, so a rename must be made in all of those places to keep saved documents loadable.
   */
  private static final String XML_TAG_DESCRIPTION = "Description";
  private static final String XML_TAG_IS_ROW = "IsRow";
  private static final String XML_TAG_GROUP_LEVEL = "GroupLevel";
  private static final String XML_TAG_INSERT_AFTER = "InsertAfter";
  private static final String XML_TAG_INSERT_CONDITION_FORMULA = "InsertCondition";
  private static final String XML_TAG_GROUP_VALUE_FORMULA = "GroupValue";
  private static final String XML_TAG_GROUP_HEADER_FORMULA = "GroupHeader";
  private static final String XML_TAG_VALUE_FORMULA = "Value";
  private String description = "";
  private boolean isRow = true;
  private int groupLevel = 0;
  /**
   * Each formula field starts as an empty FormulaField, so the getters return a usable object on a
   * fresh instance before any setter or load runs.
   */
  private IFormulaField insertConditionFormula = new FormulaField();
  private boolean insertAfter = true;
  private IFormulaField groupValueFormula = new FormulaField();
  private IFormulaField groupHeaderFormula = new FormulaField();
  /**
   * List order is the order of the "Value" elements: saveContents writes them by index and
   * createMember appends them as they are read.
   */
  private List<IFormulaField> valueFormulas = new ArrayList();
  
  public CrossTabCalculatedMember() {}
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setDescription(String description)
  {
    // The assertion only runs when JVM assertions are enabled; without them a null is stored and
    // is later passed to writeTextElement and CloneUtil.equalStrings.
    assert (description != null) : "Crosstab calculated member description cannot be null";
    
    this.description = description;
  }
  
  public boolean isRow()
  {
    return this.isRow;
  }
  
  public void setIsRow(boolean isRow)
  {
    this.isRow = isRow;
  }
  
  public int getGroupLevel()
  {
    return this.groupLevel;
  }
  
  public void setGroupLevel(int groupLevel)
  {
    // Zero is the default and the lowest level the assertion accepts; a negative value is rejected
    // only when assertions are enabled.
    assert (groupLevel >= 0) : "Crosstab calculated member group level cannot be less than 0";
    
    this.groupLevel = groupLevel;
  }
  
  public IFormulaField getInsertConditionFormula()
  {
    return this.insertConditionFormula;
  }
  
  public void setInsertConditionFormula(IFormulaField insertConditionFormula)
  {
    assert (insertConditionFormula != null) : "Crosstab calculated member insert condition formula cannot be null";
    
    this.insertConditionFormula = insertConditionFormula;
  }
  
  public boolean isInsertAfter()
  {
    return this.insertAfter;
  }
  
  public void setInsertAfter(boolean insertAfter)
  {
    this.insertAfter = insertAfter;
  }
  
  public IFormulaField getGroupValueFormula()
  {
    return this.groupValueFormula;
  }
  
  public void setGroupValueFormula(IFormulaField groupValueFormula)
  {
    assert (groupValueFormula != null) : "Crosstab calculated member group value formula cannot be null";
    
    this.groupValueFormula = groupValueFormula;
  }
  
  public IFormulaField getGroupHeaderFormula()
  {
    return this.groupHeaderFormula;
  }
  
  public void setGroupHeaderFormula(IFormulaField groupHeaderFormula)
  {
    assert (groupHeaderFormula != null) : "Crosstab calculated member group header formula cannot be null";
    
    this.groupHeaderFormula = groupHeaderFormula;
  }
  
  public int getNumValueFormulas()
  {
    return this.valueFormulas.size();
  }
  
  /**
   * ArrayList.get throws IndexOutOfBoundsException for an index below 0 or at or past
   * getNumValueFormulas().
   */
  public IFormulaField getNthValueFormula(int index)
  {
    return this.valueFormulas.get(index);
  }
  
  // An index at or past the end appends the formula to the list.
  public void setNthValueFormula(int index, IFormulaField valueFormula)
  {
    assert (valueFormula != null) : "Crosstab calculated member value formulas cannot be null";
    // For example, with two formulas stored, index 1 replaces the second one, while index 5
    // appends at position 2 rather than at 5. A negative index reaches ArrayList.set, which
    // throws.
    if (index < this.valueFormulas.size()) {
      this.valueFormulas.set(index, valueFormula);
    } else {
      this.valueFormulas.add(valueFormula);
    }
  }
  
  public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    // The element name comes from the runtime class name, and XMLSerializationHelper supplies the
    // header attributes written on the opening tag.
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    

    writer.writeStartElement(sTypeName, attrs);
    
    saveContents(writer, ctxt);
    
    writer.writeEndElement(sTypeName);
  }
  
  public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt)
    throws IOException
  {
    // Unlike the other save, the caller chooses the element tag, and writeStartObjectElement
    // receives this object and the context; the body is the same saveContents output.
    writer.writeStartObjectElement(tag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(tag);
  }
  
  /**
   * Plain values are written first, then the three formula objects, then one "Value" element per
   * list entry. Each formula is cast to IXMLSerializable, so an IFormulaField that does not
   * implement it makes this throw ClassCastException.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    writer.writeTextElement("Description", getDescription(), null);
    writer.writeBooleanElement("IsRow", isRow(), null);
    writer.writeIntElement("GroupLevel", getGroupLevel(), null);
    writer.writeBooleanElement("InsertAfter", isInsertAfter(), null);
    writer.writeObjectElement(
      (IXMLSerializable)getInsertConditionFormula(), "InsertCondition", ctxt);
    writer.writeObjectElement(
      (IXMLSerializable)getGroupValueFormula(), "GroupValue", ctxt);
    writer.writeObjectElement(
      (IXMLSerializable)getGroupHeaderFormula(), "GroupHeader", ctxt);
    for (int i = 0; i < getNumValueFormulas(); i++) {
      writer.writeObjectElement(
        (IXMLSerializable)getNthValueFormula(i), "Value", ctxt);
    }
  }
  
  public Object clone(boolean deepClone)
  {
    // The deepClone flag is passed on, but copyTo clones the formula fields with clone(true)
    // either way.
    ICrossTabCalculatedMember calculatedMember = new CrossTabCalculatedMember();
    copyTo(calculatedMember, deepClone);
    return calculatedMember;
  }
  
  public void copyTo(Object destObject, boolean deepCopy)
  {
    assert (destObject != null) : "destObject cannot be null";
    // The cast requires this concrete class, because the value list is reached directly; any other
    // ICrossTabCalculatedMember throws ClassCastException.
    CrossTabCalculatedMember calculatedMember = (CrossTabCalculatedMember)destObject;
    
    calculatedMember.setIsRow(isRow());
    calculatedMember.setGroupLevel(getGroupLevel());
    calculatedMember.setDescription(getDescription());
    calculatedMember.setInsertAfter(isInsertAfter());
    calculatedMember.setInsertConditionFormula(
      (IFormulaField)getInsertConditionFormula().clone(true));
    calculatedMember.setGroupValueFormula(
      (IFormulaField)getGroupValueFormula().clone(true));
    calculatedMember.setGroupHeaderFormula(
      (IFormulaField)getGroupHeaderFormula().clone(true));
    // Clearing first keeps any of the destination's own formulas from surviving. If the
    // destination held 3 and this member holds 2, the third would otherwise remain. After the
    // clear, each index equals the current size, so setNthValueFormula appends in order.
    calculatedMember.valueFormulas.clear();
    for (int index = 0; index < getNumValueFormulas(); index++) {
      calculatedMember.setNthValueFormula(index, 
        (IFormulaField)getNthValueFormula(index).clone(true));
    }
  }
  
  /**
   * Returns false for null or for any object that is not an ICrossTabCalculatedMember. Otherwise
   * it compares the plain fields and then each formula's content, not its identity.
   */
  public boolean hasContent(Object obj)
  {
    if (!(obj instanceof ICrossTabCalculatedMember)) {
      return false;
    }
    ICrossTabCalculatedMember other = (ICrossTabCalculatedMember)obj;
    
    if (!CloneUtil.equalStrings(getDescription(), other.getDescription())) {
      return false;
    }
    if (isRow() != other.isRow()) {
      return false;
    }
    if (getGroupLevel() != other.getGroupLevel()) {
      return false;
    }
    if (isInsertAfter() != other.isInsertAfter()) {
      return false;
    }
    if (!CloneUtil.equalContent(getInsertConditionFormula(), other.getInsertConditionFormula())) {
      return false;
    }
    if (!CloneUtil.equalContent(getGroupValueFormula(), other.getGroupValueFormula())) {
      return false;
    }
    if (!CloneUtil.equalContent(getGroupHeaderFormula(), other.getGroupHeaderFormula())) {
      return false;
    }
    // The counts are checked before the loop so that other.getNthValueFormula is never called with
    // an index past its list.
    int numValueFormulas = getNumValueFormulas();
    if (numValueFormulas != other.getNumValueFormulas()) {
      return false;
    }
    for (int i = 0; i < numValueFormulas; i++) {
      if (!CloneUtil.equalContent(
        getNthValueFormula(i), other.getNthValueFormula(i))) {
        return false;
      }
    }
    return true;
  }
  
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
  {
    // The object is created from the element's attributes before its name is checked, and it is
    // returned even when no branch stores it.
    Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
    if (eleName.equals("InsertCondition")) {
      setInsertConditionFormula((IFormulaField)newObject);
    } else if (eleName.equals("GroupValue")) {
      setGroupValueFormula((IFormulaField)newObject);
    } else if (eleName.equals("GroupHeader")) {
      setGroupHeaderFormula((IFormulaField)newObject);
    } else if (eleName.equals("Value")) {
      // Passing the current count as the index always appends, so the value formulas are rebuilt
      // in the order their elements are read.
      setNthValueFormula(getNumValueFormulas(), (IFormulaField)newObject);
    } else {
      assert (false) : ("CrossTabCalculatedMember.createMember cannot process " + eleName);
    }
    return newObject;
  }
  
  public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
  {
    // Names are matched here without regard to case, while createMember uses case-sensitive equals
    // for the formula elements.
    if ("Description".equalsIgnoreCase(eleName)) {
      setDescription(val);
    } else if ("IsRow".equalsIgnoreCase(eleName)) {
      setIsRow(XMLConverter.getBooleanValue(val));
    } else if ("GroupLevel".equalsIgnoreCase(eleName)) {
      setGroupLevel(XMLConverter.getInt(val));
    } else if ("InsertAfter".equalsIgnoreCase(eleName)) {
      setInsertAfter(XMLConverter.getBooleanValue(val));
    } else {
      assert (false) : ("CrossTabCalculatedMember.createMember cannot process " + eleName);
    }
  }
  
  /**
   * Both hooks are empty because all state is set in readElement and createMember as each element
   * is handled.
   */
  public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs) {}
  
  public void endElement(String eleName, Map<Object, Object> objState) {}
}
