/*
 * Holds the six caption strings and ten font-and-colour settings for a chart's text, and supports
 * copying, cloning, comparing and XML reading and writing of them. Font fields start null, and
 * each font getter fills its field with a Verdana default the first time it is called, then keeps
 * returning that same object. copyTo pushes every value through the destination's setters and
 * getters, and both clone and the copy constructor reuse it. XML loading sends font child elements
 * to createMember and text child elements to readElement, and saveContents writes the same element
 * names back. saveContents writes the raw font fields, so a font that was never requested through
 * its getter goes to the writer as null, not as its default.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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
import java.util.Properties;

import org.xml.sax.Attributes;

public class ChartTextOptions implements IChartTextOptions, IClone, IXMLSerializable
{
  /**
   * Font name given to every default font that the lazy font getters build.
   */
  static final String sDefaultFontName = "Verdana";

  /**
   * Caption strings start empty rather than null, but their setters and readElement store whatever
   * value they receive, null included.
   */
  private String m_Title = "";
  private String m_Subtitle = "";
  private String m_Footnote = "";
  /**
   * Each font field stays null until its setter, createMember or its getter fills it. While it is
   * null, the getter will build a default, and saveContents will pass null to the writer.
   */
  private IFontColor m_TitleFont = null;
  private IFontColor m_SubtitleFont = null;
  private IFontColor m_FootnoteFont = null;
  private String m_GroupTitle = "";
  private String m_SeriesTitle = "";
  private String m_DataTitle = "";
  private IFontColor m_GroupTitleFont = null;
  private IFontColor m_SeriesTitleFont = null;
  private IFontColor m_DataTitleFont = null;
  private IFontColor m_GroupLabelFont = null;
  private IFontColor m_DataLabelFont = null;
  private IFontColor m_SeriesLabelFont = null;
  private IFontColor m_LegendFont = null;

  /**
   * Runs a deep copy from src into this new, empty object, so a null src fails with a
   * NullPointerException at the call. Because the deep path asks this object for its fonts first,
   * each non-null source font either overwrites a freshly built default or replaces it with a
   * clone, as CloneUtil.canCopyTo decides.
   */
  public ChartTextOptions(IChartTextOptions src)
  {
    src.copyTo(this, true);
  }

  public ChartTextOptions()
  {
  }

  /**
   * Builds a fresh instance and fills it through copyTo. With deepClone false, the clone shares
   * each font object with this one, so changing a font on either object changes it on both.
   */
  public Object clone(boolean deepClone)
  {
    IChartTextOptions chartTextOptions = new ChartTextOptions();

    this.copyTo(chartTextOptions, deepClone);
    return chartTextOptions;
  }

  /**
   * Rejects a null or non-IChartTextOptions target before any setter runs, so a failed call leaves
   * the destination untouched. Strings are passed by reference; each font is then handled by the
   * deep-or-shallow rule below.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001384");
    }

    if (!(destObject instanceof IChartTextOptions))
    {
      throw new ReportSDKClassCastException("CRSDK00002104");
    }

    IChartTextOptions destChartTextOptions = (IChartTextOptions) destObject;

    destChartTextOptions.setTitle(m_Title);
    destChartTextOptions.setSubtitle(m_Subtitle);
    destChartTextOptions.setFootnote(m_Footnote);
    destChartTextOptions.setSeriesTitle(m_SeriesTitle);
    destChartTextOptions.setGroupTitle(m_GroupTitle);
    destChartTextOptions.setDataTitle(m_DataTitle);

    // Deep copy with a non-null source font: the destination's getter is called first, which may
    // make it build a default font. If CloneUtil.canCopyTo accepts that object, values are copied
    // into it and the destination keeps its own instance; otherwise the destination receives a
    // clone.
    if (m_TitleFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_TitleFont, destChartTextOptions.getTitleFont()))
      {
        m_TitleFont.copyTo(destChartTextOptions.getTitleFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setTitleFont((IFontColor) m_TitleFont.clone(deepCopy));
      }
    }
    else
    {
      // Reached when the copy is shallow or the source font is null. The reference is assigned
      // directly, so a null source resets the destination to its lazy default, and a shallow copy
      // makes both objects share one font.
      destChartTextOptions.setTitleFont(m_TitleFont);
    }

    if (m_SubtitleFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_SubtitleFont, destChartTextOptions.getSubtitleFont()))
      {
        m_SubtitleFont.copyTo(destChartTextOptions.getSubtitleFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setSubtitleFont((IFontColor) m_SubtitleFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setSubtitleFont(m_SubtitleFont);
    }

    if (m_FootnoteFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_FootnoteFont, destChartTextOptions.getFootnoteFont()))
      {
        m_FootnoteFont.copyTo(destChartTextOptions.getFootnoteFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setFootnoteFont((IFontColor) m_FootnoteFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setFootnoteFont(m_FootnoteFont);
    }

    if (m_GroupTitleFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_GroupTitleFont, destChartTextOptions.getGroupTitleFont()))
      {
        m_GroupTitleFont.copyTo(destChartTextOptions.getGroupTitleFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setGroupTitleFont((IFontColor) m_GroupTitleFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setGroupTitleFont(m_GroupTitleFont);
    }

    if (m_SeriesTitleFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_SeriesTitleFont, destChartTextOptions.getSeriesTitleFont()))
      {
        m_SeriesTitleFont.copyTo(destChartTextOptions.getSeriesTitleFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setSeriesTitleFont((IFontColor) m_SeriesTitleFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setSeriesTitleFont(m_SeriesTitleFont);
    }

    if (m_DataTitleFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_DataTitleFont, destChartTextOptions.getDataTitleFont()))
      {
        m_DataTitleFont.copyTo(destChartTextOptions.getDataTitleFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setDataTitleFont((IFontColor) m_DataTitleFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setDataTitleFont(m_DataTitleFont);
    }

    if (m_LegendFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_LegendFont, destChartTextOptions.getLegendFont()))
      {
        m_LegendFont.copyTo(destChartTextOptions.getLegendFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setLegendFont((IFontColor) m_LegendFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setLegendFont(m_LegendFont);
    }

    if (m_GroupLabelFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_GroupLabelFont, destChartTextOptions.getGroupLabelFont()))
      {
        m_GroupLabelFont.copyTo(destChartTextOptions.getGroupLabelFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setGroupLabelFont((IFontColor) m_GroupLabelFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setGroupLabelFont(m_GroupLabelFont);
    }

    if (m_DataLabelFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_DataLabelFont, destChartTextOptions.getDataLabelFont()))
      {
        m_DataLabelFont.copyTo(destChartTextOptions.getDataLabelFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setDataLabelFont((IFontColor) m_DataLabelFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setDataLabelFont(m_DataLabelFont);
    }

    if (m_SeriesLabelFont != null && deepCopy)
    {
      if (CloneUtil.canCopyTo(m_SeriesLabelFont, destChartTextOptions.getSeriesLabelFont()))
      {
        m_SeriesLabelFont.copyTo(destChartTextOptions.getSeriesLabelFont(), deepCopy);
      }
      else
      {
        destChartTextOptions.setSeriesLabelFont((IFontColor) m_SeriesLabelFont.clone(deepCopy));
      }
    }
    else
    {
      destChartTextOptions.setSeriesLabelFont(m_SeriesLabelFont);
    }
  }

  /**
   * Builds the child object from the element's attributes through ClassFactory. The element name
   * then chooses which font field receives it. A null result leaves the current field as it was,
   * and an unrecognised name stores nothing but still returns the object. If the created object is
   * not an IFontColor, the cast throws ClassCastException.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

    if (eleName.equals("TitleFont"))
    {
      if (newObj != null)
      {
        m_TitleFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("SubtitleFont"))
    {
      if (newObj != null)
      {
        m_SubtitleFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("FootnoteFont"))
    {
      if (newObj != null)
      {
        m_FootnoteFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("GroupTitleFont"))
    {
      if (newObj != null)
      {
        m_GroupTitleFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("SeriesTitleFont"))
    {
      if (newObj != null)
      {
        m_SeriesTitleFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("DataTitleFont"))
    {
      if (newObj != null)
      {
        m_DataTitleFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("LegendFont"))
    {
      if (newObj != null)
      {
        m_LegendFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("GroupLabelFont"))
    {
      if (newObj != null)
      {
        m_GroupLabelFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("DataLabelFont"))
    {
      if (newObj != null)
      {
        m_DataLabelFont = (IFontColor) newObj;
      }
    }
    else if (eleName.equals("SeriesLabelFont"))
    {
      if (newObj != null)
      {
        m_SeriesLabelFont = (IFontColor) newObj;
      }
    }

    return newObj;
  }

  /**
   * Nothing to finish when an element closes, because readElement and createMember already store
   * each value as soon as it arrives.
   */
  public void endElement(String eleName, Map objState)
  {
  }

  public String getFootnote()
  {
    return m_Footnote;
  }

  /**
   * Has a side effect: the first call stores a default bold, italic, 8-point, weight-700 font.
   * Once that happens, saveContents writes this default instead of null, so calling the getter
   * before saving changes the output.
   */
  public IFontColor getFootnoteFont()
  {
    if (m_FootnoteFont == null)
    {
      m_FootnoteFont = new FontColor();

      IFont internalFont = m_FootnoteFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setBold(true);
      internalFont.setItalic(true);
      internalFont.setSize(8.0F);
      internalFont.setWeight(700);
    }

    return m_FootnoteFont;
  }

  public String getSubtitle()
  {
    return m_Subtitle;
  }

  /**
   * Default subtitle font is 10 point, with neither bold nor weight set, unlike the title.
   */
  public IFontColor getSubtitleFont()
  {
    if (m_SubtitleFont == null)
    {
      m_SubtitleFont = new FontColor();

      IFont internalFont = m_SubtitleFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(10.0F);
    }

    return m_SubtitleFont;
  }

  public String getTitle()
  {
    return m_Title;
  }

  /**
   * Default title font is 14 point, bold, weight 700. It is the largest of the defaults built in
   * this class.
   */
  public IFontColor getTitleFont()
  {
    if (m_TitleFont == null)
    {
      m_TitleFont = new FontColor();

      IFont internalFont = m_TitleFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setBold(true);
      internalFont.setSize(14.0F);
      internalFont.setWeight(700);
    }

    return m_TitleFont;
  }

  /**
   * Returns true only when every caption and every font matches, and returns false at once for
   * null or for an object of another type. Fonts are compared through their getters on both sides,
   * so an unset font counts as its default. The comparison can therefore create default fonts on
   * this object and on the argument.
   */
  public boolean hasContent(Object srcChartTextOptions)
  {
    if (srcChartTextOptions == null)
    {
      return false;
    }

    if (!(srcChartTextOptions instanceof IChartTextOptions))
    {
      return false;
    }

    IChartTextOptions chartTextOptions = (IChartTextOptions) srcChartTextOptions;

    if (!CloneUtil.equalStrings(m_Title, chartTextOptions.getTitle()))
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_Subtitle, chartTextOptions.getSubtitle()))
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_Footnote, chartTextOptions.getFootnote()))
    {
      return false;
    }

    // From here the comparison is delegated to CloneUtil.hasContent. A pair of fonts fails if
    // either the title text or the title font differs, so two options that differ only in
    // TitleFont size still return false.
    if (!CloneUtil.hasContent(this.getTitleFont(), chartTextOptions.getTitleFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getSubtitleFont(), chartTextOptions.getSubtitleFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getFootnoteFont(), chartTextOptions.getFootnoteFont()))
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_SeriesTitle, chartTextOptions.getSeriesTitle()))
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_GroupTitle, chartTextOptions.getGroupTitle()))
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_DataTitle, chartTextOptions.getDataTitle()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getGroupTitleFont(), chartTextOptions.getGroupTitleFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getSeriesTitleFont(), chartTextOptions.getSeriesTitleFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getDataTitleFont(), chartTextOptions.getDataTitleFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getLegendFont(), chartTextOptions.getLegendFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getGroupLabelFont(), chartTextOptions.getGroupLabelFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getDataLabelFont(), chartTextOptions.getDataLabelFont()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(this.getSeriesLabelFont(), chartTextOptions.getSeriesLabelFont()))
    {
      return false;
    }

    return true;
  }

  /**
   * Handles only the six text elements, storing sVal as received. Font elements arrive through
   * createMember instead, and any other name is ignored without error.
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    if (eleName.equals("Title"))
    {
      m_Title = sVal;
    }
    else if (eleName.equals("Subtitle"))
    {
      m_Subtitle = sVal;
    }
    else if (eleName.equals("Footnote"))
    {
      m_Footnote = sVal;
    }
    else if (eleName.equals("SeriesTitle"))
    {
      m_SeriesTitle = sVal;
    }
    else if (eleName.equals("GroupTitle"))
    {
      m_GroupTitle = sVal;
    }
    else if (eleName.equals("DataTitle"))
    {
      m_DataTitle = sVal;
    }
  }

  /**
   * Top-level form of save. It writes a fixed outer element name, header attributes built from the
   * XML type name derived from this class, and then the shared contents.
   */
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());

    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement("PriteRio.ChartTextOptions", attrs);

    saveContents(writer, ctxt);

    writer.writeEndElement("PriteRio.ChartTextOptions");
  }

  /**
   * Nested form of save. It wraps the same contents in a tag chosen by the caller, which lets the
   * object be embedded as a member of another serialized object.
   */
  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);

    saveContents(writer, ctxt);

    writer.writeEndElement(sTag);
  }

  /**
   * Writes elements under the same names that readElement and createMember accept, so a name
   * changed here must also change there, or the value will be dropped when the XML is read back.
   * The first three captions go through getters and the rest through fields, but both return the
   * same stored strings.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeTextElement("Title", getTitle(), null);
    writer.writeTextElement("Subtitle", getSubtitle(), null);
    writer.writeTextElement("Footnote", getFootnote(), null);
    // Uses the raw field rather than getTitleFont, so saving does not create default fonts. An
    // unset font is passed to the writer as null.
    writer.writeObjectElement((IXMLSerializable) m_TitleFont, "TitleFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_SubtitleFont, "SubtitleFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_FootnoteFont, "FootnoteFont", ctxt);
    writer.writeTextElement("SeriesTitle", m_SeriesTitle, null);
    writer.writeTextElement("GroupTitle", m_GroupTitle, null);
    writer.writeTextElement("DataTitle", m_DataTitle, null);
    writer.writeObjectElement((IXMLSerializable) m_GroupTitleFont, "GroupTitleFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_SeriesTitleFont, "SeriesTitleFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_DataTitleFont, "DataTitleFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_LegendFont, "LegendFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_GroupLabelFont, "GroupLabelFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_DataLabelFont, "DataLabelFont", ctxt);
    writer.writeObjectElement((IXMLSerializable) m_SeriesLabelFont, "SeriesLabelFont", ctxt);
  }

  public void setFootnote(String footnote)
  {
    m_Footnote = footnote;
  }

  /**
   * Passing null here clears the font, and the next getFootnoteFont call builds the default again.
   * The same applies to every font setter in this class.
   */
  public void setFootnoteFont(IFontColor footnoteFont)
  {
    m_FootnoteFont = footnoteFont;
  }

  public void setSubtitle(String subtitle)
  {
    m_Subtitle = subtitle;
  }

  public void setSubtitleFont(IFontColor subtitleFont)
  {
    m_SubtitleFont = subtitleFont;
  }

  public void setTitle(String title)
  {
    m_Title = title;
  }

  public void setTitleFont(IFontColor titleFont)
  {
    m_TitleFont = titleFont;
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  /**
   * Default data label font is 7 point, with no bold or weight set. It matches the defaults for
   * the series label, group label, legend and series title fonts.
   */
  public IFontColor getDataLabelFont()
  {
    if (m_DataLabelFont == null)
    {
      m_DataLabelFont = new FontColor();

      IFont internalFont = m_DataLabelFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(7.0F);
    }

    return m_DataLabelFont;
  }

  /**
   * Same lazy rule as the other font getters: once this font is built it is stored, and copyTo and
   * hasContent then treat it as a real value.
   */
  public IFontColor getSeriesLabelFont()
  {
    if (m_SeriesLabelFont == null)
    {
      m_SeriesLabelFont = new FontColor();

      IFont internalFont = m_SeriesLabelFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(7.0F);
    }

    return m_SeriesLabelFont;
  }

  /**
   * Default data title font is 8 point, bold, weight 700. It matches the group title default but
   * not the series title default, which is 7 point and not bold.
   */
  public IFontColor getDataTitleFont()
  {
    if (m_DataTitleFont == null)
    {
      m_DataTitleFont = new FontColor();

      IFont internalFont = m_DataTitleFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setBold(true);
      internalFont.setSize(8.0F);
      internalFont.setWeight(700);
    }

    return m_DataTitleFont;
  }

  /**
   * Builds and keeps a 7-point default on the first call, after which saveContents writes that
   * font rather than null.
   */
  public IFontColor getGroupLabelFont()
  {
    if (m_GroupLabelFont == null)
    {
      m_GroupLabelFont = new FontColor();

      IFont internalFont = m_GroupLabelFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(7.0F);
    }

    return m_GroupLabelFont;
  }

  public String getGroupTitle()
  {
    return m_GroupTitle;
  }

  /**
   * Default group title font is bold, 8 point, weight 700, the same as the data title default.
   */
  public IFontColor getGroupTitleFont()
  {
    if (m_GroupTitleFont == null)
    {
      m_GroupTitleFont = new FontColor();

      IFont internalFont = m_GroupTitleFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setBold(true);
      internalFont.setSize(8.0F);
      internalFont.setWeight(700);
    }

    return m_GroupTitleFont;
  }

  /**
   * Default legend font is 7 point, plain. Like the others, it is created only on demand, so a
   * freshly loaded object without a LegendFont element keeps null until something asks for it.
   */
  public IFontColor getLegendFont()
  {
    if (m_LegendFont == null)
    {
      m_LegendFont = new FontColor();

      IFont internalFont = m_LegendFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(7.0F);
    }

    return m_LegendFont;
  }

  public String getSeriesTitle()
  {
    return m_SeriesTitle;
  }

  /**
   * Default series title font is 7 point with no bold. This makes it lighter than the group and
   * data title defaults, even though all three hold title text.
   */
  public IFontColor getSeriesTitleFont()
  {
    if (m_SeriesTitleFont == null)
    {
      m_SeriesTitleFont = new FontColor();

      IFont internalFont = m_SeriesTitleFont.getIFont();

      internalFont.setName(sDefaultFontName);
      internalFont.setSize(7.0F);
    }

    return m_SeriesTitleFont;
  }

  /**
   * Stores the value as given without checking it. A null stored here is copied by copyTo,
   * compared by CloneUtil.equalStrings in hasContent and handed to the writer in saveContents.
   */
  public void setDataTitle(String DataTitle)
  {
    m_DataTitle = DataTitle;
  }

  public void setDataLabelFont(IFontColor dataLabelFont)
  {
    m_DataLabelFont = dataLabelFont;
  }

  public void setSeriesLabelFont(IFontColor seriesLabelFont)
  {
    m_SeriesLabelFont = seriesLabelFont;
  }

  public void setDataTitleFont(IFontColor dataTitleFont)
  {
    m_DataTitleFont = dataTitleFont;
  }

  public void setGroupLabelFont(IFontColor groupLabelFont)
  {
    m_GroupLabelFont = groupLabelFont;
  }

  public void setGroupTitle(String groupTitle)
  {
    m_GroupTitle = groupTitle;
  }

  public void setGroupTitleFont(IFontColor groupTitleFont)
  {
    m_GroupTitleFont = groupTitleFont;
  }

  public void setSeriesTitleFont(IFontColor seriesTitleFont)
  {
    m_SeriesTitleFont = seriesTitleFont;
  }

  public void setLegendFont(IFontColor legendFont)
  {
    m_LegendFont = legendFont;
  }

  public void setSeriesTitle(String seriesTitle)
  {
    m_SeriesTitle = seriesTitle;
  }

  public String getDataTitle()
  {
    return m_DataTitle;
  }
}
