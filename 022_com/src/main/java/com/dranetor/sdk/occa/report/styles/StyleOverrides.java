/*
 * Holds a set of StyleOverrideEnum values and saves it as one comma-separated text element of the
 * constant names. getOverrides creates an empty set on first use, so it never returns null, and
 * every other method reaches the set through it. equals, hashCode and hasContent all compare this
 * set, while copyTo either clones it or shares it.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.AbstractXMLSerializeable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class StyleOverrides extends AbstractXMLSerializeable implements IStyleOverrides {

  private static final String XML_STYLE_OVERRIDES = "StyleOverrides";

  /**
   * Null until getOverrides is first called, or after setOverrides(null).
   */
  private EnumSet<StyleOverrideEnum> m_Overrides;
  
  /**
   * Returns the live field, so adding to the result changes this object.
   */
  public EnumSet<StyleOverrideEnum> getOverrides() {
    if (m_Overrides == null) {
      m_Overrides = EnumSet.noneOf(StyleOverrideEnum.class);
    }
    return m_Overrides;
  }
  
  public void setOverrides(EnumSet<StyleOverrideEnum> newOverrides) {
    m_Overrides = newOverrides;
  }
  
  public boolean hasContent(Object obj) {
    // Needs the concrete class, not just IStyleOverrides.
    if (!(obj instanceof StyleOverrides)) {
      return false;
    }

    StyleOverrides other = (StyleOverrides) obj;
    
    if (!getOverrides().equals(other.getOverrides())) {
      return false;
    }
    
    return true;
  }
  
  public Object createMember(String eleName, Attributes attrs, 
      XMLSerializationContext ctxt, Map<Object, Object> objState, boolean bLoaded[]) {
    // No nested objects exist, so none are created.
    return null;
  }

  public void readElement(String eleName, String sVal, Attributes attrs, 
      Map<Object, Object> objState) {
    if (eleName.equals(XML_STYLE_OVERRIDES)) {
      // Names must match the constants exactly, because they are not trimmed; the text "A, B"
      // passes " B" to valueOf, which throws IllegalArgumentException. Values are added to any set
      // already held, not swapped in for it.
      String[] allEnums = sVal.split(",");
      for (String buf : allEnums) {
        getOverrides().add(StyleOverrideEnum.valueOf(buf));
      }
    }    
  }

  @Override
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException {
    // An empty set writes nothing. Reading that back leaves the field null, which getOverrides
    // turns into an empty set again.
    if (getOverrides().size() > 0)
    {
      StringBuilder outBuf = new StringBuilder();
      // EnumSet iterates in declaration order, so constants X and Y are written as "X,Y" with no
      // trailing comma.
      for (Iterator<StyleOverrideEnum> it = getOverrides().iterator(); it.hasNext();) {
        StyleOverrideEnum oneEnum = it.next();
        
        outBuf.append(oneEnum.name());
        
        if (it.hasNext()) {
          outBuf.append(",");
        }
      }
      
      writer.writeTextElement(XML_STYLE_OVERRIDES, outBuf.toString(), null);
    }
  }

  public IStyleOverrides clone(boolean deepClone) {
    IStyleOverrides newOverrides = new StyleOverrides();
    copyTo(newOverrides, deepClone);
    return newOverrides;
  }

  public void copyTo(Object destObject, boolean deepCopy) {
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00002595");
    } else if (!(destObject instanceof StyleOverrides)) {
      throw new ReportSDKClassCastException("CRSDK00002596");
    }

    StyleOverrides destStyleSet = (StyleOverrides) destObject;
    // A deep copy gets its own set via EnumSet.clone. A shallow copy shares the same set, so
    // changes through either object show in both.
    if (deepCopy) {
      destStyleSet.setOverrides(getOverrides().clone());
    } else {
      destStyleSet.setOverrides(getOverrides());
    }
  }
  
  @Override
  public boolean equals(Object other) {
    
    if (other == null) {
      return false;
    }

    // avoid collisions with subclasses
    if (!other.getClass().equals(getClass())) {
      return false;
    }

    return getOverrides().equals(((StyleOverrides) other).getOverrides());
  }
  
  @Override
  public int hashCode() {
    // Uses the same set as equals, which keeps the two consistent.
    return getOverrides().hashCode();
  }
}
