/*
 * Holds a formula's text, syntax and null-treatment setting, and copies, compares and serializes
 * those three values. The setters for syntax and null treatment replace null with crystal and
 * asException, the same values the fields start with, while readElement assigns from_string
 * results directly. copyTo works through the destination's setters, and hasContent compares all
 * three values with another Formula.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class Formula implements IFormula, IClone, IXMLSerializable
{
  /**
   * The source copies its values into this new object, so the result depends on the source's
   * copyTo; a null src throws NullPointerException.
   */
  public Formula(IFormula src)
  {
    src.copyTo(this, true);
  }

  public Formula()
  {
  }

  public FormulaNullTreatment getFormulaNullTreatment()
  {
    return m_NullTreatment;
  }

  public FormulaSyntax getSyntax()
  {
    return m_Syntax;
  }

  public String getText()
  {
    return m_Text;
  }

  public void setSyntax(FormulaSyntax syntax)
  {
    if (syntax == null)
    {
      m_Syntax = FormulaSyntax.crystal;
    }
    else
    {
      m_Syntax = syntax;
    }
  }

  public void setText(String text)
  {
    m_Text = text;
  }

  public Object clone(boolean deepClone)
  {
    IFormula formula = new Formula();
    copyTo(formula, deepClone);
    return formula;
  }

  /**
   * deepCopy is ignored: the same text reference and setting objects are passed whichever flag is
   * given.
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001353");
    }
    if (!(destObject instanceof IFormula))
    {
      throw new ReportSDKClassCastException("CRSDK00001916");
    }
    IFormula destFormula = (IFormula) destObject;
    destFormula.setText(m_Text);
    destFormula.setSyntax(m_Syntax);
    destFormula.setFormulaNullTreatment(m_NullTreatment);
  }

  /**
   * Returns true only for an argument whose class is Formula or a subclass, not merely an
   * IFormula, when the syntax value, the null-treatment value and the text all match.
   */
  public boolean hasContent(Object srcFormula)
  {
    if (srcFormula == null)
    {
      return false;
    }
    if (!(srcFormula instanceof Formula))
    {
      return false;
    }
    Formula formula = (Formula) srcFormula;
    if (m_Syntax.value() != formula.getSyntax().value())
    {
      return false;
    }
    if (m_NullTreatment.value() != formula.getFormulaNullTreatment().value())
    {
      return false;
    }
    // Reads the other side's text through the package-private getTextInternal, which returns the
    // raw field even if a subclass overrides getText.
    if (!CloneUtil.equalStrings(m_Text, formula.getTextInternal()))
    {
      return false;
    }
    return true;
  }

  final String getTextInternal()
  {
    return m_Text;
  }

  /**
   * No child objects are built, because all three values arrive as plain text in readElement.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    return null;
  }

  public void endElement(String eleName, Map objState)
  {
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    if (eleName.equals("Syntax"))
    {
      m_Syntax = FormulaSyntax.from_string(sVal);
    }
    else if (eleName.equals("FormulaNullTreatment"))
    {
      m_NullTreatment = FormulaNullTreatment.from_string(sVal);
    }
    else if (eleName.equals("Text"))
    {
      m_Text = sVal;
    }
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTypeName);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // These element names must match the names tested in readElement for a saved formula to load
    // back.
    writer.writeTextElement("Text", m_Text, null);
    writer.writeEnumElement("Syntax", m_Syntax, null);
    writer.writeEnumElement("FormulaNullTreatment", m_NullTreatment, null);
  }

  public void setFormulaNullTreatment(FormulaNullTreatment treatment)
  {
    if (treatment == null)
    {
      m_NullTreatment = FormulaNullTreatment.asException;
    }
    else
    {
      m_NullTreatment = treatment;
    }
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  protected String m_Text            = null;

  private FormulaSyntax m_Syntax          = FormulaSyntax.crystal;

  private FormulaNullTreatment m_NullTreatment = FormulaNullTreatment.asException;

  protected final static String XML_TAG_SYNTAX = "Syntax";

  protected final static String XML_TAG_TEXT = "Text";

  protected final static String XML_TAG_TREATMENT = "FormulaNullTreatment";
}
