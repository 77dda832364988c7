/*
 * Applies a report template to a live client report document, rebuilding the template's layout
 * (the source definitions) around the client's own result, summary and group fields. Callers must
 * follow a fixed order of states: attachDocument and setSources run while IDLE, initialize moves
 * to READY, applyTemplate moves to APPLIED, and reset returns to IDLE. initialize pairs client
 * fields with template fields in order, strips the client's layout areas and deep-clones the
 * client definitions into a working copy. applyTemplate rebuilds each working area from template
 * sections with converted objects, pushes those areas into the client through the report
 * controllers, adds headings, charts and drawing objects, and finally aligns columns and merges
 * sort order. The mode picked in setSources, from which template areas hold objects, decides which
 * areas take part in each step.
 */
package com.dranetor.sdk.occa.report.template;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SpecialVarHelper;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportAreaController;
import com.dranetor.sdk.occa.report.application.ReportAreaPropertyEnum;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportDefController;
import com.dranetor.sdk.occa.report.application.ReportObjectController;
import com.dranetor.sdk.occa.report.application.ReportSectionController;
import com.dranetor.sdk.occa.report.application.SortController;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupNameField;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupNameField;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.BooleanFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.BooleanFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.BorderConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.BorderConditionFormulas;
import com.dranetor.sdk.occa.report.definition.ChartStyle;
import com.dranetor.sdk.occa.report.definition.CommonFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.CommonFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.CurrencySymbolType;
import com.dranetor.sdk.occa.report.definition.DateFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.DateFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.DateTimeFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.DateTimeFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.FieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.FieldObject;
import com.dranetor.sdk.occa.report.definition.FontColorConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.FontColorConditionFormulas;
import com.dranetor.sdk.occa.report.definition.HyperlinkType;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IAreaFormat;
import com.dranetor.sdk.occa.report.definition.IBooleanFieldFormat;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IConditionFormula;
import com.dranetor.sdk.occa.report.definition.IDateFieldFormat;
import com.dranetor.sdk.occa.report.definition.IDateTimeFieldFormat;
import com.dranetor.sdk.occa.report.definition.IDrawingObject;
import com.dranetor.sdk.occa.report.definition.IFieldFormat;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.ILineObject;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.IObjectFormat;
import com.dranetor.sdk.occa.report.definition.IParagraphElement;
import com.dranetor.sdk.occa.report.definition.IParagraphFieldElement;
import com.dranetor.sdk.occa.report.definition.IParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISectionFormat;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ITimeFieldFormat;
import com.dranetor.sdk.occa.report.definition.NumericFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.NumericFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.ObjectFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.ObjectFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.ParagraphElements;
import com.dranetor.sdk.occa.report.definition.Paragraphs;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.SectionAreaFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.SectionAreaFormatConditionFormulas;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.definition.TimeFieldFormatConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.TimeFieldFormatConditionFormulas;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLClonable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds one apply run as instance state. fieldPairs and leftoverFields are built by initialize and
 * consumed while objects are converted, with leftovers removed as they are placed. Calling
 * initialize again rebuilds them.
 */
class TemplateApplier
{
  /**
   * Mutable out-parameter shared by the lookup helpers. Each helper fills either resultField or
   * headingName and reports success through its boolean return, so callers read the field only
   * after a true result.
   */
  private class LookupResult
  {
    IField resultField;
    String headingName;
    private LookupResult()
    {
      this.resultField = null;
      this.headingName = null;
    }
  }

  /**
   * Template modes chosen in setSources. NONE means the template detail area holds objects. FULL
   * means detail and every template group area are empty. PARTIAL means detail is empty but some
   * group area is not. The apply steps skip detail, group and sort work according to this value.
   */
  private static int MODE_NONE = 0;
  private static int MODE_FULL = 1;
  private static int MODE_PARTIAL = 2;
  /**
   * Marker searched for in a template formula's text by isFormulaWithNewText. When it is found and
   * the value type changes, only the currency symbol is removed instead of the whole old-type
   * format being cleared.
   */
  private static String TEMPLATE_FIELD_TEXT = "Crystal Report Template Field";
  private Locale locale;
  /**
   * Locale used for heading display names, for field lookups by formula name and when a field
   * object's value type is changed.
   */
  private Locale formatLocale;
  /**
   * Lifecycle state; each public step checks it before touching anything.
   */
  private ApplyResult state = ApplyResult.IDLE;
  /**
   * True while some non-summary client field has no template partner. buildFieldLists sets it, and
   * convertFieldObject and fillSectionsFromSource clear it once no non-summary leftover remains.
   */
  private boolean hasUnmatchedFields = false;
  private ReportClientDocument clientDocument = null;
  private ReportDefController reportDefController = null;
  private DataDefController dataDefController = null;
  /**
   * Template layout and data definitions, given by setSources; every search for template objects,
   * sections and groups goes through these two.
   */
  private IReportDefinition sourceDefinition = null;
  private IDataDefinition sourceDataDefinition = null;
  /**
   * One group name field per template group, in template group order, built by setSources so
   * lookupGroupNameField can find a template group by formula name.
   */
  private Fields groupNameFields = null;
  /**
   * Deep clones of the client definitions taken in initialize. targetDataDefinition supplies the
   * client fields and groups that template objects are mapped onto. targetDefinition is the
   * working layout that applyPageAndGroupLayout rebuilds before applyAreaCopies pushes it into the
   * client.
   */
  private IReportDefinition targetDefinition = null;
  private IDataDefinition targetDataDefinition = null;
  /**
   * Each pair holds a client formula and the template formula it replaces. Lookups match on the
   * template formula and return the client formula.
   */
  private FieldPairList fieldPairs = null;
  /**
   * Client fields with no template partner. Extra columns and summaries take entries from here and
   * remove them, so each leftover is placed at most once.
   */
  private Fields leftoverFields = null;
  /**
   * Both counters are static and so shared by every instance; initialize resets both. extraCounter
   * numbers the Extra field names and sectionCounter the TSection names.
   */
  private static int extraCounter = 0;
  private static int sectionCounter = 0;
  /**
   * One distinct bit per embedded object kind, combined by collectSectionFlags. A set whose
   * intValue is above 1 therefore contains something other than a lone chart, which
   * removeEmptySections relies on.
   */
  private static BigInteger chartFlag = new BigInteger("1");
  private static BigInteger crosstabFlag = new BigInteger("2");
  private static BigInteger subreportFlag = new BigInteger("4");
  private static BigInteger olapGridFlag = new BigInteger("8");
  private static BigInteger mapFlag = new BigInteger("16");
  private static String fieldMarkerPrefix = "{@<TemplateField";
  private static String whileReadingSpacing = "WhileReadingRecords;Space(10)";
  /**
   * Mode chosen by setSources and read by initialize and applyTemplate steps; it stays NONE until
   * setSources runs.
   */
  private int initialMode = MODE_NONE;

  /**
   * Builds a client field heading from a template heading or text. With mappedField null the
   * heading follows its template field: the field's client partner supplies the text, and the
   * field object name becomes 'T' plus the template name, which is the name convertFieldObject
   * gave the converted field. In that case null is returned when no partner exists. With
   * mappedField given, the heading points at that object and takes its field's heading text. Any
   * object shape the method cannot edit raises ReportTemplateException.
   */
  private IReportObject createFieldHeading(IReportObject sourceObject, IReportObject mappedField)
    throws ReportTemplateException
  {
    IFieldHeadingObject targetObject = null;
    IFieldHeadingObject result = null;
    String sourceFieldObjectName = "";
    String newText;
    String targetFieldObjectName;
    ReportObjectKind sourceKind = sourceObject.getKind();

    if (sourceKind == ReportObjectKind.text)
    {
      if (!(sourceObject instanceof ITextObject))
        throw new ReportTemplateException(-2147215357, "");

      ITextObject textSource = (ITextObject)sourceObject;
      // A text object is copied onto a fresh heading object. It has no field object name, so
      // sourceFieldObjectName stays empty.
      result = new FieldHeadingObject();
      ((IClone)textSource).copyTo(result, true);
    }
    else
    {
      if (!(sourceObject instanceof IFieldHeadingObject))
        throw new ReportTemplateException(-2147215357, "");

      IFieldHeadingObject fieldHeadingObjectSource = (IFieldHeadingObject)sourceObject;
      result = (IFieldHeadingObject)((IClone)fieldHeadingObjectSource).clone(true);
      sourceFieldObjectName = fieldHeadingObjectSource.getFieldObjectName();
    }

    // Cleared so the copy does not carry the template object's name into the client; every
    // converter in this class does the same.
    result.setName(null);

    if (!(result instanceof IFieldHeadingObject))
      throw new ReportTemplateException(-2147215357, "");

    targetObject = result;

    String savedText = "";
    String text = "";

    if (mappedField == null)
    {
      LookupResult field = new LookupResult();
      // An unpaired or missing template field makes the whole heading disappear instead of showing
      // template text.
      boolean found = lookupObjectHeading(sourceFieldObjectName, field);

      if (!found)
        return null;

      newText = field.headingName;
      // Example: a template heading for field object 'Field1' is linked to 'TField1', the
      // converted field made from 'Field1'.
      targetFieldObjectName = makeFieldName(sourceFieldObjectName, false);

      text = newText;
    }
    else
    {
      targetFieldObjectName = mappedField.getName();

      // The name is taken before this check, but only a field object can supply a data source
      // whose heading text is wanted.
      if (!(mappedField instanceof IFieldObject))
        throw new ReportTemplateException(-2147215357, "");

      String formulaForm = ((IFieldObject)mappedField).getDataSource();

      LookupResult field = new LookupResult();
      boolean found = lookupResultField(formulaForm, false, field);

      // mappedField was converted from a client field, so its formula must be among the client
      // result fields.
      if (!found)
        throw new ReportTemplateException(-2147215357, "");

      IField resultField = field.resultField;

      if (resultField != null) {
        text = resultField.getDisplayName(FieldDisplayNameType.headingText, this.formatLocale);
      }

    }

    targetObject.setFieldObjectName(targetFieldObjectName);

    if (!(targetObject instanceof ITextObject))
      throw new ReportTemplateException(-2147215357, "");

    ITextObject targetTextObject = targetObject;

    // Condition formulas referring to fields would name template fields, so they are dropped from
    // the object and from its first paragraph element.
    removeBadFontColorFormulas(targetTextObject.getFontColor().getConditionFormulas());

    Paragraphs paragraphs = targetTextObject.getParagraphs();

    // Only the first element of the first paragraph is rewritten. A heading without paragraphs, or
    // whose first element is not plain text, is rejected.
    if (((ArrayList)paragraphs).size() > 0)
    {
      ParagraphElements paragraphElements = paragraphs.getParagraph(0).getParagraphElements();

      if (paragraphElements == null)
        throw new ReportTemplateException(-2147215357, "");

      IParagraphElement element = paragraphElements.getParagraphElement(0);

      removeBadFontColorFormulas(element.getFontColor().getConditionFormulas());

      if (!(element instanceof IParagraphTextElement)) {
        throw new ReportTemplateException(-2147215357, "");
      }

      IParagraphTextElement paragraphTextElement = (IParagraphTextElement)element;

      paragraphTextElement.setText(text);
    }
    else
    {
      throw new ReportTemplateException(-2147215357, "");
    }

    return targetObject;
  }

  /**
   * Clones a template field object onto a client field. With unmatchedOnly false, the client field
   * is the partner of the template formula through fieldPairs. With true, it is the first
   * non-summary leftover, which is then removed from leftoverFields. Returns null when no client
   * field is found. A changed value type clears the format of the old type, except for template
   * formulas marked with TEMPLATE_FIELD_TEXT, where only the currency symbol is removed for
   * non-currency types.
   */
  private IReportObject convertFieldObject(IReportObject sourceObject, boolean unmatchedOnly)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IFieldObject)))
      throw new IllegalArgumentException();

    IFieldObject sourceFieldObject = (IFieldObject)sourceObject;
    String sourceFormula = sourceFieldObject.getDataSource();
    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(sourceFormula);

    IField targetField = null;
    IFieldObject targetObject = null;
    // Only formula codes 1 to 3 are handled here; callers route other codes to the other
    // converters, and anything else is rejected.
    switch (fieldKind.value()) {
    case 1:
    case 2:
    case 3:
      if (unmatchedOnly)
      {
        int index = findFirstNonSummaryField();

        // No non-summary leftover remains, so the unmatched flag is cleared and null is returned,
        // which makes the caller skip this object.
        if (index < 0)
          this.hasUnmatchedFields = false;
        else {
          targetField = (IField)this.leftoverFields.getField(index);
          ((ArrayList)this.leftoverFields).remove(index);
        }
      }
      else
      {
        targetField = findFieldByFormula(sourceFieldObject.getDataSource());
      }

      if (targetField != null)
      {
        String targetFormula = targetField.getFormulaForm();

        targetObject = (IFieldObject)((IClone)sourceFieldObject).clone(true);
        // Extra columns get sequential 'Extra' names and matched ones get 'T' plus the template
        // name; createFieldHeading and copyAreaObjects look fields up by the latter.
        targetObject.setName(makeFieldName(targetObject.getName(), unmatchedOnly));
        targetObject.setDataSource(targetFormula);

        FieldValueType targetValueType = targetField.getType();
        FieldValueType oldValueType = targetObject.getFieldValueType();

        // Example: a template number field mapped to a client string field changes type. Unless
        // the template formula is marked, clearFieldFormat then drops the number sub-format using
        // the old type.
        if (oldValueType != targetValueType)
        {
          targetObject.setFieldValueType(targetValueType, this.formatLocale);

          if (!isFormulaWithNewText(sourceFieldObject))
          {
            clearFieldFormat(targetObject, oldValueType);
          }
          else if (targetValueType != FieldValueType.currencyField)
          {
            IFieldFormat fieldFormat = targetObject.getFieldFormat();

            INumericFieldFormat numericFormat = fieldFormat.getNumericFormat();

            numericFormat.setCurrencySymbolFormat(CurrencySymbolType.noSymbol);
          }

        }

        // Strips conditions after all edits so that none still refers to template fields.
        clearFieldObjectConditions(targetObject);
      }
      break;
    default:
      throw new IllegalArgumentException();
    }

    return targetObject;
  }

  /**
   * Clones a template group name object and points it at a client group chosen by
   * lookupGroupNameField. groupOffset -2 picks the client group with the same index as the
   * template group; 0 or more forces that client group index. Returns null when the client has
   * fewer groups than the template index needs.
   */
  private IReportObject convertGroupNameObject(IReportObject sourceObject, int groupOffset)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IFieldObject)))
      throw new IllegalArgumentException();

    IFieldObject sourceFieldObject = (IFieldObject)sourceObject;
    String sourceFormula = sourceFieldObject.getDataSource();
    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(sourceFormula);

    if (!fieldKind.equals(FieldKind.groupNameField))
    {
      throw new ReportTemplateException(-2147215357, "");
    }

    IFieldObject targetObject = null;

    String formulaForm = sourceFieldObject.getDataSource();
    LookupResult field = new LookupResult();
    boolean found = lookupGroupNameField(formulaForm, groupOffset, field);

    if (found)
    {
      IField resultField = field.resultField;

      targetObject = (IFieldObject)((IClone)sourceFieldObject).clone(true);
      targetObject.setName(null);
      // The rebound field's formula form is written as the data source, so the object now reads
      // the client group.
      targetObject.setDataSource(resultField.getFormulaForm());

      clearFieldObjectConditions(targetObject);
    }

    return targetObject;
  }

  /**
   * Objects of formula code 4 need no field mapping. They are copied as they are, with the name
   * cleared and field-referring conditions stripped.
   */
  private IReportObject convertSpecialObject(IReportObject sourceObject)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IFieldObject)))
      throw new IllegalArgumentException();

    IFieldObject sourceFieldObject = (IFieldObject)sourceObject;

    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(sourceFieldObject.getDataSource());

    if (fieldKind.value() != 4) {
      throw new ReportTemplateException(-2147215357, "");
    }

    IFieldObject targetObject = (IFieldObject)((IClone)sourceFieldObject).clone(true);
    targetObject.setName(null);

    clearFieldObjectConditions(targetObject);

    return targetObject;
  }

  /**
   * Clones a template summary object onto a client summary. groupOffset -2 maps through
   * fieldPairs. Any other offset takes the first leftover summary whose client group has that
   * index, with -1 meaning summaries without a group, and removes it from leftoverFields. Returns
   * null when nothing matches.
   */
  private IReportObject convertSummaryObject(IReportObject sourceObject, int groupOffset)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IFieldObject)))
      throw new IllegalArgumentException();

    IFieldObject sourceFieldObject = (IFieldObject)sourceObject;
    String sourceFormula = sourceFieldObject.getDataSource();
    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(sourceFormula);

    if (fieldKind.value() != 5) {
      throw new ReportTemplateException(-2147215357, "");
    }
    IFieldObject targetObject = null;

    IField targetField = null;
    if (groupOffset == -2)
    {
      targetField = findFieldByFormula(sourceFieldObject.getDataSource());
    }
    else
    {
      int index = -1;
      index = findSummaryFieldForGroup(groupOffset);

      if (index >= 0) {
        targetField = (IField)this.leftoverFields.getField(index);
        ((ArrayList)this.leftoverFields).remove(index);
      }

    }

    if (targetField != null)
    {
      // A paired or leftover summary entry must really be a summary field; the cast result is not
      // used further.
      if (!(targetField instanceof ISummaryField)) {
        throw new ReportTemplateException(-2147215357, "");
      }

      ISummaryField field = (ISummaryField)targetField;

      String targetFormula = targetField.getFormulaForm();

      targetObject = (IFieldObject)((IClone)sourceFieldObject).clone(true);
      targetObject.setName(null);
      targetObject.setDataSource(targetFormula);
      // Value type follows the client summary so that the cloned format matches the new data.
      targetObject.setFieldValueType(targetField.getType(), this.formatLocale);

      clearFieldObjectConditions(targetObject);
    }

    return targetObject;
  }

  /**
   * Clones a template text and rewrites each embedded field element. Special variables are left
   * alone. Other elements take the client formula paired with the template formula, or failing
   * that a client group name field for groupOffset. One element with neither makes the whole text
   * null, so the text is dropped.
   */
  private IReportObject convertTextObject(IReportObject sourceObject, int groupOffset)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof ITextObject)))
      throw new IllegalArgumentException();

    ITextObject textSource = (ITextObject)sourceObject;

    ITextObject targetObject = (ITextObject)((IClone)textSource).clone(true);
    targetObject.setName(null);

    removeBadFontColorFormulas(targetObject.getFontColor().getConditionFormulas());

    Paragraphs paragraphs = targetObject.getParagraphs();

    boolean failed = false;
    int nparas = ((ArrayList)paragraphs).size();

    // The failed flag ends the outer loop too, since the break only leaves the element loop.
    for (int i = 0; (i < nparas) && (!failed); i++) {
      ParagraphElements paragraphElements = paragraphs.getParagraph(i).getParagraphElements();

      if (paragraphElements != null)
      {
        int nels = ((ArrayList)paragraphElements).size();

        for (int j = 0; j < nels; j++) {
          IParagraphElement pe = paragraphElements.getParagraphElement(j);

          removeBadFontColorFormulas(pe.getFontColor().getConditionFormulas());

          if (pe instanceof IParagraphFieldElement)
          {
            IParagraphFieldElement paragraphFieldElement = (IParagraphFieldElement)pe;

            String sourceFomrula = paragraphFieldElement.getDataSource();

            if (!SpecialVarHelper.isSpecialVarField(sourceFomrula))
            {
              int index = indexOfFieldPair(this.fieldPairs, 0, sourceFomrula);
              String targetFormula = "";

              if (index < 0) {
                LookupResult field = new LookupResult();
                boolean found = lookupGroupNameField(sourceFomrula, groupOffset, field);

                if (!found) {
                  failed = true;
                  break;
                }

                IField resultField = field.resultField;

                if (resultField != null)
                  targetFormula = resultField.getFormulaForm();
              }
              else
              {
                targetFormula = this.fieldPairs.get(index).getTargetFormula();
              }

              paragraphFieldElement.setDataSource(targetFormula);

              IFieldFormat f = paragraphFieldElement.getFieldFormat();
              // The element's own format may still hold conditions naming template fields.
              clearFieldFormatConditions(f);
            }
          }
        }
      }

    }

    if (failed)
    {
      targetObject = null;
    }

    return targetObject;
  }

  /**
   * Linear scan from startAt, with negatives clamped to 0, for the first pair whose template
   * formula equals the argument exactly and case-sensitively. The argument is compared with each
   * pair's source formula despite its name. Null or empty input, and pairs with an empty template
   * formula, never match. Returns -1 when none matches.
   */
  private static int indexOfFieldPair(FieldPairList fieldPairs, int startAt, String targetFormula)
  {
    int result = -1;

    if ((targetFormula == null) || (targetFormula.length() == 0))
      return result;

    int length = fieldPairs.size();

    for (int i = Math.max(startAt, 0); i < length; i++) {
      FieldPair fieldPair = fieldPairs.get(i);
      String fieldName = fieldPair.getSourceFormula();

      if ((fieldName.length() > 0) && (targetFormula.equals(fieldName)))
      {
        result = i;
        break;
      }

    }

    return result;
  }

  /**
   * Depth-first, case-insensitive name search: each area, then its sections, then their objects,
   * returning the first hit. An empty name can match an area or section with an empty name but
   * never a report object. Returns null when nothing matches; a null name or definition is
   * rejected.
   */
  private static Object findNamedObject(String name, IReportDefinition reportDefinition)
  {
    if ((name == null) || (reportDefinition == null))
      throw new IllegalArgumentException();

    Object result = null;

    Areas areas = reportDefinition.getAreas();

    int nareas = ((ArrayList)areas).size();

    for (int i = 0; i < nareas; i++) {
      IArea area = areas.getArea(i);
      String tn = area.getName();

      if (name.equalsIgnoreCase(tn)) {
        result = area;
        return result;
      }

      Sections sections = area.getSections();

      int nsecs = ((ArrayList)sections).size();

      for (int j = 0; j < nsecs; j++) {
        ISection section = sections.getSection(j);
        tn = section.getName();

        if (name.equalsIgnoreCase(tn)) {
          result = section;
          return result;
        }

        ReportObjects reportObjects = section.getReportObjects();
        int nobjs = ((ArrayList)reportObjects).size();

        for (int k = 0; k < nobjs; k++) {
          IReportObject reportObject = reportObjects.getReportObject(k);
          tn = reportObject.getName();

          if ((name.length() > 0) && (name.equalsIgnoreCase(tn))) {
            result = reportObject;

            return result;
          }

        }

      }

    }

    return result;
  }

  /**
   * Returns the first heading in the section whose field object name equals the given name
   * exactly, or null when there is none.
   */
  private static IReportObject findFieldHeadingFor(ISection section, String targetFieldObjectName)
  {
    IReportObject result = null;

    ReportObjects reportObjects = section.getReportObjects();

    int nobjs = ((ArrayList)reportObjects).size();

    for (int i = 0; i < nobjs; i++) {
      IReportObject reportObject = reportObjects.getReportObject(i);
      ReportObjectKind kind = reportObject.getKind();

      if (kind != ReportObjectKind.fieldHeading)
        continue;
      IFieldHeadingObject headingObject = (IFieldHeadingObject)reportObject;

      String fieldObjectName = headingObject.getFieldObjectName();

      if ((fieldObjectName == null) || (!fieldObjectName.equals(targetFieldObjectName)))
        continue;
      result = reportObject;
      break;
    }

    return result;
  }

  /**
   * Scans sections from last to first and returns the index of the first section holding a
   * layout-relevant object. That is a field of codes 1 to 3 in a detail section, a code-5 field in
   * a report or group header or footer, or a kind-12 object in a page header or footer. Returns -1
   * when none. Each break leaves only the switch; the result test after it ends the search.
   */
  private int findLastFieldSection(Sections sections)
    throws ReportTemplateException
  {
    int result = -1;

    int nsecs = ((ArrayList)sections).size();

    for (int i = nsecs - 1; i >= 0; i--)
    {
      ISection section = sections.getSection(i);
      AreaSectionKind areaSectionKind = section.getKind();

      ReportObjects reportObjects = section.getReportObjects();
      int nobjs = ((ArrayList)reportObjects).size();

      for (int j = 0; j < nobjs; j++) {
        IReportObject reportObject = reportObjects.getReportObject(j);
        ReportObjectKind kind = reportObject.getKind();

        switch (kind.value()) {
        case 1:
          if (!(reportObject instanceof IFieldObject))
            throw new ReportTemplateException(-2147215357, "");

          IFieldObject fieldObject = (IFieldObject)reportObject;
          String formulaForm = fieldObject.getDataSource();

          FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(formulaForm);

          int code = fieldKind.value();

          if ((code == 1) || (code == 2) || (code == 3)) {
            if (areaSectionKind != AreaSectionKind.detail) {
              break;
            }
            result = i;
            break;
          }

          if ((code != 5) || ((areaSectionKind != AreaSectionKind.reportHeader) && (areaSectionKind != AreaSectionKind.reportFooter) && (areaSectionKind != AreaSectionKind.groupHeader) && (areaSectionKind != AreaSectionKind.groupFooter))) {
            break;
          }
          result = i;
          break;
        case 12:
          if ((areaSectionKind != AreaSectionKind.pageHeader) && (areaSectionKind != AreaSectionKind.pageFooter))
            break;
          result = i;
          break;
        }
        if (result >= 0)
          return result;
      }
    }
    return result;
  }

  /**
   * True when any field object in the definition has a DB field formula equal to targetFormula,
   * ignoring case; a null formula is rejected at once.
   */
  private static boolean hasDbFieldNamed(String targetFormula, IReportDefinition sourceDefinition)
    throws ReportTemplateException
  {
    if (targetFormula == null) {
      throw new NullPointerException();
    }

    Areas areas = sourceDefinition.getAreas();

    int nareas = ((ArrayList)areas).size();

    for (int i = 0; i < nareas; i++) {
      IArea area = areas.getArea(i);

      Sections sections = area.getSections();
      int nsecs = ((ArrayList)sections).size();

      for (int j = 0; j < nsecs; j++) {
        ISection section = sections.getSection(j);

        ReportObjects reportObjects = section.getReportObjects();
        int nobjs = ((ArrayList)reportObjects).size();

        for (int k = 0; k < nobjs; k++) {
          IReportObject reportObject = reportObjects.getReportObject(k);
          ReportObjectKind kind = reportObject.getKind();

          if (kind != ReportObjectKind.field) {
            continue;
          }
          if (!(reportObject instanceof IFieldObject))
            throw new ReportTemplateException(-2147215357, "");
          IFieldObject fieldObject = (IFieldObject)reportObject;

          String formulaForm = fieldObject.getDataSource();

          FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(formulaForm);

          if (fieldKind != FieldKind.DBField) {
            continue;
          }
          String formula = fieldObject.getDataSource();

          if ((formula.length() <= 0) || (!targetFormula.equalsIgnoreCase(formula)))
            continue;
          return true;
        }
      }

    }

    return false;
  }

  /**
   * Like findNamedObject, but yields null when the hit is an area or section instead of a report
   * object.
   */
  private static IReportObject findReportObject(String name, IReportDefinition reportDefinition)
  {
    Object object = findNamedObject(name, reportDefinition);

    IReportObject result = null;

    if (object instanceof IReportObject)
      result = (IReportObject)object;
    return result;
  }

  /**
   * Maps a template formula to a client result field. The pair gives the client formula, which is
   * then looked up among the client result fields. Returns null for unpaired formulas and throws
   * when the paired formula is missing from the client result fields.
   */
  IField findFieldByFormula(String sourceFormula)
    throws ReportTemplateException
  {
    int index = indexOfFieldPair(this.fieldPairs, 0, sourceFormula);

    if (index < 0) {
      return null;
    }
    String targetFormula = this.fieldPairs.get(index).getTargetFormula();

    LookupResult targetField = new LookupResult();
    boolean found = lookupResultField(targetFormula, false, targetField);

    if (!found)
      throw new ReportTemplateException(-2147215357, "");

    return targetField.resultField;
  }

  /**
   * Looks the formula up by formula name among the template result fields (source true) or the
   * client result fields, using formatLocale. On success it stores the field and returns true;
   * otherwise field is left untouched.
   */
  private boolean lookupResultField(String formula, boolean source, LookupResult field)
  {
    Fields fields = null;

    if (source)
      fields = this.sourceDataDefinition.getResultFields();
    else {
      fields = this.targetDataDefinition.getResultFields();
    }
    int index = fields.find(formula, FieldDisplayNameType.formulaName, this.formatLocale);

    boolean result = false;

    if (index != -1)
    {
      field.resultField = fields.getField(index);

      result = true;
    }

    return result;
  }

  // Footers are searched from the end of the report, all other kinds from the start.
  private static IArea findArea(IReportDefinition reportDefinition, AreaSectionKind areaSectionKind, int areaNumber)
  {
    if (reportDefinition == null) {
      throw new IllegalArgumentException();
    }

    IArea result = null;

    Areas areas = reportDefinition.getAreas();

    int nareas = ((ArrayList)areas).size();

    int count = 0;

    boolean forwards = true;

    // areaNumber counts matching areas in search order, so for a backward search 0 is the matching
    // area nearest the end. Example: with three group footers, 0 gives the last in the list and 2
    // the first. Null comes back when fewer exist.
    if ((areaSectionKind.value() == 5) || (areaSectionKind.value() == 8)) {
      forwards = false;
    }
    for (int i = 0; i < nareas; i++) {
      IArea tempArea = areas.getArea(forwards ? i : nareas - i - 1);
      AreaSectionKind kind = tempArea.getKind();

      if (!kind.equals(areaSectionKind))
        continue;
      if (count >= areaNumber) {
        result = tempArea;
        break;
      }
      count++;
    }

    return result;
  }

  /**
   * Resolves a heading to the object it names through its field object name. A non-heading yields
   * a null name, which findNamedObject rejects with IllegalArgumentException.
   */
  private static IReportObject findMatchingObject(IReportObject sourceHeading, IReportDefinition sourceDefinition)
  {
    String sourceFieldObjectName = getFieldObjectNameOf(sourceHeading);

    IReportObject result = null;

    result = findReportObject(sourceFieldObjectName, sourceDefinition);

    return result;
  }

  private static String getFieldObjectNameOf(IReportObject reportObject)
  {
    String result = null;

    if (!(reportObject instanceof IFieldHeadingObject))
      return result;
    IFieldHeadingObject headingObject = (IFieldHeadingObject)reportObject;
    String fieldName = headingObject.getFieldObjectName();
    result = fieldName; return result;
  }

  /**
   * Fetched again on each call from the client document's report document, so the definition
   * reflects every controller edit made so far.
   */
  private IReportDefinition getClientReportDefinition()
    throws ReportSDKException
  {
    ReportDocument reportDocument = (ReportDocument)this.clientDocument.getReportDocument();

    IReportDefinition result = reportDocument.getReportDefinition();
    return result;
  }

  ApplyResult getState()
  {
    return this.state;
  }

  /**
   * Returns the index in groups of the summary field's group, as found by findIndexOf, or -1 when
   * the summary has no group. Null arguments and non-summary fields are rejected.
   */
  private static int groupIndexOf(IField field, Groups groups)
  {
    int result = -1;

    if ((field == null) || (groups == null))
      throw new IllegalArgumentException();

    if (!(field instanceof ISummaryField))
      throw new IllegalArgumentException();

    ISummaryField summaryField = (ISummaryField)field;
    IGroup group = summaryField.getGroup();

    if (group != null)
      result = ((ReportSDKVector)groups).findIndexOf(group);
    return result;
  }

  /**
   * Index of the first leftover that is not a summary, or -1; convertFieldObject and
   * fillSectionsFromSource use it to take and count unmatched columns.
   */
  private int findFirstNonSummaryField()
  {
    int result = -1;

    int nfields = ((ArrayList)this.leftoverFields).size();

    for (int i = 0; i < nfields; i++) {
      IField field = this.leftoverFields.getField(i);

      FieldKind fieldKind = field.getKind();

      if (fieldKind == FieldKind.summaryField) {
        continue;
      }
      result = i;
      break;
    }

    return result;
  }

  /**
   * Index of the first leftover summary whose client group index equals groupIndex, or -1. A
   * groupIndex of -1 selects summaries with no group.
   */
  private int findSummaryFieldForGroup(int groupIndex)
  {
    int result = -1;

    Groups targetGroups = this.targetDataDefinition.getGroups();

    int nfields = ((ArrayList)this.leftoverFields).size();

    for (int i = 0; i < nfields; i++) {
      IField field = this.leftoverFields.getField(i);
      FieldKind fieldKind = field.getKind();

      if (fieldKind != FieldKind.summaryField) {
        continue;
      }
      int index = groupIndexOf(field, targetGroups);

      if (index == groupIndex) {
        result = i;
        break;
      }

    }

    return result;
  }

  /**
   * True when no section of the area holds an object; an area without sections counts as empty.
   */
  private static boolean isAreaEmpty(IArea sourceArea)
  {
    boolean result = true;

    Sections sections = sourceArea.getSections();

    int nsecs = ((ArrayList)sections).size();

    for (int i = 0; i < nsecs; i++) {
      ISection sec = sections.getSection(i);
      ReportObjects reportObjects = sec.getReportObjects();

      int nobjs = ((ArrayList)reportObjects).size();

      if (nobjs > 0) {
        result = false;
        break;
      }

    }

    return result;
  }

  /**
   * Finds the named template object. If it is a field object whose formula is paired, the client
   * field's heading text is stored and true returned. Returns false when the object is missing, is
   * not a field or is unpaired, and throws when the paired client formula is not a client result
   * field.
   */
  private boolean lookupObjectHeading(String headingName, LookupResult head)
    throws ReportTemplateException
  {
    IReportObject tempObject = findReportObject(headingName, this.sourceDefinition);

    boolean result = false;

    if (tempObject == null)
      return result;
    if (!(tempObject instanceof IFieldObject))
      return result;
    IFieldObject fieldObject = (IFieldObject)tempObject;

    String formulaForm = fieldObject.getDataSource();
    int index = indexOfFieldPair(this.fieldPairs, 0, formulaForm);

    if (index >= 0) {
      String targetFormula = this.fieldPairs.get(index).getTargetFormula();

      LookupResult field = new LookupResult();
      boolean found = lookupResultField(targetFormula, false, field);

      if (!found) {
        throw new ReportTemplateException(-2147215357, "");
      }
      IField resultField = field.resultField;

      if (resultField != null)
      {
        head.headingName = resultField.getDisplayName(FieldDisplayNameType.headingText, this.formatLocale);

        result = true;
      }
    }

    return result;
  }

  /**
   * True only for template formula fields whose formula text contains TEMPLATE_FIELD_TEXT at a
   * position past the start. Every other field kind gives false.
   */
  private boolean isFormulaWithNewText(IFieldObject fieldObject)
  {
    boolean result = false;

    String formula = fieldObject.getDataSource();
    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(formula);

    if (fieldKind != FieldKind.formulaField) {
      return result;
    }
    String formulaText = fieldObject.getDataSource();

    LookupResult field = new LookupResult();
    // A failed lookup leaves resultField null, which the following instanceof test turns into
    // false.
    lookupResultField(formulaText, true, field);

    IField resultField = field.resultField;

    if (!(resultField instanceof IFormulaField)) {
      return result;
    }
    String text = ((IFormulaField)resultField).getText();

    int index = text.indexOf(TEMPLATE_FIELD_TEXT);

    if (index > 0) {
      result = true;
    }

    return result;
  }

  /**
   * Decides whether a template text labels a detail column. The text is compared
   * case-insensitively with the heading text of each DB, formula or parameter field object in the
   * template's first detail area. On a match the field object's name is returned in headingName. A
   * null or non-text object is rejected.
   */
  private boolean findDetailFieldByHeading(IReportObject reportObject, LookupResult detailField)
    throws ReportTemplateException
  {
    boolean result = false;

    if (reportObject == null) {
      throw new ReportTemplateException(-2147215357, "");
    }

    if (!(reportObject instanceof ITextObject)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    String headingText = ((ITextObject)reportObject).getText();
    IArea sourceArea = findArea(this.sourceDefinition, AreaSectionKind.detail, 0);

    Sections sections = sourceArea.getSections();

    int nsecs = ((ArrayList)sections).size();

    for (int j = 0; j < nsecs; j++) {
      ISection section = sections.getSection(j);

      ReportObjects reportObjects = section.getReportObjects();

      int nobjs = ((ArrayList)reportObjects).size();

      for (int k = 0; k < nobjs; k++) {
        reportObject = reportObjects.getReportObject(k);
        ReportObjectKind kind = reportObject.getKind();

        if (kind != ReportObjectKind.field)
          continue;
        if (!(reportObject instanceof IFieldObject))
          throw new ReportTemplateException(-2147215357, "");
        IFieldObject fieldObject = (IFieldObject)reportObject;

        String formulaForm = fieldObject.getDataSource();
        FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(formulaForm);

        if ((fieldKind != FieldKind.DBField) && (fieldKind != FieldKind.formulaField) && (fieldKind != FieldKind.parameterField))
          continue;
        String formulaText = fieldObject.getDataSource();

        LookupResult field = new LookupResult();
        boolean found = lookupResultField(formulaText, true, field);

        if (!found)
          throw new ReportTemplateException(-2147215357, "");
        IField resultField = field.resultField;

        if (resultField == null)
          continue;
        String tempHeading = resultField.getDisplayName(FieldDisplayNameType.headingText, this.formatLocale);

        // Empty heading texts never match, so a blank label is not taken for a column heading.
        if ((tempHeading.length() <= 0) || (!tempHeading.equalsIgnoreCase(headingText)))
          continue;
        detailField.headingName = reportObject.getName();

        result = true;
        return result;
      }
    }

    return result;
  }

  /**
   * Maps chart condition fields by group position. A field matching the condition of template
   * group j becomes the condition field of client group j. Fields matching no template group are
   * skipped, so the result can be shorter. Example: template groups Region and City with one
   * client group: a City condition gives null.
   */
  private Fields mapConditionGroups(Fields conditionFields)
    throws ReportTemplateException
  {
    Fields conditionFieldsMapped = null;
    int i = 0; int j = 0;

    if (conditionFields == null) {
      throw new IllegalArgumentException();
    }
    conditionFieldsMapped = new Fields();

    Groups targetGroups = this.targetDataDefinition.getGroups();

    int ntgroups = ((ArrayList)targetGroups).size();

    Groups sourceGroups = this.sourceDataDefinition.getGroups();

    int nsgroups = ((ArrayList)sourceGroups).size();

    int nfields = ((ArrayList)conditionFields).size();
    for (i = 0; i < nfields; i++)
    {
      IField conditionField = conditionFields.getField(i);
      String targetFormula = conditionField.getFormulaForm();

      for (j = 0; j < nsgroups; j++) {
        IGroup group = sourceGroups.getGroup(j);

        IField sourceConditionField = group.getConditionField();
        String sourceFormula = sourceConditionField.getFormulaForm();

        if ((sourceFormula == null) || (!sourceFormula.equals(targetFormula)))
          continue;
        if (j >= ntgroups)
        {
          return null;
        }

        IGroup targetGroup = targetGroups.getGroup(j);
        IField targetConditionField = targetGroup.getConditionField();

        conditionFieldsMapped.add(targetConditionField);

        break;
      }
    }
    return conditionFieldsMapped;
  }

  /**
   * Finds the client section corresponding to a named template section, for drawing objects that
   * end in another section. groupsSeenSource counts the areas of codes 3 and 5 (the switch maps
   * them to group header and footer) passed so far, giving the group depth of the area. The
   * section index is kept, except that the template's last section, or one beyond the client's
   * count, maps to the client's last section. Returns null when no template section has that name.
   */
  private String findSectionNameMatch(String seedName)
    throws ReportSDKException
  {
    if (seedName == null) {
      throw new IllegalArgumentException();
    }
    String result = null;
    int groupsSeenSource = 0;
    int i = 0;
    IReportDefinition reportDefinition = getClientReportDefinition();

    Areas areas = this.sourceDefinition.getAreas();

    int nareas = ((ArrayList)areas).size();

    Groups sourceGroups = this.sourceDataDefinition.getGroups();

    int ngroups = ((ArrayList)sourceGroups).size();

    Groups targetGroups = this.targetDataDefinition.getGroups();

    int ntargetgroups = ((ArrayList)targetGroups).size();

    for (int iArea = 0; iArea < nareas; iArea++) {
      IArea sourceArea = areas.getArea(iArea);
      AreaSectionKind sourceKind = sourceArea.getKind();

      if ((sourceKind.value() == 3) || (sourceKind.value() == 5)) {
        groupsSeenSource++;
      }
      Sections sections = sourceArea.getSections();

      int nsecs = ((ArrayList)sections).size();

      for (i = 0; i < nsecs; i++) {
        ISection sourceSection = sections.getSection(i);

        String sectionName = sourceSection.getName();

        if (!seedName.equalsIgnoreCase(sectionName)) {
          continue;
        }
        IArea targetArea = null;
        switch (sourceKind.value()) {
        case 1:
          targetArea = findArea(reportDefinition, AreaSectionKind.reportHeader, 0);

          break;
        case 2:
          targetArea = findArea(reportDefinition, AreaSectionKind.pageHeader, 0);

          break;
        case 3:
          // A template group deeper than the client's groups falls back to the client's last group
          // header.
          if (groupsSeenSource > ntargetgroups) {
            groupsSeenSource = ntargetgroups;
          }
          targetArea = findArea(reportDefinition, AreaSectionKind.groupHeader, groupsSeenSource - 1);

          break;
        case 4:
          targetArea = findArea(reportDefinition, AreaSectionKind.detail, 0);

          break;
        case 5:
          // Example: two template groups with areas GH1, GH2, detail, GF2, GF1. At GF2 the count
          // is 3 and endGroup is 1, which the backward footer search maps to the second footer
          // from the end, GF2; at GF1 the count is 4, giving 0 and the last footer.
          int endGroup = ngroups * 2 - groupsSeenSource;

          if (endGroup >= ntargetgroups)
            endGroup = ntargetgroups - 1;
          targetArea = findArea(reportDefinition, AreaSectionKind.groupFooter, endGroup);

          break;
        case 7:
          targetArea = findArea(reportDefinition, AreaSectionKind.pageFooter, 0);

          break;
        case 8:
          targetArea = findArea(reportDefinition, AreaSectionKind.reportFooter, 0);

          break;
        default:
          throw new ReportTemplateException(-2147215357, "");
        }

        if (targetArea == null) {
          throw new ReportTemplateException(-2147215357, "");
        }

        Sections targetSections = targetArea.getSections();

        int nsectargets = ((ArrayList)targetSections).size();

        int sectionIndex = i;

        if ((i == nsecs - 1) || (i >= nsectargets))
          sectionIndex = nsectargets - 1;
        ISection targetSection = targetSections.getSection(sectionIndex);

        result = targetSection.getName();

        return result;
      }
    }

    return result;
  }

  /**
   * Finds the template group name field with this formula name and returns a copy rebound to a
   * client group. A negative groupOffset uses the template group's own index and gives false when
   * the client has too few groups; 0 or more uses that index directly. Returns false when the
   * formula names no template group.
   */
  private boolean lookupGroupNameField(String formulaName, int groupOffset, LookupResult field)
    throws ReportTemplateException
  {
    boolean found = false;

    field.resultField = null;

    int index = this.groupNameFields.find(formulaName, FieldDisplayNameType.formulaName, this.formatLocale);

    if (index == -1)
      return found;
    IField sourceField = this.groupNameFields.getField(index);

    if (!(sourceField instanceof IGroupNameField))
      throw new ReportTemplateException(-2147215357, "");

    IGroupNameField sourceGroupNameField = (IGroupNameField)sourceField;

    Groups targetGroups = this.targetDataDefinition.getGroups();

    Groups sourceGroups = this.sourceDataDefinition.getGroups();

    int tgindex = -1;
    if (groupOffset < 0)
    {
      IGroup sourceGroup = sourceGroupNameField.getGroup();
      tgindex = sourceGroups.indexOf(sourceGroup);

      if (tgindex < 0)
        throw new ReportTemplateException(-2147215357, "");
      if (tgindex >= targetGroups.size()) {
        return found;
      }

    }
    else
    {
      tgindex = groupOffset;
    }

    IGroup targetGroup = targetGroups.getGroup(tgindex);

    // The copy keeps the template field's settings but is rebound to the client group; callers
    // then read its formula form.
    IGroupNameField targetField = (IGroupNameField)((IClone)sourceGroupNameField).clone(true);

    targetField.setGroup(targetGroup);

    field.resultField = targetField;

    found = true;
    return found;
  }

  /**
   * All-or-nothing mapping of chart data fields through findFieldByFormula: one unpaired field
   * makes the result null, and the chart is then not copied.
   */
  private Fields mapFields(Fields sourceFields)
    throws ReportTemplateException
  {
    Fields fieldsMapped = null;
    int i = 0;

    if (sourceFields == null) {
      throw new IllegalArgumentException();
    }
    fieldsMapped = new Fields();

    int nfields = ((ArrayList)sourceFields).size();
    for (i = 0; i < nfields; i++)
    {
      IField field = sourceFields.getField(i);

      String sourceFormula = field.getFormulaForm();

      IField targetField = findFieldByFormula(sourceFormula);

      if (targetField == null) {
        fieldsMapped = null;
        break;
      }

      fieldsMapped.add(targetField);
    }

    return fieldsMapped;
  }

  /**
   * The controller edits by receiving the original and a changed clone, the same pattern
   * arrangeAreaObjects uses for alignment.
   */
  private void setObjectWidth(IReportObject reportObject, int width, ReportObjectController roc)
    throws ReportSDKException
  {
    IReportObject reportObjectWork = (IReportObject)((IClone)reportObject).clone(true);

    reportObjectWork.setWidth(width);

    roc.modify(reportObject, reportObjectWork);
  }

  /**
   * Needs a document and template sources while IDLE. targetDataDefinition must exist before
   * buildFieldLists reads its fields. removeEmptyLayoutSections runs before the report definition
   * is cloned, so targetDefinition starts from the stripped client layout. The shared counters
   * restart so generated names begin at 1.
   */
  void initialize()
    throws ReportSDKException
  {
    if ((this.state != ApplyResult.IDLE) || (this.reportDefController == null) || (this.dataDefController == null) || (this.sourceDefinition == null) || (this.sourceDataDefinition == null))
    {
      throw new ReportTemplateException(-2147215357, "");
    }

    this.targetDataDefinition = ((IDataDefinition)((IClone)this.dataDefController.getDataDefinition()).clone(true));

    buildFieldLists();

    removeEmptyLayoutSections();

    this.targetDefinition = ((IReportDefinition)((IClone)this.reportDefController.getReportDefinition()).clone(true));

    extraCounter = 0;
    sectionCounter = 0;
    this.state = ApplyResult.READY;
  }

  /**
   * The working copy is rebuilt first, then copied into the client, then objects that need client
   * section names are added. Page column arrangement and sort order are skipped in FULL mode.
   */
  void applyTemplate()
    throws ReportSDKException
  {
    if (this.state != ApplyResult.READY) {
      throw new ReportTemplateException(-2147215357, "");
    }

    applyPageAndGroupLayout();

    applyAreaCopies();

    copyLayoutFromSource();

    if (this.initialMode != MODE_FULL) {
      copyPageAreas();

      copySortOrder();
    }

    this.state = ApplyResult.APPLIED;
  }

  /**
   * Rebuilds a working area from a template area. The area format is copied, the target is trimmed
   * to one empty section, and then one section is added per template section with copied layout
   * and converted objects. groupOffset -2 converts in DEFAULT mode. An offset of 0 or more is for
   * client groups beyond the template's, uses INDEXED mode and requires both areas to be of codes
   * 3 or 5.
   */
  private void copyAreaSections(IArea sourceArea, IArea targetArea, int groupOffset)
    throws ReportSDKException
  {
    if ((sourceArea == null) || (targetArea == null))
      throw new IllegalArgumentException();
    Sections targetSections = null;
    if (groupOffset >= 0)
    {
      AreaSectionKind sourceKind = sourceArea.getKind();
      AreaSectionKind targetKind = targetArea.getKind();

      boolean groupsOK = ((sourceKind.value() == 3) || (sourceKind.value() == 5)) && ((targetKind.value() == 3) || (targetKind.value() == 5));

      if (!groupsOK) {
        throw new ReportTemplateException(-2147215357, "");
      }
    }

    IAreaFormat ft = sourceArea.getFormat();

    IAreaFormat ftt = targetArea.getFormat();

    if ((ft == null) || (ftt == null)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    ((IClone)ft).copyTo(ftt, true);

    SectionAreaFormatConditionFormulas conditionFormulas = ftt.getConditionFormulas();

    // Copied area conditions may refer to template fields, so those are removed from the target
    // format.
    removeBadSectionAreaFormulas(conditionFormulas);

    Sections sections = sourceArea.getSections();

    int nsections = ((ArrayList)sections).size();

    targetSections = targetArea.getSections();

    // Sections after the first are removed from the end, leaving exactly one.
    for (int i = ((ArrayList)targetSections).size();i > 1; i--) {
      ((ArrayList)targetSections).remove(i - 1);
    }
    ISection targetSection = targetSections.getSection(0);

    // A first section that already holds objects is replaced by a fresh one. It is added before
    // remove(0) so the area keeps a section; the new one ends at index 0.
    if (((ArrayList)targetSection.getReportObjects()).size() > 0)
    {
      targetSection = new Section();
      targetSections.add(targetSection);
      ((ArrayList)targetSections).remove(0);
    }

    // Section 0 reuses the kept empty section, and every later template section gets a new section
    // appended.
    for (int i = 0; i < nsections; i++) {
      ISection sourceSection = sections.getSection(i);

      if (i > 0) {
        targetSection = new Section();
        targetSections.add(targetSection);
      } else {
        targetSection = targetSections.getSection(i);
      }
      copySectionLayout(sourceSection, targetSection);

      if (groupOffset < 0)
        copySectionObjects(sourceSection, targetSection, CopyMode.DEFAULT, -2);
      else
        copySectionObjects(sourceSection, targetSection, CopyMode.INDEXED, groupOffset);
    }
  }

  /**
   * Converts each template object of a section and adds it to a working section. Copy mode value 0
   * maps fields through fieldPairs, value 2 places leftover client fields each with a heading
   * copy, and other values copy only non-field-mapped objects. Drawing objects are cloned only
   * when the mode is not DEFAULT. Objects whose conversion gives null are skipped.
   */
  private void copySectionObjects(ISection sourceSection, ISection targetSection, CopyMode copyMode, int groupOffset)
    throws ReportSDKException
  {
    ReportObjects sourceReportObjects = sourceSection.getReportObjects();

    int nobjs = ((ArrayList)sourceReportObjects).size();

    ReportObjects targetReportObjects = targetSection.getReportObjects();

    for (int i = 0; i < nobjs; i++) {
      IReportObject reportObjectSource = sourceReportObjects.getReportObject(i);
      ReportObjectKind kind = reportObjectSource.getKind();

      IReportObject reportObjectTarget = null;
      boolean addHeading = false;

      switch (kind.value()) {
      case 1:
        if (!(reportObjectSource instanceof FieldObject))
          throw new ReportTemplateException(-2147215357, "");

        FieldObject fieldObject = (FieldObject)reportObjectSource;

        switch (FieldHelper.guessFieldTypeByFormulaForm(fieldObject.getDataSource()).value()) {
        case 1:
        case 2:
        case 3:
          // Mode value 0 maps through fieldPairs. Value 2 takes a leftover client field only while
          // unmatched ones remain and asks for a heading copy; any other mode copies nothing here.
          if (copyMode.value() == 0) {
            reportObjectTarget = convertFieldObject(reportObjectSource, false);
            break;
          }
          if ((copyMode.value() == 2) && (this.hasUnmatchedFields)) {
            reportObjectTarget = convertFieldObject(reportObjectSource, true);
            addHeading = true;
          }
          break;
        case 4:
          reportObjectTarget = convertSpecialObject(reportObjectSource);
          break;
        case 5:
          if (copyMode.value() == 0) {
            reportObjectTarget = convertSummaryObject(reportObjectSource, -2);
            break;
          }
          // Outside mode value 0 a summary needs a group offset: -2 is rejected, and -1 picks
          // leftover summaries with no group.
          if (groupOffset <= -2)
            throw new ReportTemplateException(-2147215357, "");
          reportObjectTarget = convertSummaryObject(reportObjectSource, groupOffset);
          break;
        case 6:
          if (copyMode.value() != 0) {
            // Outside mode value 0 a group name needs an offset of 0 or more. Mode value 0 passes
            // -2 so the template group's own index is used.
            if (groupOffset <= -1)
              throw new ReportTemplateException(-2147215357, "");
            reportObjectTarget = convertGroupNameObject(reportObjectSource, groupOffset);
            break;
          }
          reportObjectTarget = convertGroupNameObject(reportObjectSource, -2);
          break;
        default:
          break;
        }
        break;
      case 2:
        AreaSectionKind sourceKind = sourceSection.getKind();
        LookupResult detailField = new LookupResult();

        // page header texts that label a detail field are turned into field headings later
        if ((sourceKind == AreaSectionKind.pageHeader) && findDetailFieldByHeading(reportObjectSource, detailField))
          break;
        reportObjectTarget = convertTextObject(reportObjectSource, groupOffset);
        break;
      case 3:
      case 4:
        // With ignoreBadMovements true, only drawing objects that start and end in the same
        // section survive here. In DEFAULT mode they are skipped entirely and added later by
        // copyAreaObjects, which maps the end section.
        if (copyMode != CopyMode.DEFAULT)
          reportObjectTarget = cloneDrawingObject(sourceSection, reportObjectSource, targetSection.getName(), true);
        break;
      case 6:
        // Objects of kind 6 need no mapping and are copied with the name cleared.
        reportObjectTarget = (IReportObject)((IClone)reportObjectSource).clone(true);
        reportObjectTarget.setName(null);
        break;
      default:
        break;
      }

      if (reportObjectTarget == null)
        continue;

      // Besides the hyperlink, this also strips object and border conditions referring to fields.
      clearHyperlinkIfNotText(reportObjectTarget);
      targetReportObjects.add(reportObjectTarget);

      if (addHeading) {
        // The template heading is found by the template field object's name and rebuilt to point
        // at the new Extra field.
        IReportObject sourceHeading = findFieldHeadingFor(sourceSection, reportObjectSource.getName());

        if (sourceHeading != null) {
          IReportObject targetHeading = createFieldHeading(sourceHeading, reportObjectTarget);

          if (targetHeading != null) {
            clearHyperlinkIfNotText(targetHeading);
            targetReportObjects.add(targetHeading);
          }
        }
      }
    }
  }

  /**
   * Second pass over template areas. It adds to the client section at the same index the objects
   * copySectionObjects left out: headings (kind 12), charts (kind 7), drawing objects (kinds 3 and
   * 4) and page-header texts that label a detail column. The client area must have at least as
   * many sections as the template area. Add failures are swallowed and the loop goes on with the
   * next object.
   */
  private void copyAreaObjects(IArea sourceArea, IArea targetArea)
    throws ReportSDKException
  {
    if (this.reportDefController == null) {
      throw new ReportTemplateException(-2147215357, "");
    }

    if ((sourceArea == null) || (targetArea == null)) {
      throw new IllegalArgumentException();
    }

    ReportSectionController reportSectionController = this.reportDefController.getReportSectionController();

    ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();

    AreaSectionKind sourceKind = sourceArea.getKind();

    Sections sourceSections = sourceArea.getSections();

    int nsourceSections = ((ArrayList)sourceSections).size();

    Sections targetSections = targetArea.getSections();

    int ntargetSections = ((ArrayList)targetSections).size();

    if (ntargetSections < nsourceSections) {
      throw new ReportTemplateException(-2147215357, "");
    }

    for (int i = 0; i < nsourceSections; i++) {
      int j = i;
      ISection sourceSection = sourceSections.getSection(j);

      ISection targetSection = targetSections.getSection(j);
      // The client section's name becomes the end section of same-section drawing objects.
      String targetSectionName = targetSection.getName();

      ReportObjects sourceReportObjects = sourceSection.getReportObjects();

      int nreportObjects = ((ArrayList)sourceReportObjects).size();

      for (j = 0; j < nreportObjects; j++) {
        IReportObject reportObjectSource = sourceReportObjects.getReportObject(j);

        ReportObjectKind kind = reportObjectSource.getKind();

        IReportObject reportObjectTarget = null;

        switch (kind.value()) {
        case 12:
          reportObjectTarget = createFieldHeading(reportObjectSource, null);

          break;
        case 7:
          reportObjectTarget = cloneChartObject(reportObjectSource);

          break;
        case 3:
        case 4:
          reportObjectTarget = cloneDrawingObject(sourceSection, reportObjectSource, targetSectionName, false);

          break;
        case 2:
          if (sourceKind != AreaSectionKind.pageHeader)
            break;
          LookupResult detailField = new LookupResult();
          boolean found = findDetailFieldByHeading(reportObjectSource, detailField);

          String fieldName = detailField.headingName;

          if (!found) {
            break;
          }
          // Converted detail fields carry 'T' plus the template name, so this finds the field
          // converted earlier in the working targetDefinition; the heading is then linked to it.
          String targetFieldName = makeFieldName(fieldName, false);

          IReportObject sourceFieldObject = findReportObject(targetFieldName, this.targetDefinition);

          if (sourceFieldObject == null)
            break;
          reportObjectTarget = createFieldHeading(reportObjectSource, sourceFieldObject);
        }

        if (reportObjectTarget == null)
        {
          continue;
        }
        clearHyperlinkIfNotText(reportObjectTarget);
        try
        {
          reportObjectController.add(reportObjectTarget, targetSection, -1);
        }
        catch (Exception exception1)
        {
        }
      }
    }
  }

  /**
   * Copies a template chart only when its style type code is from 0 to 10, every data field maps
   * through fieldPairs, and the condition fields map by group position. The copy is then rebound
   * to those client fields. Returns null otherwise.
   */
  private IReportObject cloneChartObject(IReportObject sourceObject)
    throws ReportTemplateException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IChartObject)))
      throw new IllegalArgumentException();

    IReportObject reportObjectTarget = null;

    IChartObject sourceChartObject = (IChartObject)sourceObject;

    ChartStyle chartStyle = (ChartStyle)sourceChartObject.getChartStyle();

    switch (chartStyle.getType().value()) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
      break;
    default:
      return reportObjectTarget;
    }

    IChartDefinition chartDefinition = sourceChartObject.getChartDefinition();

    int index = 0;
    Fields sourceFields = null;

    sourceFields = chartDefinition.getConditionFields();

    Fields conditionFields = mapConditionGroups(sourceFields);

    if (conditionFields == null) {
      return reportObjectTarget;
    }
    sourceFields = chartDefinition.getDataFields();

    Fields dataFields = mapFields(sourceFields);

    if (dataFields == null) {
      return reportObjectTarget;
    }
    IChartObject targetChartObject = (IChartObject)((IClone)sourceChartObject).clone(true);

    targetChartObject.setName(null);

    IChartDefinition targetChartDefinition = targetChartObject.getChartDefinition();

    targetChartDefinition.setConditionFields(conditionFields);

    targetChartDefinition.setDataFields(dataFields);

    targetChartObject.setChartDefinition(targetChartDefinition);

    targetChartObject.setChartReportArea(sourceChartObject.getChartReportArea());

    ChartStyle reportObjectTargetChartStyle = (ChartStyle)targetChartObject.getChartStyle();

    // The copy is set to use default text and section code 0 after being rebound to client fields.
    reportObjectTargetChartStyle.setTextDefaultOption(true);

    targetChartObject.setSectionCode(0);

    reportObjectTarget = targetChartObject;

    return reportObjectTarget;
  }

  /**
   * A drawing object whose end section is its start section ends in effectiveSectionName. One that
   * spans sections is dropped when ignoreBadMovements is true; otherwise it ends in the client
   * section that findSectionNameMatch pairs with the template end section. The section names are
   * compared ignoring case.
   */
  private IReportObject cloneDrawingObject(ISection sourceSection, IReportObject sourceObject, String effectiveSectionName, boolean ignoreBadMovements)
    throws ReportSDKException
  {
    if ((sourceObject == null) || (!(sourceObject instanceof IDrawingObject)))
      throw new IllegalArgumentException();

    IReportObject reportObjectTarget = null;

    String sourceSectionName = sourceSection.getName();
    String targetSectionName = null;

    IDrawingObject sourceDrawingObject = (IDrawingObject)sourceObject;

    targetSectionName = sourceDrawingObject.getEndSectionName();

    IDrawingObject drawingObjectTarget = (IDrawingObject)((IClone)sourceDrawingObject).clone(true);

    drawingObjectTarget.setName(null);

    if (!sourceSectionName.equalsIgnoreCase(targetSectionName))
    {
      if (!ignoreBadMovements) {
        targetSectionName = findSectionNameMatch(targetSectionName);
      }
      else
      {
        return reportObjectTarget;
      }
    }
    else {
      targetSectionName = effectiveSectionName;
    }

    drawingObjectTarget.setEndSectionName(targetSectionName);

    reportObjectTarget = drawingObjectTarget;

    return reportObjectTarget;
  }

  /**
   * Union of the section flags of every section in the area, as used by removeEmptySections for
   * the template side.
   */
  private BigInteger collectAreaFlags(IArea area)
  {
    BigInteger result = new BigInteger("0");

    Sections sections = area.getSections();

    int nsecs = ((ArrayList)sections).size();

    for (int i = 0; i < nsecs; i++) {
      ISection section = sections.getSection(i);

      result = result.or(collectSectionFlags(section));
    }

    return result;
  }

  // One bit per kind of embedded object (chart, crosstab, subreport, OLAP grid, map) found in the section.
  private BigInteger collectSectionFlags(ISection section)
  {
    BigInteger result = new BigInteger("0");

    ReportObjects reportObjects = section.getReportObjects();

    int nobjs = ((ArrayList)reportObjects).size();

    for (int j = 0; j < nobjs; j++) {
      IReportObject reportObject = reportObjects.getReportObject(j);

      ReportObjectKind kind = reportObject.getKind();

      // Each kind is tested separately; repeats of one kind just set the same bit again.
      if (kind == ReportObjectKind.chart)
        result = result.or(chartFlag);
      if (kind == ReportObjectKind.subreport)
        result = result.or(subreportFlag);
      if (kind == ReportObjectKind.crosstab)
        result = result.or(crosstabFlag);
      if (kind == ReportObjectKind.olapGrid)
        result = result.or(olapGridFlag);
      if (kind != ReportObjectKind.map)
        continue;
      result = result.or(mapFlag);
    }

    return result;
  }

  /**
   * Drops the sub-format matching the old value type: codes 0 to 7 the numeric format, 8 boolean,
   * 9 date, 10 time, 15 date-time and 11 string. Other codes drop nothing. In every case the
   * common format's system default is then enabled.
   */
  static void clearFieldFormat(IFieldObject fieldObject, FieldValueType fieldValueType)
  {
    IFieldFormat fieldFormat = fieldObject.getFieldFormat();

    switch (fieldValueType.value()) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      fieldFormat.setNumericFormat(null);

      break;
    case 8:
      fieldFormat.setBooleanFormat(null);

      break;
    case 9:
      fieldFormat.setDateFormat(null);

      break;
    case 10:
      fieldFormat.setTimeFormat(null);

      break;
    case 15:
      fieldFormat.setDateTimeFormat(null);

      break;
    case 11:
      fieldFormat.setStringFormat(null);
    }
    fieldFormat.getCommonFormat().setEnableSystemDefault(true);
  }

  /**
   * Pushes a working area into the live client area through the controllers. The area format is
   * set first, and each working section is then inserted at index j ahead of the client's own
   * sections. In FULL mode an empty working area contributes only its format. Insert failures are
   * swallowed, and the client's original section is removed afterwards if it holds no objects.
   */
  private void copyArea(IArea sourceArea, IArea targetArea)
    throws ReportSDKException
  {
    if ((this.reportDefController == null) || (this.targetDefinition == null))
    {
      throw new ReportTemplateException(-2147215357, "");
    }
    if ((sourceArea == null) || (targetArea == null)) {
      throw new IllegalArgumentException();
    }

    ReportAreaController reportAreaController = this.reportDefController.getReportAreaController();

    ReportSectionController reportSectionController = this.reportDefController.getReportSectionController();

    ReportAreaPropertyEnum keyFormat = ReportAreaPropertyEnum.format;

    IAreaFormat areaFormat = sourceArea.getFormat();

    reportAreaController.setProperty(targetArea, keyFormat, areaFormat);

    if ((this.initialMode == MODE_FULL) && (isAreaEmpty(sourceArea)))
    {
      return;
    }

    Sections sourceSections = sourceArea.getSections();

    int nsourceSections = ((ArrayList)sourceSections).size();

    Sections targetSections = targetArea.getSections();

    int j;
    for (j = 0; j < nsourceSections; j++) {
      int i = j;
      ISection newSection = sourceSections.getSection(i);
      try
      {
        reportSectionController.add(newSection, targetArea, j);
      }
      catch (ReportSDKException e)
      {
      }
      catch (IndexOutOfBoundsException e)
      {
      }

    }

    // the section following the inserted ones is the target's original one
    ISection newSection = targetSections.getSection(j);

    // An original client section left empty by removeEmptySections would add blank space below the
    // inserted sections, so it is removed.
    ReportObjects newSectionReportObjects = newSection.getReportObjects();

    int nobjs = ((ArrayList)newSectionReportObjects).size();

    if (nobjs == 0)
      reportSectionController.remove(newSection);
  }

  // Removes condition formulas that are empty or refer to fields ('{').
  private static void removeBadBooleanFormulas(BooleanFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    // Only condition type 0 exists for booleans; a formula with null text is removed as well.
    int nformulas = 1;
    for (int i = 0; i < nformulas; i++) {
      BooleanFieldFormatConditionFormulaType type = BooleanFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over border condition types 0 to 8.
   */
  private static void removeBadBorderFormulas(BorderConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 9;
    for (int i = 0; i < nformulas; i++) {
      BorderConditionFormulaType type = BorderConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over common field format condition types 0 and 1.
   */
  private static void removeBadCommonFormulas(CommonFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 2;
    for (int i = 0; i < nformulas; i++) {
      CommonFieldFormatConditionFormulaType type = CommonFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over date condition types 0 to 13.
   */
  private static void removeBadDateFormulas(DateFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 14;
    for (int i = 0; i < nformulas; i++) {
      DateFieldFormatConditionFormulaType type = DateFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over date-time condition types 0 and 1.
   */
  private static void removeBadDateTimeFormulas(DateTimeFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 2;
    for (int i = 0; i < nformulas; i++) {
      DateTimeFieldFormatConditionFormulaType type = DateTimeFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over font color condition types 0 and 1.
   */
  private static void removeBadFontColorFormulas(FontColorConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 2;
    for (int i = 0; i < nformulas; i++) {
      FontColorConditionFormulaType type = FontColorConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over numeric condition types 0 to 13.
   */
  private static void removeBadNumericFormulas(NumericFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 14;
    for (int i = 0; i < nformulas; i++) {
      NumericFieldFormatConditionFormulaType type = NumericFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over object format condition types 0 to 7.
   */
  private static void removeBadObjectFormulas(ObjectFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 8;
    for (int i = 0; i < nformulas; i++) {
      ObjectFormatConditionFormulaType type = ObjectFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over section and area condition types 0 to 9.
   */
  private static void removeBadSectionAreaFormulas(SectionAreaFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 10;
    for (int i = 0; i < nformulas; i++) {
      SectionAreaFormatConditionFormulaType type = SectionAreaFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  /**
   * Same rule as removeBadBooleanFormulas over time condition types 0 to 8.
   */
  private static void removeBadTimeFormulas(TimeFieldFormatConditionFormulas formulas)
  {
    if (formulas == null)
      return;
    int nformulas = 9;
    for (int i = 0; i < nformulas; i++) {
      TimeFieldFormatConditionFormulaType type = TimeFieldFormatConditionFormulaType.from_int(i);

      IConditionFormula formula = formulas.getFormula(type);

      if (formula == null)
        continue;
      String text = formula.getText();
      if ((text != null) && (text.indexOf('{') == -1)) {
        continue;
      }
      formulas.remove(type);
    }
  }

  // Appends copies of the last field section until no leftover fields remain for it.
  private void fillSectionsFromSource(IArea targetArea, int groupOffset)
    throws ReportSDKException
  {
    if (targetArea == null)
    {
      throw new IllegalArgumentException();
    }
    AreaSectionKind areaSectionKind = targetArea.getKind();

    Sections sections = targetArea.getSections();

    int nsections = 0;
    boolean keepGoing = true;
    int sourceIndex = 0;

    // Starts from the last section holding a layout-relevant object; without one nothing is
    // appended.
    int targetIndex = findLastFieldSection(sections);

    if (targetIndex < 0) {
      return;
    }
    ISection sourceSection = null;
    // For a detail area, the template detail section at the found index is the copy source. For
    // other areas, the working section itself is copied.
    if (areaSectionKind.equals(AreaSectionKind.detail))
    {
      IArea sourceArea = findArea(this.sourceDefinition, AreaSectionKind.detail, 0);

      sourceSection = sourceArea.getSections().getSection(targetIndex);
    }
    else
    {
      sourceSection = sections.getSection(targetIndex);
    }

    sourceIndex = 0;
    // Each pass converts in mode EXTRA and consumes leftovers. Example: five leftover columns and
    // a last detail section with three fields give two new sections, taking three and then two.
    // Detail stops when no non-summary leftover remains and syncs hasUnmatchedFields; other areas
    // stop when no leftover summary remains for groupOffset.
    do
    {
      keepGoing = true;
      ISection newSection = new Section();

      copySectionLayout(sourceSection, newSection);

      copySectionObjects(sourceSection, newSection, CopyMode.EXTRA, groupOffset);

      sections.add(newSection);

      keepGoing = false;
      if (areaSectionKind.value() == 4)
      {
        if (findFirstNonSummaryField() >= 0) {
          keepGoing = true;
        }
        this.hasUnmatchedFields = keepGoing;
      }
      else
      {
        int result = findSummaryFieldForGroup(groupOffset);

        if (result >= 0) {
          keepGoing = true;
        }

      }

    }
    while (keepGoing);
  }

  /**
   * Removes field-referring conditions from the common format and from each sub-format present;
   * absent sub-formats are skipped, while a null format is rejected.
   */
  private static void clearFieldFormatConditions(IFieldFormat fieldFormat)
  {
    if (fieldFormat == null)
      throw new IllegalArgumentException();
    CommonFieldFormatConditionFormulas commonFormulas = fieldFormat.getCommonFormat().getConditionFormulas();

    removeBadCommonFormulas(commonFormulas);

    IBooleanFieldFormat booleanFieldFormat = fieldFormat.getBooleanFormat();

    if (booleanFieldFormat != null) {
      BooleanFieldFormatConditionFormulas booleanFormulas = booleanFieldFormat.getConditionFormulas();

      removeBadBooleanFormulas(booleanFormulas);
    }

    INumericFieldFormat numericFieldFormat = fieldFormat.getNumericFormat();

    if (numericFieldFormat != null) {
      NumericFieldFormatConditionFormulas numericFormulas = numericFieldFormat.getConditionFormulas();

      removeBadNumericFormulas(numericFormulas);
    }

    IDateFieldFormat dateFieldFormat = fieldFormat.getDateFormat();

    if (dateFieldFormat != null) {
      DateFieldFormatConditionFormulas dateFormulas = dateFieldFormat.getConditionFormulas();

      removeBadDateFormulas(dateFormulas);
    }

    ITimeFieldFormat timeFieldFormat = fieldFormat.getTimeFormat();

    if (timeFieldFormat != null) {
      TimeFieldFormatConditionFormulas timeFormulas = timeFieldFormat.getConditionFormulas();

      removeBadTimeFormulas(timeFormulas);
    }

    IDateTimeFieldFormat dateTimeFieldFormat = fieldFormat.getDateTimeFormat();

    if (dateTimeFieldFormat != null) {
      DateTimeFieldFormatConditionFormulas dateTimeFormulas = dateTimeFieldFormat.getConditionFormulas();

      removeBadDateTimeFormulas(dateTimeFormulas);
    }
  }

  /**
   * A null object is ignored, so converters can pass their possibly null result.
   */
  private static void clearFieldObjectConditions(IFieldObject targetObject)
  {
    if (targetObject == null) {
      return;
    }
    removeBadFontColorFormulas(targetObject.getFontColor().getConditionFormulas());

    IFieldFormat fieldFormat = targetObject.getFieldFormat();

    clearFieldFormatConditions(fieldFormat);
  }

  /**
   * Strips field-referring object and border conditions. A website or email hyperlink taken from
   * the field value is removed from any field object whose value type is no longer string.
   */
  private static void clearHyperlinkIfNotText(IReportObject reportObject)
  {
    if (reportObject == null) {
      return;
    }
    IObjectFormat objectFormat = reportObject.getFormat();

    ObjectFormatConditionFormulas objectFormatConditionFormulas = objectFormat.getConditionFormulas();

    removeBadObjectFormulas(objectFormatConditionFormulas);

    BorderConditionFormulas borderConditionFormulas = reportObject.getBorder().getConditionFormulas();

    removeBadBorderFormulas(borderConditionFormulas);

    HyperlinkType hyperlinkType = objectFormat.getHyperlinkType();

    if (((hyperlinkType == HyperlinkType.websiteFieldValue) || (hyperlinkType == HyperlinkType.emailFieldValue)) && ((reportObject instanceof IFieldObject)) && (((IFieldObject)reportObject).getFieldValueType() != FieldValueType.stringField))
    {
      objectFormat.setHyperlinkType(HyperlinkType.undefined);

      objectFormat.setHyperlinkText(null);
    }
  }

  /**
   * Adds directly to the live client the objects the working copy did not receive. Outside FULL
   * mode, hidden placeholders for leftover summaries come first. copyAreaObjects then runs for
   * page header and footer, for detail in NONE mode only, for report header and footer, and,
   * outside FULL mode, for the first group header and footer pairs shared by template and client.
   */
  private void copyLayoutFromSource()
    throws ReportSDKException
  {
    if (this.sourceDefinition == null) {
      throw new ReportTemplateException(-2147215357, "");
    }

    IReportDefinition clientReportDefinition = getClientReportDefinition();

    if (this.initialMode != MODE_FULL) {
      addSummaryFieldsToReport();
    }

    IArea sourceArea = null;
    IArea clientArea = null;

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(clientReportDefinition, areaKind, 0);

      copyAreaObjects(sourceArea, clientArea);
    }
    if (this.initialMode == MODE_NONE) {
      sourceArea = findArea(this.sourceDefinition, AreaSectionKind.detail, 0);
      clientArea = findArea(clientReportDefinition, AreaSectionKind.detail, 0);

      copyAreaObjects(sourceArea, clientArea);
    }

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(clientReportDefinition, areaKind, 0);

      copyAreaObjects(sourceArea, clientArea);
    }

    if (this.initialMode != MODE_FULL) {
      Groups targetGroups = this.targetDataDefinition.getGroups();

      int ntgroups = ((ArrayList)targetGroups).size();

      Groups sourceGroups = this.sourceDataDefinition.getGroups();

      int nsgroups = ((ArrayList)sourceGroups).size();

      // Only groups present in both template and client are visited, so the group areas findArea
      // returns exist on both sides.
      int i = Math.min(ntgroups, nsgroups);

      for (int groupIndex = 0; groupIndex < i; groupIndex++) {
        for (int j = 0; j < 2; j++) {
          AreaSectionKind areaKind = j == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

          sourceArea = findArea(this.sourceDefinition, areaKind, groupIndex);
          clientArea = findArea(clientReportDefinition, areaKind, groupIndex);

          copyAreaObjects(sourceArea, clientArea);
        }
      }
    }
  }

  /**
   * Copies format, kind, width and height into the target section and gives it a fresh TSection
   * name unique in the client. Copied conditions referring to fields are removed.
   */
  private void copySectionLayout(ISection sourceSection, ISection targetSection)
    throws ReportTemplateException
  {
    if ((sourceSection == null) || (targetSection == null)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    ISectionFormat sourceFormat = sourceSection.getFormat();

    ISectionFormat targetFormat = targetSection.getFormat();

    if ((sourceFormat == null) || (targetFormat == null)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    ((IClone)sourceFormat).copyTo(targetFormat, true);

    removeBadSectionAreaFormulas(targetFormat.getConditionFormulas());

    targetSection.setName(nextSectionName());
    targetSection.setKind(sourceSection.getKind());
    targetSection.setWidth(sourceSection.getWidth());
    targetSection.setHeight(sourceSection.getHeight());
  }

  /**
   * Only the state and document links are cleared. Template definitions, pairs, leftovers and mode
   * remain until setSources and initialize replace them.
   */
  void reset()
  {
    this.state = ApplyResult.IDLE;
    this.clientDocument = null;
    this.dataDefController = null;
    this.reportDefController = null;
  }

  // Empties the client area, keeping sections with embedded objects other than charts,
  // or with charts when the template area has none.
  private void removeEmptySections(IArea clientArea, IArea sourceArea)
    throws ReportSDKException
  {
    // A null sourceArea arrives only outside FULL mode, so isAreaEmpty is never given it here.
    if ((this.initialMode == MODE_FULL) && (isAreaEmpty(sourceArea)))
    {
      return;
    }

    ReportSectionController reportSectionController = this.reportDefController.getReportSectionController();

    ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();

    boolean needAnother = false;
    BigInteger sourceFlags = new BigInteger("0");
    boolean needNull = false;

    if (sourceArea != null) {
      sourceFlags = collectAreaFlags(sourceArea);
    }

    Sections sections = clientArea.getSections();

    int nsections = ((ArrayList)sections).size();

    // Sections are visited from last to first so removals do not shift the indexes still to be
    // visited.
    for (int i = nsections; i > 0; i--) {
      int k = i - 1;
      ISection section = sections.getSection(k);

      needAnother = false;
      BigInteger flags = collectSectionFlags(section);
      int value = flags.intValue();

      // Example: a client section holding only a chart (value 1) is kept when the template area
      // has no chart and emptied otherwise. A section with a subreport (4), or a chart plus a
      // crosstab (3), is always kept.
      if (value != 0)
      {
        if (value > 1)
          needAnother = true;
        else if (flags.and(sourceFlags).intValue() == 0) {
          needAnother = true;
        }
      }

      if (needAnother) {
        continue;
      }
      // Sections other than the first are removed. The first is removed only if kept sections
      // remain; otherwise its objects are removed last first, so the area keeps one empty section.
      if (i > 1) {
        reportSectionController.remove(section);
      } else {
        if (((ArrayList)sections).size() > 1)
        {
          reportSectionController.remove(section);
        }
        else
        {
          ReportObjects reportObjects = section.getReportObjects();

          int nobjs = ((ArrayList)reportObjects).size();

          int m = nobjs - 1;
          while (m >= 0)
          {
            IReportObject reportObject = reportObjects.getReportObject(m);
            reportObjectController.remove(reportObject);

            m--;
          }
        }
      }
    }
  }

  /**
   * Strips client areas before the working copy is cloned, over the same areas the apply steps
   * later fill. Client groups beyond the template's groups are checked against no template area,
   * so any embedded object there is kept.
   */
  private void removeEmptyLayoutSections()
    throws ReportSDKException
  {
    if (this.reportDefController == null) {
      throw new ReportTemplateException(-2147215357, "");
    }

    IReportDefinition clientReportDefinition = this.reportDefController.getReportDefinition();

    IArea clientArea = null;
    IArea sourceArea = null;

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(clientReportDefinition, areaKind, 0);

      removeEmptySections(clientArea, sourceArea);
    }

    if (this.initialMode == MODE_NONE) {
      sourceArea = findArea(this.sourceDefinition, AreaSectionKind.detail, 0);
      clientArea = findArea(clientReportDefinition, AreaSectionKind.detail, 0);

      removeEmptySections(clientArea, sourceArea);
    }

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(clientReportDefinition, areaKind, 0);

      removeEmptySections(clientArea, sourceArea);
    }

    if (this.initialMode != MODE_FULL) {
      Groups sourceGroups = this.sourceDataDefinition.getGroups();

      int nsourcegroups = ((ArrayList)sourceGroups).size();

      Groups targetGroups = this.targetDataDefinition.getGroups();

      int ntargetgroups = ((ArrayList)targetGroups).size();

      int ngroups = Math.min(nsourcegroups, ntargetgroups);

      for (int groupIndex = 0; groupIndex < ngroups; groupIndex++) {
        for (int j = 0; j < 2; j++) {
          AreaSectionKind areaKind = j == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

          sourceArea = findArea(this.sourceDefinition, areaKind, groupIndex);
          clientArea = findArea(clientReportDefinition, areaKind, groupIndex);

          removeEmptySections(clientArea, sourceArea);
        }
      }

      for (int groupIndex = ngroups; groupIndex < ntargetgroups; groupIndex++) {
        for (int j = 0; j < 2; j++) {
          AreaSectionKind areaKind = j == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

          clientArea = findArea(clientReportDefinition, areaKind, groupIndex);

          removeEmptySections(clientArea, null);
        }
      }
    }
  }

  // Pairs each non-summary target field with the next non-summary template field, in order.
  private void buildFieldLists()
    throws ReportTemplateException
  {
    this.fieldPairs = new FieldPairList();

    this.leftoverFields = new Fields();

    Fields sourceFields = this.sourceDataDefinition.getResultFields();

    int i = 0;
    Fields targetFields = this.targetDataDefinition.getResultFields();

    int nsourcefields = ((ArrayList)sourceFields).size();

    int ntargetfields = ((ArrayList)targetFields).size();

    for (int targetIndex = 0; targetIndex < ntargetfields; targetIndex++) {
      IField targetField = targetFields.getField(targetIndex);

      FieldKind targetFieldKind = targetField.getKind();

      if (targetFieldKind.equals(FieldKind.summaryField)) {
        continue;
      }
      String targetFormula = targetField.getFormulaForm();

      IField sourceField = null;
      // i is shared across client fields, so each template field is used at most once and template
      // summaries are skipped. Example: client fields A, B, Sum, C and template fields X, Sum2, Y
      // give pairs A with X and B with Y, while C becomes a leftover.
      while (i < nsourcefields) {
        sourceField = sourceFields.getField(i);
        FieldKind sourceFieldKind = sourceField.getKind();

        i++;

        if (!sourceFieldKind.equals(FieldKind.summaryField)) {
          break;
        }
        sourceField = null;
      }

      if (sourceField != null)
      {
        String sourceFormula = sourceField.getFormulaForm();

        FieldPair pair = new FieldPair();
        pair.setTargetFormula(targetFormula);
        pair.setSourceFormula(sourceFormula);
        this.fieldPairs.add(pair);
      }
      else {
        this.leftoverFields.add(targetField);

        this.hasUnmatchedFields = true;
      }

    }

    // Summaries are paired after the plain fields, so their pairs and leftovers follow the
    // non-summary ones in both lists.
    buildSummaryFieldPairs();
  }

  /**
   * Pairs each client summary with the first unused template summary that has the same group
   * index, -1 meaning ungrouped. Unpaired client summaries become leftovers without changing
   * hasUnmatchedFields. Throws when either list is missing or the template has no summary list.
   */
  private void buildSummaryFieldPairs()
    throws ReportTemplateException
  {
    if ((this.fieldPairs == null) || (this.leftoverFields == null)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    Fields sourceSummaryFields = this.sourceDataDefinition.getSummaryFields();

    if (sourceSummaryFields == null) {
      throw new ReportTemplateException(-2147215357, "");
    }

    int nsourcefields = 0;

    Fields sourceFields = null;
    nsourcefields = ((ArrayList)sourceSummaryFields).size();

    if (nsourcefields > 0) {
      // Matched entries are removed from this clone as they pair, so each template summary pairs
      // once.
      sourceFields = (Fields)((IXMLClonable)sourceSummaryFields).clone(true);
    }

    Fields targetSummaryFields = this.targetDataDefinition.getSummaryFields();

    Groups targetGroups = this.targetDataDefinition.getGroups();

    Groups sourceGroups = this.sourceDataDefinition.getGroups();

    int ntargetfields = ((ArrayList)targetSummaryFields).size();

    for (int i = 0; i < ntargetfields; i++) {
      IField targetField = targetSummaryFields.getField(i);

      int groupIndex = groupIndexOf(targetField, targetGroups);

      IField sourceField = null;
      int nsourceLimit = 0;
      if (sourceFields != null)
        nsourceLimit = ((ArrayList)sourceFields).size();
      for (int j = 0; j < nsourceLimit; j++) {
        sourceField = sourceFields.getField(j);

        int sourceGroupIndex = groupIndexOf(sourceField, sourceGroups);

        // Example: a client summary in group 1 skips template summaries of groups -1 and 0 and
        // takes the first one in group 1.
        if (sourceGroupIndex != groupIndex) {
          sourceField = null;
        }
        else
        {
          ((ArrayList)sourceFields).remove(j);
          break;
        }
        sourceField = null;
      }

      if (sourceField != null)
      {
        String sourceFormula = sourceField.getFormulaForm();
        String targetFormula = targetField.getFormulaForm();
        FieldPair pair = new FieldPair();
        pair.setTargetFormula(targetFormula);
        pair.setSourceFormula(sourceFormula);

        this.fieldPairs.add(pair);
      }
      else {
        this.leftoverFields.add(targetField);
      }

    }
  }

  /**
   * Pushes the working group filter to the client, then inserts working-copy sorts missing from
   * the live list. Walking index i, a working sort equal by hasContent to the live sort at i is
   * skipped; otherwise it is added at i and the live count grows, until both counts are equal.
   * Example: live A and working A, B: A is skipped and B is added at index 1.
   */
  private void copySortOrder()
    throws ReportSDKException
  {
    IFilter filter = this.targetDataDefinition.getGroupFilter();

    this.dataDefController.getGroupFilterController().modify(filter);

    SortController sortController = this.dataDefController.getSortController();

    IDataDefinition dataDefinition = this.dataDefController.getDataDefinition();

    Sorts sourceSorts = dataDefinition.getSorts();

    Sorts targetSorts = this.targetDataDefinition.getSorts();

    int nsources = ((ArrayList)sourceSorts).size();

    int ntargets = ((ArrayList)targetSorts).size();

    int i = 0;
    while (ntargets > nsources) {
      ISort targetSort = null;
      targetSort = targetSorts.getSort(i);
      ISort exemplarSort = null;
      if (i < nsources) {
        exemplarSort = sourceSorts.getSort(i);
      }
      boolean same = false;
      if (exemplarSort != null)
        same = ((IClone)exemplarSort).hasContent(targetSort);
      if (same) {
        i++;

        continue;
      }
      try {
        sortController.add(i, targetSort);
      }
      catch (ReportSDKException sdke)
      {
      }

      nsources++;
      i++;
    }
  }

  /**
   * Sets both the display locale and the format locale.
   */
  void setLocale(Locale l)
  {
    this.locale = l;
    this.formatLocale = l;
  }

  /**
   * Changes only the display locale; lookups and formats keep formatLocale.
   */
  void setDisplayLocale(Locale l)
  {
    this.locale = l;
  }

  /**
   * Changes only the locale used for lookups, heading texts and value-type changes.
   */
  void setFormatLocale(Locale l)
  {
    this.formatLocale = l;
  }

  /**
   * Links the client document and takes its data and report controllers; allowed only while IDLE,
   * and a null document is rejected.
   */
  void attachDocument(ReportClientDocument clientDocument)
    throws ReportSDKException
  {
    if (clientDocument == null) {
      throw new IllegalArgumentException();
    }

    if (!this.state.equals(ApplyResult.IDLE)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    this.clientDocument = clientDocument;

    this.dataDefController = this.clientDocument.getDataDefController();
    this.reportDefController = this.clientDocument.getReportDefController();
  }

  /**
   * Records the template definitions, builds groupNameFields and picks initialMode; allowed only
   * while IDLE, and it must run before initialize.
   */
  void setSources(IReportDefinition sourceDefinition, IDataDefinition sourceDataDefinition)
    throws ReportTemplateException
  {
    if (this.state != ApplyResult.IDLE) {
      throw new ReportTemplateException(-2147215357, "");
    }

    this.sourceDefinition = sourceDefinition;
    this.sourceDataDefinition = sourceDataDefinition;
    this.groupNameFields = null;
    this.groupNameFields = new Fields();

    Groups groups = this.sourceDataDefinition.getGroups();

    int ngroups = ((ArrayList)groups).size();
    for (int j = 0; j < ngroups; j++) {
      IGroup group = groups.getGroup(j);

      GroupNameField groupNameField = new GroupNameField();
      groupNameField.setGroup(group);

      String formulaForm = groupNameField.getFormulaForm();

      this.groupNameFields.add(groupNameField);
    }

    // Example: an empty detail with a field in group 0's header gives PARTIAL; an empty detail
    // with all group areas empty gives FULL. A non-empty detail gives NONE.
    this.initialMode = MODE_NONE;
    boolean isDetailEmpty = isAreaEmpty(findArea(this.sourceDefinition, AreaSectionKind.detail, 0));

    if (isDetailEmpty == true) {
      boolean savedIsXEmpty = true;
      // The scan stops at the first non-empty group header or footer. With no template groups an
      // empty detail always gives FULL.
      for (int groupNumber = 0; (groupNumber < ngroups) && (savedIsXEmpty); groupNumber++)
      {
        for (int groupSection = 0; (groupSection < 2) && (savedIsXEmpty); groupSection++)
        {
          AreaSectionKind areaKind = groupSection == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

          IArea groupArea = findArea(this.sourceDefinition, areaKind, groupNumber);

          savedIsXEmpty = isAreaEmpty(groupArea);
        }
      }

      if (savedIsXEmpty)
        this.initialMode = MODE_FULL;
      else
        this.initialMode = MODE_PARTIAL;
    }
  }

  /**
   * Copies working areas into the live client in the order applyPageAndGroupLayout built them.
   * Detail is copied only in NONE mode. Group areas are copied for every client group, but only
   * when the template has groups and the mode is not FULL.
   */
  private void applyAreaCopies()
    throws ReportSDKException
  {
    if ((this.reportDefController == null) || (this.targetDefinition == null)) {
      throw new ReportTemplateException(-2147215357, "");
    }

    IReportDefinition clientReportDefinition = getClientReportDefinition();
    IAreaFormat areaFormat = null;

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter;

      IArea targetArea = findArea(this.targetDefinition, areaKind, 0);
      IArea clientArea = findArea(clientReportDefinition, areaKind, 0);

      copyArea(targetArea, clientArea);
    }

    if (this.initialMode == MODE_NONE) {
      IArea targetArea = findArea(this.targetDefinition, AreaSectionKind.detail, 0);
      IArea clientArea = findArea(clientReportDefinition, AreaSectionKind.detail, 0);

      copyArea(targetArea, clientArea);
    }

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;

      IArea targetArea = findArea(this.targetDefinition, areaKind, 0);
      IArea clientArea = findArea(clientReportDefinition, areaKind, 0);

      copyArea(targetArea, clientArea);
    }

    Groups groups = null;
    groups = this.targetDataDefinition.getGroups();

    int ngroups = ((ArrayList)groups).size();

    groups = this.sourceDataDefinition.getGroups();

    int nsgroups = ((ArrayList)groups).size();

    if ((nsgroups == 0) || (this.initialMode == MODE_FULL))
    {
      ngroups = 0;
    }

    for (int groupIndex = 0; groupIndex < ngroups; groupIndex++) {
      for (int groupSection = 0; groupSection < 2; groupSection++) {
        AreaSectionKind areaKind = groupSection == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

        IArea targetArea = findArea(this.targetDefinition, areaKind, groupIndex);
        IArea clientArea = findArea(clientReportDefinition, areaKind, groupIndex);

        copyArea(targetArea, clientArea);
      }
    }
  }

  /**
   * Counts up from the shared sectionCounter until 'TSection' plus the number names nothing in the
   * client definition; for example, if TSection1 is taken, TSection2 is tried next.
   */
  private String nextSectionName()
    throws ReportTemplateException
  {
    String nextName = "";

    IReportDefinition clientReportDefinition = this.reportDefController.getReportDefinition();

    String prefix = "TSection";
    boolean okay = false;
    do {
      sectionCounter += 1;
      nextName = new StringBuffer().append(prefix).append(sectionCounter).toString();

      Object object = findNamedObject(nextName, clientReportDefinition);

      if (object == null)
        okay = true;
    }
    while (!okay);

    return nextName;
  }

  /**
   * Extra names take the next shared counter value, giving 'Extra1', 'Extra2' and so on. Other
   * names are 'T' plus the template name, so 'Field1' gives 'TField1'.
   */
  private static String makeFieldName(String sourceName, boolean extra)
  {
    return extra ? new StringBuffer().append("Extra").append(++extraCounter).toString() : new StringBuffer().append("T").append(sourceName).toString();
  }

  /**
   * Rebuilds the working targetDefinition from the template. Page areas come first, then detail
   * unless FULL, with extra sections for leftover columns. Report header and footer follow, with
   * extra sections for ungrouped leftover summaries, then each group pair shared by both reports.
   * Finally, further client groups are laid out like the last shared template group.
   */
  void applyPageAndGroupLayout()
    throws ReportSDKException
  {
    IReportDefinition clientReportDefinition = null;
    IReportDefinition spareReportDefinition = null;

    IArea sourceArea = null;
    IArea clientArea = null;
    IArea spareArea = null;

    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(this.targetDefinition, areaKind, 0);

      copyAreaSections(sourceArea, clientArea, -2);
    }

    if (this.initialMode != MODE_FULL) {
      sourceArea = findArea(this.sourceDefinition, AreaSectionKind.detail, 0);

      clientArea = findArea(this.targetDefinition, AreaSectionKind.detail, 0);

      copyAreaSections(sourceArea, clientArea, -2);

      if (this.hasUnmatchedFields) {
        fillSectionsFromSource(clientArea, -2);
      }
    }
    for (int i = 0; i < 2; i++) {
      AreaSectionKind areaKind = i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;

      sourceArea = findArea(this.sourceDefinition, areaKind, 0);
      clientArea = findArea(this.targetDefinition, areaKind, 0);

      copyAreaSections(sourceArea, clientArea, -2);

      int groupIndex = -1;
      // Offset -1 asks for leftover summaries that belong to no client group. The report header is
      // filled first and consumes them if it has a summary section; the footer gets only what
      // remains.
      int summaryFieldsLimit = findSummaryFieldForGroup(groupIndex);

      if (summaryFieldsLimit >= 0) {
        fillSectionsFromSource(clientArea, groupIndex);
      }
    }
    sourceArea = null;
    clientArea = null;
    IArea spareAreaHeader = null;
    IArea spareAreaFooter = null;

    int ngroups = ((ArrayList)this.sourceDataDefinition.getGroups()).size();

    int ntgroups = ((ArrayList)this.targetDataDefinition.getGroups()).size();

    int nsparegroups = Math.min(ngroups, ntgroups);

    for (int groupIndex = 0; groupIndex < nsparegroups; groupIndex++) {
      for (int groupSection = 0; groupSection < 2; groupSection++) {
        AreaSectionKind areaKind = groupSection == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

        sourceArea = findArea(this.sourceDefinition, areaKind, groupIndex);
        clientArea = findArea(this.targetDefinition, areaKind, groupIndex);

        // The last shared group's template areas are kept for client groups beyond the template's.
        if (groupIndex + 1 == nsparegroups) {
          if (groupSection == 0)
            spareAreaHeader = sourceArea;
          else {
            spareAreaFooter = sourceArea;
          }
        }
        copyAreaSections(sourceArea, clientArea, -2);

        int summaryFieldsLimit = findSummaryFieldForGroup(groupIndex);

        if (summaryFieldsLimit >= 0) {
          fillSectionsFromSource(clientArea, groupIndex);
        }
      }
    }
    // extra target groups reuse the innermost template group's layout
    if ((ngroups < ntgroups) && (spareAreaHeader != null) && (spareAreaFooter != null))
    {
      for (int groupIndex = ngroups; groupIndex < ntgroups; groupIndex++) {
        for (int groupSection = 0; groupSection < 2; groupSection++) {
          IArea templateArea = null;
          if (groupSection == 0)
            templateArea = spareAreaHeader;
          else {
            templateArea = spareAreaFooter;
          }
          AreaSectionKind areaKind = groupSection == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;

          clientArea = findArea(this.targetDefinition, areaKind, groupIndex);

          // A real group offset makes copySectionObjects use INDEXED mode, binding group names and
          // summaries to this client group instead of the template's.
          copyAreaSections(templateArea, clientArea, groupIndex);

          int summaryFieldsLimit = findSummaryFieldForGroup(groupIndex);

          if (summaryFieldsLimit >= 0)
            fillSectionsFromSource(clientArea, groupIndex);
        }
      }
    }
  }

  /**
   * Only the client page header and detail areas are arranged; other areas keep their layout as
   * added.
   */
  private void copyPageAreas()
    throws ReportSDKException
  {
    IReportDefinition clientReportDefinition = getClientReportDefinition();
    arrangeAreaObjects(findArea(clientReportDefinition, AreaSectionKind.pageHeader, 0));

    arrangeAreaObjects(findArea(clientReportDefinition, AreaSectionKind.detail, 0));
  }

  /**
   * Tidies a client area after objects are added. In page header sections each field heading takes
   * the alignment of the field it names. In sections with a kind-4 object of some width, column
   * objects are sorted by left edge. When the rightmost ones are zero-width lines in an
   * alternating column and line pattern within that span, they are removed and the last column is
   * widened to the span's right edge. Detail areas look only at their first section.
   */
  private void arrangeAreaObjects(IArea clientArea)
    throws ReportSDKException
  {
    IReportDefinition clientReportDefinition = getClientReportDefinition();

    ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();

    AreaSectionKind areaSectionKind = clientArea.getKind();

    Sections sections = clientArea.getSections();

    int nsections = ((ArrayList)sections).size();

    if (areaSectionKind == AreaSectionKind.detail)
    {
      nsections = 1;
    }

    for (int sectionIndex = 0; sectionIndex < nsections; sectionIndex++) {
      int detailLeft = 0; int detailRight = 0;

      ISection section = sections.getSection(sectionIndex);

      ReportObjects reportObjects = section.getReportObjects();

      int nobjs = ((ArrayList)reportObjects).size();

      int nlefts = 0;
      int[] lefts = new int[nobjs];
      int[] indexes = new int[nobjs];
      int objectIndex = 0;

      for (objectIndex = 0; objectIndex < nobjs; objectIndex++) {
        IReportObject tempObject = reportObjects.getReportObject(objectIndex);
        ReportObjectKind tempKind = tempObject.getKind();

        if ((areaSectionKind != AreaSectionKind.pageHeader) && (areaSectionKind != AreaSectionKind.detail)) {
          continue;
        }
        boolean add = false;

        switch (tempKind.value()) {
        case 4:
          // Only the last kind-4 object's span is kept when a section holds several.
          detailLeft = tempObject.getLeft();
          int detailWidth = tempObject.getWidth();
          detailRight = detailLeft + detailWidth;

          break;
        case 1:
          // Field objects other than formula code 4 become column candidates.
          if (tempObject instanceof IFieldObject)
          {
            IFieldObject fieldObject = (IFieldObject)tempObject;

            String targetFormula = fieldObject.getDataSource();

            FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(targetFormula);

            switch (fieldKind.value()) {
            case 4:
              break;
            default:
              add = true;
            }
          }

        case 6:
          break;
        case 3:
          // Only lines whose left equals their right, that is zero-width lines, become candidates.
          if (tempObject instanceof ILineObject) {
            ILineObject lineObject = (ILineObject)tempObject;
            if (((IReportObject)lineObject).getLeft() == ((IDrawingObject)lineObject).getRight())
              add = true;
          }
          break;
        case 12:
          add = true;

          break;
        case 2:
        }
        if (add)
        {
          indexes[nlefts] = objectIndex;
          lefts[nlefts] = tempObject.getLeft();
          nlefts++;
        }
        if (areaSectionKind != AreaSectionKind.pageHeader)
          continue;
        if (tempKind != ReportObjectKind.fieldHeading)
          continue;
        Alignment headingAlignment = tempObject.getFormat().getHorizontalAlignment();

        IReportObject sourceObject = findMatchingObject(tempObject, clientReportDefinition);

        if (sourceObject == null) {
          throw new ReportTemplateException(-2147215357, "");
        }
        Alignment sourceAlignment = sourceObject.getFormat().getHorizontalAlignment();

        Alignment wantedAlignment = headingAlignment;

        // Example: a field with alignment code 0 and value type below 8 gets a right-aligned
        // heading, and 8 or above gets a left-aligned one; codes 1 to 3 are copied onto the
        // heading as they are.
        switch (sourceAlignment.value()) {
        case 1:
        case 2:
        case 3:
          wantedAlignment = sourceAlignment;

          break;
        case 0:
          if (!(sourceObject instanceof IFieldObject))
            break;
          IFieldObject fieldObject = (IFieldObject)sourceObject;
          FieldValueType valueType = fieldObject.getFieldValueType();

          int rawcode = valueType.value();

          if (rawcode < 8) {
            if (headingAlignment != Alignment.right)
              wantedAlignment = Alignment.right;
          }
          else
          {
            if (headingAlignment != Alignment.left) {
              wantedAlignment = Alignment.left;
            }
          }
        }

        if (wantedAlignment == headingAlignment)
        {
          continue;
        }

        // The change goes through the controller with a modified clone, as setObjectWidth does.
        IReportObject wantedObject = (IReportObject)((IClone)tempObject).clone(true);

        IObjectFormat of = wantedObject.getFormat();

        of.setHorizontalAlignment(wantedAlignment);
        reportObjectController.modify(tempObject, wantedObject);
      }

      if ((nlefts > 0) && (detailRight > detailLeft))
      {
        // Exchange sort by left edge, ascending, moving indexes together with lefts.
        for (objectIndex = 0; objectIndex < nlefts; objectIndex++) {
          for (int nextIndex = objectIndex + 1; nextIndex < nlefts; nextIndex++) {
            if (lefts[nextIndex] >= lefts[objectIndex])
              continue;
            int temp = lefts[nextIndex];
            int tempIndex = indexes[nextIndex];
            lefts[nextIndex] = lefts[objectIndex];
            indexes[nextIndex] = indexes[objectIndex];
            lefts[objectIndex] = temp;
            indexes[objectIndex] = tempIndex;
          }
        }

        ReportObjects saved = new ReportObjects();
        IReportObject otherObject = reportObjects.getReportObject(indexes[nlefts - 1]);

        ReportObjectKind otherKind = otherObject.getKind();

        // trailing separator lines are removed and the last column widened to the box's right edge
        if (otherKind == ReportObjectKind.line)
        {
          // Every candidate must lie within the span, and among the first four, even positions
          // must be non-lines and odd positions lines. Example: heading, line, heading, line,
          // heading, line qualifies.
          boolean match = true;
          int li = 0;
          for (li = 0; li < nlefts; li++) {
            if ((lefts[li] < detailLeft) || (lefts[li] > detailRight))
              match = false;
            if (li < 4) {
              IReportObject r = reportObjects.getReportObject(indexes[li]);

              ReportObjectKind k = r.getKind();

              if (li % 2 == 0) {
                if (k == ReportObjectKind.line)
                  match = false;
              }
              else
              {
                if (k != ReportObjectKind.line) {
                  match = false;
                }
              }
            }

            if (match)
            {
              continue;
            }
            break;
          }

          if (match)
          {
            // Trailing lines are collected from the right end, and nlefts shrinks so the last
            // entry becomes the last column. The pattern guarantees position 0 is not a line, so
            // the walk stops in range.
            while (otherKind == ReportObjectKind.line) {
              saved.add(otherObject);
              nlefts--;
              otherObject = reportObjects.getReportObject(indexes[nlefts - 1]);

              otherKind = otherObject.getKind();
            }

            int nsaved = ((ArrayList)saved).size();

            for (li = 0; li < nsaved; li++) {
              IReportObject savedObject = saved.getReportObject(li);

              reportObjectController.remove(savedObject);
            }

            // The new width runs from 20 units past the column's left edge to the span's right
            // edge; for example, span right 9000 and last left 7000 give width 1980.
            int otherRight = lefts[nlefts - 1] + 20;

            int newWidth = detailRight - otherRight;

            setObjectWidth(otherObject, newWidth, reportObjectController);

            // When the last column is a heading, the field it names is widened too, but only if
            // that field starts at the same left edge.
            if (otherKind == ReportObjectKind.fieldHeading)
            {
              IReportObject sourceObject = findMatchingObject(otherObject, clientReportDefinition);

              if (sourceObject == null) {
                throw new ReportTemplateException(-2147215357, "");
              }
              int otherLeft = sourceObject.getLeft();

              if (otherLeft != lefts[nlefts - 1])
                continue;
              setObjectWidth(sourceObject, newWidth, reportObjectController);
            }
          }
        }
      }
    }
  }

  /**
   * Places each leftover client summary as a suppressed field object in the first section of the
   * client group footer for its group, or of the report footer when ungrouped. Only leftovers not
   * already taken by the fill steps remain at this point. Non-summary leftovers are ignored,
   * summaries whose area is missing are skipped, and add failures are swallowed.
   */
  private void addSummaryFieldsToReport()
    throws ReportSDKException
  {
    int nfields = ((ArrayList)this.leftoverFields).size();

    if (nfields == 0) {
      return;
    }
    IReportDefinition clientReportDefinition = getClientReportDefinition();

    Groups targetGroups = this.targetDataDefinition.getGroups();

    ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();

    for (int i = 0; i < nfields; i++) {
      IField field = this.leftoverFields.getField(i);

      if (field.getKind() == FieldKind.summaryField)
      {
        int groupIndex = groupIndexOf(field, targetGroups);

        int sectionLimit = 0;
        IArea area = null;
        if (groupIndex < 0) {
          area = findArea(clientReportDefinition, AreaSectionKind.reportFooter, 0);
        }
        else
        {
          area = findArea(clientReportDefinition, AreaSectionKind.groupFooter, groupIndex);
        }

        if (area == null) {
          continue;
        }
        Sections sections = area.getSections();

        ISection section = sections.getSection(0);

        FieldObject treeObject = new FieldObject();
        String formula = field.getFormulaForm();

        treeObject.setDataSource(formula);
        // The value type follows the client summary so the new object formats its values
        // correctly.
        treeObject.setFieldValueType(field.getType(), this.formatLocale);

        IObjectFormat of = treeObject.getFormat();
        of.setEnableSuppress(true);
        try
        {
          reportObjectController.add(treeObject, section, -1);
        }
        catch (ReportSDKException sdke) {
        }
      }
    }
  }
}
