/*
 * Adds, modifies, removes and validates the objects placed in report sections. Each accepted
 * change becomes a ReportAction whose PropertyBag holds the section name, an index and clones of
 * the objects, and it runs through ReportDefController.executeCommand. Validation runs first and
 * may change the caller's object: it can assign names, reset line borders and thickness, raise
 * numeric rounding or wrap chart data fields in summaries. Field and blob field objects are tied
 * to the data definition's result fields: the first object using a data source inserts that field
 * with it, and removing the only object using it removes the field and its headings, plus any
 * group filters and sorts for a summary. The package-level insertObject, undoInsertObject,
 * restoreFieldObject, restoreRemovedField and restoreModifiedObject apply bags written with the
 * same keys, finding sections and objects again by name.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.GroupNameHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SpecialVarHelper;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ChartStyleType;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.FieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.HyperlinkType;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IBorder;
import com.dranetor.sdk.occa.report.definition.IBoxObject;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IDrawingObject;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IGraphicObject;
import com.dranetor.sdk.occa.report.definition.ILineObject;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.IObjectFormat;
import com.dranetor.sdk.occa.report.definition.IParagraph;
import com.dranetor.sdk.occa.report.definition.IParagraphElement;
import com.dranetor.sdk.occa.report.definition.IParagraphFieldElement;
import com.dranetor.sdk.occa.report.definition.IParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.IPictureFormat;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.IReportPartBookmark;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.definition.Paragraph;
import com.dranetor.sdk.occa.report.definition.ParagraphElements;
import com.dranetor.sdk.occa.report.definition.ParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.Paragraphs;
import com.dranetor.sdk.occa.report.definition.PictureObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.RoundingType;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.definition.TabStops;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Holds no report state of its own; every section, object and field it touches is reached through
 * the owning ReportDefController.
 */
public class ReportObjectController
{
    /**
     * Owning controller, used for permission checks, section and object lookup, name generation,
     * the data and section sub-controllers, and command execution.
     */
    private ReportDefController reportDefController = null;
    /**
     * Read once in the constructor, so it is the controller's locale at that moment; used for
     * localized error messages and for heading display names.
     */
    private Locale locale = null;

    ReportObjectController( ReportDefController controller )
    {
        // The controller must be non-null, because its locale is read on the next line.
        this.reportDefController = controller;
        this.locale = this.reportDefController.getLocale();
    }

    /**
     * Public add path. It checks permission, validates the object and clamps the index. A field or
     * blob field object whose data source is a data kind not yet shown anywhere in the report goes
     * through addFieldObject or addBlobFieldObject, so its result field is inserted too. Every
     * other object is queued as a plain AddObjectAction.
     */
    public void add( IReportObject object, ISection section, int index ) throws ReportSDKException
    {
        // Runs before validation, so a call refused for permission leaves the caller's object
        // unchanged even though validation may rename or adjust it.
        this.reportDefController.checkCanAdd();
        if ( object == null || section == null )
        {
            throw new IllegalArgumentException();
        }
        // The calls below go through the object controller that the owner hands out, not directly
        // through this instance.
        ReportObjectController objectController = this.reportDefController.getReportObjectController();
        // Can throw for bad input. It can also set a generated name, line borders, rounding or
        // chart data fields on the caller's object; these changes reach the clones stored below.
        objectController.validateAndPrepareObject( section, object );
        int size = section.getReportObjects().size();
        // An out-of-range index appends. With 5 objects in the section, -1 or 7 both become 5.
        if ( index < 0 || index > size )
        {
            index = size;
        }
        ReportObjectKind kind = object.getKind();
        FieldKind fieldKind = null;
        if ( kind == ReportObjectKind.field )
        {
            IFieldObject fieldObject = (IFieldObject)object;
            String dataSourceName = fieldObject.getDataSourceName();
            // The kind is guessed from the form of the data source text, not read from a field
            // lookup.
            fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
            // Only the first object for a data source takes the field-inserting path. A second
            // object with the same data source, or a non-data kind, falls through to the generic
            // path below.
            if ( isDataFieldKind( fieldKind ) && !objectController.hasFieldUsage( dataSourceName ) )
            {
                objectController.addFieldObject( section, index, fieldObject );
                return;
            }
        }
        else if ( kind == ReportObjectKind.blobField )
        {
            IBlobFieldObject blobObject = (IBlobFieldObject)object;
            String dataSourceName = blobObject.getDataSourceName();
            fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
            if ( isDataFieldKind( fieldKind ) && !objectController.hasFieldUsage( dataSourceName ) )
            {
                objectController.addBlobFieldObject( section, index, blobObject );
                return;
            }
        }
        // On the generic path the section is grown before the command. For lines and boxes this
        // can also grow the end section.
        this.updateSectionHeight( section, object );
        ReportAction action = new AddObjectAction();
        action.setController( this.reportDefController );
        // The bag gets a clone, so later edits to the caller's object do not change what the
        // action inserts.
        PropertyBag bag = this.reportDefController.createPropertyBag( section.getName(), ((IClone)object).clone( true ), index );

        action.setPropertyBag( bag );
        this.reportDefController.executeCommand( action );
    }

    /**
     * Applies an insert bag: it finds the host section by name and puts a clone of the stored
     * object at the stored index. Because a clone is inserted, the bag's own object stays separate
     * from the one living in the section.
     */
    void insertObject( PropertyBag bag ) throws ReportSDKException
    {
        final String hostName = (String)bag.get( "InsDelGeneric_HostName" );
        int index = ((Integer)bag.get( "InsDelGeneric_Index" )).intValue();
        IReportObject object = (IReportObject)bag.get( "InsDelGeneric_Object" );
        // Requires a section with the stored host name to exist.
        ISection section = this.reportDefController.findSectionByName( hostName );
        ReportObjects reportObjects = section.getReportObjects();
        int size = reportObjects.size();
        // Clamped again because the section's object count may have changed since the bag was
        // built. An index beyond the end appends.
        if ( index < 0 || index > size )
        {
            index = size;
        }
        IReportObject copy = (IReportObject)((IClone)object).clone( true );
        reportObjects.add( index, copy );
    }

    /**
     * Inserts a blob field object together with its result field in one InsertFieldAction. The
     * data source must resolve to a field, or an error is thrown. The returned index is the one
     * passed in; add has already clamped it.
     */
    int addBlobFieldObject( ISection section, int index, IBlobFieldObject object ) throws ReportSDKException
    {
        DataDefController dataController = this.reportDefController.getDataController();
        // The result field list is read before the command, so its size is the position the new
        // field takes.
        ArrayList resultFields = dataController.getDataDefinition().getResultFields();
        String dataSourceName = object.getDataSourceName();
        IField field = dataController.lookupField( dataSourceName );
        if ( field == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );
        }
        // Example: top 300 and height 200 give bottom 500. A section 400 high is raised to 500
        // before the command runs.
        int bottom = ((IReportObject)object).getTop() + ((IReportObject)object).getHeight();
        if ( bottom > section.getHeight() )
        {
            this.reportDefController.getReportSectionController().modifySectionProperty( section, "Height", new Integer( bottom ) );

        }
        InsertFieldAction action = new InsertFieldAction();
        PropertyBag bag = new PropertyBag();
        bag.put( "InsDelGeneric_HostName", section.getName() );
        bag.put( "Field", ((IClone)field).clone( true ) );
        // Appending position: with 3 result fields the new one goes in at index 3.
        bag.put( "FieldIndex", new Integer( resultFields.size() ) );
        // The bag carries clones of both the field and the object, so the action does not share
        // instances with the caller or the data definition.
        bag.put( "InsDelGeneric_Object", ((IClone)object).clone( true ) );
        bag.put( "InsDelGeneric_Index", new Integer( index ) );
        action.setController( this.reportDefController );
        action.setPropertyBag( bag );
        this.reportDefController.executeCommand( action );
        return index;
    }

    /**
     * Same flow as addBlobFieldObject, with two additions. A summary formula that does not match
     * an existing field is parsed into a new summary field. The object's declared value type must
     * then equal the field's type.
     */
    int addFieldObject( ISection section, int index, IFieldObject object ) throws ReportSDKException
    {
        DataDefController dataController = this.reportDefController.getDataController();
        ArrayList resultFields = dataController.getDataDefinition().getResultFields();
        String dataSourceName = object.getDataSourceName();
        IField field = dataController.lookupField( dataSourceName );
        if ( field == null )
        {
            // Only summary formulas get this fallback; any other unknown data source reaches the
            // error below.
            FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
            if ( fieldKind == FieldKind.summaryField )
            {
                field = this.createSummaryField( dataSourceName );

                // The object's value type is overwritten with the type of the newly parsed
                // summary, so the type check below passes for that case.
                object.setFieldValueType( field.getType() );
            }
        }
        if ( field == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );
        }

        // For a field that already exists, the caller must have set the matching value type; no
        // conversion is done.
        if ( object.getFieldValueType() != field.getType() )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", this.locale ) );

        }
        int bottom = ((IReportObject)object).getTop() + ((IReportObject)object).getHeight();
        if ( bottom > section.getHeight() )
        {
            this.reportDefController.getReportSectionController().modifySectionProperty( section, "Height", new Integer( bottom ) );

        }
        // The section is already tall enough at this point. The action receives the field clone,
        // its append position and the object clone at the clamped index.
        InsertFieldAction action = new InsertFieldAction();
        PropertyBag bag = new PropertyBag();
        bag.put( "InsDelGeneric_HostName", section.getName() );
        bag.put( "Field", ((IClone)field).clone( true ) );
        bag.put( "FieldIndex", new Integer( resultFields.size() ) );
        bag.put( "InsDelGeneric_Object", ((IClone)object).clone( true ) );
        bag.put( "InsDelGeneric_Index", new Integer( index ) );
        action.setController( this.reportDefController );
        action.setPropertyBag( bag );
        this.reportDefController.executeCommand( action );
        return index;
    }

    /**
     * Applies a field bag in the inserting direction. It puts a clone of the object back at the
     * stored index, then inserts the stored field into the result fields at FieldIndex. The index
     * is not clamped here, so it must be valid for the section's current list.
     */
    void restoreFieldObject( PropertyBag bag ) throws ReportSDKException
    {
        final String hostName = (String)bag.get( "InsDelGeneric_HostName" );
        IReportObject object = (IReportObject)bag.get( "InsDelGeneric_Object" );
        final int index = ((Integer)bag.get( "InsDelGeneric_Index" )).intValue();
        IField field = (IField)bag.get( "Field" );
        final int fieldIndex = ((Integer)bag.get( "FieldIndex" )).intValue();
        ISection section = this.reportDefController.findSectionByName( hostName );
        ReportObjects reportObjects = section.getReportObjects();
        reportObjects.size();
        reportObjects.add( index, ((IClone)object).clone( true ) );
        DataDefController dataController = this.reportDefController.getDataController();
        // Listeners get beforeInsert while the result field list is still unchanged and
        // afterInsert once it holds the field. Both events carry the same field index and field.
        dataController.notifyListeners( ControllerEvent.beforeInsert, new DataDefChangeEvent( dataController, DataChangeType.resultField, fieldIndex, -1, field ) );

        ResultFieldController resultFieldController = dataController.getResultFieldController();
        resultFieldController.insertField( fieldIndex, field );

        dataController.notifyListeners( ControllerEvent.afterInsert, new DataDefChangeEvent( dataController, DataChangeType.resultField, fieldIndex, -1, field ) );

    }

    /**
     * Grows a section, and never shrinks it, so the object fits. When no section is given, the
     * object's own section is looked up. Lines and boxes are measured from their top to their
     * stored bottom, which may lie in another section.
     */
    private void updateSectionHeight( ISection section, IReportObject object ) throws ReportSDKException
    {
        if ( section == null )
        {
            // One-element out-parameter that findReportObjectSection fills with the section
            // holding the object.
            ISection[] sections = new ISection[1];
            this.reportDefController.findReportObjectSection( object, sections );
            section = sections[0];
        }
        ReportSectionController sectionController = this.reportDefController.getReportSectionController();
        int bottom;
        ReportObjectKind kind = object.getKind();

        int drawingBottom = 0;

        if ( kind == ReportObjectKind.line || kind == ReportObjectKind.box )
        {
            IDrawingObject drawingObject = (IDrawingObject)object;
            String endSectionName = drawingObject.getEndSectionName();
            // The end section name must be non-null, since equals is called on it.
            if ( !endSectionName.equals( section.getName() ) )
            {
                // Spanning drawing, for example from top 100 in section A to bottom 300 in section
                // B, 200 high. B is raised to 300, and A only needs to reach 100, the drawing's
                // top.
                ISection endSection = this.reportDefController.findSectionByName( endSectionName );

                drawingBottom = drawingObject.getBottom();
                if ( drawingBottom > endSection.getHeight() )
                {
                    sectionController.modifySectionProperty( endSection, "Height", new Integer( drawingBottom ) );
                }
                bottom = ((IReportObject)drawingObject).getTop();
            }
            else
            {
                drawingBottom = drawingObject.getBottom();
                // Within one section the needed height is the larger of bottom and top. Top 100
                // and bottom 400 give 400; the object's own height is not used for drawings.
                bottom = drawingBottom > ((IReportObject)drawingObject).getTop() ? drawingBottom : ((IReportObject)drawingObject).getTop();

            }
        }
        else
        {
            // Every other object needs its top plus its height.
            bottom = object.getTop() + object.getHeight();
        }

        if ( bottom > section.getHeight() )
        {
            sectionController.modifySectionProperty( section, "Height", new Integer( bottom ) );
        }
    }

    // Parses a summary formula: the operation, the summarized field in braces and an optional group field in braces.
    ISummaryField createSummaryField( String formula ) throws ReportSDKException
    {
        // Builds a detached SummaryField from formula text. Any parse or lookup miss returns null
        // rather than throwing, so callers must check for null.
        ISummaryField summaryField = new SummaryField();
        // The delimiter set starts as parentheses, space and tab. Each nextToken(String) below
        // replaces the tokenizer's delimiter set for all later calls, which is how the braces are
        // sliced out.
        StringTokenizer tokenizer = new StringTokenizer( formula, "() \t" );
        if ( tokenizer.hasMoreTokens() )
        {
            SummaryOperation operation;
            try
            {
                // The operation name is the text up to the first "(", space or "{". Traced on "Sum
                // ({t.a}, {t.b})" this gives "Sum".
                operation = SummaryOperation.from_string( tokenizer.nextToken( "( {" ).trim() );
            }
            catch ( IndexOutOfBoundsException e )
            {

                // An IndexOutOfBoundsException while reading or converting the operation name
                // gives null.
                return null;
            }
            // Operations whose value is above 9 are not accepted and give null.
            if ( operation.value() > 9 )
            {
                return null;
            }
            summaryField.setOperation( operation );
            // An operation with nothing after it has no summarized field and gives null.
            if ( !tokenizer.hasMoreTokens() )
            {
                return null;
            }
            // Delimiters are now only "}". On the traced example the token is " ({t.a", which
            // trims to "({t.a".
            String summarizedName = tokenizer.nextToken( "}" );
            summarizedName = summarizedName.trim();
            if ( summarizedName.startsWith( "(" ) )
            {
                // 123 is '{'
                summarizedName = summarizedName.substring( summarizedName.indexOf( 123 ) + 1 );
            }
            // After "(" and the first "{" are stripped, the name is re-wrapped, so the lookup key
            // becomes "{t.a}".
            summarizedName = "{" + summarizedName + "}";
            IField summarizedField = this.reportDefController.getDataController().lookupField( summarizedName );

            // The summarized field must already resolve in the data definition.
            if ( summarizedField == null )
            {
                return null;
            }
            summaryField.setSummarizedField( summarizedField );

            // With no further text the summary has no group, as in "Sum ({t.a})".
            if ( !tokenizer.hasMoreTokens() )
            {
                return summaryField;
            }
            // Skips the text between the summarized field's closing brace and the next opening
            // brace, which is "}, " in the example.
            tokenizer.nextToken( "{" );
            if ( !tokenizer.hasMoreTokens() )
            {
                return summaryField;
            }
            // The group token runs to the next "}"; in the example it is "{t.b", and after
            // stripping the brace the key is "{t.b}".
            String groupName = tokenizer.nextToken( "}" );
            groupName = groupName.trim();
            if ( groupName.startsWith( "{" ) )
            {
                groupName = groupName.substring( groupName.indexOf( 123 ) + 1 );
            }
            groupName = "{" + groupName + "}";
            IField groupField = this.reportDefController.getDataController().lookupField( groupName );

            if ( groupField == null )
            {
                return null;
            }
            // The group field must resolve and also condition a group that already exists; if
            // either fails, null is returned.
            IGroup group = this.reportDefController.getDataController().getGroupController().findGroup( groupField );

            if ( group == null )
            {
                return null;
            }
            summaryField.setGroup( group );
            return summaryField;
        }
        return null;
    }

    /**
     * Returns every field heading in any section of any area whose field object name matches this
     * object's name, ignoring case. The result is a new list holding the headings themselves, not
     * copies. Objects that are not field or blob field objects give an empty list.
     */
    ReportObjects findFieldHeadings( IReportObject object ) throws ReportSDKException
    {
        ReportObjects headings = new ReportObjects();
        if ( !(object instanceof IFieldObject) && !(object instanceof IBlobFieldObject) )
        {
            return headings;
        }
        Areas areas = this.reportDefController.getReportDefinition().getAreas();
        int areaCount = areas.size();
        for ( int areaIndex = 0; areaIndex < areaCount; ++areaIndex )
        {
            Sections sections = areas.getArea( areaIndex ).getSections();
            int sectionCount = sections.size();
            for ( int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex )
            {
                ReportObjects reportObjects = sections.getSection( sectionIndex ).getReportObjects();
                int objectCount = reportObjects.size();
                for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
                {
                    IReportObject reportObject = reportObjects.getReportObject( objectIndex );

                    if ( reportObject instanceof IFieldHeadingObject )
                    {
                        IFieldHeadingObject heading = (IFieldHeadingObject)reportObject;
                        if ( heading.getFieldObjectName().equalsIgnoreCase( object.getName() ) )
                        {
                            headings.add( heading );
                        }
                    }
                }
            }
        }
        return headings;
    }

    /**
     * Finds the plain text object used as a page-header column heading for a field. It must sit in
     * the first section of the page header, and its text must equal the field's heading display
     * name exactly. Null is returned when the object is not in a detail section, when it has no
     * display name, when there is no page header area or when nothing matches.
     */
    ITextObject findHeadingTextObject( IReportObject object ) throws ReportSDKException
    {
        ITextObject textObject = null;
        String dataSourceName;
        if ( object instanceof IFieldObject )
        {
            IFieldObject fieldObject = (IFieldObject)object;
            dataSourceName = fieldObject.getDataSourceName();
            FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
            // Field objects whose guessed kind value is 4, 6 or 7 never have such a heading.
            if ( fieldKind.value() == 4 || fieldKind.value() == 6 || fieldKind.value() == 7 )
            {
                return null;
            }
        }
        else
        {
            if ( !(object instanceof IBlobFieldObject) )
            {
                return null;
            }
            IBlobFieldObject blobObject = (IBlobFieldObject)object;
            dataSourceName = blobObject.getDataSourceName();
        }
        ISection[] sections = new ISection[1];
        // -1 means the object is in no section.
        if ( this.reportDefController.findReportObjectSection( object, sections ) == -1 )
        {
            return null;
        }
        ISection section = sections[0];
        if ( section == null || section.getKind() != AreaSectionKind.detail )
        {
            return null;
        }
        IField field = this.reportDefController.getDataController().lookupField( dataSourceName );
        // An unresolvable data source throws here instead of returning null like the other misses.
        if ( field == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );
        }

        String displayName = field.getDisplayName( FieldDisplayNameType.headingText, this.locale );
        // An empty display name is never matched, so blank text objects do not count as headings.
        if ( displayName == null || displayName.length() <= 0 )
        {
            return null;
        }
        IArea area = this.getPageArea( true );
        if ( area == null )
        {
            return null;
        }
        // Only the first section of the page header area is searched, and the first match wins.
        // Field heading objects are text objects too, so one can be returned here.
        ReportObjects reportObjects = area.getSections().getSection( 0 ).getReportObjects();
        int objectCount = reportObjects.size();
        for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
        {
            IReportObject reportObject = reportObjects.getReportObject( objectIndex );

            if ( reportObject instanceof ITextObject )
            {
                textObject = (ITextObject)reportObject;
                if ( displayName.equals( textObject.getText() ) )
                {
                    return textObject;
                }
            }
        }
        return null;
    }

    // Returns left, top, right and bottom for a new field object and the section height it needs.
    int[] computeFieldLayout( ISection section, IField field )
    {
        int inch = 1440;
        // Horizontal gap placed after each existing field and vertical gap below the lowest row.
        int gap = 144;
        // Layout slots: 0 left, 1 top, 2 right, 3 bottom, 4 the section height needed. Slot 4
        // starts at the current height, so it only rises.
        int[] layout = new int[5];
        layout[0] = 0;
        layout[1] = 0;
        layout[2] = 0;
        layout[3] = 0;
        layout[4] = section.getHeight();
        int sectionWidth = section.getWidth();
        int lowestBottom = 0;
        ReportObjects reportObjects = section.getReportObjects();
        int objectCount = reportObjects.size();
        for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
        {
            IReportObject reportObject = reportObjects.getReportObject( objectIndex );
            if ( reportObject instanceof IFieldObject )
            {
                IFieldObject fieldObject = (IFieldObject)reportObject;
                FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( fieldObject.getDataSourceName() );
                if ( isDataFieldKind( fieldKind ) )
                {
                    int left = ((IReportObject)fieldObject).getLeft();
                    int width = ((IReportObject)fieldObject).getWidth();
                    int top = ((IReportObject)fieldObject).getTop();
                    int height = ((IReportObject)fieldObject).getHeight();
                    // A data field lower than the current row makes its top the new row and puts
                    // the next left just past that field. A field at or above the row can only
                    // push left further right. Example: fields at left 0 and 1200, both width 1000
                    // and top 0, give left 2344.
                    if ( layout[1] < top )
                    {
                        layout[1] = top;
                        layout[0] = left + width + gap;
                    }
                    else if ( layout[0] < left + width + gap )
                    {
                        layout[0] = left + width + gap;
                    }
                    // Uses the current row top plus this field's height. Order therefore matters:
                    // a tall field seen before the row moves down is counted at the earlier row.
                    if ( lowestBottom < layout[1] + height + gap )
                    {
                        lowestBottom = layout[1] + height + gap;
                    }
                }
            }
        }
        // When the default width would run past the section's right edge, the field wraps to a new
        // row at left 0 starting at the lowest bottom found.
        if ( layout[0] + ReportDefController.DEFAULT_FIELD_WIDTH > sectionWidth )
        {
            layout[0] = 0;
            layout[1] = lowestBottom;
        }
        layout[2] = layout[0] + ReportDefController.DEFAULT_FIELD_WIDTH;
        FieldValueType valueType = field.getType();
        // Picture-like value types get the graphic default height; every other type gets the plain
        // field height.
        if ( valueType == FieldValueType.bitmapField || valueType == FieldValueType.blobField || valueType == FieldValueType.iconField || valueType == FieldValueType.chartField || valueType == FieldValueType.oleField || valueType == FieldValueType.pictureField )
        {
            layout[3] = layout[1] + ReportDefController.DEFAULT_GRAPHIC_FIELD_HEIGHT;
        }
        else
        {
            layout[3] = layout[1] + ReportDefController.DEFAULT_FIELD_HEIGHT;
        }
        // The needed section height is the field bottom plus the gap, only when that exceeds the
        // current height.
        if ( layout[4] < layout[3] + gap )
        {
            layout[4] = layout[3] + gap;
        }
        return layout;
    }

    static FieldKind getFieldKind( IField field )
    {
        return field.getKind();
    }

    /**
     * Counts field and blob field objects anywhere in the report whose data source equals the
     * given name, ignoring case. removeObject uses the count to decide whether the result field
     * goes too. The name must be non-null.
     */
    int countFieldUsages( String dataSourceName )
    {
        int count = 0;
        Areas areas = this.reportDefController.reportDefinition.getAreas();
        int areaCount = areas.size();
        for ( int areaIndex = 0; areaIndex < areaCount; ++areaIndex )
        {
            Sections sections = areas.getArea( areaIndex ).getSections();
            int sectionCount = sections.size();
            for ( int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex )
            {
                ReportObjects reportObjects = sections.getSection( sectionIndex ).getReportObjects();
                int objectCount = reportObjects.size();
                for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
                {
                    IReportObject reportObject = reportObjects.getReportObject( objectIndex );
                    if ( reportObject instanceof IFieldObject )
                    {
                        IFieldObject fieldObject = (IFieldObject)reportObject;
                        if ( dataSourceName.equalsIgnoreCase( fieldObject.getDataSourceName() ) )
                        {
                            ++count;
                        }
                    }
                    else if ( reportObject instanceof IBlobFieldObject )
                    {
                        IBlobFieldObject blobObject = (IBlobFieldObject)reportObject;
                        if ( dataSourceName.equalsIgnoreCase( blobObject.getDataSourceName() ) )
                        {
                            ++count;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the first area whose kind is page header (true) or page footer (false), or null when
     * the report has none.
     */
    private IArea getPageArea( boolean header )
    {
        IArea area = null;
        Areas areas = this.reportDefController.reportDefinition.getAreas();
        AreaSectionKind kind = header ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter;

        int areaCount = areas.size();
        for ( int areaIndex = 0; areaIndex < areaCount; ++areaIndex )
        {
            area = areas.getArea( areaIndex );
            if ( area.getKind() == kind )
            {
                return area;
            }
        }
        return null;
    }

    private static boolean checkChartStyle( ChartStyleType style, int first, int second, int third )
    {
        return true;
    }

    /**
     * Same scan as countFieldUsages but stops at the first match. add uses it to detect the first
     * object for a data source.
     */
    boolean hasFieldUsage( String dataSourceName )
    {
        Areas areas = this.reportDefController.reportDefinition.getAreas();
        int areaCount = areas.size();
        for ( int areaIndex = 0; areaIndex < areaCount; ++areaIndex )
        {
            Sections sections = areas.getArea( areaIndex ).getSections();

            int sectionCount = sections.size();
            for ( int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex )
            {
                ReportObjects reportObjects = sections.getSection( sectionIndex ).getReportObjects();

                int objectCount = reportObjects.size();
                for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
                {
                    IReportObject reportObject = reportObjects.getReportObject( objectIndex );

                    if ( reportObject instanceof IFieldObject )
                    {
                        IFieldObject fieldObject = (IFieldObject)reportObject;
                        if ( dataSourceName.equalsIgnoreCase( fieldObject.getDataSourceName() ) )
                        {
                            return true;
                        }
                    }
                    else if ( reportObject instanceof IBlobFieldObject )
                    {
                        IBlobFieldObject blobObject = (IBlobFieldObject)reportObject;
                        if ( dataSourceName.equalsIgnoreCase( blobObject.getDataSourceName() ) )
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for the four kinds backed by fields in the data definition; any other kind,
     * including null, gives false.
     */
    static boolean isDataFieldKind( FieldKind kind )
    {
        return kind == FieldKind.DBField || kind == FieldKind.formulaField || kind == FieldKind.summaryField || kind == FieldKind.parameterField;
    }

    /**
     * Public modify path: a permission check, then a non-internal modification in which the data
     * source may not change.
     */
    public void modify( IReportObject oldObject, IReportObject newObject ) throws ReportSDKException
    {
        this.reportDefController.checkCanModify();
        this.modifyObject( oldObject, newObject, false, false );
    }

    /**
     * Validates the change, keeps a page-header column heading aligned with a field that moved or
     * changed width, grows the section for the new geometry, then queues a ModifyObjectAction. The
     * do bag and the undo bag each pair an object name with the state to copy onto that object.
     */
    void modifyObject( IReportObject oldObject, IReportObject newObject, boolean internal, boolean allowDataSourceChange ) throws ReportSDKException
    {
        if ( oldObject == null || newObject == null )
        {
            throw new IllegalArgumentException();
        }
        this.validateObjectChange( oldObject, newObject, allowDataSourceChange );
        if ( oldObject instanceof IFieldObject )
        {
            // Only left and width changes move the heading; top and height changes leave it as it
            // is.
            if ( oldObject.getLeft() != newObject.getLeft() || oldObject.getWidth() != newObject.getWidth() )
            {
                ITextObject headingText = this.findHeadingTextObject( (IFieldObject)oldObject );
                if ( headingText != null )
                {
                    // Keep the column heading aligned with its field.
                    IReportObject headingCopy = (IReportObject)((IClone)headingText).clone( true );
                    headingCopy.setWidth( newObject.getWidth() );
                    headingCopy.setLeft( newObject.getLeft() );
                    // The recursive call validates the heading as a text object and runs its
                    // command before the field's own command.
                    this.modifyObject( (IReportObject)headingText, headingCopy, false, allowDataSourceChange );

                }
            }
        }
        ISection[] sections = new ISection[1];
        this.reportDefController.findReportObjectSection( oldObject, sections );
        // The section is found through the old object, which is still in place, and raised to fit
        // the new geometry.
        this.updateSectionHeight( sections[0], newObject );
        ModifyAction action = new ModifyObjectAction();
        action.setController( this.reportDefController );
        action.setInternalChange( internal );
        PropertyBag undoBag = new PropertyBag();
        // Names cannot change, since validation rejects a different name, so both bags refer to
        // the same live object. The undo bag restores the old clone onto it.
        undoBag.put( "ModifyGeneric_OldName", newObject.getName() );
        undoBag.put( "ModifyGeneric_NewObject", ((IClone)oldObject).clone( true ) );
        PropertyBag doBag = new PropertyBag();
        doBag.put( "ModifyGeneric_OldName", oldObject.getName() );
        doBag.put( "ModifyGeneric_NewObject", ((IClone)newObject).clone( true ) );
        action.setPropertyBags( doBag, undoBag );
        this.reportDefController.executeCommand( action );
    }

    /**
     * Finds the live object by the stored name and copies the stored clone's properties onto it,
     * so the object instance in the section stays the same. An object with that name must exist.
     */
    void restoreModifiedObject( PropertyBag bag ) throws ReportSDKException
    {
        IReportObject newObject = (IReportObject)bag.get( "ModifyGeneric_NewObject" );
        String oldName = (String)bag.get( "ModifyGeneric_OldName" );
        IReportObject target = this.reportDefController.findObjectByName( oldName );

        ((IClone)newObject).copyTo( target, true );
    }

    /**
     * Public removal: a permission check, then a non-internal removeObject.
     */
    public void remove( IReportObject object ) throws ReportSDKException
    {
        this.reportDefController.checkCanModify();

        this.removeObject( object, false );
    }

    /**
     * Removes objects from the end, reading the size again each pass, because one removal can also
     * remove headings or field objects from this same section. Each object goes through the public
     * remove, so permission is checked every time.
     */
    void removeAllObjects( ISection section ) throws ReportSDKException
    {
        ReportObjects reportObjects = section.getReportObjects();

        for ( int size = reportObjects.size(); size > 0; size = reportObjects.size() )
        {
            IReportObject object = reportObjects.getReportObject( size - 1 );
            this.remove( object );
        }
    }

    /**
     * Removes an object and, for field objects, whatever depends on it. The only object using a
     * result field is removed together with that field by removeResultField in one
     * RemoveFieldAction. Every other object has its headings removed first and is then queued as a
     * RemoveObjectAction with its current index.
     */
    void removeObject( IReportObject object, boolean internal ) throws ReportSDKException
    {
        if ( object == null )
        {
            throw new IllegalArgumentException();
        }
        DataDefController dataController = this.reportDefController.getDataController();
        int removedWithField = 0;
        if ( object instanceof IFieldObject )
        {
            String dataSourceName = ((IFieldObject)object).getDataSourceName();
            int usageCount = this.reportDefController.getReportObjectController().countFieldUsages( dataSourceName );
            // A count of 0 means no object in the report uses this data source, so the given
            // object cannot be in the report.
            if ( usageCount == 0 )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", this.locale ) );
            }
            ResultFieldController resultFieldController = dataController.getResultFieldController();
            int fieldIndex = resultFieldController.findField( dataSourceName );
            // With two objects using the same field the count is 2, so only this object goes and
            // the result field stays.
            if ( fieldIndex >= 0 && usageCount == 1 )
            {
                this.reportDefController.getReportObjectController().removeResultField( fieldIndex );
                removedWithField = 1;
            }
        }
        else if ( object instanceof IBlobFieldObject )
        {
            String dataSourceName = ((IBlobFieldObject)object).getDataSourceName();
            int usageCount = this.reportDefController.getReportObjectController().countFieldUsages( dataSourceName );

            if ( usageCount == 0 )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", this.locale ) );
            }

            ResultFieldController resultFieldController = dataController.getResultFieldController();
            int fieldIndex = resultFieldController.findField( dataSourceName );

            if ( fieldIndex >= 0 && usageCount == 1 )
            {
                this.reportDefController.getReportObjectController().removeResultField( fieldIndex );
                removedWithField = 1;
            }
        }
        if ( removedWithField == 0 )
        {
            // Does nothing for objects that are not fields; for fields it removes the linked
            // headings as separate actions first.
            this.reportDefController.getReportObjectController().removeFieldAndHeadings( object );
            int objectIndex = 0;
            Section[] sections = new Section[1];
            // The index is looked up after the headings are gone, because removing them from the
            // same section shifts positions.
            objectIndex = this.reportDefController.findReportObjectSection( object, sections );
            if ( objectIndex == -1 || sections[0] == null )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", this.locale ) );
            }
            ReportAction action = new RemoveObjectAction();
            action.setController( this.reportDefController );
            action.setInternal( internal );
            // The bag uses the same host name, object and index keys that insertObject and
            // undoInsertObject read.
            action.setPropertyBag( this.reportDefController.createPropertyBag( ((ISection)sections[0]).getName(), ((IClone)object).clone( true ), objectIndex ) );

            this.reportDefController.executeCommand( action );

        }
    }

    /**
     * Removes by the stored position, not by name, so the section's list must be in the same state
     * as just after the insert.
     */
    void undoInsertObject( PropertyBag bag ) throws ReportSDKException
    {
        final String hostName = (String)bag.get( "InsDelGeneric_HostName" );
        final int index = ((Integer)bag.get( "InsDelGeneric_Index" )).intValue();
        ISection section = this.reportDefController.findSectionByName( hostName );
        ReportObjects reportObjects = section.getReportObjects();

        reportObjects.remove( index );
    }

    /**
     * Removes every field heading linked by name and the matching page-header text object, each
     * through removeObject, so each becomes its own action. The headings list is gathered before
     * any removal, so removing items does not disturb the loop.
     */
    void removeFieldAndHeadings( IReportObject object ) throws ReportSDKException
    {
        if ( object instanceof IFieldObject || object instanceof IBlobFieldObject )
        {
            ReportObjects headings = this.reportDefController.getReportObjectController().findFieldHeadings( object );
            int headingCount = headings.size();
            for ( int headingIndex = 0; headingIndex < headingCount; ++headingIndex )
            {
                IReportObject heading = headings.getReportObject( headingIndex );
                this.removeObject( heading, false );
            }

            ITextObject headingText = this.findHeadingTextObject( object );
            if ( headingText != null )
            {
                this.removeObject( headingText, false );
            }
        }
    }

    /**
     * Removes a result field and the field object that shows it. It finds the object through the
     * field's formula form and removes that object's headings. For a summary it also drops every
     * group filter and sort on it, then queues a RemoveFieldAction that carries both the field and
     * the object.
     */
    void removeResultField( int fieldIndex ) throws ReportSDKException
    {
        DataDefController dataController = this.reportDefController.getDataController();
        IField field = dataController.getDataDefinition().getResultFields().getField( fieldIndex );
        String formulaForm = field.getFormulaForm();
        Section[] sections = new Section[1];
        int objectIndex = this.reportDefController.findFieldObjectSection( formulaForm, sections );
        ISection section = sections[0];
        // The first object found with this formula form is taken, and the search must find a
        // section.
        IReportObject reportObject = section.getReportObjects().getReportObject( objectIndex );

        this.removeFieldAndHeadings( reportObject );
        if ( field instanceof ISummaryField )
        {
            ISummaryField summaryField = (ISummaryField)field;
            int filterIndex = dataController.getGroupFilterController().findFilter( GroupFilterType.summary, 0, field );
            // After each filter removal the search resumes from the same index, or from the index
            // removeFilter returns when that is not -1 and lies before it.
            for ( ; filterIndex >= 0; filterIndex = dataController.getGroupFilterController().findFilter( GroupFilterType.summary, filterIndex, field ) )
            {
                int restartIndex = dataController.getGroupFilterController().removeFilter( GroupFilterType.summary, filterIndex, true );
                if ( restartIndex != -1 && restartIndex < filterIndex )
                {
                    filterIndex = restartIndex;
                }
            }
            // Sorts on the summary are removed one at a time, and each new search starts at the
            // index just removed.
            int sortIndex = dataController.getSortController().findSort( 0, field );
            while ( sortIndex >= 0 )
            {
                dataController.getSortController().removeSort( sortIndex );
                sortIndex = dataController.getSortController().findSort( sortIndex, field );
            }

        }
        // Recomputed because removing headings from the same section can shift the object's
        // position. The host name still comes from the section found first.
        objectIndex = this.reportDefController.findFieldObjectSection( formulaForm, sections );

        RemoveFieldAction action = new RemoveFieldAction();
        PropertyBag bag = new PropertyBag();
        bag.put( "InsDelGeneric_HostName", section.getName() );
        bag.put( "Field", ((IClone)field).clone( true ) );
        bag.put( "FieldIndex", new Integer( fieldIndex ) );
        bag.put( "InsDelGeneric_Object", ((IClone)reportObject).clone( true ) );
        bag.put( "InsDelGeneric_Index", new Integer( objectIndex ) );
        action.setController( this.reportDefController );
        action.setPropertyBag( bag );
        this.reportDefController.executeCommand( action );
    }

    /**
     * Applies a field bag in the removing direction. It takes the object out at the stored index,
     * then removes the result field at FieldIndex. Listeners get beforeRemove before the list
     * changes and afterRemove after it, both with the same index and field.
     */
    void restoreRemovedField( PropertyBag bag ) throws ReportSDKException
    {
        final String hostName = (String)bag.get( "InsDelGeneric_HostName" );
        IReportObject object = (IReportObject)bag.get( "InsDelGeneric_Object" );
        final int index = ((Integer)bag.get( "InsDelGeneric_Index" )).intValue();
        IField field = (IField)bag.get( "Field" );
        final int fieldIndex = ((Integer)bag.get( "FieldIndex" )).intValue();
        ISection section = this.reportDefController.findSectionByName( hostName );
        ReportObjects reportObjects = section.getReportObjects();
        reportObjects.remove( index );
        DataDefController dataController = this.reportDefController.getDataController();
        dataController.notifyListeners( ControllerEvent.beforeRemove, new DataDefChangeEvent( dataController, DataChangeType.resultField, fieldIndex, -1, field ) );

        ResultFieldController resultFieldController = dataController.getResultFieldController();
        resultFieldController.removeField( fieldIndex );

        dataController.notifyListeners( ControllerEvent.afterRemove, new DataDefChangeEvent( dataController, DataChangeType.resultField, fieldIndex, -1, field ) );

    }

    /**
     * A blob field object needs a non-empty data source that resolves to a database field of blob
     * value type. An empty name is replaced by a unique name derived from the field, and cropping
     * is checked with no previous object.
     */
    void validateBlobField( ISection section, IBlobFieldObject object ) throws ReportSDKException
    {
        String dataSourceName = object.getDataSourceName();
        if ( dataSourceName == null || dataSourceName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

        }
        IField field = this.reportDefController.getDataController().lookupField( dataSourceName );
        if ( field == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

        }
        if ( field.getKind() != FieldKind.DBField )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", this.locale ) );

        }
        if ( field.getType() != FieldValueType.blobField )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", this.locale ) );

        }
        String name = ((IReportObject)object).getName();
        // A null name is left alone here; validateAndPrepareObject gives it a generic name
        // afterwards.
        if ( name != null && name.length() == 0 )
        {
            name = this.reportDefController.getUniqueFieldName( field );
            ((IReportObject)object).setName( name );
        }
        this.validateCropping( (IGraphicObject)object, null );
    }

    /**
     * A field object needs a non-empty data source of a recognized guessed kind. For data kinds
     * the field must resolve, or be parsed as a new summary, and its real kind and value type must
     * match the guessed kind and the object's type. A summary must be placed in a section of its
     * own group's areas.
     */
    private void validateFieldObject( ISection section, IFieldObject object ) throws ReportSDKException
    {
        String dataSourceName = object.getDataSourceName();
        if ( dataSourceName == null || dataSourceName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

        }
        DataDefController dataController = this.reportDefController.getDataController();
        IDataDefinition dataDefinition = dataController.getDataDefinition();
        FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
        if ( fieldKind == FieldKind.unknownField )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", this.locale ) );

        }
        IField field = null;
        if ( isDataFieldKind( fieldKind ) )
        {
            field = dataController.lookupField( dataSourceName );

            // Unlike addFieldObject, a summary parse that fails leaves the field null, and the
            // check below reports it.
            if ( field == null && fieldKind == FieldKind.summaryField )
            {
                field = this.createSummaryField( dataSourceName );
                if ( field != null )
                {
                    object.setFieldValueType( field.getType() );
                }
            }
            if ( field == null )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

            }

            // Example: text guessed as a formula field that resolves to a field of another kind is
            // rejected.
            if ( getFieldKind( field ) != fieldKind )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", this.locale ) );

            }

            if ( object.getFieldValueType() != field.getType() )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", this.locale ) );

            }
            if ( fieldKind == FieldKind.summaryField )
            {
                // A summary must sit in the header or footer area of its group.
                IGroup group = ((ISummaryField)field).getGroup();
                // Stays -1 when the summary has no group or the group is not in the definition's
                // group list.
                int groupIndex = -1;
                if ( group != null )
                {
                    groupIndex = ((ReportSDKVector)dataDefinition.getGroups()).findIndexOf( group );
                }
                // The section is looked up first in the area that findGroupArea returns with
                // false, then in the one it returns with true; it must be found in one of them.
                int sectionIndex = ((ReportSDKVector)this.reportDefController.findGroupArea( groupIndex, false ).getSections()).findIndexOf( section );
                if ( sectionIndex < 0 )
                {
                    sectionIndex = ((ReportSDKVector)this.reportDefController.findGroupArea( groupIndex, true ).getSections()).findIndexOf( section );

                }
                if ( sectionIndex < 0 )
                {
                    ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_AddSummaryFieldObjectFailed", this.locale ) );
                }
            }
        }

        // An empty or null name gets a unique name derived from the field, or a generic
        // field-object name for non-data kinds.
        if ( ((IReportObject)object).getName() == null || ((IReportObject)object).getName().length() == 0 )
        {
            if ( field != null )
            {
                ((IReportObject)object).setName( this.reportDefController.getUniqueFieldName( field ) );

            }
            else
            {
                ((IReportObject)object).setName( this.reportDefController.nextObjectName( ReportObjectKind.field ) );

            }
        }
        // Runs last and may raise the numeric rounding on the object's format.
        this.validateNumericFormat( object );
    }

    /**
     * Common checks for any new object: name, duplicates, negative geometry, bookmark and
     * hyperlink. Then the checks for its kind, and finally a generated name if it still has none.
     * A kind with no case, including the one validateObjectChange accepts with no checks, cannot
     * be added.
     */
    void validateAndPrepareObject( ISection section, IReportObject object ) throws ReportSDKException
    {
        ReportObjectKind kind = object.getKind();
        String name = object.getName();
        // A non-empty name must be valid and must not already exist. Null and empty names are
        // filled in later.
        if ( name != null && name.length() > 0 )
        {
            this.reportDefController.validateName( name, ReportSDKError.invalidReportObjectName );
            if ( this.reportDefController.nameExists( name ) )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213281, SDKResourceManager.getString( "Error_ObjectAlreadyExists", this.locale ) );

            }
        }
        // Any negative top, left, height or width is rejected; zero is allowed.
        if ( object.getTop() < 0 || object.getLeft() < 0 || object.getHeight() < 0 || object.getWidth() < 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", this.locale ) );

        }
        this.validateBookmark( object.getReportPartBookmark() );
        this.validateHyperlink( object );
        switch ( kind.value() )
        {
            case 1 :
                this.validateFieldObject( section, (IFieldObject)object );
                break;
            case 9 :
                this.validateBlobField( section, (IBlobFieldObject)object );
                break;
            case 12 :
                this.validateFieldHeading( null, (IFieldHeadingObject)object );
                // a field heading is also checked as a text object
            case 2 :
                this.validateTextObject( null, (ITextObject)object );
            break;
            case 3 :
                this.validateLineObject( (ILineObject)object );
            break;
            case 4 :
                this.validateBoxObject( (IBoxObject)object );
            break;
            case 7 :
                this.validateChartObject( section, (IChartObject)object );
            break;
            case 6 :
                this.validatePicture( (IPictureObject)object, null );
            break;
            default :
                ReportDefControllerException.throwReportDefControllerException( -2147467231, SDKResourceManager.getString( "Error_ObjectCannotBeAdded", this.locale ) );

        }

        // Runs after the kind checks, which may already have set a field-based name, so only a
        // name that is still empty gets a generic one.
        if ( object.getName() == null || object.getName().length() == 0 )
        {
            String generatedName = this.reportDefController.nextObjectName( kind );

            object.setName( generatedName );
        }
    }

    /**
     * A null bookmark passes. When a data context or a report URI is set, the report part name
     * must be non-empty. The report part ID must be non-null.
     */
    private void validateBookmark( IReportPartBookmark bookmark ) throws ReportSDKException
    {
        if ( bookmark == null )
        {
            return;
        }
        String reportURI = bookmark.getReportURI();
        IReportPartID reportPartID = bookmark.getReportPartID();
        String partName = reportPartID.getName();
        String dataContext = reportPartID.getDataContext();
        if ( dataContext != null && dataContext.length() > 0 || reportURI != null && reportURI.length() > 0 )
        {
            if ( partName == null || partName.length() == 0 )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213273, SDKResourceManager.getString( "Error_InvalidBookmarkObjectName", this.locale ) );

            }

        }
    }

    /**
     * Checks a chart and rewrites its data fields in place. A given section must be a group or
     * report header or footer; the modify path passes null and skips this. Condition fields and
     * data fields must resolve, and every data field ends up as a numeric summary.
     */
    private void validateChartObject( ISection section, IChartObject chartObject ) throws ReportSDKException
    {
        if ( section != null )
        {
            AreaSectionKind sectionKind = section.getKind();
            if ( sectionKind != AreaSectionKind.groupHeader && sectionKind != AreaSectionKind.groupFooter && sectionKind != AreaSectionKind.reportHeader && sectionKind != AreaSectionKind.reportFooter )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_ChartInvalidSection", this.locale ) );

            }
        }
        IChartDefinition chartDefinition = chartObject.getChartDefinition();
        chartObject.getChartStyle();
        Fields conditionFields = chartDefinition.getConditionFields();
        // Bad condition fields only set the flag, and one error is thrown after the whole list is
        // checked.
        boolean invalid = false;
        int conditionCount = conditionFields.size();
        for ( int conditionIndex = 0; conditionIndex < conditionCount; ++conditionIndex )
        {
            IField conditionField = conditionFields.getField( conditionIndex );
            if ( conditionField == null )
            {
                invalid = true;
                continue;
            }
            if ( !this.isFieldResolvable( conditionField ) )
            {
                invalid = true;
                continue;
            }
            // For group charts each condition field must also condition an existing group.
            if ( chartDefinition.getChartType() == ChartType.group && this.reportDefController.getDataController().getGroupController().findGroupIndex( 0, conditionField ) < 0 )
            {
                invalid = true;

            }
        }
        if ( invalid )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidChartConditionFields", this.locale ) );

        }
        Fields dataFields = chartDefinition.getDataFields();
        IField dataField = null;
        int dataCount = dataFields.size();
        // A chart with no data fields is rejected.
        if ( dataCount == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", this.locale ) );

        }
        for ( int dataIndex = 0; dataIndex < dataCount; ++dataIndex )
        {
            dataField = dataFields.getField( dataIndex );
            if ( dataField == null )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", this.locale ) );

            }
            if ( !(dataField instanceof ISummaryField) )
            {
                // Plain data fields are wrapped in a summary over the first condition field.
                SummaryField summaryField = new SummaryField();
                summaryField.setSummarizedField( dataField );
                if ( conditionCount > 0 )
                {
                    IGroup group = new Group();
                    group.setConditionField( conditionFields.getField( 0 ) );
                    summaryField.setGroup( group );
                }
                // Example: a numeric data field becomes a sum and a non-numeric one a count,
                // grouped by a new Group on the first condition field when there is one.
                summaryField.setOperation( FieldHelper.isNumericType( dataField.getType() ) ? SummaryOperation.sum : SummaryOperation.count );

                // Replaces the entry in the list returned by getDataFields, so the chart
                // definition holds the summary from then on.
                dataFields.set( dataIndex, summaryField );
                dataField = summaryField;
            }
            if ( !this.isFieldResolvable( dataField ) )
            {
                // A group chart rejects any data field that does not resolve. For other chart
                // types an unresolved summary is accepted when its parts resolve.
                if ( chartDefinition.getChartType() == ChartType.group )
                {
                    ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", this.locale ) );
                }
                else
                {
                    ISummaryField summaryField = (ISummaryField)dataField;
                    IField summarizedField = summaryField.getSummarizedField();
                    // One level of nested summary is unwrapped before the summarized field is
                    // checked.
                    if ( summarizedField instanceof ISummaryField )
                    {
                        summarizedField = ((ISummaryField)summarizedField).getSummarizedField();
                    }
                    if ( !this.isFieldResolvable( summarizedField ) )
                    {
                        ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidSummaryFieldSummarizedField", this.locale ) );

                    }
                    IGroup group = summaryField.getGroup();
                    if ( group != null )
                    {
                        IField groupConditionField = group.getConditionField();
                        if ( groupConditionField != null && !this.isFieldResolvable( groupConditionField ) )
                        {
                            ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", this.locale ) );

                        }
                    }
                }
            }
            // The type is checked after any wrapping, so it is the summary's type that must be
            // numeric.
            if ( !FieldHelper.isNumericType( dataField.getType() ) )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213287, SDKResourceManager.getString( "Error_NonNumericChartDataFields", this.locale ) );

            }
        }
    }

    /**
     * Drawing objects need non-negative thickness, right and bottom values, an end section that
     * exists, and allowed line styles on all four border sides. Dashed and dotted lines get their
     * thickness reset to 0 on the object itself.
     */
    private void validateDrawingObject( IDrawingObject object ) throws ReportSDKException
    {
        if ( object.getLineThickness() < 0 || object.getRight() < 0 || object.getBottom() < 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", this.locale ) );

        }
        ISection endSection = this.reportDefController.findSectionByName( object.getEndSectionName() );
        if ( endSection == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213279, SDKResourceManager.getString( "Error_SectionNotFound", this.locale ) );

        }
        IBorder border = ((IReportObject)object).getBorder();
        this.validateLineStyle( border.getLeftLineStyle() );
        this.validateLineStyle( border.getRightLineStyle() );
        this.validateLineStyle( border.getTopLineStyle() );
        this.validateLineStyle( border.getBottomLineStyle() );
        LineStyle lineStyle = object.getLineStyle();
        if ( lineStyle == LineStyle.dashedLine || lineStyle == LineStyle.dottedLine )
        {
            object.setLineThickness( 0 );
        }
    }

    /**
     * Accepts style values 0, 1, 3 and 4 only. The style must be non-null.
     */
    private void validateLineStyle( LineStyle style ) throws ReportSDKException
    {
        switch ( style.value() )
        {
            case 0 :
            case 1 :
            case 3 :
            case 4 :
                break;
            default :
                ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidLineStyle", this.locale ) );

        }
    }

    /**
     * A line must be vertical (left equals right) or horizontal (top equals bottom); a zero-length
     * line counts as vertical. The border is then rewritten so the line's style sits on the left
     * edge for vertical lines or the top edge for horizontal ones, with the other sides set to no
     * line.
     */
    private void validateLineObject( ILineObject object ) throws ReportSDKException
    {
        this.validateDrawingObject( (IDrawingObject)object );
        boolean vertical = ((IReportObject)object).getLeft() == ((IDrawingObject)object).getRight();
        boolean horizontal = ((IReportObject)object).getTop() == ((IDrawingObject)object).getBottom();
        if ( !vertical && !horizontal )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidCoordinates", this.locale ) );

        }
        IBorder border = ((IReportObject)object).getBorder();
        if ( vertical )
        {
            border.setLeftLineStyle( ((IDrawingObject)object).getLineStyle() );
            border.setTopLineStyle( LineStyle.noLine );
        }
        else
        {
            border.setLeftLineStyle( LineStyle.noLine );
            border.setTopLineStyle( ((IDrawingObject)object).getLineStyle() );

        }
        border.setRightLineStyle( LineStyle.noLine );
        border.setBottomLineStyle( LineStyle.noLine );
    }

    /**
     * Boxes get only the shared drawing checks.
     */
    private void validateBoxObject( IBoxObject object ) throws ReportSDKException
    {
        this.validateDrawingObject( (IDrawingObject)object );
    }

    /**
     * Decimal places must be 0 to 10, and the rounding value is raised to at least 11 minus the
     * decimal places. Example: 2 decimals give a minimum of 9, so rounding 5 becomes 9 and 12
     * stays 12; 10 decimals give a minimum of 1.
     */
    private void validateNumericFormat( IFieldObject object ) throws ReportSDKException
    {
        INumericFieldFormat numericFormat = object.getFieldFormat().getNumericFormat();
        if ( numericFormat == null )
        {
            return;
        }
        int decimalPlaces = numericFormat.getNDecimalPlaces();
        if ( decimalPlaces < 0 || decimalPlaces > 10 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidDecimalPlaces", this.locale ) );

        }
        int minimumRounding = 11 - numericFormat.getNDecimalPlaces();
        int rounding = numericFormat.getRoundingFormat().value();
        if ( rounding < minimumRounding )
        {
            numericFormat.setRoundingFormat( RoundingType.from_int( minimumRounding ) );

        }
    }

    /**
     * The heading's field object name must name an existing object that is a field object; blob
     * field objects are not accepted. On modify, the name must equal the old heading's name
     * exactly, with case counting here.
     */
    private void validateFieldHeading( IFieldHeadingObject oldHeading, IFieldHeadingObject newHeading ) throws ReportSDKException
    {
        String fieldObjectName = newHeading.getFieldObjectName();
        IReportObject fieldObject = this.reportDefController.findObjectByName( fieldObjectName );
        if ( fieldObject == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_ReportObjectNotFound", this.locale ) );

        }
        if ( !(fieldObject instanceof IFieldObject) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidFieldType", this.locale ) );

        }
        if ( oldHeading != null && !fieldObjectName.equals( oldHeading.getFieldObjectName() ) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_FieldHeadingFieldObjectName", this.locale ) );

        }
    }

    /**
     * For each axis with a positive original size, each crop and the sum of both crops must not
     * exceed the original size minus 10, floored at 0. Example: width 100 allows 90, so left 40
     * with right 50 passes and left 50 with right 50 fails. A zero original size skips that axis.
     */
    private void validateCropping( IGraphicObject object, IGraphicObject oldObject ) throws ReportSDKException
    {
        IPictureFormat pictureFormat = object.getPictureFormat();
        int minimumSize = 10;
        int originalWidth = object.getOriginalWidth();
        int originalHeight = object.getOriginalHeight();
        if ( originalWidth > 0 )
        {
            int leftCropping = pictureFormat.getLeftCropping();
            int rightCropping = pictureFormat.getRightCropping();
            int maxCropping = originalWidth - minimumSize > 0 ? originalWidth - minimumSize : 0;
            if ( leftCropping > 0 && leftCropping > maxCropping || ( rightCropping > 0 && rightCropping > maxCropping ) || leftCropping + rightCropping > maxCropping )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidCropValue", this.locale ) );

            }
        }
        if ( originalHeight > 0 )
        {
            int topCropping = pictureFormat.getTopCropping();
            int bottomCropping = pictureFormat.getBottomCropping();
            int maxCropping = originalHeight - minimumSize > 0 ? originalHeight - minimumSize : 0;
            if ( topCropping > 0 && topCropping > maxCropping || ( bottomCropping > 0 && bottomCropping > maxCropping ) || topCropping + bottomCropping > maxCropping )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidCropValue", this.locale ) );

            }
        }
    }

    /**
     * A modified blob field object must keep its data source, compared ignoring case, and its
     * original picture size; cropping is then rechecked.
     */
    void validateBlobFieldChange( IBlobFieldObject oldObject, IBlobFieldObject newObject ) throws ReportSDKException
    {
        String dataSourceName = newObject.getDataSourceName();
        if ( dataSourceName == null || dataSourceName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

        }
        if ( !dataSourceName.equalsIgnoreCase( oldObject.getDataSourceName() ) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSourceChanging", this.locale ) );

        }
        if ( ((IGraphicObject)newObject).getOriginalWidth() != ((IGraphicObject)oldObject).getOriginalWidth() || ((IGraphicObject)newObject).getOriginalHeight() != ((IGraphicObject)oldObject).getOriginalHeight() )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_ChangingPictureSize", this.locale ) );

        }
        this.validateCropping( (IGraphicObject)newObject, (IGraphicObject)oldObject );
    }

    /**
     * The data source must be non-empty. It may change only when allowDataSourceChange is set, and
     * even then its guessed kind must stay the same. The value type may not change, and the
     * numeric format is rechecked.
     */
    private void validateFieldObjectChange( IFieldObject oldObject, IFieldObject newObject, boolean allowDataSourceChange ) throws ReportSDKException
    {
        FieldKind fieldKind = null;
        String dataSourceName = newObject.getDataSourceName();
        if ( dataSourceName == null || dataSourceName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

        }
        fieldKind = FieldHelper.guessFieldTypeByFormulaForm( dataSourceName );
        String oldDataSourceName = oldObject.getDataSourceName();
        if ( !allowDataSourceChange && !dataSourceName.equalsIgnoreCase( oldDataSourceName ) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSourceChanging", this.locale ) );

        }
        if ( fieldKind != FieldHelper.guessFieldTypeByFormulaForm( oldDataSourceName ) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", this.locale ) );

        }
        if ( newObject.getFieldValueType() != oldObject.getFieldValueType() )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", this.locale ) );

        }
        this.validateNumericFormat( newObject );
    }

    /**
     * The old object must be in a section and the kind may not change. The new name must be
     * non-empty and equal to the old name ignoring case, so only its letter case can change. Then
     * the shared and kind-specific checks run with both objects where a kind needs the old state.
     */
    private void validateObjectChange( IReportObject oldObject, IReportObject newObject, boolean allowDataSourceChange ) throws ReportSDKException
    {
        ISection[] sections = new ISection[1];

        if ( this.reportDefController.findReportObjectSection( oldObject, sections ) == -1 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", this.locale ) );

        }
        ReportObjectKind kind = oldObject.getKind();
        if ( kind != newObject.getKind() )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_ReportObjectTypeChanging", this.locale ) );

        }
        String newName = newObject.getName();
        String oldName = oldObject.getName();
        if ( newName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_NoObjectName", this.locale ) );

        }
        if ( !oldName.equalsIgnoreCase( newName ) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213297, SDKResourceManager.getString( "Error_ReportObjectNameChanging", this.locale ) );

        }
        if ( newObject.getTop() < 0 || newObject.getLeft() < 0 || newObject.getHeight() < 0 || newObject.getWidth() < 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", this.locale ) );

        }
        this.validateBookmark( newObject.getReportPartBookmark() );
        this.validateHyperlink( newObject );
        switch ( kind.value() )
        {
            case 1 :
                this.validateFieldObjectChange( (IFieldObject)oldObject, (IFieldObject)newObject, allowDataSourceChange );

                break;
            case 9 :
                this.validateBlobFieldChange( (IBlobFieldObject)oldObject, (IBlobFieldObject)newObject );
                break;
            case 12 :
                this.validateFieldHeading( (IFieldHeadingObject)oldObject, (IFieldHeadingObject)newObject );
                // a field heading is also checked as a text object
            case 2 :
                this.validateTextObject( (ITextObject)oldObject, (ITextObject)newObject );
            break;
            case 3 :
                this.validateLineObject( (ILineObject)newObject );
            break;
            case 4 :
                this.validateBoxObject( (IBoxObject)newObject );
            break;
            // This kind passes with no further checks on modify, though validateAndPrepareObject
            // has no case for it.
            case 5 :
            break;
            case 7 :
                // No section is passed, so the chart's section kind is not rechecked on modify.
                this.validateChartObject( null, (IChartObject)newObject );
            break;
            case 6 :
                this.validatePicture( (IPictureObject)newObject, (IPictureObject)oldObject );
            break;
            default :
                ReportDefControllerException.throwReportDefControllerException( -2147467231, SDKResourceManager.getString( "Error_ObjectCannotBeAdded", this.locale ) );

        }
    }

    /**
     * A field counts as resolvable only when it has a non-empty formula form that lookupField
     * finds in the data definition.
     */
    private boolean isFieldResolvable( IField field ) throws ReportSDKException
    {
        String formulaForm = field.getFormulaForm();
        if ( formulaForm == null || formulaForm.length() == 0 )
        {
            return false;
        }
        IField resolved = this.reportDefController.getDataController().lookupField( formulaForm );
        if ( resolved == null )
        {
            return false;
        }
        return true;
    }

    /**
     * A new picture must carry picture data. A modified picture must keep its original width and
     * height. Cropping is checked in both cases.
     */
    private void validatePicture( IPictureObject object, IPictureObject oldObject ) throws ReportSDKException
    {
        if ( oldObject != null )
        {
            if ( ((IGraphicObject)object).getOriginalWidth() != ((IGraphicObject)oldObject).getOriginalWidth() || ((IGraphicObject)object).getOriginalHeight() != ((IGraphicObject)oldObject).getOriginalHeight() )
            {
                ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_ChangingPictureSize", this.locale ) );

            }
        }
        else if ( object.getPictureData() == null )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_MissingPictureData", this.locale ) );

        }
        this.validateCropping( (IGraphicObject)object, (IGraphicObject)oldObject );
    }

    /**
     * A subreport object needs a non-empty subreport name.
     */
    private void validateSubreport( ISubreportObject object ) throws ReportSDKException
    {
        String subreportName = object.getSubreportName();
        if ( subreportName == null || subreportName.length() == 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213284, SDKResourceManager.getString( "Error_InvalidSubreportName", this.locale ) );

        }
    }

    /**
     * Max lines must be non-negative, and changing it on modify requires can-grow in the new
     * object's format. Tab stop offsets must be non-negative and every element's font size
     * positive. Field elements must resolve directly, be a special variable, or resolve through
     * the field name taken from a group name.
     */
    private void validateTextObject( ITextObject oldObject, ITextObject newObject ) throws ReportSDKException
    {
        if ( newObject.getMaxNumberOfLines() < 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", this.locale ) );

        }
        if ( oldObject != null && oldObject.getMaxNumberOfLines() != newObject.getMaxNumberOfLines() && !((IReportObject)newObject).getFormat().getEnableCanGrow() )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidObjectFormatName", this.locale ) );

        }
        Paragraphs paragraphs = newObject.getParagraphs();
        int paragraphCount = paragraphs.size();
        for ( int paragraphIndex = 0; paragraphIndex < paragraphCount; ++paragraphIndex )
        {
            IParagraph paragraph = paragraphs.getParagraph( paragraphIndex );

            TabStops tabStops = paragraph.getTabStops();
            int tabStopCount = tabStops.size();
            for ( int tabStopIndex = 0; tabStopIndex < tabStopCount; ++tabStopIndex )
            {
                if ( tabStops.getTabStop( tabStopIndex ).getXOffset() < 0 )
                {
                    ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", this.locale ) );
                }
            }
            ParagraphElements elements = paragraph.getParagraphElements();
            int elementCount = elements.size();
            for ( int elementIndex = 0; elementIndex < elementCount; ++elementIndex )
            {
                IParagraphElement element = elements.getParagraphElement( elementIndex );
                if ( element.getFontColor().getIFont().getSize() <= 0.0F )
                {
                    ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", this.locale ) );

                }
                if ( element instanceof IParagraphFieldElement )
                {
                    String dataSource = ((IParagraphFieldElement)element).getDataSource();
                    // Example order: a direct lookup, then the special variable test, then the
                    // field name extracted from a group name, which replaces the data source only
                    // when it is non-empty.
                    if ( this.reportDefController.getDataController().lookupField( dataSource ) == null && !SpecialVarHelper.isSpecialVarField( dataSource ) )
                    {
                        String groupFieldName = GroupNameHelper.getFieldNameFromGroupName( dataSource );
                        if ( groupFieldName != null && groupFieldName.length() > 0 )
                        {
                            dataSource = groupFieldName;
                        }
                        if ( this.reportDefController.getDataController().lookupField( dataSource ) == null )
                        {
                            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidFieldDataSource", this.locale ) );

                        }
                    }
                }
            }
        }
    }

    /**
     * Hyperlink text with an undefined hyperlink type is rejected. Field-value website and email
     * links are allowed only on objects of the field kind, so blob field objects cannot use them.
     */
    private void validateHyperlink( IReportObject object ) throws ReportSDKException
    {
        IObjectFormat format = object.getFormat();
        HyperlinkType hyperlinkType = format.getHyperlinkType();
        String hyperlinkText = format.getHyperlinkText();
        if ( hyperlinkType == HyperlinkType.undefined && hyperlinkText != null && hyperlinkText.length() > 0 )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidHyperLinkType", this.locale ) );

        }
        if ( object.getKind() != ReportObjectKind.field && (hyperlinkType == HyperlinkType.websiteFieldValue || hyperlinkType == HyperlinkType.emailFieldValue) )
        {
            ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidHyperLinkType", this.locale ) );

        }
    }

    /**
     * Passes straight through to the owning controller.
     */
    public ReportObjects getAllReportObjects() throws ReportSDKException
    {
        return this.reportDefController.getAllReportObjects();
    }

    public ReportObjects getReportObjectsByKind( ReportObjectKind kind ) throws ReportSDKException
    {
        return this.reportDefController.getReportObjectsOfKind( kind );
    }

    /**
     * Adds a field with no column heading.
     */
    public void add( String fieldName ) throws ReportSDKException
    {
        this.add( fieldName, null );
    }

    /**
     * Adds a field by name to the first visible detail section, placed to the right of existing
     * objects. It goes through add, so the first use also inserts the result field. With heading
     * text, an underlined field heading carrying that text is added to the page header, aligned
     * with the field and linked to it by name.
     */
    public void add( String fieldName, String headingText ) throws ReportSDKException
    {
        this.reportDefController.checkCanAdd();
        if ( fieldName == null || fieldName.length() == 0 )
        {
            throw new IllegalArgumentException();
        }
        IField field = this.reportDefController.getDataController().lookupField( fieldName );
        if ( field == null )
        {
            // An unknown field name is reported with a group exception code.
            ReportSDKGroupException.throwReportSDKGroupException( -2147213310, SDKResourceManager.getString( "Error_FieldNotFound", this.locale ) );

        }
        IReportDefinition reportDefinition = this.reportDefController.getReportDefinition();
        ISection detailSection = this.findOrCreateSection( reportDefinition.getDetailArea() );
        IFieldObject fieldObject = this.reportDefController.createFieldObject( field.getType() );
        fieldObject.setDataSourceName( field.getFormulaForm() );
        this.positionFieldObject( detailSection, fieldObject );
        // Index -1 appends. Validation inside this call gives the field object its name, which the
        // heading below links to.
        this.add( (IReportObject)fieldObject, detailSection, -1 );
        if ( headingText != null && headingText.length() > 0 )
        {
            ISection headerSection = this.findOrCreateSection( reportDefinition.getPageHeaderArea() );
            FieldHeadingObject heading = new FieldHeadingObject();
            ((IFieldHeadingObject)heading).setFieldObjectName( ((IReportObject)fieldObject).getName() );
            ((ITextObject)heading).getFontColor().getIFont().setUnderline( true );
            Paragraphs paragraphs = ((ITextObject)heading).getParagraphs();
            IParagraph paragraph = new Paragraph();
            IParagraphTextElement element = new ParagraphTextElement();
            element.setText( headingText );
            ((ReportSDKVector)paragraph.getParagraphElements()).addElement( element );
            paragraphs.add( paragraph );
            ((IReportObject)heading).setLeft( ((IReportObject)fieldObject).getLeft() );
            ((IReportObject)heading).setWidth( ((IReportObject)fieldObject).getWidth() );
            // Places the heading 26 units above the header's bottom. A 400-high header and a
            // 200-high heading give top 174; a header too short for that gives 0.
            int top = headerSection.getHeight() - ((IReportObject)heading).getHeight() - 26;
            if ( top < 0 )
            {
                top = 0;
            }
            ((IReportObject)heading).setTop( top );
            // Validated as a field heading, so the field object named above must already be in the
            // report.
            this.add( heading, headerSection, -1 );
        }
    }

    /**
     * Returns the first section of the area whose format is not suppressed. When all are
     * suppressed, or there are none, a new Section is appended straight to the area's list, with
     * no command involved.
     */
    ISection findOrCreateSection( IArea area ) throws ReportSDKException
    {
        ISection section = null;
        Sections sections = area.getSections();
        int sectionCount = sections.size();
        for ( int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex )
        {
            section = sections.getSection( sectionIndex );
            if ( !section.getFormat().getEnableSuppress() )
            {
                return section;
            }
        }
        section = new Section();
        sections.add( section );
        return section;
    }

    /**
     * Sets the top to the greatest top among all objects of any kind, and the left to the
     * rightmost right edge plus 40, capped at the section width minus 500. Example: width 10000
     * and a rightmost edge of 9800 give 9840, capped to 9500.
     */
    void positionFieldObject( ISection section, IFieldObject object ) throws ReportSDKException
    {
        ReportObjects reportObjects = section.getReportObjects();
        int objectCount = reportObjects.size();
        int top = 0;
        int left = 0;
        int sectionWidth = section.getWidth();
        for ( int objectIndex = 0; objectIndex < objectCount; ++objectIndex )
        {
            IReportObject reportObject = reportObjects.getReportObject( objectIndex );

            int value = reportObject.getTop();
            if ( value > top )
            {
                top = value;
            }
            value = reportObject.getLeft() + reportObject.getWidth();
            if ( value > left )
            {
                left = value;
            }
        }
        left += 40;
        if ( left > sectionWidth - 500 )
        {
            left = sectionWidth - 500;
        }
        ((IReportObject)object).setLeft( left );
        ((IReportObject)object).setTop( top );
    }

    public PictureObject importPicture( final String filePath, final ISection section, final int left, final int top ) throws ReportSDKException
    {
        // The path must be non-empty and the section non-null; the permission check follows these
        // argument checks.
        if ( filePath == null || filePath.length() == 0 || section == null )
        {
            throw new IllegalArgumentException();
        }

        PictureObject picture = null;

        this.reportDefController.checkCanAdd();
        String pictureType = "";
        if ( filePath != null && filePath.length() > 0 )
        {
            int dotIndex;
            // Both slash kinds count as separators; with neither, nameStart is 0. A dot that
            // appears only in a directory name gives an empty type.
            int nameStart = Math.max( filePath.lastIndexOf( '/' ), filePath.lastIndexOf( '\\' ) ) + 1;
            // The type is everything after the last dot of the file name, so "a.b.png" gives "png".
            // With no dot in the file name, or only a leading one, it stays empty.
            if ( ( (dotIndex = filePath.lastIndexOf( "." ))>nameStart) )
            {
                pictureType = filePath.substring( dotIndex+1);
            }
        }

        byte[] bytes = null;
        try
        {
            bytes = FileUtil.readFile( filePath );
        }
        catch ( Exception e )
        {
            // A failed read is reported as a client document error with the original exception as
            // its cause.
            ReportSDKClientDocException.throwReportSDKClientDocException( -2147215358, SDKResourceManager.getString( "Error_InvalidFilePath", this.locale ), e );

        }

        ByteArray data = new ByteArray( bytes );
        ReportAction action = new ImportPictureAction();
        action.setController( this.reportDefController );
        PropertyBag bag = new PropertyBag();
        // The host name is stored only when the section has one.
        if ( section.getName() != null )
        {
            bag.put( "InsDelGeneric_HostName", section.getName() );
        }
        bag.put( "PictureType", pictureType );
        bag.put( "ByteArray", data );
        bag.put( "Left", new Integer( left ) );
        bag.put( "Top", new Integer( top ) );
        bag.put( "InsDelGeneric_Index", new Integer( -1 ) );
        action.setPropertyBag( bag );

        // The import runs through performCommand, which receives true as its second argument.
        this.reportDefController.performCommand( action, true );

        // The section is looked up again by name, and the newly imported picture is taken to be
        // its last object. When that object is not a PictureObject, null is returned and no height
        // is changed.
        ISection targetSection = this.reportDefController.findSectionByName( section.getName() );
        ArrayList reportObjects = targetSection.getReportObjects();

        Object lastObject = reportObjects.get( reportObjects.size() - 1 );
        if ( lastObject instanceof PictureObject )
        {
            // The section grows after the command because the picture's geometry exists only once
            // the action has created it.
            this.updateSectionHeight( targetSection, (PictureObject)lastObject );
            picture = (PictureObject)lastObject;
        }
        return picture;
    }
}
