package com.torvevia.prompting.objectmodel.common;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.exceptions.PromptingException;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A specification to retrieve metadata about prompts within Crystal Reports.
 * 
 */
public interface IPromptInfo extends IXMLSerializable, IClone
{
    /**
     * Gets the server-unique identifier for this object
     * 
     */
    public UUID getUUID();

    /**
     * Gets the name of the report
     * 
     */
    public String getReportName();

    /**
     * Gets the prompt message to use to prompt the user for a value.
     * 
     * @return The prompt text
     */
    public String getPromptText();

    /**
     * Returns the value type of this prompt
     * 
     */
    public PromptValueType getValueType();

    /**
     * Indicates whether the user can provide no value. False means that a value
     * must be provided (never a null value)
     * 
     */
    public boolean allowNoValues();

    /**
     * Are condition range allowed?
     * 
     */
    public boolean allowConditionRange();

    /**
     * Indicates whether Null values are allowed
     * 
     */
    public boolean allowNullValues();

    /**
     * Indicates whether multiple values can be selected
     * 
     */
    public boolean allowMultipleValues();

    /**
     * Indicates whether this prompt supports the discrete value type.
     * 
     */
    public boolean allowDiscreteValues();

    /**
     * Indicates whether the user can provide/select range values
     * 
     */
    public boolean allowRangeValues();

    /**
     * Indicates whether the user can provide custom values.
     * 
     */
    public boolean allowCustomValues();

    /**
     * Indicates whether this prompt supports hierarchy values.
     * 
     */
    public boolean allowHierarchyValues();

    /**
     * Gets the minimum allowable discrete value for this prompt info. May be
     * null.
     * 
     */
    public IPromptValue.IDiscrete getMin();

    /**
     * Gets the maximum allowable discrete value for this prompt info. May be
     * null.
     * 
     */
    public IPromptValue.IDiscrete getMax();

    /**
     * Returns the edit mask to apply to the values
     * 
     */
    public String getEditMask();

    /**
     * Gets a value indicating whether this prompt is associated with field(s)
     * defined as password
     * 
     * @return true if associated with password; false otherwise
     */
    public boolean isPassword();

    /**
     * Tells whether this prompt is read-only
     * 
     * @return true if read-only; false otherwise
     */
    public boolean isReadOnly();

    /**
     * Indicates whether this prompt behaves as a member prompt or not. A member
     * prompt is a prompt that prompts for an object tied to members instead of
     * for the object itself.
     * 
     */
    public boolean isMember();

    /**
     * Returns the status of the personalization for this prompt info.
     * 
     */
    public PersonalizationStatus getPersonalizationStatus();

    /**
     * Gets the direct prerequisite prompts of this prompt.
     * 
     */
    public Set<IPromptInfo> getDirectPrerequisitePrompts();

    /**
     * Gets whether the direct prerequisite prompts are available.
     * 
     */
    public boolean getIsPrerequisiteInfoAvailable();

    /**
     * Returns the metadata associated with the LOV
     * 
     */
    public ILOVInfo.ILOVMetadata getLOVMetadata();

    /**
     * Gets a LOV cursor for this prompt info.
     * 
     * @exception com.torvevia.prompting.exceptions.PromptingException$FetchLOVException
     *                There was a failure creating the LOV cursor
     */
    public ILOVCursor getLOVCursor(ILOVDataFetchOptions options) throws PromptingException.FetchLOVException;

    /**
     * Gets a Hierarchical LOV cursor for this prompt info.
     *
     * @exception com.torvevia.prompting.exceptions.PromptingException$FetchLOVException
     *                There was a failure creating the LOV cursor
     */
    public ILOVCursor.IHierarchical getHierarchicalLOVCursor(
        IPromptValue.IPromptValueList currentPromptValues, ILOVDataFetchOptions options)
        throws PromptingException.FetchLOVException;

    /**
     * Gets a prompt unit for this prompt info.
     * 
     * @return the prompt unit
     */
    public IPromptUnit getPromptUnit();

    /**
     * Gets the current values
     */
    public IPromptValue.IPromptValueList getCurrentValues();

    /**
     * Sets the current values
     */
    public void setCurrentValues(
        IPromptValue.IPromptValueList currentValues);

    /**
     * Returns the range info for this prompt info.
     * 
     */
    public IRangeInfo getRangeInfo();

    /**
     * Tells whether the last selected values are to be kept.
     * 
     */
    public boolean keepLastValueSelected();

    /**
     * Top-level holder of the prompt units for a prompting request.
     */
    public static interface IPromptingInfo extends IXMLSerializable
    {
        /**
         * Gets all the prompt units.
         * 
         * @return list of prompt units
         */
        public List<IPromptUnit> getPromptUnits();
    }

    /**
     * A group of prompts shown together under one prompt text. getPrompt returns null for a UUID
     * that is not in the unit.
     */
    public static interface IPromptUnit extends IXMLSerializable
    {
        /**
         * Indicates how the UI elements associated with the prompts should be
         * displayed
         */
        public static enum DisplayType
        {
            Default, Cascading
        }

        /**
         * Gets the server-unique identifier for this object
         * 
         */
        public UUID getUUID();

        /**
         * Gets the prompt text of this prompt unit
         * 
         * @return The prompt text
         */
        public String getPromptText();

        /**
         * Gets the display type of this prompt unit
         * 
         * @return DisplayType
         */
        public DisplayType getDisplayType();

        /**
         * Gets all the prompts for this prompt unit.
         * 
         * @return A List<IPromptInfo> of the prompts for this prompt unit
         */
        public List<IPromptInfo> getPrompts();

        /**
         * Gets a prompt info for this prompt unit by prompt uuid.
         * 
         * @return if found, the IPromptInfo interface; otherwise null
         */
        public IPromptInfo getPrompt(UUID promptUUID);

        /**
         * Gets the prompting info of this prompt unit.
         * 
         * @return The IPromptingInfo
         */
        public IPromptingInfo getPromptingInfo();
    }

    /**
     * Describes the personalization status of a prompt info.
     * 
     */
    public static enum PersonalizationStatus
    {
        /**
         * Indicates that personalized values do not apply to the prompt.
         * 
         */
        notSupported,

        /**
         * Indicates that there is a personalized value.
         * 
         */
        hasPersonalizedValue,

        /**
         * Indicates that there is no personalized value.
         * 
         */
        hasNoPersonalizedValue;
    }

    /**
     * A prompt info tied to a named parameter. getParameterName gives that name.
     */
    public static interface IParameterPromptInfo extends IPromptInfo
    {
        /**
         * Gets the name of the parameter this prompt can possibly prompt for.
         * 
         */
        public String getParameterName();
    }

    /**
     * Constraints a range value must meet. RangeInfoFactory hands out one shared instance per
     * combination of the two flags.
     */
    public static interface IRangeInfo
    {
        /**
         * Checks whether the lower and the upper bounds must exist or not. If
         * <code>true</code>, the prompt does not condone open ranges like
         * 0 - nil.
         */
        public boolean mustBeBounded();

        /**
         * Checks whether values contained in the range must be inclusive. If
         * <code>true</code>, the prompt does not condone ranges like ]100, 200].
         */
        public boolean mustBeInclusive();
        
        /**
         * RangeInfoFactory derives the ID from the two flags only. Bounded gives 0, bounded and
         * inclusive 1, unbounded 2, unbounded and inclusive 3. RangeInfoFactory.getRangeInfo(int)
         * maps the ID back. The range condition is not part of the ID.
         */
        public int getID();

        // range condition info
        public int getRangeCondition();
    }
}
