package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * CrossTabStyle holds the layout and formatting settings of a cross tab and
 * can be cloned and serialized to XML.
 */
public class CrossTabStyle
  implements ICrossTabStyle, IClone, IXMLSerializable
{
  /**
   * Gets the column GrandTotal Color
   * @return the Color of the GrandTotal.
   */
  @Override
public Color getColumnGrandTotalColor()
  {
    // The stored int is converted to a Color on every call.
    return ColorConverter.convertRgbaValueToAwtColor(m_ColumnGrandTotalColor);
  }

  /**
   * Sets the column GrandTotal Color
   * @param columnGrandTotalColor Color of the GrandTotal.
   */
  @Override
public void setColumnGrandTotalColor(Color columnGrandTotalColor)
  {
    // Null is rejected because the color is kept only as the int produced by ColorConverter.
    if(columnGrandTotalColor == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00002127");
    }
    m_ColumnGrandTotalColor = ColorConverter.convertAwtColorToRgbaValue(columnGrandTotalColor);
  }

  /**
   * Gets the row GrandTotal Color
   * @return the Color of the GrandTotal.
   */
  @Override
public Color getRowGrandTotalColor()
  {
    return ColorConverter.convertRgbaValueToAwtColor(m_RowGrandTotalColor);
  }

  /**
   * Sets the row GrandTotal Color
   * @param rowGrandTotalColor Color of the Grand Total.
   */
  @Override
public void setRowGrandTotalColor(Color rowGrandTotalColor)
  {
    // Null is rejected for the same reason as for the column color.
    if(rowGrandTotalColor == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00002128");
    }
    m_RowGrandTotalColor = ColorConverter.convertAwtColorToRgbaValue(rowGrandTotalColor);

  }

  /**
   * Gets the summarized field direction.
   * @return the Summarized field direction
   */
  @Override
public SummarizedFieldDirection getSummarizedFieldDirection()
  {
    return (m_summarizedFieldDirection);
  }

  /**
   * Sets the summarized field direction.
   * @param direction the Summarized field direction
   */
  @Override
public void setSummarizedFieldDirection(SummarizedFieldDirection direction)
  {
    // Null is accepted and stored as given, and copyTo and saveContents pass it on.
    m_summarizedFieldDirection = direction;
  }

  /**
   * Sets true if the row labels are to be indented.
   * @param bIndent true if the row labels are to be indented
   */
  @Override
public void enableIndentRowLabels(boolean bIndent)
  {
    m_enableIndentRowLabels = bIndent;
  }

  
  /**
   * Returns true if the lines for the table and fields are shown.
   * @return true if the lines for the table and fields are shown
   */
  @Override
public boolean isShowGridlines()
  {
    return m_showGridLines;
  }

  
  /**
   * Sets true if the lines for the table and fields are shown.
   * @param showGridLines true if the lines for the table and fields are shown
   */
  @Override
public void setShowGridlines(boolean showGridLines)
  {
    m_showGridLines = showGridLines;
  }
  
  
  /**
   * Returns true if the row labels are indented.
   * @return true if the row labels are indented.
   */
  @Override
public boolean isIndentRowLabelsEnabled()
  {
    return m_enableIndentRowLabels;
  }

  /**
   * Sets the row label indent width.
   * @param width row label indent width
   */
  @Override
public void setRowLabelIndentWidth(int width)
  {
    // No range check is made, so any int, including a negative one, is stored and saved.
    m_rowLabelIndentWidth=width;
  }

  /**
   * Gets the row label indent width.
   * @return the row label indent width
   */
  @Override
public int getRowLabelIndentWidth()
  {
    return m_rowLabelIndentWidth;
  }

  /**
   * Sets true if the column labels are to be indented.
   * @param bIndent true if the column labels are to be indented
   */
  @Override
public void enableIndentColumnLabels(boolean bIndent)
  {
    m_enableIndentColumnLabels = bIndent;
  }


  /**
   * Returns true if the column labels are indented.
   * @return true if the column labels are indented.
   */
  @Override
public boolean isIndentColumnLabelsEnabled()
  {
    return m_enableIndentColumnLabels;
  }
      
  /**
   * Sets the column label indent height.
   * @param height column label indent height
   */
  @Override
public void setColumnLabelIndentHeight(int height)
  {
    // No range check is made, so any int, including a negative one, is stored and saved.
    m_columnLabelIndentHeight=height;
  }

  /**
   * Gets the column label indent height.
   * @return the column label indent height
   */
  @Override
public int getColumnLabelIndentHeight()
  {
    return m_columnLabelIndentHeight;
  }

  /**
   * Sets true if the cells margins are to be shown.
   * @param bEnable true if the cell margins are to be enabled
   */
  @Override
public void enableShowCellMargins(boolean bEnable)
  {
    m_enableShowCellMargins = bEnable;
  }

  
  /**
   * Returns true if the cell margins are to be shown.
   * @return true if the cell margins are enabled
   */
  @Override
public boolean isShowCellMarginsEnabled()
  {
    return m_enableShowCellMargins;
  }

  /**
   * Returns the gridline formatting information for the cross tab.
   * @return the gridline formatting information for the cross tab.
   */
  @Override
public ICrossTabGridLineFormattingInfo getGridLineFormattingInfo()
  {
    return m_GridLineFormattingInfo;
  }

  /**
   * Sets the gridline formatting information for the cross tab.
   * @param newGridLineFormattingInfo the gridline formatting information to be associated with this cross tab.
   */
  @Override
public void setGridLineFormattingInfo(ICrossTabGridLineFormattingInfo newGridLineFormattingInfo)
  {
    // The reference is stored without a copy, so later changes to the argument show in this style.
    // Null is accepted. For save to work, the object must also implement IXMLSerializable.
    m_GridLineFormattingInfo = newGridLineFormattingInfo;
  }

  /**
   * @see IClone#clone
   */
  @Override
public Object clone(boolean deepClone)
    {
      // The new style starts with all defaults, and copyTo then overwrites every setting. With
      // deepClone false, the clone shares this style's grid line object.
      ICrossTabStyle obj = new CrossTabStyle();
      copyTo(obj,deepClone);

      return obj;
    }

  /**
   * @see IClone#copyTo
   */      
  @Override
public void copyTo(Object destObject,boolean deepCopy)
    {
      // A null destination throws ReportSDKNullPointerException, and a destination that is not an
      // ICrossTabStyle throws ReportSDKClassCastException. Neither case changes anything.
      if (destObject == null)
        throw new ReportSDKNullPointerException("CRSDK00001393");

      if (!(destObject instanceof ICrossTabStyle))
        throw new ReportSDKClassCastException("CRSDK00002129");

      ICrossTabStyle destStyle = (ICrossTabStyle)destObject;

      // Every setting is copied through the ICrossTabStyle setters except the two grand total
      // colors, which are copied as raw int values through CrossTabStyle casts. So the destination
      // must be a CrossTabStyle. Another ICrossTabStyle class passes the instanceof check above
      // but throws ClassCastException at those casts, after the earlier settings have already been
      // written to it.
      destStyle.setSummarizedFieldDirection(this.getSummarizedFieldDirection());
      destStyle.enableIndentRowLabels(this.isIndentRowLabelsEnabled());
      destStyle.setRowLabelIndentWidth(this.getRowLabelIndentWidth());
      destStyle.enableIndentColumnLabels(this.isIndentColumnLabelsEnabled());
      destStyle.setColumnLabelIndentHeight(this.getColumnLabelIndentHeight());
      destStyle.enableShowCellMargins(this.isShowCellMarginsEnabled());
      destStyle.setRepeatRowLabels(this.isRepeatRowLabelsEnabled());
      destStyle.setKeepColumnsTogether(this.isKeepColumnsTogetherEnabled());
      destStyle.setColumnTotalsOnTop(this.isColumnTotalsOnTopEnabled());
      destStyle.setRowTotalsOnLeft(this.isRowTotalsOnLeftEnabled());
      destStyle.setSuppressEmptyRows(this.isSuppressEmptyRowsEnabled());
      destStyle.setSuppressEmptyColumns(this.isSuppressEmptyColumnsEnabled());
      destStyle.setSuppressRowGrandTotals(this.isSuppressRowGrandTotalsEnabled());
      destStyle.setSuppressColumnGrandTotals(this.isSuppressColumnGrandTotalsEnabled());
      destStyle.setShowSummaryLabels(this.isShowSummaryLabels());
      destStyle.setShowGridlines(this.isShowGridlines());
      ((CrossTabStyle)destStyle).setColumnGrandTotalColorValue(this.getColumnGrandTotalColorValue());
      ((CrossTabStyle)destStyle).setRowGrandTotalColorValue(this.getRowGrandTotalColorValue());

      //Deep copy and shallow copy for grid line formatting info.
      ICrossTabGridLineFormattingInfo gridLineFormattingInfo = destStyle.getGridLineFormattingInfo();
      // The grid line info is the only member held by reference. It is duplicated only when
      // deepCopy is set and this style has one. In every other case the destination ends up
      // sharing this style's object.
      if( m_GridLineFormattingInfo != null && deepCopy )
      {
        // When the destination already holds a compatible grid line object, it is filled in place.
        // This keeps the destination's existing object, so anything else holding that object sees
        // the new values.
        if( CloneUtil.canCopyTo(m_GridLineFormattingInfo, gridLineFormattingInfo))
        {
          m_GridLineFormattingInfo.copyTo(gridLineFormattingInfo, deepCopy);
        }
        else
        {
          // When the destination has no compatible object, for example a null one, a clone
          // replaces it.
          destStyle.setGridLineFormattingInfo((ICrossTabGridLineFormattingInfo)this.m_GridLineFormattingInfo.clone(deepCopy));
        }
      }
      else
      {
        // This covers a shallow copy and a null source. After it, both styles hold the same
        // object, or the destination's grid line info is cleared to null.
        destStyle.setGridLineFormattingInfo(m_GridLineFormattingInfo);
      }
    }

  /**
   * @see IClone#hasContent
   */      
  @Override
public boolean hasContent(Object srcCrossTabSytle)
  {
    // The result is true only when every setting below matches. A null argument or any object that
    // is not an ICrossTabStyle gives false.
    if( srcCrossTabSytle == null )
       return false;

    if ( srcCrossTabSytle instanceof ICrossTabStyle )
    {
      ICrossTabStyle destCrosstabStyleObject = (ICrossTabStyle)srcCrossTabSytle;
      // SummarizedFieldDirection is compared by reference, so this matches only when both sides
      // hold the same instance.
      if (this.getSummarizedFieldDirection() != destCrosstabStyleObject.getSummarizedFieldDirection())
          return false;
      if (this.isIndentRowLabelsEnabled() != destCrosstabStyleObject.isIndentRowLabelsEnabled())
          return false;
      if (this.getRowLabelIndentWidth() != destCrosstabStyleObject.getRowLabelIndentWidth())
          return false;
      if (this.isIndentColumnLabelsEnabled() != destCrosstabStyleObject.isIndentColumnLabelsEnabled())
          return false;
      if (this.getColumnLabelIndentHeight() != destCrosstabStyleObject.getColumnLabelIndentHeight())
          return false;
      if (this.isShowCellMarginsEnabled() != destCrosstabStyleObject.isShowCellMarginsEnabled())
          return false;
      if (this.isRepeatRowLabelsEnabled() != destCrosstabStyleObject.isRepeatRowLabelsEnabled())
          return false;
      if (this.isKeepColumnsTogetherEnabled() != destCrosstabStyleObject.isKeepColumnsTogetherEnabled())
          return false;
      if (this.isColumnTotalsOnTopEnabled() != destCrosstabStyleObject.isColumnTotalsOnTopEnabled())
          return false;
      if (this.isRowTotalsOnLeftEnabled() != destCrosstabStyleObject.isRowTotalsOnLeftEnabled())
          return false;
      if (this.isSuppressEmptyRowsEnabled() != destCrosstabStyleObject.isSuppressEmptyRowsEnabled())
          return false;
      if (this.isSuppressEmptyColumnsEnabled() != destCrosstabStyleObject.isSuppressEmptyColumnsEnabled())
          return false;
      if (this.isSuppressRowGrandTotalsEnabled() != destCrosstabStyleObject.isSuppressRowGrandTotalsEnabled())
          return false;
      if (this.isSuppressColumnGrandTotalsEnabled() != destCrosstabStyleObject.isSuppressColumnGrandTotalsEnabled())
          return false;
      if (this.isShowSummaryLabels() != destCrosstabStyleObject.isShowSummaryLabels())
          return false;
      if (this.isShowGridlines() != destCrosstabStyleObject.isShowGridlines())
          return false;
      
      // The colors are compared as stored int values, not as Color objects. The same CrossTabStyle
      // cast rule as in copyTo applies here, so another ICrossTabStyle class throws instead of
      // returning false.
      if (this.getColumnGrandTotalColorValue() != ((CrossTabStyle)destCrosstabStyleObject).getColumnGrandTotalColorValue())
          return false;
      if (this.getRowGrandTotalColorValue() != ((CrossTabStyle)destCrosstabStyleObject).getRowGrandTotalColorValue())
          return false;
      // The grid line comparison is delegated to CloneUtil, so its handling of a null on either
      // side decides the result.
      if (!CloneUtil.hasContent(this.m_GridLineFormattingInfo, destCrosstabStyleObject.getGridLineFormattingInfo()))
          return false;
    }
    else
   {
      return false;
   }

    return true;
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
    // Every nested element is built by the ClassFactory and returned to the parser, but only the
    // grid line element is kept by this style.
    if (eleName.equals(XML_TAG_GRIDLINGFORMATTINGINFO))
    {
      // This replaces the default object created at field initialization. The created object must
      // be a CrossTabGridLineFormattingInfo, or the cast throws.
      m_GridLineFormattingInfo = (CrossTabGridLineFormattingInfo)newObj;
    }
    return newObj;
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void endElement(String eleName, Map objState)
  {
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    // Element names not matched below are ignored, so a setting absent from the XML keeps its
    // field default.
    if (eleName.equals(XML_TAG_SUMMARIZEDFIELDDIRECTION))
    {
      m_summarizedFieldDirection = SummarizedFieldDirection.from_string(sVal);
    }
    else if (eleName.equals(XML_TAG_ENABLEINDENTROWLABELS))
    {
      m_enableIndentRowLabels = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_ROWLABELINDENTWIDTH))
    {
      m_rowLabelIndentWidth = XMLConverter.getInt(sVal);
    }
    else if (eleName.equals(XML_TAG_ENABLEINDENTCOLUMNLABELS))
    {
      m_enableIndentColumnLabels = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_COLUMNLABELINDENTHEIGHT))
    {
      m_columnLabelIndentHeight = XMLConverter.getInt(sVal);
    }
    else if (eleName.equals(XML_TAG_ENABLESHOWCELLMARGINS))
    {
      m_enableShowCellMargins = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_REPEATROWLABELS))
    {
      m_repeatRowLabels = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_KEEPCOLUMNSTOGETHER))
    {
      m_keepColumnsTogether = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_COLUMNTOTALSONTOP))
    {
      m_columnTotalsOnTop = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_ROWTOTALSONLEFT))
    {
      m_rowTotalsOnLeft = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SUPPRESSEMPTYROWS))
    {
      m_suppressEmptyRows = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SUPPRESSEMPTYCOLUMNS))
    {
      m_suppressEmptyColumns = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SUPPRESSROWGRANDTOTALS))
    {
      m_suppressRowGrandTotals = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SUPPRESSCOLUMNGRANDTOTALS))
    {
    m_suppressColumnGrandTotals = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SHOWSUMMARYLABELS))
    {
      m_showSummaryLabels = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_SHOWGRIDLINES))
    {
        m_showGridLines = XMLConverter.getBooleanValue(sVal);
    }
    else if(eleName.equals(XML_TAG_COLUMNGRANDTOTALCOLOR))
    {
      // The color is read back as the raw int written by saveContents, with no Color conversion.
      // Any int value is accepted.
      m_ColumnGrandTotalColor = XMLConverter.getInt(sVal);
    }
    else if(eleName.equals(XML_TAG_ROWGRANDTOTALCOLOR))
    {
      m_RowGrandTotalColor = XMLConverter.getInt(sVal);
    }
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // write out any header attributes
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    // The top-level form uses a fixed tag and header attributes derived from the class name. The
    // nested form below uses the tag chosen by the caller.
    writer.writeStartElement(XML_TAG_CROSSTABSTYLE_TOPLEVEL, attrs);
    this.saveContents(writer, ctxt);
    writer.writeEndElement(XML_TAG_CROSSTABSTYLE_TOPLEVEL);
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    // The nested form writes its start element through writeStartObjectElement with "2" and this
    // object, and the contents are the same as for the top-level form.
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    this.saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // Each element name written here must equal the one readElement matches, or that value is lost
    // on reload. The grid line object is written last as a nested object and is read back through
    // createMember, not readElement.
    writer.writeEnumElement(XML_TAG_SUMMARIZEDFIELDDIRECTION, m_summarizedFieldDirection, null);
    writer.writeBooleanElement(XML_TAG_ENABLEINDENTROWLABELS, m_enableIndentRowLabels, null);
    writer.writeIntElement(XML_TAG_ROWLABELINDENTWIDTH, m_rowLabelIndentWidth, null);
    writer.writeBooleanElement(XML_TAG_ENABLEINDENTCOLUMNLABELS, m_enableIndentColumnLabels, null);
    writer.writeIntElement(XML_TAG_COLUMNLABELINDENTHEIGHT, m_columnLabelIndentHeight, null);
    writer.writeBooleanElement(XML_TAG_ENABLESHOWCELLMARGINS, m_enableShowCellMargins, null);
    writer.writeBooleanElement(XML_TAG_REPEATROWLABELS, m_repeatRowLabels, null);
    writer.writeBooleanElement(XML_TAG_KEEPCOLUMNSTOGETHER, m_keepColumnsTogether, null);
    writer.writeBooleanElement(XML_TAG_COLUMNTOTALSONTOP, m_columnTotalsOnTop, null);
    writer.writeBooleanElement(XML_TAG_ROWTOTALSONLEFT, m_rowTotalsOnLeft, null);
    writer.writeBooleanElement(XML_TAG_SUPPRESSEMPTYROWS, m_suppressEmptyRows, null);
    writer.writeBooleanElement(XML_TAG_SUPPRESSEMPTYCOLUMNS, m_suppressEmptyColumns, null);
    writer.writeBooleanElement(XML_TAG_SUPPRESSROWGRANDTOTALS, m_suppressRowGrandTotals, null);
    writer.writeBooleanElement(XML_TAG_SUPPRESSCOLUMNGRANDTOTALS, m_suppressColumnGrandTotals, null);
    writer.writeBooleanElement(XML_TAG_SHOWSUMMARYLABELS, m_showSummaryLabels, null);
    writer.writeBooleanElement(XML_TAG_SHOWGRIDLINES, m_showGridLines, null);
	writer.writeIntElement(XML_TAG_COLUMNGRANDTOTALCOLOR, m_ColumnGrandTotalColor, null);
    writer.writeIntElement(XML_TAG_ROWGRANDTOTALCOLOR, m_RowGrandTotalColor, null);
    // The grid line info must also implement IXMLSerializable, or this cast throws during save.
    writer.writeObjectElement((IXMLSerializable)m_GridLineFormattingInfo, XML_TAG_GRIDLINGFORMATTINGINFO, ctxt);
  }

  /* (non-Javadoc)
   * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
   */
  @Override
@SuppressWarnings({ "unchecked" })
  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  /**
   * Sets true if the row labels should be repeated for each page in the case of
   * page breaks
   * @param bRepeat true if the row labels are to be repeated
   */
  @Override
public void setRepeatRowLabels(boolean bRepeat)
  {
    m_repeatRowLabels = bRepeat;
  }

  /**
   * Returns TRUE if the row labels are set to repeat for each page in the case of
   * page breaks
   * @return true if the row labels are to be repeated
   */
  @Override
public boolean isRepeatRowLabelsEnabled()
  {
    return m_repeatRowLabels;
  }

  /**
   * Sets true if the columns are to be kept in the same page.
   * @param bKeepTogether true to keep the columns together
   */
  @Override
public void setKeepColumnsTogether(boolean bKeepTogether)
  {
    m_keepColumnsTogether = bKeepTogether;
  }

  /**
   * Returns true if the columns are to be kept in the same page.
   * @return true if the columns are to be kept together
   */
  @Override
public boolean isKeepColumnsTogetherEnabled()
  {
    return m_keepColumnsTogether;
  }

   /** 
   * Sets true if the column totals are to appear before the specific column labels. Otherwise, they
   * appear after the specific  column labels.
   * @param bOnTop true if the column totals are to appear before the specific column labels
   */
  @Override
public void setColumnTotalsOnTop(boolean bOnTop)
  {
    m_columnTotalsOnTop = bOnTop;
  }

  /**
   * Returns true if the column totals are to appear before the specific column labels.
   * @return true if the column totals are to appear before the specific column labels
   */
  @Override
public boolean isColumnTotalsOnTopEnabled()
  {
    return m_columnTotalsOnTop;
  }

  /**
   * Sets true if the row totals are to appear before the specific row labels. Otherwise, they
   * appear after the specific row labels.
   * @param bOnLeft true if the row totals are to appear before the specific row labels
   */
  @Override
public void setRowTotalsOnLeft(boolean bOnLeft)
  {
    m_rowTotalsOnLeft = bOnLeft;
  }

  /**
   * Returns true if the row totals are to appear before the specific row labels.
   * @return true if the row totals are to appear before the specific row labels
   */
  @Override
public boolean isRowTotalsOnLeftEnabled()
  {
    return m_rowTotalsOnLeft;
  }
  
  /**
   * Sets to true if empty rows should be excluded from the report.
   * @param bSuppress true if empty rows should be excluded from the report
   */
  @Override
public void setSuppressEmptyRows(boolean bSuppress)
  {
    m_suppressEmptyRows = bSuppress;
  }

  /**
   * Returns true if empty rows should be excluded from the report.
   * @return true if empty rows should be excluded from the report
   */
  @Override
public boolean isSuppressEmptyRowsEnabled()
  {
    return m_suppressEmptyRows;
  }

  /**
   * Sets to true if empty columns should be excluded from the report.
   * @param bSuppress true if empty columns should be excluded from the report
   */
  @Override
public void setSuppressEmptyColumns(boolean bSuppress)
  {
    m_suppressEmptyColumns = bSuppress;
  }

  /**
   * Returns true if empty columns should be excluded from the report.
   * @return true if empty columns should be excluded from the report
   */
  @Override
public boolean isSuppressEmptyColumnsEnabled()
  {
    return m_suppressEmptyColumns;
  }

  /**
   * Sets to true if row grand totals should be excluded from the report.
   * @param bSuppress true if row grand totals should be excluded from the report
   */
  @Override
public void setSuppressRowGrandTotals(boolean bSuppress)
  {
    m_suppressRowGrandTotals = bSuppress;
  }

  /**
   * Returns true if row grand totals should be excluded from the report.
   * @return true if row grand totals should be excluded from the report
   */
  @Override
public boolean isSuppressRowGrandTotalsEnabled()
  {
    return m_suppressRowGrandTotals;
  }

  /**
   * Sets to true if column grand totals should be excluded from the report.
   * @param bSuppress true if column grand totals should be excluded from the report
   */
  @Override
public void setSuppressColumnGrandTotals(boolean bSuppress)
  {
    m_suppressColumnGrandTotals = bSuppress;
  }

  /**
   * Returns true if column grand totals should be excluded from the report.
   * @return true if column grand totals should be excluded from the report
   */
  @Override
public boolean isSuppressColumnGrandTotalsEnabled()
  {
    return m_suppressColumnGrandTotals;
  }

  /**
   * Sets to true if the summary labels should be shown in the report.
   * @param show true if the summary labels should be shown in the report
   */
  @Override
public void setShowSummaryLabels(boolean show)
  {
    m_showSummaryLabels = show;
  }

  /**
   * Returns true if the summary labels should be shown in the cross tab.
   * @return true if the summary labels should be shown in the cross tab
   */
  @Override
public boolean isShowSummaryLabels()
  {
    return m_showSummaryLabels;
  }

 /**
   *  Returns the RowgrandTotal color as an integer value.
   */
  public int getRowGrandTotalColorValue()
  {
    return m_RowGrandTotalColor;
  }

  /**
    *  Sets the RowgrandTotal color as an integer value.
    */
   public void setRowGrandTotalColorValue(int rowGrandTotalColor)
   {
     // The raw int is stored without conversion or null check. copyTo uses this to move the color
     // without going through Color.
     m_RowGrandTotalColor = rowGrandTotalColor;
   }

 /**
   *  Returns the ColumngrandTotal color as an integer value.
   */
  public int getColumnGrandTotalColorValue()
  {
    return m_ColumnGrandTotalColor;
  }

  /**
    *  Sets the ColumngrandTotal color as an integer value.
    */
   public void setColumnGrandTotalColorValue(int columnGrandTotalColor)
   {
     // The raw int is stored without conversion or null check, as for the row color.
     m_ColumnGrandTotalColor = columnGrandTotalColor;
   }
   
  /**
   * These defaults are what a new style holds, and what a style read from XML keeps for any
   * element the XML lacks.
   */
  private SummarizedFieldDirection m_summarizedFieldDirection = SummarizedFieldDirection.vertical;
	/**  Turns row label indenting on or off. */
  private boolean m_enableIndentRowLabels = false;
  /** indicates row label indent width */
  private int m_rowLabelIndentWidth = 720;
	/**  Turns column label indenting on or off. */
  private boolean m_enableIndentColumnLabels = false;
  /**  indicates column label indent height */
  private int m_columnLabelIndentHeight = 180;
	/** If true the cellMargins are shown  */
  private boolean m_enableShowCellMargins = true;

  /**
   * Indicates whether the row labels should be repeated for each page in the case of
   * page breaks.
   */
  private boolean m_repeatRowLabels = false;

  /** Indicates whether columns should always be kept together. */
  private boolean m_keepColumnsTogether = true;

  /** indicates whether the column totals should appear before the specific column labels. */
  private boolean m_columnTotalsOnTop = true;

  /** indicates whether the row totals should appear before the specific row labels. */
  private boolean m_rowTotalsOnLeft = true;

  /** Indicates whether empty rows should be excluded from the report. */
  private boolean m_suppressEmptyRows = false;

  /** Indicates whether empty columns should be excluded from the report. */
  private boolean m_suppressEmptyColumns = false;

  /** Indicates whether row grand totals rows should be excluded from the report. */
  private boolean m_suppressRowGrandTotals = false;

  /** Indicates whether column grand totals columns should be excluded from the report. */
  private boolean m_suppressColumnGrandTotals = false;

  /** Indicates whether the summary labels should be shown in the report. */
  private boolean m_showSummaryLabels = false;

  /** Indicates whether the lines for the table and fields are displayed. */
  private boolean m_showGridLines = true;

  /** Indicates color of rowGrandTotal */
  private int m_RowGrandTotalColor = 0;

  /** Indicates color of columnGrandTotal */
  private int m_ColumnGrandTotalColor = 0;

  /**
   * Each style gets its own grid line object by default. A fresh style, as built by clone,
   * therefore has a target for the in-place deep copy in copyTo.
   */
  private ICrossTabGridLineFormattingInfo m_GridLineFormattingInfo = 
	  new CrossTabGridLineFormattingInfo();



  /** xml serialization fields */
  private static final String XML_TAG_CROSSTABSTYLE_TOPLEVEL = "PriteRio.CrossTabStyle";
  /**
   * These tag strings are what saved XML contains, and readElement matches them exactly. Changing
   * any of them, including the row indent width and column indent height tags, stops older
   * documents from loading that setting.
   */
  private static final String XML_TAG_SUMMARIZEDFIELDDIRECTION = "SummarizedFieldDirection";
  private static final String XML_TAG_ENABLEINDENTROWLABELS = "EnableIndentRowLabels";
  private static final String XML_TAG_ROWLABELINDENTWIDTH = "RowLableIndentWidth";
  private static final String XML_TAG_ENABLEINDENTCOLUMNLABELS = "EnableIndentColumnLabels";
  private static final String XML_TAG_COLUMNLABELINDENTHEIGHT = "ColumnLabelIndentWidth";
  private static final String XML_TAG_ENABLESHOWCELLMARGINS = "ShowCellMargins";
  private static final String XML_TAG_REPEATROWLABELS = "RepeatRowLabels";
  private static final String XML_TAG_KEEPCOLUMNSTOGETHER = "KeepColumnsTogether";
  private static final String XML_TAG_COLUMNTOTALSONTOP = "ColumnTotalsOnTop";
  private static final String XML_TAG_ROWTOTALSONLEFT = "RowTotalsOnLeft";
  private static final String XML_TAG_SUPPRESSEMPTYROWS = "SuppressEmptyRows";
  private static final String XML_TAG_SUPPRESSEMPTYCOLUMNS = "SuppressEmptyColumns";
  private static final String XML_TAG_SUPPRESSROWGRANDTOTALS = "SuppressRowGrandTotals";
  private static final String XML_TAG_SUPPRESSCOLUMNGRANDTOTALS = "SuppressColumnGrandTotals";
  private static final String XML_TAG_SHOWSUMMARYLABELS = "ShowSummaryLabels";
  private static final String XML_TAG_SHOWGRIDLINES = "ShowGrid";
  private static final String XML_TAG_COLUMNGRANDTOTALCOLOR = "ColumnGrandTotalColor";
  private static final String XML_TAG_ROWGRANDTOTALCOLOR = "RowGrandTotalColor";
  private static final String XML_TAG_GRIDLINGFORMATTINGINFO = "GridLineFormattingInfo";
}
