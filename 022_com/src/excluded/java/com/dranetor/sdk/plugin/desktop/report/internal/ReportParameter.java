package com.dranetor.sdk.plugin.desktop.report.internal;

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
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

public class ReportParameter implements IReportParameter, IUpdateable
{

    /**
     * bag of properties that describe the parameter
     */
    final private IProperties m_propBag;

    /**
     * default values
     */
    final private IReportParameterValues m_defaultValues;

    /**
     * current values
     */
    final private IReportParameterValues m_currentValues;

    /**
     * parameter type
     */
    final private int m_type;

    /**
     * langagues, if any
     */
    final private Locale m_pvl;

    /**
     * primary locale to use for langagues, if any
     */
    final private Locale m_fallbackLocale;

    /** cached copy of the SI_HIDDEN_PROMPT property value */
    final private boolean m_hidden;

    /**
     * create new report parameter description based on the given properties bag
     * 
     * @param propBag properties bag with description of the parameter
     */
    public ReportParameter(IProperties propBag)
    {
        this(propBag, null, null, null);
    }

    /**
     * create new report parameter description based on the given properties bag, replacing default values with given
     * one
     * 
     * @param propBag properties bag with description of the parameter - this bag will be kept in the Parameter
     * @param i_defaultValuesBag properties bag with default values description of the parameter - replaces default
     * values of the parameter taken from propBag
     */
    ReportParameter(IProperties propBag, IProperties i_defaultValuesBag, Locale pvl, Locale fallbackLocale)
    {
        m_propBag = propBag;
        // SI_PROMPT_TYPE must be present and hold an Integer. A missing property fails here with a
        // NullPointerException before anything else is built.
        Integer type = (Integer) ((IProperty) m_propBag.getProperty(PropertyIDs.SI_PROMPT_TYPE)).getValue();
        m_type = type.intValue();
        // This must follow the assignment of m_type, because getValueType reads it. An unknown
        // prompt type throws UnexpectedValue, so the parameter is never constructed.
        int valueType = getValueType();
        IProperties currentValuesBag = (IProperties) (m_propBag.getProperty(PropertyIDs.SI_CURRENT_VALUES))
                .getValue();
        m_currentValues = new ReportParameterValues(currentValuesBag, valueType);
        IProperties defaultValuesBag = i_defaultValuesBag;
        // A null replacement bag means the defaults stored in the parameter's own bag are used.
        // Current values always come from the parameter's own bag.
        if (defaultValuesBag == null)
        {
            defaultValuesBag = (IProperties) (m_propBag.getProperty(PropertyIDs.SI_DEFAULT_VALUES)).getValue();
        }
        m_defaultValues = new ReportParameterValues(defaultValuesBag, valueType);
        m_pvl = pvl;
        m_fallbackLocale = fallbackLocale;
        // A missing SI_HIDDEN_PROMPT counts as not hidden. Only a value equal to Boolean.TRUE
        // counts as hidden. The result is fixed at construction, so later changes to the bag are
        // not seen by isHiddenPrompt.
        if (m_propBag.containsKey(PropertyIDs.SI_HIDDEN_PROMPT))
        {
            m_hidden = (m_propBag.getProperty(PropertyIDs.SI_HIDDEN_PROMPT)).getValue().equals(Boolean.TRUE);
        }
        else
        {
            m_hidden = false;
        }
    }

    /**
     * get current values of the parameter
     * 
     * @return current values
     */
    @Override
    public IReportParameterValues getCurrentValues()
    {
        return m_currentValues;
    }

    /**
     * get default values of the parameter
     * 
     * @return default values
     */
    @Override
    public IReportParameterValues getDefaultValues()
    {
        return m_defaultValues;
    }

    /**
     * check, if editing of the parameter is disallowed
     * 
     * @return true, if editing is disallowed
     */
    @Override
    public boolean isEditingDisallowed()
    {
        return isBitSet(0x2);
    }

    /**
     * get edit mask of the parameter
     * 
     * @return edit mask
     */
    @Override
    public String getEditMask()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_EDIT_MASK);
        if (prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound("SI_EDIT_MASK");
        }
        return (String) prop.getValue();
    }

    /**
     * check, if parameter is in exclusive group
     * 
     * @return true, if parameter is in exclusive group
     */
    @Override
    public boolean isExclusiveGroupEnabled()
    {
        return isBitSet(0x20);
    }

    /**
     * check, if multiple values are allowed for the parameter
     * 
     * @return true, if multiple values are allowed
     */
    @Override
    public boolean isMultipleValuesEnabled()
    {
        return isBitSet(0x4);
    }

    /**
     * check, if null value is allowd for parameter
     * 
     * @return true, if null value is allowed
     */
    @Override
    public boolean isNullValueEnabled()
    {
        return isBitSet(0x1);
    }

    /**
     * check, if parameter has limit on allowed values
     * 
     * @return true, if parameter has limit on allowed values
     */
    @Override
    public boolean isRangeLimitEnabled()
    {
        return isBitSet(0x40);
    }

    /**
     * check, if only descriptions will be shown as available values of the parameter
     * 
     * @return true, if only descriptions will be shown as available values
     */
    @Override
    public boolean isShowDescriptionOnlyEnabled()
    {
        return isBitSet(0x100);
    }

    /**
     * check, if available values will be sorted based on descriptions
     * 
     * @return true, if available values will be sorted based on descriptions
     */
    @Override
    public boolean isSortBasedOnDescEnabled()
    {
        return isBitSet(0x200);
    }

    /**
     * get group number of the parameter
     * 
     * @return group number
     */
    @Override
    public int getGroupNumber()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_NUM_GROUP);
        if (prop != null)
        {
            return ((Integer) prop.getValue()).intValue();
        }
        throw new SDKRuntimeException.PropertyNotFound("SI_NUM_GROUP");
    }

    /**
     * check, if is there any current value of the parameter
     * 
     * @return true, if is there any current value
     */
    @Override
    public boolean isCurrentValueSet()
    {
        // An explicit no-value marker counts as set even when the list is empty.
        return m_currentValues.isNoValue() || m_currentValues.size() > 0;
    }

    /**
     * check if a default value is set
     * 
     * @return true if there is at least one default value
     */
    @Override
    public boolean isDefaultValueSet()
    {
        return m_defaultValues.size() > 0;
    }

    /**
     * get maximum value of the parameter
     * 
     * @return maximum value
     */
    @Override
    public Object getMaximumValue()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_MAX);
        if (prop != null)
        {
            return prop.getValue();
        }
        throw new SDKRuntimeException.PropertyNotFound("SI_MAX");
    }

    /**
     * get minumum value of the parameter
     * 
     * @return minimum value
     */
    @Override
    public Object getMinimumValue()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_MIN);
        if (prop != null)
        {
            return prop.getValue();
        }
        throw new SDKRuntimeException.PropertyNotFound("SI_MIN");
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IReportParameter#getParameterField()
     */
    @Override
    public ParameterField getParameterField()
    {
        ParameterField parameterField = new ParameterField();
        // getValueType may throw UnexpectedValue, and the edit mask, name, prompt and report name
        // below throw PropertyNotFound if absent. Any of these aborts the whole conversion.
        parameterField.setCurrentValues(getCurrentValues().getValues(getValueType()));
        parameterField.setDefaultValues(getDefaultValues().getValues(getValueType()));
        parameterField.setEditMask(getEditMask());
        // Maximum and minimum are optional. A PropertyNotFound leaves them unset on the field
        // instead of failing the conversion.
        try
        {
            ParameterFieldDiscreteValue maxValue = new ParameterFieldDiscreteValue();
            maxValue.setValue(getMaximumValue());
            parameterField.setMaximumValue(maxValue);
        }
        catch (SDKRuntimeException ex)
        {
        }
        try
        {
            ParameterFieldDiscreteValue minValue = new ParameterFieldDiscreteValue();
            minValue.setValue(getMinimumValue());
            parameterField.setMinimumValue(minValue);
        }
        catch (SDKRuntimeException ex1)
        {
        }

        parameterField.setName(getParameterName());
        parameterField.setDescription(getPrompt());
        // getReportName throws if SI_SUBREPORT is absent. A null or empty name leaves the report
        // name unset.
        String name = getReportName();
        if (name != null && name.length() > 0)
        {
            parameterField.setReportName(name);
        }
        switch (getValueType())
        {
        case 0:
            parameterField.setType(FieldValueType.numberField);
            break;
        case 1:
            parameterField.setType(FieldValueType.currencyField);
            break;
        case 2:
            parameterField.setType(FieldValueType.booleanField);
            break;
        case 3:
            parameterField.setType(FieldValueType.dateField);
            break;
        case 4:
            parameterField.setType(FieldValueType.timeField);
            break;
        case 5:
            parameterField.setType(FieldValueType.dateTimeField);
            break;
        case 6:
            parameterField.setType(FieldValueType.stringField);
            break;
        case 7:
            parameterField.setType(FieldValueType.memberField);
            break;
        default:
            parameterField.setType(FieldValueType.unknownField);
        }
        // Both the custom-current-values flag and the prompt-to-user flag come from
        // SI_PROMPT_USER_VIEWING.
        parameterField.setAllowCustomCurrentValues(isPromptOnDemandViewing());
        parameterField.setAllowMultiValue(isMultipleValuesEnabled());
        parameterField.setAllowNullValue(isNullValueEnabled());
        if (isShowDescriptionOnlyEnabled())
        {
            parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
        }
        else
        {
            parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
        }
        if (isSortBasedOnDescEnabled())
        {
            parameterField.setDefaultValueSortMethod(ParameterSortMethod.basedOnDescription);
        }
        else
        {
            parameterField.setDefaultValueSortMethod(ParameterSortMethod.basedOnValue);
        }
        // The sort order is always numerical ascending, whatever the options bits say.
        parameterField.setDefaultValueSortOrder(ParameterSortOrder.numericalAscending);
        parameterField.setParameterType(ParameterFieldType.reportParameter);
        parameterField.setIsOptionalPrompt(isOptionalPrompt());
        parameterField.setPromptToUser(isPromptOnDemandViewing());

        parameterField.setValueRangeKind(getParameterValueRangeKind());

        return parameterField;
    }

    /**
     * The value range kind defaults to discrete. The range bit is checked after the
     * condition-range bit, so it overrides it. For example, options 0x1000 give conditionRange,
     * 0x1080 give range and 0x1088 give discreteAndRange.
     */
    private ParameterValueRangeKind getParameterValueRangeKind()
    {
        ParameterValueRangeKind valueRangeKind = ParameterValueRangeKind.discrete;
        if (isConditionRangeValueSupported())
        {
            valueRangeKind = ParameterValueRangeKind.conditionRange;
        }
        if (isRangeValueSupported())
        {
            if (isDiscreteValueSupported())
            {
                valueRangeKind = ParameterValueRangeKind.discreteAndRange;
            }
            else
            {
                valueRangeKind = ParameterValueRangeKind.range;
            }
        }
        return valueRangeKind;
    }

    /**
     * get name of the parameter
     * 
     * @return parameter name
     */
    @Override
    public String getParameterName()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_NAME);
        if (prop != null)
        {
            return (String) prop.getValue();
        }
        throw new SDKRuntimeException.PropertyNotFound("SI_NAME");
    }

    /**
     * check, if parameter is part of some group
     * 
     * @return true, if parameter is part of some group
     */
    @Override
    public boolean isPartOfGroup()
    {
        return isBitSet(0x10);
    }

    /**
     * check, if parameter allows dynamic prompting
     * 
     * @return true, if parameter allows dynamic prompting
     */
    @Override
    public boolean isPromptOnDemandViewing()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if (prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound("SI_PROMPT_USER_VIEWING");
        }
        return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * set, if parameter allows dynamic prompting
     */
    @Override
    public void setPromptOnDemandViewing(boolean bPromptOnDemand)
    {
        // This writes straight to the bag, so getParameterField picks up the change on its next
        // call.
        m_propBag.setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, bPromptOnDemand ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * get prompt to be shown for the parameter
     * 
     * @return prompt
     */
    @Override
    public String getPrompt()
    {
        // try multilingual first
        IProperties ml_prompts = (IProperties) m_propBag.getProperties(ReportPropertyIDs.SI_ML_PROMPT);
        if (ml_prompts == null)
        {
            return getUnilingualPrompt();
        }

        // A missing entry for these locales falls back to SI_PROMPT, which throws if that is
        // absent too.
        String ret = ml_prompts.getString(m_pvl, m_fallbackLocale, null);
        return ret != null ? ret : getUnilingualPrompt();
    }

    private String getUnilingualPrompt()
    {
        IProperty prop = (IProperty) m_propBag.getProperty(PropertyIDs.SI_PROMPT);
        if (prop != null)
        {
            return (String) prop.getValue();
        }
        throw new SDKRuntimeException.PropertyNotFound("SI_PROMPT");
    }

    /**
     * get name of the report associated with the parameter
     * 
     * @return report name
     */
    @Override
    public String getReportName()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_SUBREPORT);
        if (prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound("SI_SUBREPORT");
        }
        return (String) prop.getValue();
    }

    /**
     * check, if discrete values are suppored for the parameter
     * 
     * @return true, if discrete values are suppored
     */
    @Override
    public boolean isDiscreteValueSupported()
    {
        return isBitSet(0x8);
    }

    /**
     * check, if range values are suppored for the parameter
     * 
     * @return true, if range values are suppored
     */
    @Override
    public boolean isRangeValueSupported()
    {
        return isBitSet(0x80);
    }

    /**
     * check, if conditional range values are supported for the parameter
     * 
     * @return true, if conditional range values are supported
     */
    @Override
    public boolean isConditionRangeValueSupported()
    {
        return isBitSet(0x1000);
    }

    /**
     * check, if parameter is optional
     * 
     * @return true, if parameter is optional
     */
    @Override
    public boolean isOptionalPrompt()
    {
        return isBitSet(0x800);
    }

    /**
     * check, if parameter is in use
     * 
     * @return true, if parameter is in use
     */
    @Override
    public boolean isInUse()
    {
        // The meaning is inverted: bit 0x400 marks the parameter as not in use. When SI_OPTIONS is
        // absent, every bit reads false, so the parameter counts as in use.
        return !isBitSet(0x400);
    }

    /**
     * check, if the parameter has dynamic cascade prompt available
     * 
     * @return true, if dynamic cascade prompt is available
     */
    @Override
    public boolean isDynamicCascadePromptAvailable()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_HAS_BINARY_DATA);
        // An absent SI_HAS_BINARY_DATA means no dynamic cascade prompt.
        return prop == null ? false : ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * get dynamic cascade prompt value of the parameter
     * 
     * @return dynamic cascade prompt value
     */
    @Override
    public byte[] getDynamicCascadePromptData() throws SDKException
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_BINARY_DATA);
        if (prop == null)
        {
            // This throws the checked SDKException, unlike the runtime PropertyNotFound used for
            // the other properties.
            throw new SDKException.PropertyNotFound("SI_BINARY_DATA");
        }
        return (byte[]) prop.getValue();
    }

    /**
     * get dynamic cascade prompt group ID of the parameter
     * 
     * @return dynamic cascade prompt group ID
     */
    @Override
    public String getDynamicCascadePromptGroupID() throws SDKException
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_GROUP_ID);
        if (prop == null)
        {
            // An absent group ID returns null rather than throwing.
            return null;
        }
        return (String) prop.getValue();
    }

    // attempt to return the best display value possible
    @Override
    public String getValueDisplayString(Locale locale)
    {
        // The result is empty when no current value is set and when the no-value marker is set.
        String displayString = "";
        if (isCurrentValueSet())
        {
            if (m_currentValues.isNoValue())
            {
                return displayString;
            }

            IReportParameterValue value = (IReportParameterValue) m_currentValues.get(0);
            // A mask of "Password" in any case, or exactly "*", masks the shown value. getEditMask
            // throws if SI_EDIT_MASK is absent, even for unmasked parameters.
            if (getEditMask().equalsIgnoreCase("Password") || getEditMask().equals("*"))
            {
                StringBuffer temp = new StringBuffer(value.makeDisplayString(locale));
                temp.replace(0, temp.length(), "*");
                displayString = temp.toString();
            }
            else
                displayString = value.makeDisplayString(locale);

            // Only the first current value is shown. For example, values A, B and C display as "A,
            // ...".
            if (m_currentValues.size() > 1)
                displayString += ", ...";
        }
        return displayString;
    }

    /**
     * Maps SI_PROMPT_TYPE to the value-type code that getParameterField switches on. Both string
     * views (4 and 5) collapse to 6. For example, prompt type 6 (Time) becomes 4, which is
     * timeField.
     */
    @Override
    public final int getValueType()
    {
        int type = 0;
        /*
         * SI_PROMPT_TYPE values: 0 Number, 1 Currency, 2 Boolean, 3 Date, 4 String (single list view),
         * 5 String (hierarchical tree view), 6 Time, 7 DateTime, 8 DiscreteMember (hierarchical tree view).
         * Any other value is rejected.
         */
        switch (m_type)
        {
        case 0:
            type = 0;
            break;
        case 1:
            type = 1;
            break;
        case 2:
            type = 2;
            break;
        case 3:
            type = 3;
            break;
        case 4:
        case 5:
            type = 6;
            break;
        case 6:
            type = 4;
            break;
        case 7:
            type = 5;
            break;
        case 8:
            type = 7;
            break;
        default:
            throw new SDKRuntimeException.UnexpectedValue("SI_PROMPT_TYPE", m_type);
        }
        return type;
    }

    /**
     * check, if the parameter is declared as hidden
     */
    @Override
    public boolean isHiddenPrompt()
    {
        return m_hidden;
    }

    /**
     * check, if the appropriate bit is set for the parameter
     * 
     * @param bitMask bit to be checked
     * @return true, if bit is set
     */
    private boolean isBitSet(int bitMask)
    {
        // Every flag accessor goes through here. A missing SI_OPTIONS makes every bit false rather
        // than throwing. For example, options 0x0C report both multiple values and discrete values
        // as supported.
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_OPTIONS);
        if (prop == null)
        {
            return false;
        }
        Integer options = (Integer) (m_propBag.getProperty(PropertyIDs.SI_OPTIONS)).getValue();
        return (options.intValue() & bitMask) != 0;
    }

    /**
     * internally populates start refresh options properties into given properties bag
     * 
     * @param dest properties bag where to populate the parameter description
     * @param options report options to be used for modification
     */
    @Override
    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {
        // dest must be a PropertyBag, or this cast fails with ClassCastException.
        PropertyBag filesBag = (PropertyBag) dest;
        // only if not specifically told to do so
        if (!options.isOptionEnabled(4))
        {
            // remove default and current values
            filesBag.removeLocal(PropertyIDs.SI_CURRENT_VALUES);
            filesBag.removeLocal(PropertyIDs.SI_DEFAULT_VALUES);
        }
    }

    /**
     * check, if the parameter is data parameter
     * 
     * @return true, if the parameter is data parameter
     */
    @Override
    public boolean isDataParameter()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_IS_DATA_PARAMETER);
        // An absent SI_IS_DATA_PARAMETER counts as a data parameter.
        return prop == null ? true : ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * check, if prerequisite info is available for the parameter
     * 
     * @return true, if prerequisite info is available for the parameter
     */
    @Override
    public boolean isPrerequisiteInfoAvailable()
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE);
        // An absent property counts as prerequisite info being available.
        return prop == null ? true : ((Boolean) prop.getValue()).booleanValue();
    }

}
