package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.IOException;

/**
 * Helpers of the prompting code.
 */
final class PromptingUtils
{
    /** The error code given when an object cannot be written as XML (E_FAIL). */
    private static final int E_FAIL = -2147467259;

    private PromptingUtils()
    {
    }

    /**
     * @return the object written as an XML document
     */
    static String getSerializedObjectString(IXMLSerializable object) throws ReportSDKException
    {
        try
        {
            return XMLSerializationHelper.convertToString(object);
        }
        catch (IOException e)
        {
            throw new ReportSDKException(E_FAIL, e.getMessage(), e);
        }
    }

    /**
     * An LOV has a value column and at most one description column.
     * 
     * @return the index of the description column, or -1 if the LOV has none
     */
    static int getDescriptionColumnIndex(ILOVInfo lovInfo)
    {
        if (lovInfo.getColumns().size() < 2)
        {
            return -1;
        }
        return (lovInfo.getValueIndex() == 0) ? 1 : 0;
    }

    /**
     * Compares what two prompt values stand for, without their ancestors: the same kind of value
     * (null, discrete, range or condition range) of the same type, the same member flag, and for a
     * discrete value the same value and description, for a range the same bounds and inclusions,
     * for a condition range the same range and condition.
     */
    static boolean equalPromptValues(IPromptValue value, Object obj)
    {
        if (value == obj)
        {
            return true;
        }
        if (value == null || !(obj instanceof IPromptValue))
        {
            return false;
        }
        IPromptValue other = (IPromptValue) obj;
        if (value.isNull() || other.isNull())
        {
            return value.isNull() && other.isNull();
        }
        if (value.getPromptValueType() != other.getPromptValueType() || value.isMemberValue() != other.isMemberValue())
        {
            return false;
        }
        if (value instanceof IPromptValue.IConditionRange)
        {
            if (!(other instanceof IPromptValue.IConditionRange))
            {
                return false;
            }
            IPromptValue.IConditionRange range = (IPromptValue.IConditionRange) value;
            IPromptValue.IConditionRange otherRange = (IPromptValue.IConditionRange) other;
            return range.getRangeCondition() == otherRange.getRangeCondition()
                && equalPromptValues(range.getRange(), otherRange.getRange());
        }
        if (value instanceof IPromptValue.IRange)
        {
            if (!(other instanceof IPromptValue.IRange))
            {
                return false;
            }
            IPromptValue.IRange range = (IPromptValue.IRange) value;
            IPromptValue.IRange otherRange = (IPromptValue.IRange) other;
            return range.includeStart() == otherRange.includeStart() && range.includeEnd() == otherRange.includeEnd()
                && equalBounds(range.getStartValue(), otherRange.getStartValue())
                && equalBounds(range.getEndValue(), otherRange.getEndValue());
        }
        if (value instanceof IPromptValue.IDiscrete)
        {
            return (other instanceof IPromptValue.IDiscrete)
                && ((IPromptValue.IDiscrete) value).compareTo((IPromptValue.IDiscrete) other) == 0;
        }
        return false;
    }

    private static boolean equalBounds(IPromptValue.IDiscrete bound, IPromptValue.IDiscrete otherBound)
    {
        return (bound == null) ? otherBound == null : equalPromptValues(bound, otherBound);
    }
}
