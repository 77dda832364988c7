/*
 * Wraps report formula values as prompt values: an abstract base keeps one flat formula value plus
 * an optional description, an ancestor list and a member flag, and nested subclasses expose it
 * typed as null, boolean, string, number, currency, date, time, date-time, range or condition
 * range. fromFormulaValue is the central factory. It picks the subclass from the formula value's
 * runtime type, splits member and hierarchical values into flat value, description and ancestors,
 * and hands out shared instances for null, boolean, empty-string and zero values unless a fresh
 * object is required. Static helpers convert back to FormulaValue and compare flat values and
 * ancestors. XML saving writes each object's contents; loading goes through readElement,
 * createMember and endElement, where ranges and condition ranges rebuild themselves from the
 * loaded parts.
 */
package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVInfoFactory;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.reports.common.StringUtil;
import com.dranetor.reports.common.value.ArrayValue;
import com.dranetor.reports.common.value.BooleanValue;
import com.dranetor.reports.common.value.ConditionRangeValue;
import com.dranetor.reports.common.value.CrystalValue;
import com.dranetor.reports.common.value.CurrencyValue;
import com.dranetor.reports.common.value.DateTimeValue;
import com.dranetor.reports.common.value.DateValue;
import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.reports.common.value.MemberValue;
import com.dranetor.reports.common.value.NumberValue;
import com.dranetor.reports.common.value.RangeValue;
import com.dranetor.reports.common.value.StringValue;
import com.dranetor.reports.common.value.TimeValue;
import com.dranetor.reports.common.value.ValueType;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * CRPromptValue implements IPromptValue on top of FormulaValue.
 */
public abstract class CRPromptValue implements IPromptValue {

    /**
     * Element names under which saveContents writes the base fields and readElement and
     * createMember read them back; the row element carries the value and description as a
     * list-of-values row.
     */
    private static final String XML_CRPROMPTVALUE_VALUE = "value";
    private static final String XML_CRPROMPTVALUE_ANCESTORS = "ancestors";
    private static final String XML_CRPROMPTVALUE_MEMBER = "isMember";
    private static final String XML_CRPROMPTVALUE_ROW = "row";
    private static final String XML_CRPROMPTVALUE_CONSTANT = "isConstant";

    /**
     * Built once from the default locale when the class loads, so compareTo orders strings by the
     * locale in force at that moment.
     */
    private static final Comparator<String> stringComparator = StringUtil.getStringComparator(Locale.getDefault(), false);

    /**
     * Holds the flat value: the constructor strips hierarchy and rejects MemberValue. It is null
     * for Null instances, and for an object built by a no-arg constructor until readElement sets
     * it.
     */
    protected FormulaValue value;
    /**
     * Ancestor prompt values of a hierarchical value, each expected to be discrete because
     * getAncestors casts them; null when there is no hierarchy, which equals and hashCode treat
     * differently from an empty list.
     */
    private IPromptValue.IPromptValueList ancestors;
    /**
     * Optional display value kept beside the flat value; for a Range it is itself a RangeValue
     * holding the start and end descriptions.
     */
    private FormulaValue descriptionValue;
    private boolean isMemberValue;
    /**
     * True on the shared EMPTYSTRING, ZERO and ZEROCURRENCY instances; setIsMemberValue asserts
     * against it so those shared objects are not altered.
     */
    private boolean isConstant = false;

    /**
     * Always null; passing it selects the IPromptValueList overload of
     * fromDiscreteFormulaValuesAndAncestors, which leaves the new value without ancestors.
     */
    private final IPromptValue.IPromptValueList emptyAncestors = null;

    /**
     * Leaves every field at its default, including a null value; the subclasses' no-arg
     * constructors use it and readElement fills the value in afterwards.
     */
    public CRPromptValue() {
        super();
    }

    /**
     * A hierarchical value is split into its flat value and an ancestor list built by converting
     * each ancestor through fromFormulaValue, so ancestors may be shared constant instances. Any
     * other value is stored as is, and null yields an object whose isNull is true.
     */
    CRPromptValue(FormulaValue value) {
        if (value instanceof MemberValue) {
            throw new IllegalArgumentException("MemberValue is not allowed for CRPromptValue main value");
        }
        if (value instanceof FormulaValue.IHierarchical) {
            FormulaValue.IHierarchical hierarchicalValue = (FormulaValue.IHierarchical)value;

            this.value = hierarchicalValue.getFlatValue();

            ancestors = new PromptValueList();

            for (FormulaValue ancestor : hierarchicalValue.getAncestors()) {
                ancestors.add(fromFormulaValue(ancestor));
            }
        }
        else {
            this.value = value;
        }
    }

    CRPromptValue(FormulaValue value, boolean isConstant) {
        this(value);
        this.isConstant = isConstant;
    }

    /**
     * returns the CRPromptValue for the passed value, using the shared instances for empty values
     */
    public static final CRPromptValue fromFormulaValue(final FormulaValue value) {
        // Passes mustBeNew false, so the result may be a shared constant (an empty string gives
        // EMPTYSTRING) that callers must not modify.
        return fromFormulaValue(value, false);
    }

    /**
     * returns a new CRPromptValue for the passed value and sets the memberValue flag as well
     */
    public static final CRPromptValue fromFormulaValueAsMember(final FormulaValue value) {
        // Asks for a fresh object because setIsMemberValue asserts on constant values. The value
        // must not be null, since Null's setIsMemberValue override asserts false.
        CRPromptValue promptVal = fromFormulaValue(value, true);
        promptVal.setIsMemberValue(true);
        return promptVal;
    }

    /**
     * Dispatches on the runtime type. When mustBeNew is false, empty strings, zero numbers and
     * currencies, booleans and null map to shared instances: a NumberValue of 0 (or -0.0, since
     * the test is ==) returns ZERO, while 3 returns a new Number. Every other kind always yields a
     * new object, and a FormulaValue of none of the listed kinds throws
     * ReportSDKIllegalArgumentException.
     */
    static final CRPromptValue fromFormulaValue(final FormulaValue value, final boolean mustBeNew) {
        if (value instanceof StringValue) {
            StringValue string = (StringValue)value;
            return (string.getString().length() == 0 && !mustBeNew) ? EMPTYSTRING : new Str(string);
        }

        else if (value instanceof NumberValue) {
            NumberValue number = (NumberValue)value;
            return (number.getDouble() == 0 && !mustBeNew) ? ZERO : new Number(number);
        }

        else if (value instanceof CurrencyValue) {
            CurrencyValue currency = (CurrencyValue)value;
            return (currency.getDouble() == 0 && !mustBeNew) ? ZEROCURRENCY : new Currency(currency);
        }

        else if (value instanceof DateValue) {
            return new DateVal((DateValue)value);
        }

        else if (value instanceof TimeValue) {
            return new Time((TimeValue)value);
        }
        else if (value instanceof DateTimeValue) {
            return new DateTime((DateTimeValue)value);
        }
        else if (value instanceof BooleanValue) {
            BooleanValue bool = (BooleanValue)value;
            // TRUE and FALSE are not flagged constant, but returning them still shares one object
            // among all callers.
            return mustBeNew ? new Boolean(bool) : (bool.getBoolean() ? TRUE : FALSE);
        }
        else if (value instanceof RangeValue) {
            // A range over member values keeps the members' display values: the unique values
            // become the flat endpoints, the display values become the range description, and the
            // result is marked as a member range. An open endpoint stays null on both sides.
            if (value.getValueType().getBaseValueType() == ValueType.member) {
                // these must be preserved
                RangeValue rangeValue = (RangeValue)value;
                MemberValue startValue = (MemberValue)rangeValue.getStartValue();
                MemberValue endValue = (MemberValue)rangeValue.getEndValue();
                return Range.fromDiscreteFormulaValues(startValue == null ? null : startValue
                        .getUniqueValue(), endValue == null ? null : endValue.getUniqueValue(), startValue == null
                        ? null : startValue.getDisplayValue(), endValue == null ? null : endValue.getDisplayValue(),
                        rangeValue.getIncludeStart(), rangeValue.getIncludeEnd(), true);
            }

            // Any other range is wrapped as is, with no description and the member flag off.
            return new Range((RangeValue)value);
        }
        else if (value instanceof MemberValue) {

            MemberValue rangeValue = (MemberValue)value;
            // The unique value is converted with mustBeNew true because the description and member
            // flag are then written onto the result, which must not be a shared instance. A
            // display value that is the very StringValue.empty object, compared by reference,
            // counts as no description.
            CRPromptValue promptValue = fromFormulaValue(rangeValue.getUniqueValue(), true);
            promptValue.descriptionValue = rangeValue.getDisplayValue();
            if (promptValue.descriptionValue == StringValue.empty) {
                promptValue.descriptionValue = null;
            }
            promptValue.setIsMemberValue(true);

            return promptValue;
        }
        else if (value instanceof ConditionRangeValue) {
            // The inner range is converted first, so member ranges keep their descriptions.
            // fromRangeAndCondition then wraps it and, for conditions other than Between and
            // NotBetween, drops the end point.
            RangeValue rangeValue = ((ConditionRangeValue)value).getRangeValue();
            Range range = (Range)fromFormulaValue(rangeValue, mustBeNew);

            return ConditionRange.fromRangeAndCondition(range, ((ConditionRangeValue)value).getRangeCondition());
        }

        // check NULL as late as possible since it is the final missing case.
        else if (value == null) {
            // A null value matches none of the instanceof tests above, so this branch is reached
            // only for null.
            return mustBeNew ? new Null() : NULL;
        }

        else {
            throw new ReportSDKIllegalArgumentException("CRSDK00001507", "Unexpected instance of FormulaValue");
        }
    }

    /**
     * Non-member discrete parameter values (Ex. Values in a parameter prompt array) can retain
     * associated Description value/ancestor parameter values. This method creates a non-member
     * discrete parameter value with the given description, and ancestor values.
     */
    public static IPromptValue.IDiscrete fromDiscreteFormulaValuesAndAncestors(FormulaValue value, FormulaValue description,
            List<IPromptValue.IDiscrete> ancestors, boolean isMemberValue) {

        // A null ancestor list is treated as empty; the entries are copied into a PromptValueList
        // so the overload below can take them.
        IPromptValue.IPromptValueList valueList = new PromptValueList();
        if (ancestors != null) {
            for (IPromptValue.IDiscrete discreteValue : ancestors) {
                valueList.add(discreteValue);
            }
        }

        return fromDiscreteFormulaValuesAndAncestors(value, description, valueList, isMemberValue);
    }

    public static IPromptValue.IDiscrete fromDiscreteFormulaValuesAndAncestors(FormulaValue value, FormulaValue description,
            IPromptValue.IPromptValueList ancestors, boolean isMemberValue) {

        // Only flat, non-member discrete values are accepted. A null value passes this test and
        // yields a fresh Null, on which the description, member flag and ancestors are not set, as
        // Null's setIsMemberValue asserts false.
        if ((value instanceof RangeValue) || (value instanceof ArrayValue) || (value instanceof FormulaValue.IHierarchical)
                || (value instanceof MemberValue)) {
            throw new IllegalArgumentException("The formula value must be a non-member discrete and flat");
        }

        CRPromptValue promptValue = fromFormulaValue(value, true);

        if (!promptValue.isNull()) {
            promptValue.setDescriptionValue(description);
            promptValue.setIsMemberValue(isMemberValue);
            if (ancestors != null && !ancestors.isEmpty()) {
                // The ancestors are copied, so later changes to the caller's list do not reach the
                // new value. An empty list leaves ancestors null, so the value compares equal to
                // one built without ancestors.
                promptValue.ancestors = ancestors.copy();
            }
        }

        return (IPromptValue.IDiscrete)promptValue;
    }

    /**
     * This function provides all of the hierarchical prompt values with a flat hierarchical state.
     * 
     * @param promptValue
     *            This is an input <code>IPromptValue</code> to be used. This is not modified.
     * @return Return the flat prompt value.
     */
    public static IPromptValue makeFlatPromptValue(IPromptValue promptValue) {

        // If the prompt value contains ancestors, then the prompt value is hierarchical
        // If we have this case, we clone the value and set the ancestors list to null
        if (promptValue instanceof CRPromptValue && ((CRPromptValue)promptValue).ancestors != null) {
            // A shallow clone shares the ancestor list with the original, so only the clone's
            // field is set to null and the original keeps its ancestors. Values without ancestors,
            // and non-CRPromptValue inputs, are returned unchanged rather than copied.
            CRPromptValue flatValue = (CRPromptValue)promptValue.clone(false);
            flatValue.ancestors = null;
            return flatValue;
        }

        return promptValue;
    }

    // These are shared for all values to reduce memory costs.

    public static final Null NULL = new Null();
    /**
     * TRUE and FALSE come from the ordinary constructor and are not flagged constant; the three
     * values below use the isConstant constructor, so setIsMemberValue asserts on them. NULL,
     * declared just above, is guarded by Null's own override instead.
     */
    public static final Boolean TRUE = new Boolean(BooleanValue.TRUE);
    public static final Boolean FALSE = new Boolean(BooleanValue.FALSE);
    public static final Str EMPTYSTRING = new Str(StringValue.empty, true);
    public static final Number ZERO = new Number(NumberValue.zero, true);
    public static final Currency ZEROCURRENCY = new Currency(CurrencyValue.zero, true);

    /**
     * Gets the non-member value, with ancestors unless told otherwise. When the prompt value is a
     * member, it wraps that value back into a MemberValue with the description as its display
     * value.
     */
    private static FormulaValue convertIDiscreteteToFormulaValue(IPromptValue.IDiscrete descretePromptValue,
            final boolean ignoreAncestors) {
        FormulaValue returnValue = getNonMemberFormulaValue(descretePromptValue, ignoreAncestors);
        if (descretePromptValue.isMemberValue()) {
            returnValue = MemberValue.fromMemberValues(returnValue, getDescriptionFormulaValue(descretePromptValue),
                    BooleanValue.FALSE, NumberValue.zero);
        }
        return returnValue;
    }

    /**
     * IDiscrete is tested first, so a Null, which is both discrete and a range, is converted as a
     * discrete value. Range endpoints always drop their ancestors. A condition range converts its
     * inner range recursively and turns the stored int condition back into a RangeCondition. Any
     * other kind trips the assertion and returns null.
     */
    public static FormulaValue convertToFormulaValue(IPromptValue promptValue, final boolean ignoreAncestors) {
        if (promptValue instanceof IPromptValue.IDiscrete) {
            return convertIDiscreteteToFormulaValue((IPromptValue.IDiscrete)promptValue, ignoreAncestors);
        }

        if (promptValue instanceof IPromptValue.IRange) {
            IRange rangeParameter = (IPromptValue.IRange)promptValue;
            // Ranges need to make the ancestors flat as well
            FormulaValue startValue = convertIDiscreteteToFormulaValue(rangeParameter.getStartValue(), true);
            FormulaValue endValue = convertIDiscreteteToFormulaValue(rangeParameter.getEndValue(), true);
            return RangeValue.fromStartAndEndValues(startValue, endValue, rangeParameter.includeStart(),
                    rangeParameter.includeEnd());
        }
        if (promptValue instanceof IPromptValue.IConditionRange) {
            IRange range = ((IPromptValue.IConditionRange)promptValue).getRange();
            RangeValue rangeValue = (RangeValue)convertToFormulaValue(range, ignoreAncestors);
            return ConditionRangeValue.fromRangeValueAndRangeCondition(rangeValue, ConditionRangeValue.RangeCondition
                    .fromInt(((IPromptValue.IConditionRange)promptValue).getRangeCondition()));
        }
        else {
            assert false;
            return null;
        }
    }

    /**
     * returns the FormulaValue contained in the IPromptValue
     * 
     * @param promptValue
     *            The IPromptValue to convert to a FormulaValue NOTE: the IPromptValue MUST be
     *            non-member
     */
    public static final FormulaValue getNonMemberFormulaValue(final IPromptValue promptValue, boolean ignoreAncestors) {

        // The flat value is the answer when ancestors are ignored, when the value is not discrete,
        // or when it has no ancestors. Otherwise ValueConverter rebuilds the value from the prompt
        // type, the value's string form and a fresh PromptValueList holding the ancestors.
        FormulaValue flatValue = getFlatNonMemberFormulaValue(promptValue);
        if (!ignoreAncestors) {

            if (promptValue instanceof IPromptValue.IDiscrete) {
                IPromptValue.IDiscrete discreteValue = (IPromptValue.IDiscrete)promptValue;

                List<IPromptValue.IDiscrete> ancestors = discreteValue.getAncestors();
                if (ancestors.isEmpty()) {
                    return flatValue;
                }

                IPromptValue.IPromptValueList ancestorList = new PromptValueList();
                ancestorList.addAll(ancestors);

                return ValueConverter.getNonMemberFormulaValue(discreteValue.getPromptValueType(),
                        ValueConverter.getIValueString(discreteValue), ancestorList);
            }
        }

        return flatValue;
    }

    /**
     * returns the flat FormulaValue contained in the IPromptValue
     * 
     * @param promptValue
     *            The IPromptValue to convert to a FormulaValue NOTE: the IPromptValue MUST be
     *            non-member
     */
    public static final FormulaValue getFlatNonMemberFormulaValue(final IPromptValue promptValue) {

        // Only CRPromptValue instances are understood; any other IPromptValue throws
        // ReportSDKIllegalArgumentException, and the static helpers that call this inherit that
        // restriction.
        if (promptValue instanceof CRPromptValue) {
            return ((CRPromptValue)promptValue).getFlatNonMemberFormulaValue();
        }

        else {
            throw new ReportSDKIllegalArgumentException("CRSDK00001509", "Unknown instance of IPromptValue");
        }
    }

    public static final boolean compareFlatNonMemberFormalaValues(final IPromptValue valueA, final IPromptValue valueB) {
        // Two null prompt values count as equal, one null does not. Past that, both must be
        // CRPromptValue instances or getFlatNonMemberFormulaValue throws, and two Null values
        // compare equal through their null flat values.
        if (valueA == null) {
            return (valueB == null);
        }
        if (valueB == null) {
            return false;
        }

        FormulaValue val1 = getFlatNonMemberFormulaValue(valueA);
        FormulaValue val2 = getFlatNonMemberFormulaValue(valueB);

        if (val1 == null) {
            return (val2 == null);
        }
        return val1.equals(val2);
    }

    /**
     * This method is used to compare prompt values on flat values and their ancestors.
     */
    public static final boolean compareNonMemberPromptValue(final IPromptValue valueA, final IPromptValue valueB) {
        return (compareFlatNonMemberFormalaValues(valueA, valueB) && compareAncestorsOfPromptValue(valueA, valueB));
    }

    /**
     * This method is used to compare the ancestors of prompt values
     */
    public static final boolean compareAncestorsOfPromptValue(final IPromptValue valueA, final IPromptValue valueB) {

        // Ancestor lists are compared only when both sides have some; if either is empty the
        // values count as matching. For example ancestors ["A"] against none returns true, while
        // ["A"] against ["B"] returns false, because List.equals compares the flat ancestor values
        // in order.
        if (valueA == null) {
            return (valueB == null);
        }

        if (valueB == null) {
            return false;
        }
        List<FormulaValue> ancestorsA = getAncestors(valueA);
        List<FormulaValue> ancestorsB = getAncestors(valueB);

        if ((ancestorsA.size() > 0) && (ancestorsB.size() > 0)) {
            return ancestorsA.equals(ancestorsB);
        }

        return true;
    }

    /**
     * returns the list of ancestors as a List<FormulaValue> contained in the IPromptValue
     * <p>
     * NOTE: the IPromptValue MUST be non-member
     */
    private final static List<FormulaValue> getAncestors(IPromptValue value) {

        // A condition range is replaced by its inner range before its ancestors are read; that
        // range, like any other value passed here, must be a CRPromptValue for the cast below.
        IPromptValue realValue = value;
        if (value instanceof ConditionRange) {
            realValue = ((ConditionRange)value).getRange();
        }

        List<IPromptValue.IDiscrete> ancestorList = ((CRPromptValue)realValue).getAncestors();
        ArrayList<FormulaValue> alist = new ArrayList<FormulaValue>();
        for (IPromptValue.IDiscrete ancestor : ancestorList) {

            FormulaValue formulaValue = CRPromptValue.getFlatNonMemberFormulaValue(ancestor);
            alist.add(formulaValue);
        }

        return alist;
    }

    /**
     * Discrete values, Null included, are their own value column; ranges and condition ranges
     * return null.
     */
    public IPromptValue.IDiscrete getValueFromValueColumn() {
        if (this instanceof IPromptValue.IDiscrete) {
            return (IPromptValue.IDiscrete)this;
        }

        return null;
    }

    /**
     * Returns a new list on each call. It is empty when there is no description; otherwise it
     * holds the description as a fresh non-member discrete value with no ancestors.
     */
    public List<IPromptValue.IDiscrete> getValuesFromDescriptionColumns() {
        List<IPromptValue.IDiscrete> descriptionValues = new ArrayList<IPromptValue.IDiscrete>();
        if (descriptionValue != null) {
            descriptionValues.add(fromDiscreteFormulaValuesAndAncestors(descriptionValue, null, emptyAncestors, false));
        }
        return descriptionValues;
    }

    public boolean isConstant() {
        return isConstant;
    }

    /**
     * Returns the stored field itself: a RangeValue for a Range, and a ConditionRangeValue for a
     * ConditionRange.
     */
    public final FormulaValue getFlatNonMemberFormulaValue() {
        return value;
    }

    @Override
    public final boolean isNull() {
        // True for Null, and for any object whose value has not been loaded yet.
        return value == null;
    }

    @Override
    public boolean isMemberValue() {
        return isMemberValue;
    }

    void setIsMemberValue(boolean isMemberValue) {
        // Package-private, so only code in this package can change the flag. The assertion
        // protects the shared constants EMPTYSTRING, ZERO and ZEROCURRENCY, and only runs when
        // assertions are enabled.
        assert (!isConstant) : "Constant values should not be updated";
        this.isMemberValue = isMemberValue;
    }

    public List<IPromptValue.IDiscrete> getAncestors() {
        // Copies into a new list on each call and casts every entry to IDiscrete, so callers may
        // modify the result; with no ancestors it returns an empty list, never null.
        List<IPromptValue.IDiscrete> ancestorList = new ArrayList<IPromptValue.IDiscrete>();
        if (ancestors != null) {
            for (IPromptValue ancestor : ancestors) {
                ancestorList.add((IPromptValue.IDiscrete)ancestor);
            }
        }
        return ancestorList;
    }

    // This is used by sub-classes as well
    /**
     * Sets the descriptionValue, always as a non-member, that is associated to this CRPromptValue
     */
    public void setDescriptionValue(final FormulaValue value) {
        // A null value clears the description; the MemberValue check only runs when assertions are
        // enabled.
        assert (!(value instanceof MemberValue)) : "Descriptions cannot be memberValues";
        descriptionValue = value;
    }

    /**
     * returns the descriptionValue, always as a non-member, that is associated to this
     * CRPromptValue
     */
    public FormulaValue getDescriptionValue() {
        return descriptionValue;
    }

    /**
     * Turning this off makes saveContents skip the row element, so a value loaded from that output
     * gets no description from a row.
     */
    public void setIsRowSerializable(boolean isRowSerializable) {
        this.isRowSerializable = isRowSerializable;
    }

    /**
     * Defaults to true, so rows are written unless a caller switches them off.
     */
    transient private boolean isRowSerializable = true;

    private ILOVInfo.IRow makeRowForSerialization() {
        assert (isRowSerializable) : "This method should only be called when isRowSerializable is true";
        // The row holds the value in column 0 and, when present, the description in column 1 as a
        // fresh non-member value; the list passed is empty, so no ancestors are attached.
        LOVInfoFactory.LOVInfo.Row row = new LOVInfoFactory.LOVInfo.Row(0);
        row.add(0, getValueFromValueColumn());
        if (descriptionValue != null) {
            row.add(1, fromDiscreteFormulaValuesAndAncestors(descriptionValue,
                    null, new ArrayList(), false));
        }
        return row;
    }

    public static final FormulaValue getDescriptionFormulaValue(final IPromptValue promptValue) {
        // Non-CRPromptValue inputs, including null, give null rather than an error, which lets
        // Range.fromStartAndEndValues pass open endpoints straight in.
        if (promptValue instanceof CRPromptValue) {
            return ((CRPromptValue)promptValue).getDescriptionValue();
        }
        else {
            return null;
        }
    }

    /**
     * Filled by createMember when a row element is loaded; endElement takes the description from
     * it.
     */
    private ILOVInfo.IRow deserializedRow = null;

    @Override
    public IPromptValue getDescriptionPromptValue() {
        // Builds a fresh prompt value on each call, so changes to the result never reach this
        // object or a shared constant.
        return descriptionValue == null ? null : fromFormulaValue(descriptionValue, true);
    }

    // compares on the flat value first, then on the description
    public int compareTo(IPromptValue.IDiscrete discrete) {
        // Orders by the flat values first and uses the descriptions only to break ties, both
        // through CrystalValue.compare with the locale comparator. The argument must be a
        // CRPromptValue or getFlatNonMemberFormulaValue throws.
        int result = CrystalValue.compare(value, getFlatNonMemberFormulaValue(discrete), stringComparator);
        if (result == 0) {
            result = CrystalValue.compare(descriptionValue, getDescriptionFormulaValue(discrete), stringComparator);
        }
        return result;
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState,
            boolean[] loaded) {
        // The child object is created from the element's attributes for every element and returned
        // in every case; it is kept only when it is the ancestor list or the row.
        Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
        if (eleName.equals(XML_CRPROMPTVALUE_ANCESTORS)) {
            ancestors = (IPromptValueList)newObject;
        }
        if (eleName.equals(XML_CRPROMPTVALUE_ROW)) {
            deserializedRow = (ILOVInfo.IRow)newObject;
        }
        return newObject;
    }

    @Override
    public void endElement(String eleName, Map<Object, Object> objState) {
        // When a row was read, its first description column replaces descriptionValue, reduced to
        // its flat value; an empty description list clears the description.
        if (deserializedRow != null) {
            List<IPromptValue.IDiscrete> descriptionList = deserializedRow.getValuesFromDescriptionColumns();
            descriptionValue = descriptionList.isEmpty() ? null : getFlatNonMemberFormulaValue(descriptionList.get(0));
        }
    }

    @Override
    public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState) {
        if (eleName.equals(XML_CRPROMPTVALUE_VALUE)) {
            // Parsing depends on getPromptValueType, which each typed subclass overrides, so the
            // concrete class chosen on load decides how the text is read.
            value = ValueConverter.getNonMemberFormulaValue(this.getPromptValueType(), val);
        }
        else if (eleName.equals(XML_CRPROMPTVALUE_MEMBER)) {
            this.isMemberValue = XMLConverter.getBooleanValue(val);
        }
        else if (eleName.equals(XML_CRPROMPTVALUE_CONSTANT)) {
            isConstant = XMLConverter.getBooleanValue(val);
        }
    }

    @Override
    public PromptValueType getPromptValueType() {
        // The base class has no type of its own; subclasses return theirs, and readElement relies
        // on that.
        return null;
    }

    @Override
    public final void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

        // The element name comes from the runtime class name, so each subclass is written under
        // its own tag.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(sTypeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTypeName);

    }

    @Override
    public final void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException {

        // Writes under the caller's tag, then the same contents as the other save method.
        writer.writeStartObjectElement(tag, "2", this, ctxt);

        saveContents(writer, ctxt);
        writer.writeEndElement(tag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

        // Casts this to IDiscrete, so only discrete subclasses use this version; Range and
        // ConditionRange override it. Elements are written in this order: value, optional
        // ancestors, optional row, member flag, constant flag.
        writer.writeTextElement(XML_CRPROMPTVALUE_VALUE, ValueConverter.getIValueString((IDiscrete)this), null);
        if (ancestors != null) {
            writer.writeObjectElement(ancestors, XML_CRPROMPTVALUE_ANCESTORS, ctxt);
        }
        if (isRowSerializable) {
            writer.writeObjectElement(makeRowForSerialization(), XML_CRPROMPTVALUE_ROW, ctxt);
        }

        writer.writeBooleanElement(XML_CRPROMPTVALUE_MEMBER, isMemberValue, null);
        writer.writeBooleanElement(XML_CRPROMPTVALUE_CONSTANT, isConstant, null);
    }

    @Override
    public final void startElement(String eleName, Map<Object, Object> objState, Attributes attrs) {
        // Nothing to do here...
        return;
    }

    @Override
    public final Object clone(boolean deepClone) {
        // mustBeNew is true because copyTo sets the description, member flag and ancestors on the
        // result, which must never be one of the shared instances.
        CRPromptValue promptValue = fromFormulaValue(value, true);
        // copyTo then overwrites the value, description, member flag and ancestors. isConstant is
        // not copied, so cloning a shared constant gives an ordinary, modifiable value of the same
        // subclass.
        this.copyTo(promptValue, deepClone);

        return promptValue;

    }

    @Override
    public final void copyTo(Object destObject, boolean deepCopy) {

        // Only the four base fields are transferred. isConstant, isRowSerializable, the loaded row
        // and subclass fields such as a ConditionRange's range and condition keep whatever the
        // destination had. FormulaValue fields are shared by reference, and the ancestor list is
        // copied only for a deep copy.
        CRPromptValue destPromptValue = (CRPromptValue)destObject;
        destPromptValue.value = value;
        destPromptValue.isMemberValue = isMemberValue;
        destPromptValue.descriptionValue = descriptionValue;

        if (deepCopy && ancestors != null) {
            destPromptValue.ancestors = ancestors.copy();
        }
        else {
            destPromptValue.ancestors = ancestors;
        }

    }

    @Override
    public boolean hasContent(Object obj) {
        // Combines PromptingUtils.equalPromptValues with an ancestor check, so two values that
        // match there but differ in ancestors are not the same content.
        return PromptingUtils.equalPromptValues(this, obj) && hasSameAncestors(obj);
    }

    /**
     * compare the two ancestor lists
     */
    private boolean hasSameAncestors(Object obj) {
        // A non-discrete argument is treated as having no ancestors. A null list of our own
        // matches only an empty one; otherwise the comparison is left to the list's hasContent.
        IPromptValueList objAncestors = new PromptValueList();
        if (obj instanceof IPromptValue.IDiscrete) {
            objAncestors.addAll((((IPromptValue.IDiscrete)obj).getAncestors()));
        }
        return ancestors == null ? objAncestors.isEmpty() : ancestors.hasContent(objAncestors);
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the same runtime class and equal ancestors, description, member flag and value.
        // isConstant, isRowSerializable and subclass fields are ignored, so a fresh empty Str with
        // default flags equals EMPTYSTRING.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CRPromptValue other = (CRPromptValue)obj;
        if (ancestors == null) {
            if (other.ancestors != null) {
                return false;
            }
        }
        else if (!ancestors.equals(other.ancestors)) {
            return false;
        }
        if (descriptionValue == null) {
            if (other.descriptionValue != null) {
                return false;
            }
        }
        else if (!descriptionValue.equals(other.descriptionValue)) {
            return false;
        }
        if (isMemberValue != other.isMemberValue) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        }
        else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal objects hash alike; 1231 and
        // 1237 are the values Boolean.hashCode gives for true and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ancestors == null) ? 0 : ancestors.hashCode());
        result = prime * result + ((descriptionValue == null) ? 0 : descriptionValue.hashCode());
        result = prime * result + (isMemberValue ? 1231 : 1237);
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CRPromptValue [value=" + value + ", isMemberValue=" + isMemberValue + ", descriptionValue="
                + descriptionValue + ", ancestors=" + ancestors + "]";
    }

    // Classes used

    public static final class Null extends CRPromptValue implements IPromptValue.IDiscrete, IPromptValue.IRange {
        /**
         * A null value makes isNull true; as a range, a Null is its own start and end, and both
         * ends are excluded.
         */
        public Null() {
            super(null);
        }

        // IPromptValue.IRange Members
        @Override
        public IPromptValue.IDiscrete getEndValue() {
            return this;
        }

        @Override
        public IPromptValue.IDiscrete getStartValue() {
            return this;
        }

        @Override
        public boolean includeEnd() {
            return false;
        }

        @Override
        public boolean includeStart() {
            return false;
        }

        @Override
        void setIsMemberValue(boolean isMemberValue) {
            // Asserts false on every call and otherwise does nothing, so the member flag of a Null
            // is never changed through this method.
            assert (false) : "Constant values should not be updated";
        }

    }

    public static final class Boolean extends CRPromptValue implements IPromptValue.IBoolean {

        public Boolean() {
            super();
        }

        Boolean(BooleanValue value) {
            super(value);
        }

        // IPromptValue.IBoolean members
        @Override
        public boolean getBooleanValue() {
            // Casts the stored value, so this needs a loaded value.
            return ((BooleanValue)this.getFlatNonMemberFormulaValue()).getBoolean();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.bool;
        }
    }

    public static class Str extends CRPromptValue implements IPromptValue.IString {

        public Str() {
            super();
        }

        Str(StringValue value) {
            super(value);
        }

        Str(StringValue value, boolean isConstant) {
            super(value, isConstant);
        }

        public static IPromptValue.IString fromString(String buf) {
            // Goes through the sharing factory, so an empty string returns the shared EMPTYSTRING.
            return (IPromptValue.IString)fromFormulaValue(StringValue.fromString(buf));
        }

        // IPromptValue.IString members
        @Override
        public String getStringValue() {
            return ((StringValue)this.getFlatNonMemberFormulaValue()).getString();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.string;
        }
    }

    public static class Number extends CRPromptValue implements IPromptValue.INumber {

        public Number() {
            super();
        }

        Number(NumberValue value) {
            super(value);
        }

        Number(NumberValue value, boolean isConstant) {
            super(value, isConstant);
        }

        public static IPromptValue.INumber fromDouble(double value) {
            // Goes through the sharing factory, so 0 (and -0.0) returns the shared ZERO.
            return (IPromptValue.INumber)fromFormulaValue(NumberValue.fromDouble(value));
        }

        // IPromptValue.INumber members
        @Override
        public double getNumberValue() {
            return ((NumberValue)this.getFlatNonMemberFormulaValue()).getDouble();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.number;
        }
    }

    public static class Currency extends CRPromptValue implements IPromptValue.ICurrency {

        public Currency() {
            super();
        }

        Currency(CurrencyValue value) {
            super(value);
        }

        Currency(CurrencyValue value, boolean isConstant) {
            super(value, isConstant);
        }

        public static IPromptValue.ICurrency fromDouble(double value) {
            // Shares in the same way as Number.fromDouble: a zero amount returns ZEROCURRENCY.
            return (IPromptValue.ICurrency)fromFormulaValue(CurrencyValue.fromDouble(value));
        }

        // IPromptValue.ICurrency members
        @Override
        public double getCurrencyValue() {
            return ((CurrencyValue)this.getFlatNonMemberFormulaValue()).getDouble();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.currency;
        }
    }

    public static final class DateVal extends CRPromptValue implements IPromptValue.IDate {

        public DateVal() {
            super();
        }

        public static final IPromptValue.IDate fromJavaDate(final Date javaDate) {
            // A null date gives null rather than a Null prompt value; the date is read through a
            // Calendar in the default time zone before conversion.
            if (javaDate == null) {
                return null;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(javaDate);
            DateValue formulaDateValue = DateValue.fromCalendar(cal);

            return (IPromptValue.IDate)fromFormulaValue(formulaDateValue);
        }

        DateVal(DateValue value) {
            super(value);
        }

        // IPromptValue.IDate members
        @Override
        public Date getDateValue() {
            return ((DateValue)this.getFlatNonMemberFormulaValue()).getJavaDate();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.date;
        }
    }

    public static final class Time extends CRPromptValue implements IPromptValue.ITime {
        /**
         * Works like the date variant: null in gives null out, and the time is taken from a
         * Calendar in the default time zone.
         */
        public static final IPromptValue.ITime fromJavaDate(final Date javaDate) {
            if (javaDate == null) {
                return null;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(javaDate);
            TimeValue timeFormulaValue = TimeValue.fromCalendar(cal);

            return (IPromptValue.ITime)fromFormulaValue(timeFormulaValue);
        }

        public Time() {
            super();
        }

        Time(TimeValue value) {
            super(value);
        }

        // IPromptValue.ITime members
        @Override
        public Date getTimeValue() {
            return ((TimeValue)this.getFlatNonMemberFormulaValue()).getJavaDate();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.time;
        }
    }

    public static final class DateTime extends CRPromptValue implements IPromptValue.IDateTime {

        public DateTime() {
            super();
        }

        DateTime(DateTimeValue value) {
            super(value);
        }

        // get the DateTime PromptValue from a Java Date
        public final static IPromptValue.IDateTime fromJavaDate(final Date javaDate) {
            // Works like DateVal.fromJavaDate, with the Calendar turned into a DateTimeValue.
            if (javaDate == null) {
                return null;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(javaDate);
            DateTimeValue formulaDateValue = DateTimeValue.fromCalendar(cal);

            return (IPromptValue.IDateTime)fromFormulaValue(formulaDateValue);
        }

        // IPromptValue.IDateTime members
        @Override
        public Date getDateTimeValue() {
            return ((DateTimeValue)this.getFlatNonMemberFormulaValue()).getJavaDate();
        }

        @Override
        public PromptValueType getPromptValueType() {
            return PromptValueType.dateTime;
        }

    }

    public static final class Range extends CRPromptValue implements IPromptValue.IRange {
        /**
         * Holds the four-element list read during loading until endElement turns it back into a
         * range, after which it is cleared.
         */
        private IPromptValueList rangeValueList;

        public static Range fromStartAndEndValues(final IPromptValue.IDiscrete startValue, final IPromptValue.IDiscrete endValue,
                final boolean includeStart, final boolean includeEnd) {

            // The range is a member range when either endpoint is one; null endpoints become open
            // ends with no description.
            boolean isMember = (startValue != null && startValue.isMemberValue());
            isMember |= (endValue != null && endValue.isMemberValue());
            return fromDiscreteFormulaValues(startValue == null ? null : getFlatNonMemberFormulaValue(startValue),
                    endValue == null ? null : getFlatNonMemberFormulaValue(endValue), getDescriptionFormulaValue(startValue),
                    getDescriptionFormulaValue(endValue), includeStart, includeEnd, isMember);

        }

        public static Range fromDiscreteFormulaValues(final FormulaValue flatStartValue, final FormulaValue flatEndValue,
                final FormulaValue flatDescriptionStartValue, final FormulaValue flatDescriptionEndValue,
                final boolean includeStart, final boolean includeEnd, final boolean isMemberValue) {

            // The flat endpoints and include flags form the range value. Descriptions go into a
            // second RangeValue with the same include flags, built only when at least one endpoint
            // has a description. For example, start 1 described "low" and end 10 without a
            // description give a description range from "low" to null.
            Range range = new Range(RangeValue.fromStartAndEndValues(flatStartValue, flatEndValue, includeStart,
                    includeEnd));

            range.setIsMemberValue(isMemberValue);

            // do the optional descriptions
            if (flatDescriptionStartValue != null || flatDescriptionEndValue != null) {
                range.setDescriptionValue(RangeValue.fromStartAndEndValues(flatDescriptionStartValue,
                        flatDescriptionEndValue, includeStart, includeEnd));
            }

            return range;

        }

        public Range() {
            super();
        }

        Range(RangeValue value) {
            super(value);
            assert (value != null);
        }

        // IPromptValue.IRange members
        @Override
        public IPromptValue.IDiscrete getStartValue() {
            // Builds a fresh endpoint on each call, so setting its flags never alters a shared
            // constant. An open start comes back as a new Null with no flags or description,
            // because Null rejects setIsMemberValue; otherwise the endpoint inherits the range's
            // member flag and the start of the description range.
            FormulaValue start = ((RangeValue)getFlatNonMemberFormulaValue()).getStartValue();
            CRPromptValue promptValue = fromFormulaValue(start, true);

            if (promptValue.isNull()) {
                return (IPromptValue.IDiscrete)promptValue;
            }

            promptValue.setIsMemberValue(this.isMemberValue());
            FormulaValue descriptionValue = this.getDescriptionValue();
            if (descriptionValue != null) {
                promptValue.setDescriptionValue(((RangeValue)descriptionValue).getStartValue());
            }

            return (IPromptValue.IDiscrete)promptValue;
        }

        @Override
        public IPromptValue.IDiscrete getEndValue() {
            // Mirrors getStartValue for the end point, taking the end of the description range.
            FormulaValue end = ((RangeValue)getFlatNonMemberFormulaValue()).getEndValue();

            CRPromptValue promptValue = fromFormulaValue(end, true);

            if (promptValue.isNull()) {
                return (IPromptValue.IDiscrete)promptValue;
            }

            promptValue.setIsMemberValue(this.isMemberValue());
            FormulaValue descriptionValue = this.getDescriptionValue();

            if (descriptionValue != null) {
                promptValue.setDescriptionValue(((RangeValue)descriptionValue).getEndValue());
            }

            return (IPromptValue.IDiscrete)promptValue;
        }

        @Override
        public boolean includeStart() {
            return ((RangeValue)this.getFlatNonMemberFormulaValue()).getIncludeStart();
        }

        @Override
        public boolean includeEnd() {
            return ((RangeValue)this.getFlatNonMemberFormulaValue()).getIncludeEnd();
        }

        @Override
        public PromptValueType getPromptValueType() {
            // The type is taken from the start endpoint, or from the end one when the start is
            // open. An open endpoint comes back as a Null, which has no type.
            IPromptValue.IDiscrete startValue = this.getStartValue();
            if (startValue != null && !startValue.isNull()) {
                return startValue.getPromptValueType();
            }

            IPromptValue.IDiscrete endValue = this.getEndValue();
            if (endValue != null && !endValue.isNull()) {
                return endValue.getPromptValueType();
            }

            // This should never happen - what does it mean if both values are null!
            assert (false) : "Unbounded Range Values are not allowed";
            return null;
        }

        private static final String XML_RANGEVALUE_LIST = "RangeValueList";

        @Override
        public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

            // Only the endpoints and include flags are written, as a four-element list in fixed
            // order: start, end, include start, include end. The member flag and descriptions
            // travel inside the endpoints, and none of the base elements are written.
            IPromptValue.IPromptValueList outRangeValueList = new PromptValueList();

            IPromptValue.IDiscrete startValue = this.getStartValue();
            // getStartValue and getEndValue return a Null for an open end rather than null, but a
            // null would still be mapped to the shared NULL.
            outRangeValueList.add(startValue == null ? NULL : startValue);
            IPromptValue.IDiscrete endValue = this.getEndValue();
            outRangeValueList.add(endValue == null ? NULL : endValue);

            // The include flags are stored as the shared TRUE and FALSE prompt values, so the list
            // holds only prompt values.
            outRangeValueList.add(this.includeStart() ? TRUE : FALSE);
            outRangeValueList.add(this.includeEnd() ? TRUE : FALSE);

            writer.writeObjectElement(outRangeValueList, XML_RANGEVALUE_LIST, ctxt);
        }

        @Override
        public final Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt,
                Map<Object, Object> objState, boolean[] loaded) {
            // Every child is created the same way; only the range list is kept.
            Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
            if (eleName.equals(XML_RANGEVALUE_LIST)) {
                rangeValueList = (IPromptValueList)newObject;
            }
            return newObject;
        }

        @Override
        public void endElement(String eleName, Map<Object, Object> objState) {
            if (rangeValueList != null) {
                // Exactly four entries are expected, in the order saveContents writes them. For
                // example, [Number 1, Number 5, TRUE, FALSE] rebuilds a range from 1 included to 5
                // excluded, whose base fields are then copied into this object. Any other size
                // trips the assertion and is ignored. Clearing the list afterwards stops a later
                // endElement call from rebuilding again.
                if (rangeValueList.size() == 4) {
                    IPromptValue.IDiscrete startValue = (IPromptValue.IDiscrete)rangeValueList.get(0);
                    IPromptValue.IDiscrete endValue = (IPromptValue.IDiscrete)rangeValueList.get(1);
                    Range otherRange = fromStartAndEndValues(startValue, endValue, ((IPromptValue.IBoolean)rangeValueList
                            .get(2)).getBooleanValue(), ((IPromptValue.IBoolean)rangeValueList.get(3)).getBooleanValue());
                    otherRange.copyTo(this, false);
                }
                else {
                    assert false;
                }
                rangeValueList = null;
            }

        }

    }

    /**
     * A range combined with a range condition, exposed through IPromptValue.IConditionRange.
     */
    public static final class ConditionRange extends CRPromptValue implements IPromptValue.IConditionRange {
        /**
         * Kept alongside the ConditionRangeValue held in value; saving, content comparison,
         * validation and the prompt type all go through this field.
         */
        IPromptValue.IRange m_Range = null;
        /**
         * Defaults to Equal until readElement or fromRangeAndCondition sets it.
         */
        ConditionRangeValue.RangeCondition m_RangeCondition = ConditionRangeValue.RangeCondition.Equal;
        /**
         * Element names used by saveContents, readElement and createMember.
         */
        private static String XML_CRPROMPTVALUE_RANGE = "Range";
        private static String XML_CRPROMPTVALUE_RANGECONDITION = "RangeCondition";

        /**
         * From a range and a condition create a CRPromptValue.ConditionRange Create an empty ConditionRange (with just the
         * condition)
         */
        public static ConditionRange fromRangeAndCondition(IPromptValue.IRange range,
                ConditionRangeValue.RangeCondition rangeCondition) {

            // The range is converted with its ancestors ignored. Unless the condition is Between
            // or NotBetween, both the formula value and the kept range are cut down to the start
            // point, included, with an open end: a range from 1 to 5 with Equal becomes 1 included
            // with no end. A null range yields a ConditionRangeValue with a null range value and a
            // null kept range.
            IPromptValue.IRange newRange = range;
            RangeValue rangeValue = (range == null) ? null : (RangeValue)convertToFormulaValue(range, true);
            if (rangeValue != null && rangeCondition != ConditionRangeValue.RangeCondition.Between
                    && rangeCondition != ConditionRangeValue.RangeCondition.NotBetween) {
                rangeValue = RangeValue.fromStartAndEndValues(rangeValue.getStartValue(), null, true, false);
                newRange = (range == null) ? null : Range.fromStartAndEndValues(range.getStartValue(), null, true, false);
            }
            ConditionRangeValue conditionRangeValue = ConditionRangeValue.fromRangeValueAndRangeCondition(rangeValue,
                    rangeCondition);

            ConditionRange conditionRange = new ConditionRange(conditionRangeValue);
            conditionRange.m_Range = newRange;
            conditionRange.m_RangeCondition = rangeCondition;

            return conditionRange;
        }

        public ConditionRange() {
            super();
        }

        ConditionRange(ConditionRangeValue value) {
            super(value);
            assert (value != null);
        }

        // Expose the IConditionRange interface
        @Override
        public IRange getRange() {
            return m_Range;
        }

        @Override
        public int getRangeCondition() {
            // Exposes the condition in its int form, which convertToFormulaValue turns back with
            // RangeCondition.fromInt.
            return m_RangeCondition.value();
        }

        @Override
        public boolean isBetweenCondition() {
            // Between and NotBetween are the conditions under which fromRangeAndCondition keeps
            // the end point.
            return m_RangeCondition == ConditionRangeValue.RangeCondition.Between
                    || m_RangeCondition == ConditionRangeValue.RangeCondition.NotBetween;
        }

        @Override
        public boolean isValidValue() {
            // The range value is invalid if either the Range struct is not valid, or the Start value parameter is not valid
            // End value can be null unless the between conditions are selected
            if (m_Range == null || m_Range.getStartValue() == null || m_Range.getStartValue().isNull()) {
                return false;
            }
            // End value required only for between condition
            if (isBetweenCondition() && (m_Range.getEndValue() == null || m_Range.getEndValue().isNull())) {
                return false;
            }

            return true;
        }

        @Override
        public PromptValueType getPromptValueType() {
            // Taken from the kept range, so m_Range must be set.
            return m_Range.getPromptValueType();
        }

        // write the range condition and the range to the XML stream
        @Override
        public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
            // Only the kept range and the condition are written; endElement rebuilds the
            // ConditionRangeValue from them on load.
            writer.writeObjectElement(m_Range, XML_CRPROMPTVALUE_RANGE, ctxt);
            writer.writeIntElement(XML_CRPROMPTVALUE_RANGECONDITION, m_RangeCondition.value(), null);
        }

        /**
         * Overridden function
         */
        @Override
        public final boolean hasContent(Object obj) {
            // Compares the kept ranges with PromptingUtils.equalPromptValues and the conditions by
            // reference; ancestors and the base fields are not checked here.
            if (!(obj instanceof ConditionRange)) {
                return false;
            }

            // First compare the range
            if (!PromptingUtils.equalPromptValues(m_Range, ((ConditionRange)obj).m_Range)) {
                return false;
            }

            // Next compare the range condition
            return (m_RangeCondition == ((ConditionRange)obj).m_RangeCondition);

        }

        /*
         * Deserialization code - the RangeCondition is constructed here on object loading from stream
         */
        @Override
        public final void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState) {
            if (eleName.equals(XML_CRPROMPTVALUE_RANGECONDITION)) {
                // The int written by saveContents is turned back into a RangeCondition.
                m_RangeCondition = ConditionRangeValue.RangeCondition.fromInt(XMLConverter.getInt(val));
            }
        }

        @Override
        public final Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt,
                Map<Object, Object> objState, boolean[] loaded) {
            Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
            if (eleName.equals(XML_CRPROMPTVALUE_RANGE)) {

                // The range child is kept so endElement can rebuild the value from it.
                m_Range = (IPromptValue.IRange)newObject;
            }
            return newObject;
        }

        /**
         * Overridden function
         */
        @Override
        public void endElement(String eleName, Map<Object, Object> objState) {

            // Once the range has been loaded, re-build the condition range object
            if (m_Range != null) {
                // Rebuilds the ConditionRangeValue from the loaded range and the current
                // condition, then copies the base fields into this object; copyTo leaves m_Range
                // and m_RangeCondition themselves untouched.
                CRPromptValue.ConditionRange otherConditionRange = fromRangeAndCondition(this.m_Range, this.m_RangeCondition);
                otherConditionRange.copyTo(this, false);
            }
        }
    }

}
