package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 *
 * This object is the internal implementation of a running total field. This interface allows you to
 * retrieve and change the properties of a running total field object.
 */
public class RunningTotalField extends Field implements IRunningTotalField, IClone
{

    /**
     * Creates a new RunningTotal Field.
     */
    public RunningTotalField()
    {
    }

    /**
     * Copy Constructor. This constructor does a deep copy.
     * @param src The source.
     */
    public RunningTotalField( IRunningTotalField src )
    {
        src.copyTo( this, true );
    }

    private IField m_SummarizedField = null;
    private IField m_SecondarySummarizedField = null;
    /**
     * These defaults do not pass through adjustValueType, so a new field keeps the base class's
     * value type until the summarized field or the operation is set.
     */
    private SummaryOperation m_Operation = SummaryOperation.sum;
    private int m_OperationParameter = 0;
    private RunningTotalCondition m_EvaluateConditionType = RunningTotalCondition.nocondition;
    private RunningTotalCondition m_ResetConditionType = RunningTotalCondition.nocondition;
    private Object m_EvaluateCondition = null;
    private Object m_ResetCondition = null;

    /**
     * @return The secondary field being summarized.
     */
    public IField getSecondarySummarizedField()
    {
        return m_SecondarySummarizedField;
    }

    /**
     * Get the operation parameter.
     * @return The operation parameter value.
     */
    public int getOperationParameter()
    {
        return m_OperationParameter;
    }

    /**
     * Set the secondary field being summarized
     * @param field The secondary field being summarized
     */
    public void setSecondarySummarizedField( IField field )
    {
        m_SecondarySummarizedField = field;
    }

    /**
     * Set the operation parameter.
     * @param operationParameter The operation parameter values.
     */
    public void setOperationParameter( int operationParameter )
    {
        m_OperationParameter = operationParameter;
    }

    /**
     * Get the field being summarized.
     * @return Returns the field being summarized.
     */
    public IField getSummarizedField()
    {
        return m_SummarizedField;
    }

    /**
     * Get the operation performed on the summary field.
     * @return The operation performed on the summary field.
     */
    public SummaryOperation getOperation()
    {
        return m_Operation;
    }

    /**
     * Get the type of test performed on the evaluation condition field.
     * @return Returns the type of test performed on the evaluation condition field.
     */
    public RunningTotalCondition getEvaluateConditionType()
    {
        return m_EvaluateConditionType;
    }

    /**
     * Get the type of test performed on the reset condition field.
     * @return Returns the type of test performed on the reset condition field.
     */
    public RunningTotalCondition getResetConditionType()
    {
        return m_ResetConditionType;
    }

    /**
     * Get the field used to determine whether to evaluate a record.
     * @return Returns the field used to determine whether to evaluate a record.
     */
    public Object getEvaluateCondition()
    {
        return m_EvaluateCondition;
    }

    /**
     * Get the field used to determine whether to reset a record.
     * @return Returns the field used to determine whether to reset a record.
     */
    public Object getResetCondition()
    {
        return m_ResetCondition;
    }

    /**
     * Set the field to summarize.
     * @param field The field to summarize.
     */
    public void setSummarizedField( IField field )
    {
        m_SummarizedField = field;
        adjustValueType();
    }

    /**
     * Set the operation to perform.
     * @param operation The operation to perform.
     */
    public void setOperation( SummaryOperation operation )
    {
        // Null, or any operation whose value is 20 or more, is rejected before anything is stored.
        // A rejected call leaves the operation, type and length unchanged.
        if ( operation == null || operation.value() >= 20 )
            throw new ReportSDKIllegalArgumentException( "CRSDK00002505" );
        m_Operation = operation;
        adjustValueType();
    }

    /**
     * Set the type of test to perform on the field used to determine whether to evaluate a record.
     * @param evaluatecondition The type of test to perform on the field used to determine whether
     *            to evaluate a record.
     */
    public void setEvaluateConditionType( RunningTotalCondition evaluatecondition )
    {
        m_EvaluateConditionType = evaluatecondition;
    }

    /**
     * Set the type of test to perform on the field used to determine whether to reset a record.
     * @param resetcondition The type of test to perform on the field used to determine whether to
     *            reset a record.
     */
    public void setResetConditionType( RunningTotalCondition resetcondition )
    {
        m_ResetConditionType = resetcondition;
    }

    /**
     * Set the field used to determine whether to evaluate a record.
     * @param evaluatecondition The field used to determine whether to evaluate a record.
     */
    public void setEvaluateCondition( Object evaluatecondition )
    {
        m_EvaluateCondition = evaluatecondition;
        // Only a data condition formula is tagged as an evaluate condition, and the passed object
        // itself is changed. Any other object, or null, is stored as is.
        if ( m_EvaluateCondition == null || !( m_EvaluateCondition instanceof IDataConditionFormula ) )
            return;
        IDataConditionFormula formula = (IDataConditionFormula) m_EvaluateCondition;
        formula.setConditionFormulaType( RunningTotalConditionFormulaType.evaluate );
    }

    /**
     * Set the field used to determine whether to reset a record.
     * @param resetcondition The field used to determine whether to reset a record.
     */
    public void setResetCondition( Object resetcondition )
    {
        m_ResetCondition = resetcondition;
        // A data condition formula passed here is tagged as a reset condition. If the same object
        // was the evaluate condition, it now carries the reset tag.
        if ( m_ResetCondition == null || !( m_ResetCondition instanceof IDataConditionFormula ) )
            return;
        IDataConditionFormula formula = (IDataConditionFormula) m_ResetCondition;
        formula.setConditionFormulaType( RunningTotalConditionFormulaType.reset );
    }

    public FieldKind getKind()
    {
        return FieldKind.runningTotalField;
    }

    /**
     * Always true for a running total, whatever its operation or conditions.
     */
    public boolean getIsPrintTime()
    {
        return true;
    }

    /**
     * The name is prefixed with '#'. For example, "Total" gives "#Total", and a null name gives
     * "#". The locale is not used.
     */
    public String getShortName( Locale locale )
    {
        String name = getName();
        int i = name == null ? 0 : name.length();
        StringBuilder stringbuffer = new StringBuilder( i + 1 );
        stringbuffer.append( "#" );
        if ( name != null )
            stringbuffer.append( name );
        return stringbuffer.toString();
    }

    /**
     * Make a clone copy of this object.
     * @param deepclone Set to <i>true</i> to do a deep clone of this object.
     * @return The clone copy of this object.
     */
    public Object clone( boolean deepclone )
    {
        RunningTotalField runningtotalfield = new RunningTotalField();
        copyTo( runningtotalfield, deepclone );
        return runningtotalfield;
    }

    public void copyTo( Object dest, boolean deepcopy )
    {
        super.copyTo( dest, deepcopy );
        RunningTotalField runningtotalfield;
        // The running-total part needs a RunningTotalField destination. An object that only
        // implements IRunningTotalField is rejected here.
        if ( dest instanceof RunningTotalField )
            runningtotalfield = (RunningTotalField) dest;
        else
            throw new ReportSDKClassCastException( "CRSDK00001982" );

        // The summarized field is set before the operation. When setOperation re-derives the type,
        // a copy-type operation then reads the new field rather than the destination's old one.
        if ( m_SummarizedField != null && deepcopy )
            runningtotalfield.m_SummarizedField = (IField) m_SummarizedField.clone( deepcopy );
        else
            runningtotalfield.m_SummarizedField = m_SummarizedField;
        // Going through setOperation validates the operation again and re-derives the
        // destination's value type and length.
        runningtotalfield.setOperation( m_Operation );
        runningtotalfield.setEvaluateConditionType( m_EvaluateConditionType );
        runningtotalfield.setResetConditionType( m_ResetConditionType );
        // On a deep copy, the destination's existing condition is reused in place if it is a
        // DataConditionFormula that can take the copy. Otherwise a clone replaces it. The
        // condition must implement IClone here, or the cast throws.
        if ( m_EvaluateCondition != null && deepcopy )
            if ( CloneUtil.canCopyTo( (IClone) m_EvaluateCondition, (IClone) runningtotalfield.getEvaluateCondition() )
                    && runningtotalfield.getEvaluateCondition() instanceof DataConditionFormula )
                ( (IClone) m_EvaluateCondition ).copyTo( runningtotalfield.getEvaluateCondition(), deepcopy );
            else
                runningtotalfield.setEvaluateCondition( ( (IClone) m_EvaluateCondition ).clone( deepcopy ) );
        else
            runningtotalfield.setEvaluateCondition( m_EvaluateCondition );
        // This follows the same reuse-or-clone rule as the evaluate condition. A cloned formula is
        // tagged as a reset condition by the setter.
        if ( m_ResetCondition != null && deepcopy )
            if ( CloneUtil.canCopyTo( (IClone) m_ResetCondition, (IClone) runningtotalfield.getResetCondition() )
                    && runningtotalfield.getResetCondition() instanceof DataConditionFormula )
                ( (IClone) m_ResetCondition ).copyTo( runningtotalfield.getResetCondition(), deepcopy );
            else
                runningtotalfield.setResetCondition( ( (IClone) m_ResetCondition ).clone( deepcopy ) );
        else
            runningtotalfield.setResetCondition( m_ResetCondition );

        runningtotalfield.setOperationParameter( m_OperationParameter );
        if ( m_SecondarySummarizedField != null && deepcopy )
            runningtotalfield.setSecondarySummarizedField( (IField) m_SecondarySummarizedField.clone( deepcopy ) );
        else
            runningtotalfield.setSecondarySummarizedField( m_SecondarySummarizedField );
    }

    public Object createMember( String tag, Attributes attrs, XMLSerializationContext ctx, Map objState,
            boolean abool[] )
    {
        Object obj = super.createMember( tag, attrs, ctx, objState, abool );

        // Summarized fields are assigned directly, so loading them does not re-derive the value
        // type. Conditions go through their setters, so a loaded formula gets its evaluate or
        // reset tag.
        if ( tag.equals("SummarizedField") )
        {
            if( obj != null )
                m_SummarizedField = (IField) obj;
        }
        else if ( tag.equals("SecondarySummarizedField") )
        {
            if( obj != null )
                m_SecondarySummarizedField = (IField) obj;
        }
        else if ( tag.equals("EvaluateCondition") )
        {
               if( obj != null )
                setEvaluateCondition(obj);
        }
        else if ( tag.equals("ResetCondition") )
        {
               if( obj != null )
                setResetCondition(obj);
        }
        return obj;
    }

    public void readElement( String tag, String body, Attributes attrs, Map ctx )
    {
        super.readElement( tag, body, attrs, ctx );

        // The operation read here skips the range check in setOperation and does not re-derive the
        // value type or length.
        if ( tag.equals("Operation") )
            m_Operation = SummaryOperation.from_string( body );

        if ( tag.equals("OperationParameter") )
            m_OperationParameter = XMLConverter.getInt( body );

        if ( tag.equals("EvaluateConditionType") )
            m_EvaluateConditionType = RunningTotalCondition.from_string( body );

        if ( tag.equals("ResetConditionType") )
            m_ResetConditionType = RunningTotalCondition.from_string( body );
    }

    public void save( XMLWriter writer, XMLSerializationContext ctx ) throws IOException
    {
        String typeID = XMLConverter.getXMLFromClassName( getClass().getName() );
        Properties typeAttrs = XMLSerializationHelper.getHeaderAttributes( typeID );
        writer.writeStartElement( "PriteRio.RunningTotalField", typeAttrs );

        saveContents( writer, ctx );

        writer.writeEndElement( "PriteRio.RunningTotalField" );
    }

    public void save( XMLWriter writer, String tag, XMLSerializationContext ctx ) throws IOException
    {
        writer.writeStartObjectElement( tag, "2", this, ctx );

        saveContents( writer, ctx );

        writer.writeEndElement( tag );
    }

    public void saveContents( XMLWriter writer, XMLSerializationContext ctx ) throws IOException
    {
        super.saveContents( writer, ctx );

        writer.writeObjectElement((IXMLSerializable)m_SummarizedField,"SummarizedField",ctx);
        writer.writeObjectElement((IXMLSerializable)m_SecondarySummarizedField,"SecondarySummarizedField",ctx);
        writer.writeEnumElement("Operation",m_Operation,null);
        writer.writeIntElement("OperationParameter",m_OperationParameter,null);

        writer.writeObjectElement((IXMLSerializable)m_EvaluateCondition,"EvaluateCondition",ctx);
        writer.writeObjectElement((IXMLSerializable)m_ResetCondition,"ResetCondition",ctx);

        writer.writeEnumElement("EvaluateConditionType",m_EvaluateConditionType,null);
        writer.writeEnumElement("ResetConditionType",m_ResetConditionType,null);
    }

    public boolean hasContent( Object obj )
    {
        if ( obj == null )
            return false;
        RunningTotalField runningtotalfield;
        // Only another RunningTotalField can match. Any other type gives false.
        if ( obj instanceof RunningTotalField )
            runningtotalfield = (RunningTotalField) obj;
        else
            return false;

        if ( !super.hasContent( runningtotalfield ) )
            return false;

        // Enum settings are compared by reference. The field and condition objects are compared by
        // content below.
        if ( m_Operation != runningtotalfield.getOperation() )
            return false;

        if ( m_OperationParameter != runningtotalfield.getOperationParameter() )
            return false;

        if ( m_EvaluateConditionType != runningtotalfield.getEvaluateConditionType() )
            return false;

        if ( m_ResetConditionType != runningtotalfield.getResetConditionType() )
            return false;

        if ( !CloneUtil.hasContent( m_SummarizedField, runningtotalfield.getSummarizedField() ) )
            return false;

        if ( !CloneUtil.hasContent( m_SecondarySummarizedField, runningtotalfield.getSecondarySummarizedField() ) )
            return false;

        if ( !CloneUtil.hasContent( m_EvaluateCondition, runningtotalfield.getEvaluateCondition() ) )
            return false;

        if ( !CloneUtil.hasContent( m_ResetCondition, runningtotalfield.getResetCondition() ) )
            return false;
        return true;
    }

    /**
     * Derives the result value type and length from the summary operation.
     */
    private void adjustValueType()
    {
        // Derives m_FieldValueType and m_Length from the operation code. Only the codes in the 4,
        // 5, 15 to 18 group look at the summarized field.
        switch ( m_Operation.value() )
        {
            case SummaryOperation._sum:
            case SummaryOperation._average:
            case SummaryOperation._standardDeviation:
            case SummaryOperation._popStandardDeviation:
            case SummaryOperation._weightedAvg:
            case SummaryOperation._median:
            case SummaryOperation._percentile:
                // For these codes, a currency result stays currency and keeps its length. Any
                // other type becomes a number of length 8.
                if ( m_FieldValueType != FieldValueType.currencyField )
                {
                    m_FieldValueType = FieldValueType.numberField;
                    m_Length = 8;
                }
                break;

            case SummaryOperation._variance:
            case SummaryOperation._popVariance:
            case SummaryOperation._correlation:
            case SummaryOperation._covariance:
                // These codes always give a number of length 8, even when the type was currency.
                m_FieldValueType = FieldValueType.numberField;
                setLength( 8 );
                break;

            case SummaryOperation._maximum:
            case SummaryOperation._minimum:
            case SummaryOperation._nthLargest:
            case SummaryOperation._nthSmallest:
            case SummaryOperation._mode:
            case SummaryOperation._nthMostFrequent:
                // Type and length are copied from the summarized field; unknown while there is none.
                m_FieldValueType = m_SummarizedField == null ? FieldValueType.unknownField : m_SummarizedField.getType();
                m_Length = m_SummarizedField == null ? 0 : m_SummarizedField.getLength();
                break;

            case SummaryOperation._count:
            case SummaryOperation._distinctCount:
                // These codes give an int32s result of length 4, whatever is summarized.
                m_FieldValueType = FieldValueType.int32sField;
                m_Length = 4;
                break;

            default:
                // Any other code leaves the type unknown with length 0.
                m_FieldValueType = FieldValueType.unknownField;
                m_Length = 0;
                break;
        }
    }
}
