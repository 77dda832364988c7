/*
 * Models a report picture element as an ordered list of named images (each a name plus a byte
 * array), together with a picture type, a location string and a location formula. The fields are
 * filled either through setters and the indexed picture methods, or during XML loading, where the
 * serializer calls createMember for child objects and readElement for text values. saveContents
 * writes the same fields back out, either as one bare PictureData element or as a PictureItem
 * element per picture. copyTo, clone and the copy constructor duplicate all of this state, and
 * hasContent compares it field by field.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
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

/**
 * Index 0 of the picture sequence also serves the single-picture API (getPictureData and
 * setPictureData), so both APIs see the same first image.
 */
public class PictureObject
extends GraphicObject
implements IPictureObject, IPictureSequenceObject, IRepositoryObjectInternal, IXMLSerializable
{
  /**
   * Pairs a picture name with its bytes. The name starts as an empty string and the data may be
   * null. It is serialized as a nested element and read back through the same callback methods as
   * the outer object.
   */
  public static class PictureItem implements IXMLSerializable
  {
    public PictureItem()
    {
    }

    /**
     * Only a PictureData child produces a member; for any other element name the method returns
     * null and nothing is stored.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
      Object newObj = null;

      if (eleName.equals("PictureData"))
      {
        newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (newObj != null)
        {
          // The cast assumes the factory builds a ByteArray for this element; any other type would
          // throw ClassCastException here.
          m_PictureData = (ByteArray) newObj;
        }
      }
      return newObj; 
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Only the PictureName text is kept; other text elements inside an item are ignored.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
      if (eleName.equals("PictureName"))
      {
        m_PictureName = sVal;
      }
    }

    /**
     * The element name is fixed and the header attributes come from the runtime class name. The
     * body is shared with the tagged overload through saveContents.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException 
    {
      String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement("PriteRio.PictureItem", attrs);
      saveContents(writer, ctxt);
      writer.writeEndElement("PriteRio.PictureItem");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
      throws IOException 
    {
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException 
    {
      // The name is written before the data. readElement and createMember pick each one out by
      // element name.
      writer.writeTextElement("PictureName", m_PictureName, null);
      writer.writeObjectElement(m_PictureData, "PictureData", ctxt);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    /**
     * Compares name and data through the CloneUtil helpers, with a null argument counting as
     * unequal. isUniquePictureItem uses this to drop repeated items while loading.
     */
    boolean isEqual(PictureItem pictureItem)
    {
      if (pictureItem == null)
      {
        return false;
      }
      else if (CloneUtil.equalStrings(m_PictureName, pictureItem.m_PictureName)
        && CloneUtil.equalObjects(m_PictureData, pictureItem.m_PictureData))
      {
        return true;
      }
      return false;
    }


    /**
     * Stores the given ByteArray reference as is, without copying the bytes.
     */
    PictureItem(String pictureName, ByteArray pictureData)
    {
      m_PictureName = pictureName;
      m_PictureData = pictureData;
    }

    private String m_PictureName = "";
    private ByteArray m_PictureData;
  }

  /**
   * setPictureType maps null to unknown, so the setter never leaves this field null.
   */
  private PictureType m_PictureType = PictureType.unknown;
  /**
   * The list position is the picture index used by every Nth method. The field is final, so copyTo
   * clears and refills it rather than replacing it.
   */
  private final List<PictureItem> m_PictureSequence = new ArrayList<PictureItem>();
  private String m_GraphicLocation = null;
  private IConditionFormula m_GraphicLocationFormula = null;
  private static final String XML_TAG_PICTURETYPE = "PictureType";
  private static final String XML_TAG_PICTUREITEM = "PictureItem";
  private static final String XML_TAG_LOCATION = "GraphicLocation";
  private static final String XML_TAG_LOCATIONFORMULA = "GraphicLocationFormula";
  private static final String XML_TAG_PICTURENAME = "PictureName";
  private static final String XML_TAG_PICTUREDATA = "PictureData";

  /**
   * Fills the new object by having the source copy itself into it as a deep copy. Unlike the
   * no-argument constructor, this one does not call setKind itself.
   */
  public PictureObject(IPictureObject src)
  {
    src.copyTo(this, true);
  }

  /**
   * Marks the object's kind as picture before any other state is set.
   */
  public PictureObject()
  {
    setKind(ReportObjectKind.picture);
  }

  public Object clone(boolean deepClone)
  {
    IPictureObject pictureObject = new PictureObject();
    copyTo(pictureObject, deepClone);
    return pictureObject;
  }

  /**
   * The superclass state is copied first, then the type is checked. Pictures are rebuilt in order.
   * A deep copy gives each picture a new ByteArray built from the source bytes; a shallow copy
   * shares the same ByteArray instances between source and destination.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    super.copyTo(destObject, deepCopy);
    if (!(destObject instanceof IPictureObject))
    {
      throw new ReportSDKClassCastException("CRSDK00002269");
    }
    PictureObject destPictureObject = (PictureObject) destObject;

    // Clearing first stops the destination from keeping its old pictures. After the clear,
    // inserting at pictureN always appends, because pictureN equals the current size.
    destPictureObject.removeAllPictures();
    for (int pictureN = 0; pictureN < m_PictureSequence.size(); pictureN++)
    {
      final PictureItem pictureItem = m_PictureSequence.get(pictureN);
      IByteArray destPictureBytes = (deepCopy
                                     ? (pictureItem.m_PictureData == null ? null : new ByteArray(pictureItem.m_PictureData.getBytes()))
                                     : pictureItem.m_PictureData);
      destPictureObject.insertPicture(pictureN, pictureItem.m_PictureName, destPictureBytes);
    }

    // On a deep copy, an existing destination formula is overwritten in place when CloneUtil
    // allows it; otherwise a deep clone is installed.
    if ((m_GraphicLocationFormula != null) && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_GraphicLocationFormula, destPictureObject.getGraphicLocationFormula()))
      {
        m_GraphicLocationFormula.copyTo(destPictureObject.getGraphicLocationFormula(), deepCopy);
      }
      else
      {
        final IConditionFormula newFormula = (IConditionFormula) m_GraphicLocationFormula.clone(true);
        destPictureObject.setGraphicLocationFormula(newFormula);
      }
    }
    else
    {
      // This branch covers a shallow copy or a null source formula. Both objects then share one
      // formula reference, or the destination's formula is cleared to null.
      destPictureObject.setGraphicLocationFormula(m_GraphicLocationFormula);
    }
    destPictureObject.setPictureType(m_PictureType);

    if (destObject instanceof PictureObject)
    {
      ((PictureObject) destObject).setGraphicLocation(m_GraphicLocation);
    }
  }

  /**
   * Handles three child elements. A PictureItem is appended unless an equal item is already
   * present. A bare PictureData is wrapped in an item named "". A location formula is kept only if
   * it implements IConditionFormula. Any other element is passed to the superclass.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    Object newObj = null;

    if (eleName.equals(XML_TAG_PICTUREITEM))
    {
      newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      if (newObj != null)
      {
        if (isUniquePictureItem((PictureItem)newObj))
          m_PictureSequence.add((PictureItem) newObj);
      }
    }
    else if (eleName.equals(XML_TAG_PICTUREDATA))
    {
      newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      // This reads back the bare form that saveContents writes for a single unnamed picture, so a
      // round trip rebuilds an item with the name "".
      PictureItem newPicItem =  new PictureItem("", (ByteArray) newObj);
      if (isUniquePictureItem(newPicItem))
       m_PictureSequence.add(newPicItem);
    }
    else if (eleName.equals(XML_TAG_LOCATIONFORMULA))
    {
      newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      if (newObj != null)
      {
        if (newObj instanceof IConditionFormula)
        {
          setGraphicLocationFormula((IConditionFormula) newObj);
        }
      }
    }
    else
    {
      return super.createMember(eleName,attrs,ctxt,objState,bLoaded);
    }
    return newObj;
  }

  public void endElement(String eleName, Map objState)
  {
  }


  public PictureType getPictureType()
  {
    return m_PictureType;
  }

  /**
   * Returns null when there are no pictures; otherwise returns the data of the first picture only.
   */
  public IByteArray getPictureData()
  {
    return m_PictureSequence.isEmpty()? null : (m_PictureSequence.get(0)).m_PictureData;
  }

  /**
   * Returns false at the first difference found: the superclass content, the type, the picture
   * count, then each picture's name and data, then the location and the location formula.
   */
  public boolean hasContent(Object srcPictureObject)
  {
    if (srcPictureObject == null)
    {
      return false;
    }
    if (!(srcPictureObject instanceof PictureObject))
    {
      return false;
    }
    PictureObject pictureObject = (PictureObject) srcPictureObject;

    if (!super.hasContent(pictureObject))
    {
      return false;
    }
    if (!m_PictureType.equals(pictureObject.getPictureType()))
    {
      return false;
    }
    if (m_PictureSequence.size() != pictureObject.getNPictures())
    {
      return false;
    }
    for (int pictureN = 0; pictureN < m_PictureSequence.size(); pictureN++)
    {
      final PictureItem thisPictureItem = m_PictureSequence.get(pictureN);
      final ByteArray thisPictureData = thisPictureItem.m_PictureData;
      final IByteArray otherPictureData = pictureObject.getNthPictureData(pictureN);
      final String otherPictureName = pictureObject.getNthPictureName(pictureN);

      if (!CloneUtil.equalStrings(thisPictureItem.m_PictureName, otherPictureName))
      {
        return false;
      }
      // The AND and OR of the two null flags differ only when exactly one side is null. For
      // example, if this data is null and the other is not, AND gives 0 and OR gives 1, so the
      // method returns false.
      if ((((thisPictureData == null) ? 1 : 0) & ((otherPictureData == null) ? 1 : 0))
          != (((thisPictureData == null) ? 1 : 0) | ((otherPictureData == null) ? 1 : 0)))
      {
        return false;
      }

      if ((thisPictureData != null) && (!thisPictureData.hasContent(otherPictureData)))
      {
        return false;
      }
    }
    if (pictureObject instanceof PictureObject)
      if (!CloneUtil.equalStrings(m_GraphicLocation, pictureObject.getGraphicLocation()))
      {
        return false;
      }
    {
      // When both formulas exist, they match only if their text, syntax and null treatment are all
      // equal. When at most one exists, the else branch returns false if exactly one side has a
      // formula.
      if ((((m_GraphicLocationFormula != null) ? 1 : 0) & ((pictureObject.getGraphicLocationFormula() != null) ? 1 : 0)) != 0)
      {
        if (!CloneUtil.equalStrings(m_GraphicLocationFormula.getText(), pictureObject.getGraphicLocationFormula().getText()))
        {
          return false;
        }
        if (m_GraphicLocationFormula.getSyntax() != pictureObject.getGraphicLocationFormula().getSyntax())
        {
          return false;
        }
        if (m_GraphicLocationFormula.getFormulaNullTreatment() != pictureObject.getGraphicLocationFormula().getFormulaNullTreatment())
        {
          return false;
        }
      }
      else
      {
        if ((m_GraphicLocationFormula != null) && (pictureObject.getGraphicLocationFormula() == null))
        {
          return false;
        }
        if ((m_GraphicLocationFormula == null) && (pictureObject.getGraphicLocationFormula() != null))
        {
          return false;
        }
      }


    }
    return true;
  }


  /**
   * The superclass reads the element first. The type is then parsed with PictureType.from_string,
   * and the location is stored as raw text.
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    super.readElement(eleName,sVal,attrs,objState);
    if (eleName.equals(XML_TAG_PICTURETYPE))
    {
      m_PictureType = PictureType.from_string(sVal);
    }
    else if (eleName.equals(XML_TAG_LOCATION))
    {
      m_GraphicLocation = sVal;
    }
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement("PriteRio.PictureObject", attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.PictureObject");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  /**
   * Writes the fields in this order: superclass content, type, pictures, location, then formula.
   * For example, one picture named "" is written as a bare PictureData; one picture named "a", or
   * any two pictures, are written as separate PictureItem elements.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    super.saveContents(writer,ctxt);
    writer.writeEnumElement(XML_TAG_PICTURETYPE, m_PictureType, null);
    // A single unnamed picture is written as a bare PictureData element
    boolean wrotePictureData = false;
    if (m_PictureSequence != null)
      if (m_PictureSequence.size() == 1)
      {
        final PictureItem pictureItem = m_PictureSequence.get(0);
        if (pictureItem.m_PictureName == null || pictureItem.m_PictureName.length() == 0)
        {
          writer.writeObjectElement(pictureItem.m_PictureData, XML_TAG_PICTUREDATA, ctxt);
          wrotePictureData = true;
        }
      }
    if (!wrotePictureData)
         for (PictureItem pictureItem : m_PictureSequence)
           writer.writeObjectElement(pictureItem, XML_TAG_PICTUREITEM, ctxt);
    writer.writeTextElement(XML_TAG_LOCATION, m_GraphicLocation, null);
    writer.writeObjectElement((IXMLSerializable)m_GraphicLocationFormula, XML_TAG_LOCATIONFORMULA, ctxt);


  }

  /**
   * A null argument is stored as unknown.
   */
  public void setPictureType(PictureType pictureType)
  {
    if (pictureType == null)
    {
      m_PictureType = PictureType.unknown;
    }
    else
    {
      m_PictureType = pictureType;
    }
  }

  /**
   * Replaces the data of picture 0 while keeping its name, or adds an unnamed item when the list
   * is empty. The argument must be a ByteArray or null, or the cast throws.
   */
  public void setPictureData(IByteArray pictureData)
  {
    if (m_PictureSequence.isEmpty())
    {
      final String defaultPictureName = "";
      m_PictureSequence.add(new PictureItem(defaultPictureName, (ByteArray) pictureData));
    }
    else
    {
      String pictureName = (m_PictureSequence.get(0)).m_PictureName;
      m_PictureSequence.set(0, new PictureItem(pictureName, (ByteArray) pictureData));
    }
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  public IConditionFormula getGraphicLocationFormula()
  {
    return m_GraphicLocationFormula;
  }

  /**
   * Also sets the formula's condition type to location. Because the formula object itself is
   * changed, any other holder of the same reference, such as the source of a shallow copy, sees
   * that change.
   */
  public void setGraphicLocationFormula(IConditionFormula locationFormula)
  {
    m_GraphicLocationFormula = locationFormula;
    if (m_GraphicLocationFormula != null)
    {
      m_GraphicLocationFormula.setConditionFormulaType(PictureFormatConditionFormulaType.location);
    }
  }

  public String getGraphicLocation()
  {
    return m_GraphicLocation;
  }

  public void setGraphicLocation(String locationString)
  {
    m_GraphicLocation = locationString;
  }

  /**
   * Connection depends only on the linked URI being non-empty. disconnect sets it to null, so
   * isConnected returns false afterwards.
   */
  public boolean isConnected()
  {
    String uri = getLinkedURI();
    return ((uri != null) && (uri.length() > 0));
  }

  public void disconnect()
  {
    setLinkedURI(null);
  }

  public void refresh()
  {

  }

  public int getNPictures()
  {
    return m_PictureSequence.size();
  }

  /**
   * An index outside 0 to size - 1 throws IndexOutOfBoundsException from the list.
   */
  public IByteArray getNthPictureData(int pictureIndex)
  {
    final PictureItem pictureItem = m_PictureSequence.get(pictureIndex);
    return pictureItem.m_PictureData;
  }

  /**
   * An index equal to the size appends a new picture. An index from 0 to size - 1 replaces the
   * existing item, and its old name is discarded. Any other index throws.
   */
  public void setNthPictureData(int pictureIndex, String pictureName, IByteArray pictureData)
  {
     final PictureItem newPictureItem = new PictureItem(pictureName, (ByteArray) pictureData);
    if (pictureIndex == m_PictureSequence.size())
    {
      m_PictureSequence.add(newPictureItem);
    }
    else
    {
      m_PictureSequence.set(pictureIndex, newPictureItem);
    }
  }

  public String getNthPictureName(int pictureIndex)
  {
    final PictureItem pictureItem = m_PictureSequence.get(pictureIndex);
    return pictureItem.m_PictureName;
  }

  /**
   * Accepts indexes from 0 to size, and shifts the later pictures up by one.
   */
  public void insertPicture(int pictureIndex, String pictureName, IByteArray pictureData)
  {
    m_PictureSequence.add(pictureIndex, new PictureItem(pictureName, (ByteArray) pictureData));
  }

  public void removeNthPicture(int pictureIndex)
  {
    m_PictureSequence.remove(pictureIndex);
  }

  public void removeAllPictures()
  {
    m_PictureSequence.clear();
  }

  /**
   * Scans every existing item with isEqual. Loading n items therefore takes up to about n²/2
   * comparisons.
   */
  private boolean isUniquePictureItem(PictureItem newPicItem)
  {
    if (m_PictureSequence == null || m_PictureSequence.size() == 0)
      return true ;
    for (PictureItem exitPicItem : m_PictureSequence)
    {
      if (exitPicItem.isEqual(newPicItem))  return false;
    }
    return true;
  }

  /**
   * Returns the same fixed image key whatever the object's content.
   */
  public String getImageKey()
  {
    return "picture.gif";
  }
}
