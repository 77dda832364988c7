package com.dranetor.sdk.plugin.desktop.report.internal;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IParameterGroupBase;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldValue;
import com.dranetor.sdk.occa.report.data.IParameterGroup;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Value;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the extraction of parameters from a loaded report.
 */
class ReportAddPromptExtractor
{

    /**
     * Collections of parameters are serialized in parameter groups.
     * This class is used to store the association between a serialized group and the parameters it contains.
     */
    private static class BooleanGroupInfo
    {
        private List<IParameterField> parameterFields;
        private int groupNumber;
        private boolean isMutuallyExclusive;

        /**
         * Constructor for the BooleanGroupInfo class.
         *
         * @param parameterFields The parameter Fields contained in the group.
         * @param groupNumber     The sequential identifier of the group.
         * @param isMutuallyExclusive  Whether or not only one of the parameters in the group can be true.
         */
        public BooleanGroupInfo(List<IParameterField> parameterFields, int groupNumber, boolean isMutuallyExclusive)
        {
            this.parameterFields = parameterFields;
            this.groupNumber = groupNumber;
            this.isMutuallyExclusive = isMutuallyExclusive;
        }
    }



    // The client document that contains the prompts and data we will want to serialize for the BO repository.
    private final ReportClientDocument m_doc;
    
    // The property bag that represents the report object.
    private final PropertyBag m_properties;
    
    // A list of private infoobjects associated to this report.
    private final List<IInfoObject> m_privateInfoObjects = new ArrayList<IInfoObject>();
    
    // Whether or not to keep, as initial data, the data that is currently prompted on save, or 
    // the data in the RAS document. This value is utilized only in the case where the RAS
    // document is flagged to save prompt data with the document.
    final boolean m_keepSavedData;

    public ReportAddPromptExtractor(ReportClientDocument doc, PropertyBag properties, boolean keepSavedData) throws ReportSDKException
    {
        m_doc = doc;
        m_properties = properties;
        m_keepSavedData = keepSavedData;
    }

    /**
     * Extracts the report's prompts into a property bag for serialization.
     */
    public void extract() throws ReportSDKException
    {
        // Create the prompts array helper. This will encompass all the parameters
        // contained in the parameter groups.
        PropertyArrayHelper promptArray = ReportAdd.getOrCreateArrayHelper(m_properties,
        		PropertyIDs.SI_PROMPTS, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0);

        // Get the flat list of parameters in the specified collections of parameter groups.
        List<IParameterGroup> parameterGroups = getParameterGroups();
        
        // Collects every parameter that belongs to a group.
        Set<IParameterField> groupedParameterFields = new HashSet<IParameterField>();
        boolean hasDCPs = false;
                
        // For each of the parameter groups we'll need to serialize those parameters.  We'll also
        // capture the boolean grouping information for later, when we serialize the group parameters.
        for (int groupIdx = 0; groupIdx < parameterGroups.size(); groupIdx++)
        {
            IParameterGroup group = parameterGroups.get(groupIdx);
            
            List<IParameterField> groupParameters = group.getParameters();
            
            BooleanGroupInfo groupInfo = null;
            // Get the number of parameters contained in the group.
            if (groupParameters.size() > 0)
            {
                
                // Add the parameters of this group to the grouped set.
                groupedParameterFields.addAll(groupParameters);
                // We only need to capture the parameter fields for booleans.
                if (group.getGroupType() == IParameterGroupBase.GroupType.Boolean)
                {
                    // Capture the parameter fields in the group as well as the group sequence number.
                    groupInfo = new BooleanGroupInfo(
                                    groupParameters,
                                    groupIdx,
                                    group.isMutuallyExclusive());
                }
            }
            // Serialize the parameters in the group
            for (IParameterField parameterField : groupParameters)
            {
                // Linked parameters add no prompt and cannot set SI_HAS_DCP. They are still added
                // to the grouped set above.
                if (parameterField.getIsLinkedParameter())
                {
                    // Linked parameters are skipped.
                    continue;
                }
                
                ILOVInfo lovInfo = parameterField.getLOVInfo();
                // A single dynamic list of values on a non-linked parameter is enough to set
                // SI_HAS_DCP for the whole report.
                if (lovInfo != null && lovInfo.getLOVType() == ILOVInfo.Type.CRDynamic)
                {
                    hasDCPs = true;
                }
                
                // Extract the parameter and record its group ID.
                PropertyBag promptBag = extractParameter(parameterField, groupInfo);
                // Every prompt from the same group gets the same ID. A null UUID is stored as an
                // empty string.
                promptBag.addItem(
                        PropertyIDs.SI_GROUP_ID,
                        ReportAdd.emptyStringIfNull(group.getUUID()), 
                        0);
                promptArray.add(promptBag);
            }
        }
        
        // The flag is always written, as false when there are no groups or no dynamic prompts.
        m_properties.addItem(PropertyIDs.SI_HAS_DCP, hasDCPs, 0);
    }

    /**
     * Serializes a parameter.
     *
     * @param field the parameter to serialize.
     * @param booleanGroupInfo  The group information for this parameter if it is in a boolean group.
     * @return a bag containing the serialized form of the parameter.
     * @throws ReportSDKException
     */
    private PropertyBag extractParameter(IParameterField field, BooleanGroupInfo booleanGroupInfo) throws ReportSDKException
    {        
        // This cast requires the concrete ParameterField; any other IParameterField implementation
        // fails here.
        ParameterField parameterField = (ParameterField)field;

        PropertyBag promptBag = new SDKPropertyBag();

        // Extract basic naming information.
        promptBag.addItem(
                PropertyIDs.SI_NAME, 
                ReportAdd.emptyStringIfNull(parameterField.getName()), 
                0);
        FieldValueType fieldValueType = parameterField.getType(); 

        promptBag.addItem(
                PropertyIDs.SI_SUBREPORT, 
                ReportAdd.emptyStringIfNull(parameterField.getReportName()), 
                0);

        promptBag.addItem(
                PropertyIDs.SI_PROMPT, 
                ReportAdd.emptyStringIfNull(parameterField.getDescription()), 
                0);

        promptBag.addItem(
                PropertyIDs.SI_PROMPT_TYPE, 
                convertPromptType(fieldValueType),
                0);

        promptBag.addItem(
                PropertyIDs.SI_EDIT_MASK, 
                ReportAdd.emptyStringIfNull(parameterField.getEditMask()),
                0);
        
        // By default, any prompt ever shown to the user can be shown again.
        promptBag.addItem(PropertyIDs.SI_PROMPT_USER_VIEWING, true, 0);
        
        // Is this prompt normally hidden from the user?
        if (parameterField.getIsPromptToUser()) 
        {
            // SI_HIDDEN_PROMPT is always the inverse of getIsPromptToUser.
            promptBag.addItem(PropertyIDs.SI_HIDDEN_PROMPT, new Boolean(false), 0);
        }
        else 
        {
            promptBag.addItem(PropertyIDs.SI_HIDDEN_PROMPT, new Boolean(true), 0);
        }
        
        // Is this a data fetching parameter?
        boolean bIsDataFetching = (parameterField.getUsage() & 0x20) != 0;
        promptBag.addItem(PropertyIDs.SI_IS_DATA_PARAMETER, new Boolean(bIsDataFetching), 0);
        
        
        boolean bIsPrerequisiteInfoAvailable =  parameterField.getIsPrerequisiteInfoAvailable();
        promptBag.addItem(PropertyIDs.SI_PROMPT_IS_PREREQUISITE_INFO_AVAILABLE, new Boolean(bIsPrerequisiteInfoAvailable), 0);
        
        // Extract the min and max values for the prompt range if its available
        boolean hasRangeLimit = (parameterField.getMinimumValue() != null) && (parameterField.getMaximumValue() != null);
        // Bit 64, SI_MIN and SI_MAX are written only when both bounds exist. A prompt with only a
        // minimum or only a maximum loses that single bound.
        setOption(promptBag, 64, hasRangeLimit);
        if (hasRangeLimit)
        {
            IParameterFieldDiscreteValue minimumValue = parameterField.getMinimumValue();
            IParameterFieldDiscreteValue maximumValue = parameterField.getMaximumValue();
            
            Object minimumValueObj = minimumValue.getValue();
            Object maximumValueObj = maximumValue.getValue();
            
            // Integer bounds are stored as Double values.
            if (minimumValueObj instanceof Integer)
            {
                // Only Integer bounds are widened, for example 5 becomes 5.0. Bounds of other
                // types are stored unchanged.
                minimumValueObj = ((Integer) minimumValueObj).doubleValue();
            }
            if (maximumValueObj instanceof Integer)
            {
                maximumValueObj = ((Integer) maximumValueObj).doubleValue();
            }
            
            promptBag.addItem(PropertyIDs.SI_MIN, minimumValueObj, 0);
            promptBag.addItem(PropertyIDs.SI_MAX, maximumValueObj, 0);
        }

        // Option bits: 2048 not required, 1 allow null, 1024 server side,
        // 2 restricted, 4 multiple values.
        boolean promptIsOptional = parameterField.getIsOptionalPrompt();
        setOption(promptBag, 2048, promptIsOptional);
        setOption(promptBag, 1, parameterField.getAllowNullValue());
        setOption(promptBag, 1024, ((parameterField.getUsage() & 2) != 0));
        // The bit is inverted: it is set when custom current values are not allowed.
        setOption(promptBag, 2, !parameterField.getAllowCustomCurrentValues());
        setOption(promptBag, 4, parameterField.getAllowMultiValue());

        // Option bits: 8 range values, 128 discrete values, 4096 combo constraint.
        switch (parameterField.getValueRangeKind().value())
        {
            // Every known kind writes all three bits, so no bit left from an earlier write
            // survives. With assertions disabled, an unknown kind leaves bits 8, 128 and 4096 as
            // they were.
            case ParameterValueRangeKind._range:
                setOption(promptBag, 8, false);
                setOption(promptBag, 128, true);
                setOption(promptBag, 4096, false);
                break;
            case ParameterValueRangeKind._discrete:
                setOption(promptBag, 8, true);
                setOption(promptBag, 128, false);
                setOption(promptBag, 4096, false);
                break;
            case ParameterValueRangeKind._discreteAndRange:
                setOption(promptBag, 8, true);
                setOption(promptBag, 128, true);
                setOption(promptBag, 4096, false);
                break;
            case ParameterValueRangeKind._conditionRange:
                setOption(promptBag, 8, false);
                setOption(promptBag, 4096, true);
                setOption(promptBag, 128, false);
                break;
            default:
                assert false;
        }
        
        // Is the parameter part of a boolean group?
        if (booleanGroupInfo != null)
        {
            // If the group has boolean parameters, enable the "part of group" (16) and "mutually exclusive" (32) flags.
            setOption(promptBag, 16, true);
            setOption(
                    promptBag, 
                    32,
                    booleanGroupInfo.isMutuallyExclusive);
            // groupNumber is the index in the flat list built by getParameterGroups, which holds
            // main report groups followed by subreport groups. Empty and non-boolean groups also
            // take an index, so if a boolean group follows two other groups, its number is 2.
            promptBag.addItem(PropertyIDs.SI_NUM_GROUP, booleanGroupInfo.groupNumber, 0);
        }
        else
        {
            // If the group has no boolean parameters, there is no "part of group" nor is this "mutually exclusive".
            setOption(promptBag, 16, false);
            setOption(promptBag, 32, false);
            // Prompts outside a boolean group also record 0, which is the same number the first
            // listed group gets. Only bit 16 tells the two cases apart.
            promptBag.addItem(PropertyIDs.SI_NUM_GROUP, 0, 0);
        }
        
        // The sort order is stored as its raw enumeration value.
        promptBag.addItem(PropertyIDs.SI_SORT_METHOD, parameterField.getDefaultValueSortOrder().value(), 0);

        boolean isDisplayDescriptionOnly = parameterField.getDefaultValueDisplayType() == ParameterDefaultValueDisplayType.displayDescriptionOnly;
		setOption(promptBag, 256, isDisplayDescriptionOnly);

		// The map is built from the default values whatever set is written below. Lookups use
		// equals on the raw value, so an Integer 5 will not find a description stored under a
		// Double 5.0. When a value appears twice, the description added last wins.
		Map<Object, String> valueToDescriptionMap = buildValueToDescriptionMap(parameterField.getDefaultValues());
        
        // Write out the default values.
        ReportAdd.getOrCreateArrayHelper(
        		promptBag, PropertyIDs.SI_DEFAULT_VALUES, 
        		PropertyIDs.SI_NUM_VALUES, PropertyIDs.SI_VALUE0);
        extractValues(
                promptBag, 
                parameterField.getDefaultValues(), 
                false, 
                promptIsOptional, 
                isDisplayDescriptionOnly, 
                fieldValueType, 
                valueToDescriptionMap);
        
        Values i_Values = parameterField.getInitialValues();
        Values d_Values = parameterField.getDefaultValues();
        Values c_Values = parameterField.getCurrentValues();
        
        // Use the initial values if there are any, otherwise the default values.
        Values p_Values;
        // Initial values win whenever there are any, even if default values are also present.
        // Default values are used only when the initial set is empty.
        if (! i_Values.isEmpty())
        {
            p_Values = i_Values;
        }
        else
        {
            p_Values = d_Values;
        }

        // Current values are written only when the report saves data and m_keepSavedData is set.
        // In every other case the initial-or-default set is written.
        if (!m_doc.getReportDocument().getReportOptions().getEnableSaveDataWithReport())
		{
            extractValues(
                    promptBag, 
                    p_Values, 
                    true, 
                    promptIsOptional, 
                    isDisplayDescriptionOnly, 
                    fieldValueType, 
                    valueToDescriptionMap);
        }
        else 
        {
            // Keeping saved data writes the current values.
            if (m_keepSavedData)
            {
                extractValues(
                        promptBag, 
                        c_Values, 
                        true,
                        promptIsOptional, 
                        isDisplayDescriptionOnly, 
                        fieldValueType, 
                        valueToDescriptionMap);
            }
            else
            {
                extractValues(
                        promptBag, 
                        p_Values, 
                        true,
                        promptIsOptional, 
                        isDisplayDescriptionOnly, 
                        fieldValueType, 
                        valueToDescriptionMap);
            }
        }
        return promptBag;
    }
    
    /**
     * Converts a CAL field value type into a BO prompt type.
     */
    private static int convertPromptType(FieldValueType type)
    {
    	// Any value not listed maps to 4, the same result as case 11.
    	switch(type.value())
    	{
    	    case FieldValueType._numberField:     return 0;
    	    case FieldValueType._currencyField:     return 1;
    	    case FieldValueType._booleanField:     return 2;
    	    case FieldValueType._dateField:     return 3;
    	    case FieldValueType._timeField:    return 6;
    	    case FieldValueType._stringField:    return 4;
    	    case FieldValueType._dateTimeField:    return 7;
    	    case FieldValueType._memberField:    return 8;
    	    default:    return 4;
    	}
    }
    
    /**
     * This modifies an integer representing a set of bit flags, setting them as provided.
     *
     * @param bag      the object to set the BO flags on
     * @param option   the bit being set
     * @param value    the value the bit is being set to.
     */
    private static void setOption(PropertyBag bag, int option, boolean value)
    {
        // Retrieve the bit flags.
        int currentOptions = bag.getInt(PropertyIDs.SI_OPTIONS);

        // This is a read-modify-write of one bit that keeps all others. For example, starting from
        // 6, setting 1 gives 7, and then clearing 4 gives 3.
        int newOptions;
        if (value)
        {
            // set the bit
            newOptions = currentOptions | option;
        }
        else
        {
            // clear the bit
            newOptions = currentOptions & ~option;
        }
        //Update the property bag with the new value
        bag.setProperty(PropertyIDs.SI_OPTIONS, newOptions);
    }
    
    /**
     * Converts a value to its text representation. The compute text is used
     * for this. If the input is already a string, it is left as-is.
     *
     * @param valueObj        the value to convert
     * @param fieldValueType  the type of the value
     * @return                the value as a string
     */
    private static String convertValueToString(Object valueObj,
                                               FieldValueType fieldValueType)
    {
        // Strings skip compute-text conversion, whatever the declared field type is.
        if (valueObj instanceof String)
        {
            return (String) valueObj;
        }
        return Value.toComputeText(valueObj, fieldValueType);
    }
    
    private Map<Object, String> buildValueToDescriptionMap(Values defaultValues)
    {
    	HashMap<Object, String> valueToDescriptionMap = new HashMap<Object, String>();
        for (int i = 0; i < defaultValues.size(); i++)
        {
            // Range default values and discrete ones lacking a value or a description add nothing
            // to the map.
            if (defaultValues.getValue(i) instanceof IParameterFieldDiscreteValue)
            {
                IParameterFieldDiscreteValue value = (IParameterFieldDiscreteValue)
                                                    defaultValues.getValue(i);
                Object valueObj = value.getValue();
                String description = value.getDescription();
                
                if (valueObj != null && description != null)
                {
                    valueToDescriptionMap.put(valueObj, description);
                }
            }
        }
        return valueToDescriptionMap;
    }

    /**
     * Writes the given values into the prompt bag.
     *
     * @param promptBag the bag the values are being put into
     * @param values    the values to pull display properties from.
     * @param isCurrentValues whether the values are written as current or default values
     * @param isOptionalPrompt whether the prompt is optional
     * @param isDisplayDescriptionOnly whether only descriptions are displayed
     * @param fieldValueType the type of the values
	 * @param valueToDescriptionMap descriptions of the default values
     * @throws ReportSDKException
     */
    private void extractValues(
            PropertyBag promptBag, 
            Values values, 
            boolean isCurrentValues, 
            boolean isOptionalPrompt,
			boolean isDisplayDescriptionOnly, 
			FieldValueType fieldValueType, 
			Map<Object, String> valueToDescriptionMap) throws ReportSDKException
    {
        
        //We can take this routine for processing either default or the current values
        Integer valuesPropID = isCurrentValues ? PropertyIDs.SI_CURRENT_VALUES : PropertyIDs.SI_DEFAULT_VALUES;
            
        //Create or get the bag and the array for the appropriate (default vs. current) values.
        PropertyBag valBag = ReportAdd.getOrCreatePropertyBag(promptBag, valuesPropID);
        PropertyArrayHelper valuesArray = ReportAdd.getOrCreateArrayHelper(
                promptBag, 
                valuesPropID, 
                PropertyIDs.SI_NUM_VALUES, 
                PropertyIDs.SI_VALUE0);
        
        // Display values are always converted as strings.
        FieldValueType displayValueType = FieldValueType.stringField;
        
        // Iterate through the values, writing them out.
        for (int i = 0; i < values.size(); i++)
        {
            IParameterFieldValue value = (IParameterFieldValue) values.getValue(i);
            PropertyBag valueBag = new SDKPropertyBag();
                    
            // Process each value by its type.
            if (value instanceof IParameterFieldDiscreteValue)
            {
                IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue) value;
                Object valueObj = discreteValue.getValue();
                
                // fillBagFromValue resets SI_OPTIONS of this bag to 0, so the null flag below must
                // be set after this call, not before it.
                fillBagFromValue(valueObj, valueBag, isDisplayDescriptionOnly, fieldValueType, valueToDescriptionMap, discreteValue.getDescription());
                
                // A null value is flagged with option bit 1.
                setOption(valueBag, 1, valueObj == null);
                
				// Ancestor values are converted with the field's own type, unlike display values,
				// which are converted as strings.
				List<IParameterFieldDiscreteValue> ancestors = discreteValue.getAncestors();
				boolean isEmptyAncestors = ancestors.isEmpty();

                if (!isEmptyAncestors)
                {
                	SDKPropertyBag ancestorBag = new SDKPropertyBag();
                    // Ancestors are stored in a separate bag counted under SI_TOTAL, and their
                    // order is kept.
                    PropertyArrayHelper<String> ancestorsList = 
                                    new PropertyArrayHelper<String>(ancestorBag, PropertyIDs.SI_TOTAL);
                    
                    for (IParameterFieldDiscreteValue ancestor : ancestors)
                    {                                            
                        String ancestorString = convertValueToString(ancestor.getValue(), fieldValueType);
                        ancestorsList.add(ancestorString);
                    }
                    valueBag.setProperty(ReportPropertyIDs.SI_ANCESTORS, ancestorBag);
                }
                
                Object displayValue = discreteValue.getDisplayValue();
                if (displayValue != null)
                {
                    valueBag.setProperty(ReportPropertyIDs.SI_DISPLAY_VALUE,
                            convertValueToString(displayValue, displayValueType));
                }
                
            }
            else if (value instanceof IParameterFieldRangeValue ||
                     value instanceof IParameterFieldConditionRangeValue )
            {
                IParameterFieldRangeValue rangeValue = null; 

	            if(value instanceof IParameterFieldConditionRangeValue)
	            {
	                // The condition is stored as its decimal text, for example 3 becomes "3". It
	                // sits next to the bounds of the wrapped range value.
	                rangeValue = ((IParameterFieldConditionRangeValue)value).getRangeValue();
                
	                // The range condition is stored as its numeric value in text form.
	                int rangeConditionValue = ((IParameterFieldConditionRangeValue) value).getRangeConditionValue(); 
                    String rangeConditionString = String.valueOf(rangeConditionValue);
                    valueBag.setProperty(PropertyIDs.SI_FILTER, rangeConditionString);
	            }
	            else
	            {
	                rangeValue = (IParameterFieldRangeValue)value;
	            }
                    
                //We have lower and upper bounds so we utilize different IDs.
                PropertyBag lowerBoundBag = ReportAdd.getOrCreatePropertyBag(valueBag, PropertyIDs.SI_MIN);
                // The display text of the lower bound is also passed to fillBagFromValue as the
                // description, so it takes priority over the default-value map. The map lookup by
                // the raw begin value is used only when there is no display text or it is empty.
                Object displayBeginValue = rangeValue.getDisplayBeginValue();
                String displayBeginValueString = null;
                if (displayBeginValue != null)
                {
                    displayBeginValueString =
                            convertValueToString(displayBeginValue, displayValueType);
                    lowerBoundBag.setProperty(ReportPropertyIDs.SI_DISPLAY_VALUE,
                            displayBeginValueString);
                }
                fillBagFromValue(rangeValue.getBeginValue(), lowerBoundBag, isDisplayDescriptionOnly, fieldValueType, valueToDescriptionMap, displayBeginValueString);
                
                PropertyBag upperBoundBag = ReportAdd.getOrCreatePropertyBag(valueBag, PropertyIDs.SI_MAX);
                Object displayEndValue = rangeValue.getDisplayEndValue();
                String displayEndValueString = null;
                if (displayEndValue != null)
                {
                    displayEndValueString =
                            convertValueToString(displayEndValue, displayValueType);
                    upperBoundBag.setProperty(ReportPropertyIDs.SI_DISPLAY_VALUE,
                            displayEndValueString);
                }
                fillBagFromValue(rangeValue.getEndValue(), upperBoundBag, isDisplayDescriptionOnly, fieldValueType, valueToDescriptionMap, displayEndValueString);
                
                //Now set the bounds options: 4 lower exclusive, 16 no lower bound,
                //2 upper exclusive, 8 no upper bound.
                setOption(
                        valueBag, 
                        4, 
                        rangeValue.getLowerBoundType() != RangeValueBoundType.inclusive);
                
                // Bits 4 and 16 are not exclusive: an unbounded lower end also differs from
                // inclusive, so it sets both bits. For example, noBound gives 4 | 16 = 20 on this
                // bag.
                setOption(
                        valueBag, 
                        16, 
                        rangeValue.getLowerBoundType() == RangeValueBoundType.noBound);
                setOption(
                        valueBag, 
                        2, 
                        rangeValue.getUpperBoundType() != RangeValueBoundType.inclusive);
                
                // The same holds for the upper end: noBound sets 2 | 8 = 10, while an exclusive
                // bound sets only 2.
                setOption(
                        valueBag, 
                        8, 
                        rangeValue.getUpperBoundType() == RangeValueBoundType.noBound);
            }
            else assert false;
            
            // Value bags are appended in the order of the input values.
            valuesArray.add(valueBag);
        }

        if (isCurrentValues) // we are done processing the current values
        {
        	// Set the SI_IS_NO_VALUE attribute, which represents whether the values are the equivalent of No Value (null).
        	// An optional prompt without values is also treated as No Value.
        	boolean isNoValue = false;
        	// A non-optional prompt with an empty set is not marked as No Value unless the set
        	// itself reports it.
        	if (values.getIsNoValue() || (isOptionalPrompt && values.size() == 0))
        	{
        		isNoValue = true;
        	}
            valBag.setProperty(ReportPropertyIDs.SI_IS_NO_VALUE, isNoValue);
        }
    }
    
    private void fillBagFromValue(Object valueObj, PropertyBag bag, boolean isDisplayDescriptionOnly, FieldValueType fieldValueType, Map<Object, String> valueToDescriptionMap, String descriptionString)
    {
    	// An empty description is treated like a missing one and falls back to the description of
    	// the matching default value.
    	String description = descriptionString;
        if (descriptionString == null || descriptionString.length() == 0)
        {
        	description = valueToDescriptionMap.get(valueObj);
        }
        
		// Without any description, SI_SHOWDESCONLY is false even when the prompt displays
		// descriptions only.
		if (description == null)
		{
			bag.addItem(PropertyIDs.SI_DESCRIPTION, "", 0);
			bag.addItem(PropertyIDs.SI_SHOWDESCONLY, false , 0);
		}
		else
		{
			bag.addItem(PropertyIDs.SI_DESCRIPTION, description, 0);
			bag.addItem(PropertyIDs.SI_SHOWDESCONLY, isDisplayDescriptionOnly , 0);
		}
		
		// This resets the option bits of the bag to 0, so any flags must be set after this method
		// returns.
		bag.addItem(PropertyIDs.SI_OPTIONS, 0, 0);

        bag.addItem(
                PropertyIDs.SI_DATA, 
                convertValueToString(valueObj, fieldValueType),
                0);
    }

    /**
     * Returns a list of parameter groups in this report and its children (1 level deep).
     * @return the parameter groups
     * @throws ReportSDKException 
     */
    private List<IParameterGroup> getParameterGroups() throws ReportSDKException
    {
        List<IParameterGroup> parameterGroups = new ArrayList<IParameterGroup>();
        
        // Main report groups come first, then each subreport's groups in name order. The group
        // numbers used for boolean groups depend on this order.
        IDataDefinition mainDataDef = m_doc.getDataDefController().getDataDefinition();
        
        parameterGroups.addAll(mainDataDef.getParameterGroups());
        
        IStrings subreportNames = m_doc.getSubreportController().getSubreportNames();
        for (int i = 0; i < subreportNames.size(); i++)
        {
            String subreportName = subreportNames.getString(i);
            IReportClientDocument subreportDoc = 
                m_doc.getSubreportController().getSubreport(subreportName);
            IDataDefinition subDataDef = subreportDoc.getDataDefController().getDataDefinition();
            parameterGroups.addAll(subDataDef.getParameterGroups());
        }
        return parameterGroups;
    }

    /**
     * Returns a list of private infoobjects.
     *
     * @return private objects associated to this report.
     */
    public List<IInfoObject> getPrivateInfoObjects()
    {
        // The live list is returned without copying, so callers share and can change it.
        return m_privateInfoObjects;
    }

}
