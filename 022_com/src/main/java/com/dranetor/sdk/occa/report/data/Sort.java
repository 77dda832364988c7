package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.IAncestorCopyTo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Used to represent a field to sort. It also has a direction and it can be
 * interactive (it can have interactive control object names).
 *
 */
public class Sort implements ISort, IClone, IXMLSerializable, IAncestorCopyTo
{
  private IField m_SortField = null;
  private SortDirection m_Direction = SortDirection.ascendingOrder;
  /**
   * Through the shown setters this list is never null. A flat copy or
   * setInteractiveControlObjectNames can leave it shared with another object.
   */
  private java.util.List<String> m_InteractiveControlObjectNames = new java.util.ArrayList<String>();

  private static final String XML_TAG_SORTFIELD = "SortField";
  private static final String XML_TAG_SORTDIRECTION = "Direction";
  private static final String XML_TAG_ICONTROLOBJNAME = "InteractiveControlObjectName";

  /**
   * Copies sort object to a new one
   *
   * @param src The the to be copied.
   */
  public Sort(ISort src)
  {
    // The copy starts after the field initialisers have set the defaults, so anything src does not
    // overwrite keeps them. A null src fails here with a NullPointerException.
    src.copyTo(this, true);
  }

  /**
   * Creates default sort object.
   *
   */
  public Sort()
  {
    // this block initialized above
  }

  /**
   * IClone method. Clones this object.
   *
   * @param deepClone When <code>true</code>, perform a deep copy (clone all
   * embedded objects). When <code>false</code>, perform a flat copy (only clone
   * simple reference type fields, don't clone embedded objects; if clone arrays,
   * find a suitable Sdk copy method for these e.g. <code>ISecInfo.copyTo()</code>).
   * @return the clone of this object
   * @see #copyTo
   */
  public Object clone(boolean deepClone)
  {
    ISort sort = new Sort();
    copyTo(sort, deepClone);
    return sort;
  }

  /**
   * this method is required by <code>IClone</code> interface for shallow and
   * deep clone
   *
   * @param  destObject  The destination object
   * @param  deepCopy : true for a deep copy, false for a flat shallow one.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    IGroup containerGroup = null;
    // With no container group and no ancestor link, a summary field is never rebuilt against a
    // group. It is either copied into the destination's own field or cloned.
    copyTo(destObject, deepCopy, containerGroup, null);
  }

  /**
   * this method is required by <code>IAncestorCopyTo</code> interface for
   * shallow and deep clone
   *
   * @param  destObject  The destination object
   * @param  deepCopy : true for a deep copy, false for a flat shallow one.
   * @param  sortAncestor Ancestor link.
   */
  public void copyTo(Object destObject, boolean deepCopy, AncestorLink sortAncestor)
  {
    IGroup containerGroup = null;
    copyTo(destObject, deepCopy, containerGroup, sortAncestor);
  }

  void copyTo(Object destObject, boolean deepCopy, IGroup containerGroup)
  {
    copyTo(destObject, deepCopy, containerGroup, null);
  }

  void copyTo(Object destObject, boolean deepCopy, IGroup containerGroup, AncestorLink sortAncestor)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001364");
    }

    if (!(destObject instanceof ISort))
    {
      throw new ReportSDKClassCastException("CRSDK00001985");
    }

    Sort destSort = (Sort) destObject;

    // The direction is copied first because setDirection clears the destination's names for any
    // direction other than ascending or descending. The names copied below must not be wiped after
    // they are set.
    destSort.setDirection(m_Direction);

    if ((m_SortField != null) && deepCopy)
    {
      // A summary field sorted within a group is rebuilt against that group instead of being
      // cloned as it is.
      if ((m_SortField instanceof SummaryField) && (containerGroup != null))
      {
        SummaryField destField = new SummaryField();
        ((SummaryField)m_SortField).copyTo(destField, true, containerGroup);
        destSort.setSortField(destField);
      }
      else if (isOwnerOfSortField(destSort, sortAncestor) && CloneUtil.canCopyTo(m_SortField, destSort.getSortField()))
      {
        // When the destination already owns a group-level summary field, that field is updated in
        // place. Anything holding that instance keeps seeing the same object.
        m_SortField.copyTo(destSort.getSortField(), true);
      }
      else
      {
        // Otherwise the destination gets a fresh clone, and any field it held before is dropped.
        destSort.setSortField((IField) m_SortField.clone(deepCopy));
      }
    }
    else
    {
      // On a flat copy, or when there is no field, both sorts hold the same field instance or both
      // hold null.
      destSort.setSortField(m_SortField);
    }
    if (deepCopy)
    {
      java.util.List<String> otherInteractiveControlObjectNames = destSort.getInteractiveControlObjectNames();
      // The destination keeps its own list object. It is only rewritten when the names differ in
      // count or order, or in more than letter case.
      if (!hasSameInteractiveControlObjectNames(otherInteractiveControlObjectNames))
      {
        otherInteractiveControlObjectNames.clear();
        for (String iControlName : m_InteractiveControlObjectNames)
        {
          otherInteractiveControlObjectNames.add(iControlName);
        }
      }
    }
    else
    {
      // A flat copy shares the list object itself, so later additions through either sort show up
      // in both.
      destSort.setInteractiveControlObjectNames(m_InteractiveControlObjectNames);
    }
  }

  /**
   * implementation for serialization
   *
   * @param eleName element name
   * @param attrs   attributes
   * @param ctxt    serialization context
   * @param objState object state
   * @param bLoaded array to store loaded resource information
   * @return interface implementer object
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[]bLoaded)
  {
    // An object is created for every member element, but only the one under SortField is kept.
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

    //
    //  store any contained objects
    //
    if (eleName.equals(XML_TAG_SORTFIELD))
    {
      if (newObj != null)
      {
        m_SortField = (IField)newObj;
      }
    }
    return newObj;
  }

  public void endElement(String eleName, Map objState)
  {
  }

  /**
   * Get the SortDirection object this Sort object is using.
   *
   * @return The Direction object this Sort object is using
   */
  public SortDirection getDirection()
  {
    return m_Direction;
  }

  /**
   * Get the SortField object this Sort object is sorting by.
   *
   * @return The SortField object this Sort object is sorting by
   */
  public IField getSortField()
  {
    return m_SortField;
  }

  /**
   * Get the names of the interactive control objects (and their indexes)
   *
   * @return The names of the interactive control objects
   */
  public java.util.List<String> getInteractiveControlObjectNames()
  {
    return m_InteractiveControlObjectNames;
  }

  /**
   * Sort is interactive if it has at least one interactive control object
   *   name
   *
   * @return <code>true</code> if sort is interactive
   */
  public boolean isInteractive()
  {
    return (m_InteractiveControlObjectNames.size() != 0);
  }

  /**
   * Get the index of a given interactive controlling object (if it exists in
   *   the list)
   *
   * @param objectName The name of the interactive object to return index
   * @return The index of the specified object or -1
   */
  public int getInteractiveControlObjectIndex(String objectName)
  {
    int nObjNames = m_InteractiveControlObjectNames.size();
    for (int i = 0; i < nObjNames; i++)
    {
      String objName = m_InteractiveControlObjectNames.get(i);
      // The match ignores case and the first one wins, so later duplicates are never reported. A
      // null objectName matches nothing and gives -1.
      if (objName.equalsIgnoreCase(objectName))
      {
        return i;  // found
      }
    }  //  for

    return -1;
  }


  /**
   * Compare this object to another one to see if they are equal or have
   * the same contents.
   *
   * @param srcSort The source <code>ISort</code> object so check if both objects are equal.
   * @return true  if this object equals to source ISort object in terms of contents
   */
  public boolean hasContent(Object srcSort)
  {
    return hasContent(srcSort, true);
  }

  /**
   * This hasContent() method can be used to avoid comparing the interactive control names.
   */
  public boolean hasContent(Object srcSort, boolean bCheckIControlObjName)
  {
    if (srcSort == null)
    {
      return false;
    }

    if (!(srcSort instanceof ISort))
    {
      return false;
    }

    ISort sort = (ISort)srcSort;

    // Directions are compared by reference, as everywhere else in this class.
    if (m_Direction != sort.getDirection())
    {
      return false; //not same contents
    }

    if (bCheckIControlObjName && !hasSameInteractiveControlObjectNames(sort.getInteractiveControlObjectNames()))
    {
      return false; //not same contents
    }

    // A summary field makes the rest of the comparison on its own, and its result is returned
    // without the generic field check below.
    if ((m_SortField != null) && (m_SortField instanceof SummaryField))
    {
      return ((SummaryField)m_SortField).hasContent(sort.getSortField());
    }

    if (!CloneUtil.hasContent(m_SortField, sort.getSortField()))
    {
      return false; //not same contents
    }

    return true;
  }

  /**
   * The comparison keeps order but ignores letter case, so ["A","b"] matches ["a","B"] but not
   * ["b","a"].
   */
  private boolean hasSameInteractiveControlObjectNames(java.util.List<String> otherInteractiveControlObjectNames)
  {
    int nIControlObjNames = m_InteractiveControlObjectNames.size();
    int nOtherIControlObjNames = otherInteractiveControlObjectNames.size();
    if (nIControlObjNames != nOtherIControlObjNames)
    {
      return false;
    }

    for (int i=0; i<nIControlObjNames; i++)
    {
      if (!CloneUtil.equalStringsIgnoreCase(m_InteractiveControlObjectNames.get(i), otherInteractiveControlObjectNames.get(i)))
      {
        return false;
      }
    }

    return true;
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    if (eleName.equals(XML_TAG_SORTDIRECTION))
    {
      // Unlike setDirection, this does not clear the names for other directions. Names read later
      // are kept as well.
      m_Direction = SortDirection.from_string(sVal);
    }
    else if (eleName.equals(XML_TAG_ICONTROLOBJNAME))
    {
      // Names are appended in document order, without the null or empty check that
      // addInteractiveControlObjectName applies.
      m_InteractiveControlObjectNames.add(sVal);
    }
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement("PriteRio.Sort", attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.Sort");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // Save order is the field, then the direction, then one element per name. readElement accepts
    // the names in that repeated form.
    writer.writeObjectElement((IXMLSerializable)m_SortField, XML_TAG_SORTFIELD, ctxt);
    writer.writeEnumElement(XML_TAG_SORTDIRECTION, m_Direction, null);

    for (String iControlObjName : m_InteractiveControlObjectNames)
    {
      writer.writeTextElement(XML_TAG_ICONTROLOBJNAME, iControlObjName, null);
    }
  }

  /**
   * Set the SortDirection object this Sort object is using.
   *
   * @param direction The direction to use in the sort object
   */
  public void setDirection(SortDirection direction)
  {
    if (direction == null)
    {
      // A null direction falls back to ascending, so m_Direction is never null after this call.
      m_Direction = SortDirection.ascendingOrder;
    }
    else
    {
      m_Direction = direction;
    }

    //  only ascending and descending sorts keep interactive control names
    if ((m_Direction != SortDirection.ascendingOrder) &&
        (m_Direction != SortDirection.descendingOrder))
    {
      // Any other direction drops every interactive name, which makes the sort non-interactive.
      m_InteractiveControlObjectNames.clear();
    }
  }

  /**
   * Set the SortField object this Sort object is sorting by.
    *
   * @param sortField The SortField object this Sort object is sorting by
   */
  public void setSortField(IField sortField)
  {
    m_SortField = sortField;
  }

  /**
   * Add an interactive control object name (with an index).
   *
   * @param iControlObjName The name to add to the list
   */
  public void addInteractiveControlObjectName(String iControlObjName)
  {
    // Null and empty names are rejected, but duplicates are accepted.
    if (iControlObjName == null || iControlObjName.length() == 0)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00001986");
    }

    m_InteractiveControlObjectNames.add(iControlObjName);
  }

  /**
   * Replace the list of interactive controlling object names with the given
   *   list.
   *
   * @param iControlObjNames The names of the interactive object names to set
   */
  public void setInteractiveControlObjectNames(java.util.List<String> iControlObjNames)
  {
    if (iControlObjNames == null)
    {
      // Null clears the list in place instead of storing null, so the list is never null.
      m_InteractiveControlObjectNames.clear();
    }
    else
    {
      // The caller's list is adopted, not copied, so later changes to it change this sort.
      m_InteractiveControlObjectNames = iControlObjNames;
    }
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  /**
   * @return True if the sort holds a summary field and its ancestor two
   *   levels up is a data definition.
   */
  private static boolean isOwnerOfSortField(Sort sort, AncestorLink sortAncestor)
  {
    if (sort == null)
    {
      return false;
    }

    boolean isGroupSortSummaryField = false;
    // This applies only when the destination's current field is a summary field and the link has a
    // DataDefinition two levels up.
    if ((sortAncestor != null) &&
        (sort.getSortField() instanceof ISummaryField) &&
        (sortAncestor.getAncestor(2) instanceof DataDefinition))
    {
      isGroupSortSummaryField = true;
    }
    return isGroupSortSummaryField;
  }
}
