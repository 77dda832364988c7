/*
 * Represents a formula field: a Field that adds formula text, syntax, null treatment and an int of
 * option bits, and exposes the text for translation. The option bits drive getIsRecurring,
 * getIsPrintTime and getHasSideEffects. The syntax sets the one-character prefix that getShortName
 * puts before the name. Loading, saving, copying and comparing each call the Field version first
 * and then handle the formula values, so base data always comes before these elements.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FormulaField extends Field implements IFormulaField, IClone, ITranslatable, ITranslatableResource
{
  public FormulaField(IFormulaField src)
  {
    src.copyTo(this, true);
  }

  public FormulaField()
  {
  }

  public Object clone(boolean deepClone)
  {
    IFormulaField formulaField = new FormulaField();
    copyTo(formulaField, deepClone);
    return formulaField;
  }

  public void copyTo(Object destObject, boolean deepCopy)
  {
    // deepCopy is passed only to the base copy. The formula values are copied the same way for
    // either flag, and setSyntax on the destination also resets its prefix.
    super.copyTo(destObject, deepCopy);
    if (!(destObject instanceof IFormulaField))
    {
      throw new ReportSDKClassCastException("CRSDK00001917");
    }
    IFormulaField destFormulaField = (IFormulaField) destObject;
    destFormulaField.setText(m_Text);
    destFormulaField.setOptions(m_Options);
    destFormulaField.setSyntax(m_Syntax);
    destFormulaField.setFormulaNullTreatment(m_NullTreatment);
  }

  public boolean getIsRecurring()
  {
    // Recurring means bit 2 is set and none of bits 4, 8 or 0x10 is set. For example, options 3
    // (1|2) is recurring, while 6 (2|4) is not recurring and counts as print-time instead.
    boolean result   = (m_Options & 2) != 0 && (m_Options & 4) == 0 && (m_Options & 8) == 0 && (m_Options & 0x10) == 0;

    return result;
  }

  public boolean getIsPrintTime()
  {
    // Any one of bits 4, 8 or 0x10 makes the field print-time, so getIsRecurring and
    // getIsPrintTime are never both true.
    boolean result = (m_Options & 4) != 0 || (m_Options & 8) != 0 || (m_Options & 0x10) != 0;

    return result;
  }

  public boolean getHasSideEffects()
  {
    return (m_Options & 1) != 0;
  }

  public FieldKind getKind()
  {
    return FieldKind.formulaField;
  }

  public int getOptions()
  {
    return m_Options;
  }

  public String getShortName(Locale locale)
  {
    // Builds prefix plus name, with room for one extra character. A null name gives just the
    // prefix, for example "@" alone, and a field named Total with SQL syntax gives "%Total". The
    // locale is not used.
    String name   = getName();
    int length = name != null ? name.length() : 0;
    StringBuilder shortName   = new StringBuilder(length + 1);
    shortName.append(m_prefix);
    if (name != null)
    {
      shortName.append(name);
    }
    return shortName.toString();
  }

  public FormulaSyntax getSyntax()
  {
    return m_Syntax;
  }

  public String getText()
  {
    return m_Text;
  }

  public FormulaNullTreatment getFormulaNullTreatment()
  {
    return m_NullTreatment;
  }

  public boolean hasContent(Object srcFormulaField)
  {
    if (srcFormulaField == null)
    {
      return false;
    }
    if (!(srcFormulaField instanceof IFormulaField))
    {
      return false;
    }
    IFormulaField formulaField = (IFormulaField) srcFormulaField;
    // The base Field data must match before any formula value is checked. Text is compared through
    // CloneUtil.equalStringsIgnoreCR rather than the equalStrings that Formula uses.
    if (!super.hasContent(formulaField))
    {
      return false;
    }
    if (m_Syntax.value() != formulaField.getSyntax().value())
    {
      return false;
    }
    if (m_NullTreatment.value() != formulaField.getFormulaNullTreatment().value())
    {
      return false;
    }
    if (m_Options != formulaField.getOptions())
    {
      return false;
    }
    if (!CloneUtil.equalStringsIgnoreCR(m_Text, formulaField.getText()))
    {
      return false;
    }
    return true;
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    // The base Field reads its own elements first; names that no branch below matches are left to
    // it.
    super.readElement(eleName, sVal, attrs, objState);
    if (eleName.equals("Text"))
    {
      m_Text = sVal;
    }
    else if (eleName.equals("Syntax"))
    {
      m_Syntax = FormulaSyntax.from_string(sVal);
      // While loading, only an SQL syntax changes the prefix; any other value keeps the current
      // prefix, which is '@' on a new object.
      if (m_Syntax == FormulaSyntax.SQL)
      {
        m_prefix = '%';
      }
    }
    else if (eleName.equals("FormulaNullTreatment"))
    {
      m_NullTreatment = FormulaNullTreatment.from_string(sVal);
    }
    else if (eleName.equals("Options"))
    {
      // Options arrive as text and become the bit int here, and saveContents uses the other
      // parseOptions overload for the reverse, so the two conversions must agree.
      m_Options = FormulaFieldOptions.parseOptions(sVal);
    }
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTypeName);
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // Base Field elements are written before the formula elements.
    super.saveContents(writer, ctxt);
    writer.writeEnumElement("Syntax", m_Syntax, null);
    writer.writeTextElement("Text", m_Text, null);
    writer.writeTextElement("Options", FormulaFieldOptions.parseOptions(m_Options), null);
    writer.writeEnumElement("FormulaNullTreatment", m_NullTreatment, null);
  }

  /**
   * Stored as given, with no check on which bits are set.
   */
  public void setOptions(int options)
  {
    m_Options = options;
  }

  /**
   * Null is rejected here, whereas Formula.setSyntax substitutes crystal. Every accepted value
   * also resets the prefix: '%' for SQL and '@' for anything else.
   */
  public void setSyntax(FormulaSyntax syntax)
  {
    if (syntax == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00001918");
    }
    m_Syntax = syntax;
    if (syntax.value() == FormulaSyntax._SQL)
    {
      m_prefix = '%';
    }
    else
    {
      m_prefix = '@';
    }
  }

  public void setText(String text)
  {
    m_Text = text;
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

  public List<TranslatableStringId> getTranslatableStringIds()
  {
    // Only the formula text is offered for translation, under BW_FormulaText.
    List<TranslatableStringId> ret   = new ArrayList<>(1);
    ret.add(TranslatableStringId.BW_FormulaText);
    return ret;
  }

  public String getTranslatableString(TranslatableStringId id)
  {
    if (TranslatableStringId.BW_FormulaText.equals(id))
    {
      return m_Text;
    }
    // Any other id trips the assertion when assertions are enabled, and otherwise yields null.
    assert false;
    return null;
  }

  public void setTranslatableString(TranslatableStringId id, String newText)
  {
    if (TranslatableStringId.BW_FormulaText.equals(id))
    {
      // A translated string replaces the formula text directly through setText.
      setText(newText);
    }
    else
    {
      assert false;
    }
  }

  public String getTranslatableStringLabelResourceID(TranslatableStringId id)
  {
    if (TranslatableStringId.BW_FormulaText.equals(id))
    {
      return "Label_FormulaText";
    }
    // Other ids have no label resource and get null.
    return null;
  }

  public IClone getTranslatableObject()
  {
    return this;
  }

  @Override
  public String getImageKey()
  {
    return "Formula.png";
  }

  private String m_Text   = null;

  private FormulaSyntax m_Syntax = FormulaSyntax.crystal;

  private FormulaNullTreatment m_NullTreatment = FormulaNullTreatment.asException;

  /**
   * Starts as '@' and becomes '%' only after an SQL syntax is set or read.
   */
  private char m_prefix   = '@';

  /**
   * The bit set read by the three getters; 0 means no bits are set, so all three return false.
   */
  private int m_Options  = 0;

  private static final String XML_TAG_OPTIONS = "Options";
}
