package com.torvevia.prompting.objectmodel.common;

import com.torvevia.lov.ILOVInfo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Value for a prompt
 */
public interface IPromptValue extends IXMLSerializable, IClone
{
    /**
     * Return if this prompt value denotes a <em>null</em> value.
     *
     * @return <code>true</code> if the value represents a <em>null</em> value
     *               <code>false</code> otherwise
     */
    public boolean isNull();

    public PromptValueType getPromptValueType();

    /**
     * Returns the prompt value associated with the descriptive text for this
     * prompt value.
     */
    public IPromptValue getDescriptionPromptValue();

    /**
     * Indicates whether or not this prompt value represents a member value.
     */
    public boolean isMemberValue();

    /**
     * A single value. It is comparable to other discrete values and also serves as an LOV row.
     * getAncestors walks up to the hierarchy root.
     */
    public static interface IDiscrete extends IPromptValue, Comparable<IPromptValue.IDiscrete>, ILOVInfo.IRow
    {
        /**
         * Gets the ancestors (parents) up until the root of hierarchy is
         * reached.
         */
        public List<IPromptValue.IDiscrete> getAncestors();

        /**
         * If isRowSerializable is true, the object actually contains the row.
         *
         */
        public void setIsRowSerializable(boolean isRowSerializable);

    }

    /**
     * Typed discrete values, each with a getter for its own type. Date, time and date-time values
     * all use java.util.Date.
     */
    public static interface IString extends IPromptValue.IDiscrete
    {
        public String getStringValue();
    }

    public static interface INumber extends IPromptValue.IDiscrete
    {
        public double getNumberValue();
    }

    public static interface ICurrency extends IPromptValue.IDiscrete
    {
        public double getCurrencyValue();
    }

    public static interface IDate extends IPromptValue.IDiscrete
    {
        public Date getDateValue();
    }

    public static interface ITime extends IPromptValue.IDiscrete
    {
        public Date getTimeValue();
    }

    public static interface IDateTime extends IPromptValue.IDiscrete
    {
        public Date getDateTimeValue();
    }

    public static interface IBoolean extends IPromptValue.IDiscrete
    {
        public boolean getBooleanValue();
    }

    /**
     * The start and end bounds are discrete values. Each bound carries its own inclusion flag, so
     * ]100, 200] has includeStart false and includeEnd true.
     */
    public static interface IRange extends IPromptValue
    {
        /**
         * Gets the lower value range.
         */
        public IPromptValue.IDiscrete getStartValue();

        /**
         * Gets the higher value range.
         */
        public IPromptValue.IDiscrete getEndValue();

        /**
         * Indicates whether the item value range is included or if it's an
         * exclusive range.
         */
        public boolean includeStart();

        /**
         * Indicates whether the item value range is included or if it's an
         * exclusive range.
         */
        public boolean includeEnd();
    }

    public static interface IConditionRange extends IPromptValue
    {
       public IRange getRange();
       
       public int getRangeCondition();
       
       public boolean isBetweenCondition();
       
       public boolean isValidValue();
    }

    /**
     * set replaces the whole contents; PromptValueList treats a null argument as clear. copy
     * returns a new list object.
     */
    public static interface IPromptValueList extends List<IPromptValue>, IClone, IXMLSerializable
    {
        /**
         * Sets the prompt values for this prompt info.
         */
        public void set(List<IPromptValue> promptValues);

        /**
         * Creates a copy of this IPromptValueList
         */
        public IPromptValueList copy();
    }

    /**
     * Map of prompt UUIDs to IPromptValueList.
     *
     */
    public static interface IPromptUUIDToValuesMap extends Map<UUID,IPromptValueList>, IXMLSerializable
    {
    }
}
