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
import com.dranetor.sdk.occa.report.definition.ISectionFormat;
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
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.RoundingType;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.definition.TabStops;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class ReportObjectController
{
    private ReportDefController reportDefController = null;
    private Locale locale = null;

    ReportObjectController(ReportDefController reportDefController)
    {
        this.reportDefController = reportDefController;
        // The locale is read once, here, and is used for every error message this controller
        // produces.
        this.locale = reportDefController.getLocale();
    }

    //-----------------------------------------------------------------------------
    // Adds a report object to the report definition, at the given position
    //-----------------------------------------------------------------------------
    public void add(IReportObject reportObject, ISection section, int position) throws ReportSDKException
    {
        reportDefController.checkModifiable();

        if ( reportObject == null || section == null )
            throw new IllegalArgumentException();

        ReportObjectController reportObjectController = reportDefController.getReportObjectController();
        // Validation runs before anything is added and may set the object's name. add(String,
        // String) relies on this to read the generated name afterwards.
        reportObjectController.validateReportObject( section, reportObject );
        int size = section.getReportObjects().size();
        // An out-of-range position, such as the -1 passed by add(String), appends the object at
        // the end of the section.
        if ( position < 0 || position > size )
            position = size;

        //A data-bound field that is not used yet is added together with its result field.
        //Everything else is added as a plain report object.
        ReportObjectKind objKind = reportObject.getKind();
        if ( objKind == ReportObjectKind.field )
        {
            IFieldObject fieldObj = (IFieldObject)reportObject;
            String fieldName = fieldObj.getDataSourceName();
            // Only a data-backed field that no object uses yet goes through the path that also
            // adds a result field. A second object on the same field is added as a plain object.
            if ( isDataBackedField(FieldHelper.guessFieldTypeByFormulaForm(fieldName)) && !reportObjectController.isFieldUsed( fieldName ))
            {
                reportObjectController.addFieldObject( section, position, fieldObj);
                return;
            }
        }
        else if ( objKind == ReportObjectKind.blobField )
        {
            IBlobFieldObject blobFieldObj = (IBlobFieldObject)reportObject;
            String fieldName = blobFieldObj.getDataSourceName();
            if ( isDataBackedField(FieldHelper.guessFieldTypeByFormulaForm(fieldName)) && !reportObjectController.isFieldUsed( fieldName ))
            {
                reportObjectController.addBlobFieldObject( section, position, blobFieldObj);
                return;
            }
        }

        growSectionForObject( section, reportObject );
        ReportCommand command = new AddReportObjectCommand();
        command.setReportDefController( reportDefController );
        // The stored object is a clone, not the caller's instance.
        command.setParameters( reportDefController.createObjectBag( section.getName(), ((IClone)reportObject).clone( true ), position ));
        reportDefController.executeCommand( command );
    }

    //-----------------------------------------------------------------------------
    // Add the report object in the parameters to a section at a specified position
    //-----------------------------------------------------------------------------
    void insertObjectFromBag(PropertyBag parameters) throws ReportSDKException
    {
        String sectionName = (String)parameters.get( "InsDelGeneric_HostName" );
        int position = ((Integer)parameters.get( "InsDelGeneric_Index" )).intValue();
        IReportObject reportObject = (IReportObject)parameters.get( "InsDelGeneric_Object" );

        ISection section = reportDefController.findSectionByName( sectionName );
        ReportObjects reportObjects = section.getReportObjects();
        int size = reportObjects.size();
        // The index is used exactly as stored. Only add() clamps a position into range.
        reportObjects.add( position, (IReportObject)((IClone)reportObject).clone( true ));
    }


    //-----------------------------------------------------------------------------
    // add an image field object by name to the Report Definition, at the given
    // section and position
    //-----------------------------------------------------------------------------
    int addBlobFieldObject(ISection section, int position, IBlobFieldObject imageObj) throws ReportSDKException
    {
        //See whether the image needs to be added to the result field collection
        DataDefController ddc = reportDefController.getDataDefController();
        ArrayList resultFields = ddc.getDataDefinition().getResultFields();
        String fieldName = imageObj.getDataSourceName();
        IField field = ddc.findAnyFieldByName( fieldName );
        if ( field == null )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        //Check that the image fits in the section. Grow if necessary
        int bottom = imageObj.getTop() + imageObj.getHeight();
        // The section is grown before the add command runs, as a separate change.
        if ( bottom > section.getHeight() )
            reportDefController.getReportSectionController().modifySectionProperty( section, "Height", new Integer( bottom ));

        ReportCommand command = new AddFieldObjectCommand();
        PropertyBag parameters = new PropertyBag();
        parameters.put( "InsDelGeneric_HostName", section.getName() );
        parameters.put( "Field", ((IClone)field).clone( true ) );
        // The new result field is placed after the current ones. With 3 result fields it gets
        // index 3.
        parameters.put( "FieldIndex", new Integer( resultFields.size() ));
        parameters.put( "InsDelGeneric_Object", ((IClone)imageObj).clone( true ) );
        parameters.put( "InsDelGeneric_Index", new Integer( position) );
        command.setReportDefController(reportDefController);
        command.setParameters(parameters);
        reportDefController.executeCommand( command );
        return position;
    }

    //-----------------------------------------------------------------------------
    // add a field object by name to the Report Definition, at the given
    // section and position
    //-----------------------------------------------------------------------------
    int addFieldObject(ISection section, int position, IFieldObject fieldObj) throws ReportSDKException
    {
        //See whether the field needs to be added to the result field collection
        DataDefController ddc = reportDefController.getDataDefController();
        ArrayList resultFields = ddc.getDataDefinition().getResultFields();
        String fieldName = fieldObj.getDataSourceName();
        IField field = ddc.findAnyFieldByName( fieldName );
        if (field == null)
        {
            FieldKind kind = FieldHelper.guessFieldTypeByFormulaForm(fieldName);
            if (kind == FieldKind.summaryField)
            {
                field = parseSummaryField(fieldName);
                // Only the summary parsed from the name sets the object's value type. For a
                // summary found by name, the caller's type must already match.
                fieldObj.setFieldValueType(field.getType());
            }
        }
        if ( field == null )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));
        if ( fieldObj.getFieldValueType() !=  field.getType() )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", locale ));

        //Check that the field fits in the section. Grow if necessary
        int bottom = fieldObj.getTop() + fieldObj.getHeight();
        if ( bottom > section.getHeight() )
            reportDefController.getReportSectionController().modifySectionProperty( section, "Height", new Integer( bottom ));

        ReportCommand command = new AddFieldObjectCommand();
        PropertyBag parameters = new PropertyBag();
        parameters.put( "InsDelGeneric_HostName", section.getName() );
        parameters.put( "Field", ((IClone)field).clone( true ) );
        parameters.put( "FieldIndex", new Integer( resultFields.size() ));
        parameters.put( "InsDelGeneric_Object", ((IClone)fieldObj).clone( true ) );
        parameters.put( "InsDelGeneric_Index", new Integer( position) );
        command.setReportDefController(reportDefController);
        command.setParameters(parameters);
        reportDefController.executeCommand( command );
        return position;
    }

    //-----------------------------------------------------------------------------
    // Adds the field object in the parameters to its section and its field to
    // the result fields
    //-----------------------------------------------------------------------------
    void restoreFieldObject(PropertyBag parameters) throws ReportSDKException
    {
        String sectionName = (String)parameters.get( "InsDelGeneric_HostName" );
        IReportObject reportObject = (IReportObject)parameters.get( "InsDelGeneric_Object" );
        int position = ((Integer)parameters.get( "InsDelGeneric_Index" )).intValue();
        IField field = (IField)parameters.get( "Field" );
        int fieldIndex = ((Integer)parameters.get( "FieldIndex" )).intValue();

        //Add the field to the report section
        ISection section = reportDefController.findSectionByName( sectionName );
        ReportObjects reportObjects = section.getReportObjects();
        int size = reportObjects.size();
        // The object is placed back into its section before its result field is re-inserted.
        // removeFieldFromBag does the same in reverse order.
        reportObjects.add( position, (IReportObject)((IClone)reportObject).clone( true ));

        //Add the field to the result fields collection
        DataDefController ddc = reportDefController.getDataDefController();
        // Listeners are told before and after the insert, using the stored index, so the index
        // must still be valid for the current result fields.
        ddc.dispatchEvent( ActionPhase.adding, new DataDefEvent( ddc, ChangeKind.RESULT_FIELD, fieldIndex, -1, field ) );
        ddc.getResultFieldController().prepareAndAdd( fieldIndex, field );
        ddc.dispatchEvent( ActionPhase.added, new DataDefEvent( ddc, ChangeKind.RESULT_FIELD, fieldIndex, -1, field ) );
    }

    //-----------------------------------------------------------------------------
    // private method - grow section for the Report Object(i.e.Line, Box, Others)
    //-----------------------------------------------------------------------------
    private void growSectionForObject(ISection section, IReportObject reportObject) throws ReportSDKException
    {
        // With no section given, the section is looked up from the object itself, which must
        // already be in the definition.
        if ( section == null ) {
            ISection aSection[] = new ISection[1];
            reportDefController.findObjectSection( reportObject, aSection);
            section = aSection[0];
        }

        ReportSectionController controller = reportDefController.getReportSectionController();
        ReportObjectKind kind = reportObject.getKind();
        int height = 0;
        if ( kind != ReportObjectKind.line && kind != ReportObjectKind.box )
        {
            height = reportObject.getTop()+reportObject.getHeight();
        }
        else
        {
            // If line or box.
            // Must consider the EndSection
            IDrawingObject drawing = (IDrawingObject)reportObject;
            String endSectionName = drawing.getEndSectionName();
            // A line or box that ends in another section grows that end section to the object's
            // bottom. The host section only needs to contain the top.
            if ( !endSectionName.equals( section.getName() ) )
            {
                // grow the end section to the bottom; the host section only needs the top
                ISection sectionEnd = reportDefController.findSectionByName( endSectionName );
                int heightEnd = drawing.getBottom();
                if ( heightEnd > sectionEnd.getHeight() )
                    controller.modifySectionProperty( sectionEnd, "Height", new Integer( heightEnd ) );
                height = drawing.getTop();
            }
            else
            {
                // Get the greater of bottom and top
                int iTmpHeight = drawing.getBottom();
                // Within one section the greater of top and bottom is used. For a line from top
                // 100 to bottom 400 the section must be at least 400 high.
                if ( iTmpHeight > drawing.getTop() )
                    height = iTmpHeight;
                else
                    height = drawing.getTop();
            }
        }
        // Sections only grow here and are never shrunk.
        if ( height > section.getHeight() )
            controller.modifySectionProperty( section, "Height", new Integer( height ));
    }

    //-----------------------------------------------------------------------------
    // parse and validate a formula summary field
    //-----------------------------------------------------------------------------
    ISummaryField parseSummaryField(String fieldName) throws ReportSDKException
    {
        ISummaryField  summaryField = new SummaryField();
        // The tokenizer switches delimiter sets between calls. For "Sum ({Table.Amount},
        // {Table.Region})" the calls yield "Sum", then "{Table.Amount}" as the summarized field,
        // then "{Table.Region}" as the group field. A name with no group part returns a summary
        // with no group set.
        StringTokenizer  tokenizer = new StringTokenizer( fieldName, "() \t" );
        if (tokenizer.hasMoreTokens())
        {
            SummaryOperation summOp;
            try
            {
                // nextToken("( {") makes "(", space and "{" the delimiters from here on, so only
                // the operation name is returned. An operation name that from_string rejects with
                // IndexOutOfBoundsException makes the whole parse return null.
                summOp = SummaryOperation.from_string(tokenizer.nextToken( "( {" ).trim());
            }
            catch (IndexOutOfBoundsException e)
            {
                return null;
            }
            // Operations whose value is above 9 are not accepted here, and the method returns null
            // for them.
            if (summOp.value() <= 9)
            {
                summaryField.setOperation( summOp);
                if (tokenizer.hasMoreTokens())
                {
                    // The delimiter is now "}", so the token runs from after the operation name up
                    // to the first closing brace, for example " ({Table.Amount".
                    String  str = tokenizer.nextToken( "}" ).trim();
                    // if it begins with paren parse it out, else assume it begins with the curly brace
                    if (str.startsWith( "(" ))
                        str = str.substring( str.indexOf( '{' ) + 1);
                    String newName = "{" + str + "}";

                    //verify the field name
                    IField testField = reportDefController.getDataDefController().findAnyFieldByName(newName);
                    if (testField != null)
                    {
                        summaryField.setSummarizedField( testField );
                        if (tokenizer.hasMoreTokens())
                        {
                            // This skips the text between the summarized field and the group
                            // field, such as "}, ", by making "{" the delimiter.
                            tokenizer.nextToken( "{" );
                            if (tokenizer.hasMoreTokens())
                            {
                                // The delimiter is "}" again, so "{" is part of the token. A
                                // leading brace is stripped and then put back around the name.
                                str = tokenizer.nextToken( "}" ).trim();
                                if ( str.startsWith( "{" ) )
                                    str = str.substring( str.indexOf( '{' ) + 1);
                                StringBuffer buffer = new StringBuffer( "{" );
                                buffer.append( str );
                                buffer.append( "}" );
                                newName  = buffer.toString();
                                //verify the group field name
                                testField = reportDefController.getDataDefController().findAnyFieldByName( newName );
                                if ( testField == null )
                                    return null;
                                // The group field must exist and must also be the condition field
                                // of an existing group. Otherwise the whole parse fails with null,
                                // not with a summary that has no group.
                                IGroup group = reportDefController.getDataDefController().getGroupController().findGroup( testField);
                                if ( group == null )
                                    return null;
                                summaryField.setGroup( group );
                            }
                        }
                        return summaryField;
                    }
                }
            }
        }
        return null;
    }

    //-----------------------------------------------------------------------------
    // returns all field headings for this field object
    //-----------------------------------------------------------------------------
    ReportObjects findFieldHeadings(IReportObject fieldObj) throws ReportSDKException
    {
        ReportObjects fieldHeadings = new ReportObjects();
        // Objects other than field and blob field objects have no headings, so an empty list is
        // returned.
        if ( !(fieldObj instanceof IFieldObject) && !(fieldObj instanceof IBlobFieldObject) )
            return fieldHeadings;

        Areas areas = reportDefController.getReportDefinition().getAreas();
        int h, i, j, k;
        for ( h=0, k=areas.size() ; h<k ; h++ )
        {
            Sections sections = areas.getArea( h ).getSections();
            for ( i=0, j=sections.size() ; i<j ; i++ )
            {
                ReportObjects rptObjs = sections.getSection( i ).getReportObjects();
                for ( int m=0, n=rptObjs.size() ; m<n ; m++ )
                {
                    IReportObject rptObj = rptObjs.getReportObject( m );
                    if ( rptObj instanceof IFieldHeadingObject )
                    {
                        IFieldHeadingObject fieldHeading = (IFieldHeadingObject)rptObj;
                        // Headings are matched by object name, ignoring case, across every section
                        // of every area.
                        if ( fieldHeading.getFieldObjectName().equalsIgnoreCase( fieldObj.getName() ) )
                            fieldHeadings.add( fieldHeading );
                    }
                }
            }
        }
        return fieldHeadings;
    }

    //-----------------------------------------------------------------------------
    // returns the text object for this field object displayed as the field heading
    //-----------------------------------------------------------------------------
    ITextObject findHeadingTextObject(IReportObject reportObject) throws ReportSDKException
    {
        ITextObject textObject = null;
        String fieldName = null;
        if ( reportObject instanceof IFieldObject )
        {
            fieldName = ((IFieldObject)reportObject).getDataSourceName();
            FieldKind kind = FieldHelper.guessFieldTypeByFormulaForm(fieldName);
            // Field kinds with these values never get a heading text, so null is returned for
            // them.
            if ( kind.value() == FieldKind._specialField ||
                 kind.value() == FieldKind._groupNameField ||
                 kind.value() == FieldKind._runningTotalField )
                return null;
        }
        else if ( reportObject instanceof IBlobFieldObject )
        {
            fieldName = ((IBlobFieldObject)reportObject).getDataSourceName();
        }
        else
            return null;    //only valid objects are allowed

        // locate the section containing the field object
        // if it is not in the Detail Section, it can not have a field heading
        ISection[] section = new ISection[1];
        if ( reportDefController.findObjectSection(reportObject, section ) == -1)
            return null;
        // Only objects in a detail section can have a heading text in the page header.
        if (( section[0] == null) || ( section[0].getKind() != AreaSectionKind.detail ))
            return null;

        //Get the name of the field, and find the associated result field
        IField field = reportDefController.getDataDefController().findAnyFieldByName( fieldName );
        if ( field == null )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));
        // An empty heading text for the field means no heading text object is looked for.
        String headingText = field.getDisplayName( FieldDisplayNameType.headingText, locale );
        if ( headingText == null || headingText.length() <= 0 )
            return null;

        Sections sections = findPageHeaderOrFooterArea( true ).getSections();
        // Only the first page header section is searched. The first text object whose text equals
        // the heading exactly is returned.
        ISection pageHeader = sections.getSection( 0 );

        ReportObjects pageReportObjects = pageHeader.getReportObjects();
        int i;
        int n;
        for (i = 0, n = pageReportObjects.size(); i<n; i++)
        {
            IReportObject rptObj = pageReportObjects.getReportObject( i );
            if ( rptObj instanceof ITextObject )
            {
                textObject = (ITextObject)rptObj;
                if ( headingText.equals( textObject.getText() ))
                    return textObject;
            }
        }
        return null;
    }

    //-----------------------------------------------------------------------------
    // based on the field, computes the best place to position a new field object
    // and returns its left, top, right and bottom and the needed section height
    //-----------------------------------------------------------------------------
    int[] computeFieldPlacement(ISection section, IField field)
    {
        // 144 twips is the gap left between field objects, both across and down.
        int offset = 144;    //In twips
        int[] placement = new int[5]; // left, top, right, bottom, section height
        placement[0] = 0; placement[1] = 0; placement[2] = 0; placement[3] = 0;
        placement[4] = section.getHeight();
        int bounds = section.getWidth();
        int displacement = 0;
        ReportObjects rptObjs = section.getReportObjects();
        int i, n;
        for (i=0, n=rptObjs.size() ; i<n ; i++ )
        {
            IReportObject rptObj = rptObjs.getReportObject( i );
            if ( rptObj instanceof IFieldObject )
            {
                IFieldObject fieldObj = (IFieldObject)rptObj;
                FieldKind kind = FieldHelper.guessFieldTypeByFormulaForm(fieldObj.getDataSourceName());
                if ( isDataBackedField( kind) )
                {
                    int xTmp = fieldObj.getLeft();
                    int widthTmp = fieldObj.getWidth();
                    int yTmp = fieldObj.getTop();
                    int heightTmp = fieldObj.getHeight();
                    // A field lower in the section starts a new row at its top, and x restarts
                    // after that field. A field in the same row or above only pushes x further
                    // right.
                    if ( placement[1] < yTmp )
                    {
                        placement[1] = yTmp;
                        placement[0] = xTmp + widthTmp + offset;
                    }
                    else if ( placement[0] < xTmp + widthTmp + offset )
                    {
                        placement[0] = xTmp + widthTmp + offset;
                    }
                    // The next row starts 144 twips below the lowest bottom found, measured from
                    // the current row's top. A field at top 0 and height 200 gives 344.
                    if ( displacement < (placement[1] + heightTmp + offset))
                        displacement = placement[1] + heightTmp + offset;
                }
            }
        }

        // make sure we do not go out of the section to the right.
        // if we do, then place the object at the start of the next line
        if ( (placement[0]+ReportDefController.defaultWidth) > bounds)
        {
            placement[0] = 0;
            placement[1] = displacement;
        }
        placement[2] = placement[0] + ReportDefController.defaultWidth;
        FieldValueType valueType = field.getType();
        // Picture-like value types get the default height. All other types get the default section
        // height.
        if ( (valueType == FieldValueType.bitmapField) || (valueType == FieldValueType.blobField) || (valueType == FieldValueType.iconField) || (valueType == FieldValueType.chartField) || (valueType == FieldValueType.oleField) || (valueType == FieldValueType.pictureField) )
            placement[3] = placement[1] + ReportDefController.defaultHeight;
        else
            placement[3] = placement[1] + ReportDefController.defaultSectionHeight;
        // The returned section height is at least the object's bottom plus 144 twips, and it never
        // shrinks.
        if ( placement[4] < (placement[3]+offset) )
            placement[4] = placement[3] + offset;
        return placement;
    }

    //-----------------------------------------------------------------------------
    // Returns the Field Kind based on the IField
    //-----------------------------------------------------------------------------
    static FieldKind getFieldKind(IField field)
    {
        return field.getKind();
    }

    //-----------------------------------------------------------------------------
    // Returns the number of times the field is used in a report object
    //-----------------------------------------------------------------------------
    int countFieldUsages(String dataSourceName)
    {
        int numUsages = 0;
        Areas areas = reportDefController.reportDefinition.getAreas();
        for ( int i = 0; i < areas.size(); ++i )
        {
            Sections sections = areas.getArea(i).getSections();
            for ( int j = 0; j < sections.size(); ++j )
            {
                ReportObjects reportObjects = sections.getSection(j).getReportObjects();
                for ( int k = 0; k < reportObjects.size(); ++k )
                {
                    IReportObject reportObject = reportObjects.getReportObject(k);
                    if (reportObject instanceof IFieldObject)
                    {
                        // Both counting and the used-check match data source names ignoring case
                        // and count field and blob field objects alike.
                        if (dataSourceName.equalsIgnoreCase(((IFieldObject)reportObject).getDataSourceName()))
                            numUsages++;
                    }
                    else if (reportObject instanceof IBlobFieldObject)
                    {
                        if (dataSourceName.equalsIgnoreCase(((IBlobFieldObject)reportObject).getDataSourceName()))
                            numUsages++;
                    }
                }
            }
        }
        return numUsages;
    }

    //-----------------------------------------------------------------------------
    // private method
    // Find the PageHeader or PageFooter Area.
    //-----------------------------------------------------------------------------
    private IArea findPageHeaderOrFooterArea( boolean pageHeader )
    {
        Areas areas = reportDefController.reportDefinition.getAreas();
        AreaSectionKind pageKind;
        if ( pageHeader )
            pageKind = AreaSectionKind.pageHeader;
        else
            pageKind = AreaSectionKind.pageFooter;
        for ( int i = 0, n = areas.size(); i<n; i++)
        {
            IArea pageArea = areas.getArea(i);
            if ( pageArea.getKind() == pageKind )
                return pageArea;
        }
        return null;
    }

    //-----------------------------------------------------------------------------
    // Find if the chart style can be used with the given field counts;
    // every style is accepted
    //-----------------------------------------------------------------------------
    private static boolean isChartStyleSupported(ChartStyleType chartStyle, int cX, int cDim, int cValText)
    {
        return true;
    }

    //-----------------------------------------------------------------------------
    // Returns true if the fieldname is already used in the report definition
    //-----------------------------------------------------------------------------
    boolean isFieldUsed(String checkString)
    {
        int h, i, j, k, m, n;
        Areas areas = reportDefController.reportDefinition.getAreas();
        for (h=0, j=areas.size() ; h<j ; h++ )
        {
            Sections sections = areas.getArea( h ).getSections();
            for (i=0, k=sections.size() ; i<k ; i++ )
            {
                ReportObjects rptObjs = sections.getSection( i ).getReportObjects();
                for (m=0, n=rptObjs.size() ; m<n ; m++ )
                {
                    IReportObject rptObj = rptObjs.getReportObject( m );
                    if ( rptObj instanceof IFieldObject )
                    {
                        if ( checkString.equalsIgnoreCase( ((IFieldObject)rptObj).getDataSourceName() ))
                            return true;
                    }
                    else if ( rptObj instanceof IBlobFieldObject )
                    {
                        if ( checkString.equalsIgnoreCase( ((IBlobFieldObject)rptObj).getDataSourceName() ))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    //-----------------------------------------------------------------------------
    // Returns whether this field type is database, summary, formula, or parameter
    //-----------------------------------------------------------------------------
    static boolean isDataBackedField(FieldKind fieldKind)
    {
        return fieldKind == FieldKind.DBField ||
               fieldKind == FieldKind.formulaField ||
               fieldKind == FieldKind.summaryField ||
               fieldKind == FieldKind.parameterField;
    }

    // Modifies the basic properties of a existing report object
    //
    public void modify(IReportObject originalObj, IReportObject modifiedObj) throws ReportSDKException
    {
        // The definition is marked modified before validation runs, so it stays marked even when
        // the change is rejected.
        reportDefController.markModified();
        modifyObject(originalObj, modifiedObj, false, false);
    }

    //-----------------------------------------------------------------------------
    // Validates the change and replaces the original object with the modified one
    //-----------------------------------------------------------------------------
    void modifyObject(IReportObject originalObj, IReportObject modifiedObj, boolean modifyingFields, boolean nameChange) throws ReportSDKException
    {
        if ( originalObj == null || modifiedObj == null )
            throw new IllegalArgumentException();

        validateObjectChange(originalObj, modifiedObj, nameChange);

        //If the field headings exist for the field object and the width or left have changed,
        //modify the field headings to match so that the heading will still appear above it.
        if ( originalObj instanceof IFieldObject && ( (originalObj.getLeft() != modifiedObj.getLeft())
                || (originalObj.getWidth() != modifiedObj.getWidth()) ))
        {
            ITextObject headingText = findHeadingTextObject((IFieldObject)originalObj);
            if (headingText != null)
            {
                IReportObject modifiedText = (ITextObject)((IClone)headingText).clone(true);
                modifiedText.setWidth(modifiedObj.getWidth());
                modifiedText.setLeft(modifiedObj.getLeft());
                modifyObject(headingText, modifiedText, false, nameChange);
            }
        }

        ISection aSection[] = new ISection[1];
        reportDefController.findObjectSection(originalObj, aSection);
        growSectionForObject(aSection[0], modifiedObj);

        ModifyCommand command = new ModifyObjectCommand();
        command.setReportDefController(reportDefController);
        // The refresh flag is set only when the caller is modifying fields.
        command.setRefreshFlag(modifyingFields);
        PropertyBag oldParameters = new PropertyBag();
        // The undo bag is keyed by the modified object's name and the redo bag by the original's.
        // Validation has already made the two names equal apart from case.
        oldParameters.put( "ModifyGeneric_OldName", modifiedObj.getName() );
        oldParameters.put( "ModifyGeneric_NewObject", ((IClone)originalObj).clone( true ));
        PropertyBag newParameters = new PropertyBag();
        newParameters.put( "ModifyGeneric_OldName", originalObj.getName() );
        newParameters.put( "ModifyGeneric_NewObject", ((IClone)modifiedObj).clone( true ));
        command.setModifyBags(newParameters, oldParameters);
        reportDefController.executeCommand(command);
    }

    //-----------------------------------------------------------------------------
    // Copies the object in the Property Bag onto the report object with the
    // stored name
    //-----------------------------------------------------------------------------
    void restoreModifiedObject(PropertyBag parameters) throws ReportSDKException
    {
        IClone newObject = (IClone)(IReportObject)parameters.get( "ModifyGeneric_NewObject" );
        String oldObjectName = (String)parameters.get( "ModifyGeneric_OldName" );
        IReportObject oldObject = reportDefController.findObjectByName( oldObjectName );
        // The object found by name is updated in place through copyTo rather than being replaced
        // in its section.
        newObject.copyTo(oldObject, true);
    }

    //-----------------------------------------------------------------------------
    // Removes the given report object
    //-----------------------------------------------------------------------------
    public void remove(IReportObject reportObj) throws ReportSDKException
    {
        reportDefController.markModified();
        removeObject(reportObj, false);
    }

    //-----------------------------------------------------------------------------
    // Removes all report objects from the given section
    //-----------------------------------------------------------------------------
    void removeAllObjects(ISection section) throws ReportSDKException
    {
        ReportObjects reportObjects = section.getReportObjects();
        int size = reportObjects.size();
        // Objects are removed from the end so that the remaining indices do not shift. The size is
        // read again because one removal can also remove headings or result-field objects in this
        // section.
        while (size > 0)
        {
            remove(reportObjects.getReportObject( size-1 ));
            size = reportObjects.size();    //in case direct children were removed
        }
    }

    //-----------------------------------------------------------------------------
    //For removing a Report Object
    //-----------------------------------------------------------------------------
    void removeObject(IReportObject reportObject, boolean removingResultField) throws ReportSDKException
    {
        // argument check
        if ( reportObject == null )
            throw new IllegalArgumentException();

        boolean autoRemove = false;
        String fieldName = null;
        DataDefController ddc = reportDefController.getDataDefController();

        //Check if removing the reportObject will remove a result field
        //If it does, do so silently, which should cause the reportObject to be auto-removed.
        if ( reportObject instanceof IFieldObject )
        {
            fieldName = ((IFieldObject)reportObject).getDataSourceName();
            int fieldUsages = reportDefController.getReportObjectController().countFieldUsages(fieldName);
            // Zero usages means no field object in any section uses this data source. That is
            // reported as the object not being found.
            if ( fieldUsages == 0 )
                ReportDefControllerException.throwReportDefControllerException(-2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", locale ));
            int iResultFieldIndex = ddc.getResultFieldController().indexOfFormulaName( fieldName );
            // When this object is the only user of a result field, removing the result field also
            // removes the object, so the normal removal below is skipped.
            if ( iResultFieldIndex >= 0 && fieldUsages == 1)
            {
                reportDefController.getReportObjectController().removeResultField( iResultFieldIndex );
                autoRemove = true;
            }
        }
        else if ( reportObject instanceof IBlobFieldObject )
        {
            fieldName = ((IBlobFieldObject)reportObject).getDataSourceName();
            int fieldUsages = reportDefController.getReportObjectController().countFieldUsages(fieldName);
            if ( fieldUsages == 0 )
                ReportDefControllerException.throwReportDefControllerException(-2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", locale ));
            int iResultFieldIndex = ddc.getResultFieldController().indexOfFormulaName( fieldName );
            if ( iResultFieldIndex >= 0 && fieldUsages == 1)
            {
                reportDefController.getReportObjectController().removeResultField( iResultFieldIndex );
                autoRemove = true;
            }
        }

        if ( !autoRemove)
        {
            //Get the section that the report object goes in, then remove from that section
            reportDefController.getReportObjectController().removeDependentObjects(reportObject);
            Section[] section = new Section[1];
            int idx = reportDefController.findObjectSection(reportObject, section);
            if ( idx == -1 || section[0]==null )
                ReportDefControllerException.throwReportDefControllerException(-2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", locale ));

            ReportCommand command = new RemoveObjectCommand();
            command.setReportDefController( reportDefController );
            // The force flag is passed only when the removal comes from removing a result field.
            command.setForceRemove( removingResultField );
            command.setParameters(reportDefController.createObjectBag( section[0].getName(), ((IClone)reportObject).clone( true ), idx ));
            reportDefController.executeCommand( command );
        }
    }

    //-----------------------------------------------------------------------------
    // Removes the report object at the position stored in the parameters
    //-----------------------------------------------------------------------------
    void removeObjectFromBag(PropertyBag parameters) throws ReportSDKException
    {
        String sectionName = (String)parameters.get( "InsDelGeneric_HostName" );
        int index = ((Integer)parameters.get( "InsDelGeneric_Index" )).intValue();

        ISection section = reportDefController.findSectionByName( sectionName );
        ReportObjects reportObjects = section.getReportObjects();
        // The stored index must still point at the object that was removed, because nothing here
        // checks which object sits at that index.
        reportObjects.remove( index );
    }

    //-----------------------------------------------------------------------------
    // Removes any dependent report objects of the reportObject given as a parameter
    //-----------------------------------------------------------------------------
    void removeDependentObjects(IReportObject reportObject) throws ReportSDKException
    {
        if ( reportObject instanceof IFieldObject || reportObject instanceof IBlobFieldObject )
        {
            //Remove any fieldHeadings associated with the field object.
            ReportObjects fieldHeadings = reportDefController.getReportObjectController().findFieldHeadings(reportObject);
            int size = fieldHeadings.size();
            for ( int i = 0; i < size; i++)
            {
                removeObject( fieldHeadings.getReportObject(i),false);
            }

            //When removing a field object, remove its field name textobject if it
            //exists on the page header, because otherwise this text object has no
            //use ( it is just the name of a field ) if the field does not exist in
            //the report
            ITextObject headingText = findHeadingTextObject(reportObject);
            if (headingText != null)
            {
                removeObject(headingText,false);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // Removes a result field in the data definition, plus any direct children
    //-----------------------------------------------------------------------------
    void removeResultField(int fieldIndex) throws ReportSDKException
    {
        DataDefController ddc = reportDefController.getDataDefController();
        IField field = ddc.getDataDefinition().getResultFields().getField(fieldIndex);
        String fieldFormula = field.getFormulaForm();
        Section[] section = new Section[1];
        // The report object is found by the result field's formula form, so the data definition
        // and the section must agree on that name.
        int index = reportDefController.findFieldObject(fieldFormula, section);
        ISection originalSection = section[0];
        IReportObject originalObject = originalSection.getReportObjects().getReportObject(index);
        removeDependentObjects(originalObject);

        //If the field is a summary, then all group filters and sort fields
        //which are associated with the summary field must be removed.
        if ( field instanceof ISummaryField)
        {
            ISummaryField summarizedField = (ISummaryField)field;
            // Filters are searched from index 0 first. If a removal reports a group index lower
            // than the current one, the next search restarts from there so that no earlier entry
            // is skipped.
            index = ddc.getGroupFilterController().indexOfField(FilterKind.GROUP, 0, field);
            while (index >= 0)
            {
                int groupIndex = ddc.getGroupFilterController().removeItemInternal(FilterKind.GROUP, index, true);
                if (groupIndex != -1 && groupIndex < index)
                    index = groupIndex;
                index = ddc.getGroupFilterController().indexOfField(FilterKind.GROUP, index, field);
            }

            // After removeSortAt the following entries move down, so searching again from the same
            // index finds the next match.
            index = ddc.getSortController().indexOfSort(0, field);
            while ( index>=0 )
            {
                ddc.getSortController().removeSortAt(index);
                index = ddc.getSortController().indexOfSort(index, field);
            }
        }

        //find the index of the object, summary fields can affect this
        index = reportDefController.findFieldObject(fieldFormula, section);
        // The command carries both the field with its index and the object with its position, so
        // the object and the result field are taken out, and restored, as a pair.
        ReportCommand command = new RemoveFieldObjectCommand();
        PropertyBag parameters = new PropertyBag();
        parameters.put( "InsDelGeneric_HostName", originalSection.getName() );
        parameters.put( "Field", ((IClone)field).clone( true ));
        parameters.put( "FieldIndex", new Integer( fieldIndex ));
        parameters.put( "InsDelGeneric_Object", ((IClone)originalObject).clone( true ));
        parameters.put( "InsDelGeneric_Index", new Integer( index));
        command.setReportDefController( reportDefController );
        command.setParameters(parameters);
        reportDefController.executeCommand( command );
    }

    //-----------------------------------------------------------------------------
    // Remove the report object in the parameters from a section at a specified
    // position, together with its result field
    //-----------------------------------------------------------------------------
    void removeFieldFromBag(PropertyBag parameters) throws ReportSDKException
    {
        String sectionName = (String)parameters.get( "InsDelGeneric_HostName" );
        IReportObject reportObject = (IReportObject)parameters.get( "InsDelGeneric_Object" );
        int position = ((Integer)parameters.get( "InsDelGeneric_Index" )).intValue();
        IField field = (IField)parameters.get( "Field" );
        int fieldIndex = ((Integer)parameters.get( "FieldIndex" )).intValue();

        //remove the field
        ISection section = reportDefController.findSectionByName( sectionName );
        ReportObjects reportObjects = section.getReportObjects();
        reportObjects.remove( position );

        //Remove the result field
        DataDefController ddc = reportDefController.getDataDefController();
        // The result field is removed by its stored index after the object is removed by its
        // stored position. Both must still refer to the same entries they did when stored.
        ddc.dispatchEvent( ActionPhase.removing, new DataDefEvent( ddc, ChangeKind.RESULT_FIELD, fieldIndex, -1, field ) );
        ddc.getResultFieldController().detachField( fieldIndex );
        ddc.dispatchEvent( ActionPhase.removed, new DataDefEvent( ddc, ChangeKind.RESULT_FIELD, fieldIndex, -1, field ) );
    }

    //-----------------------------------------------------------------------------
    // Prepares the block field object before adding it to the report definition
    // Validation is done by this method
    //-----------------------------------------------------------------------------
    void prepareBlobFieldObject(ISection section, IBlobFieldObject blobObject) throws ReportSDKException
    {
        //If no field name was specified, throw an error
        String fieldName = blobObject.getDataSourceName();
        // A blob field object with no data source name is rejected before any lookup is made.
        if ( fieldName == null || fieldName.length() == 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        DataDefController ddc = reportDefController.getDataDefController();
        IField field = ddc.findAnyFieldByName( fieldName );
        if ( field == null)
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        FieldKind fieldKind = field.getKind();
        // Blob field objects accept only database fields whose value type is blob.
        if ( fieldKind != FieldKind.DBField )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", locale ));

        if ( field.getType() != FieldValueType.blobField )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", locale ));

        //If an empty object name was specified, give the picture object a default field name
        String name = blobObject.getName();
        // Only an empty name gets a field-derived name. A null name is left for the generic naming
        // in validateReportObject.
        if ( name!= null && name.length()==0 )
            blobObject.setName(reportDefController.createFieldObjectName(field));

        //Validate the crop area
        validateCropping((IGraphicObject)blobObject, null);
    }

    //-----------------------------------------------------------------------------
    // Prepares the field object before adding it to the report definition
    // Validation is done by this method
    //-----------------------------------------------------------------------------
    private void prepareFieldObject(ISection section, IFieldObject fieldObject) throws ReportSDKException
    {
        //If no field name was specified, throw an error
        String fieldName = fieldObject.getDataSourceName();
        // An empty data source name is rejected. A name that cannot be guessed to any field kind
        // is rejected next.
        if ( fieldName == null || fieldName.length() == 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        //If the specified field cannot be found among the supported
        //entities, throw an error
        DataDefController ddc = reportDefController.getDataDefController();
        IDataDefinition dataDefinition = ddc.getDataDefinition();
        FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(fieldName);
        if ( fieldKind == FieldKind.unknownField )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", locale ));
        IField field = null;
        if ( isDataBackedField(fieldKind) )
        {
            field = ddc.findAnyFieldByName( fieldName );
            if ( field == null && fieldKind == FieldKind.summaryField)
            {
                field = parseSummaryField(fieldName);
                // A parsed summary has no stored value type to compare, so the object takes the
                // summary's type. The type check below then passes for it.
                if (field != null)
                    fieldObject.setFieldValueType(field.getType());
            }
            if ( field == null )
                ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

            FieldKind fieldKindTmp = getFieldKind( field );
            // The kind guessed from the name's form must match the kind of the field that was
            // actually found. For example, a formula-form name that resolves to a database field
            // is rejected.
            if ( fieldKindTmp != fieldKind )
                ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", locale ));

            if ( fieldObject.getFieldValueType() != field.getType() )
                ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", locale ));

            if(fieldKind == FieldKind.summaryField)
            {
                IGroup group = ((ISummaryField)field).getGroup();
                int iGroupNumber = -1;
                if ( group != null )
                    iGroupNumber = dataDefinition.getGroups().findIndexOf( group);
                // A summary field object must be in a section of its group's area, trying the
                // first area and then the second as findGroupArea's flag selects. A summary with
                // no group passes -1 as the group number.
                int pos = reportDefController.findGroupArea(iGroupNumber, false).getSections().findIndexOf( section );
                if (pos < 0)
                {
                    pos = reportDefController.findGroupArea(iGroupNumber, true).getSections().findIndexOf( section );
                }
                if (pos < 0)
                {
                    ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_AddSummaryFieldObjectFailed", locale ));
                }
            }
        }
        //If no object name was specified, give the report object a default field name
        if ( fieldObject.getName() == null || fieldObject.getName().length() == 0 )
            if ( field != null )
                fieldObject.setName(reportDefController.createFieldObjectName(field));
            else
                fieldObject.setName(reportDefController.createObjectName( ReportObjectKind.field ));

        // validate field object format
        validateFieldObjectFormat( fieldObject );
    }

    //-----------------------------------------------------------------------------
    // Validate the report object
    //-----------------------------------------------------------------------------
    void validateReportObject(ISection section, IReportObject reportObject) throws ReportSDKException
    {
        //Get the kind, so that it can be set on the reportObject
        ReportObjectKind kind = reportObject.getKind();

        //If no name was given to the report object, it doesn't matter, as this change will
        //always succeed.  However, if a name was given, we must check that it is unique.
        String name = reportObject.getName();
        // Uniqueness is checked only for caller-supplied names, because generated names are made
        // unique by the definition controller.
        if (name != null && name.length() > 0)
        {
            reportDefController.validateName(name, ReportSDKError.invalidReportObjectName);
            if (reportDefController.isNameTaken(name))
                ReportDefControllerException.throwReportDefControllerException(-2147213281, SDKResourceManager.getString( "Error_ObjectAlreadyExists", locale ));
        }

        //Make sure coordinates and dimensions are legal
        if ( reportObject.getTop() < 0 || reportObject.getLeft() < 0 || reportObject.getHeight() < 0 || reportObject.getWidth() < 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", locale ));

        //Make sure the bookmark points to a valid report ID
        validateBookmark(reportObject.getReportPartBookmark());

        //If the hyperlink type is not recognized, but there is hyperlink text,
        //throw an exception
        validateHyperlink(reportObject);

        //Perform the validation
        switch( kind.value() )
        {
            // Kind 1 objects go through full field preparation, which may assign a field-derived
            // name before the generic name below.
            case ReportObjectKind._field:
                IFieldObject fieldObject = (IFieldObject)reportObject;
                prepareFieldObject(section, fieldObject);
                break;

            // Kind 12 falls through to the text check, so a field heading must pass both checks.
            case ReportObjectKind._fieldHeading:
                validateFieldHeadingObject( null, (IFieldHeadingObject)reportObject );    //for the field name
                //a field heading is validated as a text object too
            case ReportObjectKind._text:
                validateTextObject( null, (ITextObject)reportObject );
                break;

            case ReportObjectKind._line:
                validateLineObject((ILineObject)reportObject);
                break;

            case ReportObjectKind._box:
                validateBoxObject((IBoxObject)reportObject);
                break;

            case ReportObjectKind._picture:
                validatePictureObject((IPictureObject)reportObject, null);
                break;

            case ReportObjectKind._chart:
                validateChartObject( section, (IChartObject)reportObject );
                break;

            case ReportObjectKind._blobField:
                prepareBlobFieldObject( section, (IBlobFieldObject)reportObject );
                break;

            // Any other kind, including subreports, is rejected for adding here.
            default:
                ReportDefControllerException.throwReportDefControllerException(-2147467231, SDKResourceManager.getString( "Error_ObjectCannotBeAdded", locale ));
                break;
        }

        // if an hasn't name set, should generate one
        if ( reportObject.getName() == null || reportObject.getName().length() == 0 )
        {
            String name1 = reportDefController.createObjectName( kind );
            reportObject.setName(name1);
        }
     }

    //-----------------------------------------------------------------------------
    //  Validate Report Object bookmarks
    //-----------------------------------------------------------------------------
    private void validateBookmark(IReportPartBookmark bookmark) throws ReportSDKException
    {
        // Objects without a bookmark pass this check.
        if ( bookmark == null )
            return;
        String linkReportURI = bookmark.getReportURI();
        IReportPartID ID = bookmark.getReportPartID();
        String objectName = ID.getName();
        String linkReportID = ID.getDataContext();
        //if either the data context or the report URI is set, objectName should be valid
        if ( (( linkReportID != null && linkReportID.length() > 0 ) ||
             ( linkReportURI != null && linkReportURI.length() > 0 ))  &&
             ( objectName == null || objectName.length() == 0 ) )
            ReportDefControllerException.throwReportDefControllerException(-2147213273, SDKResourceManager.getString( "Error_InvalidBookmarkObjectName", locale ));

    }

    //-----------------------------------------------------------------------------
    // Does all the validation to see if the chart object can be added
    //-----------------------------------------------------------------------------
    private void validateChartObject(ISection section, IChartObject chartObject) throws ReportSDKException
    {
        if (section != null)
        {
            AreaSectionKind kind = section.getKind();   //cache for performance
            // Charts may only be placed in group or report header and footer sections.
            // Modification passes a null section, so this check is skipped there.
            if (kind != AreaSectionKind.groupHeader &&
                    kind != AreaSectionKind.groupFooter &&
                    kind != AreaSectionKind.reportHeader &&
                    kind != AreaSectionKind.reportFooter)
                ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_ChartInvalidSection", locale ));
        }

        IChartDefinition chartDefinition = chartObject.getChartDefinition();
        ChartStyleType chartStyle = chartObject.getChartStyle().getType();

        //Make sure the condition fields are all contained in the results.
        Fields conditionFields = chartDefinition.getConditionFields();
        boolean invalidChartConditionFields = false;
        int i, n;
        for(i = 0, n = conditionFields.size(); i < n; i++)
        {
            IField conditionField = conditionFields.getField(i);
            if ( conditionField == null )
            {
                invalidChartConditionFields = true;
            }
            else if ( !isFieldResolvable( conditionField ) )
            {
                invalidChartConditionFields = true;
            }
            else if ( chartDefinition.getChartType() == ChartType.group)
            {
                // For group charts, each condition field must also be the condition of some group
                // in the data definition.
                if ( reportDefController.getDataDefController().getGroupController().findFieldUse(0, conditionField) < 0 )
                    invalidChartConditionFields = true;
            }
        }
        // All condition fields are checked first, and a single error is raised if any of them is
        // null, unresolvable or, for group charts, not a group condition.
        if ( invalidChartConditionFields )
            ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidChartConditionFields", locale ));

        //Make sure all the data fields are contained in the results.
        Fields dataFields = chartDefinition.getDataFields();
        int cDataFields = dataFields.size();
        // A chart needs at least one data field.
        if ( cDataFields == 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", locale ));

        // Ensure all data fields are non-null, member of report data and numeric. Also force each field to be a SummaryField:
        int cConditionFields = conditionFields.size();
        IField tmpField;
        for ( i=0, n=dataFields.size() ; i<n ; i++ )
        {
            tmpField = dataFields.getField(i);
            if ( tmpField == null )
                ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", locale ));

            // Each data field that is not a summary is replaced in the chart definition itself by
            // a SummaryField. Callers therefore see their chart's data fields changed even when a
            // later check throws.
            if ( (tmpField instanceof ISummaryField) == false )
            {
                // not a summary field - wrap it in a SummaryField, grouped on the first condition field if there is one:
                SummaryField summaryField = new SummaryField();
                summaryField.setSummarizedField( tmpField );
                // The wrapper is grouped on the first condition field only. With no condition
                // fields it has no group.
                if ( cConditionFields > 0 )
                {
                    IGroup newGroup = new Group();
                    newGroup.setConditionField( conditionFields.getField(0) );
                    summaryField.setGroup( newGroup );
                }

                // Add "sum" operation to all numeric fields; auto-add "count" operator for non-numeric types.
                // This may modify enumerator in loop; Continue with updated TmpField no matter what:
                summaryField.setOperation( FieldHelper.isNumericType( tmpField.getType() ) ? SummaryOperation.sum : SummaryOperation.count );
                // The list is changed while it is being looped over. This is safe only because
                // set() keeps the size, so n stays valid.
                dataFields.set(i, summaryField);
                tmpField = summaryField;
            }

            // And finally, if the field is not within the data definitions result fields, fail
            if ( !isFieldResolvable( tmpField ) )
            {
                // for other chart types, check the summarized field (one summary level down)
                // and the group condition field instead
                if ( chartDefinition.getChartType() == ChartType.group )
                    ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", locale ));
                else
                {
                    ISummaryField summaryField = (ISummaryField)tmpField;
                    IField summarizedField = summaryField.getSummarizedField();
                    if ( summarizedField instanceof ISummaryField )
                        summarizedField = ((ISummaryField)summarizedField).getSummarizedField();

                    if ( !isFieldResolvable( summarizedField ) ) // is it this field itself instead of the SummaryField?
                    {
                        ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidSummaryFieldSummarizedField", locale ));
                    }
                    IGroup group = summaryField.getGroup();
                    if ( group != null )
                    {
                        IField field = group.getConditionField();
                        if ( field != null && !isFieldResolvable( field ) )
                            ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_InvalidChartDataFields", locale ));
                    }
                }
            }

            // Finally, as part of doing this loop it should confirm that all fields are numeric
            if ( FieldHelper.isNumericType( tmpField.getType() ) == false )
                ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString( "Error_NonNumericChartDataFields", locale ));
        }
    }




    //-----------------------------------------------------------------------------
    // Does all the validation to see if the drawing object can be added
    //-----------------------------------------------------------------------------
    private void validateDrawingObject(IDrawingObject drawObject) throws ReportSDKException
    {
        //Make sure coordinates and dimensions are legal
        if ( drawObject.getLineThickness() < 0 || drawObject.getRight() < 0 || drawObject.getBottom() < 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", locale ));

        // The end section named by a line or box must exist, because growSectionForObject looks it
        // up by that name.
        if (reportDefController.findSectionByName(drawObject.getEndSectionName()) == null)
            ReportDefControllerException.throwReportDefControllerException(-2147213279, SDKResourceManager.getString( "Error_SectionNotFound", locale ));

        //Make sure the line styles are valid
        IBorder border = drawObject.getBorder();
        validateLineStyle(border.getLeftLineStyle() );
        validateLineStyle(border.getRightLineStyle() );
        validateLineStyle(border.getTopLineStyle() );
        validateLineStyle(border.getBottomLineStyle() );

        //Set the line thickness to 0 if the line style is dotted or dashed
        LineStyle lineStyle = drawObject.getLineStyle();
        // Dashed and dotted lines always get thickness 0, whatever the caller set.
        if ( lineStyle == LineStyle.dashedLine || lineStyle == LineStyle.dottedLine )
            drawObject.setLineThickness(0);
    }


    //-----------------------------------------------------------------------------
    // Checks to make sure the given line style is valid.
    //-----------------------------------------------------------------------------
    private void validateLineStyle(LineStyle lineStyle) throws ReportSDKException
    {
        switch(lineStyle.value())
        {
            case LineStyle._noLine:
            case LineStyle._singleLine:
            case LineStyle._dashedLine:
            case LineStyle._dottedLine:
                break;    //valid, so we do nothing
            default:    //invalid
                ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_InvalidLineStyle", locale ));
                break;
        }
    }

    //-----------------------------------------------------------------------------
    // Valid line objects must be either horizontal or vertical lines, and the border
    // set must be valid
    //-----------------------------------------------------------------------------
    private void validateLineObject(ILineObject lineObject) throws ReportSDKException
    {
        validateDrawingObject((IDrawingObject)lineObject);

        // A line whose start and end are the same point counts as vertical.
        boolean isVertLine = (lineObject.getLeft() == lineObject.getRight());
        boolean isHorzLine = (lineObject.getTop() == lineObject.getBottom());
        if ( !isVertLine && !isHorzLine )
            ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_InvalidCoordinates", locale ));

        IBorder border = lineObject.getBorder();
        // A vertical line draws its style on the left border and a horizontal line on the top
        // border. All other borders are cleared, so the caller's border settings are overwritten.
        if ( isVertLine)
        {
            border.setLeftLineStyle(lineObject.getLineStyle());
            border.setTopLineStyle(LineStyle.noLine);
        }
        else
        {
            border.setLeftLineStyle(LineStyle.noLine);
            border.setTopLineStyle(lineObject.getLineStyle());
        }
        border.setRightLineStyle(LineStyle.noLine);
        border.setBottomLineStyle(LineStyle.noLine);
    }

    //-----------------------------------------------------------------------------
    // Valid box objects must have a valid border set, and all must be valid line styles
    //-----------------------------------------------------------------------------
    private void validateBoxObject(IBoxObject boxObject) throws ReportSDKException
    {
        validateDrawingObject((IDrawingObject)boxObject);
    }

    //-----------------------------------------------------------------------------
    // Validates the field object format.
    // Checks that the number of decimal places is >= 0 and <= 10.
    // Raises the rounding format to at least 11 minus the number of
    // decimal places.
    //-----------------------------------------------------------------------------
    private void validateFieldObjectFormat(IFieldObject fieldObject) throws ReportSDKException
    {
        // Objects without a numeric format skip both the decimal place check and the rounding
        // check.
        INumericFieldFormat format = fieldObject.getFieldFormat().getNumericFormat();
        if ( format != null )
        {
            int iNoDecPlaces = format.getNDecimalPlaces();
            // Decimal places must lie between 0 and 10 inclusive, so the minimum rounding computed
            // below stays between 1 and 11.
            if ( iNoDecPlaces < 0 || iNoDecPlaces > 10 )
                ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidDecimalPlaces", locale ));

            //Make sure the rounding type fits the number of decimal places;
            //otherwise default the rounding format to type 11-nthDecimal
            int iMinRounding = 11 - format.getNDecimalPlaces();
            // The rounding format is only ever raised, never lowered. With 2 decimal places the
            // minimum is 11 - 2 = 9, with 0 places it is 11, and with 10 places it is 1.
            if ( format.getRoundingFormat().value() < iMinRounding )
            {
                format.setRoundingFormat( RoundingType.from_int(iMinRounding) );
            }
        }
    }

    //-----------------------------------------------------------------------------
    // Validates the database field heading object field name.
    //-----------------------------------------------------------------------------
    private void validateFieldHeadingObject(IFieldHeadingObject compareFieldHeading, IFieldHeadingObject fieldHeading) throws ReportSDKException
    {
        //Make sure that the field object name belongs to a report object in
        //the report definition
        String compareName = fieldHeading.getFieldObjectName();
        IReportObject  compareObject = reportDefController.findObjectByName( compareName );
        // A heading must point to an existing field object. Any other kind of object is rejected.
        if ( compareObject == null )
            ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_ReportObjectNotFound", locale ));
        if ( !(compareObject instanceof IFieldObject) )
            ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidFieldType", locale ));

        //The new field name must be the same as the old name
        if ( compareFieldHeading != null)
        {
            // A heading's field object name may not change, and this comparison is case-sensitive.
            if (!compareName.equals(compareFieldHeading.getFieldObjectName()))
                ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_FieldHeadingFieldObjectName", locale ));
        }
    }

    //-----------------------------------------------------------------------------
    // Validates the cropping coordinates
    //-----------------------------------------------------------------------------
    private void validateCropping(IGraphicObject newGraphic, IGraphicObject oldGraphic) throws ReportSDKException
    {
        IPictureFormat pictureFormat = newGraphic.getPictureFormat();
        int requiredWidth = 10;  //must be at least 10 twips after subtracting the cropping off
        int originalWidth = newGraphic.getOriginalWidth();
        int originalHeight = newGraphic.getOriginalHeight();

        // Each crop value, and the sum of opposite crop values, may not exceed
        // the original size minus the required width
        if (originalWidth > 0)
        {
            int left = pictureFormat.getLeftCropping();
            int right = pictureFormat.getRightCropping();
            // The crop limit is the original size minus 10 twips, floored at 0. With an original
            // width of 1440 the limit is 1430, so a left crop of 800 plus a right crop of 700
            // (1500) is rejected. With an original width of 10 or less, any positive crop is
            // rejected.
            int maxRightLeft = originalWidth - requiredWidth > 0 ? originalWidth - requiredWidth : 0;
            if ( (left > 0 && left > maxRightLeft) || (right > 0 && right > maxRightLeft) || (left+right > maxRightLeft) )
                ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_InvalidCropValue", locale ));
        }
        if (originalHeight > 0)
        {
            int top = pictureFormat.getTopCropping();
            int bottom = pictureFormat.getBottomCropping();
            int maxTopBottom = originalHeight - requiredWidth > 0 ? originalHeight - requiredWidth : 0;
            if ( (top > 0 && top > maxTopBottom) || (bottom > 0 && bottom > maxTopBottom) || (top+bottom > maxTopBottom) )
                ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_InvalidCropValue", locale ));
        }
    }


    //-----------------------------------------------------------------------------
    // Does all the validation to make sure the blob field object can be modified.
    //-----------------------------------------------------------------------------
    void validateBlobFieldChange(IBlobFieldObject oldObject, IBlobFieldObject newObject) throws ReportSDKException
    {
        //If no field name was specified, throw an error
        String fieldName = newObject.getDataSourceName();
        if ( fieldName == null || fieldName.length() == 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        //The new database field name must be the same as the old name
        if ( !fieldName.equalsIgnoreCase( oldObject.getDataSourceName() ))
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSourceChanging", locale ));

        //Must not allow the image size to change
        if ( (newObject.getOriginalWidth() != oldObject.getOriginalWidth()) || (newObject.getOriginalHeight() != oldObject.getOriginalHeight()))
            ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_ChangingPictureSize", locale ));

        //Determine whether the top, bottom, left, right crop can be set
        validateCropping((IGraphicObject)newObject, (IGraphicObject)oldObject);
    }


    //-----------------------------------------------------------------------------
    // Does all the validation to make sure the field object can be modified.
    //-----------------------------------------------------------------------------
    private void validateFieldObjectChange(IFieldObject oldObject, IFieldObject newObject, boolean nameChange) throws ReportSDKException
    {
        //If no field name was specified, throw an error
        String newFieldName = newObject.getDataSourceName();

        if ( newFieldName==null || newFieldName.length()==0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));

        // determine the field type
        FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(newFieldName);

        //The new database field name must be the same as the old name
        String oldFieldName = oldObject.getDataSourceName();
        // Changing the data source is allowed only when nameChange is set. Even then, the guessed
        // field kind and the value type must stay the same.
        if ( !nameChange && !newFieldName.equalsIgnoreCase(oldFieldName))
        {
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldDataSourceChanging", locale ));
        }

        //The old field type must be the same as the new field type
        FieldKind oldFieldKind = FieldHelper.guessFieldTypeByFormulaForm(oldFieldName); //looked up based on the field name
        if ( fieldKind != oldFieldKind)
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldType", locale ));

        // The value type must be the same.
        if ( newObject.getFieldValueType() != oldObject.getFieldValueType() )
            ReportDefControllerException.throwReportDefControllerException(-2147213283, SDKResourceManager.getString( "Error_InvalidFieldValueType", locale ));

        // validate field object formatting
        validateFieldObjectFormat( newObject );
    }

    // validation entry for a given report object.
    //
    private void validateObjectChange(
        IReportObject oldObject,
        IReportObject newObject,
        boolean      nameChange )
    throws ReportSDKException
    {
        // Argument check is done in higher level
        ISection[] section = new ISection[1];

        int index = reportDefController.findObjectSection( oldObject, section );
        if(index == -1)
            ReportDefControllerException.throwReportDefControllerException(-2147213285, SDKResourceManager.getString( "Error_ReportObjectNotFound", locale ) );

        ReportObjectKind oldKind = oldObject.getKind();
        if (oldKind != newObject.getKind())
            ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_ReportObjectTypeChanging", locale ) );

        //Getting the old object name and check to see that the name of the report object has not changed
        String newObjectName = newObject.getName();
        String oldObjectName = oldObject.getName();
        // The new name may not be empty and must equal the old name, ignoring case. The undo and
        // redo bags depend on this.
        if (newObjectName.length() == 0)
            ReportDefControllerException.throwReportDefControllerException(ReportSDKError._invalidReportObjectName, SDKResourceManager.getString( "Error_NoObjectName", locale ));

        // A name that differs only in case is accepted and is stored as given.
        if ( !oldObjectName.equalsIgnoreCase( newObjectName) )
            ReportDefControllerException.throwReportDefControllerException(-2147213297, SDKResourceManager.getString( "Error_ReportObjectNameChanging", locale ) );

        //Make sure coordinates and dimensions are legal
        if ( newObject.getTop() < 0 || newObject.getLeft() < 0 || newObject.getHeight() < 0 || newObject.getWidth() < 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213284, SDKResourceManager.getString( "Error_InvalidNegativeValue", locale ));

        //Make sure the bookmark points to a valid report ID
        validateBookmark(newObject.getReportPartBookmark());

        //If the hyperlink type is not recognized, but there is hyperlink text,
        //throw an exception
        validateHyperlink(newObject);

        switch (oldKind.value())
        {
        case ReportObjectKind._field:
            validateFieldObjectChange((IFieldObject)oldObject, (IFieldObject)newObject, nameChange);
            break;

        case ReportObjectKind._fieldHeading:
            validateFieldHeadingObject( (IFieldHeadingObject)oldObject, (IFieldHeadingObject)newObject);
            //a field heading is validated as a text object too
        case ReportObjectKind._text:
            validateTextObject( (ITextObject)oldObject, (ITextObject)newObject);
            break;

        case ReportObjectKind._line:
            validateLineObject( (ILineObject)newObject);
            break;

        case ReportObjectKind._box:
            validateBoxObject( (IBoxObject)newObject);
            break;

        case ReportObjectKind._picture:
            validatePictureObject( (IPictureObject)newObject, (IPictureObject)oldObject);
            break;

        case ReportObjectKind._chart:
            validateChartObject( null, (IChartObject)newObject );
            break;

        case ReportObjectKind._blobField:
            validateBlobFieldChange( (IBlobFieldObject)oldObject, (IBlobFieldObject)newObject);
            break;

        default:
            ReportDefControllerException.throwReportDefControllerException(-2147467231, SDKResourceManager.getString( "Error_ObjectCannotBeAdded", locale ));
            break;
        }
    }

    //-----------------------------------------------------------------------------
    // Determines if the field is resolvable to a field in the report's result fields
    //-----------------------------------------------------------------------------
    private boolean isFieldResolvable(IField field) throws ReportSDKException
    {
        //If the field name cannot be resolved to a result field, then it is invalid
        boolean isValid = false;
        // A field is resolvable when its formula form names any known field. Identity with a
        // result field is not checked.
        String fieldName =  field.getFormulaForm();
        if ( fieldName != null && fieldName.length() != 0 )
        {
            IField testField = reportDefController.getDataDefController().findAnyFieldByName(fieldName);
            if ( testField != null )
                isValid = true;
        }
        return isValid;
    }

    //-----------------------------------------------------------------------------
    // Does the validation to make sure the report object is a valid picture object.
    //-----------------------------------------------------------------------------
    private void validatePictureObject(IPictureObject newObject, IPictureObject oldObject) throws ReportSDKException
    {
        if (oldObject != null)
        {
            if ( (newObject.getOriginalWidth() != oldObject.getOriginalWidth()) || (newObject.getOriginalHeight() != oldObject.getOriginalHeight() ))
                ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_ChangingPictureSize", locale ));
        }
        else
        {
            // A new picture must carry picture data. A modified picture must keep its original
            // size.
            if ( newObject.getPictureData() == null )
                ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_MissingPictureData", locale ));
        }

        //Validate the crop area
        validateCropping((IGraphicObject)newObject, (IGraphicObject)oldObject);
    }

    //-----------------------------------------------------------------------------
    // Does all the validation to see if the subreport can be added
    //-----------------------------------------------------------------------------
    private void validateSubreportObject(ISubreportObject subreportObject) throws ReportSDKException
    {
        String subreportName = subreportObject.getSubreportName();
        // Subreport names may not be empty.
        if ( subreportName == null || subreportName.length() == 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213284 , SDKResourceManager.getString( "Error_InvalidSubreportName", locale ));
    }

    //-----------------------------------------------------------------------------
    // Determines if the text object is valid.
    // If either the maximumNumberOfLines or tab stops x offsets are negative, or
    // a paragraph element font size is not positive, an exception is raised.
    // If there is a change in the maximum number of lines, then the canGrow flag
    // for the object format must be set to true.  Otherwise, an exception is raised.
    //-----------------------------------------------------------------------------
    private void validateTextObject(ITextObject oldTextObject, ITextObject newTextObject) throws ReportSDKException
    {
        //Max number of lines is not negative
        if ( newTextObject.getMaxNumberOfLines() < 0 )
            ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", locale ));

        //If we are changing the max number of lines, canGrow must be true
        if ( (oldTextObject != null) &&
             (oldTextObject.getMaxNumberOfLines() != newTextObject.getMaxNumberOfLines()) &&
             (!newTextObject.getFormat().getEnableCanGrow()) )

            ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidObjectFormatName", locale ));

        Paragraphs paragraphs = newTextObject.getParagraphs();
        for ( int l = 0, k = paragraphs.size(); l < k; l++ )
        {
            IParagraph paragraph = paragraphs.getParagraph( l );

            //Make sure the tab stops' offsets are not negative
            TabStops tabStops = paragraph.getTabStops();
            for ( int i = 0, j = tabStops.size();i < j; i++ )
                if (tabStops.getTabStop(i).getXOffset() < 0)
                    ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", locale ) );

            //Make sure the paragraph elements' font sizes are positive and field objects are valid
            ParagraphElements paragraphElements = paragraph.getParagraphElements();
            for ( int i = 0, j = paragraphElements.size(); i < j; i++ )
            {
                IParagraphElement paragraphElement = paragraphElements.getParagraphElement( i );

                if (paragraphElement.getFontColor().getIFont().getSize() <= 0.0F)
                    ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidNegativeNumber", locale ));

                if (paragraphElement instanceof IParagraphFieldElement)
                {
                    IParagraphFieldElement fieldElement = (IParagraphFieldElement)paragraphElement;
                    String fieldName = fieldElement.getDataSource();
                    IField field = reportDefController.getDataDefController().findAnyFieldByName( fieldName );
                    if (field == null)
                    {
                        // A paragraph field that is not found directly is accepted if it is a
                        // special variable. Otherwise it is accepted if the field name taken from
                        // its group-name form resolves.
                        if(!SpecialVarHelper.isSpecialVarField(fieldName))
                        {
                            String justFieldName = GroupNameHelper.getFieldNameFromGroupName(fieldName);
                            if(justFieldName != null && justFieldName.length() > 0)
                                fieldName = justFieldName;

                            if(reportDefController.getDataDefController().findAnyFieldByName(fieldName) == null)
                                ReportDefControllerException.throwReportDefControllerException( -2147213282, SDKResourceManager.getString( "Error_InvalidFieldDataSource", locale ));
                        }
                    }
                }
            }
        }
    }



    //-----------------------------------------------------------------------------
    // Determines if the hyperlink type is valid.
    // If the hyperlink type is not defined, then it should not have the actual
    // hyperlink text defined either.
    //-----------------------------------------------------------------------------
    private void validateHyperlink(IReportObject obj) throws ReportSDKException
    {
        //If the hyperlink type is not recognized, but there is hyperlink text,
        //throw an exception
        IObjectFormat format = obj.getFormat();
        HyperlinkType  hyperlinkType = format.getHyperlinkType();
        String hyperlinkText = format.getHyperlinkText();
        // Hyperlink text without a hyperlink type is rejected.
        if (( hyperlinkType == HyperlinkType.undefined ) && ( hyperlinkText!=null && hyperlinkText.length()>0))
            ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidHyperLinkType", locale ));

        //If the hyperlink is of field value type and the report object is NOT
        //a field object, then an exception should be thrown
        if (obj.getKind() != ReportObjectKind.field)
        {
            // Hyperlinks that take the field's value are only allowed on field objects.
            if ( (hyperlinkType == HyperlinkType.websiteFieldValue) || (hyperlinkType == HyperlinkType.emailFieldValue) )
                ReportDefControllerException.throwReportDefControllerException(-2147213282, SDKResourceManager.getString( "Error_InvalidHyperLinkType", locale ));
        }
    }

    //-----------------------------------------------------------------------------
    // Returns a list of all the report objects in the report definition.
    //-----------------------------------------------------------------------------
    public ReportObjects getAllReportObjects() throws ReportSDKException
    {
        return reportDefController.queryAllReportObjects();
    }


    //-----------------------------------------------------------------------------
    // Returns a list of all the report objects of the specified kind
    // in the report definition.
    //-----------------------------------------------------------------------------
    public ReportObjects getReportObjectsByKind(ReportObjectKind kind) throws ReportSDKException
    {
        return reportDefController.queryReportObjects(kind);
    }


    //-----------------------------------------------------------------------------
    // Add a field object by name to the Report Definition in the detail section.
    // The field heading will be a field name object, using a headingText.
    //-----------------------------------------------------------------------------
    public void add(String dbFieldName) throws ReportSDKException
    {
        // Adds the field with no heading text, so nothing is placed in the page header.
        add(dbFieldName, null);
    }

    public void add(String dbFieldName, String headingText) throws ReportSDKException
    {
        reportDefController.checkModifiable();

        //Make sure dbFieldName is not null or empty
        if (dbFieldName == null || dbFieldName.length() == 0)
            throw new IllegalArgumentException();

        //If the field is not found, throw an exception
        DataDefController ddc = reportDefController.getDataDefController();
        IField dbField = ddc.findAnyFieldByName( dbFieldName );
        if ( dbField == null )
            ReportSDKGroupException.throwReportSDKGroupException(-2147213310, SDKResourceManager.getString("Error_FieldNotFound", locale));

        //Create the field object
        IReportDefinition repDef = reportDefController.getReportDefinition();
        IArea fieldArea = repDef.getDetailArea();
        ISection section = findOrCreateSection( fieldArea );
        IFieldObject fieldObj = reportDefController.createFieldObject(dbField.getType());
        fieldObj.setDataSourceName(dbField.getFormulaForm());
        positionFieldObject(section, fieldObj);
        add(fieldObj, section, -1 );

        // add the field name text object here( section is always pageHeader )
        if (headingText != null && headingText.length() > 0)
        {
            fieldArea = repDef.getPageHeaderArea();
            section = findOrCreateSection( fieldArea);
            FieldHeadingObject fieldHeading = new FieldHeadingObject();
            // set field name
            fieldHeading.setFieldObjectName( fieldObj.getName() );
            // slightly differentiate from regular text object
            fieldHeading.getFontColor().getIFont().setUnderline(true);
            // append a text element with the heading text
            Paragraphs paragraphs = fieldHeading.getParagraphs();
            IParagraph paragraph = new Paragraph();
            IParagraphTextElement textElem = new ParagraphTextElement();
            textElem.setText( headingText );
            paragraph.getParagraphElements().addElement( textElem );
            paragraphs.add( paragraph );

            // give the heading the same left and width as the field object and place it
            // near the bottom of the header section
            fieldHeading.setLeft( fieldObj.getLeft() );
            fieldHeading.setWidth( fieldObj.getWidth() );

            // The heading sits 26 twips above the bottom of the page header section, and never
            // above its top. In a 300 twip section a 221 twip heading gets top 53.
            int newTop = section.getHeight() - fieldHeading.getHeight() - 26;
            if ( newTop < 0 )
                newTop = 0;
            fieldHeading.setTop( newTop );
            add(fieldHeading, section, -1);
        }
    }

    //-----------------------------------------------------------------------------
    // If no sections exists in the given area, or all of the sections are being
    // suppressed, then a new section is added to the area, and returned.
    // Returns a section that a field may be positioned properly within.
    //-----------------------------------------------------------------------------
    ISection findOrCreateSection(IArea area) throws ReportSDKException
    {
        //Return the first unsuppressed section
        Sections sections = area.getSections();
        int numSections = sections.size();
        ISection sectionPtr = null;
        for (int i = 0; i < numSections; ++i)
        {
            sectionPtr = sections.getSection(i);
            ISectionFormat objectFormat = sectionPtr.getFormat();
            // The first section that is not suppressed is used. When an area has no sections, or
            // only suppressed ones, a new section is appended and returned.
            if (!objectFormat.getEnableSuppress())
                return sectionPtr;
        }

        //Add a new section
        Section newSection = new Section();
        sections.add(newSection);
        return newSection;
    }

    //-----------------------------------------------------------------------------
    // Place the new field object in a correct location in the section
    //-----------------------------------------------------------------------------
    void positionFieldObject(ISection section, IFieldObject fieldObj) throws ReportSDKException
    {
        int left, top;

        ReportObjects reportObjects = section.getReportObjects();
        int numObjects = reportObjects.size();
        int farthestHeight = 0;
        int farthestWidth = 0;
        int sectionWidth = section.getWidth();
        int offsetFromEdge = 40;  //Default offset from the other objects, in twips
        int widthOfPageHeaderText = 500;  //Space kept free at the right edge, in twips

        for(int i = 0; i < numObjects; ++i)
        {
            // Get the farthest columns and rows position
            IReportObject reportObject = reportObjects.getReportObject(i);
            top = reportObject.getTop();
            // The new object shares a row with the object that has the greatest top, because the
            // top is taken rather than the bottom.
            if (top > farthestHeight)
                farthestHeight = top;

            left = reportObject.getLeft();
            int offsetToRight = left + reportObject.getWidth();
            if (offsetToRight > farthestWidth)
                farthestWidth = offsetToRight;
        }

        // try to position the new field object on the right side of other objects
        farthestWidth += offsetFromEdge;
        // check if position is out of the right border
        if (farthestWidth > sectionWidth-widthOfPageHeaderText)
            farthestWidth = sectionWidth-widthOfPageHeaderText;

        // position the object
        fieldObj.setLeft(farthestWidth);
        fieldObj.setTop(farthestHeight);
    }
}
