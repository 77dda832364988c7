/*
 * Wraps one report prompt parameter stored in an IProperties bag and converts it into a
 * ParameterField. The constructor reads SI_PROMPT_TYPE once, maps it to a value-type code through
 * getValueType, and wraps the nested current and default value bags in ReportParameterValues with
 * that code. Boolean settings are bits of the Integer SI_OPTIONS property read through
 * isOptionSet. Most other attributes are separate properties whose getters throw the runtime
 * PropertyNotFound when absent. getParameterField gathers these getters, so a missing edit mask,
 * name, prompt, report name or viewing flag aborts it, while a missing maximum or minimum is
 * skipped. refresh only deletes entries from the bag it is given.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldType;
import com.dranetor.sdk.occa.report.data.ParameterSortMethod;
import com.dranetor.sdk.occa.report.data.ParameterSortOrder;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

class ReportParameter implements IReportParameter, Refreshable
{

    /**
     * Kept by reference, so setPromptOnDemandViewing writes into the caller's bag.
     */
    private final IProperties properties;
    private final IReportParameterValues defaultValues;
    private final IReportParameterValues currentValues;
    /**
     * Read once in the constructor, so getValueType keeps reflecting that value even if
     * SI_PROMPT_TYPE changes later.
     */
    private final int promptType;
    // bits of the SI_OPTIONS property
    private static final int nullValueFlag = 1;
    private static final int editingDisallowedFlag = 2;
    private static final int multipleValuesFlag = 4;
    private static final int discreteValueFlag = 8;
    private static final int partOfGroupFlag = 16;
    private static final int exclusiveGroupFlag = 32;
    private static final int rangeLimitFlag = 64;
    private static final int rangeValueFlag = 128;
    private static final int showDescriptionOnlyFlag = 256;
    private static final int sortBasedOnDescFlag = 512;
    private static final int inUseFlag = 1024;
    private static final int optionalPromptFlag = 2048;
    private static final int conditionRangeValueFlag = 4096;

    /**
     * SI_PROMPT_TYPE, SI_CURRENT_VALUES and SI_DEFAULT_VALUES must be present, because a null from
     * getProperty here leads to a NullPointerException on getValue. An unknown prompt type throws
     * UnexpectedValue.
     */
    ReportParameter(IProperties properties)
    {
        this.properties = properties;
        promptType = ((Integer)this.properties.getProperty(PropertyIDs.SI_PROMPT_TYPE).getValue()).intValue();
        // promptType must be assigned first, because getValueType switches on the field and would
        // otherwise see its default 0 and yield the number type.
        int valueType = getValueType();
        IProperties temp = (IProperties)this.properties.getProperty(PropertyIDs.SI_CURRENT_VALUES).getValue();
        currentValues = new ReportParameterValues(temp, valueType);
        temp = (IProperties)this.properties.getProperty(PropertyIDs.SI_DEFAULT_VALUES).getValue();
        defaultValues = new ReportParameterValues(temp, valueType);
    }

    public IReportParameterValues getCurrentValues()
    {
        return currentValues;
    }

    public IReportParameterValues getDefaultValues()
    {
        return defaultValues;
    }

    public boolean isEditingDisallowed()
    {
        // The literal masks in these option getters equal the named flag constants; here 2 is
        // editingDisallowedFlag.
        return isOptionSet(2);
    }

    public String getEditMask()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_EDIT_MASK);
        if (prop == null)
        {
            // Thrown as a runtime exception, unlike getDynamicCascadePromptData, which throws the
            // checked SDKException.
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_EDIT_MASK");
        }
        else
        {
            return (String)prop.getValue();
        }
    }

    public boolean isExclusiveGroupEnabled()
    {
        return isOptionSet(32);
    }

    public boolean isMultipleValuesEnabled()
    {
        return isOptionSet(4);
    }

    public boolean isNullValueEnabled()
    {
        return isOptionSet(1);
    }

    public boolean isRangeLimitEnabled()
    {
        return isOptionSet(64);
    }

    public boolean isShowDescriptionOnlyEnabled()
    {
        return isOptionSet(256);
    }

    public boolean isSortBasedOnDescEnabled()
    {
        return isOptionSet(512);
    }

    public int getGroupNumber()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_NUM_GROUP);
        if (prop != null)
        {
            // The group number must be stored as an Integer.
            return ((Integer)prop.getValue()).intValue();
        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_NUM_GROUP");
        }
    }

    public boolean isCurrentValueSet()
    {
        // Any current value counts as set; an empty list means unset.
        return currentValues.size() > 0;
    }

    public boolean isDefaultValueSet()
    {
        return defaultValues.size() > 0;
    }

    public Object getMaximumValue()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_MAX);
        if (prop != null)
        {
            // Returned with whatever type it was stored as; getParameterField wraps it in a
            // discrete value.
            return prop.getValue();
        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_MAX");
        }
    }

    public Object getMinimumValue()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_MIN);
        if (prop != null)
        {
            return prop.getValue();
        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_MIN");
        }
    }

    public ParameterField getParameterField()
    {
        ParameterField param = new ParameterField();
        IReportParameterValues values = getCurrentValues();
        // Both value lists are converted with the same code, because getValueType reads the
        // promptType fixed at construction.
        param.setCurrentValues(values.getValues(getValueType()));
        values = getDefaultValues();
        param.setDefaultValues(values.getValues(getValueType()));
        // A missing SI_EDIT_MASK throws here and aborts the whole conversion, whereas the maximum
        // and minimum below are optional.
        param.setEditMask(getEditMask());
        try
        {
            ParameterFieldDiscreteValue maximum = new ParameterFieldDiscreteValue();
            maximum.setValue(getMaximumValue());
            param.setMaximumValue(maximum);
        }
        catch (SDKRuntimeException ex) { }
        try
        {
            ParameterFieldDiscreteValue minimum = new ParameterFieldDiscreteValue();
            minimum.setValue(getMinimumValue());
            param.setMinimumValue(minimum);
        }
        catch (SDKRuntimeException ex) { }
        param.setName(getParameterName());
        param.setDescription(getPrompt());
        String reportName = getReportName();
        // getReportName throws when SI_SUBREPORT is absent, but a stored null or "" is simply not
        // copied, so the field keeps no report name.
        if (reportName != null && reportName.length() > 0)
        {
            param.setReportName(reportName);
        }
        // The codes come from getValueType; for example, prompt type 6 maps to code 4, which
        // becomes timeField, and prompt types 4 and 5 both end as stringField.
        switch (getValueType())
        {
        case 0:
            param.setType(FieldValueType.numberField);
            break;

        case 1:
            param.setType(FieldValueType.currencyField);
            break;

        case 2:
            param.setType(FieldValueType.booleanField);
            break;

        case 3:
            param.setType(FieldValueType.dateField);
            break;

        case 4:
            param.setType(FieldValueType.timeField);
            break;

        case 5:
            param.setType(FieldValueType.dateTimeField);
            break;

        case 6:
            param.setType(FieldValueType.stringField);
            break;

        default:
            param.setType(FieldValueType.unknownField);
            break;
        }
        // Custom current values are allowed exactly when the parameter prompts on demand viewing,
        // and a missing SI_PROMPT_USER_VIEWING throws here.
        param.setAllowCustomCurrentValues(isPromptOnDemandViewing());
        param.setAllowMultiValue(isMultipleValuesEnabled());
        param.setAllowNullValue(isNullValueEnabled());
        if (isShowDescriptionOnlyEnabled())
        {
            param.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
        }
        else
        {
            param.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
        }
        if (isSortBasedOnDescEnabled())
        {
            param.setDefaultValueSortMethod(ParameterSortMethod.basedOnDescription);
        }
        else
        {
            param.setDefaultValueSortMethod(ParameterSortMethod.basedOnValue);
        }
        // The sort order is the same for every parameter, whatever the option bits say.
        param.setDefaultValueSortOrder(ParameterSortOrder.numericalAscending);
        param.setParameterType(ParameterFieldType.reportParameter);
        return param;
    }

    public String getDynamicCascadePromptGroupID()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_GROUP_ID);
        // A parameter in no cascading group has no group id.
        if (prop == null)
        {
            return null;
        }
        return (String)prop.getValue();
    }

    public String getParameterName()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_NAME);
        if (prop != null)
        {
            return (String)prop.getValue();
        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_NAME");
        }
    }

    public boolean isPartOfGroup()
    {
        return isOptionSet(16);
    }

    public boolean isPromptOnDemandViewing()
    {
        IProperty p = properties.getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if (p == null)
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
        }
        else
        {
            // The stored value must be a Boolean.
            return ((Boolean)p.getValue()).booleanValue();
        }
    }

    public void setPromptOnDemandViewing(boolean promptOnDemandViewing)
    {
        // Stores a canonical Boolean in the shared bag, so isPromptOnDemandViewing and
        // getParameterField see it at once.
        properties.setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, promptOnDemandViewing ? Boolean.TRUE : Boolean.FALSE);
    }

    public String getPrompt()
    {
        IProperty prop = properties.getProperty(PropertyIDs.SI_PROMPT);
        if (prop != null)
        {
            return (String)prop.getValue();
        }
        else
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_PROMPT");
        }
    }

    public String getReportName()
    {
        IProperty p = properties.getProperty(PropertyIDs.SI_SUBREPORT);
        if (p == null)
        {
            throw new com.dranetor.sdk.exception.SDKRuntimeException.PropertyNotFound("SI_SUBREPORT");
        }
        else
        {
            return (String)p.getValue();
        }
    }

    public boolean isDiscreteValueSupported()
    {
        return isOptionSet(8);
    }

    public boolean isRangeValueSupported()
    {
        return isOptionSet(128);
    }

    /**
     * Shows only the first current value, masked or plain, then ",..." when there are more. For
     * example, values "10" and "20" give "10,...", and with no current values the result is "".
     */
    public String getValueDisplayString(Locale locale)
    {
        String displayString = "";
        if (isCurrentValueSet())
        {
            IReportParameterValue value = (IReportParameterValue)currentValues.get(0);
            // The mask test runs only when a current value exists; it matches "Password" in any
            // letter case or exactly "*", and a missing SI_EDIT_MASK throws.
            if (getEditMask().equalsIgnoreCase("Password") || getEditMask().equals("*"))
            {
                StringBuffer temp = new StringBuffer(value.makeDisplayString(locale));
                // Replaces the whole text with a single "*", so the length is hidden too: "secret"
                // becomes "*", and so does "".
                temp.replace(0, temp.length(), "*");
                displayString = temp.toString();
            } else
            {
                displayString = value.makeDisplayString(locale);
            }
        }
        if (currentValues.size() > 1)
        {
            // When more than one value exists the first branch has already run, so the suffix
            // follows the first value's text.
            displayString = new StringBuffer().append(displayString).append(",...").toString();
        }
        return displayString;
    }

    /**
     * Prompt types 0 to 3 keep their number, 4 and 5 both become 6 (string), 6 becomes 4 (time)
     * and 7 becomes 5 (date-time); any other prompt type throws UnexpectedValue.
     */
    public int getValueType()
    {
        int valueType = 0;
        switch (promptType)
        {
        case 0:
            valueType = 0;
            break;

        case 1:
            valueType = 1;
            break;

        case 2:
            valueType = 2;
            break;

        case 3:
            valueType = 3;
            break;

        case 4:
        case 5:
            valueType = 6;
            break;

        case 6:
            valueType = 4;
            break;

        case 7:
            valueType = 5;
            break;

        default:
            throw new com.dranetor.sdk.exception.SDKRuntimeException.UnexpectedValue("SI_PROMPT_TYPE", promptType);
        }
        return valueType;
    }

    private boolean isOptionSet(int mask)
    {
        // A missing SI_OPTIONS reads as all bits clear. With a stored 12, for example, the
        // multiple-values (4) and discrete (8) bits test true and all the others false.
        if (properties.getProperty(PropertyIDs.SI_OPTIONS) == null)
        {
            return false;
        } else
        {
            return (((Integer)properties.getProperty(PropertyIDs.SI_OPTIONS).getValue()).intValue() & mask) != 0;
        }
    }

    private void setOptionFlag(int mask, boolean optionalEnabled)
    {
        IProperty temp = properties.getProperty(PropertyIDs.SI_OPTIONS);
        int option = 0;
        if (temp != null)
        {
            option = ((Integer)temp.getValue()).intValue();
        }
        if (optionalEnabled)
        {
            properties.setProperty(PropertyIDs.SI_OPTIONS, new Integer(option | mask));
        } else
        {
            properties.setProperty(PropertyIDs.SI_OPTIONS, new Integer(option & (mask ^ 0xffffffff)));
        }
    }

    public void refresh(IProperties parameterProperties, IReportRefreshOptions refreshOptions)
        throws SDKException
    {
        // The given bag must be a PropertyBag for this cast; this object's own properties are not
        // touched.
        PropertyBag props = (PropertyBag)parameterProperties;
        // Current and default values are deleted unless refresh option 4 is enabled, while the
        // prompt-on-demand flag is deleted in every case.
        if (!refreshOptions.isOptionEnabled(4))
        {
            props.delete(PropertyIDs.SI_CURRENT_VALUES);
            props.delete(PropertyIDs.SI_DEFAULT_VALUES);
        }
        props.delete(PropertyIDs.SI_PROMPT_USER_VIEWING);
    }

    public boolean isOptionalPrompt()
    {
        return isOptionSet(optionalPromptFlag);
    }

    public boolean isInUse()
    {
        // The result is true when the inUseFlag bit is clear, and also when SI_OPTIONS is missing.
        return !isOptionSet(inUseFlag);
    }

    public boolean isConditionRangeValueSupported()
    {
        return isOptionSet(conditionRangeValueFlag);
    }

    /** Only a stored Boolean.TRUE counts as hidden; a missing SI_HIDDEN_PROMPT is not hidden. */
    public boolean isHiddenPrompt()
    {
        IProperty property = properties.getProperty(PropertyIDs.SI_HIDDEN_PROMPT);
        return property != null && Boolean.TRUE.equals(property.getValue());
    }

    /** A missing SI_IS_DATA_PARAMETER counts as a data parameter. */
    public boolean isDataParameter()
    {
        IProperty property = properties.getProperty(PropertyIDs.SI_IS_DATA_PARAMETER);
        // A stored value must be a Boolean.
        return property == null ? true : ((Boolean)property.getValue()).booleanValue();
    }

    /** A missing SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE counts as available. */
    public boolean isPrerequisiteInfoAvailable()
    {
        IProperty property = properties.getProperty(PropertyIDs.SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE);
        return property == null ? true : ((Boolean)property.getValue()).booleanValue();
    }

    public boolean isDynamicCascadePromptAvailable()
    {
        // A missing property means no cascade data.
        IProperty property = properties.getProperty(PropertyIDs.SI_HAS_BINARY_DATA);
        if (property == null)
        {
            // Only a stored Boolean.TRUE yields true.
            return false;
        }
        return ((Boolean)property.getValue()).booleanValue();
    }

    public byte[] getDynamicCascadePromptData() throws SDKException
    {
        IProperty property = properties.getProperty(PropertyIDs.SI_BINARY_DATA);
        if (property == null)
        {
            // A missing property throws the checked SDKException, not the runtime variant the
            // other getters use.
            throw new SDKException.PropertyNotFound("SI_BINARY_DATA");
        }
        return (byte[])property.getValue();
    }

    private interface ValueType
    {

        public static final int NUMBER = 0;
        public static final int CURRENCY = 1;
        public static final int BOOLEAN = 2;
        public static final int DATE = 3;
        public static final int TIME = 4;
        public static final int DATE_TIME = 5;
        public static final int STRING = 6;
        public static final int UNKNOWN_FIELD = 7;
    }
}
