/*
 * Declares the property contract for a report parameter field on top of IField. It covers value
 * collections (current, default, initial, preset and all values), single minimum and maximum
 * discrete values, sorting and display of defaults, and flags for prompting, panel display, nulls,
 * multiple and custom values. It also covers list-of-values info, prompt range info and the names
 * of prerequisite parameters. Most properties come as get/set pairs; a few have no setter in this
 * interface, such as the linked, data, data foundation, member-field and auto-created flags, the
 * precision and the all-values collection.
 */
package com.dranetor.sdk.occa.report.data;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;

import java.util.List;

public abstract interface IParameterField extends IField
{
  /**
   * Three settings govern how the default value list is shown and ordered; each has a matching
   * setter further down.
   */
  public abstract ParameterDefaultValueDisplayType getDefaultValueDisplayType();

  public abstract ParameterSortMethod getDefaultValueSortMethod();

  public abstract ParameterSortOrder getDefaultValueSortOrder();

  public abstract boolean getAllowCustomCurrentValues();

  public abstract boolean getAllowMultiValue();

  public abstract boolean getAllowNullValue();

  public abstract IField getBrowseField();

  /**
   * Current, default, initial and preset values all use the Values collection type, and each is
   * read and replaced through its own getter and setter pair.
   */
  public abstract Values getCurrentValues();

  public abstract Values getDefaultValues();

  public abstract String getEditMask();

  public abstract ParameterFieldType getParameterType();

  public abstract String getReportName();

  public abstract ParameterValueRangeKind getValueRangeKind();

  public abstract void setDefaultValueDisplayType(ParameterDefaultValueDisplayType paramParameterDefaultValueDisplayType);

  public abstract void setDefaultValueSortMethod(ParameterSortMethod paramParameterSortMethod);

  public abstract void setDefaultValueSortOrder(ParameterSortOrder paramParameterSortOrder);

  public abstract void setAllowCustomCurrentValues(boolean paramBoolean);

  public abstract void setAllowMultiValue(boolean paramBoolean);

  public abstract void setAllowNullValue(boolean paramBoolean);

  public abstract void setBrowseField(IField paramIField);

  public abstract void setCurrentValues(Values paramValues);

  public abstract void setDefaultValues(Values paramValues);

  public abstract void setEditMask(String paramString);

  public abstract void setParameterType(ParameterFieldType paramParameterFieldType);

  public abstract void setReportName(String paramString);

  public abstract void setValueRangeKind(ParameterValueRangeKind paramParameterValueRangeKind);

  /**
   * The bounds are single IParameterFieldDiscreteValue objects rather than Values collections, and
   * each is replaced on its own through setMaximumValue or setMinimumValue.
   */
  public abstract IParameterFieldDiscreteValue getMaximumValue();

  public abstract IParameterFieldDiscreteValue getMinimumValue();

  /**
   * getValues has no setter in this interface, unlike the other Values properties.
   */
  public abstract Values getValues();

  public abstract void setMaximumValue(IParameterFieldDiscreteValue paramIParameterFieldDiscreteValue);

  public abstract void setMinimumValue(IParameterFieldDiscreteValue paramIParameterFieldDiscreteValue);

  public abstract boolean getIsOptionalPrompt();

  public abstract boolean getIsConditionRange();

  public abstract void setIsOptionalPrompt(boolean paramBoolean);

  public abstract void setIsConditionRange(boolean paramBoolean);

  /**
   * This pair breaks the get/set naming: the flag is read with isPromptWithDescriptionOnlyEnabled
   * and written with enablePromptWithDescriptionOnly.
   */
  public abstract boolean isPromptWithDescriptionOnlyEnabled();

  public abstract void enablePromptWithDescriptionOnly(boolean paramBoolean);

  public abstract boolean getIsShownOnPanel();

  public abstract void setIsShownOnPanel(boolean paramBoolean);

  public abstract boolean getIsEditableOnPanel();

  public abstract void setIsEditableOnPanel(boolean paramBoolean);

  public abstract Values getInitialValues();

  public abstract void setInitialValues(Values paramValues);

  public abstract Values getPresetValues();

  public abstract void setPresetValues(Values paramValues);

  public abstract ILOVInfo getLOVInfo();

  /**
   * The linked, data and data foundation flags are read-only here, while getIsPromptToUser,
   * getIsAllowHierarchyValues and getIsKeepLastValueSelected have setters below that drop the Is
   * prefix.
   */
  public abstract boolean getIsLinkedParameter();

  public abstract boolean getIsDataParameter();

  public abstract ParameterInitialValuesFunction getInitialValuesFunction();

  public abstract boolean getIsPromptToUser();

  public abstract boolean getIsAllowHierarchyValues();

  public abstract boolean getIsDataFoundationParameter();

  public abstract boolean getIsKeepLastValueSelected();

  public abstract void setAllowHierarchyValues(boolean paramBoolean);

  public abstract void setInitialValuesFunction(ParameterInitialValuesFunction paramParameterInitialValuesFunction);

  public abstract void setKeepLastValueSelected(boolean paramBoolean);

  public abstract void setPromptToUser(boolean paramBoolean);

  public abstract void setLOVInfo(ILOVInfo paramILOVInfo);

  public abstract int getPrecision();

  /**
   * Declared without the abstract modifier, which changes nothing, since interface methods without
   * a body are implicitly abstract.
   */
  public IPromptInfo.IRangeInfo getRangeInfo();

  public void setRangeInfo(IPromptInfo.IRangeInfo paramIRangeInfo);

  /**
   * Prerequisite names travel as a List of strings; getIsPrerequisiteInfoAvailable is declared as
   * a separate flag with its own setter, so the two are updated separately.
   */
  public abstract List<String> getDirectPrerequisiteParameterNames();

  public abstract boolean getIsMemberField();

  public abstract boolean getIsPrerequisiteInfoAvailable();

  public abstract void setIsPrerequisiteInfoAvailable(boolean paramBoolean);

  public abstract boolean getIsAutoCreated();

  public abstract void setDirectPrerequisiteParameterNames(List<String> paramList);
}
