/*
 * Adds setters and a few extra getters on top of the parameter prompt information it extends, so
 * that code building a prompt can fill it in through one type. Covered are the prompt's identity
 * and text, its value type and the kinds of value it allows, min/max bounds, edit mask and flags,
 * constant and function initial values, the prerequisite prompts it depends on, and its list of
 * values.
 */
package com.torvevia.reports.crprompting;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.util.Set;
import java.util.UUID;

public interface IPromptInternal extends IPromptInfo.IParameterPromptInfo
{
	// accessors for CRPrompt's (mutable) members.
	//	
	void setUUID(UUID uuid);
	
	void setReportName(String reportName);

	void setParameterName(String parameterName);

	void setPromptText(String promptText);
	
	void setValueType(PromptValueType _valueType);
	
	void setAllowNoValues(boolean allowNoValues);

	void setAllowNullValues(boolean allowNullValues);

	void setAllowMultipleValues(boolean allowMultipleValues);

	void setAllowDiscreteValues(boolean allowDiscreteValues);

	void setAllowRangeValues(boolean allowRangeValues);

	void setAllowCustomValues(boolean allowCustomValues);

	void setAllowHierarchyValues(boolean allowHierarchyValues);

	void setMin(IPromptValue.IDiscrete min);

	void setMax(IPromptValue.IDiscrete _max);

	void setEditMask(String editMask);

	void setIsPassword(boolean isPassword);

	void setIsMember(boolean isMember);

	void setReadOnly(boolean readOnly);
	
	void setPersonalizationStatus(IPromptInfo.PersonalizationStatus personStatus);

	/**
	 * Returns an initial-value list without saying whether the constant or the function list was
	 * taken, so callers should not assume which one.
	 */
	IPromptValue.IPromptValueList chooseInitialValues();
	
	IPromptValue.IPromptValueList getConstantInitialValues();

	void setConstantInitialValues(IPromptValue.IPromptValueList constantInitialValues);

	IPromptValue.IPromptValueList getFunctionInitialValues();
	
	void setFunctionInitialValues(IPromptValue.IPromptValueList functionInitialValues);
	
	void setKeepLastValueSelected(boolean keepLastValueSelected);

	Set<UUID> getDirectPrerequisitePromptUUIDs();

	/**
	 * Prerequisites are held as a set of UUIDs, so a UUID given twice collapses into one entry.
	 */
	void setDirectPrerequisitePromptUUIDs(Set<UUID> directPrerequisiteUUIDs);
	
	ICursorLOV getLOV();

	/**
	 * The LOV is held as an ICursorLOV, which hands out cursors for each rowset description asked
	 * for, as ProxyLOV does.
	 */
	void setLOV(ICursorLOV lov);

	void setPromptUnit(IPromptInfo.IPromptUnit promptUnit);

	void setRangeInfo(IPromptInfo.IRangeInfo rangeInfo);

	void setIsPrerequisiteInfoAvailable(boolean isPrerequisiteInfoAvailable);
	
	void setIsConditionRange(boolean isConditionRange);
	
}
