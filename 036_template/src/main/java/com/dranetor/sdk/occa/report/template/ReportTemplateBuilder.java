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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

class ReportTemplateBuilder
{
    /**
     * contains FieldMapping = pair of strings
     * <ul>
     *      <li> string 1: formulaForm of a field in working data def
     *      <li> string 2: formulaForm of matching field in new data def
     * </ul>
     */
    private FieldMappingList fieldMappings;

    private static int MODE_DETAIL_MATCH = 0;
    private static int MODE_FULL_MATCH = 1;
    private static int MODE_PARTIAL_MATCH = 2;

    private static String TEMPLATE_FIELD_MARKER = "Crystal Report Template Field";

    private static String TEMPLATE_FIELD_PREFIX = "{@<TemplateField";
    private static String READING_RECORDS_FORMULA = "WhileReadingRecords;Space(10)";

    // bits telling which kinds of objects a section holds
    private static BigInteger CHART_FLAG = new BigInteger("1");
    /**
     * CHART_FLAG has to stay 1, because removeEmptySections treats any flag value above 1 as
     * holding something other than charts.
     */
    private static BigInteger CROSSTAB_FLAG = new BigInteger("2");
    private static BigInteger SUBREPORT_FLAG = new BigInteger("4");
    private static BigInteger OLAP_FLAG = new BigInteger("8");
    private static BigInteger MAP_FLAG = new BigInteger("16");

    private Locale locale;

    private ReportState state = ReportState.INITIAL;

    /**
     * true if unmatched fields exist
     */
    private boolean hasUnmatchedFields = false;

    /**
     * collect those fields in original that have no match in new data def
     * after mapping fields
     */
    private Fields unmatchedFields;

    private ReportClientDocument clientDocument = null;
    private ReportDefController reportDefController = null;
    private DataDefController dataDefController = null;
    private IReportDefinition templateDefinition = null;
    private IDataDefinition newDataDefinition = null;

    private Fields groupNameFields = null;

    /**
     * original report definition that is modified --> final report definition
     */
    private IReportDefinition workingDefinition = null;

    /**
     * original data definition that is modified --> new data definition
     */
    private IDataDefinition workingDataDefinition = null;

    /**
     * Detail match unless setTemplate finds the template's detail area empty.
     */
    private int mode = MODE_DETAIL_MATCH;

    private static IReportObject findReportObject( String name, IReportDefinition repDef )
    {
        Object result = findNamedObject( name, repDef );
        if ( result instanceof IReportObject )
        {
            return (IReportObject) result;
        }
        return null;
    }


    /**
     * @param fieldDisplayName String formula name of the field
     * @param conditionField boolean true to search the new data definition,
     *            false to search the working data definition
     * @param result receives the field found
     * @return boolean if a result field with formula name fieldDisplayName was found
     */
    private boolean lookupResultField(String fieldDisplayName, boolean conditionField, SearchResult result) {
        Fields fields = null;

        if (conditionField)
            // new data definition
            fields = newDataDefinition.getResultFields();
        else
            // working data definition
            fields = workingDataDefinition.getResultFields();

        // find returns -1 when no field has this formula name, and result is then left untouched.
        int i = fields.find(fieldDisplayName, FieldDisplayNameType.formulaName, locale);
        if (i == -1) return false;

        result.field = fields.getField(i);

        return true;
    }

    /**
     * Returns the idx-th area of the given kind, counting only areas of that kind from 0; kinds
     * with value 5 or 8 are counted from the last area backwards. For areas A (kind 5), B, C (kind
     * 5), idx 0 for kind 5 gives C and idx 1 gives A. Returns null if there are too few areas of
     * that kind; an idx of 0 or below gives the first one found.
     */
    private static IArea getArea( IReportDefinition repDef, AreaSectionKind areaKind, int idx )
    {
        if ( repDef == null )
            throw new IllegalArgumentException();
        Areas areas = repDef.getAreas();
        int n = ( (ArrayList) areas ).size();

        int count = 0;
        boolean fromFront = true;
        // these kinds are counted from the last area backwards
        if ( areaKind.value() == AreaSectionKind._groupFooter
                || areaKind.value() == AreaSectionKind._reportFooter )
        {
            fromFront = false;
        }
        for ( int i = 0; i < n; ++i )
        {
            IArea area = areas.getArea( fromFront ? i : ( n - i - 1 ) );
            if( area.getKind().equals(areaKind) )
            {
                if ( count >= idx )
                {
                    return area;
                }
                ++count;
            }
        }
        return null;
    }


    /**
     * search for the reporting object in report definition repDef that the
     * heading refers to by its field object name
     */
    private static IReportObject findHeadingTarget( IReportObject heading,
                                                    IReportDefinition repDef )
    {
        // Only valid for field headings: any other object yields a null name, and findNamedObject
        // throws IllegalArgumentException on it.
        return findReportObject( getFieldObjectNameOf( heading ), repDef );
    }


    /**
     * @param repObj IReportObject
     * @return if repObj is IFieldHeadingObject, return the FieldObjectName;
     *         otherwise null
     */
    private static String getFieldObjectNameOf(IReportObject repObj)
    {
        if (!(repObj instanceof IFieldHeadingObject)) return null;
        return ((IFieldHeadingObject) repObj).getFieldObjectName();
    }

    private IReportDefinition getClientReportDefinition()
        throws ReportSDKException
    {
        return ((ReportDocument) clientDocument.getReportDocument())
            .getReportDefinition();
    }

    ReportState getState()
    {
        return state;
    }

    /**
     * Creates a field object for each unmatched summary field; it is added to
     * the footer of its group, or to the report footer if the summary field has
     * no group.
     *
     * @throws ReportSDKException
     */
    private void addSummaryFields()
        throws ReportSDKException
    {
        int n = ( (ArrayList) unmatchedFields ).size();
        if ( n == 0 ) return ;

        IField field;
        IReportDefinition repDef = getClientReportDefinition();
        Groups groups = workingDataDefinition.getGroups();
        ReportObjectController rObCon = reportDefController
            .getReportObjectController();

        for ( int i = 0; i < n; ++i )
        {
            field = unmatchedFields.getField( i );
            if (field.getKind() != FieldKind.summaryField) continue;

            // Ungrouped summaries go to the first report footer, grouped ones to the group footer
            // with the same index; if that area is missing, the field is skipped.
            int idx = findGroupIndex( field, groups );
            IArea area;
            if ( idx < 0 )
            {
                // report footer
                area = getArea( repDef, AreaSectionKind.reportFooter, 0 );
            } else
            {
                // group footer idx
                area = getArea( repDef, AreaSectionKind.groupFooter, idx );
            }
            if ( area == null ) continue;

            ISection section = area.getSections().getSection( 0 );

            IReportObject newSO = new FieldObject(); // new summary object
                ((IFieldObject)newSO).setDataSource(field.getFormulaForm());
                ((IFieldObject)newSO).setFieldValueType(field.getType());
                // suppress the object
                newSO.getFormat().setEnableSuppress( true);

            try
            {
                // A failed add is ignored and the next field is tried.
                rObCon.add( newSO, section, -1); // add at the end
            }
            catch ( ReportSDKException re )
            { /* ignore */
            }
        }
    } // addSummaryFields()

    /**
     * Aligns the field headings of the page header with their field objects and
     * tidies up line objects in the page header and the first detail section.
     *
     * If a section holds a box and the field objects, field headings and
     * vertical lines lie inside it, beginning with alternating non-line and
     * line objects and ending with line objects, then the trailing line objects
     * are removed and the rightmost remaining object is widened up to 20 units
     * before the right edge of the box (as well as its field object, if it is a
     * heading starting at the same position).
     */
    private void adjustPageHeaderObjects( IArea area )
        throws ReportSDKException
    {
        IReportDefinition repDef = getClientReportDefinition();
        ReportObjectController rObCon = reportDefController
                .getReportObjectController();

        AreaSectionKind areaKind = area.getKind();
        Sections sections = area.getSections();
        int n = ( (ArrayList) sections ).size();
        // Only the first detail section is examined, but every page header section is.
        if ( areaKind == AreaSectionKind.detail )
        {
            n = 1;
        }

        for ( int i = 0; i < n; ++i )
        {
            ISection section = sections.getSection( i );            
            ReportObjects rObjs = section.getReportObjects();
            int k = ( (ArrayList) rObjs ).size();            
            
            // some temporary arrays as buffers
            int count = 0;
            // Both arrays have room for every object in the section; only the first count entries
            // are used.
            int[] indices = new int[ k ];
            int[] positions = new int[k];

            int left = 0;
            int right = 0;

            for ( int j = 0; j < k; ++j )
            {
                IReportObject repObject = rObjs.getReportObject( j );
                ReportObjectKind repObjectKind = repObject.getKind();

                // collect line objects & field objects

                if ( areaKind == AreaSectionKind.pageHeader
                        || areaKind == AreaSectionKind.detail )
                {
                    // Each candidate is recorded with its index in rObjs and its left edge. A
                    // field object counts unless its data source is guessed to be a special field,
                    // and a line counts only if its left and right are equal.
                    boolean candidate = false;
                    switch ( repObjectKind.value() )
                    {
                    case ReportObjectKind._field:
                        if ( repObject instanceof IFieldObject
                                && FieldHelper
                                        .guessFieldTypeByFormulaForm( ( (IFieldObject) repObject )
                                                .getDataSource() ) != FieldKind.specialField )
                            candidate = true;
                        break;
                    case ReportObjectKind._line:
                        // consider only vertical line objects
                        if ( repObject instanceof ILineObject )
                        {
                            ILineObject lo = (ILineObject) repObject;
                            if ( ( (IReportObject) lo ).getLeft() == ( (IDrawingObject) lo )
                                    .getRight() )
                                candidate = true;
                        }
                        break;
                    case ReportObjectKind._box:
                        // the horizontal extent of this object bounds the adjustment
                        left = repObject.getLeft();
                        // If a section has several objects of kind value 4, the last one in the
                        // list sets the bounds. With none, right stays at left and the section is
                        // skipped.
                        right = left + repObject.getWidth();
                        break;
                    case ReportObjectKind._fieldHeading:
                        candidate = true;
                        break;
                    }
                    if ( candidate )
                    {
                        indices[ count ] = j;
                        positions[ count ] = repObject.getLeft();
                        ++count;
                    }
                }
                    
                // adjust field heading for pageHeader

                if ( areaKind == AreaSectionKind.pageHeader
                        && repObjectKind == ReportObjectKind.fieldHeading )
                {
                    Alignment headingAlignment = repObject.getFormat()
                                             .getHorizontalAlignment();
                    // The heading's field object is looked up in the client definition; a heading
                    // without one aborts the whole alignment with an exception.
                    IReportObject target = findHeadingTarget( repObject, repDef );
                    if ( target == null )
                    {
                        throw new ReportTemplateException( -2147215357, "" );
                    }
                    Alignment hfA = target.getFormat().getHorizontalAlignment();
                    Alignment hsA = headingAlignment;
                    // The heading takes the field's alignment for values 1 to 3. For value 0, it
                    // is chosen from the field's value type: right for values below 8 (the types
                    // resetFieldFormat handles through the numeric format), left otherwise.
                    switch ( hfA.value() )
                    {
                    case Alignment._useDefault:
                        // heading is aligned right if field is a number,
                        // and aligned left otherwise
                        if ( target instanceof IFieldObject )
                        {
                            FieldValueType fvt = ( (IFieldObject) target )
                                    .getFieldValueType();
                            if ( fvt.value() < 8 )
                            { // a number
                                if ( hsA != Alignment.right )
                                    hsA = Alignment.right;
                            } else
                            {
                                if ( hsA != Alignment.left )
                                    hsA = Alignment.left;
                            }
                        }
                        break;

                    case Alignment._left:
                    case Alignment._horizontalCenter:
                    case Alignment._right:
                        hsA = hfA;
                        break;
                    } // end switch - target's format
                    if ( hsA != headingAlignment )
                    { // set new alignment
                        // The heading is replaced by a modified clone through the controller
                        // rather than edited in place.
                        IReportObject newObj = (IReportObject) ( (IClone) repObject )
                                .clone( true );
                        newObj.getFormat().setHorizontalAlignment( hsA );
                        rObCon.modify( repObject, newObj );
                    }
                } // end of adjusting field headings
            } // end for each repObject in current section

            // adjust the line-objects "region" according to the rightmost field
            // object, if we find some line objects

            if ( count <= 0 || right <= left ) continue;

            // sort field objects according to their horizontal position
            for (int j = 0; j < count; ++j) {
                // positions and indices are swapped together, so indices[x] always names the
                // object whose left edge is positions[x]. The result is in ascending order of left
                // edge.
                for (int ii = j + 1; ii < count; ++ii) {
                    if (positions[ii] < positions[j]) {
                        int tmp = positions[ii];
                        positions[ii] = positions[j];
                        positions[j] = tmp;
                        tmp = indices[ii];
                        indices[ii] = indices[j];
                        indices[j] = tmp;
                    }
                }
            }

            // get rightmost entry
            
            IReportObject rightMost = rObjs.getReportObject(indices[count - 1]);
            ReportObjectKind rightMostKind = rightMost.getKind();

            // Widening happens only when the rightmost candidate is a line; otherwise the section
            // is left as it is.
            if (rightMostKind != ReportObjectKind.line) continue;
            // decide if original rightmost line object "occupies" the entire
            // detail area
            boolean dominant = true;
            // Every candidate must lie within left..right, and the first up to four sorted
            // candidates must alternate non-line, line, non-line, line. The first violation ends
            // the check.
            for (int j = 0; j < count; ++j) {
                if (positions[j] < left || positions[j] > right)
                    dominant = false;

                if (j < 4) { // check the first few field objects
                    // they must be alternatively some non-line object
                    // and a line
                    ReportObjectKind repObjectKind = rObjs.getReportObject(indices[j]).getKind();
                    if (j % 2 == 0) { // should not be a line object
                        if (repObjectKind == ReportObjectKind.line)
                            dominant = false;
                    } else {
                        if (repObjectKind != ReportObjectKind.line)
                            dominant = false;
                    }
                }
                if (!dominant) // no need to check further
                    break;
            }
            if (!dominant) continue;

            // remove all line objects to the right until another entry is found
            ReportObjects lostLinesRef = new ReportObjects();
            // The dominance check requires the leftmost candidate not to be a line, so this loop
            // stops on it at the latest and count never drops below 1. Each pass steps one entry
            // back in the sorted order, and positions[count - 1] is then the left edge of the
            // remaining rightmost object.
            while ( rightMostKind == ReportObjectKind.line )
            {
                lostLinesRef.add( rightMost );
                rightMost = rObjs.getReportObject( indices[ --count - 1 ] );
                rightMostKind = rightMost.getKind();
            }
            int lostLines = lostLinesRef.size();
            for ( int j = 0; j < lostLines; ++j )
            {
                rObCon.remove( lostLinesRef.getReportObject( j ) );
            }

            // widen the rightmost remaining object up to the right edge
            int newWidth = right - positions[ count - 1 ] - 20;
            // newWidth runs from the left edge of the remaining rightmost object to 20 units short
            // of the bounding object's right edge. With left 100 and width 5000 (right 5100) and
            // the object at 4000, it becomes 5100 - 4000 - 20 = 1080.
            resizeObject( rightMost, newWidth, rObCon );
            
            if ( rightMostKind != ReportObjectKind.fieldHeading )
                continue;// no need to do sth extra

            // now check the section where the corresponding detail-field-object
            // resides and resize it accordingly - if needed
            IReportObject fieldObject = findHeadingTarget( rightMost, repDef );
            if ( fieldObject == null )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            // The field object is widened only when it starts exactly where the heading starts, so
            // both keep the same extent.
            if ( fieldObject.getLeft() == positions[ count - 1 ] )
            {
                resizeObject( fieldObject, newWidth, rObCon );
            }
        } // end of for (sections)
    }


    /**
     * for each of both pageHeader &amp; detail: (1) align field headings (2)
     * remove trailing line objects and widen the rightmost object.
     */
    private void alignPageHeaderAndDetail()
        throws ReportSDKException
    {
        IReportDefinition repDef = getClientReportDefinition();

        // adjust page header
        IArea area = getArea( repDef, AreaSectionKind.pageHeader, 0 );
        adjustPageHeaderObjects( area );

        // for detail
        area = getArea( repDef, AreaSectionKind.detail, 0 );
        adjustPageHeaderObjects( area );
    }

    /**
     * replaces repObject by a copy of the given width
     */
    private void resizeObject( IReportObject repObject, int width, ReportObjectController rObCon )
        throws ReportSDKException
    {
        IReportObject newObj = (IReportObject) ( (IClone) repObject ).clone( true );
        newObj.setWidth( width );
        rObCon.modify( repObject, newObj );
    }

    /**
     * @param fromSection ISection
     *            [in]
     * @param toSection ISection
     *            [out] receives the objects copied from fromSection
     * @param copyMode CopyMode decides which field objects are copied
     * @param groupIndex index of the group the objects are created for
     * @throws ReportSDKException
     */
    private void copySectionObjects( ISection fromSection, ISection toSection,
                                     CopyMode copyMode, int groupIndex )
        throws ReportSDKException
    {
        ReportObjects refObjs = fromSection.getReportObjects();
        int k = ( (ArrayList) refObjs ).size();
        ArrayList newObjs = toSection.getReportObjects();
        IReportObject newObject;
        for ( int j = 0; j < k; ++j )
        {
            newObject = null;
            IReportObject refObj = refObjs.getReportObject( j );
            ReportObjectKind refObjKind = refObj.getKind();
            boolean needHeadingObject = false;

            switch ( refObjKind.value() )
            {
            case ReportObjectKind._field:
                if ( !( refObj instanceof FieldObject ) )
                {
                    throw new ReportTemplateException( -2147215357, "" );
                }
                FieldKind fieldKind = FieldHelper
                        .guessFieldTypeByFormulaForm( ( (FieldObject) refObj )
                                .getDataSource() );

                // Guessed kind values 1 to 3 go to cloneDataFieldObject, 4 to
                // cloneSpecialFieldObject, 5 to cloneSummaryObject and 6 to cloneGroupNameObject;
                // other kinds are not copied.
                switch ( fieldKind.value() )
                {
                case FieldKind._DBField:
                case FieldKind._formulaField:
                case FieldKind._parameterField:
                    // clone all
                    if ( copyMode.value() == 0 )
                    {
                        // The ALL copy keeps the template's field and maps it by formula. The
                        // other path takes the next unmatched working field instead and also asks
                        // for a field heading.
                        newObject = cloneDataFieldObject( refObj, false );
                    } else if ( copyMode.value() == 2
                            && hasUnmatchedFields )
                    {
                        newObject = cloneDataFieldObject( refObj, true );
                        needHeadingObject = true;
                    }
                    break;

                case FieldKind._specialField:
                    newObject = cloneSpecialFieldObject( refObj );
                    break;

                case FieldKind._summaryField:
                    if ( copyMode.value() == 0 )
                    {
                        newObject = cloneSummaryObject( refObj, -2 );
                    } else
                    {
                        // Outside the ALL copy, a real group index or -1 is required. -2 would
                        // make cloneSummaryObject map the field by formula instead of taking an
                        // unmatched one.
                        if ( groupIndex <= -2 )
                        {
                            throw new ReportTemplateException( -2147215357, "" );
                        }
                        newObject = cloneSummaryObject( refObj, groupIndex );
                    }
                    break;

                case FieldKind._groupNameField:
                    if ( copyMode.value() == 0 )
                    { // clone all group name fields
                        newObject = cloneGroupNameObject( refObj, -2 );
                    } else
                    {
                        // Group name objects need a real group index here, because a negative
                        // index would make lookupGroupNameField fall back to the template group's
                        // own position.
                        if ( groupIndex <= -1 )
                        {
                            throw new ReportTemplateException( -2147215357, "" );
                        }
                        newObject = cloneGroupNameObject( refObj, groupIndex );
                    }
                    break;
                }
                break; // end case field

            case ReportObjectKind._text:
                AreaSectionKind kind = fromSection.getKind();
                SearchResult result = new SearchResult();
                // A page header object that matches a template detail field is dropped here;
                // copyAreaWithSections adds a field heading for it to the client definition
                // instead.
                if ( kind == AreaSectionKind.pageHeader
                        && matchHeadingToDetailField( refObj, result ) )
                {

                    // if we have a match, we discard the text object since a
                    // field heading is created for it
                    break;
                }
                newObject = cloneTextObjectWithFields( refObj, groupIndex );
                break;

            case ReportObjectKind._line:
            case ReportObjectKind._box:
                // Drawing objects are left out of the ALL copy. Otherwise they are taken only when
                // they start and end in this section. copyAreaWithSections adds drawings to the
                // client definition with their end sections mapped.
                if ( copyMode != CopyMode.ALL )
                {
                    newObject = cloneDrawingObject( fromSection, refObj,
                            toSection.getName(), true );
                }
                break;

            case ReportObjectKind._picture:
                // clone
                newObject = (IReportObject) ( (IClone) refObj ).clone( true );
                break;

            default:
                break;
            }

            // now clear hyperlinkType if needed and copy newObject to the final
            // list

            if ( newObject != null )
            {
                clearInvalidHyperlink( newObject );

                newObjs.add( newObject );

                if ( needHeadingObject )
                {
                    // The heading is taken from the same template section; findFieldHeadingFor
                    // returns the first heading that points at this object's name.
                    IReportObject fieldHeading = findFieldHeadingFor(
                            fromSection, refObj.getName() );
                    if ( fieldHeading != null )
                    {
                        // a heading is found --> modify its fieldObjectName
                        // and add it to the section; if creation of heading
                        // object fails, then nothing happens
                        newObject = createFieldHeading( fieldHeading, newObject );
                        if ( newObject != null )
                        {
                            clearInvalidHyperlink( newObject );

                            newObjs.add( newObject );
                        }
                    }
                }
            }

        } // end of for loop

    } // copySectionObjects

    /**
     * @param area IArea in area
     * @return BigInteger the union of the section flags of all sections of
     *         this area
     */
    private BigInteger getAreaFlags( IArea area )
    {
        BigInteger  retVal = new BigInteger("0");
        
        Sections sections = area.getSections();
        int n = ((ArrayList)sections).size();

        for (int i = 0; i < n; ++i) {
            retVal = retVal.or( getSectionFlags(sections.getSection(i)));
        }

        return retVal;
    }

    /**
     * @param sec ISection in area
     * @return BigInteger that has set bits as an indicator if the
     *         corresponding section has some certain kind of object in it.
     *         Please see the following:
     *         <ul>
     *         <li>CHART_FLAG</li>
     *         <li>CROSSTAB_FLAG</li>
     *         <li>SUBREPORT_FLAG</li>
     *         <li>OLAP_FLAG</li>
     *         <li>MAP_FLAG</li>
     *         </ul>
     */
    private BigInteger getSectionFlags( ISection sec )
    {
        ReportObjectKind roKind;
        BigInteger result = new BigInteger("0");

        ReportObjects objects = sec.getReportObjects();
        int k = ( (ArrayList) objects ).size();
        for ( int i = 0; i < k; ++i )
        {
            roKind = objects.getReportObject( i ).getKind();

            // Each kind sets its own bit; a section with a chart and a subreport gives 1 | 4 = 5.
            if ( roKind == ReportObjectKind.chart )
            {
                result = result.or( CHART_FLAG);
            }
            if ( roKind == ReportObjectKind.subreport )
            {
                result = result.or( SUBREPORT_FLAG);
            }
            if ( roKind == ReportObjectKind.crosstab )
            {
                result = result.or( CROSSTAB_FLAG);
            }
            if ( roKind == ReportObjectKind.olapGrid )
            {
                result = result.or( OLAP_FLAG);
            }
            if ( roKind == ReportObjectKind.map )
            {
                result = result.or( MAP_FLAG);
            }
        }
        return result;
    }

    /**
     * Resets the field format of os to its "default" value as per
     * fieldValueType fVT.
     *
     * @param os IFieldObject
     * @param fVT FieldValueType
     */
    static void resetFieldFormat( IFieldObject os, FieldValueType fVT)
    {
        IFieldFormat ofmt = os.getFieldFormat();

        // Value types 0 to 7 share the numeric format; types without a case here only get the
        // system default set below.
        switch (fVT.value())
        {
        case FieldValueType._int8sField:
        case 1:
        case FieldValueType._int16sField:
        case 3:
        case FieldValueType._int32sField:
        case FieldValueType._int32uField:
        case FieldValueType._numberField:
        case FieldValueType._currencyField:
            ofmt.setNumericFormat(null);
            break;

        case FieldValueType._booleanField:
            ofmt.setBooleanFormat(null);
            break;

        case FieldValueType._dateField:
            ofmt.setDateFormat(null);
            break;

        case FieldValueType._timeField:
            ofmt.setTimeFormat(null);
            break;

        case FieldValueType._dateTimeField:
            ofmt.setDateTimeFormat(null);
            break;

        case FieldValueType._stringField:
            ofmt.setStringFormat(null);
            break;
        }
        ofmt.getCommonFormat().setEnableSystemDefault(true); // system default
    }

    /**
     * Copies the format and the sections of fromArea to toArea through the
     * controllers of the client document.
     *
     * @param fromArea Area from
     * @param toArea Area to
     * @throws ReportSDKException
     */
    private void copyArea( IArea fromArea, IArea toArea )
        throws ReportSDKException
    {
        if ( reportDefController == null || workingDefinition == null )
            throw new ReportTemplateException( -2147215357, "" );

        if ( fromArea == null || toArea == null )
            throw new IllegalArgumentException();

        ReportAreaController reportAreaController = reportDefController
            .getReportAreaController();
        ReportSectionController reportSectionController = reportDefController
            .getReportSectionController();
        
        // copy the area format
        reportAreaController.setProperty( toArea, ReportAreaPropertyEnum.format, fromArea.getFormat() );

        // In full match mode, an empty template area leaves the client sections untouched; only
        // the area format is taken over.
        if ( mode == MODE_FULL_MATCH && isAreaEmpty( fromArea ) )
        {
            return ;
        }

        Sections refSections = fromArea.getSections();
        int k = ( (ArrayList) refSections ).size();
        Sections sections = toArea.getSections();
        int j = 0;

        // Inserting at index j places the copies in front of the client's existing sections, so
        // after the loop index k holds the first of those.
        for ( ; j < k; ++j )
        {
            ISection refSection = refSections.getSection( j );
            // A section that fails to be added is skipped, and copying goes on with the next.
            try
            {
                reportSectionController.add( refSection, toArea, j);
            } catch ( ReportSDKException _ex )
            {}
            catch ( IndexOutOfBoundsException _ex )
            {}
        }

        // That first pre-existing section is removed if it holds no objects.
        ISection section = sections.getSection( j );
        // delete the section after the copied ones if it is empty
        if ( ( (ArrayList) section.getReportObjects() ).size() == 0 )
        {
            reportSectionController.remove( section );
        }
    }

    /**
     * @param refChartObj IReportObject [in]
     * @return IReportObject clone of the chart object with mapped condition
     *         and data fields; null if some field cannot be mapped
     */
    private IReportObject cloneChartObject( IReportObject refChartObj )
        throws ReportTemplateException
    {
        if ( refChartObj == null || !( refChartObj instanceof IChartObject ) ) throw new IllegalArgumentException();

        IChartObject refCO = (IChartObject) refChartObj;
        IChartDefinition refCD = refCO.getChartDefinition();
        Fields condFields = refCD.getConditionFields();
        Fields condFields2 = mapConditionFields(condFields);
        if (condFields2 == null) {
            return null;
        }
        Fields dataFields = refCD.getDataFields();
        Fields dataFields2 = mapDataFields( dataFields );
        if (dataFields2 == null) {
            return null;
        }

        // The chart is cloned only after both field lists have been mapped, so an unmappable chart
        // is never cloned.
        IReportObject newObject = (IReportObject) ((IClone) refCO).clone(true);
        newObject.setName( null);

        IChartObject refCO2 = (IChartObject) newObject;
        IChartDefinition refCD2 = refCO2.getChartDefinition();

        refCD2.setConditionFields( condFields2);
        refCD2.setDataFields( dataFields2);
        // set chart definition
        refCO2.setChartDefinition( refCD2);

        // set chart reportArea
        refCO2.setChartReportArea( refCO.getChartReportArea());

        // set default: use template
        ChartStyle chartStyle = (ChartStyle) refCO2.getChartStyle();
        chartStyle.setTextDefaultOption( true);

        // set section code
        newObject.setSectionCode( 0 );

        return newObject;
    }

    /**
     * @param section ISection [in]
     * @param refDrawObj IReportObject [in]
     * @param newEndSectionName String name of the section that this drawing
     *            object ends on
     * @param copyRelation true to skip objects that end in another section
     * @return IReportObject that is cloned; null if skipped
     * @throws ReportSDKException
     */
    private IReportObject cloneDrawingObject( ISection section, IReportObject refDrawObj, String newEndSectionName,
            boolean copyRelation ) throws ReportSDKException
    {
        if ( refDrawObj == null || !( refDrawObj instanceof IDrawingObject ) ) throw new IllegalArgumentException();

        String sn = section.getName();
        IDrawingObject refDO = (IDrawingObject) refDrawObj;
        String esn = refDO.getEndSectionName();
        IDrawingObject newDO = (IDrawingObject) ((IClone) refDO).clone(true);
        ( (IReportObject) newDO ).setName( null);
        // Section names are compared ignoring case. With copyRelation, objects ending in another
        // section are skipped; otherwise their end section is mapped by name. An object ending in
        // its own section ends in newEndSectionName.
        if ( !sn.equalsIgnoreCase( esn ) )
        {
            if ( copyRelation )
            {
                return null;
            }
            newDO.setEndSectionName( mapSectionName( esn ));
        } else
        {
            newDO.setEndSectionName( newEndSectionName);
        }
        return (IReportObject) newDO;
    } 

    /**
     * Creates an updated copy of a heading object as a FieldHeadingObject whose
     * fieldObjectName refers to targetObj, if one is given, and whose text is
     * the heading text of the corresponding field. Without a target, the
     * fieldObjectName is made up from the old one.
     *
     * @param headingObj text or field heading object
     * @param targetObj object whose name should be used as fieldObjectName
     *            value (can be null)
     * @return instance of (newly updated) heading object; null if no heading
     *         text is found for a heading without target
     */
    private IReportObject createFieldHeading( IReportObject headingObj, IReportObject targetObj )
        throws ReportTemplateException
    {
        IReportObject newHeaderObj = null;
        String fieldObjectName = "";
        ReportObjectKind headingKind = headingObj.getKind();
        // A text object is turned into a FieldHeadingObject by copying into a new one. An existing
        // field heading is cloned and keeps its field object name for the lookup below.
        if ( headingKind == ReportObjectKind.text )
        {
            if ( !( headingObj instanceof ITextObject ) )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            newHeaderObj = new FieldHeadingObject();
            ((IClone) headingObj).copyTo( newHeaderObj, true);
        } else
        {
            if ( !( headingObj instanceof IFieldHeadingObject ) )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            newHeaderObj = (IReportObject) ((IClone) (IFieldHeadingObject) headingObj).clone(true);
            fieldObjectName = ( (IFieldHeadingObject) headingObj ).getFieldObjectName();
        }
        newHeaderObj.setName( null);

        if ( !( newHeaderObj instanceof IFieldHeadingObject ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        
        IFieldHeadingObject newFieldHeading = (IFieldHeadingObject) newHeaderObj;
        String name = "";
        String text = "";

        // Step 1: determine the field object name and the heading text

        if ( targetObj == null )
        {
            SearchResult result = new SearchResult();
            if ( !lookupHeadingText( fieldObjectName, result ) )
            {
                return null;
            }
            text = result.headingText;
            // Without a target, the name is T plus the template field object's name, which is the
            // name cloneDataFieldObject gives the copy of that field.
            name = makeExtraName( fieldObjectName, false);
        }
        else
        {            
            name = targetObj.getName(); 
            
            if ( !( targetObj instanceof IFieldObject ) )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            String htarget = ( (IFieldObject) targetObj ).getDataSource();
            SearchResult result = new SearchResult();

            // The target's data source must be a working result field; otherwise an exception is
            // thrown.
            if ( !lookupResultField( htarget, false, result ) )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            IField field = result.field;            
            if ( field != null )
            {
                text = field.getDisplayName( FieldDisplayNameType.headingText, locale);
            }
        }               

        // link the heading to its field object
        newFieldHeading.setFieldObjectName( name);
        // Step 2: handle text - remove field formulas; set heading text
        if ( !( newFieldHeading instanceof ITextObject ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        ITextObject txtHeaderObject = (ITextObject) newFieldHeading;
        clearFontColorFormulas( txtHeaderObject
                                                     .getFontColor()
                                                     .getConditionFormulas() );
        
        Paragraphs ps = txtHeaderObject.getParagraphs();
        if ( ps.size() <= 0 )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        ParagraphElements pes = ps.getParagraph( 0 )
                .getParagraphElements();
        if ( pes == null )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        // change display of text now
        IParagraphElement pe = pes.getParagraphElement( 0 );

        clearFontColorFormulas( pe.getFontColor().
        getConditionFormulas() );

        // Only the first element of the first paragraph receives the heading text, and it has to
        // be a text element.
        if ( !( pe instanceof IParagraphTextElement ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        ( (IParagraphTextElement) pe ).setText( text);

        return newHeaderObj;
    }

    /**
     * clones DataField within area but replaces data field's mapped field.
     * The clone is not yet added to template
     * @return the new object NULL if no compatible field could be found.
     * @throws ReportTemplateException
     */
    private IReportObject cloneDataFieldObject( IReportObject refDataFieldObject, boolean getNextUnmatchedField )
        throws ReportTemplateException
    {
        if (refDataFieldObject == null || !(refDataFieldObject instanceof IFieldObject) ) 
            throw new IllegalArgumentException();

        IReportObject newDFO = null;

        IFieldObject refFO = (IFieldObject) refDataFieldObject;
        FieldKind fk = FieldHelper.guessFieldTypeByFormulaForm( refFO .getDataSource() );

        switch ( fk.value() )
        {
        case FieldKind._DBField:
        case FieldKind._formulaField:
        case FieldKind._parameterField:
            // try to find mapping field of fo, create new FieldObject, set
            // DataField property to new mappingField, clear conditions

            IField mappingField = null;
            if ( getNextUnmatchedField )
            {
                // get next non-summary field in unmatchedFields
                int i = findFirstNonSummaryField();
                // When no unmatched non-summary field is left, the flag is cleared and null is
                // returned, which stops copySectionObjects from asking again.
                if ( i < 0 ) // no more left
                {
                    hasUnmatchedFields = false;
                }
                else
                {
                    // The field is removed from unmatchedFields, so each one is placed only once.
                    mappingField = unmatchedFields.getField( i );
                    // this field no longer available
                    ( (ArrayList) unmatchedFields ).remove( i );
                }
            }
            else
            {
                String refFieldDisplayName = refFO.getDataSource();
                mappingField = findFieldByFormula( refFieldDisplayName );
            }

            // mapping step
            if ( mappingField != null )
            {
                // modify template
                String newFieldObjectDisplayName = mappingField
                    .getFormulaForm();
                newDFO = (IReportObject) ((IClone) refFO).clone(true);

                // Copies of template fields are named T plus the template object's name;
                // createFieldHeading and copyAreaWithSections rely on that name to find them.
                // Copies made for unmatched fields are named Extra plus a counter instead.
                newDFO.setName( makeExtraName( newDFO.getName(), getNextUnmatchedField));
                ((IFieldObject) newDFO).setDataSource(newFieldObjectDisplayName);
                // reset fieldValueType if needed
                IFieldObject newFO = (IFieldObject) newDFO;
                FieldValueType ftNew = mappingField.getType();
                FieldValueType ftRef = newFO.getFieldValueType();
                // A changed type clears the format that belonged to the old type and enables the
                // system default. The exception is a template marker formula: its format stays,
                // and only the currency symbol is removed for non-currency types.
                if ( ftRef != ftNew ) // differ
                {
                    newFO.setFieldValueType(ftNew);
                    if ( !isFormulaWithTemplateMarker( refFO ) ) 
					{
						// reset only if not a template marker
						ReportTemplateBuilder.resetFieldFormat(newFO, ftRef);
					}
					else
					{
						if (ftNew != FieldValueType.currencyField)
						{
							// reset currency format if not applied to a currency field
							newFO.getFieldFormat().getNumericFormat().setCurrencySymbolFormat(
									CurrencySymbolType.noSymbol );
						}
					}
                }
                // new FieldObject added to template outside
                clearFieldConditions(newFO); // clear condition formulas
            }
            break;

        default:
            throw new IllegalArgumentException();
        }

        return newDFO;
    }

    /**
     * @param refGroupNameObj IReportObject
     * @param groupIndex index of the group in the working data definition;
     *            negative to use the group that matches the field's group
     * @return IReportObject; null if no matching group name field is found
     * @throws ReportSDKException
     */
    private IReportObject cloneGroupNameObject( IReportObject refGroupNameObj, int groupIndex )
        throws ReportTemplateException
    {
        if ( refGroupNameObj == null || !( refGroupNameObj instanceof IFieldObject )) 
            throw new IllegalArgumentException();

        IReportObject newOB = null;
        IFieldObject refFO = (IFieldObject) refGroupNameObj;
        FieldKind fk = FieldHelper.guessFieldTypeByFormulaForm( refFO.getDataSource());
        if ( !fk.equals (FieldKind.groupNameField) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        SearchResult result = new SearchResult();
        // find group condition field name in group condition fields
        String gnFieldDisplayName = refFO.getDataSource();
        // If no group name field matches, null is returned and the object is not copied.
        if ( lookupGroupNameField( gnFieldDisplayName, groupIndex, result ) )
        {
            // create field object based on the matching group name field
            IField mappingGNFK = result.field;
            newOB = (IReportObject) ((IClone) refFO).clone(true);
            newOB.setName( null);
            ((IFieldObject) newOB).setDataSource(mappingGNFK.getFormulaForm());

            clearFieldConditions( (IFieldObject) newOB );
        }
        // if fails to find, we ignore and continue
        return newOB;
    }

    /**
     * @param objSummaryField IReportObject already in the appropriate
     *            IReportSection
     * @param groupIndex the index of group for which this is the summed object
     *            (or -2 to look the summary field up by its formula)
     * @return IReportObject; null if no summary field is found
     * @throws ReportSDKException
     */
    private IReportObject cloneSummaryObject( IReportObject objSummaryField, int groupIndex )
        throws ReportTemplateException     
    {
        if ( objSummaryField == null || !( objSummaryField instanceof IFieldObject )) 
            throw new IllegalArgumentException();
        
        IFieldObject oSF = (IFieldObject) objSummaryField;
        IReportObject newOB = null;
        FieldKind fk = FieldHelper.guessFieldTypeByFormulaForm( oSF .getDataSource());
        if ( fk.value() != FieldKind._summaryField )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        IField summaryField = null;

        // -2 maps the template summary by its formula. Any other index, -1 for ungrouped included,
        // consumes the next unmatched summary field of that group, and the field is removed from
        // unmatchedFields.
        if ( groupIndex == -2 )
        {
            // we lookup name in resultfields
            String refFieldDisplayName = oSF.getDataSource();
            summaryField = findFieldByFormula(refFieldDisplayName);
        } 
        else
        {
            // take next summary field (in unmatchedFields) for the specific
            // groupIndex
            int i = -1;
            i = findSummaryFieldForGroup( groupIndex );
            if ( i >= 0 ) // found entry
            {
                summaryField = unmatchedFields.getField( i );
                // this field no longer available in unmatchedFields
                ( (ArrayList) unmatchedFields ).remove( i );
            }
        }
        if ( summaryField != null )
        {
            if ( !( summaryField instanceof ISummaryField ) )
            {
                throw new ReportTemplateException( -2147215357, "" );
            }
            ISummaryField sF = (ISummaryField) summaryField;
            String newFieldObjectDisplayName = summaryField.getFormulaForm();

            newOB = (IReportObject) ((IClone) oSF).clone(true);
            newOB.setName( null);
            ((IFieldObject) newOB).setDataSource(newFieldObjectDisplayName);
            ((IFieldObject) newOB).setFieldValueType(summaryField.getType());

            clearFieldConditions( ( (IFieldObject) newOB ) ); // clear
            // condition formulas
        }
        return newOB;
    } // end of cloneSummaryObject(..)

    /**
     * @param refTextObject IReportObject -- a text object
     * @param groupIndex the index of group header in which the heading objects are
     *            created
     * @return IReportObject clone whose field elements refer to the mapped
     *         fields; null if a field element cannot be mapped
     * @throws ReportSDKException
     */
    private IReportObject cloneTextObjectWithFields( IReportObject refTextObject, int groupIndex )
        throws ReportTemplateException
    {
        if ( refTextObject == null || !( refTextObject instanceof ITextObject ))
            throw new IllegalArgumentException();

        ITextObject refTO = (ITextObject) refTextObject;
        
        IReportObject newTextObject = (IReportObject) ((IClone) refTO).clone(true);
        newTextObject.setName( null); // clear some of the info

        ITextObject newTO = (ITextObject) newTextObject;
        // drop font color formulas that contain fields
        clearFontColorFormulas( newTO.getFontColor().
            getConditionFormulas() );

        boolean fatalError = false;
        
        Paragraphs ps = newTO.getParagraphs();
        int paraSz = ps.size();
        for ( int i = 0; i < paraSz && !fatalError; ++i )
        {
        
        ParagraphElements pes = ps.getParagraph( i ).getParagraphElements();
        if ( pes == null )        
        {
            continue;
        }
        
        int n = pes.size();
        for ( int j = 0; j < n; ++j )
        {            
            IParagraphElement pe = pes
                    .getParagraphElement( j );
            
            // drop font color formulas that contain fields
            clearFontColorFormulas( pe.getFontColor().getConditionFormulas() );

            if ( ( pe instanceof IParagraphFieldElement ) )
            {
                IParagraphFieldElement pfe = (IParagraphFieldElement) pe;

                String dataSource = pfe.getDataSource();
                // if field name is a special variable: no need to lookup
                
                if ( SpecialVarHelper.isSpecialVarField( dataSource ) )
                {
                    continue;
                }

                // A field element is rewritten from its template formula to the mapped working
                // formula, or failing that to a group name field; if neither matches, the whole
                // object is dropped.
                int idx = findFieldIndex( fieldMappings, 0, dataSource );
                String newField = "";

                if ( idx < 0 ) // a match is not found
                {
                    // look for group name fields, find group condition field
                    SearchResult result = new SearchResult();

                    if ( !lookupGroupNameField( dataSource, groupIndex, result ))
                    {
                        fatalError = true;
                        // break leaves only the element loop; the paragraph loop stops through its
                        // fatalError condition.
                        break;
                    }
                    IField mappingGNFK = result.field;

                    if ( mappingGNFK != null )
                    {
                        newField = mappingGNFK.getFormulaForm();
                    }
                }
                else
                {
                    newField = fieldMappings.getMapping( idx ).getWorkingFormula();
                }
                pfe.setDataSource( newField);
                clearFieldFormatConditions( pfe.getFieldFormat() );
            }            
        } // end of for each paragraph element
        } // end of for each paragraph
        
        if ( fatalError )
        {
            newTextObject = null;
        }
        return newTextObject;
    }

    private int findLastMatchingSection( Sections sections )
        throws ReportTemplateException
    {
        // Searches from the last section back. It returns the first section that holds a field
        // object of guessed kind 1 to 3 in a detail section, one of kind 5 in a report or group
        // header or footer, or a field heading in a page header or footer. Returns -1 if there is
        // none.
        for ( int i = ( (ArrayList) sections ).size() - 1; i >= 0; --i )
        {
            ISection section = sections.getSection( i );
            AreaSectionKind secKind = section.getKind();
            ReportObjects objects = section.getReportObjects();
            int k = ( (ArrayList) objects ).size();
            for ( int j = 0; j < k; ++j )
            {
                IReportObject repObj = objects.getReportObject( j );
                ReportObjectKind roKind = repObj.getKind();

                if ( roKind == ReportObjectKind.field )
                {
                    if ( !( repObj instanceof IFieldObject ) )
                    {
                        throw new ReportTemplateException( -2147215357, "" );
                    }
                    int fieldKind = FieldHelper
                            .guessFieldTypeByFormulaForm( ( (IFieldObject) repObj )
                                    .getDataSource() ).value();
                    switch ( fieldKind )
                    {
                        case 1:
                        case 2:
                        case 3:
                            if ( secKind == AreaSectionKind.detail ) return i;
                            break;
                        case 5:
                            if ( secKind == AreaSectionKind.reportHeader
                                    || secKind == AreaSectionKind.reportFooter
                                    || secKind == AreaSectionKind.groupHeader
                                    || secKind == AreaSectionKind.groupFooter )
                                return i;
                    }
                }
                if ( roKind == ReportObjectKind.fieldHeading )
                {
                    if ( secKind == AreaSectionKind.pageHeader
                            || secKind == AreaSectionKind.pageFooter) 
                    {
                        return i;
                    }
                }
            }
        }
        return -1; // no matching section
    }


    /**
     * @return true if a name matches the data source of a
     *         database field object of reportDefinition
     */
    private static boolean hasDbFieldNamed( String name, IReportDefinition repDef )
        throws ReportTemplateException
    {
        if ( name == null ) throw new NullPointerException();

        Areas areas = repDef.getAreas();

        int k = ( (ArrayList) areas ).size();
        for ( int i = 0; i < k; ++i )
        {
            IArea area = areas.getArea( i );

            Sections sections = area.getSections();
            int l = ( (ArrayList) sections ).size();
            for ( int j = 0; j < l; ++j )
            {
                // if found in the report objects of a section, return
                ISection section = sections.getSection( j );
                ReportObjects objects = section.getReportObjects();
                int n = ( (ArrayList) objects ).size();
                for ( int m = 0; m < n; ++m )
                {
                    IReportObject repObject = objects.getReportObject( m );
                    if ( repObject.getKind() != ReportObjectKind.field )
                    {
                        continue;
                    }
                    if ( !( repObject instanceof IFieldObject ) )
                    {
                        throw new ReportTemplateException( -2147215357, "" );
                    }
                    IFieldObject fo = (IFieldObject) repObject;
                    if ( FieldHelper.guessFieldTypeByFormulaForm( fo
                            .getDataSource() ) == FieldKind.DBField )
                    {
                        String df = fo.getDataSource();
                        if ( df.length() > 0
                                && name.equalsIgnoreCase( df ) ) { return true; }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param formulaObject field object
     * @return true if the field object shows a formula field whose text
     *         contains the string [Crystal Report Template Field] after its start
     */
    private boolean isFormulaWithTemplateMarker( IFieldObject formulaObject )
    {
        // get field by formula name from the template
        if ( FieldHelper.guessFieldTypeByFormulaForm( formulaObject.getDataSource() ) !=
                FieldKind.formulaField ) 
        {
            return false;
        }

        // read the formula text
        String formulaId = formulaObject.getDataSource();
        SearchResult result = new SearchResult();
        // The formula is looked up among the template's result fields; if it is not there, field
        // stays null and false is returned.
        lookupResultField( formulaId, true, result );
        IField field = result.field;

        if ( ( field instanceof IFormulaField ) &&
                                    ((IFormulaField) field ).getText().indexOf(TEMPLATE_FIELD_MARKER) > 0 ) 
        {
            return true;
        }            
        
        return false;
    }

    
    /**
     * Looks in the detail sections of the template for a database, formula or
     * parameter field whose heading text equals the text of headingTextObj
     * (ignoring case); returns true if one is found and stores the name of its
     * field object in result.
     */
    private boolean matchHeadingToDetailField( IReportObject headingTextObj, SearchResult result )
        throws ReportTemplateException
    {
        String headingText; // string contained in object
        if ( headingTextObj == null )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        else if ( !( headingTextObj instanceof ITextObject ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        } 
        else
        {
            headingText = ( (ITextObject) headingTextObj ).getText(); 
        }

        // use detail section for comparison
        IArea area = getArea( templateDefinition, AreaSectionKind.detail, 0);
        // The template's detail area is searched, and its fields are looked up in the template's
        // result fields; a field missing there throws.
        Sections sections = area.getSections();
        int k = ( (ArrayList) sections ).size();
        for ( int i = 0; i < k; ++i )
        {
            ISection section = sections.getSection( i );

            ReportObjects objects = section.getReportObjects();
            int n = ( (ArrayList) objects ).size();

            for ( int j = 0; j < n; ++j )
            {
                IReportObject repObj = objects.getReportObject( j );

                if ( repObj.getKind() != ReportObjectKind.field )
                {
                    continue;
                }

                if ( !( repObj instanceof IFieldObject ) )
                {
                    throw new ReportTemplateException( -2147215357, "" );
                }
                IFieldObject ffo = (IFieldObject) repObj;

                FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( ffo.getDataSource());

                if ( !( ( fieldKind == FieldKind.DBField ) || 
                        ( fieldKind == FieldKind.formulaField ) || 
                        (fieldKind == FieldKind.parameterField ) ))
                {
                    continue; // choose only db, formula, or parameter fields
                }
                
                // get field by formula name from the template
                String detailField = ffo.getDataSource();
                SearchResult result2 = new SearchResult();
                if ( !lookupResultField(detailField,true,result2) )
                {
                    throw new ReportTemplateException( -2147215357, "" ); 
                }
                IField field = result2.field;
                
                if ( field == null )
                {
                    continue;
                }

                String lkpText = field.getDisplayName(FieldDisplayNameType.headingText, locale);
                
                // On a match, the detail field object's name, not its heading text, is stored in
                // result.headingText; callers turn it into T plus that name. The comparison
                // ignores case, and an empty heading text never matches.
                if ( lkpText.length() > 0 && lkpText.equalsIgnoreCase( headingText) )
                {
                    result.headingText = repObj.getName();
                    return true;
                }
            }
        } // end of for each section
        return false;
    }

    /**
     * Maps the condition fields of a template chart to the condition fields of
     * the groups at the same index in the working data definition.
     *
     * @return the mapped condition fields; null if a group has no counterpart
     *         in the working data definition
     */

    private Fields mapConditionFields( Fields refFields )
        throws ReportTemplateException
    {
        if ( refFields == null ) throw new IllegalArgumentException();

        Fields newFields = new Fields();
        Groups newGroups = workingDataDefinition.getGroups();
        int n = ( (ArrayList) newGroups ).size();

        IGroup group;
        IField refField, newField;
        Groups refGroups = newDataDefinition.getGroups();
        int m = ( (ArrayList) refGroups ).size();

        String nDn;
        String fD;

        // for each conditionField - 
        // compare the formula forms of the template's group condition fields
        int l = ( (ArrayList) refFields ).size();
        // Each chart condition field is matched by formula form against the template's group
        // condition fields, and the working group at the same index supplies the replacement. A
        // match beyond the working groups returns null; a field matching no template group is left
        // out.
        for ( int j = 0; j < l; ++j )
        {
            refField = refFields.getField( j );
            fD = refField.getFormulaForm();
            // search for fD in the condition fields of refGroups
            int i = 0;
            while ( i < m )
            {
                group = refGroups.getGroup( i );
                newField = group.getConditionField();
                nDn = newField.getFormulaForm();
                if ( nDn == null || !nDn.equals( fD ))
                {
                    i++; // ignore and continue matching
                } else
                {
                    if ( i >= n )
                    { // no correspondence in working data definition
                        return null;
                    }
                    group = newGroups.getGroup( i );
                    newField = group.getConditionField();
                    newFields.add( newField );
                    break;
                }
            } // end of while
        } // end of for loop
        return newFields;
    } // end of mapConditionFields(..)

    /**
     * Maps each of the given template fields to its field in the working data
     * definition.
     *
     * @return the mapped fields; null if a field has no mapping
     */
    private Fields mapDataFields( Fields refFields )
        throws ReportTemplateException
    {
        if ( refFields == null ) throw new IllegalArgumentException();

        Fields newFields = new Fields();
        int n = ( (ArrayList) refFields ).size();
        for ( int i = 0; i < n; ++i )
        {
            // One unmapped field makes the whole result null.
            IField field = findFieldByFormula( refFields.getField( i ).getFormulaForm() );
            if ( field == null )
            {
                return null;
            }
            ( (ArrayList) newFields ).add( field );
        }
        return newFields;
    }

    /**
     * Looks up the section named sectionName in the template definition and
     * returns the name of the corresponding section of the same kind in the
     * client report definition. Group sections are matched by their group
     * index; a last template section, or one beyond the available sections,
     * maps to the last section of the corresponding area.
     *
     * @return the section name; null if no section of that name exists in the
     *         template
     */
    private String mapSectionName( String sectionName )
        throws ReportSDKException
    {
        if ( sectionName == null ) throw new IllegalArgumentException();

        IReportDefinition repDef = getClientReportDefinition();
        IArea area, mappingArea;
        Sections sections;

        Areas areas = templateDefinition.getAreas();
        int l = ( (ArrayList) areas ).size();
        int k;
        int grCount = 0;
        int nGroups = ( (ArrayList) newDataDefinition.getGroups() ).size();
        int iGroups = ( (ArrayList) workingDataDefinition.getGroups() ).size();

        for ( int i = 0; i < l; ++i )
        {
            area = areas.getArea( i );
            // grCount counts every area of kind value 3 or 5 passed so far, the current one
            // included, so the first such area sees 1.
            AreaSectionKind kind = area.getKind();

            // count group headers and footers passed so far
            if ( kind.value() == AreaSectionKind._groupHeader
                    || kind.value() == AreaSectionKind._groupFooter ) ++grCount;

            sections = area.getSections();
            k = ( (ArrayList) sections ).size();
            for ( int j = 0; j < k; ++j )
            {
                ISection section = sections.getSection( j );
                if ( !sectionName.equalsIgnoreCase( section.getName() ))
                {
                    continue;
                }

                switch ( kind.value() )
                {                
                case AreaSectionKind._reportHeader:
                    mappingArea = getArea( repDef, AreaSectionKind.reportHeader, 0 );
                    break;
                    
                case AreaSectionKind._pageHeader:
                    mappingArea = getArea( repDef, AreaSectionKind.pageHeader, 0 );
                    break;
                    
                // grCount is capped at the working group count, so a template area deeper than the
                // working groups maps to the innermost working header. For example, grCount 3 with
                // 2 working groups gives index 1.
                case AreaSectionKind._groupHeader:
                    if ( grCount > iGroups )
                        grCount = iGroups;
                    mappingArea = getArea( repDef, AreaSectionKind.groupHeader, grCount - 1 );
                    break;
                    
                case AreaSectionKind._detail:
                    mappingArea = getArea( repDef, AreaSectionKind.detail, 0 );
                    break;
                    
                case AreaSectionKind._groupFooter:
                    {
                        // nGroups is the template's group count, iGroups the working one, and
                        // grCount the number of group areas counted so far. With nGroups 3 and
                        // iGroups 2, grCount 4 gives footerIndex 1 (2*3-4 = 2 is not below 2),
                        // grCount 5 gives 1 and grCount 6 gives 0.
                        int footerIndex;
                        if ( 2 * nGroups - grCount >= iGroups )
                            footerIndex = iGroups - 1;
                        else
                            footerIndex = 2 * nGroups - grCount;
                        mappingArea = getArea( repDef, AreaSectionKind.groupFooter, footerIndex );
                        break;
                    }
                    
                case AreaSectionKind._pageFooter:
                    mappingArea = getArea( repDef, AreaSectionKind.pageFooter, 0 );
                    break;
                    
                case AreaSectionKind._reportFooter:
                    mappingArea = getArea( repDef, AreaSectionKind.reportFooter, 0 );
                    break;
                    
                default:
                    throw new ReportTemplateException( -2147215357, "" );
                }
                
                if ( mappingArea == null )
                    throw new ReportTemplateException( -2147215357, "" );

                Sections mappingSections = mappingArea.getSections();
                int n = ((ArrayList) mappingSections).size();
                
                // for last j return last mapped section
                if ( j == k - 1 || j >= n )
                    j = n - 1;
                
                // The last template section, or one past the end of the target area, maps to the
                // target's last section. Three template sections onto two target sections give
                // 0→0, 1→1, 2→1; onto five target sections, section 2 (the last) maps to 4.
                return mappingSections.getSection(j).getName();
            }

        } // end of for each area
        
        return null;
    }

    /**
     * @param fieldFormulaName String
     * @param groupIndex index of the group in the working data definition; if
     *            negative, the index of the field's group in the new data
     *            definition is used
     * @return if name matches a group name field of the template;
     *         set field object accordingly
     */
    private boolean lookupGroupNameField(String fieldFormulaName, int groupIndex, SearchResult result)
        throws ReportTemplateException
    {
        result.field = null;
        int index = groupNameFields.find(fieldFormulaName, FieldDisplayNameType.formulaName, locale);
        
        if (index == -1) {
            return false;
        }

        IField field = groupNameFields.getField( index );
        if (!(field instanceof IGroupNameField)) {
            throw new ReportTemplateException( -2147215357, "" );  
        }
        IGroupNameField gnField = (IGroupNameField) field;
        
        Groups newGroups = workingDataDefinition.getGroups();

        // if groupIndex is negative, take the index of the field's group
        // in the new data definition
        if ( groupIndex < 0 )
        {
            // A negative index is replaced by the position of the template field's group among the
            // template groups. If the working definition has fewer groups, there is no counterpart
            // and false is returned.
            IGroup group = gnField.getGroup();

            int idx = ( (ArrayList) newDataDefinition.getGroups() ).indexOf( group );
            if ( idx < 0 ) throw new ReportTemplateException( -2147215357, "" );

            if ( idx >= ( (ArrayList) newGroups ).size() ) //  no corresponding group in working def.
            {
                return false;
            }
            groupIndex = idx;
        }

        // The clone, not the template field, is bound to the working group at groupIndex.
        IGroupNameField rGNF = (IGroupNameField) ((IClone) gnField).clone(true);
        IGroup group = newGroups.getGroup( groupIndex);
        rGNF.setGroup(group);
        result.field = rGNF;
        return true;
    }

    private static int extraCounter = 0;

    /**
     * Make up a new name for a new object.
     *
     * @param fieldObjectName String
     * @param extra boolean if true the name is Extra followed by a counter,
     *            otherwise T followed by fieldObjectName
     */
    private static String makeExtraName( String fieldObjectName, boolean extra )
    {
        String newName = "";
        // extraCounter is static and reset in open, so Extra names are unique only within one run.
        if ( extra )
        {
            ++extraCounter;
            newName = new StringBuffer().append("Extra").append(extraCounter).toString();
        } else
        {
            newName = new StringBuffer().append("T").append(fieldObjectName).toString();
        }
        return newName;
    }

    private static int sectionCounter = 0;

    /**
     * find unique newSectionName from template
     */
    private String nextSectionName()
        throws ReportTemplateException
    {
        IReportDefinition rptDef = reportDefController.getReportDefinition();
        String result = "";
        boolean found = true;
        String prefix = "TSection";
        // Counts up until TSection plus the counter names no area, section or object of the client
        // definition, ignoring case.
        while ( found )
        {
            ++sectionCounter;
            result = new StringBuffer().append(prefix).append(sectionCounter).toString();
            Object fo = findNamedObject( result, rptDef );
            // if found go to 'next'
            found = ( fo != null );
        }
        return result;
    }

    /**
     * @param refSpecialFieldObj IReportObject -- a special field object
     * @return IReportObject
     * @throws ReportSDKException
     */
    private IReportObject cloneSpecialFieldObject( IReportObject refSpecialFieldObj )
        throws ReportTemplateException
    {
        if ( refSpecialFieldObj == null || !( refSpecialFieldObj instanceof IFieldObject ))
            throw new IllegalArgumentException();

        IFieldObject refFO = (IFieldObject) refSpecialFieldObj;
        FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( refFO.getDataSource() );
        if ( fieldKind.value() != FieldKind._specialField )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        IFieldObject newFO = (IFieldObject) ((IClone) refFO).clone(true);
        ( (IReportObject) newFO ).setName( null);
        clearFieldConditions( newFO );
        return (IReportObject) newFO;
    }

    /**
     * @return int the index of the first mapping from startIdx on whose template
     *         formula equals lookUp; -1 if there is none
     */
    private static int findFieldIndex( FieldMappingList fieldMappings, int startIdx, String lookUp )
    {
        int k = -1;
        if ( lookUp == null || lookUp.length() == 0 ) return k;

        // walk through fieldMappings and compare the template formulas
        int n = fieldMappings.size();
        // A negative startIdx is treated as 0. Mappings with an empty template formula are
        // skipped, and the first match wins.
        for ( int i = Math.max( startIdx, 0); i < n; ++i )
        {
            String name = fieldMappings.getMapping( i ).getTemplateFormula();
            if ( name.length() <= 0 ) continue;
            if ( lookUp.equals( name) )
            { // found entry

                k = i;
                break;
            }
        }
        return k;
    } // findFieldIndex

    /**
     * @param name name/id of area/section/object
     * @param repDef IReportDefinition
     * @return instance of fo if any was found and otherwise NULL
     */
    private static Object findNamedObject( String name, IReportDefinition repDef )
    {
        if ( name == null || repDef == null ) throw new IllegalArgumentException();

        // Names are compared ignoring case, each area before its sections and each section before
        // its objects; the first hit in area order is returned.
        Areas areas = repDef.getAreas();
        int k = ( (ArrayList) areas ).size();
        for ( int i = 0; i < k; ++i )
        {
            IArea area = areas.getArea( i );

            // if found in area return
            if ( name.equalsIgnoreCase( area.getName() ) )
            {
                return area;
            }

            Sections sections = area.getSections();
            int l = ( (ArrayList) sections ).size();
            for ( int j = 0; j < l; ++j )
            {
                // if found in section or its report objects, return
                ISection section = sections.getSection( j );

                if ( name.equalsIgnoreCase( section.getName() ) ) return section;

                ReportObjects objects = section.getReportObjects();
                int n = ( (ArrayList) objects ).size();
                for ( int m = 0; m < n; ++m )
                {
                    IReportObject repObj = objects.getReportObject( m );
                    String objectName = repObj.getName();
                    if ( name.length() > 0 && name.equalsIgnoreCase( objectName ) )
                    {
                        return repObj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * @param refSection Section from
     * @param oNameOfField name of a field object
     * @return the first field heading of refSection whose field object name is
     *         set and differs from oNameOfField; null if there is none
     */
    private static IReportObject findFieldHeadingFor( ISection refSection, String oNameOfField )
    {
        ReportObjects objs = refSection.getReportObjects();
        IReportObject headingObject = null;
        int n = ( (ArrayList) objs ).size();
        for ( int i = 0; i < n; ++i )
        {
            IReportObject fo = objs.getReportObject( i );

            if ( fo.getKind() == ReportObjectKind.fieldHeading )
            {
                String refId = ( (IFieldHeadingObject) fo)
                        .getFieldObjectName();
                // The first heading whose field object name equals oNameOfField is returned.
                if ( refId != null && ( refId.equals( oNameOfField ) ) )
                {
                    headingObject = fo;
                    break;
                }
            }
        }
        return headingObject;
    }

    /**
     * Find first non-summary field in unmatched fields
     * @return its index, or -1 if there is none
     */
    private int findFirstNonSummaryField()
    {
        int n = ((ArrayList)unmatchedFields).size();
        IField field;
        for (int i = 0; i < n; ++i) {
            field = unmatchedFields.getField(i);
            if (field.getKind() != FieldKind.summaryField)
                return i;
        }
        return -1;
    }

    /**
     * Lookup a summary field in unmatchedFields whose group has the index
     * targetedIdx in the working data definition.
     *
     * @param targetedIdx group index
     * @return index of the summary field in unmatchedFields, or -1
     */
    private int findSummaryFieldForGroup( int targetedIdx )
    {
        // targetedIdx is compared with the group's index among the working groups; -1 selects
        // ungrouped summary fields.
        Groups origGroups = workingDataDefinition.getGroups();
        int n = ((ArrayList) unmatchedFields).size();
        IField field;
        for (int i = 0; i < n; ++i) {
            field = unmatchedFields.getField(i);
            if (field.getKind() == FieldKind.summaryField)
                if (findGroupIndex(field, origGroups) == targetedIdx)
                    return i;
        }
        return -1;
    }

    /**
     * @param field a summary field
     * @param groups groups to search
     * @return index of the summary field's group in groups; -1 if it has no group
     */
    private static int findGroupIndex( IField field, Groups groups )
    {
        // Returns -1 for a summary field without a group; findSummaryFieldForGroup(-1) relies on
        // this to find the ungrouped summaries for the report header and footer. Null arguments
        // and non-summary fields throw IllegalArgumentException.
        if ( field != null && groups != null )
        {
            if ( !( field instanceof ISummaryField ) )
            {
                throw new IllegalArgumentException();
            }
            IGroup group = ( (ISummaryField) field ).getGroup();
            int idx = -1;
            if ( group != null )
            {
                idx = ( (ReportSDKVector) groups ).findIndexOf( group );
            }
            return idx;
        }
        throw new IllegalArgumentException();
    }

    /**
     * @param area IArea [in]
     * @return true if no reportObject is found in this area. When there are
     *         many sections and one of them are non-zero, we return false.
     */
    private static boolean isAreaEmpty( IArea area )
    {
        Sections sections = area.getSections();
        int n = ( (ArrayList) sections ).size();
        boolean isEmpty = true;
        // Stops at the first section holding an object; an area with no sections counts as empty.
        for ( int i = 0; isEmpty && i < n; ++i )
        {
            isEmpty = (
                ( ( (ArrayList) ( sections.getSection( i ).getReportObjects() ) ).size() == 0 ) ) ? true
                    : false;
        }
        return isEmpty;
    }

    /**
     * @param fieldObjectName name of the template field object a heading refers to
     * @param result receives the "heading text" that has been retrieved.
     * @return true if the field object's field is mapped to a field of the
     *         working data definition from which the headingText can be retrieved.
     */
    private boolean lookupHeadingText( String fieldObjectName, SearchResult result )
        throws ReportTemplateException
    {
        IReportObject objHeadingTarget = findReportObject( fieldObjectName,
                templateDefinition ); // get field object (heading target)
        if ( objHeadingTarget == null ) return false;

        if ( !( objHeadingTarget instanceof IFieldObject ) )
        {// we only support fields here
            return false;
        }
        String lookUp = ( (IFieldObject) objHeadingTarget ).getDataSource();

        // look in fieldList for a matching field of targetFieldObject
        int idx = findFieldIndex( fieldMappings, 0, lookUp );
        IField fieldFromReference = null;
        // The template field's data source must be mapped, and its working counterpart must exist
        // among the working result fields, or an exception is thrown.
        if ( idx >= 0 )
        { 
            String nfn = fieldMappings.getMapping( idx ).getWorkingFormula();
            SearchResult result2 = new SearchResult();
            if ( !lookupResultField( nfn, false, result2 ) )
            {
                throw new ReportTemplateException( -2147215357, "" ); 
            }
            fieldFromReference = result2.field;
        } else
        {
            return false;
        }

        if ( fieldFromReference == null )
        {
            return false;
        }

        result.headingText = fieldFromReference.getDisplayName(FieldDisplayNameType.headingText, locale);
        return true;
    }

    /**
     * @param formula formula form of a template field
     * @return the field of the working data definition the template field is
     *         mapped to; null if it is not mapped
     */
    IField findFieldByFormula( String formula )
        throws ReportTemplateException
    {
        int idx = findFieldIndex( fieldMappings, 0, formula );
        if ( idx < 0 )
        {
            return null;
        }
        String workingFormula = fieldMappings.getMapping( idx ).getWorkingFormula();
        SearchResult result = new SearchResult();
        // A mapping to a field missing from the working result fields throws rather than returning
        // null.
        if ( !lookupResultField( workingFormula, false, result ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        return result.field;
    }

    /**
     * Match resultFields with workingDataFields and fill up fieldMappings accordingly
     * @throws ReportTemplateException
     */
    private void buildFieldMappings()
        throws ReportTemplateException 
    {
        fieldMappings = new FieldMappingList();

        // add fields to unmatchedFields if necessary (e.g. summary fields)
        unmatchedFields = new Fields();

        Fields templateFields = newDataDefinition.getResultFields();
        Fields origFields = workingDataDefinition.getResultFields();

        // build a map of input data fields from input data definition
        int n = ((ArrayList) templateFields).size();
        int m = ((ArrayList) origFields).size();

        // templateIdx only moves forward, so each template field is paired at most once.
        int templateIdx = 0;

        // Non-summary fields are paired by position: the i-th non-summary working field maps to
        // the i-th non-summary template field. With working fields a, b, c and template fields x,
        // y, this gives a→x and b→y, and c goes to unmatchedFields; surplus template fields stay
        // unused.
        for (int i = 0; i < m; ++i) {
            IField origField = origFields.getField(i);
            // ignore summary fields
            if (origField.getKind().equals(FieldKind.summaryField))
                continue;
            String origName = origField.getFormulaForm();

            IField templateField = null;
            // get next non-summary field in template
            while (true) {
                if (templateIdx >= n) {
                    break;
                }
                templateField = templateFields.getField(templateIdx);
                ++templateIdx;
                if (templateField.getKind().equals(FieldKind.summaryField)) {
                    templateField = null; // ignore
                    continue;
                } else
                    break;
            }
            if (templateField == null) { // no corresponding field in new data
                                         // definition
                (unmatchedFields).add(origField);
                hasUnmatchedFields = true;
            }
            else { // create new mapping
                String templateName = templateField.getFormulaForm();
                FieldMapping fieldMapping = new FieldMapping();
                fieldMapping.setWorkingFormula(origName);
                fieldMapping.setTemplateFormula(templateName);
                fieldMappings.add(fieldMapping);
            }
        }

        // map the summary fields by their group index
        addSummaryFieldMappings();
    }

    /**
     * match summary fields in original data definition with summary fields in
     * template data definition according to their group index. If a template
     * summary field with the same group index is found, a new mapping is added
     * and that template summary field is not used again.
     *
     * In any other case, the original summary field is copied to unmatchedFields.
     *
     * @throws ReportTemplateException
     *             if the mappings are not initialized or the template has no
     *             summary fields collection
     */
    private void addSummaryFieldMappings()
        throws ReportTemplateException         
    {
		if (fieldMappings == null || unmatchedFields == null)
		{
			throw new ReportTemplateException( -2147215357, "" );
		}

		Fields refSummaryFields;        
        refSummaryFields = newDataDefinition.getSummaryFields();
        if (refSummaryFields == null) 
            {
            throw new ReportTemplateException( -2147215357, "" ); 
		}        
        int r = refSummaryFields.size();
        
        Fields virginSFs = null;  // a copy of refSummaryFields
		// virginSFs stays null when the template has no summary fields, and every working summary
		// field then ends up unmatched.
		if (r > 0)
		{
		    virginSFs = (Fields) ((IClone) refSummaryFields).clone(true);
		}
		                    
		// we search in the entire list of summary fields
        Fields summaryFields = workingDataDefinition.getSummaryFields();
        Groups origGroups = workingDataDefinition.getGroups();
        Groups refGroups = newDataDefinition.getGroups();

        int n = ((ArrayList) summaryFields).size();

        // Each working summary field takes the first remaining template summary field whose group
        // has the same index in its own definition; ungrouped fields (index -1) pair with
        // ungrouped ones. A taken template field is removed from virginSFs, so it is never paired
        // twice.
        for (int i = 0; i < n; ++i) 
		{
			// --------------------------------------------------------------------
			// step 1: search for group of current summary field
			// --------------------------------------------------------------------

			// lookup original summary field
			IField origField = summaryFields.getField(i);

			// get groupindex of original field
			int idx = findGroupIndex(origField, origGroups);

			// lookup mapping field
			IField refField = null;

			// find field with the same group index in the remaining template fields
			int k = 0;

			if (virginSFs != null)
			{
				k = ((ArrayList) virginSFs).size();
			}

			for (int j = 0; j < k; ++j) 
			{
				refField = virginSFs.getField(j);

				if (findGroupIndex(refField, refGroups) == idx) 
				{
					( (ArrayList) virginSFs ).remove(j); // YES - field is NOW removed
					break;
				} 
				else // No match is found in first search
				{
					refField = null; // invalidate
					continue;        // try next
				}
			} // end of search

			if (refField == null) 
			{
				// no template summary field with the same group index
			}
			else // group index which is matching
			{
				// found a matching field -- add to fieldMapping
				String refFieldName = refField.getFormulaForm();
				String origFieldName = origField.getFormulaForm();
				FieldMapping fieldMapping = new FieldMapping();
				fieldMapping.setWorkingFormula (origFieldName);
				fieldMapping.setTemplateFormula(refFieldName);
				fieldMappings.add(fieldMapping);
				continue;
			} // end of matching by group index

			// note this summary field as unmatched
			( (ArrayList) unmatchedFields ).add( origField);
		} // for each field in original summary fields
			
    } // addSummaryFieldMappings(..)
    
    // apply the group filter and the sorts of the working data definition
    // to the data definition of the client document
    private void applySorts() throws ReportSDKException
    {
        // The working definition's group filter replaces the client's before the sorts are
        // compared.
        IFilter origFilter = workingDataDefinition.getGroupFilter();
        
        // take over the group filter of the working definition
        dataDefController.getGroupFilterController().modify(origFilter);
        
        // apply sorts *after* new fields have been added
        SortController sortCon = dataDefController.getSortController();
        
        Sorts refSorts = dataDefController.getDataDefinition().getSorts();
        Sorts origSorts = workingDataDefinition.getSorts();
       
        int n = ((ArrayList) refSorts).size();
        int m = ((ArrayList) origSorts).size();
        
        int i = 0;
        ISort origSort, refSort;
        // Working sorts are added until the client has as many as the working definition; a sort
        // already present at the same position with the same content is skipped. With client sorts
        // [a, b] and working sorts [a, b, c], a and b are skipped and c is added at 2. With client
        // sorts [x, y], the first working sort is added at 0 and the loop ends because the counts
        // are equal. A failed add still counts toward n, so the loop always ends.
        while (m > n) { // add missing sort entries
            origSort = origSorts.getSort(i);
            refSort = null;
            if (i < n) { // we compare, otherwise we always add
                refSort = refSorts.getSort(i);
                // check if entry is already there
                if (refSort != null
                        && ((IClone) refSort).hasContent(origSort)) {
                    ++i; // --> no change
                    continue;
                }
            }
            // add entry to aforementioned position
            try {
                sortCon.add(i, origSort);
            } catch (ReportSDKException re) {
                // ignore
            }
            ++n; // sort has now one entry more
            ++i; // try next sort of the working data definition
        }
    }
    
    // build the field mappings, remove unused sections and take working
    // copies of the definitions
    //
    // The final state of this method is PREPARED
    void open() throws ReportSDKException {
        if (state != ReportState.INITIAL || reportDefController == null
                || dataDefController == null || templateDefinition == null
                || newDataDefinition == null)
            throw new ReportTemplateException( -2147215357, "" );

        // working copy of the data definition
        workingDataDefinition = (IDataDefinition) ((IClone) dataDefController
                .getDataDefinition()).clone(true);
        // buildFieldMappings reads the working data definition, so the clone has to be taken
        // first.
        buildFieldMappings();
        // Sections are removed from the client definition before it is cloned, so the working
        // definition never contains them. This step depends on the mode chosen in setTemplate.
        removeUnusedSections();
        workingDefinition = (IReportDefinition) ((IClone) reportDefController
                .getReportDefinition()).clone(true);

        // Both counters are static and shared by all builders; resetting them here restarts the
        // Extra and TSection numbering.
        extraCounter = 0; // reset static
        sectionCounter = 0;// reset static

        // open moves INITIAL to PREPARED and applyChanges moves PREPARED to APPLIED;
        // setReportClientDocument and setTemplate are only accepted in INITIAL.
        state = ReportState.PREPARED;
    }

    // Assume state is PREPARED
    void applyChanges()
        throws ReportSDKException
    {

        if (state != ReportState.PREPARED) {
            throw new ReportTemplateException( -2147215357, "" );
        }
       
        // copy the template objects into the working definition
		syncAllAreas();

        // copyTemplateAreas must follow syncAllAreas, which fills the working definition it copies
        // from.
        copyTemplateAreas();
        
        // copy objects of the template areas into the client definition
        copyHeaderAndFooterAreas();
        
        // Headings, drawings and charts are added only once the client sections exist. Alignment
        // and sorts then run last, on the finished objects.
        if (mode != MODE_FULL_MATCH)
        {
			// adjust page headers 
            alignPageHeaderAndDetail();

			// adjust group selections and group sort orders in new data definition
			applySorts();
		}

		state = ReportState.APPLIED;
    }    

    /**
     * Returns the builder to its initial state.
     */
    void reset()
    {
        // The template and the working definitions are kept; a client document has to be set again
        // before open.
        state = ReportState.INITIAL;
        clientDocument = null;
        dataDefController = null;
        reportDefController = null;
    }

    void setLocale( Locale locale )
    {
        this.locale = locale;
    }

    void setReportClientDocument( ReportClientDocument clientDocument )
        throws ReportSDKException
    {
        if ( clientDocument == null )
        {
            throw new IllegalArgumentException();
        }
        if ( !state.equals( ReportState.INITIAL ) )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        this.clientDocument = clientDocument;
        dataDefController = this.clientDocument.getDataDefController();
        reportDefController = this.clientDocument.getReportDefController();
    }

    /**
     * Sets the template, creates a group name field for each of its groups and
     * chooses the match mode: if the template's detail area is empty, full match
     * when all group areas are empty as well, partial match otherwise.
     */
    void setTemplate( IReportDefinition templateDefinition, IDataDefinition newDataDefinition )
        throws ReportTemplateException
    {
        if ( state != ReportState.INITIAL )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }
        this.templateDefinition = templateDefinition;
        this.newDataDefinition = newDataDefinition;
        groupNameFields = null;
        groupNameFields = new Fields();
        Groups groups = this.newDataDefinition.getGroups();
        int n = ( (ArrayList) groups ).size();
        // Creates one group name field per template group, in group order, for
        // lookupGroupNameField.
        for ( int i = 0; i < n; ++i )
        {
            IGroup group = groups.getGroup( i );
            GroupNameField field = new GroupNameField();
            ( (IGroupNameField) field ).setGroup( group );
            ( (IField) field ).getFormulaForm();
            ( (ArrayList) groupNameFields ).add( field );
        }
        // mode is changed only when the template's detail area is empty; otherwise it keeps its
        // value, which is detail match for a new builder.
        if ( isAreaEmpty( getArea( this.templateDefinition, AreaSectionKind.detail, 0 ) ) )
        {
            boolean empty = true;
            for ( int i = 0; i < n && empty; ++i )
            {
                // Checks each template group's header and then its footer; the first non-empty
                // area ends both loops.
                for ( int j = 0; j < 2 && empty; ++j )
                {
                    empty = isAreaEmpty( getArea( this.templateDefinition,
                            j == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter, i ) );
                }
            }
            if ( empty )
            {
                mode = MODE_FULL_MATCH;
            } else
            {
                mode = MODE_PARTIAL_MATCH;
            }
        }
    }

    /**
     * Copies the objects of the template areas into the corresponding areas of
     * the working definition, mapping their fields. Sections for unmatched
     * fields are added where needed. Group areas that exist only in the working
     * definition are filled from the innermost template group header and footer.
     *
     * @throws ReportSDKException
     */
    void syncAllAreas()
        throws ReportSDKException
    {
        // Expected state: prepared
        IArea refArea, origArea;
        AreaSectionKind refKind;
        
        Groups refGroups;
        Groups origGroups;        
        
        refGroups = newDataDefinition.getGroups();
        origGroups = workingDataDefinition.getGroups();                
                
        // (1) page header page footer
        for (int a = 0; a < 2; ++a) {
            refKind = (a == 0 ? AreaSectionKind.pageHeader
                    : AreaSectionKind.pageFooter);

            refArea = getArea(templateDefinition, refKind, 0);
            origArea = getArea(workingDefinition, refKind, 0);

            // A negative group index copies every object, mapping fields by formula.
            copyObjectsBetweenAreas(refArea, origArea, -2); 
        }
            
        // (2) detail area
        if ( mode != MODE_FULL_MATCH ) 
        {
            // In full match mode, the working detail area keeps its own content.
            refKind = AreaSectionKind.detail;
            refArea = getArea( templateDefinition, refKind, 0);
            origArea = getArea( workingDefinition, refKind, 0);
            
            copyObjectsBetweenAreas( refArea, origArea, -2);
            
            // Extra detail sections take the working fields that found no template partner.
            if (hasUnmatchedFields ) {
                addGroupSection(origArea, -2);
            }        
        } 	// detail area not mapped in MODE_FULL_MATCH	        
        
        // (3) report header/footer
        for (int a = 0; a < 2; ++a) {
            refKind = (a == 0 ? AreaSectionKind.reportHeader
                    : AreaSectionKind.reportFooter);
            refArea = getArea(templateDefinition, refKind, 0);
            origArea = getArea(workingDefinition, refKind, 0);

            copyObjectsBetweenAreas( refArea, origArea, -2); 
            
            // summary fields without group
            if ( findSummaryFieldForGroup( -1 ) >= 0 ) {
                // Index -1 selects ungrouped summary fields that stayed unmatched.
                addGroupSection( origArea, -1);
            }
        }
                
        // (4) match groups
        int tplGrCnt = refGroups.size();
        int obsGrCnt = origGroups.size();
        // groups that both definitions have
        int grCnt = Math.min(tplGrCnt, obsGrCnt);
        IArea lastGroupHeader = null;
        IArea lastGroupFooter = null;
        
        //      4a. match groups common to both template & working definition
        for (int g = 0; g < grCnt; ++g )
        {            
            for (int a = 0; a < 2; ++a)
            {                
                refKind = (a == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter);                
                refArea = getArea( templateDefinition, refKind, g );
                origArea = getArea( workingDefinition, refKind, g ); 
                // Remembers the template's header and footer of the innermost common group, which
                // serve as the source for working groups beyond the template's count.
                if (g+1 == grCnt) { // innermost common group of the template
                    if (a == 0)
                        lastGroupHeader = refArea;
                    else
                        lastGroupFooter = refArea;
                }

                copyObjectsBetweenAreas(refArea, origArea, -2);
                
                if ( findSummaryFieldForGroup( g ) >= 0 )
                    addGroupSection(origArea, g);
            }
        }
        //  4b. fill the remaining groups of the working definition
        if ( tplGrCnt < obsGrCnt // otherwise matching already done
                && lastGroupHeader != null && lastGroupFooter != null)
        {
            // Working groups the template lacks are filled from those areas with their own group
            // index, so summaries and group names refer to group g. This needs at least one common
            // group; otherwise these groups stay as they are.
            for (int g = tplGrCnt; g < obsGrCnt; ++g )
            {
                for (int a = 0; a < 2; ++a)
                {
                    IArea refSectionArea = (a == 0 ? lastGroupHeader : lastGroupFooter);
                   
                    refKind = (a == 0 ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter);
                    origArea = getArea( workingDefinition, refKind, g );
                    
                    copyObjectsBetweenAreas( refSectionArea, origArea, g );
                    
                    if (findSummaryFieldForGroup( g ) >= 0 )
                        addGroupSection( origArea, g );
                }
            }
        }
    } // syncAllAreas

    /**
     * Adds sections to area for the unmatched fields: copies of the last section
     * with matching objects are appended as long as unmatched detail fields, or
     * unmatched summary fields of the group, remain.
     */
    private void addGroupSection( IArea area, int groupIndex )
        throws ReportSDKException
    {
        if ( area == null )
            throw new IllegalArgumentException();

        AreaSectionKind kind = area.getKind();
        Sections sections = area.getSections();
        // idx comes from the working area. For the detail area, the source section is the template
        // section at the same index, which lines up because copyObjectsBetweenAreas has just
        // rebuilt the working detail area with one section per template section.
        int idx = findLastMatchingSection( sections );
        if ( idx < 0 )
        {
            return;
        }
        ISection section;
        if ( kind.equals( AreaSectionKind.detail ) )
        {
            section = getArea( templateDefinition, AreaSectionKind.detail, 0 ).getSections().getSection( idx );
        } else
        {
            section = sections.getSection( idx );
        }
        boolean more;
        // At least one section is always added. The loop repeats while unmatched fields remain for
        // this area, so each copied section has to use up some of them for the loop to end.
        do
        {
            Section newSection = new Section();
            copySectionFormat( section, newSection );
            copySectionObjects( section, newSection, CopyMode.UNMATCHED, groupIndex );
            ( (ArrayList) sections ).add( newSection );
            if ( kind.value() == AreaSectionKind._detail )
            {
                // For the detail area, hasUnmatchedFields is kept equal to whether any unmatched
                // non-summary field is left.
                more = findFirstNonSummaryField() >= 0;
                hasUnmatchedFields = more;
            } else
            {
                more = findSummaryFieldForGroup( groupIndex ) >= 0;
            }
        } while ( more );
    }

    /**
     * Removes the object and border condition formulas that refer to fields and
     * clears web site or e-mail hyperlinks of field objects that do not show a
     * string.
     */
    private static void clearInvalidHyperlink( IReportObject repObj )
    {
        if ( repObj == null ) return ;

        // clear object format formula
        IObjectFormat objectFormat = repObj.getFormat();
        removeInvalidObjectFormulas( objectFormat.getConditionFormulas() );

        //  clear border formula
        removeInvalidBorderFormulas( repObj.getBorder().getConditionFormulas() );         
        
        HyperlinkType hlt = objectFormat.getHyperlinkType();        
        // Hyperlinks built from the field value are kept only on string fields; elsewhere, both
        // type and text are cleared.
        if ( ( hlt == HyperlinkType.websiteFieldValue 
                        || hlt == HyperlinkType.emailFieldValue )
                && repObj instanceof IFieldObject
                && ( (IFieldObject) repObj ).getFieldValueType() != FieldValueType.stringField )
        {
            objectFormat.setHyperlinkType(HyperlinkType.undefined);
            objectFormat.setHyperlinkText( null);
        }
    }

    // The following methods remove condition formulas that are empty or
    // contain a '{'.

    private static void clearBooleanFormulas( BooleanFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 1; ++i )
        {
            BooleanFieldFormatConditionFormulaType type = BooleanFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                // Field references in formula text are written in braces, so a '{' marks a formula
                // that may refer to template fields. The other clear methods apply the same rule
                // to their own type ranges.
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void removeInvalidBorderFormulas( BorderConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 9; ++i )
        {
            BorderConditionFormulaType type = BorderConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearCommonFormulas( CommonFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 2; ++i )
        {
            CommonFieldFormatConditionFormulaType type = CommonFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearDateFormulas( DateFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 14; ++i )
        {
            DateFieldFormatConditionFormulaType type = DateFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearDateTimeFormulas( DateTimeFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 2; ++i )
        {
            DateTimeFieldFormatConditionFormulaType type = DateTimeFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearFontColorFormulas( FontColorConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 2; ++i )
        {
            FontColorConditionFormulaType type = FontColorConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearNumericFormulas( NumericFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 14; ++i )
        {
            NumericFieldFormatConditionFormulaType type = NumericFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void removeInvalidObjectFormulas( ObjectFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 8; ++i )
        {
            ObjectFormatConditionFormulaType type = ObjectFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearSectionAreaFormulas( SectionAreaFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 10; ++i )
        {
            SectionAreaFormatConditionFormulaType type = SectionAreaFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearTimeFormulas( TimeFieldFormatConditionFormulas formulas )
    {
        if ( formulas == null ) return;
        for ( int i = 0; i < 9; ++i )
        {
            TimeFieldFormatConditionFormulaType type = TimeFieldFormatConditionFormulaType.from_int( i );
            IConditionFormula formula = formulas.getFormula( type );
            if ( formula != null )
            {
                String text = formula.getText();
                if ( text == null || text.indexOf( '{' ) != -1 )
                {
                    formulas.remove( type );
                }
            }
        }
    }

    private static void clearFieldFormatConditions( IFieldFormat format )
    {
        // A null format throws; each type-specific part is cleaned only if present.
        if ( format == null )
            throw new IllegalArgumentException();

        clearCommonFormulas( format.getCommonFormat().getConditionFormulas() );
        IBooleanFieldFormat booleanFormat = format.getBooleanFormat();
        if ( booleanFormat != null )
        {
            clearBooleanFormulas( booleanFormat.getConditionFormulas() );
        }
        INumericFieldFormat numericFormat = format.getNumericFormat();
        if ( numericFormat != null )
        {
            clearNumericFormulas( numericFormat.getConditionFormulas() );
        }
        IDateFieldFormat dateFormat = format.getDateFormat();
        if ( dateFormat != null )
        {
            clearDateFormulas( dateFormat.getConditionFormulas() );
        }
        ITimeFieldFormat timeFormat = format.getTimeFormat();
        if ( timeFormat != null )
        {
            clearTimeFormulas( timeFormat.getConditionFormulas() );
        }
        IDateTimeFieldFormat dateTimeFormat = format.getDateTimeFormat();
        if ( dateTimeFormat != null )
        {
            clearDateTimeFormulas( dateTimeFormat.getConditionFormulas() );
        }
    }

    private static void clearFieldConditions( IFieldObject fieldObject )
    {
        if ( fieldObject == null ) return;
        clearFontColorFormulas( fieldObject.getFontColor().getConditionFormulas() );
        clearFieldFormatConditions( fieldObject.getFieldFormat() );
    }

    /**
     * Copies the objects of the template areas into the corresponding areas of
     * the client report definition; in modes other than full match, unmatched
     * summary fields are added first.
     */
    private void copyHeaderAndFooterAreas()
        throws ReportSDKException
    {
        // PRECONDITION: template must be set
        if ( templateDefinition == null )
            throw new ReportTemplateException( -2147215357, "" );

        IReportDefinition repDef = getClientReportDefinition();

        // This runs after syncAllAreas has used up what it could, so only the summaries still
        // unmatched are placed.
        if ( mode != MODE_FULL_MATCH )
        {
            // create field objects for the unmatched summary fields in the
            // client report definition
            addSummaryFields();
        }

        IArea templateArea, currentArea;
       
        // match header/footer on page level
        for ( int a = 0; a < 2; ++a )
        {
            templateArea = getArea( templateDefinition,
                                    (a == 0 )
                                          ? AreaSectionKind.pageHeader
                                          : AreaSectionKind.pageFooter, 0);
            currentArea = getArea( repDef,
                                   (a == 0 ) 
                                          ? AreaSectionKind.pageHeader 
                                          : AreaSectionKind.pageFooter, 0);

            copyAreaWithSections( templateArea, currentArea );
        } // end of for (templatePagePart lookup)

        // copy detail areas only if we are in detail match mode
        if ( mode == MODE_DETAIL_MATCH )
        {
            templateArea = getArea( templateDefinition, AreaSectionKind.detail, 0);
            currentArea = getArea( repDef, AreaSectionKind.detail, 0);
            copyAreaWithSections( templateArea, currentArea );
        }
        
        // copy reportHeader and reportFooter
        for (int a = 0; a < 2; ++a)
        {
            templateArea = getArea( templateDefinition,
                                   (a == 0 ) 
                                         ? AreaSectionKind.reportHeader 
                                         : AreaSectionKind.reportFooter, 0);
            currentArea = getArea( repDef,
                                   (a == 0 ) 
                                         ? AreaSectionKind.reportHeader 
                                         : AreaSectionKind.reportFooter, 0);

            copyAreaWithSections( templateArea, currentArea );            
        } // end of for (templateReportPart lookup)

        // copy the group headers and footers that both data definitions have
        if ( mode != MODE_FULL_MATCH )
        {
            // Only groups present in both definitions have a template area to copy from.
            int upperLimit = Math.min( ((ArrayList) workingDataDefinition.getGroups()).size(),
                                       ((ArrayList) newDataDefinition.getGroups()).size() );
        
            for (int i = 0; i < upperLimit; ++i)
            {
                for ( int a = 0; a < 2; ++a )
                {
                    templateArea = getArea( templateDefinition,
                                             (a == 0) 
                                                 ? AreaSectionKind.groupHeader
                                                 : AreaSectionKind.groupFooter, i);
                    currentArea = getArea( repDef,
                                            (a == 0) 
                                                 ? AreaSectionKind.groupHeader
                                                 : AreaSectionKind.groupFooter, i);                    
        
                    copyAreaWithSections( templateArea, currentArea );                    
                }
            }
        }
    } // end of copyHeaderAndFooterAreas(..)

    /**
     * Copies the areas of the working definition into the client report
     * definition.
     */
    private void copyTemplateAreas()
        throws ReportSDKException
    {
        if ( reportDefController != null && workingDefinition != null )
        {
            IReportDefinition repDef = getClientReportDefinition();

            for ( int a = 0; a < 2; ++a )
            {
                copyArea( getArea( workingDefinition, ( a == 0 )
                                                          ? AreaSectionKind.pageHeader
                                                          : AreaSectionKind.pageFooter, 0 ),
                          getArea( repDef, ( a == 0 )
                                              ? AreaSectionKind.pageHeader
                                              : AreaSectionKind.pageFooter, 0 ) );
            }
            if ( mode == MODE_DETAIL_MATCH )
            {
                copyArea( getArea( workingDefinition, AreaSectionKind.detail, 0 ),
                          getArea( repDef, AreaSectionKind.detail, 0 ) );
            }
            for ( int a = 0; a < 2; ++a )
            {
                copyArea( getArea( workingDefinition, ( a == 0 )
                                                          ? AreaSectionKind.reportHeader
                                                          : AreaSectionKind.reportFooter, 0 ),
                          getArea( repDef, ( a == 0 )
                                              ? AreaSectionKind.reportHeader
                                              : AreaSectionKind.reportFooter, 0 ) );
            }
            // All working groups are copied, including those filled from the innermost template
            // group; none are copied if the template has no groups or in full match mode.
            int groupCount = ( (ArrayList) workingDataDefinition.getGroups() ).size();
            if ( ( (ArrayList) newDataDefinition.getGroups() ).size() == 0 || mode == MODE_FULL_MATCH )
            {
                groupCount = 0;
            }
            for ( int i = 0; i < groupCount; ++i )
            {
                for ( int a = 0; a < 2; ++a )
                {
                    copyArea( getArea( workingDefinition, ( a == 0 )
                                                              ? AreaSectionKind.groupHeader
                                                              : AreaSectionKind.groupFooter, i ),
                              getArea( repDef, ( a == 0 )
                                                  ? AreaSectionKind.groupHeader
                                                  : AreaSectionKind.groupFooter, i ) );
                }
            }
            return;
        }
        throw new ReportTemplateException( -2147215357, "" );
    }

    /**
     * Replaces the sections of currentArea by copies of the sections of
     * templateArea: the area format, the section formats and the objects are
     * copied, with their fields mapped to the working data definition.
     *
     * @param groupIndex negative to copy all objects; otherwise index of the
     *            group (both areas must then be group headers or footers)
     */
    private void copyObjectsBetweenAreas( IArea templateArea, IArea currentArea, int groupIndex )
        throws ReportSDKException
    {
        if ( templateArea == null || currentArea == null )
            throw new IllegalArgumentException();

        if ( groupIndex >= 0 ) 
            {
            AreaSectionKind refKind = templateArea.getKind();
            AreaSectionKind curKind = currentArea.getKind();
           
            if ( !((refKind.value() == AreaSectionKind._groupHeader ||
                    refKind.value() == AreaSectionKind._groupFooter ) &&
                   (curKind.value() == AreaSectionKind._groupHeader ||
                    curKind.value() == AreaSectionKind._groupFooter )) )
            { 
                throw new ReportTemplateException( -2147215357, "" );
            }
        }

        // copy format
        IAreaFormat refFrmt = templateArea.getFormat();
        IAreaFormat curFrmt = currentArea.getFormat();
        
        if (refFrmt == null || curFrmt == null)
            {
            throw new ReportTemplateException( -2147215357, "" );
        }       
        
        // copy format and attributes
        ((IClone)refFrmt).copyTo(curFrmt, true);
        
        // Area condition formulas copied from the template are dropped if they refer to fields.
        clearSectionAreaFormulas( curFrmt.getConditionFormulas() );

        Sections refSections = templateArea.getSections();
        int n = ( (ArrayList) refSections ).size();

        Sections curSections = currentArea.getSections();

        // keep only the first current section
        int k = ( (ArrayList) curSections ).size();
        // All but the first client section are removed. The first one stays so the area always has
        // a section; if it holds objects, it is replaced by a new empty one, added before the old
        // one is removed.
        while (k > 1)
            ((ArrayList) curSections).remove(--k);        

        // replace the first section by an empty one if it holds objects
        if ( ( (ArrayList) curSections.getSection( 0 ).getReportObjects() ).size() > 0 )
        {
            ((ArrayList) curSections).add( new Section() );
            ((ArrayList) curSections).remove( 0 );
        }
        
        // now copy ReportObjects
        ISection section, section2;
        // Template section 0 fills the kept section and each further template section gets a new
        // one, so afterwards both areas have the same number of sections.
        for (int j = 0; j < n; ++j) {
            section = refSections.getSection(j);
            section2 = null;
            if (j > 0) {
                section2 = new Section();
                ((ArrayList) curSections).add(section2);
            } else {
                section2 = curSections.getSection(j);
            }
            // copy format of section
            copySectionFormat(section, section2);

            if ( groupIndex < 0 ) { // copy all objects
                copySectionObjects(section, section2, CopyMode.ALL,
                        -2);
            } else { // copy for the given group
                copySectionObjects(section, section2, CopyMode.FROM_INDEX,
                        groupIndex);
            } // end copy section objects
        } // end of for loop - add objects
    } // end copy objects

    /**
     * Copies the format and the size of fromSection to toSection and gives
     * toSection a new unique name.
     */
    private void copySectionFormat( ISection fromSection, ISection toSection )
        throws ReportTemplateException
    {
        if ( fromSection != null && toSection != null )
        {
            ISectionFormat fromFormat = fromSection.getFormat();
            ISectionFormat toFormat = toSection.getFormat();
            if ( fromFormat != null && toFormat != null )
            {
                ( (IClone) fromFormat ).copyTo( toFormat, true );
                clearSectionAreaFormulas( toFormat.getConditionFormulas() );
                // Each copy gets a new unique name, so it cannot clash with existing sections.
                toSection.setName( nextSectionName() );
                toSection.setKind( fromSection.getKind() );
                toSection.setWidth( fromSection.getWidth() );
                toSection.setHeight( fromSection.getHeight() );
                return;
            }
            throw new ReportTemplateException( -2147215357, "" );
        }
        throw new ReportTemplateException( -2147215357, "" );
    }


    /**
     * Adds to the sections of currentArea the heading, drawing and chart
     * objects of the corresponding sections of templateArea, through the
     * report object controller.
     *
     * precondition: currentArea has at least as many sections as templateArea
     */
    private void copyAreaWithSections( IArea templateArea, IArea currentArea )
        throws ReportSDKException
    {
        // PRECONDITION: repDef must be modifiable -- i.e. not null
        if ( reportDefController == null )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        if ( templateArea == null || currentArea == null )
            throw new IllegalArgumentException();
        
        ReportSectionController reportSectionController = reportDefController.getReportSectionController();
        ReportObjectController reportObjectController = reportDefController.getReportObjectController();

        AreaSectionKind kind = templateArea.getKind();

        ISection section, section2; // template section and current section
        Sections curSections = currentArea.getSections();
        Sections refSections = templateArea.getSections();
        int k = ( (ArrayList) refSections ).size();
        int l = ( (ArrayList) curSections ).size();
        // Template section j is paired with client section j, so the client area must already have
        // at least as many sections as the template area.
        if ( l < k ) // too few current sections
        {            
            throw new ReportTemplateException( -2147215357, "" );                
        }
        ReportObjects refObjs;

        IReportObject refObj, newObj;

        boolean match = false;
        for ( int j = 0; j < k; ++j )
        {
            section = refSections.getSection( j );
            section2 = curSections.getSection( j );
            
            String newNameOfSection = section2.getName();
            
            refObjs = section.getReportObjects();
            int m = ( (ArrayList) refObjs ).size();
            
            for ( int i = 0; i < m; ++i )
            {
                newObj = null;
                refObj = refObjs.getReportObject( i );
                ReportObjectKind refObjKind = refObj.getKind();

                switch ( refObjKind.value() )
                {
                    case ReportObjectKind._text:
                        newObj = null;
                        // Only page header objects that match a template detail field become field
                        // headings here. The others of this kind were copied into the working
                        // definition by copySectionObjects.
                        if ( kind == AreaSectionKind.pageHeader )
                        {
                            SearchResult result = new SearchResult();
                            match = matchHeadingToDetailField( refObj, result );
                            String theHeadingText = result.headingText; 

                            if ( match )
                            {
                                // create a field heading for the copy of the
                                // matching detail field object
                                IReportObject fieldObject = findReportObject(
                                        makeExtraName( theHeadingText, false ),
                                        workingDefinition );

                                // The copied detail field is looked up in the working definition
                                // under T plus the template object's name. Without it, no heading
                                // is added.
                                if ( fieldObject != null )
                                {
                                    newObj = createFieldHeading( refObj, fieldObject );
                                }
                            }
                        }
                        break;

                    case ReportObjectKind._line:
                    case ReportObjectKind._box:
                        // Drawings may span sections here; their end section is mapped by name
                        // onto the client definition.
                        newObj = cloneDrawingObject( section, refObj, newNameOfSection, false );
                        break;

                    // An existing field heading is rebuilt to point at the copy of its field, and
                    // skipped if that field has no mapping.
                    case ReportObjectKind._fieldHeading:
                        // we must fixup the "fieldObjectName" such that it has
                        // appropriate value
                        newObj = createFieldHeading( refObj, null );
                        break;

                    case ReportObjectKind._chart:
                        // A chart is left out if any of its condition or data fields cannot be
                        // mapped.
                        newObj = cloneChartObject( refObj );
                        break;

                    default:
                        break;
                }

                if ( newObj == null ) // if not null add to currentSection
                    continue;

                clearInvalidHyperlink( newObj );

                try
                {
                    // A failed add is skipped so the remaining objects are still copied.
                    reportObjectController.add( newObj, section2, -1 );
                }
                catch ( Exception re )
                {
                    continue;
                }
            } // end of for each refObj in section
        } // end of for each section
    } // end copyAreaWithSections(..)
    
    /**
     * Removes the sections of area that hold no chart, subreport, cross-tab,
     * OLAP grid or map object; a sole remaining section is cleared of its
     * objects instead. Sections that hold only charts are removed if repArea
     * holds a chart as well.
     *
     * @param area area of the client report definition
     * @param repArea corresponding template area (can be null)
     */
    private void removeEmptySections( IArea area, IArea repArea )
        throws ReportSDKException    
    {
        // leave the area intact if the template area is empty
        if ( mode == MODE_FULL_MATCH && isAreaEmpty( repArea ) )
        {
            return ;
        }
        
        ReportSectionController reportSectionController = reportDefController.getReportSectionController();
        ReportObjectController reportObjectController = reportDefController.getReportObjectController();
        
        // book-keeping of referenced objects
        BigInteger areaFlags = new BigInteger("0");
        // A null repArea, passed for groups the template does not have, leaves areaFlags at 0, so
        // sections holding only charts are kept. Null is only passed outside full match mode, so
        // isAreaEmpty above never receives it.
        if ( repArea != null )
        {
            areaFlags = getAreaFlags( repArea );
        }
        
        Sections curSections = area.getSections();
        
        int i = curSections.size();
        BigInteger sectionFlags;
        // The walk goes from the last section to the first, so that removals do not shift sections
        // still to be visited.
        while (i > 0) {
            ISection section = curSections.getSection(i - 1); // last first
            sectionFlags = getSectionFlags(section);
            boolean keepSection = false;
            if (sectionFlags.intValue() != 0)
            { 
                // A flag value above 1 means the section holds a cross-tab, subreport, OLAP grid
                // or map (bits 2 to 16); exactly 1 means charts only. A charts-only section is
                // kept only if the template area has no chart: flags 1 with area flags 1 remove
                // it, flags 1 with area flags 0 keep it, and flags 5 always keep it.
                if (sectionFlags.intValue() > 1)
                { // objects other than charts
                    keepSection = true;
                } else
                {
                    if ((sectionFlags.and(areaFlags)).intValue() == 0)
                    {
                        // charts only, and the template area has none
                        keepSection = true;
                    } else
                    {
                        keepSection = false;
                    }
                }
            }
                  
            if (!keepSection) // remove or clear section
            {
                // The first section is never removed while it is the only one. Its objects are
                // removed instead, from the last down, so the area keeps one section.
                if (i > 1) 
                {
                    reportSectionController.remove(section);
                } 
                else 
                {
                    // remove objects from section 0
                    if (curSections.size() <= 1) 
                    {
                        ReportObjects objects = section.getReportObjects();
                        int k = objects.size();
                        while (--k >= 0) 
                        {
                            reportObjectController.remove(objects.getReportObject(k));
                        }                    
                    } 
                    else
                        reportSectionController.remove(section); // other sections are left
                }
            }
            --i;
        }
    }

    /**
     * Removes the unused sections from the areas of the client report
     * definition. Group areas beyond the template's groups are compared with
     * no template area.
     *
     * @throws ReportSDKException
     */
    private void removeUnusedSections()
        throws ReportSDKException
    {
        // PRECONDITION: repDef must be modifiable -- i.e. not null
        if ( reportDefController == null )
        {
            throw new ReportTemplateException( -2147215357, "" );
        }

        IArea templateArea, localArea;
        IReportDefinition repDef = reportDefController.getReportDefinition();
        
        // --- do for each area
        for ( int i = 0; i < 2; ++i )
        {
            templateArea = getArea( templateDefinition, ( i == 0 ) 
                                                          ? AreaSectionKind.pageHeader 
                                                          : AreaSectionKind.pageFooter, 0);
            localArea  = getArea( repDef, ( i == 0 )
                                             ? AreaSectionKind.pageHeader 
                                             : AreaSectionKind.pageFooter, 0);            
            removeEmptySections( localArea, templateArea );            
        }
        
        // Detail sections are pruned only in detail match mode.
        if ( mode == MODE_DETAIL_MATCH ) 
        {
            templateArea = getArea(templateDefinition, AreaSectionKind.detail, 0);
            localArea = getArea(repDef, AreaSectionKind.detail, 0);
            removeEmptySections( localArea, templateArea);                
        }
        
        // --- do for each area
        for ( int i = 0; i < 2; ++i )
        {
            templateArea = getArea( templateDefinition,
                                    ( i == 0 ) 
                                          ? AreaSectionKind.reportHeader 
                                          : AreaSectionKind.reportFooter, 0);
            localArea  = getArea( repDef, 
                                  ( i == 0 ) 
                                           ? AreaSectionKind.reportHeader 
                                           : AreaSectionKind.reportFooter, 0);         

            removeEmptySections( localArea, templateArea );            
        } // end of for

        if ( mode != MODE_FULL_MATCH )
        {
			int n = ( (ArrayList) newDataDefinition.getGroups() ).size();
			int templateGroupIndex = n;                                // group count of template
			int m = ( (ArrayList) workingDataDefinition.getGroups() ).size();
			int localGroupIndex = 0;

			// Shared groups are compared with the template's group areas. Working groups beyond
			// the template's count are pruned without one, so only sections holding flagged
			// objects stay there.
			for ( int i = 0; i < Math.min( templateGroupIndex, m); ++i )
			{
				for ( int k = 0; k < 2; ++k )
				{
					AreaSectionKind templEnum = ( k == 0 ) 
							? AreaSectionKind.groupHeader 
							: AreaSectionKind.groupFooter;

					templateArea  = getArea( templateDefinition, templEnum, i);					
					localArea    = getArea( repDef, templEnum, i );

					removeEmptySections( localArea, templateArea );                    
				}	    
			}
			// for the remaining groups there is no template area
			for ( int i = templateGroupIndex; i < m; ++i )
			{
				for ( int k = 0; k < 2; ++k )
				{
					localArea = getArea( repDef,
								  ( k == 0 ) 
										  ? AreaSectionKind.groupHeader 
										  : AreaSectionKind.groupFooter, i);
					removeEmptySections( localArea, null );                    
				}
			} // end of removing sections of the remaining groups
		}
    } // end of removeUnusedSections

    /**
     * Out-parameter for the lookups. matchHeadingToDetailField stores an object name in
     * headingText rather than a heading text.
     */
    private class SearchResult
    {
        IField field = null;
        String headingText = null;
    }
}
