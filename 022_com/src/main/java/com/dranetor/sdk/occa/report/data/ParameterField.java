/*
 * Holds the definition and the values of one report parameter: its value type, its default,
 * current, initial and preset value lists, its bounds, its prompt flags, a usage bit field, its
 * prerequisite names and its range info. Values that arrive as strings are converted to the
 * field's value type (number, boolean, date, time or date-time). Setters convert them at once,
 * except current values, which are converted lazily on the next getCurrentValues call. copyTo and
 * clone copy the state, hasContent compares it, createMember and readElement load it from XML, and
 * save and saveContents write it back. The description and any default-value entries with text are
 * exposed for translation through two inner classes.
 */
package com.dranetor.sdk.occa.report.data;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.RangeInfoFactory;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ITranslatableChild;
import com.dranetor.sdk.occa.report.definition.ITranslatableParent;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Conversion always uses the value type in force when a value is set or first read, so callers
 * should set the type before they set values.
 */
public class ParameterField
  extends Field
  implements IParameterField, IClone, ITranslatable, ITranslatableParent, ITranslatableResource  {
  /**
   * These element names are shared by saveContents, readElement and createMember, so a change here
   * must be made on both sides, or saved documents stop loading the member.
   */
  private static final String XML_TAG_ISOPTIONALPROMPT = "IsOptionalPrompt";

  private static final String XML_TAG_LOVINFO = "LOVInfo";
  /**
   * The string is matched exactly when XML is read back and written as it stands, so its spelling
   * is part of the saved format.
   */
  private static final String XML_TAG_INITIALVALUESFUNCTION = "IntialValuesFunction";
  private static final String XML_TAG_PROMPTTOUSER = "PromptToUser";
  /**
   * Written by saveContents, but readElement has no branch for it: on load the flag is derived
   * again from m_ParameterType by getIsDataFoundationParameter.
   */
  private static final String XML_TAG_ISDATAFOUNDATIONPARAMETER = "IsDataFoundationParameter";
  private static final String XML_TAG_ALLOWHIERARCHYVALUES = "AllowHierarchyValues";
  private static final String XML_TAG_KEEPLASTVALUESELECTED = "KeepLastValueSelected";
  private static final String XML_TAG_DIRECTPREREQUISITES = "DirectPrerequisites";

  private static final String XML_TAG_PRECISION = "precision";

  private static final String XML_TAG_PRESETVALUES = "presetValues";

  private static final String XML_TAG_RANGEINFO = "RangeInfo";

  private static final String XML_TAG_ISCONDITIONRANGE = "IsConditionRange";

  /**
   * The parse helpers try these styles in this order, shortest first, and keep the first one that
   * succeeds. The patterns come from the JVM's default locale, so the accepted date and time text
   * depends on that locale.
   */
  private static final int[] DATETIME_FORMATS = new int[]{
    DateFormat.SHORT,
    DateFormat.MEDIUM,
    DateFormat.LONG,
    DateFormat.FULL
  };

  /**
   * Only IDBField browse fields are written in full by saveContents; other kinds produce an empty
   * BrowseField element.
   */
  private IField m_BrowseField = null;
  private Values m_DefaultValues = null;
  /**
   * Holds the caller's list as given. Its string entries may still be unconverted until
   * getCurrentValues runs; m_CurrentValuesConverted tracks that.
   */
  private Values m_CurrentValues = null;
  private boolean m_AllowMultiValue = false;
  private String m_ReportName = null;
  private ParameterFieldType m_ParameterType = ParameterFieldType.reportParameter;
  private boolean m_AllowNullValue = false;
  private IParameterFieldDiscreteValue m_MinimumValue = null;
  private IParameterFieldDiscreteValue m_MaximumValue = null;
  private String m_EditMask = null;
  private boolean m_AllowCustomCurrentValues = true;
  private ParameterSortOrder m_DefaultValueSortOrder = ParameterSortOrder.noSort;
  private ParameterSortMethod m_DefaultValueSortMethod = ParameterSortMethod.basedOnValue;
  private ParameterValueRangeKind m_ValueRangeKind = ParameterValueRangeKind.discrete;
  private ParameterDefaultValueDisplayType m_DefaultValueDisplayType =
    ParameterDefaultValueDisplayType.displayDescriptionAndValue;
  private boolean m_IsOptionalPrompt = false;
  private boolean m_IsConditionRange = false;
  /**
   * Set false by setCurrentValues and set back to true after getCurrentValues has converted the
   * list, whether or not the conversion succeeded. It starts true because no list is held yet.
   */
  private boolean m_CurrentValuesConverted = true;
  /**
   * A bit field. 8 is read by getIsShownOnPanel, 0x10 by getIsEditableOnPanel, 0x20 by
   * getIsDataParameter and 0x40 by getIsLinkedParameter. setParameterType and the panel setters
   * change single bits, while setUsage replaces them all.
   */
  private int m_Usage = 0;
  private boolean m_IsAutoCreated = false;
  private Values m_InitialValues = null;
  private Values presetValues = null;
  private ILOVInfo lovInfo = null;
  private boolean promptToUser = true;
  private ParameterInitialValuesFunction initialValuesFunction = null;
  private boolean allowHierarchyValues = false;
  private boolean keepLastValueSelected = true;

  /**
   * null means prerequisite information is unavailable, as getIsPrerequisiteInfoAvailable reports.
   * An empty list means the information is available and there are no prerequisites. The field
   * starts in the available, empty state.
   */
  private List<String> directPrerequisiteParameterNames = new Strings();

  private int precision = 0;

  /**
   * Starts from the factory's non-null default. setRangeInfo passes every argument through the
   * same factory, so a null passed to the setter is never stored.
   */
  private IPromptInfo.IRangeInfo rangeInfo = RangeInfoFactory.getNonNullRangeInfo(null);
  /**
   * Deep copy driven by the source: src.copyTo decides which members it transfers into this new
   * instance. A null src fails with a NullPointerException.
   */
  public ParameterField ( final IParameterField src ) {
    src.copyTo (this, true);
  }
  public ParameterField () {
  }

  /**
   * A fresh instance is filled by copyTo, so clone and copyTo share one set of copying rules.
   */
  public Object clone ( final boolean deepClone ) {
    final IParameterField parameterField = new ParameterField ();
    copyTo (parameterField, deepClone);
    return parameterField;
  }

  /**
   * Only String payloads are converted, and only when the field type is neither stringField nor
   * unknownField. A discrete value converts its one value; a range value converts begin and end
   * separately, so a range may mix converted and non-string ends. Any other IValue is left
   * unchanged. Example: on a number field, discrete "12.5" becomes Double 12.5, while a Double
   * already stored is kept. Parse errors propagate to the caller.
   */
  private void convertValueType ( final IValue v ) {
    if (v instanceof IParameterFieldDiscreteValue) {
      final IParameterFieldDiscreteValue dv = (IParameterFieldDiscreteValue) v;
      Object o = dv.getValue ();
      if ((o != null) && (o instanceof String)) {
        if ((getType () != FieldValueType.stringField) && (getType () != FieldValueType.unknownField)) {
          dv.setValue (convertValueType ((String) o));
        }
      }
    } else if (v instanceof IParameterFieldRangeValue) {
      final IParameterFieldRangeValue rv = (IParameterFieldRangeValue) v;
      Object o = rv.getBeginValue ();
      if ((o != null) && (o instanceof String)) {
        if ((getType () != FieldValueType.stringField) && (getType () != FieldValueType.unknownField)) {
          rv.setBeginValue (convertValueType ((String) o));
        }
      }
      o = rv.getEndValue ();
      if ((o != null) && (o instanceof String)) {
        if ((getType () != FieldValueType.stringField) && (getType () != FieldValueType.unknownField)) {
          rv.setEndValue (convertValueType ((String) o));
        }
      }
    }
  }

  /**
   * Number and currency fields use new Double(val), which throws NumberFormatException for text
   * such as "abc". Boolean fields use new Boolean(val), which never throws: "TRUE" gives true and
   * "yes" gives false. String, member and any unlisted types get the text back unchanged.
   */
  private Object convertValueType ( final String val ) {
    switch (getType ().value ()) {
      case FieldValueType._numberField:
      case FieldValueType._currencyField:
        return new Double (val);
      case FieldValueType._booleanField:
        return new Boolean (val);
      case FieldValueType._dateField:
        return parseDateString (val);
      case FieldValueType._timeField:
        return parseTimeString (val);
      case FieldValueType._stringField:
      case FieldValueType._memberField:
        return val;
      case FieldValueType._dateTimeField:
        return parseDateTimeString (val);
      default: return val;
    }

  }

  /**
   * Parse the String and return Date
   * The method tries to parse text using Date Format
   * @param text - input text
   * @return the parsed time
   */
  private Date parseTimeString ( final String text ) {
    // Tries the four time styles in turn and returns the first success. DateFormat.parse may stop
    // before the end of the text, so trailing characters after a match are not rejected.
    for (final Integer timeFormat : DATETIME_FORMATS) {
      try {
        return DateFormat.getTimeInstance (timeFormat).parse (text);
      } catch (final ParseException e) {
        // nothing
      }
    }
    // Reached only when all four styles reject the text.
    throw new ReportSDKIllegalArgumentException ("CRSDK00002643");
  }

  /**
   * Parse the String and return Date
   * The method tries to parse text using Date Format
   * @param text - input text
   * @return the parsed date
   */
  private Date parseDateString ( final String text ) {
    // Same scheme as parseTimeString, using date-only formats, so the result is midnight of that
    // day in the default time zone.
    for (final Integer dateFormat : DATETIME_FORMATS) {
      try {
        return DateFormat.getDateInstance (dateFormat).parse (text);
      } catch (final ParseException e) {
        // nothing
      }
    }
    throw new ReportSDKIllegalArgumentException ("CRSDK00002642");
  }

  /**
   * Parse the String and return Date
   * The method tries to parse text using Date + Time Format,
   * it uses date and time as separate if date + time is failed.
   * @param text - input text
   * @return the parsed date/time
   */
  private Date parseDateTimeString ( final String text ) {
    // For each date style, the four combined date-and-time formats are tried first and the
    // date-only format last, before moving to the next date style. That makes at most 4 × (4 + 1)
    // = 20 attempts. Example: text holding only a short date fails every combined format at the
    // SHORT date style, then matches the date-only SHORT attempt and gives midnight of that day.
    for (final Integer dateFormat : DATETIME_FORMATS) {
      for (final Integer timeFormat : DATETIME_FORMATS) {
        try {
          return DateFormat.getDateTimeInstance (dateFormat, timeFormat).parse (text);
        } catch (final ParseException e) {
          // nothing
        }
      }
      try {
        return DateFormat.getDateInstance (dateFormat).parse (text);
      } catch (final ParseException ignore) {
        // nothing
      }
    }
    // Reached only when all twenty attempts fail.
    throw new ReportSDKIllegalArgumentException ("CRSDK00001946");
  }

  /**
   * The parent's members are copied first, then this class's. With deepCopy, nested objects are
   * either copied into the destination's existing object, when CloneUtil.canCopyTo allows it, or
   * replaced by a clone. Without deepCopy, most references are shared. Members that
   * IParameterField has no setter for here are transferred only when the destination is a concrete
   * ParameterField.
   */
  public void copyTo ( final Object destObject, final boolean deepCopy ) {

    // copy the parent class members
    super.copyTo (destObject, deepCopy);

    // copy this class's members
    if (!(destObject instanceof IParameterField)) {
      throw new ReportSDKClassCastException ("CRSDK00001947");
    }
    if (destObject instanceof IParameterField) {
      final IParameterField destParameterField = (IParameterField) destObject;
      if (destObject instanceof ParameterField) {
        ((ParameterField) destObject).setPrecision (this.precision);
      }
      destParameterField.setAllowMultiValue (m_AllowMultiValue);
      destParameterField.setAllowNullValue (m_AllowNullValue);
      destParameterField.setAllowCustomCurrentValues (m_AllowCustomCurrentValues);
      destParameterField.setIsOptionalPrompt (m_IsOptionalPrompt);
      // setValueRangeKind runs after this line and forces the destination's condition-range flag
      // to true when the kind is conditionRange, so it may override the value set here.
      destParameterField.setIsConditionRange (m_IsConditionRange);
      destParameterField.setReportName (m_ReportName);
      destParameterField.setEditMask (m_EditMask);
      // For non-report types this also ORs 0x20 into the destination's usage. setUsage further
      // down then overwrites the usage with the source's bits.
      destParameterField.setParameterType (m_ParameterType);
      destParameterField.setDefaultValueSortOrder (m_DefaultValueSortOrder);
      destParameterField.setDefaultValueSortMethod (m_DefaultValueSortMethod);

      destParameterField.setValueRangeKind (m_ValueRangeKind);
      destParameterField.setDefaultValueDisplayType (m_DefaultValueDisplayType);
      // A shallow copy, or a null browse field, hands the same reference (or null) to the
      // destination.
      if ((m_BrowseField != null) && (deepCopy == true)) {
        destParameterField.setBrowseField ((IField) m_BrowseField.clone (deepCopy));
      } else {
        destParameterField.setBrowseField (m_BrowseField);
      }
      if ((m_DefaultValues != null) && (deepCopy == true)) {
        // getDefaultValues on the destination creates an empty list if it has none, so there is
        // always a target to check. Copying in place keeps the destination's own Values instance.
        if (CloneUtil.canCopyTo (m_DefaultValues, destParameterField.getDefaultValues ())) {
          m_DefaultValues.copyTo (destParameterField.getDefaultValues (), deepCopy);
        } else {
          destParameterField.setDefaultValues ((Values) m_DefaultValues.clone (deepCopy));
        }
      } else {
        destParameterField.setDefaultValues (m_DefaultValues);
      }
      // The destination's setCurrentValues marks its list unconverted. The source's flag is copied
      // over it just below, so the order of these blocks matters.
      if ((m_CurrentValues != null) && (deepCopy == true)) {
        if (CloneUtil.canCopyTo (m_CurrentValues, destParameterField.getCurrentValues ())) {
          m_CurrentValues.copyTo (destParameterField.getCurrentValues (), deepCopy);
        } else {
          destParameterField.setCurrentValues ((Values) m_CurrentValues.clone (deepCopy));
        }
      } else {
        destParameterField.setCurrentValues (m_CurrentValues);
      }
      if (destParameterField instanceof ParameterField) {
        final ParameterField destField = (ParameterField) destParameterField;
        // Must come after setCurrentValues. Otherwise the destination would keep the false flag
        // that setter leaves and would convert its values again on the next read.
        destField.m_CurrentValuesConverted = m_CurrentValuesConverted;
        // Overwrites every usage bit, including the 0x20 bit setParameterType may have added, so
        // the destination ends with exactly the source's usage.
        destField.setUsage (m_Usage);
      }
      // The destination's setMinimumValue clones the value it receives again and converts it to
      // the destination's type.
      if ((m_MinimumValue != null) && (deepCopy == true)) {
        if (CloneUtil.canCopyTo (m_MinimumValue, destParameterField.getMinimumValue ())) {
          m_MinimumValue.copyTo (destParameterField.getMinimumValue (), deepCopy);
        } else {
          destParameterField.setMinimumValue ((IParameterFieldDiscreteValue) m_MinimumValue.clone (deepCopy));
        }
      } else {
        destParameterField.setMinimumValue (m_MinimumValue);
      }
      if ((m_MaximumValue != null)) {
        if (CloneUtil.canCopyTo (m_MaximumValue, destParameterField.getMaximumValue ())) {
          // Whether the existing maximum can be filled in place is decided by CloneUtil.canCopyTo;
          // otherwise a clone is handed to setMaximumValue, which clones it once more.
          m_MaximumValue.copyTo (destParameterField.getMaximumValue (), deepCopy);
        } else {
          destParameterField.setMaximumValue ((IParameterFieldDiscreteValue) m_MaximumValue.clone (deepCopy));
        }
      } else {
        destParameterField.setMaximumValue (m_MaximumValue);
      }

      if (destParameterField instanceof ParameterField) {
        ((ParameterField) destParameterField).setIsAutoCreated (m_IsAutoCreated);
        // A deep copy clones the LOV info with true, whatever nested depth the caller asked for.
        if ((lovInfo != null) && (deepCopy == true)) {
          ((ParameterField) destParameterField).setLOVInfo ((ILOVInfo) lovInfo.clone (true));
        } else {
          ((ParameterField) destParameterField).setLOVInfo (lovInfo);
        }
      }

      // When there are no preset values, or the copy is shallow, this leaves the destination's
      // preset values as they are.
      if ((presetValues != null) && (deepCopy == true)) {
        destParameterField.setPresetValues ((Values) presetValues.clone (deepCopy));
      }
      if ((m_InitialValues != null) && (deepCopy == true)) {
        // setInitialValues clones its argument again and converts string entries to the
        // destination's value type.
        destParameterField.setInitialValues ((Values) m_InitialValues.clone (deepCopy));
      } else {
        destParameterField.setInitialValues (m_InitialValues);
      }
      // A non-null function is copied into the destination's existing function when canCopyTo
      // allows it, otherwise it is cloned. Either way deepCopy is passed through.
      if (initialValuesFunction != null) {
        if (CloneUtil.canCopyTo (initialValuesFunction, destParameterField.getInitialValuesFunction ())) {
          initialValuesFunction.copyTo (destParameterField.getInitialValuesFunction (), deepCopy);
        } else {
          destParameterField
            .setInitialValuesFunction ((ParameterInitialValuesFunction) initialValuesFunction.clone (deepCopy));
        }
      } else {
        destParameterField.setInitialValuesFunction (initialValuesFunction);
      }

      destParameterField.setPromptToUser (promptToUser);
      destParameterField.setKeepLastValueSelected (keepLastValueSelected);
      destParameterField.setAllowHierarchyValues (allowHierarchyValues);

      // A source without prerequisite info makes the destination unavailable too, by setting its
      // list to null. Otherwise the destination's setter copies the names into its own list and
      // drops duplicates.
      if (getIsPrerequisiteInfoAvailable ()) {
        if ((directPrerequisiteParameterNames != null) && (deepCopy == true)) {
          destParameterField.setDirectPrerequisiteParameterNames ((ClonableList<String>) ((IClone) directPrerequisiteParameterNames).clone (deepCopy));
        } else {
          destParameterField.setDirectPrerequisiteParameterNames (directPrerequisiteParameterNames);
        }
      } else {
        destParameterField.setIsPrerequisiteInfoAvailable (false);
      }

      // Shared by reference; setRangeInfo still swaps null for the factory default.
      destParameterField.setRangeInfo (rangeInfo);
    }

  }
  /**
   * The parent creates the object for the element. This method then stores it in the matching
   * field directly, so no setter cloning or string conversion happens here. A null result keeps
   * the field's current value, except for DirectPrerequisites, where null is stored and makes
   * prerequisite info unavailable. newObj is returned to the serialization framework unchanged.
   */
  public Object createMember ( final String eleName, final Attributes attrs, final XMLSerializationContext ctxt,
      final Map objState, final boolean[] bLoaded ) {
    final Object newObj = super.createMember (eleName, attrs, ctxt, objState, bLoaded);
    if (eleName.equals ("BrowseField")) {
      if (newObj != null) {
        m_BrowseField = (IField) newObj;
      }
    } else if (eleName.equals ("DefaultValues")) {
      if (newObj != null) {
        m_DefaultValues = (Values) newObj;
      }
    } else if (eleName.equals ("CurrentValues")) {
      if (newObj != null) {
        m_CurrentValues = (Values) newObj;
      }
    } else if (eleName.equals ("MinimumValue")) {
      if (newObj != null) {
        m_MinimumValue = (IParameterFieldDiscreteValue) newObj;
      }
    } else if (eleName.equals ("MaximumValue")) {
      if (newObj != null) {
        m_MaximumValue = (IParameterFieldDiscreteValue) newObj;
      }
    } else if (eleName.equals ("InitialValues")) {
      if (newObj != null) {
        m_InitialValues = (Values) newObj;
      }
    } else if (eleName.equals (XML_TAG_LOVINFO)) {
      if (newObj != null) {
        lovInfo = (ILOVInfo) newObj;
      }
    } else if (eleName.equals (XML_TAG_INITIALVALUESFUNCTION)) {
      if (newObj != null) {
        initialValuesFunction = (ParameterInitialValuesFunction) newObj;
      }
    } else if (eleName.equals (XML_TAG_DIRECTPREREQUISITES)) {
      directPrerequisiteParameterNames = (List<String>) newObj;
    } else if (eleName.equals (XML_TAG_PRESETVALUES)) {
      if (newObj != null) {
        presetValues = (Values) newObj;
      }
    }
    return newObj;
  }

  public boolean getAllowCustomCurrentValues () {
    return m_AllowCustomCurrentValues;
  }
  public boolean getAllowMultiValue () {
    return m_AllowMultiValue;
  }
  public boolean getAllowNullValue () {
    return m_AllowNullValue;
  }
  public IField getBrowseField () {
    return m_BrowseField;
  }
  /**
   * Never returns null. An absent list is replaced with an empty one that stays stored. Pending
   * string entries are converted once. If conversion throws an IllegalArgumentException, which
   * includes the NumberFormatException from numeric parsing, the whole list is replaced by an
   * empty one. Example: a number field holding ["5", "x"] has "5" converted, then fails on "x" and
   * ends up empty. The finally block makes sure a failing list is not retried on every call.
   */
  public Values getCurrentValues () {
    if (m_CurrentValues == null) {
      m_CurrentValues = new Values ();
    }
    if (m_CurrentValuesConverted == false) {
      try {
        final int n = m_CurrentValues.size ();
        for (int i = 0; i < n; i++) {
          final Value v = (Value) m_CurrentValues.get (i);
          convertValueType (v);
        }
      } catch (final IllegalArgumentException ex) {
        // There is something wrong with the current values, however we don't way to kill the instance
        // just return a blank values
        m_CurrentValues = new Values ();
      } finally {
        m_CurrentValuesConverted = true;
      }
    }
    return m_CurrentValues;
  }
  public ParameterDefaultValueDisplayType getDefaultValueDisplayType () {
    return m_DefaultValueDisplayType;
  }
  public ParameterInitialValuesFunction getInitialValuesFunction () {
    return initialValuesFunction;
  }
  /**
   * Never returns null. The list it creates is stored, so callers that add to the returned list
   * change this field.
   */
  public Values getDefaultValues () {
    if (m_DefaultValues == null) {
      m_DefaultValues = new Values ();
    }
    return m_DefaultValues;
  }
  public ParameterSortMethod getDefaultValueSortMethod () {
    return m_DefaultValueSortMethod;
  }
  public ParameterSortOrder getDefaultValueSortOrder () {
    return m_DefaultValueSortOrder;
  }

  /**
   * Returns a fresh ClonableList copy, so callers cannot change the stored names through it. Both
   * "no prerequisites" and "info unavailable" give an empty list; getIsPrerequisiteInfoAvailable
   * tells them apart.
   */
  public List<String> getDirectPrerequisiteParameterNames () {
    final List<String> names = new ClonableList<String> ();
    if (directPrerequisiteParameterNames != null) {
      names.addAll (directPrerequisiteParameterNames);
    }
    return names;
  }
  public String getEditMask () {
    return m_EditMask;
  }
  public FieldKind getKind () {
    return FieldKind.parameterField;
  }
  public IParameterFieldDiscreteValue getMaximumValue () {
    return m_MaximumValue;
  }
  public IParameterFieldDiscreteValue getMinimumValue () {
    return m_MinimumValue;
  }
  public ParameterFieldType getParameterType () {
    return m_ParameterType;
  }

  public boolean getIsMemberField () {
    return getType () == FieldValueType.memberField;
  }

  public String getReportName () {
    return m_ReportName;
  }
  /**
   * The locale is not used. The result is "?" followed by the name, so "Region" gives "?Region",
   * and a null name gives just "?". The builder's capacity is the exact final length.
   */
  public String getShortName ( final Locale locale ) {
    final String name = getName ();
    final int length = name != null ? name.length () : 0;
    final StringBuilder shortName = new StringBuilder (length + 1);
    shortName.append ("?");
    if (name != null) {
      shortName.append (name);
    }
    return shortName.toString ();
  }
  public int getUsage () {
    return m_Usage;
  }
  public ParameterValueRangeKind getValueRangeKind () {
    return m_ValueRangeKind;
  }
  /**
   * Reads the fields directly, so unlike getCurrentValues it never creates lists or converts
   * pending strings. Order of precedence: a non-empty current list; then, for an optional prompt,
   * an empty current list marked as no-value; then a non-empty default list; otherwise null.
   * Example: optional prompt, an empty current list with getIsNoValue true and defaults [A]
   * returns the empty current list.
   */
  public Values getValues () {
    // return the current values
    if (m_CurrentValues != null) {
      if (m_CurrentValues.size () > 0) {
        return m_CurrentValues;
      } else if (getIsOptionalPrompt ()) {
        if (m_CurrentValues.getIsNoValue ()) {
          return m_CurrentValues;
        }
      }
    }
    // if no current values are set, return the default values (if any)
    if (m_DefaultValues != null) {
      if (m_DefaultValues.size () > 0) {
        return m_DefaultValues;
      }
    }

    return null;
  }

  /**
   * A full equality check against any IParameterField. Enums are compared by identity and nested
   * objects through CloneUtil. It can change state on both sides: getDefaultValues,
   * getPresetValues and getInitialValues create empty lists, and getCurrentValues may convert
   * pending strings.
   */
  public boolean hasContent ( final Object srcParameterField ) {

    // return false if null
    if (srcParameterField == null) {
      return false;
    }

    // return false if not the correct type
    if (!(srcParameterField instanceof IParameterField)) {
      return false;
    }
    final IParameterField parameterField = (IParameterField) srcParameterField;

    // return false if parent object doesn't have the same content
    if (super.hasContent (parameterField) == false) {
      return false;
    }

    if (m_IsOptionalPrompt != parameterField.getIsOptionalPrompt()) {
      return false;
    }

    if (m_IsConditionRange != parameterField.getIsConditionRange()) {
      return false;
    }

    // return false if data members don't have the same values
    if (m_AllowMultiValue != parameterField.getAllowMultiValue ()) {
      return false;
    }
    if (m_AllowNullValue != parameterField.getAllowNullValue ()) {
      return false;
    }
    if (m_AllowCustomCurrentValues != parameterField.getAllowCustomCurrentValues ()) {
      return false;
    }
    if (m_ParameterType != parameterField.getParameterType ()) {
      return false;
    }
    if (m_DefaultValueSortOrder != parameterField.getDefaultValueSortOrder ()) {
      return false;
    }
    if (m_DefaultValueSortMethod != parameterField.getDefaultValueSortMethod ()) {
      return false;
    }
    if (m_ValueRangeKind != parameterField.getValueRangeKind ()) {
      return false;
    }
    // A null report name and an empty one count as equal. The edit mask gets no such mapping and
    // relies on CloneUtil.equalStrings for nulls.
    if (!CloneUtil.equalStrings (m_ReportName != null ? m_ReportName : "", parameterField.getReportName () != null
        ? parameterField.getReportName () : "")) {
      return false;
    }
    if (!CloneUtil.equalStrings (m_EditMask, parameterField.getEditMask ())) {
      return false;
    }
    if (!CloneUtil.hasContent (getDefaultValues (), parameterField.getDefaultValues ())) {
      return false;
    }
    // When this side holds no current list, the other side must have an empty one. Calling its
    // getCurrentValues may create that empty list.
    if (m_CurrentValues != null) {
      if (!CloneUtil.hasContent (getCurrentValues (), parameterField.getCurrentValues ())) {
        return false;
      }
    } else {
      if (parameterField.getCurrentValues ().size () != 0) {
        return false;
      }
    }
    if (!CloneUtil.hasContent (m_BrowseField, parameterField.getBrowseField ())) {
      return false;
    }
    if (!CloneUtil.hasContent (m_MinimumValue, parameterField.getMinimumValue ())) {
      return false;
    }
    if (!CloneUtil.hasContent (m_MaximumValue, parameterField.getMaximumValue ())) {
      return false;
    }
    // Usage and auto-created are compared only when the other object is a concrete ParameterField;
    // for other implementations these two checks are skipped.
    if (parameterField instanceof ParameterField) {
      if (m_Usage != ((ParameterField) parameterField).getUsage ()) {
        return false;
      }
    }
    if (m_DefaultValueDisplayType != parameterField.getDefaultValueDisplayType ()) {
      return false;
    }
    if (parameterField instanceof ParameterField) {
      if (m_IsAutoCreated != ((ParameterField) parameterField).getIsAutoCreated ()) {
        return false;
      }
    }

    if (this.precision != parameterField.getPrecision ()) {
      return false;
    }

    if (!CloneUtil.hasContent (getPresetValues (), parameterField.getPresetValues ())) {
      return false;
    }
    if (!CloneUtil.hasContent (getInitialValues (), parameterField.getInitialValues ())) {
      return false;
    }
    if (!CloneUtil.hasContent (lovInfo, parameterField.getLOVInfo ())) {
      return false;
    }

    if (!CloneUtil.hasContent (initialValuesFunction, parameterField.getInitialValuesFunction ())) {
      return false;
    }

    if (keepLastValueSelected != parameterField.getIsKeepLastValueSelected ()) {
      return false;
    }

    if (promptToUser != parameterField.getIsPromptToUser ()) {
      return false;
    }

    if (allowHierarchyValues != parameterField.getIsAllowHierarchyValues ()) {
      return false;
    }

    // The availability flag is compared first because the name lists below come back as copies,
    // where null and empty both appear as empty lists.
    if (getIsPrerequisiteInfoAvailable () != parameterField.getIsPrerequisiteInfoAvailable ()) {
      return false;
    }
    if (!CloneUtil.hasContent (getDirectPrerequisiteParameterNames (), parameterField
      .getDirectPrerequisiteParameterNames ())) {
      return false;
    }

    if (!CloneUtil.equalObjects (rangeInfo, parameterField.getRangeInfo ())) {
      return false;
    }


    // no differences found at this point
    return true;

  }
  public boolean getIsAllowHierarchyValues () {
    return allowHierarchyValues;
  }
  /**
   * Any parameter type other than reportParameter counts, including the default when
   * setParameterType was given a value other than null.
   */
  public boolean getIsDataFoundationParameter () {
    return m_ParameterType != ParameterFieldType.reportParameter;
  }

  public boolean getIsKeepLastValueSelected () {
    return keepLastValueSelected;
  }

  public boolean getIsPromptToUser () {
    return promptToUser;
  }
  /**
   * The parent reads its elements first, then this class matches scalar elements by name; unknown
   * names are ignored. Fields are assigned directly, so ParameterType does not add the 0x20 usage
   * bit and ValueRangeKind does not force the condition-range flag here. Those values come from
   * their own Usage and IsConditionRange elements instead.
   */
  public void readElement ( final String eleName, final String sVal, final Attributes attrs, final Map objState ) {

    //pass on element to parent class
    super.readElement (eleName, sVal, attrs, objState);

    // read element data
    if (eleName.equals ("AllowMultiValue")) {
      m_AllowMultiValue = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals ("ReportName")) {
      m_ReportName = sVal;
    } else if (eleName.equals ("ParameterType")) {
      m_ParameterType = ParameterFieldType.from_string (sVal);
    } else if (eleName.equals ("AllowNullValue")) {
      m_AllowNullValue = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals ("EditMask")) {
      m_EditMask = sVal;
    } else if (eleName.equals ("AllowCustomCurrentValues")) {
      m_AllowCustomCurrentValues = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals ("DefaultValueSortOrder")) {
      m_DefaultValueSortOrder = ParameterSortOrder.from_string (sVal);
    } else if (eleName.equals ("DefaultValueSortMethod")) {
      m_DefaultValueSortMethod = ParameterSortMethod.from_string (sVal);
    } else if (eleName.equals ("ValueRangeKind")) {
      m_ValueRangeKind = ParameterValueRangeKind.from_string (sVal);
    } else if (eleName.equals ("Usage")) {
      // The inverse of the int-to-text parseUsage call in saveContents, turning the saved text
      // back into the bit field.
      m_Usage = ParameterFieldUsage.parseUsage (sVal);
    } else if (eleName.equals ("DefaultValueDisplayType")) {
      m_DefaultValueDisplayType = ParameterDefaultValueDisplayType.from_string (sVal);
    } else if (eleName.equals (XML_TAG_ISOPTIONALPROMPT)) {
      m_IsOptionalPrompt = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals (XML_TAG_ISCONDITIONRANGE)) {
      m_IsConditionRange = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals ("EnablePromptWithDescriptionOnly")) {
      // The older boolean member is only applied when true, which agrees with any
      // DefaultValueDisplayType written with it, so it does not override the newer member.
      if (XMLConverter.getBooleanValue (sVal)) {
        enablePromptWithDescriptionOnly (true);
      }
    } else if (eleName.equals ("IsAutoCreated")) {
      m_IsAutoCreated = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals (XML_TAG_ALLOWHIERARCHYVALUES)) {
      allowHierarchyValues = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals (XML_TAG_KEEPLASTVALUESELECTED)) {
      keepLastValueSelected = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals (XML_TAG_PROMPTTOUSER)) {
      promptToUser = XMLConverter.getBooleanValue (sVal);
    } else if (eleName.equals(XML_TAG_PRECISION)) {
      precision = XMLConverter.getInt (sVal);
    } else if (eleName.equals(XML_TAG_RANGEINFO)) {
      // Rebuilds the range info from the integer ID that saveContents writes through getID.
      rangeInfo = RangeInfoFactory.getRangeInfo (XMLConverter.getInt (sVal));
    }
  }
  //save a ParameterField element as a new root element
  public void save ( final XMLWriter writer, final XMLSerializationContext ctxt ) throws IOException {
    // get the class name (XML-ready) with properties
    final String sTypeName = XMLConverter.getXMLFromClassName (getClass ().getName ());
    // The header attributes are derived from the runtime class name, so a subclass writes its own
    // type name under the same root tag.
    final java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes (sTypeName);
    // write out the root element including the header properties
    writer.writeStartElement ("PriteRio.ParameterField", attrs);
    // write the contents
    saveContents (writer, ctxt);
    // close the root element
    writer.writeEndElement ("PriteRio.ParameterField");
  }
  //save a ParameterField element under the given tag
  public void save ( final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt )
    throws IOException {
    // Unlike the root form, this writes the element under the caller's tag, for a parameter nested
    // inside another object.
    writer.writeStartObjectElement (sTag, "2", this, ctxt);
    saveContents (writer, ctxt);
    writer.writeEndElement (sTag);
  }

  // Parameter Fields only serialise their contents (no element of their own)
  public void saveContents ( final XMLWriter writer, final XMLSerializationContext ctxt ) throws IOException {

    //save parent contents
    super.saveContents (writer, ctxt);

    //save this object's contents
    if (m_BrowseField != null) {
      // Only database fields are serialized in full. Any other kind of browse field leaves an
      // empty BrowseField element as a marker.
      if (m_BrowseField instanceof IDBField) {
        ((IXMLSerializable) m_BrowseField).save (writer, "BrowseField", ctxt);
      } else {
        writer.writeStartElement ("BrowseField", null);
        writer.writeEndElement ("BrowseField");
      }
    }
    writer.writeBooleanElement ("AllowMultiValue", m_AllowMultiValue, null);
    writer.writeObjectElement (m_DefaultValues, "DefaultValues", ctxt);
    if (m_CurrentValues != null) {
      // Called for its side effect only: it converts pending string entries, or empties the list
      // on failure, so the values written are converted ones.
      getCurrentValues ();
    }
    writer.writeObjectElement (m_CurrentValues, "CurrentValues", ctxt);
    writer.writeTextElement ("ReportName", m_ReportName, null);
    writer.writeEnumElement ("ParameterType", m_ParameterType, null);
    writer.writeBooleanElement ("AllowCustomCurrentValues", m_AllowCustomCurrentValues, null);
    writer.writeBooleanElement ("AllowNullValue", m_AllowNullValue, null);
    writer.writeTextElement ("EditMask", m_EditMask, null);
    writer.writeObjectElement ((IXMLSerializable) m_MinimumValue, "MinimumValue", ctxt);
    writer.writeObjectElement ((IXMLSerializable) m_MaximumValue, "MaximumValue", ctxt);
    writer.writeEnumElement ("DefaultValueSortOrder", m_DefaultValueSortOrder, null);
    writer.writeEnumElement ("DefaultValueSortMethod", m_DefaultValueSortMethod, null);
    writer.writeEnumElement ("ValueRangeKind", m_ValueRangeKind, null);
    // The usage bits are stored as text through ParameterFieldUsage and read back by the matching
    // call in readElement.
    writer.writeTextElement ("Usage", ParameterFieldUsage.parseUsage (m_Usage), null);
    writer.writeEnumElement ("DefaultValueDisplayType", m_DefaultValueDisplayType, null);
    writer.writeBooleanElement (XML_TAG_ISOPTIONALPROMPT, m_IsOptionalPrompt, null);
    writer.writeBooleanElement (XML_TAG_ISCONDITIONRANGE, m_IsConditionRange, null);
    // Derived from the display type. readElement applies this element only when true, which
    // agrees with the DefaultValueDisplayType element written before it.
    writer.writeBooleanElement ("EnablePromptWithDescriptionOnly", isPromptWithDescriptionOnlyEnabled (), null);
    writer.writeBooleanElement ("IsAutoCreated", m_IsAutoCreated, null);
    writer.writeObjectElement (m_InitialValues, "InitialValues", ctxt);
    writer.writeObjectElement (lovInfo, XML_TAG_LOVINFO, ctxt);
    writer.writeObjectElement (initialValuesFunction, XML_TAG_INITIALVALUESFUNCTION, ctxt);
    writer.writeBooleanElement (XML_TAG_PROMPTTOUSER, promptToUser, null);
    // Written for readers of the XML; on load the flag is recomputed from the parameter type
    // rather than read.
    writer.writeBooleanElement (XML_TAG_ISDATAFOUNDATIONPARAMETER, getIsDataFoundationParameter (), null);
    writer.writeBooleanElement (XML_TAG_ALLOWHIERARCHYVALUES, allowHierarchyValues, null);
    writer.writeBooleanElement (XML_TAG_KEEPLASTVALUESELECTED, keepLastValueSelected, null);

    writer.writeIntElement (XML_TAG_PRECISION, precision, null);

    writer.writeObjectElement ((IXMLSerializable) directPrerequisiteParameterNames, XML_TAG_DIRECTPREREQUISITES, ctxt);
    writer.writeObjectElement (presetValues, XML_TAG_PRESETVALUES, ctxt);

    // Saved as the range info's integer ID rather than as an object.
    writer.writeIntElement (XML_TAG_RANGEINFO, rangeInfo.getID (), null);

  }
  public void setAllowCustomCurrentValues ( final boolean allowCustomCurrentValues ) {
    m_AllowCustomCurrentValues = allowCustomCurrentValues;
  }
  public void setAllowHierarchyValues ( final boolean allowHierarchyValues ) {
    this.allowHierarchyValues = allowHierarchyValues;
  }
  public void setAllowMultiValue ( final boolean allowMultiValue ) {
    m_AllowMultiValue = allowMultiValue;
  }
  public void setAllowNullValue ( final boolean allowNullValue ) {
    m_AllowNullValue = allowNullValue;
  }
  public void setBrowseField ( final IField browseField ) {
    m_BrowseField = browseField;
  }
  /**
   * Stores the caller's list itself, not a copy, and defers conversion to the next
   * getCurrentValues call, so parse errors do not reach the caller here. null clears the list and
   * leaves the flag as it was.
   */
  public void setCurrentValues ( final Values currentValues ) {
    if (currentValues != null) {
      m_CurrentValues = currentValues;
      m_CurrentValuesConverted = false;
    } else {
      m_CurrentValues = null;
    }
  }
  public void setDefaultValueDisplayType ( final ParameterDefaultValueDisplayType type ) {
    m_DefaultValueDisplayType = type;
  }

  public void setInitialValuesFunction ( final ParameterInitialValuesFunction initialValuesFunction ) {
    this.initialValuesFunction = initialValuesFunction;
  }

  /**
   * Keeps the caller's list and converts its string entries in place immediately, so the caller's
   * list changes and parse failures are thrown from this call. Unlike current values, there is no
   * deferral and no reset on failure.
   */
  public void setDefaultValues ( final Values defaultValues ) {
    if (defaultValues != null) {
      m_DefaultValues = defaultValues;
      final int n = m_DefaultValues.size ();
      for (int i = 0; i < n; i++) {
        final Value v = (Value) m_DefaultValues.get (i);
        convertValueType (v);
      }
    } else {
      m_DefaultValues = null;
    }
  }
  /**
   * null restores the field's initial default, basedOnValue, so the stored sort method is never
   * null.
   */
  public void setDefaultValueSortMethod ( final ParameterSortMethod defaultValueSortMethod ) {
    if (defaultValueSortMethod == null) {
      m_DefaultValueSortMethod = ParameterSortMethod.basedOnValue;
    } else {
      m_DefaultValueSortMethod = defaultValueSortMethod;
    }
  }
  /**
   * null restores noSort, the field's initial default.
   */
  public void setDefaultValueSortOrder ( final ParameterSortOrder defaultValueSortOrder ) {
    if (defaultValueSortOrder == null) {
      m_DefaultValueSortOrder = ParameterSortOrder.noSort;
    } else {
      m_DefaultValueSortOrder = defaultValueSortOrder;
    }
  }

  /**
   * Reuses or recreates the stored list, empties it, then copies names in order while dropping
   * repeats. Example: ["A", "B", "A"] gives ["A", "B"]. A null argument leaves an empty list,
   * which means available with no prerequisites, so this setter never makes the info unavailable.
   */
  public void setDirectPrerequisiteParameterNames ( final List<String> newPrerequisiteParameterNames ) {
    if (directPrerequisiteParameterNames == null) {
      directPrerequisiteParameterNames = new Strings ();
    } else {
      directPrerequisiteParameterNames.clear ();
    }
    if (newPrerequisiteParameterNames == null) {
      return;
    }
    for (final String paramName : newPrerequisiteParameterNames) {
      if (!directPrerequisiteParameterNames.contains (paramName)) {
        directPrerequisiteParameterNames.add (paramName);
      }
    }
  }

  public void setEditMask ( final String editMask ) {
    m_EditMask = editMask;
  }

  public void setKeepLastValueSelected ( final boolean keepLastValueSelected ) {
    this.keepLastValueSelected = keepLastValueSelected;
  }

  /**
   * Deep-clones the argument so later changes by the caller do not reach this field. It then
   * converts a string payload to the current value type, and parse failures propagate.
   */
  public void setMaximumValue ( final IParameterFieldDiscreteValue maximumValue ) {
    if (maximumValue != null) {
      m_MaximumValue = (IParameterFieldDiscreteValue) maximumValue.clone (true);
      convertValueType (m_MaximumValue);
    } else {
      m_MaximumValue = null;
    }
  }
  /**
   * Same handling as setMaximumValue: a private deep clone, then conversion of a string payload.
   */
  public void setMinimumValue ( final IParameterFieldDiscreteValue minimumValue ) {
    if (minimumValue != null) {
      m_MinimumValue = (IParameterFieldDiscreteValue) minimumValue.clone (true);
      convertValueType (m_MinimumValue);
    } else {
      m_MinimumValue = null;
    }
  }
  /**
   * null falls back to reportParameter. Any other type ORs 0x20 into the usage, the bit
   * getIsDataParameter reads. Switching back to reportParameter does not clear that bit.
   */
  public void setParameterType ( final ParameterFieldType parameterType ) {
    if (parameterType == null) {
      m_ParameterType = ParameterFieldType.reportParameter;
    } else {
      m_ParameterType = parameterType;
    }
    if (m_ParameterType != ParameterFieldType.reportParameter) {
      m_Usage |= 0x20;
    }
  }

  public void setPromptToUser ( final boolean promptToUser ) {
    this.promptToUser = promptToUser;
  }
  public void setReportName ( final String reportName ) {
    m_ReportName = reportName;
  }
  /**
   * Replaces the whole bit field, including bits set by setParameterType and by the panel setters.
   */
  public void setUsage ( final int usage ) {
    m_Usage = usage;
  }
  /**
   * null falls back to discrete. conditionRange also sets the condition-range flag to true, but
   * the other kinds leave that flag as it was.
   */
  public void setValueRangeKind ( final ParameterValueRangeKind valueRangeKind ) {
    if (valueRangeKind == null) {
      m_ValueRangeKind = ParameterValueRangeKind.discrete;
    } else {
      m_ValueRangeKind = valueRangeKind;
    }
    if (m_ValueRangeKind == ParameterValueRangeKind.conditionRange) {
      m_IsConditionRange = true;
    }
  }
  public boolean getIsOptionalPrompt () {
    return m_IsOptionalPrompt;
  }

  public void setIsOptionalPrompt ( final boolean isOptionalPrompt ) {
    m_IsOptionalPrompt = isOptionalPrompt;
  }

  public boolean getIsConditionRange () {
    return m_IsConditionRange;
  }

  public void setIsConditionRange ( final boolean isConditionRange ) {
    m_IsConditionRange = isConditionRange;
  }

  /**
   * Return if the 'prompt with the description only ' is enabled or not.
   *
   * @return true, if it is enabled, false otherwise
   */
  public boolean isPromptWithDescriptionOnlyEnabled () {
    return (getDefaultValueDisplayType () == ParameterDefaultValueDisplayType.displayDescriptionOnly);
  }

  /**
   * Enable/Disable the prompt with description only functionality.
   *
   * @param enable -
   *          if true enables the prompt with description only functionality
   */
  public void enablePromptWithDescriptionOnly ( final boolean enable ) {
    // Disabling always selects displayDescriptionAndValue, even if the display type was something
    // other than description-only before.
    if (enable == true) {
      setDefaultValueDisplayType (ParameterDefaultValueDisplayType.displayDescriptionOnly);
    } else {
      setDefaultValueDisplayType (ParameterDefaultValueDisplayType.displayDescriptionAndValue);
    }
  }

  /**
   * The id is the field name itself, so setId renames the parameter.
   */
  public String getId () {
    return super.getName ();
  }
  public void setId ( final String id ) {
    super.setName (id);
  }
  public boolean getIsAutoCreated () {
    return m_IsAutoCreated;
  }
  public void setIsAutoCreated ( final boolean isAutoCreated ) {
    m_IsAutoCreated = isAutoCreated;
  }
  /**
   * Rejects null so that the conversion switch always has a type. Values already stored are not
   * converted again after a type change.
   */
  public void setType ( final FieldValueType valueType ) {
    if (valueType == null) {
      throw new ReportSDKIllegalArgumentException ("CRSDK00001948");
    }
    m_FieldValueType = valueType;
  }
  /**
   * Bit 8 of the usage field.
   */
  public boolean getIsShownOnPanel () {
    return ((m_Usage & 8) != 0);
  }
  public void setIsShownOnPanel ( final boolean isShownOnPanel ) {
    // Clearing "shown" also clears the editable bit 0x10, so a field is never editable on the
    // panel without being shown. Example: usage 0x18 becomes 0.
    if (isShownOnPanel) {
      m_Usage |= 8;
    } else {
      m_Usage &= ~8;
      m_Usage &= ~0x10;
    }
  }
  public boolean getIsEditableOnPanel () {
    return ((m_Usage & 0x10) != 0);
  }
  public void setIsEditableOnPanel ( final boolean isEditableOnPanel ) {
    // Setting "editable" also sets the shown bit 8. Example: usage 0 becomes 0x18. Clearing it
    // leaves bit 8 as it was.
    if (isEditableOnPanel) {
      m_Usage |= 0x10;
      m_Usage |= 8;
    } else {
      m_Usage &= ~0x10;
    }
  }
  /**
   * Never returns null. The empty list it creates is stored.
   */
  public Values getInitialValues () {
    if (m_InitialValues == null) {
      m_InitialValues = new Values ();
    }
    return m_InitialValues;
  }
  /**
   * Takes a deep clone, so the caller's list is not changed, then converts string entries, and
   * parse failures propagate. null clears the field.
   */
  public void setInitialValues ( final Values initialValues ) {
    if (initialValues != null) {
      m_InitialValues = (Values) initialValues.clone (true);
      final int n = m_InitialValues.size ();
      for (int i = 0; i < n; i++) {
        final Value v = (Value) m_InitialValues.get (i);
        convertValueType (v);
      }
    } else {
      m_InitialValues = null;
    }
  }

  /**
   * Never returns null. The empty list it creates is stored.
   */
  public Values getPresetValues () {
    if (presetValues == null) {
      presetValues = new Values ();
    }
    return presetValues;
  }

  /**
   * Same scheme as setInitialValues: a deep clone, then conversion of string entries.
   */
  public void setPresetValues ( final Values _presetValues ) {
    if (_presetValues != null) {
      presetValues = (Values) _presetValues.clone (true);
      final int n = presetValues.size ();
      for (int i = 0; i < n; i++) {
        final Value v = (Value) presetValues.get (i);
        convertValueType (v);
      }
    } else {
      presetValues = null;
    }
  }

  public ILOVInfo getLOVInfo () {
    return lovInfo;
  }
  public void setLOVInfo ( final ILOVInfo lovInfo ) {
    this.lovInfo = lovInfo;
  }

  public boolean getIsLinkedParameter () {
    return ((m_Usage & 0x40) != 0);
  }

  public boolean getIsDataParameter () {
    return ((m_Usage & 0x20) != 0);
  }

  /**
   * Offers only the prompt text, and only when the description is non-empty. Otherwise it returns
   * null rather than an empty list.
   */
  public List<TranslatableStringId> getTranslatableStringIds () {
    List<TranslatableStringId> result = null;
    final String promptText = getDescription ();
    if ((promptText != null) && (promptText.length () > 0)) {
      result = new ArrayList<TranslatableStringId> ();
      result.add (TranslatableStringId.BW_PromptText);
    }
    return result;
  }

  public String getTranslatableString ( final TranslatableStringId id ) {
    if (TranslatableStringId.BW_PromptText.equals (id)) {
      return getDescription ();
    }
    return null;
  }

  /**
   * Ids other than the prompt-text id are ignored.
   */
  public void setTranslatableString ( final TranslatableStringId id, final String newText ) {
    if (TranslatableStringId.BW_PromptText.equals (id)) {
      setDescription (newText);
    }
  }
  public String getTranslatableStringLabelResourceID ( final TranslatableStringId id ) {
    if (TranslatableStringId.BW_PromptText.equals (id)) {
      return "Label_PromptText";
    }
    return null;
  }
  public IClone getTranslatableObject () {
    return this;
  }

  /**
   * getDefaultValues guarantees a list, so m_DefaultValues below is non-null. It returns null when
   * no entry has text to translate. Otherwise it returns one TranslatableLOV with the fixed id
   * "LOV", wrapping the live default list, so translations are written straight into the defaults.
   */
  public List<? extends ITranslatableChild> getTranslatableChildren () {
    if (!hasTranslatableChild (getDefaultValues ())) {
      return null;
    }
    final List<TranslatableLOV> tLOVs = new ArrayList<TranslatableLOV> ();
    final TranslatableLOV tLOV = new TranslatableLOV (m_DefaultValues, this);
    tLOV.setUid (new TranslatableStringId ("LOV"));
    tLOVs.add (tLOV);
    return tLOVs;
  }

  /**
   * Assumes every entry is a discrete value: any other IValue in the list fails the cast. It stops
   * at the first entry with content.
   */
  private static boolean hasTranslatableChild ( final Values values ) {
    if (values == null) {
      return false;
    }
    for (final IValue value : values) {
      final IParameterFieldDiscreteValue dVal = (IParameterFieldDiscreteValue) value;
      if (hasLOVEntryTranslatableContent (dVal)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts a non-empty description or any String value, including an empty one. setup registers
   * only non-empty string values, so an entry whose value is "" and whose description is empty
   * passes here yet yields no strings.
   */
  private static boolean hasLOVEntryTranslatableContent ( final IParameterFieldDiscreteValue dVal ) {
    if (dVal == null) {
      return false;
    }
    // translatable if there is a description or the value itself is a string
    return (dVal.getDescription () != null && dVal.getDescription ().length () > 0) || dVal.getValue () instanceof String;
  }

  /**
   * The parent node for the default-value entries. It holds the parameter's live Values list, not
   * a copy, so its children act on the parameter's own entries.
   */
  private class TranslatableLOV
    implements ITranslatableParent, ITranslatableChild {
    private final static String labelResourceID = "Label_LOV";
    Values m_LOVEntries = null;
    TranslatableStringId m_ID = null;
    ParameterField m_parent = null;

    public TranslatableLOV ( final Values values, final ParameterField param ) {
      this.m_LOVEntries = values;
      this.m_parent = param;
    }

    /**
     * Builds the entry id from the value's string form: value "East" gives "LOVEntry[East]".
     * Entries whose values print the same share an id. A null value gives "LOVEntry[null]".
     */
    private String getValueID ( final IValue value ) {
      final StringBuilder str = new StringBuilder ();
      str.append ("LOVEntry[");
      final IParameterFieldDiscreteValue dVal = (IParameterFieldDiscreteValue) value;
      str.append (String.valueOf (dVal.getValue ()));
      str.append ("]");
      return str.toString ();
    }

    /**
     * Returns null for an empty list. Otherwise it builds a fresh entry object for each entry with
     * content, so it can return an empty list when none qualify. Entries whose values print alike
     * get equal ids, as getValueID describes.
     */
    public List<? extends ITranslatableChild> getTranslatableChildren () {
      if (m_LOVEntries.size () == 0) {
        return null;
      }
      final List<TranslatableLOVEntry> tLOVEntries = new ArrayList<TranslatableLOVEntry> ();
      for (final IValue value : m_LOVEntries) {
        final IParameterFieldDiscreteValue dVal = (IParameterFieldDiscreteValue) value;
        if (hasLOVEntryTranslatableContent (dVal)) {
          final TranslatableLOVEntry entry = new TranslatableLOVEntry ((IParameterFieldDiscreteValue) value, this);
          entry.setUid (new TranslatableStringId (getValueID (value)));
          tLOVEntries.add (entry);
        }
      }
      return tLOVEntries;
    }
    public String getLabelResourceID () {
      return labelResourceID;
    }
    public TranslatableStringId getUid () {
      return m_ID;
    }
    public void setUid ( final TranslatableStringId uid ) {
      this.m_ID = uid;
    }
    public String getDisplayName () {
      return null;
    }
    public Object getParent () {
      return m_parent;
    }
  }

  /**
   * One default-value entry as a translation unit. setup builds the string ids once from the
   * value's description and string value. Example: value "East" with description "Eastern" yields
   * "LOVEntryDesc_East" mapped to "Eastern" and "LOVEntryValue_East" mapped to "East".
   */
  private class TranslatableLOVEntry
    implements ITranslatableChild, ITranslatable {
    final static String labelResourceID = "Label_LOV_Entry";
    final static String valueStringIdBase = "LOVEntryValue_";
    final static String descStringIdBase = "LOVEntryDesc_";
    TranslatableStringId m_ID = null;
    Map<TranslatableStringId, String> m_tStrings = null;
    Map<TranslatableStringId, String> m_tStringLabelResourceIDs = null;
    IParameterFieldDiscreteValue m_value = null;
    Object m_parent = null;

    public TranslatableLOVEntry ( final IParameterFieldDiscreteValue value, final Object obj ) {
      this.m_value = value;
      this.m_parent = obj;
      setup ();
    }

    /**
     * Used only by clone. The maps stay null until copyTo runs setup on the new entry.
     */
    private TranslatableLOVEntry () {
    }

    public String getLabelResourceID () {
      return labelResourceID;
    }

    public String getDisplayName () {
      if (getValue () == null) {
        return null;
      }
      return getValue ().toString ();
    }
    public TranslatableStringId getUid () {
      return m_ID;
    }

    public void setUid ( final TranslatableStringId uid ) {
      m_ID = uid;
    }

    public Object getParent () {
      return m_parent;
    }

    /**
     * setup fills both maps with the same keys, so either key set gives the same ids. It returns
     * null when there is no value or nothing to translate.
     */
    public List<TranslatableStringId> getTranslatableStringIds () {
      if (m_value == null) {
        return null;
      }
      if (m_tStrings != null) {
        return new ArrayList<TranslatableStringId> (m_tStrings.keySet ());
      }
      if (m_tStringLabelResourceIDs != null) {
        return new ArrayList<TranslatableStringId> (m_tStringLabelResourceIDs.keySet ());
      }
      return null;
    }

    public String getTranslatableStringLabelResourceID ( final TranslatableStringId id ) {
      if (m_tStringLabelResourceIDs == null) {
        return null;
      }
      return m_tStringLabelResourceIDs.get (id);
    }

    public String getTranslatableString ( final TranslatableStringId id ) {
      if (m_tStrings == null) {
        return null;
      }
      return m_tStrings.get (id);
    }

    /**
     * The ids are recomputed from the value as it is now. Example: once the value "East" has been
     * changed to "Est", a later request carrying "LOVEntryDesc_East" matches neither branch and is
     * ignored. A non-string value can only have its description changed.
     */
    public void setTranslatableString ( final TranslatableStringId id, final String newText ) {
      final TranslatableStringId descID = new TranslatableStringId (descStringIdBase + String.valueOf (getValue ()));
      if (descID.equals (id)) {
        // description
        setDescription (newText);
      } else if (getValue () instanceof String) {
        final TranslatableStringId valueID = new TranslatableStringId (valueStringIdBase + getValue ().toString ());
        if (valueID.equals (id)) {
          // value
          setValue (newText);
        }
      }
    }

    public IClone getTranslatableObject () {
      return m_value;
    }

    private Object getValue () {
      if (m_value == null) {
        return null;
      }
      return m_value.getValue ();
    }

    private String getDescription () {
      if (m_value == null) {
        return null;
      }
      return m_value.getDescription ();
    }

    private void setDescription ( final String desc ) {
      if (m_value == null) {
        return;
      }
      m_value.setDescription (desc);
    }

    // only applies to String LOV Entry values
    private void setValue ( final String newValue ) {
      if (m_value == null) {
        return;
      }
      m_value.setValue (newValue);
    }

    /**
     * Non-string values still name the description id through String.valueOf. Example: Double 5.0
     * gives "LOVEntryDesc_5.0", and a null value gives "LOVEntryDesc_null". The maps are created
     * only when there is something to add, so an entry without text keeps both maps null.
     */
    private void setup () {
      if (m_value == null) {
        return;
      }
      if (getDescription () != null && getDescription ().length () > 0) {
        final TranslatableStringId descStringId = new TranslatableStringId (descStringIdBase + String.valueOf (getValue ()));

        if (m_tStrings == null) {
          m_tStrings = new HashMap<TranslatableStringId, String> ();
        }
        m_tStrings.put (descStringId, getDescription ());

        if (m_tStringLabelResourceIDs == null) {
          m_tStringLabelResourceIDs = new HashMap<TranslatableStringId, String> ();
        }
        m_tStringLabelResourceIDs.put (descStringId, "Label_LOV_Entry_Description");
      }
      // Only non-empty String values become translatable value strings, labelled for the value
      // rather than the description.
      if (getValue () instanceof String && getValue () != null && getValue ().toString ().length () > 0) {
        final TranslatableStringId valueStringId = new TranslatableStringId (valueStringIdBase + getValue ().toString ());

        if (m_tStrings == null) {
          m_tStrings = new HashMap<TranslatableStringId, String> ();
        }
        m_tStrings.put (valueStringId, getValue ().toString ());

        if (m_tStringLabelResourceIDs == null) {
          m_tStringLabelResourceIDs = new HashMap<TranslatableStringId, String> ();
        }
        m_tStringLabelResourceIDs.put (valueStringId, "Label_LOV_Entry_Value");
      }
    }

    public Object clone ( final boolean deepClone ) {
      final TranslatableLOVEntry dest = new TranslatableLOVEntry ();
      copyTo (dest, deepClone);
      return dest;
    }

    /**
     * The value is copied into the destination's existing value when canCopyTo allows it,
     * otherwise it is cloned. The parent and the id are shared. The destination's maps are emptied
     * and rebuilt by setup, so its strings match the copied value, not the source's maps.
     */
    public void copyTo ( final Object destObject, final boolean deepCopy ) {
      if (!(destObject instanceof TranslatableLOVEntry)) {
        throw new ReportSDKClassCastException ("CRSDK00002568");
      }
      final TranslatableLOVEntry destTLOVEntry = (TranslatableLOVEntry) destObject;

      if (m_value != null) {
        if (CloneUtil.canCopyTo (m_value, destTLOVEntry.m_value)) {
          m_value.copyTo (destTLOVEntry.m_value, deepCopy);
        } else {
          destTLOVEntry.m_value = (IParameterFieldDiscreteValue) m_value.clone (deepCopy);
        }
      } else {
        destTLOVEntry.m_value = m_value;
      }
      destTLOVEntry.m_parent = m_parent;
      destTLOVEntry.m_ID = m_ID;
      if (destTLOVEntry.m_tStrings != null) {
        destTLOVEntry.m_tStrings.clear ();
      }
      if (destTLOVEntry.m_tStringLabelResourceIDs != null) {
        destTLOVEntry.m_tStringLabelResourceIDs.clear ();
      }
      destTLOVEntry.setup ();
    }

    /**
     * Compares the value's content, while the parent and the id are compared as objects. The
     * cached string maps are left out because setup derives them from the value.
     */
    public boolean hasContent ( final Object obj ) {
      // return false if null
      if (obj == null) {
        return false;
      }

      // return false if not the correct type
      if (!(obj instanceof TranslatableLOVEntry)) {
        return false;
      }
      final TranslatableLOVEntry destTLOVEntry = (TranslatableLOVEntry) obj;

      if (!CloneUtil.hasContent (m_value, destTLOVEntry.m_value)) {
        return false;
      }

      if (!CloneUtil.equalObjects (m_parent, destTLOVEntry.m_parent)) {
        return false;
      }

      if (!CloneUtil.equalObjects (m_ID, destTLOVEntry.m_ID)) {
        return false;
      }

      // no differences found, return true
      return true;
    }
  }

  public String getImageKey () {
    return "static_parameter_small.png";
  }

  /**
   * Gets the number of decimal places which should be used in displaying results.
   *
   * @return the precision value for the parameter field
   */
  public int getPrecision () {
    return precision;
  }

  /**
   * For parameter fields which are numeric (currency or number datatypes), set the number of decimal places which
   * should be used in the formatting of those values.
   */
  public void setPrecision ( final int precision ) {
    this.precision = precision;
  }


  /**
   * Availability is simply whether the name list exists.
   */
  public boolean getIsPrerequisiteInfoAvailable () {
    return directPrerequisiteParameterNames != null;
  }

  /**
   * Passing true keeps any names already stored. Passing false discards them, and they cannot be
   * restored except by setting them again.
   */
  public void setIsPrerequisiteInfoAvailable ( final boolean isPrerequisiteInfoAvailable ) {
    if (isPrerequisiteInfoAvailable) {
      if (directPrerequisiteParameterNames == null) {
        directPrerequisiteParameterNames = new Strings ();
      }
    } else {
      directPrerequisiteParameterNames = null;
    }
  }

  public IPromptInfo.IRangeInfo getRangeInfo () {
    return rangeInfo;
  }

  /**
   * The factory replaces null with its default, so getRangeInfo never returns null after this
   * setter.
   */
  public void setRangeInfo ( final IPromptInfo.IRangeInfo rangeInfo ) {
    this.rangeInfo = RangeInfoFactory.getNonNullRangeInfo (rangeInfo);
  }
}
