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
 * A summary field: an operation (sum, average, count...) on a summarized field, computed for each
 * instance of a group, or for the whole report when there is no group.
 *
 * The group is saved as its index ("GroupIndex"); the data definition binds the field to the
 * group at that index after loading (fixGroupInSummaryFields).
 */
public class SummaryField extends Field implements ISummaryField, IClone
{
    private IField m_SummarizedField = null;
    private IField m_SecondarySummarizedField = null;
    private IGroup m_Group = null;
    private IGroup m_SecondGroupForPercentage = null;

    /**
     * The index of the group, as read from XML before the group itself is bound; -1 for none.
     */
    private int m_GroupIndex = -1;

    private SummaryOperation m_Operation = SummaryOperation.sum;
    private int m_OperationParameter = 0;

    /**
     * Creates a new summary field.
     */
    public SummaryField()
    {
    }

    /**
     * Copy Constructor. This constructor does a deep copy.
     * @param src The source.
     */
    public SummaryField(ISummaryField src)
    {
        src.copyTo(this, true);
    }

    public FieldKind getKind()
    {
        return FieldKind.summaryField;
    }

    public IField getSummarizedField()
    {
        return m_SummarizedField;
    }

    /**
     * Sets the field being summarized; the value type and length are derived again.
     */
    public void setSummarizedField(IField field)
    {
        m_SummarizedField = field;
        adjustValueType();
    }

    public IField getSecondarySummarizedField()
    {
        return m_SecondarySummarizedField;
    }

    public void setSecondarySummarizedField(IField field)
    {
        m_SecondarySummarizedField = field;
    }

    public SummaryOperation getOperation()
    {
        return m_Operation;
    }

    /**
     * Sets the operation; the value type and length are derived again. Null is rejected.
     */
    public void setOperation(SummaryOperation operation)
    {
        if (operation == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00002505");
        m_Operation = operation;
        adjustValueType();
    }

    public int getOperationParameter()
    {
        return m_OperationParameter;
    }

    public void setOperationParameter(int operationParameter)
    {
        m_OperationParameter = operationParameter;
    }

    public IGroup getGroup()
    {
        return m_Group;
    }

    /**
     * Sets the group the summary is computed for; null makes it a grand total.
     */
    public void setGroup(IGroup group)
    {
        m_Group = group;
        m_GroupIndex = (group == null) ? -1 : group.getGroupIndex();
    }

    /**
     * The index of the group: the bound group's own index, or the index read from XML while no
     * group is bound yet. -1 means no group.
     */
    public int getGroupIndex()
    {
        if (m_Group != null)
            return m_Group.getGroupIndex();
        return m_GroupIndex;
    }

    public IGroup getSecondGroupForPercentage()
    {
        return m_SecondGroupForPercentage;
    }

    public void setSecondGroupForPercentage(IGroup group)
    {
        m_SecondGroupForPercentage = group;
    }

    /**
     * The operation followed by the summarized field's short name, for example "Sum of Amount".
     */
    public String getShortName(Locale locale)
    {
        return makeName(FieldDisplayNameType.shortName, locale);
    }

    /**
     * The operation followed by the summarized field's long name, for example
     * "Sum of Orders.Amount".
     */
    public String getLongName(Locale locale)
    {
        return makeName(FieldDisplayNameType.longName, locale);
    }

    /**
     * The summary as the formula language writes it: the operation's function with the summarized
     * field and the group's condition field, for example "Sum ({Orders.Amount}, {Orders.Country})".
     * A grand total has no group argument: "Sum ({Orders.Amount})". Operations that take a number
     * put the operation parameter first, and those that take a second field put it after the
     * first.
     */
    public String getFormulaForm()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getFunctionName());
        sb.append(" (");

        int value = m_Operation.value();
        if (value == SummaryOperation._percentile || value == SummaryOperation._nthLargest
                || value == SummaryOperation._nthSmallest || value == SummaryOperation._nthMostFrequent)
        {
            sb.append(m_OperationParameter);
            sb.append(", ");
        }

        sb.append(m_SummarizedField == null ? "" : m_SummarizedField.getFormulaForm());

        if ((value == SummaryOperation._correlation || value == SummaryOperation._covariance
                || value == SummaryOperation._weightedAvg) && m_SecondarySummarizedField != null)
        {
            sb.append(", ");
            sb.append(m_SecondarySummarizedField.getFormulaForm());
        }

        appendGroup(sb, m_Group);
        if (value == SummaryOperation._percentage)
        {
            appendGroup(sb, m_SecondGroupForPercentage);
        }

        sb.append(')');
        return sb.toString();
    }

    private static void appendGroup(StringBuilder sb, IGroup group)
    {
        if (group == null)
            return;
        IField conditionField = group.getConditionField();
        if (conditionField == null)
            return;
        sb.append(", ");
        sb.append(conditionField.getFormulaForm());
    }

    private String makeName(FieldDisplayNameType nameType, Locale locale)
    {
        String fieldName = (m_SummarizedField == null) ? "" : m_SummarizedField.getDisplayName(nameType, locale);
        return getFunctionName() + " of " + fieldName;
    }

    /**
     * The formula language function of the operation. Operations without one give their name.
     */
    private String getFunctionName()
    {
        switch (m_Operation.value())
        {
            case SummaryOperation._sum:
                return "Sum";
            case SummaryOperation._average:
                return "Average";
            case SummaryOperation._variance:
                return "Variance";
            case SummaryOperation._standardDeviation:
                return "StdDev";
            case SummaryOperation._maximum:
                return "Maximum";
            case SummaryOperation._minimum:
                return "Minimum";
            case SummaryOperation._count:
                return "Count";
            case SummaryOperation._popVariance:
                return "PopulationVariance";
            case SummaryOperation._popStandardDeviation:
                return "PopulationStdDev";
            case SummaryOperation._distinctCount:
                return "DistinctCount";
            case SummaryOperation._correlation:
                return "Correlation";
            case SummaryOperation._covariance:
                return "Covariance";
            case SummaryOperation._weightedAvg:
                return "WeightedAverage";
            case SummaryOperation._median:
                return "Median";
            case SummaryOperation._percentile:
                return "Percentile";
            case SummaryOperation._nthLargest:
                return "NthLargest";
            case SummaryOperation._nthSmallest:
                return "NthSmallest";
            case SummaryOperation._mode:
                return "Mode";
            case SummaryOperation._nthMostFrequent:
                return "NthMostFrequent";
            case SummaryOperation._percentage:
                return "PercentOfSum";
            default:
                return m_Operation.toString();
        }
    }

    /**
     * Make a clone copy of this object.
     * @param deepClone Set to <i>true</i> to do a deep clone of this object.
     * @return The clone copy of this object.
     */
    public Object clone(boolean deepClone)
    {
        SummaryField summaryField = new SummaryField();
        copyTo(summaryField, deepClone);
        return summaryField;
    }

    /**
     * Copies into another SummaryField. The groups are shared, not cloned, even on a deep copy:
     * they belong to the data definition, and a group's sorts may hold this field.
     */
    public void copyTo(Object dest, boolean deepCopy)
    {
        copyTo(dest, deepCopy, m_Group);
        if (m_Group == null)
        {
            ((SummaryField) dest).m_GroupIndex = m_GroupIndex;
        }
    }

    /**
     * Copies into another SummaryField, bound to the given group instead of this field's group.
     * A sort uses this to rebuild a summary field against the group that holds the sort.
     */
    public void copyTo(Object dest, boolean deepCopy, IGroup containerGroup)
    {
        super.copyTo(dest, deepCopy);
        if (!(dest instanceof SummaryField))
            throw new ReportSDKClassCastException("CRSDK00001899");
        SummaryField summaryField = (SummaryField) dest;

        // The summarized field is set before the operation, so deriving the type for an operation
        // that copies it reads the new field.
        if (m_SummarizedField != null && deepCopy)
            summaryField.setSummarizedField((IField) m_SummarizedField.clone(deepCopy));
        else
            summaryField.setSummarizedField(m_SummarizedField);
        if (m_SecondarySummarizedField != null && deepCopy)
            summaryField.setSecondarySummarizedField((IField) m_SecondarySummarizedField.clone(deepCopy));
        else
            summaryField.setSecondarySummarizedField(m_SecondarySummarizedField);
        summaryField.setOperation(m_Operation);
        summaryField.setOperationParameter(m_OperationParameter);
        summaryField.setGroup(containerGroup);
        summaryField.setSecondGroupForPercentage(m_SecondGroupForPercentage);
    }

    /**
     * Same summary: same base field content, operation and parameter, summarized fields of equal
     * content, and groups with the same index and condition field. Groups are not compared in
     * full, since a group's sorts may hold this field.
     */
    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof SummaryField))
            return false;
        SummaryField summaryField = (SummaryField) obj;

        if (!super.hasContent(summaryField))
            return false;
        if (m_Operation != summaryField.getOperation())
            return false;
        if (m_OperationParameter != summaryField.getOperationParameter())
            return false;
        if (!CloneUtil.hasContent(m_SummarizedField, summaryField.getSummarizedField()))
            return false;
        if (!CloneUtil.hasContent(m_SecondarySummarizedField, summaryField.getSecondarySummarizedField()))
            return false;
        if (getGroupIndex() != summaryField.getGroupIndex())
            return false;
        if (!sameGroup(m_Group, summaryField.getGroup()))
            return false;
        return sameGroup(m_SecondGroupForPercentage, summaryField.getSecondGroupForPercentage());
    }

    private static boolean sameGroup(IGroup group1, IGroup group2)
    {
        if (group1 == group2)
            return true;
        if (group1 == null || group2 == null)
            return false;
        return group1.getGroupIndex() == group2.getGroupIndex()
            && CloneUtil.hasContent(group1.getConditionField(), group2.getConditionField());
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map objState,
            boolean bLoaded[])
    {
        Object obj = super.createMember(tag, attrs, ctx, objState, bLoaded);

        // Loaded fields are assigned directly, so loading does not derive the value type again.
        if (tag.equals("SummarizedField"))
        {
            if (obj != null)
                m_SummarizedField = (IField) obj;
        }
        else if (tag.equals("SecondarySummarizedField"))
        {
            if (obj != null)
                m_SecondarySummarizedField = (IField) obj;
        }
        else if (tag.equals("SecondGroupForPercentage"))
        {
            if (obj != null)
                m_SecondGroupForPercentage = (IGroup) obj;
        }
        return obj;
    }

    public void readElement(String tag, String body, Attributes attrs, Map ctx)
    {
        super.readElement(tag, body, attrs, ctx);

        if (tag.equals("Operation"))
            m_Operation = SummaryOperation.from_string(body);
        else if (tag.equals("OperationParameter"))
            m_OperationParameter = XMLConverter.getInt(body);
        else if (tag.equals("GroupIndex"))
            m_GroupIndex = XMLConverter.getInt(body);
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String typeID = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties typeAttrs = XMLSerializationHelper.getHeaderAttributes(typeID);
        writer.writeStartElement("PriteRio.SummaryField", typeAttrs);

        saveContents(writer, ctx);

        writer.writeEndElement("PriteRio.SummaryField");
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, ctx);

        saveContents(writer, ctx);

        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);

        writer.writeObjectElement((IXMLSerializable) m_SummarizedField, "SummarizedField", ctx);
        writer.writeObjectElement((IXMLSerializable) m_SecondarySummarizedField, "SecondarySummarizedField", ctx);
        writer.writeEnumElement("Operation", m_Operation, null);
        writer.writeIntElement("OperationParameter", m_OperationParameter, null);
        writer.writeIntElement("GroupIndex", getGroupIndex(), null);
        writer.writeObjectElement((IXMLSerializable) m_SecondGroupForPercentage, "SecondGroupForPercentage", ctx);
    }

    /**
     * Derives the result value type and length from the operation and the summarized field.
     */
    private void adjustValueType()
    {
        switch (m_Operation.value())
        {
            case SummaryOperation._sum:
            case SummaryOperation._average:
            case SummaryOperation._standardDeviation:
            case SummaryOperation._popStandardDeviation:
            case SummaryOperation._weightedAvg:
            case SummaryOperation._median:
            case SummaryOperation._percentile:
                // A summary of a currency field is currency; any other is a number. Both have
                // length 8.
                if (m_SummarizedField != null && m_SummarizedField.getType() == FieldValueType.currencyField)
                    m_FieldValueType = FieldValueType.currencyField;
                else
                    m_FieldValueType = FieldValueType.numberField;
                m_Length = 8;
                break;

            case SummaryOperation._variance:
            case SummaryOperation._popVariance:
            case SummaryOperation._correlation:
            case SummaryOperation._covariance:
            case SummaryOperation._percentage:
                m_FieldValueType = FieldValueType.numberField;
                m_Length = 8;
                break;

            case SummaryOperation._maximum:
            case SummaryOperation._minimum:
            case SummaryOperation._nthLargest:
            case SummaryOperation._nthSmallest:
            case SummaryOperation._mode:
            case SummaryOperation._nthMostFrequent:
                // Type and length of the summarized field; unknown while there is none.
                if (m_SummarizedField != null)
                {
                    m_FieldValueType = m_SummarizedField.getType();
                    m_Length = m_SummarizedField.getLength();
                }
                else
                {
                    m_FieldValueType = FieldValueType.unknownField;
                    m_Length = 0;
                }
                break;

            case SummaryOperation._count:
            case SummaryOperation._distinctCount:
                m_FieldValueType = FieldValueType.int32sField;
                m_Length = 4;
                break;

            default:
                m_FieldValueType = FieldValueType.unknownField;
                m_Length = 0;
                break;
        }
    }
}
