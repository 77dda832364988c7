package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Names one translatable string in a report by a short base ID, plus an optional index array. The
 * constants below are the predefined base IDs, grouped by the part of the report they belong to.
 */
public class TranslatableStringId implements IXMLSerializable {

  // IDs for different translatable strings, grouped w.r.t. their parent bands.
  // Report Alert properties

  /**
   * AlertLiteral
   */
  public static final TranslatableStringId BW_AlertLiteral = new TranslatableStringId("AL");

  /**
   * AlertFormula
   */
  public static final TranslatableStringId BW_AlertFormula = new TranslatableStringId("AF");

  /**
   * Formula text
   */
  public static final TranslatableStringId BW_FormulaText = new TranslatableStringId("FT");

  /**
   * GroupNameFormula
   */
  public static final TranslatableStringId BW_GroupNameFormula = new TranslatableStringId("GN");

  // Prompt Text
  public static final TranslatableStringId BW_PromptText = new TranslatableStringId("PT");

  // Report summary info properties

  /**
   * Report Title property in summary info
   */
  public static final TranslatableStringId BW_ReportTitle = new TranslatableStringId("RT");

  /**
   * Report Subject property in summary info
   */
  public static final TranslatableStringId BW_ReportSubject = new TranslatableStringId("RS");

  /**
   * Report Author property in summary info
   */
  public static final TranslatableStringId BW_ReportAuthor = new TranslatableStringId("RA");

  /**
   * Report Keywords property in summary info
   */
  public static final TranslatableStringId BW_ReportKeywords = new TranslatableStringId("RK");

  /**
   * Report Comments property in summary info
   */
  public static final TranslatableStringId BW_ReportComments = new TranslatableStringId("RC");

  /**
   * Report Template property in summary info
   */
  public static final TranslatableStringId BW_ReportTemplate = new TranslatableStringId("RM");

  // Hyperlink formulas

  /**
   * Hyperlink Text from a literal
   */
  public static final TranslatableStringId BW_HyperlinkLiteral = new TranslatableStringId("HL");

  /**
   * Hyperlink Text from a formula
   */
  public static final TranslatableStringId BW_HyperlinkFormula = new TranslatableStringId("HF");

  // flag all texts within Text Objects
  /**
   * Formatted Text, used for Text Objects embedded anywhere in the report.
   */
  public static final TranslatableStringId BW_TextObjectText = new TranslatableStringId("TT");

  // Tooltips property text objects on the report

  /**
   * Tooltip for text objects placed on the report.
   */
  public static final TranslatableStringId BW_TooltipFormula = new TranslatableStringId("TF");

  // Subreport strings

  /**
   * Subreport tab caption formula
   */
  public static final TranslatableStringId BW_SubreportTabCaptionFormula = new TranslatableStringId(
    "ST");

  /**
   * Subreport caption formula
   */
  public static final TranslatableStringId BW_SubreportCaptionFormula = new TranslatableStringId("SC");

  // Graph Titles

  /**
   * Graph Title - Actual title for the graph
   */
  public static final TranslatableStringId BW_ChartTitle = new TranslatableStringId("GT");

  /**
   * Graph SubTitle - Actual sub-title for the graph
   */
  public static final TranslatableStringId BW_ChartSubtitle = new TranslatableStringId("GS");

  /**
   * Graph footnoted - Actual footnote for the graph
   */
  public static final TranslatableStringId BW_ChartFootnote = new TranslatableStringId("GF");

  /**
   * Map titles properties
   */
  public static final TranslatableStringId BW_MapTitle = new TranslatableStringId("MT");

  /**
   * Map legend title.
   */
  public static final TranslatableStringId BW_MapLegendTitle = new TranslatableStringId("ML");

  /**
   * Map legend subtitle.
   */
  public static final TranslatableStringId BW_MapLegendSubtitle = new TranslatableStringId("MS");

  // Instance data
  String baseId = null;

  /**
   * Null means the ID has no indices. The array passed in or returned by getIndices is the same
   * instance held here, so changing it changes equals and hashCode.
   */
  int[] indices = null;

  public TranslatableStringId(String id, int[] indices) {
    this.baseId = id;
    this.indices = indices;
  }

  public TranslatableStringId(String id) {
    this.baseId = id;
    indices = null;
  }

  public TranslatableStringId() {
  }

  public String getBaseId() {
    return this.baseId;
  }

  public int[] getIndices() {
    return this.indices;
  }

  @Override
  public String toString() {
    // Example: base "GT" with indices {1,2} prints as "GT[1,2]", and with null indices prints as
    // just "GT".
    return indices == null ? baseId : baseId + "[" + serializeIndices() + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((baseId == null) ? 0 : baseId.hashCode());
    // Arrays.hashCode gives 0 for null, which stays consistent with the Arrays.equals check below.
    result = prime * result + Arrays.hashCode(indices);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so an instance of a subclass never equals a base instance.
    if (getClass() != obj.getClass())
      return false;
    TranslatableStringId other = (TranslatableStringId) obj;
    if (baseId == null) {
      if (other.baseId != null)
        return false;
    }
    else if (!baseId.equals(other.baseId))
      return false;
    // A null array and an empty array compare unequal here, although both are saved as a null
    // Indices value and read back as null.
    if (!Arrays.equals(indices, other.indices))
      return false;
    return true;
  }

  // XML tags for serialization
  private static final String XML_TAG = "PriteRio.TranslatableStringId";

  private static final String XML_TAG_BASE_ID = "BaseId";

  private static final String XML_TAG_INDICES = "Indices";

  @Override
  public void startElement(String elemName, Map<Object, Object> objState, Attributes attrs) {
    // do nothing right now
  }

  @Override
  public void endElement(String elemName, Map<Object, Object> objState) {
    // do nothing right now
  }

  @Override
  public Object createMember(String elemName, Attributes attrs, XMLSerializationContext ctxt,
    Map<Object, Object> objState, boolean[] bLoaded) {
    // Has no child objects to build, so this always returns null.
    return null; // no children for this object
  }

  @Override
  public void readElement(String elemName, String val, Attributes attrs, Map<Object, Object> objState) {
    // Unknown element names are ignored.
    if (XML_TAG_BASE_ID.equals(elemName)) {
      this.baseId = val;
    }
    else if (XML_TAG_INDICES.equals(elemName)) {
      this.indices = deserializeIndices(val);
    }
  }

  @Override
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
    String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    //write the header xml tag
    writer.writeStartElement(XML_TAG, attrs);

    //write out the members
    saveContents(writer, ctxt);

    //end this objects xml
    writer.writeEndElement(XML_TAG);
  }

  @Override
  public void save(XMLWriter writer, String serTag, XMLSerializationContext ctxt) throws IOException {
    //write the header xml tag
    writer.writeStartObjectElement(serTag, "2", this, ctxt);

    //write out the members
    saveContents(writer, ctxt);

    //end this objects xml
    writer.writeEndElement(serTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
    writer.writeTextElement(XML_TAG_BASE_ID, this.baseId, null);
    // Writes null when there are no indices; see serializeIndices.
    writer.writeTextElement(XML_TAG_INDICES, serializeIndices(), null);
  }

  // Serialize the indices to a comma seperated string
  private String serializeIndices() {
    // Null or empty indices give null, not an empty string.
    if (indices == null || indices.length == 0)
      return null;

    // Example: {3,0,12} becomes "3,0,12", with no spaces.
    StringBuilder sb = new StringBuilder(String.valueOf(indices[0]));
    for (int i = 1; i < indices.length; i++) {
      sb.append(',');
      sb.append(String.valueOf(indices[i]));
    }
    return sb.toString();
  }

  // get the indices array form a comma seperated string
  private int[] deserializeIndices(String val) {
    // Null or empty input gives null indices, matching what serializeIndices writes when there are
    // none.
    if (val == null || val.length() <= 0)
      return null;
    // split drops trailing empty strings, so an input of "," yields a zero-length array and the
    // check below returns null.
    String[] stringIndices = val.split(",");
    if (stringIndices.length <= 0)
      return null;
    int[] ret = new int[stringIndices.length];
    for (int i = 0; i < stringIndices.length; i++) {
      // Each part must be a plain integer. Spaces or other text make Integer.valueOf throw
      // NumberFormatException.
      ret[i] = Integer.valueOf(stringIndices[i]);
    }
    return ret;
  }
}
