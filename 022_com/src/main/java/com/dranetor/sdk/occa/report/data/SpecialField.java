package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.ThreadLocaleInformation;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * A field whose value type, name and length all follow from its SpecialFieldType. setSpecialType
 * keeps the three consistent.
 */
public class SpecialField extends Field implements ISpecialField
{
  private SpecialFieldType m_SpecialType = SpecialFieldType.recordNumber;
  /**
   * Create instance of new special field object as a clone of input one
   *
   * @param src The special field to clone
   */
  public SpecialField(ISpecialField src)
  {
    // copy to with true ensures deep copy
    src.copyTo(this,true);
  }

  /**
   * Create new special field object with given specail type.
   *
   * @param specialType The type of special field
   */
  public SpecialField(SpecialFieldType specialType)
  {
    // setSpecialType is final, so calling it from a constructor cannot reach a subclass override.
    // A null type throws.
    setSpecialType(specialType);
  }

  /**
   * Create new special field object with default type
   */
  public SpecialField()
  {
    // This derives name, type and length for the default type. The field initialiser alone sets
    // only the type.
    setSpecialType(SpecialFieldType.recordNumber);
  }

  /**
   * Clones itself to another SpecialField object.
   *
   * @param deepClone  When true, perform a deep copy (clone all
   *   embedded objects). When false, perform a flat copy (only clone
   *   simple reference type fields, don't clone embedded objects; if clone arrays,
   *   find a suitable Sdk copy method for these e.g. ISecInfo.copyTo).
   * @return The clone
   */
  public Object clone(boolean deepClone)
  {
    ISpecialField specialField = new SpecialField();
    copyTo(specialField, deepClone);
    return specialField;
  }

  /**
   * This method is required by <code>IClone</code> interface for shallow and
   * deep clone
   *
   * @param  destObject The destination object
   * @param  deepCopy : true for a deep copy, false for a flat shallow one.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    // Base properties are copied first. setSpecialType below then re-derives name, value type and
    // length from the type, overwriting whatever the base copy set for them.
    super.copyTo(destObject, deepCopy);

    // This check runs only after the base copy, so a rejected destination may already have base
    // properties written.
    if (!(destObject instanceof ISpecialField))
    {
      throw new ReportSDKClassCastException("CRSDK00001989");
    }

    ISpecialField destSpecialField = (ISpecialField) destObject;

    destSpecialField.setSpecialType(m_SpecialType);
  }

  /**
   * Get kind of this field, specialField
   *
   * @return The kind of field
   */
  public FieldKind getKind()
  {
    return FieldKind.specialField;
  }

  /**
   * Get special field type.
   *
   * @return SpecialFieldType.
   */
  public SpecialFieldType getSpecialType()
  {
    return m_SpecialType;
  }

  /**
   * Compare this object to another one
   *  to see if they are equal or have the same contents
   *
   * @param srcSpecialField The source
   * @return true if this object equals srcSpecialField object in terms of contents
   */
  public boolean hasContent(Object srcSpecialField)
  {
    if (srcSpecialField == null)
    {
      return false;
    }

    if (!(srcSpecialField instanceof ISpecialField))
    {
      return false;
    }
    ISpecialField specialField = (ISpecialField) srcSpecialField;
    // Base properties are compared before the type, and both must match.
    if (!super.hasContent(specialField))
    {
      return false;
    }
    if (m_SpecialType != specialField.getSpecialType())
    {
      return false;
    }

    return true;
  }

  /**
   * XML support to load the object.
   *
   * @param eleName The element
   * @param sVal The value
   * @param attrs The attributes
   * @param objState The object state
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    super.readElement(eleName, sVal, attrs, objState);
    if (eleName.equals("SpecialType"))
    {
      // The type is assigned directly, without setSpecialType. Name, value type and length
      // therefore stay as they were read from the base elements.
      m_SpecialType = SpecialFieldType.from_string(sVal);
    }
  }

  /**
   * XML support to save the object.
   *
   * @param writer  The writer
   * @param ctxt The serialization context
   * @throws java.io.IOException
   */
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // convert this XML and write it out
    String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement("PriteRio.SpecialField", attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.SpecialField");
  }

  /**
   * XML support to save the object with a tag.
   *
   * @param writer The writer
   * @param sTag The tag to save the object for
   * @param ctxt The serialization context
   * @throws IOException
   */
  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  /**
   * save the contents of the object
   *
   * @param writer the writer
   * @param ctxt The serialization context
   * @throws IOException
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    super.saveContents(writer, ctxt);
    // SpecialType is written after the base contents, and readElement reads it back under the same
    // element name.
    writer.writeEnumElement("SpecialType", m_SpecialType, null);
  }

  /**
   * Sets special field type.
   *
   * @param specialType The type to set this special field to.
   */
  public final void setSpecialType(SpecialFieldType specialType)
  {
    if (specialType == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00001990");
    }

    // The type is stored before the switch. Every listed value then sets the value type, the name
    // and the length together, with the length taken from FieldHelper for that value type.
    m_SpecialType = specialType;

    //Determine the type based on the special value and also
    //set the name.
    switch (m_SpecialType.value())
    {
      case SpecialFieldType._recordGroupPath:
      {
        setType(FieldValueType.stringField);
        m_Name = "GroupPath";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._pageNumber:
      {
        setType(FieldValueType.int32uField);
        m_Name = "PageNumber";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._recordKey:
      {
        setType(FieldValueType.int32uField);
        m_Name = "RecordKey";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;
      
      case SpecialFieldType._hPageNumber:
      {
        setType(FieldValueType.int32uField);
        m_Name = "HPageNumber";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._groupNumber:
      {
        setType(FieldValueType.int32uField);
        m_Name = "GroupNumber";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._totalPageCount:
      {
        setType(FieldValueType.int32uField);
        m_Name = "TotalPageCount";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._recordGroupNamePath:
      {
        setType(FieldValueType.stringField);
        m_Name = "RecordGroupNamePath";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._printDate:
      {
        setType( FieldValueType.dateField);
        m_Name = "PrintDate";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.dateField));
      }
      break;

      case SpecialFieldType._printTime:
      {
        setType( FieldValueType.timeField);
        m_Name = "PrintTime";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.timeField));
      }
      break;

      case SpecialFieldType._modificationDate:
      {
        setType( FieldValueType.dateField);
        m_Name = "ModificationDate";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.dateField));
      }
      break;

      case SpecialFieldType._modificationTime:
      {
        setType( FieldValueType.timeField);
        m_Name = "ModificationTime";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.timeField));
      }
      break;

      case SpecialFieldType._dataDate:
      {
        setType( FieldValueType.dateField);
        m_Name = "DataDate";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.dateField));
      }
      break;

      case SpecialFieldType._dataTime:
      {
        setType( FieldValueType.timeField);
        m_Name = "DataTime";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.timeField));
      }
      break;

      case SpecialFieldType._reportTitle:
      {
        setType( FieldValueType.stringField);
        m_Name = "ReportTitle";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._reportComments:
      {
        setType( FieldValueType.stringField);
        m_Name = "ReportComments";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._fileAuthor:
      {
        setType( FieldValueType.stringField);
        m_Name = "FileAuthor";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._fileCreationDate:
      {
        setType( FieldValueType.dateField);
        m_Name = "FileCreationDate";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.dateField));
      }
      break;

      case SpecialFieldType._pageNOfM:
      {
        setType( FieldValueType.stringField);
        m_Name = "PageNofM";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._recordNumber:
      {
        setType(FieldValueType.int32uField);
        m_Name = "RecordNumber";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._recordSelection:
      {
        setType( FieldValueType.stringField);
        m_Name = "RecordSelection";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }

      break;

      case SpecialFieldType._groupSelection:
      {
        setType( FieldValueType.stringField);
        m_Name = "GroupSelection";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._fileName:
      {
        setType( FieldValueType.stringField);
        m_Name = "Filename";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._reportPath:
      {
        setType( FieldValueType.stringField);
        m_Name = "ReportPath";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._printTimeZone:
      {
        setType( FieldValueType.stringField);
        m_Name = "PrintTimeZone";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._dataTimeZone:
      {
        setType( FieldValueType.stringField);
        m_Name = "DataTimeZone";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._contentLocale:
      {
        setType( FieldValueType.stringField);
        m_Name = "ContentLocale";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._currentCEUserName:
      {
        setType( FieldValueType.stringField);
        m_Name = "CurrentCEUserName";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._currentCEUserTimeZone:
      {
        setType( FieldValueType.stringField);
        m_Name = "CurrentCEUserTimeZone";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      case SpecialFieldType._currentCEUserID:
      {
        setType( FieldValueType.int32uField);
        m_Name = "CurrentCEUserID";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.int32uField));
      }
      break;

      case SpecialFieldType._selectionLocale:
      {
        setType( FieldValueType.stringField);
        m_Name = "SelectionLocale";
        setLength(FieldHelper.getFieldValueSize( FieldValueType.stringField));
      }
      break;

      default:
      {
        // Unlisted values change only the name; the value type and length keep whatever they held
        // before.
        m_Name = "SpecialField";
      }
      break;
    }
  }

  /**
   * Set special name of field
   *
   * @param name
   */
  public void setName(String name)
  {
    // The name is not stored as given. It selects a type, and the stored name is the one
    // setSpecialType assigns to that type. Unknown names, including null and empty ones, throw.
    SpecialFieldType type = getSpecialFieldType(name);
    if (type == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00001991",
          SDKResourceManager.getString(
            "Error_InvalidSpecialFieldName",
            ThreadLocaleInformation.GetProductLocale()));
    }
    // A type reached through more than one string ends up with the single name the switch gives
    // it.
    setSpecialType(type);
  }

  /**
   * Get special name formula form of SpecialField
   *
   * @return formula name of SpecialField
   */
  public String getFormulaForm()
  {
    // A null name reads as an empty string, never as null.
    return getName() == null ? "" : getName();
  }

  /**
   * Get display name for special field.
   *
   * @param displayName FieldDisplayNameType such as long name, short name and so on.
   * @param locale the locale passed on to the base display name
   * @return display name
   */
  @Override
  public String getDisplayName(FieldDisplayNameType displayName, Locale locale)
  {
    String name = super.getDisplayName(displayName, locale);
    //Special case for following
    //In Formulas: {%Filename}
    //In User interface: {%FilePathName}
    if ((m_SpecialType == SpecialFieldType.fileName)
        && (displayName == FieldDisplayNameType.shortName || displayName == FieldDisplayNameType.longName))
    {
      // For the file name type, the short and long names shown to the user are FilePathName; the
      // formula-name display keeps the stored name, Filename.
      name = "FilePathName";
    }
    return name;
  }

  /** Returns the Special Field type enum value matching the given
   *  string.
   *  @param formulaForm basically the name of the field exposed on the formula designer.
   *  @return the Special Field type.
   */
  private SpecialFieldType getSpecialFieldType(String formulaForm)
  {
    // Null and empty give null, which setName turns into an exception.
    if (formulaForm == null || formulaForm.length() == 0)
    {
      return null;
    }
    // Matching is exact and case-sensitive, so "pagenumber" is not accepted.
    if (formulaForm.equals("ContentLocale"))
    {
      return SpecialFieldType.contentLocale;
    }
    else if (formulaForm.equals("DataDate"))
    {
      return SpecialFieldType.dataDate;
    }
    else if (formulaForm.equals("DataTime"))
    {
      return SpecialFieldType.dataTime;
    }
    else if (formulaForm.equals("DataTimeZone"))
    {
      return SpecialFieldType.dataTimeZone;
    }
    else if (formulaForm.equals("FileAuthor"))
    {
      return SpecialFieldType.fileAuthor;
    }
    else if (formulaForm.equals("FileCreationDate"))
    {
      return SpecialFieldType.fileCreationDate;
    }
    else if (formulaForm.equals("Filename"))
    {
      return SpecialFieldType.fileName;
    }
    else if (formulaForm.equals("GroupNumber"))
    {
      return SpecialFieldType.groupNumber;
    }
    else if (formulaForm.equals("GroupSelection"))
    {
      return SpecialFieldType.groupSelection;
    }
    else if (formulaForm.equals("HPageNumber"))
    {
      return SpecialFieldType.hPageNumber;
    }
    else if (formulaForm.equals("ModificationDate"))
    {
      return SpecialFieldType.modificationDate;
    }
    else if (formulaForm.equals("ModificationTime"))
    {
      return SpecialFieldType.modificationTime;
    }
    else if (formulaForm.equals("PageNofM"))
    {
      return SpecialFieldType.pageNOfM;
    }
    else if (formulaForm.equals("PageNumber"))
    {
      return SpecialFieldType.pageNumber;
    }
    else if (formulaForm.equals("PrintDate"))
    {
      return SpecialFieldType.printDate;
    }
    else if (formulaForm.equals("PrintTime"))
    {
      return SpecialFieldType.printTime;
    }
    else if (formulaForm.equals("PrintTimeZone"))
    {
      return SpecialFieldType.printTimeZone;
    }
    else if (formulaForm.equals("RecordGroupNamePath"))
    {
      return SpecialFieldType.recordGroupNamePath;
    }
    else if (formulaForm.equals("GroupPath"))
    {
      // The accepted string GroupPath maps to recordGroupPath; the formula name and the type name
      // differ here.
      return SpecialFieldType.recordGroupPath;
    }
    else if (formulaForm.equals("RecordKey"))
    {
      return SpecialFieldType.recordKey;
    }
    else if (formulaForm.equals("RecordNumber"))
    {
      return SpecialFieldType.recordNumber;
    }
    else if (formulaForm.equals("RecordSelection"))
    {
      return SpecialFieldType.recordSelection;
    }
    else if (formulaForm.equals("ReportComments"))
    {
      return SpecialFieldType.reportComments;
    }
    else if (formulaForm.equals("ReportPath"))
    {
      return SpecialFieldType.reportPath;
    }
    else if (formulaForm.equals("ReportTitle"))
    {
      return SpecialFieldType.reportTitle;
    }
    else if (formulaForm.equals("TotalPageCount"))
    {
      return SpecialFieldType.totalPageCount;
    }
    else if (formulaForm.equals("CurrentCEUserID"))
    {
      return SpecialFieldType.currentCEUserID;
    }
    else if (formulaForm.equals("CurrentCEUserName"))
    {
      return SpecialFieldType.currentCEUserName;
    }
    else if (formulaForm.equals("CurrentCEUserTimeZone"))
    {
      return SpecialFieldType.currentCEUserTimeZone;
    }
    else if (formulaForm.equals("SelectionLocale"))
    {
      return SpecialFieldType.selectionLocale;
    }
    else
    {
      // Any other string, FilePathName included, gives null.
      return null;
    }
  }

}
