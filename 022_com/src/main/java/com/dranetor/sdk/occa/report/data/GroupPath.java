/*
 * Represents a path through nested groups as a list whose elements are Integer indexes or String
 * group names. It converts the path to and from a text form, which is also its XML content.
 * Numeric paths are written as indexes joined by '-', as in "1-2-3". Named paths are written as
 * "/A/B", with a "byval:" prefix when the by-value flag is set. A String element may carry a
 * bracketed value such as "G[x]", which getQualifierItem and getValueItem split into "G" and "x".
 * hasContent compares text forms, so toString and fromString must stay in step.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

  public class GroupPath extends ReportSDKVector<Object> implements IGroupPath, IXMLSerializable {
      /**
       * Prefix marking a by-value path in the text form; toString and fromString spell out the
       * same literal.
       */
      private static final String GROUPPATH_BYVALUE = "byval:";
      /**
       * Set by fromString when the text has the prefix; toString writes the prefix only when the
       * first element is a String.
       */
      private boolean m_byValue = false;
  
      /**
       * Copy constructor through copyTo; src must not be null.
       */
      public GroupPath(GroupPath src) {
          src.copyTo(this, true);
      }
  
      public GroupPath() {
      }
  
      /**
       * Replaces the destination's elements with this path's elements, added by reference, and
       * copies the by-value flag; deepCopy is not consulted. Null or non-IGroupPath destinations
       * are rejected with SDK exceptions.
       */
      public void copyTo(Object destObject, boolean deepCopy) {
          if (destObject == null) {
              throw new ReportSDKNullPointerException("CRSDK00001356");
          }
  
          if (!(destObject instanceof IGroupPath)) {
              throw new ReportSDKClassCastException("CRSDK00001935");
          }
  
          IGroupPath destGroupPath = (IGroupPath)destObject;
          ((GroupPath)destGroupPath).removeAllElements();
          int count = this.size();
  
          for(int i = 0; i < count; ++i) {
              Object srcObj = this.get(i);
              destGroupPath.add(srcObj);
          }
  
          if (destGroupPath instanceof GroupPath) {
              ((GroupPath)destGroupPath).setByValue(this.m_byValue);
          }
  
      }
  
      /**
       * Always returns null: a path has no child objects, only the Path text element handled by
       * readElement.
       */
      public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
          return null;
      }
  
      public void endElement(String eleName, Map objState) {
      }
  
      /**
       * The list and the by-value flag are reset first, so null or empty input leaves an empty
       * path with the flag off.
       */
      public void fromString(String stringValue) {
          String thePath = stringValue;
          this.removeAllElements();
          this.m_byValue = false;
          if (thePath != null && thePath.length() != 0) {
              // Without a prefix the separator is '-' and elements become Integers where they
              // parse. A leading '/' or the prefix switches the separator to '/', and then every
              // element stays a String.
              char chSep = '-';
              if (thePath.startsWith("byval:")) {
                  this.m_byValue = true;
                  thePath = thePath.substring("byval:".length() + 1);
                  chSep = '/';
              } else if (thePath.startsWith("/")) {
                  chSep = '/';
                  thePath = thePath.substring(1);
              }
  
              int index = 0;
  
              // Each pass cuts one element off the front of thePath. The pass that finds no
              // separator adds the whole remainder as the last element and ends the loop. For
              // example, "1-2-3" gives Integer 1, 2 and 3.
              do {
                  // a bracketed value may contain the separator, so search past the closing bracket
                  int indexForBracket = thePath.indexOf(91);
                  int indexForSep = thePath.indexOf(chSep);
                  // True when a '[' exists and comes before the first separator, or when there is
                  // no separator at all. For "G[a/b]/H" the '[' is at 1 and the first '/' at 3, so
                  // it is true.
                  boolean bracketFirst = indexForBracket >= 0 && (indexForSep < 0 || indexForSep > indexForBracket);
                  if (indexForBracket >= 0) {
                      // From here on this holds the first ']'. A '[' with no ']' empties the list
                      // and throws. In "G[a/b]/H" it is 5, so the separator search starts there
                      // and finds 6, giving "G[a/b]" and leaving "H".
                      indexForBracket = thePath.indexOf(93);
                      if (indexForBracket < 0) {
                          this.clear();
                          throw new ReportSDKIllegalArgumentException("CRSDK00001936");
                      }
                  }
  
                  // The search starts at the first ']' when the '[' comes before the first
                  // separator, so separators inside brackets are skipped.
                  index = thePath.indexOf(chSep, bracketFirst && indexForBracket > 0 ? indexForBracket : 0);
                  // A separator at position 0 means an empty element, as in the doubled '-' of
                  // "1--2" or the leading '-' of "-5". One at the last position means a trailing
                  // separator. Both cases empty the list and throw.
                  if (index == 0 || index == thePath.length() - 1) {
                      this.clear();
                      throw new ReportSDKIllegalArgumentException("CRSDK00001937");
                  }
  
                  String sElement;
                  // index is -1 only on the last pass, when the remainder is the whole element.
                  if (index > 0) {
                      sElement = thePath.substring(0, index);
                      thePath = thePath.substring(index + 1);
                  } else {
                      sElement = thePath;
                  }
  
                  int nValue = 0;
                  if (chSep == '-') {
                      // Numeric text becomes an Integer; other text, such as "A" in "1-A", is kept
                      // as a String.
                      try {
                          nValue = Integer.parseInt(sElement);
                          this.add(Integer.valueOf(nValue));
                      } catch (NumberFormatException e) {
                          this.add(sElement);
                      }
                  } else {
                      this.add(sElement);
                  }
              } while(index >= 0);
  
          }
      }
  
      /**
       * Returns the text before the first '[' of a String element, for example "G" for "G[x]".
       * Integer elements and names without a bracket give null.
       */
      public Object getQualifierItem(int index) {
          Object oItem = this.get(index);
          if (oItem != null && oItem instanceof String) {
              String sGroupName = (String)oItem;
              int indexForStartBracket = sGroupName.indexOf(91);
              if (indexForStartBracket >= 0) {
                  return sGroupName.substring(0, indexForStartBracket);
              }
          }
  
          return null;
      }
  
      /**
       * Returns the text between the first '[' and the first ']' of a String element, for example
       * "x" for "G[x]". A '[' without a ']' gives null, and any other element, Integer or plain
       * name, is returned unchanged.
       */
      public Object getValueItem(int index) {
          Object oItem = this.get(index);
          if (oItem != null && oItem instanceof String) {
              String sGroupName = (String)oItem;
              int indexForStartBracket = sGroupName.indexOf(91);
              if (indexForStartBracket >= 0) {
                  int indexForEndBracket = sGroupName.indexOf(93);
                  if (indexForEndBracket < 0) {
                      return null;
                  }
  
                  return sGroupName.substring(indexForStartBracket + 1, indexForEndBracket);
              }
          }
  
          return oItem;
      }
  
      /**
       * Two paths match when their toString outputs are equal, by-value prefix included; null or a
       * non-IGroupPath gives false.
       */
      public boolean hasContent(Object destObj) {
          if (destObj == null) {
              return false;
          } else if (!(destObj instanceof IGroupPath)) {
              return false;
          } else {
              IGroupPath destGroupPath = (IGroupPath)destObj;
              if (destGroupPath.toString().equals(this.toString())) {
                  return true;
              } else {
                  return false;
              }
          }
      }
  
      public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
          // Only the Path element is read, and its text goes through fromString, which throws on
          // malformed input.
          if (eleName.equals("Path")) {
              this.fromString(sVal);
          }
      }
  
      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
          Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
          writer.writeStartElement("PriteRio.GroupPath", attrs);
          this.saveContents(writer, ctxt);
          writer.writeEndElement("PriteRio.GroupPath");
      }
  
      public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
          writer.writeStartObjectElement(sTag, "2", this, ctxt);
          this.saveContents(writer, ctxt);
          writer.writeEndElement(sTag);
      }
  
      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
          // Writes the toString form as the Path element, which is the one element readElement
          // handles.
          writer.writeTextElement("Path", this.toString(), (Properties)null);
      }
  
      public void startElement(String eleName, Map objState, Attributes attrs) {
      }
  
      /**
       * String elements go through Integer.parseInt, which throws NumberFormatException for a name
       * such as "A". Any other element is cast to Number, which fails for a non-number.
       */
      public int[] toIntArray() {
          int[] groupPath = new int[this.size()];
  
          for(int i = 0; i < this.size(); ++i) {
              Object ele = this.get(i);
              if (ele instanceof String) {
                  groupPath[i] = Integer.parseInt((String)ele);
              } else {
                  groupPath[i] = ((Number)ele).intValue();
              }
          }
  
          return groupPath;
      }
  
      /**
       * Each String element adds '/' and its text, with "byval:" placed first when the flag is set
       * and element 0 is a String. Each other element adds its toString, followed by '-' unless it
       * is the last. [1, 2, 3] gives "1-2-3"; ["A", "B"] with the flag gives "byval:/A/B".
       */
      public String toString() {
          String sResult = "";
          int nElements = this.size();
  
          for (int elementN = 0; elementN < nElements; elementN++) {
              Object ref = this.elementAt(elementN);
              if (ref instanceof String) {
                  if (elementN == 0 && this.m_byValue) {
                      sResult = "byval:";
                  }
                  sResult = sResult.concat("/");
                  sResult = sResult.concat((String)ref);
              } else {
                  sResult = sResult.concat(ref.toString());
                  if (elementN < nElements - 1) {
                      sResult = sResult.concat("-");
                  }
              }
          }
  
          return sResult;
      }
  
      public boolean getByValue() {
          return this.m_byValue;
      }
  
      /**
       * Changes the text form only when the first element is a String.
       */
      public void setByValue(boolean byValue) {
          this.m_byValue = byValue;
      }
  }
