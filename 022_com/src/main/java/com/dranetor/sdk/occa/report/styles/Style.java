/*
 * Stores a style as eight optional values (an ID, underline, bold and italic flags, font face,
 * size and color, and background color), each null when unset. copyTo moves all eight through the
 * IStyle getters and setters, and hasContent compares them pair by pair. On save, saveContents
 * writes an element only for a non-null value, and readElement parses elements back by name. A
 * value left unset is therefore simply absent from the XML and comes back as null. Colors and font
 * face are kept as the strings given; nothing here checks their form.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.AbstractXMLSerializeable;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class Style extends AbstractXMLSerializeable implements IStyle, IXMLSerializable {
  
  /**
   * Element names shared by saveContents and readElement. Changing one stops previously saved
   * values from loading into that field.
   */
  private static final String XML_STYLE_STYLEID = "id";
  private static final String XML_STYLE_UNDERLINE = "underline";
  private static final String XML_STYLE_BOLD = "bold";
  private static final String XML_STYLE_ITALICS = "italics";
  private static final String XML_STYLE_FONTCOLOR = "fontcolor";
  private static final String XML_STYLE_FONTFACE = "fontface";
  private static final String XML_STYLE_FONTSIZE = "fontsize";
  private static final String XML_STYLE_BACKGROUNDCOLOR = "backgroundcolor";

  /**
   * Boxed types let null mean "not set", and saveContents skips every null field.
   */
  private Boolean m_Underlined;
  private Boolean m_Bolded;
  private Boolean m_Italicized;
  private String m_FontColor;
  private String m_FontFace;
  private Integer m_FontSize;
  private String m_BackgroundColor;
  private String m_StyleID;

  public void setUnderlined(Boolean newUnderlined) {
    m_Underlined = newUnderlined;
  }

  public void setBolded(Boolean newBolded) {
    m_Bolded = newBolded;
  }

  public void setFontColor(String newFontColor) {
    m_FontColor = newFontColor;
  }

  public void setFontFace(String newFontFace) {
    m_FontFace = newFontFace;
  }

  public void setFontSize(Integer newFontSize) {
    m_FontSize = newFontSize;
  }

  public void setItalicized(Boolean newItalicized) {
    m_Italicized = newItalicized;
  }

  public void setBackgroundColor(String newBackgroundColor) {
    m_BackgroundColor = newBackgroundColor;
  }

  public Boolean getUnderlined() {
    return m_Underlined;
  }

  public Boolean getBolded() {
    return m_Bolded;
  }

  public String getFontColor() {
    return m_FontColor;
  }

  public String getFontFace() {
    return m_FontFace;
  }

  public Integer getFontSize() {
    return m_FontSize;
  }

  public Boolean getItalicized() {
    return m_Italicized;
  }

  public String getBackgroundColor() {
    return m_BackgroundColor;
  }

  public void setStyleID(String newStyleID) {
    m_StyleID = newStyleID;
  }

  public String getStyleID() {
    return m_StyleID;
  }

  /**
   * copyTo never reads deepCopy. All fields are immutable String, Boolean or Integer values, so
   * deep and shallow clones come out the same.
   */
  public IStyle clone(boolean deepClone) {
    IStyle newStyle = new Style();
    copyTo(newStyle, deepClone);
    return newStyle;
  }

  /**
   * Null throws a null-pointer SDK exception, and a non-IStyle throws a class-cast SDK exception.
   * Any IStyle implementation can be the destination, because only the interface setters are used.
   */
  public void copyTo(Object destObject, boolean deepCopy) {
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00002585");
    } else if (!(destObject instanceof IStyle)) {
      throw new ReportSDKClassCastException("CRSDK00002587");
    }

    IStyle destStyle = (IStyle) destObject;

    destStyle.setStyleID(getStyleID());
    destStyle.setUnderlined(getUnderlined());
    destStyle.setBolded(getBolded());
    destStyle.setItalicized(getItalicized());
    destStyle.setFontFace(getFontFace());
    destStyle.setFontSize(getFontSize());
    destStyle.setFontColor(getFontColor());
    destStyle.setBackgroundColor(getBackgroundColor());
  }

  public boolean hasContent(Object obj) {
    // Also false for null, since instanceof fails on null.
    if (!(obj instanceof IStyle)) {
      return false;
    }

    IStyle otherStyle = (IStyle) obj;
    
    // Strings go through CloneUtil.equalStrings and boxed values through CloneUtil.equalObjects.
    // The first field that differs ends the check with false.
    if (!CloneUtil.equalStrings(getStyleID(), otherStyle.getStyleID())) {
      return false;
    }

    if (!CloneUtil.equalObjects(getUnderlined(), otherStyle.getUnderlined())) {
      return false;
    }

    if (!CloneUtil.equalObjects(getBolded(), otherStyle.getBolded())) {
      return false;
    }

    if (!CloneUtil.equalObjects(getItalicized(), otherStyle.getItalicized())) {
      return false;
    }

    if (!CloneUtil.equalStrings(getFontFace(), otherStyle.getFontFace())) {
      return false;
    }

    if (!CloneUtil.equalObjects(getFontSize(), otherStyle.getFontSize())) {
      return false;
    }

    if (!CloneUtil.equalStrings(getFontColor(), otherStyle.getFontColor())) {
      return false;
    }

    if (!CloneUtil.equalStrings(getBackgroundColor(), otherStyle.getBackgroundColor())) {
      return false;
    }

    return true;
  }
  
  public Object createMember(String eleName, Attributes attrs, 
          XMLSerializationContext ctxt, Map<Object, Object> objState, boolean bLoaded[]) {
    // The element name is ignored; the object type comes from the attributes through ClassFactory.
    return ClassFactory.createObject(attrs, ctxt, bLoaded);
  }

  public void readElement(String eleName, String sVal, Attributes attrs, 
          Map<Object, Object> objState) {
    // Unknown element names are ignored. Boolean.parseBoolean returns true only for "true" in any
    // case, so "yes" or "1" load as false.
    if (eleName.equals(XML_STYLE_STYLEID)) {
      setStyleID(sVal);
    } else if (eleName.equals(XML_STYLE_UNDERLINE)) {
      setUnderlined(Boolean.parseBoolean(sVal));
    } else if (eleName.equals(XML_STYLE_BOLD)) {
      setBolded(Boolean.parseBoolean(sVal));
    } else if (eleName.equals(XML_STYLE_ITALICS)) {
      setItalicized(Boolean.parseBoolean(sVal));
    } else if (eleName.equals(XML_STYLE_FONTFACE)) {
      setFontFace(sVal);
    } else if (eleName.equals(XML_STYLE_FONTSIZE)) {
      // Integer.parseInt throws NumberFormatException on text such as "12pt" or an empty string,
      // and that exception propagates out of this method.
      setFontSize(Integer.parseInt(sVal));
    } else if (eleName.equals(XML_STYLE_FONTCOLOR)) {
      setFontColor(sVal);
    } else if (eleName.equals(XML_STYLE_BACKGROUNDCOLOR)) {
      setBackgroundColor(sVal);
    }
  }
  
  /**
   * For example, a style with only bold set to true and an ID writes just the id and bold
   * elements.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
    if (getStyleID() != null) {
      writer.writeTextElement(XML_STYLE_STYLEID, getStyleID(), null);
    }
    
    if (getUnderlined() != null) {
      writer.writeBooleanElement(XML_STYLE_UNDERLINE, getUnderlined(), null);
    }
    
    if (getBolded() != null) {
      writer.writeBooleanElement(XML_STYLE_BOLD, getBolded(), null);
    }
    
    if (getItalicized() != null) {
      writer.writeBooleanElement(XML_STYLE_ITALICS, getItalicized(), null);
    }
    
    if (getFontFace() != null) {
      writer.writeTextElement(XML_STYLE_FONTFACE, getFontFace(), null);
    }
    
    if (getFontSize() != null) {
      // The null check above comes before the Integer is unboxed for writeIntElement.
      writer.writeIntElement(XML_STYLE_FONTSIZE, getFontSize(), null);
    }
    
    if (getFontColor() != null) {
      writer.writeTextElement(XML_STYLE_FONTCOLOR, getFontColor(), null);
    }
    
    if (getBackgroundColor() != null) { 
      writer.writeTextElement(XML_STYLE_BACKGROUNDCOLOR, getBackgroundColor(), null);
    }    
  }
}
