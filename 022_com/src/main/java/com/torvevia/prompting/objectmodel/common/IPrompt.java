package com.torvevia.prompting.objectmodel.common;

import com.torvevia.lov.SortOrder;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.List;
import java.util.UUID;

/**
 * Prompt Object interface.
 * 
 */
public interface IPrompt extends IXMLSerializable, IClone
{
    /**
     * Gets the prompt name.
     * 
     * @return String
     */
    String getName();

    /**
     * Sets the prompt name.
     * 
     * @param sName
     *            name
     */
    void setName(String sName);

    /**
     * Gets the UUID (unique identifier) for this prompt.
     * 
     * @return UUID
     */
    UUID getUUID();

    /**
     * Sets the UUID (unique identifier) for this prompt.
     * 
     * @param promptUUID
     *            UUID
     */
    void setUUID(UUID promptUUID);

    /**
     * Gets the default prompt text.
     * 
     * @return String
     */
    String getDefaultPromptText();

    /**
     * Sets the default prompt text.
     * 
     * @param sText
     *            text
     */
    void setDefaultPromptText(String sText);

    /**
     * Gets the value type of the Prompt
     * 
     * @return PromptValueType
     */
    PromptValueType getValueType();

    /**
     * Sets the value type of the Prompt
     * 
     * @param valueType
     *            The value type of the prompt
     */
    void setValueType(PromptValueType valueType);

    /**
     * Returns whether or not a null value is allowed for this prompt
     * 
     * @return boolean
     */
    boolean getNullable();

    /**
     * Specifies whether or not a null value is allowed for this prompt
     * 
     * @param bValue
     *            true indicates that a null value is allowed
     */
    void setNullable(boolean bValue);

    /**
     * Specifies whether or not the user can select multiple values for this
     * prompt
     * 
     */
    boolean getAllowMultipleValues();

    /**
     * Specifies whether or not the user can select multiple values for this
     * prompt
     * 
     * @param allowMultipleValues
     *            true indicates multiple values are allowed
     */
    void setAllowMultipleValues(boolean allowMultipleValues);

    /**
     * Specifies whether or not the prompt allows passing in a discrete value
     * from the LOV as default values
     * 
     */
    boolean getAllowDiscreteValue();

    /**
     * Specifies whether or not the prompt allows passing in a discrete value
     * from the LOV as default values
     * 
     * @param allowDiscreteValue
     *            true indicates accept discrete values as default
     */
    void setAllowDiscreteValue(boolean allowDiscreteValue);

    /**
     * Specifies whether or not the prompt allows passing in a range value as
     * default values
     * 
     */
    boolean getAllowRangeValue();

    /**
     * Specifies whether or not the prompt allows passing in a range value as
     * default values
     * 
     * @param allowRangeValue
     *            true indicates accept range values as default
     */
    void setAllowRangeValue(boolean allowRangeValue);

    /**
     * Specifies whether or not the prompt allows passing in a custom value as
     * default values
     * 
     */
    boolean getAllowCustomValue();

    /**
     * Specifies whether or not the prompt allows passing in a custom value as
     * default values
     * 
     * @param allowCustomValue
     *            true indicates accept custom values as default value
     */
    void setAllowCustomValue(boolean allowCustomValue);

    /**
     * Specifies whether or a prompt has enforces a min max range or not.
     * 
     * @return Boolean
     */
    boolean getHasRangeLimit();

    /**
     * Specifies the minimum the user is allowed to enter.
     * 
     * @return min
     */
    IPromptValue getMin();

    /**
     * Specifies the minimum the user is allowed to enter.
     * 
     * @param min
     *            IPromptValue
     */
    void setMin(IPromptValue min);

    /**
     * Specifies the maximum the user is allowed to enter.
     * 
     * @return max
     */
    IPromptValue getMax();

    /**
     * Specifies the maximum the user is allowed to enter.
     * 
     * @param max
     *            IPromptValue
     */
    void setMax(IPromptValue max);

    /**
     * Edit mask so the UI knows how to display the prompt
     */
    String getEditMask();

    /**
     * Edit mask so the UI knows how to display the prompt
     * 
     * @param sEditMask
     */
    void setEditMask(String sEditMask);

    /**
     * Returns the user-selected values for this prompt
     * 
     */
    IPromptValue.IPromptValueList getValues();

    /**
     * Sets the user-selected values for this prompt
     * 
     * @param values
     *            list of values
     */
    void setValues(IPromptValue.IPromptValueList values);

    /**
     * Returns the default values.
     * 
     */
    IPromptValue.IPromptValueList getDefaultValues();

    /**
     * Sets the default values.
     * 
     * @param defaultValues
     *            list of values
     */
    void setDefaultValues(IPromptValue.IPromptValueList defaultValues);

    /**
     * Specifies whether or not an answer is required for this prompt.
     */
    boolean getValueRequired();

    /**
     * Sets whether or not an answer is required for this prompt.
     * 
     * @param bRequired
     *            true indicates an answer is required
     */
    void setValueRequired(boolean bRequired);

    /**
     * Returns whether or not this prompt specifies a condition range.
     * 
     */
    boolean getIsConditionRange();

    /**
     * Sets whether or not this prompt specifies a condition range.
     * 
     * @param bIsConditionRange
     *            true indicates a condition range
     */
    void setIsConditionRange(boolean bIsConditionRange);

    /**
     * Gets a value indicating if this prompt is associated with fields defined
     * as password
     * 
     * @return true if the prompt is associated with a password; false otherwise
     */
    boolean getIsPassword();

    /**
     * Sets if this prompt is associated with fields defined as password
     * 
     * @param isPassword
     *            boolean
     */
    void setIsPassword(boolean isPassword);

    /**
     * Gets the UUID of the LOV object that this prompt is associated with
     * 
     * @return UUID (may be null)
     */
    UUID getLOVObjectUUID();

    /**
     * Sets the UUID of the LOV object that this prompt is associated with
     * 
     * @param lovObjectUUID
     *            UUID (may be null)
     */
    void setLOVObjectUUID(UUID lovObjectUUID);
    
    /**
     * Tells whether the prompt is read-only.
     * @return true if the prompt is read-only
     */
    boolean isReadOnly();

    /**
     * Sets whether the prompt is read-only.
     * @param readOnly
     *              The new value
     */
    void setReadOnly(boolean readOnly);

    /**
     * Returns the CUIDs (Exported UUID within report) of prompts required to get the LOV 
     * @return list of CUIDs
     */
    List<UUID> getRequiredPromptCUIDs();

    /**
     * Sets the CUIDs (Exported UUID within report) of prompts required to get the LOV
     * @param requiredPromptCUIDs
     *           List of CUIDs
     */
    void setRequiredPromptCUIDs(List<UUID> requiredPromptCUIDs);

    /**
     * Gets the value of the passed Metadata property associated to this prompt
     * @param cteName
     *      The cte Name (the key)
     * @return
     * The value associated to the cteName
     */
    String getMetadataProperty(String cteName);

    /**
     * Associates a cte with a value
     * @param cteName_
     *      The CTE name
     * @param value_
     *      The CTE value
     */
    void setMetadataProperty(String cteName_, String value_);
    
    /**
    * Gets the list of column-/hierarchy-type fields to hide by default in the report-level prompt dialog
    * @return
    *    The list of fields to hide
    */
    List<Integer> getLOVHiddenFields();

   /**
    * Set the list of column-/hierarchy-type fields to hide by default in the report-level prompt dialog
    * @param hiddenFields the list of previous selected fields
    */
   void setLOVHiddenFields(List<Integer> hiddenFields);

   /**
    * Gets the column-/hierarchy-type sort order (ascending or descending) to sort by default in the report-level prompt dialog
    * @return the list of sorts
    */
   List<ISort> getLOVSorts();

    /**
     * Sets the column-/hierarchy-type sort order (ascending or descending) to sort by default in the report-level prompt dialog
     * @param sorts the list of sorts
     */
    void setLOVSorts(List<ISort> sorts);

    /**
     * Specifies where and how to sort a column-/hierarchy-type field.
     */
    public static interface ISort extends IXMLSerializable, IClone {

        /**
         * Get the sort index for the column-/hierarchy-type field
         * @return the order of the sorted field in the list
         */
        public int getSortIndex();

        /**
         * Get the column-/hierarchy-type field sort order (ascending or descending)
         * @return the SortOrder of the sorted field
         * @see SortOrder
         */
        public SortOrder getSortOrder();
    }
}
