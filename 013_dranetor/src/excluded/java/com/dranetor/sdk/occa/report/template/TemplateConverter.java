/*
 * Lays a report template's layout over an existing report document, redirecting every field
 * reference from the template's fields to the document's own. Callers set things up in IDLE with
 * attachDocument and setDefinitions. prepare then pairs the document's fields with the template's,
 * strips the live document's sections and clones its definitions. apply builds the template areas
 * on the detached report clone, inserts their sections into the document, adds headings, drawing
 * objects and charts through the controllers, and, unless the mode is page-only, adjusts column
 * layout and writes back filters and sorts. The steps share their state in fields: formulaPairs
 * maps template formula forms to document ones, unmatchedFields holds document fields still
 * waiting for a place and shrinks as copies consume them, and layoutMode decides which areas take
 * part. Condition formulas that contain a brace are stripped from copied formats, so copies keep
 * no template field references.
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

import java.math.BigInteger;
import java.util.Locale;

/**
 * Holds the state of one conversion: the attached document and its controllers, the template
 * definitions, the detached clones the layout is built on, and the field pairing that every copy
 * step reads. Most of the lookup helpers depend on prepare having filled formulaPairs,
 * unmatchedFields and the two clones, so they are meaningful only between prepare and the end of
 * apply.
 */
class TemplateConverter
{

    /**
     * Chosen by setDefinitions when the template's first detail area holds at least one object. In
     * this mode detail and group areas all take part in clearing, building, inserting and object
     * placement.
     */
    private static int MODE_NORMAL = 0;

    // the template has an empty detail area and empty group areas
    private static int MODE_PAGE_ONLY = 1;

    // the template has an empty detail area but filled group areas
    private static int MODE_GROUPS_ONLY = 2;

    /**
     * Searched for inside a template formula's text by isTemplateFormulaField. A match makes
     * copyDataField keep the numeric format of a field whose value type changes, instead of
     * resetting it to system defaults.
     */
    private static String TEMPLATE_FIELD_MARKER = "Crystal Report Template Field";

    /**
     * Used for formula-name lookups in Fields.find and for heading display names. It stays null
     * until setLocale is called.
     */
    private Locale locale;

    /**
     * prepare moves it from IDLE to PREPARED, and apply from PREPARED to APPLIED. attachDocument,
     * setDefinitions and prepare throw unless it is IDLE, and reset returns it to IDLE.
     */
    private ConversionState state = ConversionState.IDLE;

    /**
     * Set by matchResultFields when a non-summary document field finds no template partner. It is
     * cleared by copyDataField or addRepeatedSections once no unmatched non-summary field is left.
     * While true, buildTemplateAreas repeats a detail section and extra-mode copies take fields
     * from unmatchedFields.
     */
    private boolean hasExtraFields = false;

    /**
     * Document being converted. Its two controllers are taken from it in attachDocument, and every
     * change to the live document goes through those controllers.
     */
    private ReportClientDocument clientDocument = null;

    private ReportDefController reportDefController = null;

    private DataDefController dataDefController = null;

    /**
     * Template report definition passed to setDefinitions; areas, sections and objects are copied
     * out of it into clones.
     */
    private IReportDefinition templateReportDefinition = null;

    /**
     * Template data definition; its result fields, summary fields and groups are what the
     * document's fields are paired against.
     */
    private IDataDefinition templateDataDefinition = null;

    /**
     * One GroupNameField per template group, in group order, built by setDefinitions.
     * mapGroupNameField finds a template group name formula in this list by formula name.
     */
    private Fields groupNameFields = null;

    /**
     * Clone of the document's report definition, taken in prepare after clearDocumentSections.
     * buildTemplateAreas builds the template layout on it before copyAreasToDocument moves its
     * sections into the live document.
     */
    private IReportDefinition targetReportDefinition = null;

    /**
     * Clone of the document's data definition, taken in prepare. Template fields are mapped onto
     * its result, summary and group lists, and its group filter and sorts are written back in
     * copyFiltersAndSorts.
     */
    private IDataDefinition targetDataDefinition = null;

    /**
     * Each pair has source = template formula form and target = document formula form.
     * matchResultFields and matchSummaryFields fill it, and findPair searches it by source.
     */
    private FormulaPairList formulaPairs = null;

    /**
     * Document fields with no template partner. Copy methods remove a field once it is placed, so
     * the list shrinks while repeated sections are built. Summaries still left afterwards are
     * handled by addSuppressedSummaryFields.
     */
    private Fields unmatchedFields = null;

    /**
     * Static, so it is shared by every converter instance; prepare resets it to 0. makeObjectName
     * numbers the Extra names from it.
     */
    private static int extraNameCounter = 0;

    /**
     * Numbers the TSection names in makeSectionName. It is static as well and is reset in prepare.
     */
    private static int sectionNameCounter = 0;

    /**
     * Bit values that getSectionObjectFlags ORs together, one per special object kind.
     * removeUnneededSections compares the combined value of a document section against that of the
     * template area.
     */
    private static BigInteger CHART_FLAG = new BigInteger("1");

    private static BigInteger CROSSTAB_FLAG = new BigInteger("2");

    private static BigInteger SUBREPORT_FLAG = new BigInteger("4");

    private static BigInteger OLAP_GRID_FLAG = new BigInteger("8");

    private static BigInteger MAP_FLAG = new BigInteger("16");

    private static String TEMPLATE_FIELD_PREFIX = "{@<TemplateField";

    private static String SPACER_FORMULA = "WhileReadingRecords;Space(10)";

    /**
     * Decides which areas prepare and apply touch. It keeps its value across reset until
     * setDefinitions runs again.
     */
    private int layoutMode = MODE_NORMAL;

    // keeps summary fields without a template counterpart in the report as suppressed objects
    private void addSuppressedSummaryFields()
            throws ReportSDKException
    {
        int count = this.unmatchedFields.size();
        // Nothing is left to place when every document field found a partner or was consumed by
        // repeated sections.
        if (count == 0)
        {
            return;
        }
        IReportDefinition definition = getOutputDefinition();
        // These are the groups of the cloned data definition. getGroupIndex resolves each summary
        // against them and gives -1 for a summary without a group.
        Groups groups = this.targetDataDefinition.getGroups();
        ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();
        for (int i = 0; i < count; i++)
        {
            IField field = this.unmatchedFields.getField(i);
            if (field.getKind() == FieldKind.summaryField)
            {
                // A summary at index -1 goes to the report footer that getArea finds at index 0.
                // Any other summary goes to the group footer whose getArea index equals its group
                // index.
                int groupIndex = getGroupIndex(field, groups);
                IArea area;
                if (groupIndex < 0)
                {
                    area = getArea(definition, AreaSectionKind.reportFooter, 0);
                }
                else
                {
                    area = getArea(definition, AreaSectionKind.groupFooter, groupIndex);
                }
                // When the output report has no such area, the summary is skipped without an
                // error.
                if (area != null)
                {
                    // Only the first section of the area receives the field.
                    ISection section = area.getSections().getSection(0);
                    FieldObject fieldObject = new FieldObject();
                    fieldObject.setDataSource(field.getFormulaForm());
                    fieldObject.setFieldValueType(field.getType());
                    // Suppression keeps the summary in the report while hiding the object.
                    fieldObject.getFormat().setEnableSuppress(true);
                    try
                    {
                        // Only ReportSDKException is swallowed here, and the loop goes on with the
                        // next unmatched field.
                        reportObjectController.add(fieldObject, section, -1);
                    }
                    catch (ReportSDKException reportSDKException)
                    {
                        // the field is left out
                    }
                }
            }
        }
    }

    // aligns headings with their fields and widens the last column of a grid drawn in a box
    private void adjustColumnLayout(IArea area)
            throws ReportSDKException
    {
        // Headings are resolved in the live output definition, because the objects being adjusted
        // are the ones already inserted into the document.
        IReportDefinition definition = getOutputDefinition();
        ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();
        AreaSectionKind areaKind = area.getKind();
        Sections sections = area.getSections();
        int nSections = sections.size();
        // Only the first detail section is examined. Every page header section is.
        if (areaKind == AreaSectionKind.detail)
        {
            nSections = 1;
        }
        for (int i = 0; i < nSections; i++)
        {
            // Columns and box bounds are collected per section. The box is the last kind-4 object
            // seen; when there is none, both bounds stay 0 and no widening happens.
            ReportObjects reportObjects = sections.getSection(i).getReportObjects();
            int nObjects = reportObjects.size();
            int nColumns = 0;
            // objectIndex and leftX are parallel arrays holding each column's object index and
            // left edge. Only the first nColumns entries are used.
            int[] objectIndex = new int[nObjects];
            int[] leftX = new int[nObjects];
            int boxLeft = 0;
            int boxRight = 0;
            for (int j = 0; j < nObjects; j++)
            {
                IReportObject iReportObject = reportObjects.getReportObject(j);
                ReportObjectKind objectKind = iReportObject.getKind();
                // Column candidates come only from the page header and detail areas.
                if ((areaKind == AreaSectionKind.pageHeader) ||
                        (areaKind == AreaSectionKind.detail))
                {
                    boolean isColumn = false;
                    switch (objectKind.value())
                    {
                        // A kind-1 object counts as a column only when it is a field object whose
                        // data source is not a special field.
                        case 1:
                            if (iReportObject instanceof IFieldObject
                                    && FieldHelper.guessFieldTypeByFormulaForm(((IFieldObject)iReportObject)
                                    .getDataSource()) != FieldKind.specialField)
                            {
                                isColumn = true;
                            }
                            break;
                        case 3:
                            if (iReportObject instanceof ILineObject)
                            {
                                ILineObject iLineObject = (ILineObject)iReportObject;
                                // vertical line
                                if (iLineObject.getLeft() == iLineObject.getRight())
                                {
                                    isColumn = true;
                                }
                            }
                            break;
                        // A kind-4 object sets the box. Its right edge is left plus width, so left
                        // 100 and width 4900 give boxRight 5000.
                        case 4:
                            boxLeft = iReportObject.getLeft();
                            boxRight = iReportObject.getWidth() + boxLeft;
                            break;
                        // Kind-12 objects always count as columns.
                        case 12:
                            isColumn = true;
                            break;
                        default:
                            break;
                    }
                    if (isColumn)
                    {
                        objectIndex[nColumns] = j;
                        leftX[nColumns] = iReportObject.getLeft();
                        nColumns++;
                    }
                }
                // Heading alignment is synchronised only in the page header, whether or not the
                // heading was taken as a column.
                if (areaKind == AreaSectionKind.pageHeader && objectKind == ReportObjectKind.fieldHeading)
                {
                    Alignment headingAlignment = iReportObject.getFormat().getHorizontalAlignment();
                    // The heading's field object name must resolve to an object of the output
                    // report; otherwise the conversion stops with a template exception.
                    IReportObject fieldObject = findHeadedObject(iReportObject, definition);
                    if (fieldObject == null)
                    {
                        throw new ReportTemplateException(-2147215357, "");
                    }
                    Alignment fieldAlignment = fieldObject.getFormat().getHorizontalAlignment();
                    Alignment alignment = headingAlignment;
                    // Field alignment 0 is resolved by value type below. Values 1 to 3 are copied
                    // to the heading, and any other value leaves the heading unchanged.
                    switch (fieldAlignment.value())
                    {
                        case 0:
                            if (!(fieldObject instanceof IFieldObject))
                            {
                                // continue moves on to the next object, so a headed object that is
                                // not a field keeps its heading alignment.
                                continue;
                            }
                            // default alignment: number types right, the others left
                            if (((IFieldObject)fieldObject).getFieldValueType().value() < 8)
                            {
                                if (headingAlignment != Alignment.right)
                                {
                                    alignment = Alignment.right;
                                }
                                break;
                            }
                            if (headingAlignment != Alignment.left)
                            {
                                alignment = Alignment.left;
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            alignment = fieldAlignment;
                            break;
                        default:
                            break;
                    }
                    if (alignment != headingAlignment)
                    {
                        // The change goes through the controller as a modified clone that replaces
                        // the original, the same pattern setObjectWidth uses.
                        IReportObject newHeading = (IReportObject)((IClone)iReportObject).clone(true);
                        newHeading.getFormat().setHorizontalAlignment(alignment);
                        reportObjectController.modify(iReportObject, newHeading);
                    }
                }
            }
            // Widening needs at least one column and a box of positive width.
            if (nColumns > 0 && boxRight > boxLeft)
            {
                // This exchange sort orders the columns by left edge and moves objectIndex along
                // with leftX. For example, lefts 3000, 100 and 1500 become 100, 1500, 3000.
                for (int j = 0; j < nColumns; j++)
                {
                    for (int l = j + 1; l < nColumns; l++)
                    {
                        if (leftX[l] < leftX[j])
                        {
                            int leftXOfL = leftX[l];
                            int objectIndexOfL = objectIndex[l];
                            leftX[l] = leftX[j];
                            objectIndex[l] = objectIndex[j];
                            leftX[j] = leftXOfL;
                            objectIndex[j] = objectIndexOfL;
                        }
                    }
                }
                IReportObject lastObject = reportObjects.getReportObject(objectIndex[nColumns - 1]);
                ReportObjectKind lastKind = lastObject.getKind();
                // The section is treated as a boxed grid only when its rightmost column is a line;
                // otherwise it is left alone.
                if (lastKind == ReportObjectKind.line)
                {
                    // columns must lie in the box and alternate between objects and lines
                    boolean isGrid = true;
                    for (int j = 0; j < nColumns; j++)
                    {
                        // Every column is range-checked, but only the first four are checked for
                        // alternation: even positions must not be lines and odd positions must be
                        // lines. The loop stops at the first failure.
                        if ((leftX[j] < boxLeft) || (leftX[j] > boxRight))
                        {
                            isGrid = false;
                        }
                        if (j < 4)
                        {
                            ReportObjectKind objectKind2 = reportObjects.getReportObject(objectIndex[j]).getKind();
                            if (j % 2 == 0)
                            {
                                if (objectKind2 == ReportObjectKind.line)
                                {
                                    isGrid = false;
                                }
                            }
                            else if (objectKind2 != ReportObjectKind.line)
                            {
                                isGrid = false;
                            }
                        }
                        if (!isGrid)
                        {
                            break;
                        }
                    }
                    if (isGrid)
                    {
                        ReportObjects trailingLines = new ReportObjects();
                        // Takes lines off the right end until a non-line column is reached.
                        // nColumns shrinks as it goes, so leftX[nColumns - 1] ends up as that
                        // column's left edge.
                        for (; lastKind == ReportObjectKind.line; lastKind = lastObject.getKind())
                        {
                            trailingLines.add(lastObject);
                            nColumns--;
                            lastObject = reportObjects.getReportObject(objectIndex[nColumns - 1]);
                        }
                        int nLines = trailingLines.size();
                        // The lines are removed only after the scan has finished, so the scan
                        // reads the section before any removal.
                        for (int j = 0; j < nLines; j++)
                        {
                            reportObjectController.remove(trailingLines.getReportObject(j));
                        }
                        // Stretches the last column to 20 units short of the box's right edge.
                        // With boxRight 5000 and a left edge of 3000, the width is 1980.
                        int width = boxRight - leftX[nColumns - 1] - 20;
                        setObjectWidth(lastObject, width, reportObjectController);
                        // When the stretched column is a heading, its field gets the same width,
                        // but only when both start at the same left edge.
                        if (lastKind == ReportObjectKind.fieldHeading)
                        {
                            IReportObject fieldObject = findHeadedObject(lastObject, definition);
                            if (fieldObject == null)
                            {
                                throw new ReportTemplateException(-2147215357, "");
                            }
                            if (fieldObject.getLeft() == leftX[nColumns - 1])
                            {
                                setObjectWidth(fieldObject, width, reportObjectController);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first page header and first detail area of the output report are adjusted. apply
     * skips this step in page-only mode.
     */
    private void adjustColumnLayouts()
            throws ReportSDKException
    {
        IReportDefinition definition = getOutputDefinition();
        adjustColumnLayout(getArea(definition, AreaSectionKind.pageHeader, 0));
        adjustColumnLayout(getArea(definition, AreaSectionKind.detail, 0));
    }

    /**
     * Copies the objects of one section into a detached target section, redirecting field
     * references through formulaPairs, unmatchedFields or the group name fields, depending on mode
     * and groupIndex. groupIndex -2 means no group context, -1 the report level, and 0 or more a
     * document group. An object that cannot be mapped yields null and is left out. Page header
     * texts that name a template detail field, and (in the standard copy) drawing objects, are not
     * copied here; addAreaObjects adds those later through the controller.
     */
    private void copySectionObjects(ISection source, ISection target, CopyMode mode, int groupIndex)
            throws ReportSDKException
    {
        ReportObjects sourceObjects = source.getReportObjects();
        int nObjects = sourceObjects.size();
        ReportObjects targetObjects = target.getReportObjects();
        for (int i = 0; i < nObjects; i++)
        {
            IReportObject iReportObject = sourceObjects.getReportObject(i);
            ReportObjectKind objectKind = iReportObject.getKind();
            IReportObject newObject = null;
            boolean addHeading = false;
            switch (objectKind.value())
            {
                // A kind-1 object must be a FieldObject. The field kind guessed from its data
                // source picks the copy method.
                case 1:
                    if (!(iReportObject instanceof FieldObject))
                    {
                        throw new ReportTemplateException(-2147215357, "");
                    }
                    switch (FieldHelper.guessFieldTypeByFormulaForm(((FieldObject)iReportObject).getDataSource())
                            .value())
                    {
                        case 1:
                        case 2:
                        case 3:
                            // Mode value 0 maps the template field to its paired document field.
                            if (mode.getValue() == 0)
                            {
                                newObject = copyDataField(iReportObject, false);
                                break;
                            }
                            // Mode value 2, while extra fields are pending, takes the next
                            // unmatched document field and also asks for a heading. Other modes
                            // drop data fields.
                            if (mode.getValue() == 2 && this.hasExtraFields)
                            {
                                newObject = copyDataField(iReportObject, true);
                                addHeading = true;
                            }
                            break;
                        case 4:
                            // Kind-4 fields are copied unchanged apart from a cleared name and
                            // cleaned formulas.
                            newObject = copyPlainField(iReportObject);
                            break;
                        case 5:
                            // Mode 0 maps the summary through formulaPairs. Other modes need a
                            // groupIndex of at least -1 and take the next unmatched summary of
                            // that group.
                            if (mode.getValue() == 0)
                            {
                                newObject = copySummaryField(iReportObject, -2);
                                break;
                            }
                            if (groupIndex <= -2)
                            {
                                throw new ReportTemplateException(-2147215357, "");
                            }
                            newObject = copySummaryField(iReportObject, groupIndex);
                            break;
                        case 6:
                            // Outside mode 0 a document group index of 0 or more is required. Mode
                            // 0 passes -2, so copyGroupNameField uses the template group's own
                            // position.
                            if (mode.getValue() != 0)
                            {
                                if (groupIndex <= -1)
                                {
                                    throw new ReportTemplateException(-2147215357, "");
                                }
                                newObject = copyGroupNameField(iReportObject, groupIndex);
                                break;
                            }
                            newObject = copyGroupNameField(iReportObject, -2);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                {
                    AreaSectionKind sectionKind = source.getKind();
                    FieldLookup fieldLookup = new FieldLookup();
                    // page header texts naming a detail field are handled as field headings
                    if (sectionKind == AreaSectionKind.pageHeader && findMatchingDetailField(iReportObject, fieldLookup))
                    {
                        break;
                    }
                    // Other texts are cloned with their embedded field elements remapped. A text
                    // whose fields cannot all be mapped comes back null and is dropped.
                    newObject = copyTextObject(iReportObject, groupIndex);
                    break;
                }
                case 3:
                case 4:
                    // Drawing objects are copied here only outside the standard copy, and only
                    // when they start and end in the same section.
                    if (mode != CopyMode.STANDARD)
                    {
                        newObject = copyDrawingObject(source, iReportObject, target.getName(), true);
                    }
                    break;
                case 6:
                    // Kind-6 objects are cloned as they are, with the name cleared.
                    newObject = (IReportObject)((IClone)iReportObject).clone(true);
                    newObject.setName(null);
                    break;
                default:
                    break;
            }
            if (newObject != null)
            {
                // Every copy loses its brace-containing condition formulas before it is added to
                // the detached section.
                cleanReportObject(newObject);
                targetObjects.add(newObject);
                if (addHeading)
                {
                    // The heading comes from the same source section: the first field heading
                    // whose field object name is set and differs from the copied field's name.
                    IReportObject heading = findOtherFieldHeading(source, iReportObject.getName());
                    if (heading != null)
                    {
                        // The heading is built for the new field object, so its text becomes the
                        // document field's heading text.
                        IReportObject newHeading = createFieldHeading(heading, newObject);
                        if (newHeading != null)
                        {
                            cleanReportObject(newHeading);
                            targetObjects.add(newHeading);
                        }
                    }
                }
            }
        }
    }

    /**
     * ORs the object flags of every section. An area with no sections, or none with special
     * objects, gives 0.
     */
    private BigInteger getAreaObjectFlags(IArea iArea)
    {
        BigInteger flags = new BigInteger("0");
        Sections sections = iArea.getSections();
        int nSections = sections.size();
        for (int i = 0; i < nSections; i++)
        {
            flags = flags.or(getSectionObjectFlags(sections.getSection(i)));
        }
        return flags;
    }

    /**
     * Builds a bit set of the special object kinds in the section; a chart plus a subreport give 1
     * | 4 = 5. Other kinds add nothing.
     */
    private BigInteger getSectionObjectFlags(ISection iSection)
    {
        BigInteger flags = new BigInteger("0");
        ReportObjects reportObjects = iSection.getReportObjects();
        int nObjects = reportObjects.size();
        for (int i = 0; i < nObjects; i++)
        {
            ReportObjectKind objectKind = reportObjects.getReportObject(i).getKind();
            if (objectKind == ReportObjectKind.chart)
            {
                flags = flags.or(CHART_FLAG);
            }
            if (objectKind == ReportObjectKind.subreport)
            {
                flags = flags.or(SUBREPORT_FLAG);
            }
            if (objectKind == ReportObjectKind.crosstab)
            {
                flags = flags.or(CROSSTAB_FLAG);
            }
            if (objectKind == ReportObjectKind.olapGrid)
            {
                flags = flags.or(OLAP_GRID_FLAG);
            }
            if (objectKind == ReportObjectKind.map)
            {
                flags = flags.or(MAP_FLAG);
            }
        }
        return flags;
    }

    /**
     * Clears the sub-format belonging to the given value type and switches the common format to
     * system defaults. copyDataField passes the old type, so formatting tied to the template
     * field's type is dropped when the document field's type differs. Value types 0 to 7 share the
     * numeric format. Types without a case here only get the system-default switch.
     */
    static void resetFieldFormat(IFieldObject iFieldObject, FieldValueType fieldValueType)
    {
        IFieldFormat iFieldFormat = iFieldObject.getFieldFormat();
        switch (fieldValueType.value())
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                iFieldFormat.setNumericFormat(null);
                break;
            case 8:
                iFieldFormat.setBooleanFormat(null);
                break;
            case 9:
                iFieldFormat.setDateFormat(null);
                break;
            case 10:
                iFieldFormat.setTimeFormat(null);
                break;
            case 11:
                iFieldFormat.setStringFormat(null);
                break;
            case 15:
                iFieldFormat.setDateTimeFormat(null);
                break;
            default:
                break;
        }
        iFieldFormat.getCommonFormat().setEnableSystemDefault(true);
    }

    /**
     * Moves the sections of a built area (iArea, from targetReportDefinition) into the matching
     * live area (iArea2) through the controllers. The area format is always copied first; in
     * page-only mode an empty built area stops right after that. A null area throws
     * IllegalArgumentException, and a missing controller or built definition throws a template
     * exception.
     */
    private void addAreaSections(IArea iArea, IArea iArea2)
            throws ReportSDKException
    {
        if (this.reportDefController != null && this.targetReportDefinition != null)
        {
            if (iArea != null && iArea2 != null)
            {
                ReportAreaController reportAreaController = this.reportDefController.getReportAreaController();
                ReportSectionController reportSectionController = this.reportDefController.getReportSectionController();
                reportAreaController.setProperty(iArea2, ReportAreaPropertyEnum.format, iArea.getFormat());
                if (this.layoutMode == MODE_PAGE_ONLY && isAreaEmpty(iArea))
                {
                    return;
                }
                Sections sections = iArea.getSections();
                int nSections = sections.size();
                Sections sections2 = iArea2.getSections();
                // the section the target area had before
                ISection iSection1 = sections2.getSection(0);
                int i1;
                for (i1 = 0; i1 < nSections; i1++)
                {
                    ISection section = sections.getSection(i1);
                    try
                    {
                        // Sections are inserted at indexes 0 to nSections-1, ahead of the section
                        // the document area already had, so that section is taken before the
                        // inserts. A section the controller rejects is skipped.
                        reportSectionController.add(section, iArea2, i1);
                    }
                    catch (ReportSDKException | IndexOutOfBoundsException exception)
                    {
                        // the section is skipped
                    }
                }
                // After the inserts, the document's original first section is removed if it holds
                // no objects. A section that removeUnneededSections kept with objects stays, after
                // the template sections.
                if (iSection1.getReportObjects().size() == 0)
                {
                    reportSectionController.remove(iSection1);
                }
                return;
            }
            throw new IllegalArgumentException();
        }
        throw new ReportTemplateException(-2147215357, "");
    }

    /**
     * Copies a chart whose condition and data fields all map to the document; chart type values
     * outside 0 to 10 give null. Condition fields are mapped by group position and data fields
     * through formulaPairs, and a null from either mapping means no chart. The clone keeps the
     * source's chart report area, gets section code 0 and has the default text option set.
     */
    private IReportObject copyChart(IReportObject iReportObject)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof IChartObject)
        {
            IChartObject chartObject = (IChartObject)iReportObject;
            int chartType = ((ChartStyle)chartObject.getChartStyle()).getType().value();
            if (chartType >= 0 && chartType <= 10)
            {
                IChartDefinition chartDefinition = chartObject.getChartDefinition();
                Fields conditionFields = mapConditionFields(chartDefinition.getConditionFields());
                if (conditionFields == null)
                {
                    return null;
                }
                Fields dataFields = mapFields(chartDefinition.getDataFields());
                if (dataFields == null)
                {
                    return null;
                }
                IChartObject newChart = (IChartObject)((IClone)chartObject).clone(true);
                newChart.setName(null);
                IChartDefinition newDefinition = newChart.getChartDefinition();
                newDefinition.setConditionFields(conditionFields);
                newDefinition.setDataFields(dataFields);
                newChart.setChartDefinition(newDefinition);
                newChart.setChartReportArea(chartObject.getChartReportArea());
                ((ChartStyle)newChart.getChartStyle()).setTextDefaultOption(true);
                newChart.setSectionCode(0);
                return newChart;
            }
            return null;
        }
        // A null or non-chart object is a caller error.
        throw new IllegalArgumentException();
    }

    /**
     * Clones a drawing object and points its end section at a section of the output report. When
     * it ends in the section it started in, its end becomes sectionName. When it spans into
     * another section, sameSectionOnly makes the result null; otherwise mapSectionName chooses the
     * output section. copySectionObjects passes true for detached sections, and addAreaObjects
     * passes false for inserted ones.
     */
    private IReportObject copyDrawingObject(ISection iSection, IReportObject iReportObject, String sectionName, boolean sameSectionOnly)
            throws ReportSDKException
    {
        if (iReportObject != null && iReportObject instanceof IDrawingObject)
        {
            String name = iSection.getName();
            IDrawingObject drawingObject = (IDrawingObject)iReportObject;
            String endSectionName = drawingObject.getEndSectionName();
            IDrawingObject newObject = (IDrawingObject)((IClone)drawingObject).clone(true);
            newObject.setName(null);
            // Section names are compared ignoring case.
            if (!name.equalsIgnoreCase(endSectionName))
            {
                if (sameSectionOnly)
                {
                    return null;
                }
                newObject.setEndSectionName(mapSectionName(endSectionName));
            }
            else
            {
                newObject.setEndSectionName(sectionName);
            }
            return newObject;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds a field heading from a template text object (copied into a new FieldHeadingObject) or
     * from a template field heading (cloned), and writes a document field's heading text into its
     * first text element. With fieldObject null, the template heading's own field object name goes
     * through findHeadingText, and the new heading points at T plus that name, which is the name
     * copyDataField gives the mapped field. A null return means that field has no document
     * partner. With a fieldObject, the heading points at it and uses its data source's heading
     * text. Structure it cannot handle raises a template exception.
     */
    private IReportObject createFieldHeading(IReportObject iReportObject, IReportObject fieldObject)
            throws ReportTemplateException
    {
        ReportObjectKind objectKind = iReportObject.getKind();
        // It stays empty for a text source, which has no field object name; findHeadingText then
        // finds no object.
        String fieldObjectName = "";
        IReportObject newObject;
        if (objectKind == ReportObjectKind.text)
        {
            if (!(iReportObject instanceof ITextObject))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            ITextObject textObject = (ITextObject)iReportObject;
            IReportObject headingObject = new FieldHeadingObject();
            ((IClone)textObject).copyTo(headingObject, true);
            newObject = headingObject;
        }
        else
        {
            if (!(iReportObject instanceof IFieldHeadingObject))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            IFieldHeadingObject headingObject = (IFieldHeadingObject)iReportObject;
            newObject = (IReportObject)((IClone)headingObject).clone(true);
            fieldObjectName = headingObject.getFieldObjectName();
        }
        newObject.setName(null);
        if (!(newObject instanceof IFieldHeadingObject))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        IFieldHeadingObject newHeading = (IFieldHeadingObject)newObject;
        String headingText = "";
        String newFieldObjectName;
        if (fieldObject == null)
        {
            FieldLookup fieldLookup = new FieldLookup();
            if (!findHeadingText(fieldObjectName, fieldLookup))
            {
                return null;
            }
            headingText = fieldLookup.name;
            // With extra false the name gets a T prefix, so Field7 becomes TField7, matching the
            // copied field.
            newFieldObjectName = makeObjectName(fieldObjectName, false);
        }
        else
        {
            newFieldObjectName = fieldObject.getName();
            if (!(fieldObject instanceof IFieldObject))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            String dataSource = ((IFieldObject)fieldObject).getDataSource();
            FieldLookup fieldLookup = new FieldLookup();
            // The field object's data source must be a document result field; otherwise the
            // conversion fails.
            if (!findResultField(dataSource, false, fieldLookup))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            IField field = fieldLookup.field;
            if (field != null)
            {
                headingText = field.getDisplayName(FieldDisplayNameType.headingText, this.locale);
            }
        }
        newHeading.setFieldObjectName(newFieldObjectName);
        if (!(newHeading instanceof ITextObject))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        ITextObject textObject = newHeading;
        // Font color formulas containing braces are removed both on the heading and on its first
        // element.
        removeFieldReferenceFormulas(textObject.getFontColor().getConditionFormulas());
        Paragraphs paragraphs = textObject.getParagraphs();
        if (paragraphs.size() <= 0)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        // Only the first element of the first paragraph gets the text. Further elements and
        // paragraphs stay as copied.
        ParagraphElements paragraphElements = paragraphs.getParagraph(0).getParagraphElements();
        if (paragraphElements == null)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        IParagraphElement iParagraphElement = paragraphElements.getParagraphElement(0);
        removeFieldReferenceFormulas(iParagraphElement.getFontColor().getConditionFormulas());
        if (!(iParagraphElement instanceof IParagraphTextElement))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        ((IParagraphTextElement)iParagraphElement).setText(headingText);
        return newHeading;
    }

    /**
     * Copies a template data field (field kinds 1 to 3) as a document field. With extra false, the
     * document field comes from formulaPairs, and the result is null when the template field has
     * no partner. With extra true, the next unmatched non-summary field is taken and removed from
     * unmatchedFields; when none is left, hasExtraFields is cleared and null is returned. The copy
     * gets a T-prefixed or Extra name, the document formula form and the document value type.
     */
    private IReportObject copyDataField(IReportObject iReportObject, boolean extra)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof IFieldObject)
        {
            IFieldObject oldFieldObject = (IFieldObject)iReportObject;
            switch (FieldHelper.guessFieldTypeByFormulaForm(oldFieldObject.getDataSource()).value())
            {
                case 1:
                case 2:
                case 3:
                {
                    IField field = null;
                    if (extra)
                    {
                        int fieldIndex = findNonSummaryField();
                        if (fieldIndex < 0)
                        {
                            this.hasExtraFields = false;
                        }
                        else
                        {
                            field = this.unmatchedFields.getField(fieldIndex);
                            this.unmatchedFields.remove(fieldIndex);
                        }
                    }
                    else
                    {
                        field = findMappedField(oldFieldObject.getDataSource());
                    }
                    IFieldObject newFieldObject = null;
                    if (field != null)
                    {
                        String formulaForm = field.getFormulaForm();
                        newFieldObject = (IFieldObject)((IClone)oldFieldObject).clone(true);
                        newFieldObject.setName(makeObjectName(newFieldObject.getName(), extra));
                        newFieldObject.setDataSource(formulaForm);
                        FieldValueType newType = field.getType();
                        FieldValueType oldType = newFieldObject.getFieldValueType();
                        // When the value types differ, a plain field loses the old type's format
                        // and uses system defaults. A template formula field keeps its format, but
                        // its numeric format is set to no currency symbol unless the new type is
                        // currency.
                        if (oldType != newType)
                        {
                            newFieldObject.setFieldValueType(newType);
                            if (!isTemplateFormulaField(oldFieldObject))
                            {
                                resetFieldFormat(newFieldObject, oldType);
                            }
                            else if (newType != FieldValueType.currencyField)
                            {
                                newFieldObject.getFieldFormat().getNumericFormat()
                                        .setCurrencySymbolFormat(CurrencySymbolType.noSymbol);
                            }
                        }
                        cleanFieldObject(newFieldObject);
                    }
                    return newFieldObject;
                }
                default:
                    throw new IllegalArgumentException();
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Copies a group name field with its data source switched to a document group name field. A
     * negative groupIndex keeps the template group's position, and 0 or more forces that document
     * group. The result is null when the document has no group at that position.
     */
    private IReportObject copyGroupNameField(IReportObject iReportObject, int groupIndex)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof IFieldObject)
        {
            IFieldObject oldFieldObject = (IFieldObject)iReportObject;
            if (!FieldHelper.guessFieldTypeByFormulaForm(oldFieldObject.getDataSource()).equals(FieldKind.groupNameField))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            String dataSource = oldFieldObject.getDataSource();
            FieldLookup fieldLookup = new FieldLookup();
            IFieldObject newFieldObject = null;
            if (mapGroupNameField(dataSource, groupIndex, fieldLookup))
            {
                IField field = fieldLookup.field;
                newFieldObject = (IFieldObject)((IClone)oldFieldObject).clone(true);
                newFieldObject.setName(null);
                newFieldObject.setDataSource(field.getFormulaForm());
                cleanFieldObject(newFieldObject);
            }
            return newFieldObject;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Extra names ignore the given name and use the shared counter, so the first two calls after
     * prepare give Extra1 and Extra2. Other names get a T prefix; a null name gives Tnull.
     */
    private static String makeObjectName(String string, boolean extra)
    {
        String name;
        if (extra)
        {
            extraNameCounter++;
            name = "Extra" + extraNameCounter;
        }
        else
        {
            name = "T" + string;
        }
        return name;
    }

    /**
     * Returns the next TSection number not yet used (ignoring case) as an area, section or object
     * name in the document's current report definition. If TSection1 and TSection2 exist and the
     * counter is 0, the loop tries 1 and 2 and returns TSection3. The counter never goes back, so
     * names stay distinct across calls.
     */
    private String makeSectionName()
            throws ReportTemplateException
    {
        IReportDefinition iReportDefinition = this.reportDefController.getReportDefinition();
        String prefix = "TSection";
        String name;
        do
        {
            sectionNameCounter++;
            name = prefix + sectionNameCounter;
        }
        while (findByName(name, iReportDefinition) != null);
        return name;
    }

    /**
     * Clones a kind-4 field object unchanged except for a cleared name and cleaned formulas; no
     * field mapping is done.
     */
    private IReportObject copyPlainField(IReportObject iReportObject)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof IFieldObject)
        {
            IFieldObject oldFieldObject = (IFieldObject)iReportObject;
            if (FieldHelper.guessFieldTypeByFormulaForm(oldFieldObject.getDataSource()).value() != 4)
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            IFieldObject newFieldObject = (IFieldObject)((IClone)oldFieldObject).clone(true);
            newFieldObject.setName(null);
            cleanFieldObject(newFieldObject);
            return newFieldObject;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Copies a summary field object. groupIndex -2 maps it through formulaPairs to its paired
     * document summary. Any other value takes the first unmatched document summary of that group
     * (-1 for the report level) and removes it from unmatchedFields. The result is null when
     * nothing is found, and a found field that is not an ISummaryField throws. The copy takes the
     * document formula form and value type.
     */
    private IReportObject copySummaryField(IReportObject iReportObject, int groupIndex)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof IFieldObject)
        {
            IFieldObject oldFieldObject = (IFieldObject)iReportObject;
            if (FieldHelper.guessFieldTypeByFormulaForm(oldFieldObject.getDataSource()).value() != 5)
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            IField field = null;
            if (groupIndex == -2)
            {
                field = findMappedField(oldFieldObject.getDataSource());
            }
            else
            {
                int fieldIndex = findSummaryFieldForGroup(groupIndex);
                if (fieldIndex >= 0)
                {
                    field = this.unmatchedFields.getField(fieldIndex);
                    this.unmatchedFields.remove(fieldIndex);
                }
            }
            IFieldObject newFieldObject = null;
            if (field != null)
            {
                if (!(field instanceof ISummaryField))
                {
                    throw new ReportTemplateException(-2147215357, "");
                }
                String formulaForm = field.getFormulaForm();
                newFieldObject = (IFieldObject)((IClone)oldFieldObject).clone(true);
                newFieldObject.setName(null);
                newFieldObject.setDataSource(formulaForm);
                newFieldObject.setFieldValueType(field.getType());
                cleanFieldObject(newFieldObject);
            }
            return newFieldObject;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Clones a text object and rewrites each embedded field element that is not a special
     * variable, first through formulaPairs and otherwise as a group name field for groupIndex. If
     * any element maps to neither, the whole text object becomes null. Brace-containing font color
     * formulas are removed on the object and on every element, and each remapped element's field
     * format is cleaned.
     */
    private IReportObject copyTextObject(IReportObject iReportObject, int groupIndex)
            throws ReportTemplateException
    {
        if (iReportObject != null && iReportObject instanceof ITextObject)
        {
            ITextObject textObject = (ITextObject)((IClone)(ITextObject)iReportObject).clone(true);
            textObject.setName(null);
            removeFieldReferenceFormulas(textObject.getFontColor().getConditionFormulas());
            Paragraphs paragraphs = textObject.getParagraphs();
            int nPara = paragraphs.size();
            boolean failed = false;
            // failed ends the outer loop; the inner break leaves the current paragraph.
            for (int i = 0; i < nPara && !failed; i++)
            {
                ParagraphElements paragraphElements = paragraphs.getParagraph(i).getParagraphElements();
                if (paragraphElements != null)
                {
                    int nElements = paragraphElements.size();
                    for (int j = 0; j < nElements; j++)
                    {
                        IParagraphElement iParagraphElement = paragraphElements.getParagraphElement(j);
                        removeFieldReferenceFormulas(iParagraphElement.getFontColor().getConditionFormulas());
                        if (iParagraphElement instanceof IParagraphFieldElement)
                        {
                            IParagraphFieldElement fieldElement = (IParagraphFieldElement)iParagraphElement;
                            String dataSource = fieldElement.getDataSource();
                            if (!SpecialVarHelper.isSpecialVarField(dataSource))
                            {
                                int pairIndex = findPair(this.formulaPairs, 0, dataSource);
                                String newDataSource = "";
                                if (pairIndex < 0)
                                {
                                    FieldLookup fieldLookup = new FieldLookup();
                                    if (!mapGroupNameField(dataSource, groupIndex, fieldLookup))
                                    {
                                        failed = true;
                                        break;
                                    }
                                    IField field = fieldLookup.field;
                                    if (field != null)
                                    {
                                        newDataSource = field.getFormulaForm();
                                    }
                                }
                                else
                                {
                                    newDataSource = this.formulaPairs.getPair(pairIndex).getTarget();
                                }
                                fieldElement.setDataSource(newDataSource);
                                cleanFieldFormat(fieldElement.getFieldFormat());
                            }
                        }
                    }
                }
            }
            if (failed)
            {
                textObject = null;
            }
            return textObject;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns the index of the first pair at or after start whose source equals the given text
     * exactly, case-sensitive. Pairs with an empty source never match. Null or empty text, or no
     * match, gives -1. A negative start counts as 0.
     */
    private static int findPair(FormulaPairList formulaPairList, int start, String source)
    {
        if (source != null && source.length() != 0)
        {
            int n = formulaPairList.size();
            for (int i = Math.max(start, 0); i < n; i++)
            {
                String pairSource = formulaPairList.getPair(i).getSource();
                if (pairSource.length() > 0 && source.equals(pairSource))
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    // finds an area, section or report object by its name
    private static Object findByName(String string, IReportDefinition iReportDefinition)
    {
        if (string != null && iReportDefinition != null)
        {
            Areas areas = iReportDefinition.getAreas();
            int nAreas = areas.size();
            for (int i = 0; i < nAreas; i++)
            {
                IArea iArea = areas.getArea(i);
                if (string.equalsIgnoreCase(iArea.getName()))
                {
                    return iArea;
                }
                Sections sections = iArea.getSections();
                int nSections = sections.size();
                for (int i1 = 0; i1 < nSections; i1++)
                {
                    ISection iSection = sections.getSection(i1);
                    if (string.equalsIgnoreCase(iSection.getName()))
                    {
                        return iSection;
                    }
                    ReportObjects reportObjects = iSection.getReportObjects();
                    int nObjects = reportObjects.size();
                    for (int i2 = 0; i2 < nObjects; i2++)
                    {
                        IReportObject iReportObject = reportObjects.getReportObject(i2);
                        String name = iReportObject.getName();
                        if (string.length() > 0 && string.equalsIgnoreCase(name))
                        {
                            return iReportObject;
                        }
                    }
                }
            }
            return null;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns the first field heading in the section whose field object name is set and differs
     * from the given name, or null. The cast assumes that objects of kind fieldHeading implement
     * IFieldHeadingObject.
     */
    private static IReportObject findOtherFieldHeading(ISection iSection, String string)
    {
        ReportObjects reportObjects = iSection.getReportObjects();
        int nObjects = reportObjects.size();
        for (int i = 0; i < nObjects; i++)
        {
            IReportObject iReportObject = reportObjects.getReportObject(i);
            if (iReportObject.getKind() == ReportObjectKind.fieldHeading)
            {
                String fieldObjectName = ((IFieldHeadingObject)iReportObject).getFieldObjectName();
                if (fieldObjectName != null && !fieldObjectName.equals(string))
                {
                    return iReportObject;
                }
            }
        }
        return null;
    }

    // finds the last section that holds objects which can be repeated for extra fields
    private int findRepeatableSectionIndex(Sections sections)
            throws ReportTemplateException
    {
        for (int i = sections.size() - 1; i >= 0; i--)
        {
            ISection iSection = sections.getSection(i);
            AreaSectionKind sectionKind = iSection.getKind();
            ReportObjects reportObjects = iSection.getReportObjects();
            int nObjects = reportObjects.size();
            for (int i1 = 0; i1 < nObjects; i1++)
            {
                IReportObject iReportObject = reportObjects.getReportObject(i1);
                ReportObjectKind objectKind = iReportObject.getKind();
                if (objectKind == ReportObjectKind.field)
                {
                    if (!(iReportObject instanceof IFieldObject))
                    {
                        throw new ReportTemplateException(-2147215357, "");
                    }
                    int fieldKind = FieldHelper.guessFieldTypeByFormulaForm(((IFieldObject)iReportObject).getDataSource())
                            .value();
                    if (fieldKind != 1 && fieldKind != 2 && fieldKind != 3)
                    {
                        if (fieldKind == 5 && (sectionKind == AreaSectionKind.reportHeader || sectionKind == AreaSectionKind.reportFooter
                                || sectionKind == AreaSectionKind.groupHeader || sectionKind == AreaSectionKind.groupFooter))
                        {
                            return i;
                        }
                    }
                    else if (sectionKind == AreaSectionKind.detail)
                    {
                        return i;
                    }
                }
                if (objectKind == ReportObjectKind.fieldHeading
                        && (sectionKind == AreaSectionKind.pageHeader || sectionKind == AreaSectionKind.pageFooter))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reports whether any field object in the definition is a DB field whose data source equals
     * the given text, ignoring case. Null text throws NullPointerException, and empty data sources
     * never match.
     */
    private static boolean containsDBField(String string, IReportDefinition iReportDefinition)
            throws ReportTemplateException
    {
        if (string == null)
        {
            throw new NullPointerException();
        }
        Areas areas = iReportDefinition.getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            Sections sections = areas.getArea(i).getSections();
            int nSections = sections.size();
            for (int i1 = 0; i1 < nSections; i1++)
            {
                ReportObjects reportObjects = sections.getSection(i1).getReportObjects();
                int nObjects = reportObjects.size();
                for (int i2 = 0; i2 < nObjects; i2++)
                {
                    IReportObject iReportObject = reportObjects.getReportObject(i2);
                    if (iReportObject.getKind() == ReportObjectKind.field)
                    {
                        if (!(iReportObject instanceof IFieldObject))
                        {
                            throw new ReportTemplateException(-2147215357, "");
                        }
                        IFieldObject iFieldObject = (IFieldObject)iReportObject;
                        if (FieldHelper.guessFieldTypeByFormulaForm(iFieldObject.getDataSource()) == FieldKind.DBField)
                        {
                            String dataSource = iFieldObject.getDataSource();
                            if (dataSource.length() > 0 && string.equalsIgnoreCase(dataSource))
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Narrows findByName to report objects: a matching area or section gives null. The
     * IllegalArgumentException for a null name passes through.
     */
    private static IReportObject findReportObject(String string, IReportDefinition iReportDefinition)
    {
        Object object = findByName(string, iReportDefinition);
        if (object instanceof IReportObject)
        {
            return (IReportObject)object;
        }
        return null;
    }

    /**
     * Maps a template formula form to a document result field by looking up the pair's target
     * formula in the cloned data definition. The result is null when the template field has no
     * pair. A pair whose target is missing from the result fields is a template exception.
     */
    IField findMappedField(String string)
            throws ReportTemplateException
    {
        int pairIndex = findPair(this.formulaPairs, 0, string);
        if (pairIndex < 0)
        {
            return null;
        }
        String target = this.formulaPairs.getPair(pairIndex).getTarget();
        FieldLookup fieldLookup = new FieldLookup();
        if (!findResultField(target, false, fieldLookup))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        return fieldLookup.field;
    }

    /**
     * Looks the formula name up in the template or document result fields, using locale. On
     * success the field is stored in fieldLookup.field. On failure fieldLookup is left untouched
     * and false is returned, so callers pass a fresh lookup whose field starts null.
     */
    private boolean findResultField(String string, boolean inTemplate, FieldLookup fieldLookup)
    {
        Fields resultFields;
        if (inTemplate)
        {
            resultFields = this.templateDataDefinition.getResultFields();
        }
        else
        {
            resultFields = this.targetDataDefinition.getResultFields();
        }
        int index = resultFields.find(string, FieldDisplayNameType.formulaName, this.locale);
        if (index == -1)
        {
            return false;
        }
        fieldLookup.field = resultFields.getField(index);
        return true;
    }

    // footers are counted from the end of the report
    private static IArea getArea(IReportDefinition iReportDefinition, AreaSectionKind areaSectionKind, int i)
    {
        if (iReportDefinition == null)
        {
            throw new IllegalArgumentException();
        }
        Areas areas = iReportDefinition.getAreas();
        int nAreas = areas.size();
        int found = 0;
        boolean forward = true;
        if (areaSectionKind.value() == 5 || areaSectionKind.value() == 8)
        {
            forward = false;
        }
        for (int i1 = 0; i1 < nAreas; i1++)
        {
            IArea iArea = areas.getArea(forward ? i1 : nAreas - i1 - 1);
            if (iArea.getKind().equals(areaSectionKind))
            {
                if (found >= i)
                {
                    return iArea;
                }
                found++;
            }
        }
        return null;
    }

    /**
     * Resolves a heading's field object name to an object anywhere in the definition. A
     * non-heading gives a null name, which findByName rejects with IllegalArgumentException.
     */
    private static IReportObject findHeadedObject(IReportObject iReportObject, IReportDefinition iReportDefinition)
    {
        return findReportObject(getFieldObjectName(iReportObject), iReportDefinition);
    }

    private static String getFieldObjectName(IReportObject iReportObject)
    {
        if (!(iReportObject instanceof IFieldHeadingObject))
        {
            return null;
        }
        return ((IFieldHeadingObject)iReportObject).getFieldObjectName();
    }

    /**
     * Fetched from the attached document on every call rather than cached. This is the live
     * definition, unlike targetReportDefinition, which is a detached clone.
     */
    private IReportDefinition getOutputDefinition()
            throws ReportSDKException
    {
        return ((ReportDocument)this.clientDocument.getReportDocument()).getReportDefinition();
    }

    ConversionState getState()
    {
        return this.state;
    }

    /**
     * Returns the position of the summary's group in the given groups, or -1 when the summary has
     * no group. Null arguments and non-summary fields throw IllegalArgumentException.
     */
    private static int getGroupIndex(IField field, Groups groups)
    {
        if (field != null && groups != null)
        {
            if (!(field instanceof ISummaryField))
            {
                throw new IllegalArgumentException();
            }
            IGroup group = ((ISummaryField)field).getGroup();
            int index = -1;
            if (group != null)
            {
                index = groups.findIndexOf(group);
            }
            return index;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Index of the first unmatched field that is not a summary, or -1. addRepeatedSections uses it
     * to decide whether the detail area needs another section.
     */
    private int findNonSummaryField()
    {
        int n = this.unmatchedFields.size();
        for (int i = 0; i < n; i++)
        {
            if (this.unmatchedFields.getField(i).getKind() != FieldKind.summaryField)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first unmatched summary whose group resolves to groupIndex in the cloned
     * groups. Passing -1 matches summaries without a group.
     */
    private int findSummaryFieldForGroup(int groupIndex)
    {
        Groups groups = this.targetDataDefinition.getGroups();
        int n = this.unmatchedFields.size();
        for (int i = 0; i < n; i++)
        {
            IField field = this.unmatchedFields.getField(i);
            if (field.getKind() == FieldKind.summaryField && getGroupIndex(field, groups) == groupIndex)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when no section holds an object, including an area with no sections at all.
     */
    private static boolean isAreaEmpty(IArea iArea)
    {
        Sections sections = iArea.getSections();
        int nSections = sections.size();
        for (int i = 0; i < nSections; i++)
        {
            if (sections.getSection(i).getReportObjects().size() > 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a template object name into the heading text of the paired document field; the object
     * must be a template field object with a formulaPairs entry. Any failure returns false and
     * leaves fieldLookup.name unset. A pair whose target is not a document result field throws,
     * and so does a null name, through findByName.
     */
    private boolean findHeadingText(String string, FieldLookup fieldLookup)
            throws ReportTemplateException
    {
        IReportObject iReportObject = findReportObject(string, this.templateReportDefinition);
        if (iReportObject == null)
        {
            return false;
        }
        if (!(iReportObject instanceof IFieldObject))
        {
            return false;
        }
        String dataSource = ((IFieldObject)iReportObject).getDataSource();
        int pairIndex = findPair(this.formulaPairs, 0, dataSource);
        if (pairIndex >= 0)
        {
            String target = this.formulaPairs.getPair(pairIndex).getTarget();
            FieldLookup fieldLookup1 = new FieldLookup();
            if (!findResultField(target, false, fieldLookup1))
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            IField field = fieldLookup1.field;
            if (field != null)
            {
                fieldLookup.name = field.getDisplayName(FieldDisplayNameType.headingText, this.locale);
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a formula field whose template formula text contains TEMPLATE_FIELD_MARKER at
     * a position after 0. The result of findResultField is ignored: a formula missing from the
     * template result fields leaves the field null, and the check returns false.
     */
    private boolean isTemplateFormulaField(IFieldObject iFieldObject)
    {
        if (FieldHelper.guessFieldTypeByFormulaForm(iFieldObject.getDataSource()) != FieldKind.formulaField)
        {
            return false;
        }
        String dataSource = iFieldObject.getDataSource();
        FieldLookup fieldLookup = new FieldLookup();
        findResultField(dataSource, true, fieldLookup);
        IField field = fieldLookup.field;
        if (field instanceof IFormulaField && ((IFormulaField)field).getText().indexOf(TEMPLATE_FIELD_MARKER) > 0)
        {
            return true;
        }
        return false;
    }

    // looks for a detail field of the template whose heading text equals the given text object
    private boolean findMatchingDetailField(IReportObject iReportObject, FieldLookup fieldLookup)
            throws ReportTemplateException
    {
        if (iReportObject == null)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        if (!(iReportObject instanceof ITextObject))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        String text = ((ITextObject)iReportObject).getText();
        Sections sections = getArea(this.templateReportDefinition, AreaSectionKind.detail, 0).getSections();
        int nSections = sections.size();
        for (int i = 0; i < nSections; i++)
        {
            ReportObjects reportObjects = sections.getSection(i).getReportObjects();
            int nObjects = reportObjects.size();
            for (int i1 = 0; i1 < nObjects; i1++)
            {
                IReportObject reportObject = reportObjects.getReportObject(i1);
                if (reportObject.getKind() == ReportObjectKind.field)
                {
                    if (!(reportObject instanceof IFieldObject))
                    {
                        throw new ReportTemplateException(-2147215357, "");
                    }
                    IFieldObject iFieldObject = (IFieldObject)reportObject;
                    FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(iFieldObject.getDataSource());
                    if (fieldKind == FieldKind.DBField || fieldKind == FieldKind.formulaField || fieldKind == FieldKind.parameterField)
                    {
                        String dataSource = iFieldObject.getDataSource();
                        FieldLookup fieldLookup1 = new FieldLookup();
                        if (!findResultField(dataSource, true, fieldLookup1))
                        {
                            throw new ReportTemplateException(-2147215357, "");
                        }
                        IField field = fieldLookup1.field;
                        if (field != null)
                        {
                            String displayName = field.getDisplayName(FieldDisplayNameType.headingText, this.locale);
                            if (displayName.length() > 0 && displayName.equalsIgnoreCase(text))
                            {
                                fieldLookup.name = reportObject.getName();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps chart condition fields by group position: a field equal to template group i's condition
     * field becomes document group i's condition field. If i is beyond the document's groups the
     * result is null, and copyChart drops the chart. A field matching no template group is left
     * out without failing. Example: with template groups on A and B and document groups on X and
     * Y, a condition on B becomes Y.
     */
    private Fields mapConditionFields(Fields fields)
            throws ReportTemplateException
    {
        if (fields == null)
        {
            throw new IllegalArgumentException();
        }
        Fields newFields = new Fields();
        Groups targetGroups = this.targetDataDefinition.getGroups();
        int nTargetGroups = targetGroups.size();
        Groups templateGroups = this.templateDataDefinition.getGroups();
        int nTemplateGroups = templateGroups.size();
        int nFields = fields.size();
        for (int i = 0; i < nFields; i++)
        {
            String formulaForm = fields.getField(i).getFormulaForm();
            int i1 = 0;
            while (i1 < nTemplateGroups)
            {
                String groupFormulaForm = templateGroups.getGroup(i1).getConditionField().getFormulaForm();
                if (groupFormulaForm == null || !groupFormulaForm.equals(formulaForm))
                {
                    i1++;
                    continue;
                }
                if (i1 >= nTargetGroups)
                {
                    return null;
                }
                newFields.add(targetGroups.getGroup(i1).getConditionField());
                break;
            }
        }
        return newFields;
    }

    // maps a section name of the template to the matching section of the output report
    private String mapSectionName(String string)
            throws ReportSDKException
    {
        if (string == null)
        {
            throw new IllegalArgumentException();
        }
        IReportDefinition definition = getOutputDefinition();
        Areas areas = this.templateReportDefinition.getAreas();
        int nAreas = areas.size();
        int nTemplateGroups = this.templateDataDefinition.getGroups().size();
        int nTargetGroups = this.targetDataDefinition.getGroups().size();
        // Counts the group areas (kind values 3 and 5) passed so far, the current one included,
        // which gives the current group area's position.
        int groupAreaCount = 0;
        for (int i1 = 0; i1 < nAreas; i1++)
        {
            IArea iArea = areas.getArea(i1);
            AreaSectionKind areaKind = iArea.getKind();
            if (areaKind.value() == 3 || areaKind.value() == 5)
            {
                groupAreaCount++;
            }
            Sections sections = iArea.getSections();
            int nSections = sections.size();
            for (int i2 = 0; i2 < nSections; i2++)
            {
                if (string.equalsIgnoreCase(sections.getSection(i2).getName()))
                {
                    IArea targetArea;
                    // Kind values 1, 2, 4, 7 and 8 map to the first output area, by getArea's
                    // counting, of the kind named in each case.
                    switch (areaKind.value())
                    {
                        case 1:
                            targetArea = getArea(definition, AreaSectionKind.reportHeader, 0);
                            break;
                        case 2:
                            targetArea = getArea(definition, AreaSectionKind.pageHeader, 0);
                            break;
                        case 3:
                            // For a group header the count is its 1-based position. It is capped
                            // at the document's group count, so surplus template headers land on
                            // the last document header.
                            if (groupAreaCount > nTargetGroups)
                            {
                                groupAreaCount = nTargetGroups;
                            }
                            targetArea = getArea(definition, AreaSectionKind.groupHeader, groupAreaCount - 1);
                            break;
                        case 4:
                            targetArea = getArea(definition, AreaSectionKind.detail, 0);
                            break;
                        case 5:
                        {
                            int footerIndex;
                            // Example: with two template groups and areas ordered header, header,
                            // ..., footer, footer, the first footer has count 3 and gets index 4 -
                            // 3 = 1, and the second has count 4 and gets index 0. The index is
                            // capped at nTargetGroups - 1.
                            if (nTemplateGroups * 2 - groupAreaCount >= nTargetGroups)
                            {
                                footerIndex = nTargetGroups - 1;
                            }
                            else
                            {
                                footerIndex = nTemplateGroups * 2 - groupAreaCount;
                            }
                            targetArea = getArea(definition, AreaSectionKind.groupFooter, footerIndex);
                            break;
                        }
                        case 7:
                            targetArea = getArea(definition, AreaSectionKind.pageFooter, 0);
                            break;
                        case 8:
                            targetArea = getArea(definition, AreaSectionKind.reportFooter, 0);
                            break;
                        default:
                            // Any other area kind cannot be mapped.
                            throw new ReportTemplateException(-2147215357, "");
                    }
                    if (targetArea == null)
                    {
                        throw new ReportTemplateException(-2147215357, "");
                    }
                    Sections targetSections = targetArea.getSections();
                    int nTargetSections = targetSections.size();
                    // The template area's last section, and any index beyond the output area's
                    // sections, maps to the output area's last section. With 3 template and 2
                    // output sections, index 2 maps to 1.
                    if (i2 == nSections - 1 || i2 >= nTargetSections)
                    {
                        i2 = nTargetSections - 1;
                    }
                    return targetSections.getSection(i2).getName();
                }
            }
        }
        // Null when no template section has this name.
        return null;
    }

    /**
     * Maps a template group name formula to a clone of its GroupNameField bound to a document
     * group, stored in fieldLookup.field; a formula not in groupNameFields gives false. A negative
     * groupIndex uses the template group's own position and gives false when the document has too
     * few groups, for example template group index 2 with only 2 document groups. An index of 0 or
     * more uses that document group directly.
     */
    private boolean mapGroupNameField(String string, int groupIndex, FieldLookup fieldLookup)
            throws ReportTemplateException
    {
        // Cleared first, so a false result never leaves a field from an earlier lookup.
        fieldLookup.field = null;
        int index = this.groupNameFields.find(string, FieldDisplayNameType.formulaName, this.locale);
        if (index == -1)
        {
            return false;
        }
        IField field = this.groupNameFields.getField(index);
        if (!(field instanceof IGroupNameField))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        IGroupNameField groupNameField = (IGroupNameField)field;
        Groups groups = this.targetDataDefinition.getGroups();
        int targetIndex;
        if (groupIndex < 0)
        {
            IGroup group = groupNameField.getGroup();
            int templateIndex = this.templateDataDefinition.getGroups().indexOf(group);
            if (templateIndex < 0)
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            if (templateIndex >= groups.size())
            {
                return false;
            }
            targetIndex = templateIndex;
        }
        else
        {
            targetIndex = groupIndex;
        }
        IGroup group = groups.getGroup(targetIndex);
        IGroupNameField newField = (IGroupNameField)((IClone)groupNameField).clone(true);
        newField.setGroup(group);
        fieldLookup.field = newField;
        return true;
    }

    /**
     * Maps every field through formulaPairs. One unmapped field makes the whole result null, so a
     * chart with any unpaired data field is not copied.
     */
    private Fields mapFields(Fields fields)
            throws ReportTemplateException
    {
        if (fields == null)
        {
            throw new IllegalArgumentException();
        }
        Fields newFields = new Fields();
        int n = fields.size();
        for (int i = 0; i < n; i++)
        {
            IField field = findMappedField(fields.getField(i).getFormulaForm());
            if (field == null)
            {
                return null;
            }
            newFields.add(field);
        }
        return newFields;
    }

    /**
     * Replaces the object through the controller with a clone that has the new width.
     */
    private void setObjectWidth(IReportObject iReportObject, int width, ReportObjectController reportObjectController)
            throws ReportSDKException
    {
        IReportObject newObject = (IReportObject)((IClone)iReportObject).clone(true);
        newObject.setWidth(width);
        reportObjectController.modify(iReportObject, newObject);
    }

    /**
     * Requires IDLE, attached controllers and template definitions. The data definition is cloned
     * first because matchResultFields and clearDocumentSections both read the clone's fields and
     * groups. The report definition is cloned only after clearDocumentSections has stripped the
     * live document, so the clone holds just the sections that were kept. Both name counters
     * restart at 0.
     */
    void prepare()
            throws ReportSDKException
    {
        if (this.state == ConversionState.IDLE && this.reportDefController != null && this.dataDefController != null
                && this.templateReportDefinition != null && this.templateDataDefinition != null)
        {
            this.targetDataDefinition = (IDataDefinition)((IClone)this.dataDefController.getDataDefinition()).clone(true);
            matchResultFields();
            clearDocumentSections();
            this.targetReportDefinition = (IReportDefinition)((IClone)this.reportDefController.getReportDefinition()).clone(true);
            extraNameCounter = 0;
            sectionNameCounter = 0;
            this.state = ConversionState.PREPARED;
            return;
        }
        throw new ReportTemplateException(-2147215357, "");
    }

    /**
     * Valid only after prepare. The steps run in this order: build on the clone, insert its
     * sections, add the controller-added objects, then, except in page-only mode, adjust columns
     * and write back filters and sorts. If any step throws, state stays PREPARED.
     */
    void apply()
            throws ReportSDKException
    {
        if (this.state != ConversionState.PREPARED)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        buildTemplateAreas();
        copyAreasToDocument();
        addTemplateObjects();
        if (this.layoutMode != MODE_PAGE_ONLY)
        {
            adjustColumnLayouts();
            copyFiltersAndSorts();
        }
        this.state = ConversionState.APPLIED;
    }

    /**
     * Rebuilds a detached target area from a source area. The format is copied and stripped of
     * brace formulas, the target is cut to one empty section, and then one target section is made
     * per source section, with its format, a fresh TSection name and the copied objects. A
     * negative groupIndex copies in standard mode; 0 or more copies for that document group and
     * requires both areas to have kind value 3 or 5.
     */
    private void copyArea(IArea source, IArea target, int groupIndex)
            throws ReportSDKException
    {
        if (source != null && target != null)
        {
            if (groupIndex >= 0)
            {
                AreaSectionKind sourceKind = source.getKind();
                AreaSectionKind targetKind = target.getKind();
                if (sourceKind.value() != 3 && sourceKind.value() != 5 || targetKind.value() != 3 && targetKind.value() != 5)
                {
                    throw new ReportTemplateException(-2147215357, "");
                }
            }
            IAreaFormat sourceFormat = source.getFormat();
            IAreaFormat targetFormat = target.getFormat();
            if (sourceFormat != null && targetFormat != null)
            {
                ((IClone)sourceFormat).copyTo(targetFormat, true);
                removeFieldReferenceFormulas(targetFormat.getConditionFormulas());
                Sections sections = source.getSections();
                int nSections = sections.size();
                Sections targetSections = target.getSections();
                // Removes every section except the first.
                for (int n = targetSections.size(); n > 1; n--)
                {
                    targetSections.remove(n - 1);
                }
                // A first section that still holds objects is swapped for a new Section: the new
                // one is added after it and the old one removed.
                if (targetSections.getSection(0).getReportObjects().size() > 0)
                {
                    targetSections.add(new Section());
                    targetSections.remove(0);
                }
                for (int i = 0; i < nSections; i++)
                {
                    ISection section = sections.getSection(i);
                    ISection targetSection;
                    // Source section 0 reuses the target's remaining section, and later ones are
                    // appended.
                    if (i > 0)
                    {
                        targetSection = new Section();
                        targetSections.add(targetSection);
                    }
                    else
                    {
                        targetSection = targetSections.getSection(i);
                    }
                    copySectionFormat(section, targetSection);
                    if (groupIndex < 0)
                    {
                        copySectionObjects(section, targetSection, CopyMode.STANDARD, -2);
                    }
                    else
                    {
                        copySectionObjects(section, targetSection, CopyMode.GROUP, groupIndex);
                    }
                }
                return;
            }
            throw new ReportTemplateException(-2147215357, "");
        }
        throw new IllegalArgumentException();
    }

    // adds headings, drawing objects and charts to the document through its controllers
    private void addAreaObjects(IArea source, IArea target)
            throws ReportSDKException
    {
        if (this.reportDefController == null)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        if (source != null && target != null)
        {
            this.reportDefController.getReportSectionController();
            ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();
            AreaSectionKind areaKind = source.getKind();
            Sections sections = source.getSections();
            int nSections = sections.size();
            Sections targetSections = target.getSections();
            // The target needs at least as many sections as the source, because source section i
            // feeds target section i.
            if (targetSections.size() < nSections)
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            for (int i = 0; i < nSections; i++)
            {
                ISection section = sections.getSection(i);
                ISection targetSection = targetSections.getSection(i);
                String name = targetSection.getName();
                ReportObjects reportObjects = section.getReportObjects();
                int nObjects = reportObjects.size();
                for (int i1 = 0; i1 < nObjects; i1++)
                {
                    IReportObject iReportObject = reportObjects.getReportObject(i1);
                    ReportObjectKind objectKind = iReportObject.getKind();
                    IReportObject newObject = null;
                    switch (objectKind.value())
                    {
                        case 2:
                            // A page header text that matches a template detail field becomes the
                            // heading of the copied field, found by its T-prefixed name in
                            // targetReportDefinition. Texts without a match are not added here.
                            if (areaKind == AreaSectionKind.pageHeader)
                            {
                                FieldLookup fieldLookup = new FieldLookup();
                                boolean found = findMatchingDetailField(iReportObject, fieldLookup);
                                String fieldName = fieldLookup.name;
                                if (found)
                                {
                                    IReportObject fieldObject = findReportObject(makeObjectName(fieldName, false), this.targetReportDefinition);
                                    if (fieldObject != null)
                                    {
                                        newObject = createFieldHeading(iReportObject, fieldObject);
                                    }
                                }
                            }
                            break;
                        case 3:
                        case 4:
                            // Drawing objects may span sections here, and their end section is
                            // mapped into the output report.
                            newObject = copyDrawingObject(section, iReportObject, name, false);
                            break;
                        case 7:
                            newObject = copyChart(iReportObject);
                            break;
                        case 12:
                            // Kind-12 objects become headings whose text is resolved from their
                            // own field object name.
                            newObject = createFieldHeading(iReportObject, (IReportObject)null);
                            break;
                        default:
                            break;
                    }
                    if (newObject != null)
                    {
                        cleanReportObject(newObject);
                        try
                        {
                            // Any exception from the controller is swallowed here, not only
                            // ReportSDKException, so the remaining objects of the area still go
                            // in.
                            reportObjectController.add(newObject, targetSection, -1);
                        }
                        catch (Exception exception)
                        {
                            // the object is left out
                        }
                    }
                }
            }
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds the template layout on targetReportDefinition area by area: page header and footer
     * always, the first detail area except in page-only mode, report header and footer, then the
     * groups. Each copy is followed by repeated sections while unmatched fields still wait for
     * that area: non-summary fields for detail, summaries without a group for the report header
     * and footer, and summaries of group i for group i's areas.
     */
    void buildTemplateAreas()
            throws ReportSDKException
    {
        for (int i = 0; i < 2; i++)
        {
            copyArea(getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0),
                    getArea(this.targetReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0), -2);
        }
        if (this.layoutMode != MODE_PAGE_ONLY)
        {
            IArea iArea = getArea(this.templateReportDefinition, AreaSectionKind.detail, 0);
            IArea iArea2 = getArea(this.targetReportDefinition, AreaSectionKind.detail, 0);
            copyArea(iArea, iArea2, -2);
            if (this.hasExtraFields)
            {
                addRepeatedSections(iArea2, -2);
            }
        }
        for (int i = 0; i < 2; i++)
        {
            IArea iArea = getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0);
            IArea iArea2 = getArea(this.targetReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0);
            copyArea(iArea, iArea2, -2);
            // The report header and footer both check for ungrouped summaries, so the first of
            // them with a repeatable section consumes them.
            if (findSummaryFieldForGroup(-1) >= 0)
            {
                addRepeatedSections(iArea2, -1);
            }
        }
        IArea lastGroupHeader = null;
        IArea lastGroupFooter = null;
        int nSrcGroups = this.templateDataDefinition.getGroups().size();
        int nDestGroups = this.targetDataDefinition.getGroups().size();
        int nCommonGroups = Math.min(nSrcGroups, nDestGroups);
        for (int i = 0; i < nCommonGroups; i++)
        {
            for (int i2 = 0; i2 < 2; i2++)
            {
                IArea iArea3 = getArea(this.templateReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i);
                IArea iArea4 = getArea(this.targetReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i);
                // The last common group's template areas are remembered so that extra document
                // groups can reuse them.
                if (i + 1 == nCommonGroups)
                {
                    if (i2 == 0)
                    {
                        lastGroupHeader = iArea3;
                    }
                    else
                    {
                        lastGroupFooter = iArea3;
                    }
                }
                copyArea(iArea3, iArea4, -2);
                if (findSummaryFieldForGroup(i) >= 0)
                {
                    addRepeatedSections(iArea4, i);
                }
            }
        }
        // groups beyond the template's use its last group areas
        if (nSrcGroups < nDestGroups && lastGroupHeader != null && lastGroupFooter != null)
        {
            for (int i = nSrcGroups; i < nDestGroups; i++)
            {
                for (int i2 = 0; i2 < 2; i2++)
                {
                    IArea iArea3;
                    if (i2 == 0)
                    {
                        iArea3 = lastGroupHeader;
                    }
                    else
                    {
                        iArea3 = lastGroupFooter;
                    }
                    IArea iArea4 = getArea(this.targetReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i);
                    // Passing the document group index i makes group name and summary fields refer
                    // to group i instead of the template's last group.
                    copyArea(iArea3, iArea4, i);
                    if (findSummaryFieldForGroup(i) >= 0)
                    {
                        addRepeatedSections(iArea4, i);
                    }
                }
            }
        }
    }

    // removes condition formulas without text or with field references
    private static void removeFieldReferenceFormulas(BooleanFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Only formula kind 0 is checked. A formula with null text, or text containing '{', such
        // as one naming a field in braces, is removed; brace-free text stays.
        for (int i = 0; i < 1; i++)
        {
            BooleanFieldFormatConditionFormulaType kind = BooleanFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(BorderConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 9 border formula kinds.
        for (int i = 0; i < 9; i++)
        {
            BorderConditionFormulaType kind = BorderConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(CommonFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 2 common field format kinds.
        for (int i = 0; i < 2; i++)
        {
            CommonFieldFormatConditionFormulaType kind = CommonFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(DateFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 14 date format kinds.
        for (int i = 0; i < 14; i++)
        {
            DateFieldFormatConditionFormulaType kind = DateFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(DateTimeFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 2 date-time format kinds.
        for (int i = 0; i < 2; i++)
        {
            DateTimeFieldFormatConditionFormulaType kind = DateTimeFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(FontColorConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 2 font color kinds.
        for (int i = 0; i < 2; i++)
        {
            FontColorConditionFormulaType kind = FontColorConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(NumericFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 14 numeric format kinds.
        for (int i = 0; i < 14; i++)
        {
            NumericFieldFormatConditionFormulaType kind = NumericFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(ObjectFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 8 object format kinds.
        for (int i = 0; i < 8; i++)
        {
            ObjectFormatConditionFormulaType kind = ObjectFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(SectionAreaFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 10 section and area format kinds.
        for (int i = 0; i < 10; i++)
        {
            SectionAreaFormatConditionFormulaType kind = SectionAreaFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    private static void removeFieldReferenceFormulas(TimeFieldFormatConditionFormulas formulas)
    {
        if (formulas == null)
        {
            return;
        }
        // Same rule, over the first 9 time format kinds.
        for (int i = 0; i < 9; i++)
        {
            TimeFieldFormatConditionFormulaType kind = TimeFieldFormatConditionFormulaType.from_int(i);
            IConditionFormula formula = formulas.getFormula(kind);
            if (formula != null)
            {
                String text = formula.getText();
                if (text == null || text.indexOf('{') != -1)
                {
                    formulas.remove(kind);
                }
            }
        }
    }

    // repeats a section of the area until all extra fields of the given group are placed
    private void addRepeatedSections(IArea iArea, int groupIndex)
            throws ReportSDKException
    {
        if (iArea == null)
        {
            throw new IllegalArgumentException();
        }
        AreaSectionKind areaKind = iArea.getKind();
        Sections sections = iArea.getSections();
        int sectionIndex = findRepeatableSectionIndex(sections);
        // With no repeatable section, nothing is added for this area.
        if (sectionIndex < 0)
        {
            return;
        }
        ISection section;
        // For detail the source is the template's own section. For other areas the source is the
        // section already built in the area, whose summaries are looked up again in extra mode.
        if (areaKind.equals(AreaSectionKind.detail))
        {
            section = getArea(this.templateReportDefinition, AreaSectionKind.detail, 0).getSections().getSection(sectionIndex);
        }
        else
        {
            section = sections.getSection(sectionIndex);
        }
        boolean more;
        do
        {
            Section newSection = new Section();
            copySectionFormat(section, newSection);
            // Each pass appends a freshly named copy made in extra mode, which takes fields out of
            // unmatchedFields.
            copySectionObjects(section, newSection, CopyMode.EXTRA, groupIndex);
            sections.add(newSection);
            // For kind value 4 the loop condition comes from non-summary fields and is also stored
            // in hasExtraFields; for other kinds it comes from the group's summaries.
            if (areaKind.value() == 4)
            {
                more = findNonSummaryField() >= 0;
                this.hasExtraFields = more;
            }
            else
            {
                more = findSummaryFieldForGroup(groupIndex) >= 0;
            }
        }
        while (more);
    }

    /**
     * Strips brace formulas from the common format and from each sub-format that is present. A
     * null format throws IllegalArgumentException.
     */
    private static void cleanFieldFormat(IFieldFormat iFieldFormat)
    {
        if (iFieldFormat == null)
        {
            throw new IllegalArgumentException();
        }
        removeFieldReferenceFormulas(iFieldFormat.getCommonFormat().getConditionFormulas());
        IBooleanFieldFormat booleanFormat = iFieldFormat.getBooleanFormat();
        if (booleanFormat != null)
        {
            removeFieldReferenceFormulas(booleanFormat.getConditionFormulas());
        }
        INumericFieldFormat numericFormat = iFieldFormat.getNumericFormat();
        if (numericFormat != null)
        {
            removeFieldReferenceFormulas(numericFormat.getConditionFormulas());
        }
        IDateFieldFormat dateFormat = iFieldFormat.getDateFormat();
        if (dateFormat != null)
        {
            removeFieldReferenceFormulas(dateFormat.getConditionFormulas());
        }
        ITimeFieldFormat timeFormat = iFieldFormat.getTimeFormat();
        if (timeFormat != null)
        {
            removeFieldReferenceFormulas(timeFormat.getConditionFormulas());
        }
        IDateTimeFieldFormat dateTimeFormat = iFieldFormat.getDateTimeFormat();
        if (dateTimeFormat != null)
        {
            removeFieldReferenceFormulas(dateTimeFormat.getConditionFormulas());
        }
    }

    /**
     * Does nothing for null. Otherwise it strips font color formulas and cleans the field format.
     */
    private static void cleanFieldObject(IFieldObject iFieldObject)
    {
        if (iFieldObject == null)
        {
            return;
        }
        removeFieldReferenceFormulas(iFieldObject.getFontColor().getConditionFormulas());
        cleanFieldFormat(iFieldObject.getFieldFormat());
    }

    /**
     * Strips brace formulas from the object format and the border of any copied object.
     */
    private static void cleanReportObject(IReportObject iReportObject)
    {
        if (iReportObject == null)
        {
            return;
        }
        IObjectFormat objectFormat = iReportObject.getFormat();
        removeFieldReferenceFormulas(objectFormat.getConditionFormulas());
        removeFieldReferenceFormulas(iReportObject.getBorder().getConditionFormulas());
        HyperlinkType hyperlinkType = objectFormat.getHyperlinkType();
        // field value hyperlinks only work on string fields
        if ((hyperlinkType == HyperlinkType.websiteFieldValue || hyperlinkType == HyperlinkType.emailFieldValue)
                && iReportObject instanceof IFieldObject
                && ((IFieldObject)iReportObject).getFieldValueType() != FieldValueType.stringField)
        {
            objectFormat.setHyperlinkType(HyperlinkType.undefined);
            // The hyperlink text is cleared together with the type.
            objectFormat.setHyperlinkText(null);
        }
    }

    /**
     * Adds to the live document what copyAreasToDocument did not carry: summaries still unplaced
     * (skipped in page-only mode), then headings, drawing objects and charts for each area pair.
     * Detail objects are added only in normal mode. Group areas are handled only up to the smaller
     * of the two group counts, so groups beyond the template get none of these objects.
     */
    private void addTemplateObjects()
            throws ReportSDKException
    {
        if (this.templateReportDefinition == null)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        IReportDefinition definition = getOutputDefinition();
        if (this.layoutMode != MODE_PAGE_ONLY)
        {
            addSuppressedSummaryFields();
        }
        for (int i = 0; i < 2; i++)
        {
            addAreaObjects(getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0),
                    getArea(definition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0));
        }
        if (this.layoutMode == MODE_NORMAL)
        {
            addAreaObjects(getArea(this.templateReportDefinition, AreaSectionKind.detail, 0), getArea(definition, AreaSectionKind.detail, 0));
        }
        for (int i = 0; i < 2; i++)
        {
            addAreaObjects(getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0),
                    getArea(definition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0));
        }
        if (this.layoutMode != MODE_PAGE_ONLY)
        {
            int nCommonGroups = Math.min(this.targetDataDefinition.getGroups().size(), this.templateDataDefinition.getGroups().size());
            for (int i = 0; i < nCommonGroups; i++)
            {
                for (int i2 = 0; i2 < 2; i2++)
                {
                    addAreaObjects(getArea(this.templateReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i),
                            getArea(definition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i));
                }
            }
        }
    }

    /**
     * Copies the section format without brace formulas, plus kind, width and height, and gives the
     * target a fresh TSection name so copied sections never reuse a template name. Null sections
     * or formats raise a template exception.
     */
    private void copySectionFormat(ISection source, ISection target)
            throws ReportTemplateException
    {
        if (source != null && target != null)
        {
            ISectionFormat sourceFormat = source.getFormat();
            ISectionFormat targetFormat = target.getFormat();
            if (sourceFormat != null && targetFormat != null)
            {
                ((IClone)sourceFormat).copyTo(targetFormat, true);
                removeFieldReferenceFormulas(targetFormat.getConditionFormulas());
                target.setName(makeSectionName());
                target.setKind(source.getKind());
                target.setWidth(source.getWidth());
                target.setHeight(source.getHeight());
                return;
            }
            throw new ReportTemplateException(-2147215357, "");
        }
        throw new ReportTemplateException(-2147215357, "");
    }

    /**
     * Returns to IDLE and drops the document and its controllers. Template definitions,
     * layoutMode, pairs and clones stay until the next setDefinitions or prepare replaces them.
     */
    void reset()
    {
        this.state = ConversionState.IDLE;
        this.clientDocument = null;
        this.dataDefController = null;
        this.reportDefController = null;
    }

    // removes the sections of a document area, keeping those with objects the template area lacks
    private void removeUnneededSections(IArea iArea, IArea templateArea)
            throws ReportSDKException
    {
        // In page-only mode a document area whose template area is empty is left untouched.
        if (this.layoutMode == MODE_PAGE_ONLY && isAreaEmpty(templateArea))
        {
            return;
        }
        ReportSectionController reportSectionController = this.reportDefController.getReportSectionController();
        ReportObjectController reportObjectController = this.reportDefController.getReportObjectController();
        BigInteger templateFlags = new BigInteger("0");
        if (templateArea != null)
        {
            templateFlags = getAreaObjectFlags(templateArea);
        }
        Sections sections = iArea.getSections();
        int n = sections.size();
        // Walks from the last section down, so a removal never shifts the sections still to be
        // visited.
        for (; n > 0; n--)
        {
            ISection section = sections.getSection(n - 1);
            BigInteger flags = getSectionObjectFlags(section);
            boolean keep = false;
            // A section with special objects is kept when it has anything other than charts
            // (combined flags above 1), or when it has only charts and the template area has none.
            // Flags 2 are kept; flags 1 are removed when the template flags include 1, and kept
            // when the template flags are 4.
            if (flags.intValue() != 0)
            {
                if (flags.intValue() > 1)
                {
                    keep = true;
                }
                else if (flags.and(templateFlags).intValue() == 0)
                {
                    keep = true;
                }
            }
            if (!keep)
            {
                // The first section is removed only while kept sections remain after it; when it
                // is the only section, it is emptied object by object instead.
                if (n > 1)
                {
                    reportSectionController.remove(section);
                }
                else
                {
                    if (sections.size() <= 1)
                    {
                        ReportObjects reportObjects = section.getReportObjects();
                        // Objects are removed from last to first, through the controller.
                        for (int i = reportObjects.size() - 1; i >= 0; i--)
                        {
                            reportObjectController.remove(reportObjects.getReportObject(i));
                        }
                        continue;
                    }
                    reportSectionController.remove(section);
                }
            }
        }
    }

    /**
     * Clears each live area the template will fill, pairing it with the template's matching area.
     * Detail is cleared only in normal mode, and groups only outside page-only mode. Document
     * groups beyond the template's are compared against no template area, so only their sections
     * holding special objects survive.
     */
    private void clearDocumentSections()
            throws ReportSDKException
    {
        if (this.reportDefController == null)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        IReportDefinition iReportDefinition = this.reportDefController.getReportDefinition();
        for (int i = 0; i < 2; i++)
        {
            IArea iArea = getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0);
            removeUnneededSections(getArea(iReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0), iArea);
        }
        if (this.layoutMode == MODE_NORMAL)
        {
            IArea iArea = getArea(this.templateReportDefinition, AreaSectionKind.detail, 0);
            removeUnneededSections(getArea(iReportDefinition, AreaSectionKind.detail, 0), iArea);
        }
        for (int i = 0; i < 2; i++)
        {
            IArea iArea = getArea(this.templateReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0);
            removeUnneededSections(getArea(iReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0), iArea);
        }
        if (this.layoutMode != MODE_PAGE_ONLY)
        {
            int nSrcGroups = this.templateDataDefinition.getGroups().size();
            int nDestGroups = this.targetDataDefinition.getGroups().size();
            int nCommonGroups = Math.min(nSrcGroups, nDestGroups);
            for (int i = 0; i < nCommonGroups; i++)
            {
                for (int i2 = 0; i2 < 2; i2++)
                {
                    IArea iArea = getArea(this.templateReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i);
                    removeUnneededSections(getArea(iReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i),
                            iArea);
                }
            }
            for (int i = nCommonGroups; i < nDestGroups; i++)
            {
                for (int i2 = 0; i2 < 2; i2++)
                {
                    removeUnneededSections(getArea(iReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i),
                            null);
                }
            }
        }
    }

    // pairs the document's result fields with the template's in order
    private void matchResultFields()
            throws ReportTemplateException
    {
        this.formulaPairs = new FormulaPairList();
        this.unmatchedFields = new Fields();
        Fields templateFields = this.templateDataDefinition.getResultFields();
        Fields targetFields = this.targetDataDefinition.getResultFields();
        int nTemplateFields = templateFields.size();
        int nTargetFields = targetFields.size();
        int templateIndex = 0;
        // Summary fields are skipped on both sides here and left to matchSummaryFields. Example:
        // document fields A, S, B, C and template fields X, Y, where S is a summary, give pairs A
        // with X and B with Y. C has no partner, goes to unmatchedFields and sets hasExtraFields.
        for (int i = 0; i < nTargetFields; i++)
        {
            IField field = targetFields.getField(i);
            if (!field.getKind().equals(FieldKind.summaryField))
            {
                String formulaForm = field.getFormulaForm();
                IField templateField = null;
                // templateIndex only moves forward, so each template field is used at most once,
                // and surplus template fields stay unpaired.
                while (templateIndex < nTemplateFields)
                {
                    templateField = templateFields.getField(templateIndex);
                    templateField.getKind();
                    templateIndex++;
                    if (!templateField.getKind().equals(FieldKind.summaryField))
                    {
                        break;
                    }
                    templateField = null;
                }
                if (templateField != null)
                {
                    String templateFormulaForm = templateField.getFormulaForm();
                    FormulaPair formulaPair = new FormulaPair();
                    formulaPair.setTarget(formulaForm);
                    formulaPair.setSource(templateFormulaForm);
                    this.formulaPairs.add(formulaPair);
                }
                else
                {
                    this.unmatchedFields.add(field);
                    this.hasExtraFields = true;
                }
            }
        }
        matchSummaryFields();
    }

    // pairs summary fields that belong to the same group level
    private void matchSummaryFields()
            throws ReportTemplateException
    {
        if (this.formulaPairs != null && this.unmatchedFields != null)
        {
            Fields summaryFields = this.templateDataDefinition.getSummaryFields();
            if (summaryFields == null)
            {
                throw new ReportTemplateException(-2147215357, "");
            }
            int nSummaryFields = summaryFields.size();
            Fields remainingFields = null;
            if (nSummaryFields > 0)
            {
                // A clone of the template summaries is consumed as pairs form, so each template
                // summary pairs at most once.
                remainingFields = (Fields)summaryFields.clone(true);
            }
            Fields targetSummaryFields = this.targetDataDefinition.getSummaryFields();
            Groups targetGroups = this.targetDataDefinition.getGroups();
            Groups templateGroups = this.templateDataDefinition.getGroups();
            int nTargetSummaryFields = targetSummaryFields.size();
            for (int i = 0; i < nTargetSummaryFields; i++)
            {
                IField field = targetSummaryFields.getField(i);
                int groupIndex = getGroupIndex(field, targetGroups);
                int nRemaining = 0;
                if (remainingFields != null)
                {
                    nRemaining = remainingFields.size();
                }
                IField templateField = null;
                // The first remaining template summary at the same group position wins, and -1
                // pairs ungrouped summaries. Example: document summaries on groups 0, 0, 1 against
                // template summaries on 0 and 1 pair the first and third; the second goes to
                // unmatchedFields.
                for (int i2 = 0; i2 < nRemaining; i2++)
                {
                    templateField = remainingFields.getField(i2);
                    if (getGroupIndex(templateField, templateGroups) == groupIndex)
                    {
                        remainingFields.remove(i2);
                        break;
                    }
                    templateField = null;
                }
                if (templateField != null)
                {
                    String templateFormulaForm = templateField.getFormulaForm();
                    String formulaForm = field.getFormulaForm();
                    FormulaPair formulaPair = new FormulaPair();
                    formulaPair.setTarget(formulaForm);
                    formulaPair.setSource(templateFormulaForm);
                    this.formulaPairs.add(formulaPair);
                }
                else
                {
                    // Unmatched summaries do not set hasExtraFields. Repeated group sections or
                    // addSuppressedSummaryFields place them.
                    this.unmatchedFields.add(field);
                }
            }
            return;
        }
        // Throws when matchResultFields has not yet created the two lists.
        throw new ReportTemplateException(-2147215357, "");
    }

    /**
     * Writes the clone's group filter back through the controller, then inserts the sorts the
     * document lacks.
     */
    private void copyFiltersAndSorts()
            throws ReportSDKException
    {
        IFilter groupFilter = this.targetDataDefinition.getGroupFilter();
        this.dataDefController.getGroupFilterController().modify(groupFilter);
        SortController sortController = this.dataDefController.getSortController();
        Sorts sorts = this.dataDefController.getDataDefinition().getSorts();
        Sorts targetSorts = this.targetDataDefinition.getSorts();
        int nSorts = sorts.size();
        int nTargetSorts = targetSorts.size();
        int i = 0;
        // Runs until the document has as many sorts as the clone. A sort at the same position with
        // equal content is skipped; otherwise the clone's sort is inserted at that position.
        // Example: document sorts A and clone sorts A, B: A is skipped at 0, B is inserted at 1,
        // and nSorts reaching 2 ends the loop.
        while (nTargetSorts > nSorts)
        {
            ISort sort = targetSorts.getSort(i);
            if (i < nSorts)
            {
                ISort existingSort = sorts.getSort(i);
                if (existingSort != null && ((IClone)existingSort).hasContent(sort))
                {
                    i++;
                    continue;
                }
            }
            try
            {
                sortController.add(i, sort);
            }
            catch (ReportSDKException reportSDKException)
            {
                // the sort is skipped
            }
            // nSorts is counted even when the add failed, so the loop always ends.
            nSorts++;
            i++;
        }
    }

    void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
     * Allowed only in IDLE. Both controllers are taken from the document here, and every later
     * change goes through them.
     */
    void attachDocument(ReportClientDocument clientDocument)
            throws ReportSDKException
    {
        if (clientDocument == null)
        {
            throw new IllegalArgumentException();
        }
        if (!this.state.equals(ConversionState.IDLE))
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        this.clientDocument = clientDocument;
        this.dataDefController = this.clientDocument.getDataDefController();
        this.reportDefController = this.clientDocument.getReportDefController();
    }

    /**
     * Allowed only in IDLE. Builds one GroupNameField per template group and picks layoutMode from
     * the template's areas: a non-empty first detail area gives normal mode; otherwise any object
     * in a group header or footer gives groups-only, and none gives page-only.
     */
    void setDefinitions(IReportDefinition iReportDefinition, IDataDefinition iDataDefinition)
            throws ReportTemplateException
    {
        if (this.state != ConversionState.IDLE)
        {
            throw new ReportTemplateException(-2147215357, "");
        }
        this.templateReportDefinition = iReportDefinition;
        this.templateDataDefinition = iDataDefinition;
        this.groupNameFields = null;
        this.groupNameFields = new Fields();
        Groups groups = this.templateDataDefinition.getGroups();
        int nGroups = groups.size();
        for (int i = 0; i < nGroups; i++)
        {
            IGroup group = groups.getGroup(i);
            GroupNameField groupNameField = new GroupNameField();
            groupNameField.setGroup(group);
            groupNameField.getFormulaForm();
            this.groupNameFields.add(groupNameField);
        }
        if (isAreaEmpty(getArea(this.templateReportDefinition, AreaSectionKind.detail, 0)))
        {
            boolean empty = true;
            // Both loops stop at the first non-empty group area.
            for (int i = 0; i < nGroups && empty; i++)
            {
                for (int i2 = 0; i2 < 2 && empty; i2++)
                {
                    empty = isAreaEmpty(getArea(this.templateReportDefinition,
                            i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i));
                }
            }
            if (empty)
            {
                this.layoutMode = MODE_PAGE_ONLY;
            }
            else
            {
                this.layoutMode = MODE_GROUPS_ONLY;
            }
        }
        else
        {
            this.layoutMode = MODE_NORMAL;
        }
    }

    /**
     * Inserts the built areas of targetReportDefinition into the matching live areas, pairing them
     * by kind and position: page header and footer, detail in normal mode, report header and
     * footer, then every document group. No group areas are inserted when the template has no
     * groups or the mode is page-only.
     */
    private void copyAreasToDocument()
            throws ReportSDKException
    {
        if (this.reportDefController != null && this.targetReportDefinition != null)
        {
            IReportDefinition definition = getOutputDefinition();
            for (int i = 0; i < 2; i++)
            {
                addAreaSections(getArea(this.targetReportDefinition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0),
                        getArea(definition, i == 0 ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter, 0));
            }
            if (this.layoutMode == MODE_NORMAL)
            {
                addAreaSections(getArea(this.targetReportDefinition, AreaSectionKind.detail, 0), getArea(definition, AreaSectionKind.detail, 0));
            }
            for (int i = 0; i < 2; i++)
            {
                addAreaSections(getArea(this.targetReportDefinition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0),
                        getArea(definition, i == 0 ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter, 0));
            }
            int nGroups = this.targetDataDefinition.getGroups().size();
            if (this.templateDataDefinition.getGroups().size() == 0 || this.layoutMode == MODE_PAGE_ONLY)
            {
                nGroups = 0;
            }
            for (int i = 0; i < nGroups; i++)
            {
                for (int i2 = 0; i2 < 2; i2++)
                {
                    addAreaSections(getArea(this.targetReportDefinition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i),
                            getArea(definition, i2 == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i));
                }
            }
            return;
        }
        throw new ReportTemplateException(-2147215357, "");
    }

    /**
     * Out-parameter holder for lookups: field receives found fields, and name receives object
     * names or heading texts. Each lookup uses a fresh instance.
     */
    private class FieldLookup
    {
        IField field = null;
        String name = null;
    }

}
