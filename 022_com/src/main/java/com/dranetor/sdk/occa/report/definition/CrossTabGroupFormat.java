package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Holds the labels and options of one cross-tab group. Each label member may be null: the default
 * constructor sets none of them, and createMember, copyTo and syncEmbeddedReportObjectSectionName
 * allow for null.
 */
public class CrossTabGroupFormat implements ICrossTabGroupFormat,
  IClone,
  IXMLSerializable
{
  private IReportObject                 m_groupLabel;
  private ITextObject                   m_groupSubTotalLabel;
  private ReportObjects   m_groupSummaryLabels;
  private boolean                       m_enableSuppressSubtotal;
  private boolean                       m_enableSuppressLabel;
  /**
   * The background is kept in the packed int form that readElement reads and saveContents writes.
   * Only the Color accessors convert.
   */
  private int m_backGroundColor = 0xFFFFFFFF;
  private String m_aliasForFormulas;
  /**
   * Get the collection of objects that display the each of the summary fields
   */
  public ReportObjects getGroupSummaryLabels()
  {
    // Returns the live collection. It is null until set by createMember, copyTo or
    // adjustGroupSummaryLabelSize.
    return m_groupSummaryLabels;
  }

  /**
   * Get an IReportObject for the Group label  (if any)
   */
  public IReportObject getGroupLabel()
  {
    return m_groupLabel;
  }

  /**
   * Set the GroupLabel
   */
  public void setGroupLabel( IReportObject groupLabel )
  {
    m_groupLabel = groupLabel;
  }

  /**
   * Get the Subtotal for the group
   */
  public ITextObject getGroupSubTotalLabel()
  {
    return m_groupSubTotalLabel;
  }

  /**
   * Set the subtotal for the group
   */
  public void setGroupSubTotalLabel( ITextObject groupSubTotalLabel )
  {
    m_groupSubTotalLabel = groupSubTotalLabel;
  }

  /**
   * Get the number of summary labels
   */
  public int getNumGroupSummaryLabels()
  {
    // Needs the summary label collection to exist. A fresh instance has none until
    // adjustGroupSummaryLabelSize or the XML reader creates it.
    return m_groupSummaryLabels.size();
  }

  /**
   * Get the summary label label at the given index
   */
  public ITextObject getGroupSummaryLabel( int label )
  {
    // Entries are cast to ITextObject. adjustGroupSummaryLabelSize creates entries with TextObject
    // as their type.
    return (ITextObject)m_groupSummaryLabels.get( label );
  }

  /**
   * Set the summary label value at the given index
   */
  public void setGroupSummaryLabel( int summaryIndex, ITextObject label )
  {
    // Replaces an existing slot, so the index must be below the current size. Use
    // adjustGroupSummaryLabelSize to grow the collection first.
    m_groupSummaryLabels.set( summaryIndex, label );
  }

  /**
   * Enable disable the suppression of the summary lines.
   */
  public void enableSuppressSubtotal( boolean enable )
  {
    m_enableSuppressSubtotal = enable;
  }

  /**
   * Check if the suppression of the subtotal is enabled
   */
  public boolean isSuppressSubtotalEnabled()
  {
    return m_enableSuppressSubtotal;
  }

  /**
   * Enable disable the suppression of the label.
   */
  public void enableSuppressLabel( boolean enable )
  {
    m_enableSuppressLabel = enable;
  }

  /**
   * Check if the suppression of the label is enabled
   */
  public boolean isSuppressLabelEnabled()
  {
    return m_enableSuppressLabel;
  }

  /**
   * Get the background color for this reportobject
   */
  public Color getBackgroundColor()
  {
    return ColorConverter.convertRgbaValueToAwtColor(m_backGroundColor);
  }

  /**
   * Set the backgroundColor for this report object
   */
  public void setBackgroundColor(Color backgroundColour)
  {
    m_backGroundColor = ColorConverter.convertAwtColorToRgbaValue(backgroundColour);
  }

  /**
   * return the string that represents the alias that should be used in formulas to
   * access this cross tab object
   */
  public String getAliasForFormulas()
  {
    return m_aliasForFormulas;
  }

  /**
   * Set the alias that should be used in formulas to access this cross tab object
   */
  public void setAliasForFormulas( String alias)
  {
    m_aliasForFormulas = alias;
  }
  //IXMLSerializable implementation

  /**
   * Creates an object from an XML element tagName.
   *
   * @return the object created.
   */
  public Object createMember( String eleName, Attributes attrs,
    XMLSerializationContext ctxt,
    Map objState, boolean[] bLoaded )
  {
    // Use the Class Factory to create the object
    Object newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
    // Only these three tags set a field. When ClassFactory returns null, the field keeps its
    // previous value.
    if( eleName.equals( XML_TAG_GROUPLABEL ) )
    {
      if( newObj != null )
      {
        m_groupLabel = (IReportObject)newObj;
      }
    }
    else if( eleName.equals( XML_TAG_GROUPSUBTOTALLABEL ) )
    {
      if( newObj != null )
      {
        m_groupSubTotalLabel = (ITextObject)newObj;
      }
    }
    else if( eleName.equals( XML_TAG_GROUPSUMMARYLABELS ) )
    {
      if( newObj != null )
      {
        // Replaces the whole collection rather than merging into an existing one.
        m_groupSummaryLabels = (ReportObjects)newObj;
      }
    }
    return newObj;
  }

  /**
   * Called before Element tagName and after XML element tagName is processed
   * by XMLParser
   */
  public void startElement( String eleName, Map objState, Attributes attrs )
  {}

  /**
   * Called after the Element is processed by XMLParser
   */
  public void endElement( String eleName, Map objState )
  {}

  /**
   * Reads an object from an XML stream where tagName  is the XML element tag
   * name, sVal is a simple type value read from the stream,  attrs is a
   * collection of attributes associated with the XML element, and objState is a
   * state map used to share state across createMember calls
   */
  public void readElement( String eleName, String sVal, Attributes attrs,
    Map objState )
  {
    if(eleName.equals(XML_TAG_ENABLESUPPRESSLABEL) )
    {
      m_enableSuppressLabel = XMLConverter.getBooleanValue( sVal );
    }
    else if( eleName.equals(XML_TAG_ENABLESUPPRESSSUBTOTAL) )
    {
      m_enableSuppressSubtotal = XMLConverter.getBooleanValue( sVal );
    }
    else if( eleName.equals(XML_TAG_BACKGROUNDCOLOR) )
    {
      // Stored without conversion, matching the raw int that saveContents writes.
      int rgba = XMLConverter.getInt( sVal );
      m_backGroundColor = rgba;
    }
    else if( eleName.equals(XML_TAG_ALIASFORFORMULAS) )
    {
      m_aliasForFormulas = sVal;
    }
  }

  /**
   * Saves an object to an XML stream using header attributes read from in where
   * ctxt  contains context information such as the schema version of object and
   * dependencies
   */
  public void save( XMLWriter writer, XMLSerializationContext ctxt )
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
    Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
    // The element name is fixed, so a subclass is still written under this name, while header
    // attributes are built from the runtime class name.
    writer.writeStartElement( "PriteRio.CrossTabGroupFormat", attrs );

    saveContents( writer, ctxt );

    writer.writeEndElement( "PriteRio.CrossTabGroupFormat" );
  }

  /**
   * Saves an object to an XML stream without using header attributes where out
   * is the output stream, sTag is the XML element tag under which this object
   * is being saved under,  ctxt  contains context information such as the
   * schema version of object and dependencies
   */
  public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
    throws IOException
  {
    writer.writeStartObjectElement( sTag, "2", this,
      ctxt );
    saveContents( writer, ctxt );
    writer.writeEndElement( sTag );
  }

  /**
   * Saves the contents of an object to an XML stream
   */
  public void saveContents( XMLWriter writer, XMLSerializationContext ctxt  )
    throws IOException
  {
    //Write the ReportSummary Labels
    writer.writeObjectElement( m_groupSummaryLabels, XML_TAG_GROUPSUMMARYLABELS, ctxt );
    // Write the GroupLabel
    writer.writeObjectElement( (IXMLSerializable)m_groupLabel,XML_TAG_GROUPLABEL, ctxt );
    // Now write the Group Subtotal label
    writer.writeObjectElement( (IXMLSerializable)m_groupSubTotalLabel,XML_TAG_GROUPSUBTOTALLABEL, ctxt );
    // Now write the EnableSuppressLabel
    writer.writeBooleanElement(XML_TAG_ENABLESUPPRESSLABEL,
      m_enableSuppressLabel, null );
    // Now write the EnableSuppressSubtotal
    writer.writeBooleanElement(XML_TAG_ENABLESUPPRESSSUBTOTAL, m_enableSuppressSubtotal, null );
    // Now write the alias for formulas
    writer.writeTextElement(XML_TAG_ALIASFORFORMULAS, m_aliasForFormulas, null);
    // Now write the BackGround Color
    writer.writeIntElement(XML_TAG_BACKGROUNDCOLOR, m_backGroundColor, null);
  }

  private static final String XML_TAG_GROUPLABEL = "GroupLabel";
  private static final String XML_TAG_GROUPSUBTOTALLABEL =
    "GroupSubTotalLabel";
  private static final String XML_TAG_GROUPSUMMARYLABELS =
    "GroupSummaryLabels";
  private static final String XML_TAG_ENABLESUPPRESSSUBTOTAL =
    "EnableSuppressSubtotal";
  private static final String XML_TAG_ENABLESUPPRESSLABEL =
    "EnableSuppressLabel";
  private static final String XML_TAG_BACKGROUNDCOLOR = "BackGroundColor";
  private static final String XML_TAG_ALIASFORFORMULAS  = "AliasForFormulas";

  /**
   * Creates a clone of this <code>IClone</code>
   *
   * @return the return value is a cloned copy of this <code>IClone</code>.
   */
  public Object clone( boolean deepClone )
  {
    ICrossTabGroupFormat format = new CrossTabGroupFormat();
    copyTo( format, deepClone );
    return format;
  }

  /**
   * Copies this <code>IClone</code> to destinationObject.
   *
   * @param destinationObject
   *          the <code>IClone</code> object being copied to.
   */
  public void copyTo( Object destinationObject, boolean deepCopy )
  {
    // The cast has no guard, so a null destination throws NullPointerException and any other type
    // throws ClassCastException.
    CrossTabGroupFormat destinationFormat =
      (CrossTabGroupFormat)destinationObject;
    // A deep copy reuses the destination's existing label when CloneUtil.canCopyTo allows it, and
    // installs a clone otherwise. A shallow copy, or a null source label, shares the reference, so
    // a null here also clears the destination's label.
    if( m_groupLabel != null && deepCopy )
    {
      if( CloneUtil.canCopyTo( m_groupLabel, destinationFormat.getGroupLabel() ) )
      {
        m_groupLabel.copyTo( destinationFormat.getGroupLabel(), deepCopy );
      }
      else
      {
        destinationFormat.setGroupLabel( (IReportObject)getGroupLabel().clone( deepCopy ) );
      }
    }
    else
    {
      destinationFormat.setGroupLabel( m_groupLabel );
    }
    if( m_groupSubTotalLabel != null && deepCopy )
    {
      if( CloneUtil.canCopyTo( m_groupSubTotalLabel,
        destinationFormat.getGroupSubTotalLabel() ) )
      {
        // Only reached when deepCopy is true, so passing true agrees with the other branches.
        m_groupSubTotalLabel.copyTo( destinationFormat.getGroupSubTotalLabel(), true );
      }
      else
      {
        destinationFormat.setGroupSubTotalLabel( (ITextObject)getGroupSubTotalLabel().clone( deepCopy ) );
      }
    }
    else
    {
      destinationFormat.setGroupSubTotalLabel( m_groupSubTotalLabel );
    }
    if( m_groupSummaryLabels != null && deepCopy )
    {
      if( CloneUtil.canCopyTo( m_groupSummaryLabels,
        destinationFormat.getGroupSummaryLabels() ) )
      {
        m_groupSummaryLabels.copyTo( destinationFormat.getGroupSummaryLabels(), deepCopy );
      }
      else
      {
        // The field is assigned directly because there is no setter for the summary label
        // collection.
        destinationFormat.m_groupSummaryLabels = (ReportObjects)m_groupSummaryLabels.clone( deepCopy );
      }
    }
    else
    {
      destinationFormat.m_groupSummaryLabels = m_groupSummaryLabels;
    }
    destinationFormat.setAliasForFormulas(m_aliasForFormulas);
    // There is no setter that takes the packed int, so the value goes through Color and back into
    // the destination's int.
    destinationFormat.setBackgroundColor(ColorConverter.convertRgbaValueToAwtColor(m_backGroundColor));
    destinationFormat.enableSuppressLabel( m_enableSuppressLabel );
    destinationFormat.enableSuppressSubtotal(m_enableSuppressSubtotal);
  }

  /**
   * Indicates if this <code>IClone</code> contains the same data as
   * compareObject, but might not be the same object
   *
   * @return true if this the IClone has the same content as that of the
   *         parameter
   */
  public boolean hasContent( Object srcFormat )
  {
    if( srcFormat == null )
    {
      return false;
    }
    if( ( srcFormat instanceof ICrossTabGroupFormat ) == false )
    {
      return false;
    }
    ICrossTabGroupFormat groupFormat = (ICrossTabGroupFormat)srcFormat;

    // Summary labels, the subtotal label and the group label are compared through
    // CloneUtil.hasContent, before the alias and flags.
    if( ( CloneUtil.hasContent( this.m_groupSummaryLabels,
      ( (CrossTabGroupFormat)groupFormat ).getGroupSummaryLabels() ) ) == false )
    {
      return false;
    }

    if( ( CloneUtil.hasContent( this.m_groupSubTotalLabel,
      groupFormat.getGroupSubTotalLabel() ) ) == false )
    {
      return false;
    }

    if( ( CloneUtil.hasContent( this.m_groupLabel,
            groupFormat.getGroupLabel() ) ) == false )
    {
      return false;
    }

    // Two null aliases count as equal, and exactly one null counts as different. Otherwise the
    // strings must be equal.
    if (getAliasForFormulas()!=null && groupFormat.getAliasForFormulas()!=null)
    {
        if (getAliasForFormulas().equals(groupFormat.getAliasForFormulas())==false)
      return false;
    }
    else if (getAliasForFormulas()==null && groupFormat.getAliasForFormulas()!=null ||
             getAliasForFormulas()!=null && groupFormat.getAliasForFormulas() ==null)
    {
      return false;
    }

    // Same null rule as the alias. Colors are compared in their converted Color form.
    if (getBackgroundColor()!=null && groupFormat.getBackgroundColor()!=null)
    {
        if (getBackgroundColor().equals(groupFormat.getBackgroundColor())==false)
          return false;
    }
    else if (getBackgroundColor()==null && groupFormat.getBackgroundColor() !=null ||
             getBackgroundColor()!=null && groupFormat.getBackgroundColor() ==null)
    {
        return false;
    }

    if (isSuppressLabelEnabled()!= groupFormat.isSuppressLabelEnabled())
      return false;
    if (isSuppressSubtotalEnabled()!=groupFormat.isSuppressSubtotalEnabled())
      return false;
    return true;
  }

  /**
   * Creates the collection on first use, then resizes it with TextObject.class as the entry type,
   * matching the ITextObject cast in getGroupSummaryLabel.
   */
  public void adjustGroupSummaryLabelSize(int groupSummaryLabelSize)
  {
    if (m_groupSummaryLabels == null)
    {
      m_groupSummaryLabels = new ReportObjects();
    }
    m_groupSummaryLabels.setSize(groupSummaryLabelSize, TextObject.class);
  }

  /**
   * Gives every embedded label the new section name so they stay in the same section as the owning
   * object. Null labels are skipped.
   */
  void syncEmbeddedReportObjectSectionName( String newSectionName )
  {
    if( m_groupLabel != null )
    {
      m_groupLabel.setSectionName( newSectionName );
    }
    if( m_groupSubTotalLabel != null )
    {
      m_groupSubTotalLabel.setSectionName( newSectionName );
    }
    if (m_groupSummaryLabels != null && m_groupSummaryLabels.size() > 0)
    {
      Iterator labelIt = m_groupSummaryLabels.iterator();
      while( labelIt.hasNext() )
      {
        // Each summary label entry must be a non-null IReportObject for this cast and call.
        IReportObject summaryLabelObj = (IReportObject)labelIt.next();
        summaryLabelObj.setSectionName( newSectionName );
      }
    }

  }
}
