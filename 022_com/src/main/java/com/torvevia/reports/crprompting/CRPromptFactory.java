package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVRowsetDescription;
import com.torvevia.lov.IRowsetDescription;
import com.torvevia.prompting.exceptions.PromptingException;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.prompting.objectmodel.common.RangeInfoFactory;
import com.torvevia.prompting.objectmodel.runtime.ParameterAddress;
import com.torvevia.prompting.objectmodel.runtime.ResolveParamPromptingInfo;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.reports.common.MaskBase;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.xml.sax.Attributes;

public abstract class CRPromptFactory
{
	/**
	 * Returns a prompt with default settings: a random UUID, string value type, discrete values
	 * only, keep last value selected, prerequisite info available with no prerequisites, and no
	 * LOV.
	 */
	public static IPromptInternal makePrompt()
	{
		return new Prompt();
	}

	public static IPromptInfo.IPromptingInfo makePromptingInfo(List<IPromptInfo.IPromptUnit> promptUnits)
	{
		return new PromptingInfo(promptUnits);
	}

	public static IPromptInfo.IPromptUnit makePromptUnit(List<IPromptInternal> prompts, UUID uuid, String promptText, IPromptInfo.IPromptUnit.DisplayType displayType)
	{
		return new PromptUnit(prompts, uuid, promptText, displayType);
	}

	/**
	 * The path is copied value by value into the description's own list. The prerequisite values
	 * map is kept by reference.
	 */
	public static LOVRowsetDescription makeLOVRowsetDescription(String reportName, UUID promptUUID, ILOVDataFetchOptions lovRowsetFetchOptions, IPromptValue.IPromptUUIDToValuesMap prerequisitePromptValues, IPromptValue.IPromptValueList path)
	{
		return new LOVRowsetDescription(reportName, promptUUID, lovRowsetFetchOptions, prerequisitePromptValues, path);
	}

	/**
	 * This class represents the prompt units associated with a report that
	 * has Prompts.
	 */
	public static class PromptingInfo implements IPromptInfo.IPromptingInfo, RSInfoForPrompt.IContainer
	{
		/**
		 * List with all of the PromptUnits of this prompting info.
		 */
		private final List<IPromptInfo.IPromptUnit> promptUnits = new ClonableList<IPromptInfo.IPromptUnit>();

		/**
		 * ID used to serialize the prompt unit.
		 */
		private static final String XML_PROMPTINGINFO_PROMPTUNITS = "PromptUnits";

		/**
		 * Constructor.
		 */
		public PromptingInfo()
		{
		}

		/**
		 * Constructor that takes a list of prompt units.
		 * 
		 * @param promptUnits
		 *            The units to add to this object.
		 */
		PromptingInfo(List<IPromptInfo.IPromptUnit> promptUnits)
		{
			// A null list yields an empty prompting info. The units are added to this object's own
			// list, so later changes to the caller's list do not affect it.
			if (promptUnits != null)
			{
				this.promptUnits.addAll(promptUnits);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptingInfo
		 * #getPromptUnits()
		 */
		public List<IPromptInfo.IPromptUnit> getPromptUnits()
		{
			// Set the promptingInfo field in all prompt units.
			for (IPromptInfo.IPromptUnit promptUnit : promptUnits)
			{
				((PromptUnit)promptUnit).promptingInfo = this;
			}
			// The loop above is the only place PromptUnit.promptingInfo is assigned. A unit's
			// getPromptingInfo() therefore stays null until its container's getPromptUnits() has
			// run, and LOV fetches for prompts without prerequisite info depend on it. The cast
			// requires every unit to be a PromptUnit. The result is a read-only view of the live
			// list, not a snapshot.
			return Collections.unmodifiableList(promptUnits);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPromptFactory.RSInfoForPrompt.IContainer
		 * #setRSInfoForPrompt(com.torvevia.reports.crprompting.CRPromptFactory.RSInfoForPrompt)
		 */
		public void setRSInfoForPrompt(RSInfoForPrompt rsInfoForPrompt)
		{
			// Every prompt must implement RSInfoForPrompt.IContainer, or the cast fails. Units and
			// prompts are visited in their stored order.
			for (IPromptInfo.IPromptUnit promptUnit : promptUnits)
			{
				for (IPromptInfo prompt : promptUnit.getPrompts())
				{
					((RSInfoForPrompt.IContainer)prompt).setRSInfoForPrompt(rsInfoForPrompt);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#createMember(java.lang.String,
		 *      org.xml.sax.Attributes,
		 *      com.dranetor.xml.serialization.XMLSerializationContext,
		 *      java.util.Map, boolean[])
		 */
		public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
		{
			// Objects for other element names are still created and handed back to the
			// deserializer. Only non-null "PromptUnits" objects are kept here.
			Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
			// If the object is promptUnits, then add to list.
			if (eleName.equals(XML_PROMPTINGINFO_PROMPTUNITS) && newObject != null)
			{
				promptUnits.add((IPromptInfo.IPromptUnit)newObject);
			}
			return newObject;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#endElement(java.lang.String,
		 *      java.util.Map)
		 */
		public void endElement(String eleName, Map<Object, Object> objState)
		{
			// Nothing to do here
		}

		public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
		{
			// Nothing to do here
		}

		public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
			Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

			writer.writeStartElement(sTypeName, attrs);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTypeName);
		}

		public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
		{
			writer.writeStartObjectElement(sTag, "2", this, ctxt);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTag);
		}

		public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			// Writes one "PromptUnits" element per unit, in list order. createMember appends them
			// back in the same order.
			for (IPromptInfo.IPromptUnit promptUnit : promptUnits)
			{
				writer.writeObjectElement(promptUnit, XML_PROMPTINGINFO_PROMPTUNITS, ctxt);
			}
		}

		public void startElement(String name, Map<Object, Object> objState, Attributes attrs)
		{
			// Nothing to do here
		}
	}

	/**
	 * This class represents a prompt unit.
	 */
	public static class PromptUnit implements IPromptInfo.IPromptUnit
	{
		/**
		 * Map from UUID to each of the prompts of this prompt unit.
		 */
		private final Map<UUID, IPromptInternal> prompts = new LinkedHashMap<UUID, IPromptInternal>();

		/**
		 * ID used to serialize the prompt.
		 */
		private static final String XML_PROMPTUNIT_PROMPTS = "Prompts";

		/**
		 * ID used to serialize the prompt unit's end marker.
		 */
		private static final String XML_PROMPTUNIT_PROMPTS_ENDMARKER = "PromptsEndMarker";

		/**
		 * ID used to serialize the prompt unit's UUID.
		 */
		private static final String XML_PROMPTUNIT_UUID = "UUID";

		/**
		 * ID used to serialize the prompt unit's Text.
		 */
		private static final String XML_PROMPTUNIT_TEXT = "Text";

		/**
		 * ID used to serialize the prompt unit's DisplayType.
		 */
		private static final String XML_PROMPTUNIT_DISPLAYTYPE = "DisplayType";

		/**
		 * Unique identifier of this prompt unit.
		 */
		private UUID uuid;

		/**
		 * Prompt unit's text.
		 */
		private String promptText;

		/**
		 * Prompt units's display type.
		 */
		private DisplayType displayType;

		/**
		 * This prompt only exist during the SAX construction of this
		 * PromptUnit, and it allows the prompting engine to have a temporary
		 * prompt that will be later added to the ordered collection.
		 */
		private IPromptInternal tempPrompt;

		/**
		 * Remembers the placeholder's UUID so the end-marker step can remove exactly that entry
		 * once every real prompt has been keyed by its own UUID.
		 */
		private UUID firstTempPromptUUID;

		/**
		 * The promptingInfo containing this promptUnit. This field is only set
		 * when this promptUnit is accessed via the promptingInfo.
		 */
		transient IPromptInfo.IPromptingInfo promptingInfo = null;

		/**
		 * Constructor.
		 */
		public PromptUnit()
		{
			// Deserialization starts with a placeholder prompt because a real prompt's UUID is
			// only known after its own child elements have been read. Each "Prompts" element first
			// files the previous pending prompt, so the first one files this placeholder.
			tempPrompt = makePrompt();
			firstTempPromptUUID = tempPrompt.getUUID();
		}

		/**
		 * Constructor.
		 * 
		 * @param prompts
		 *            List of prompts in this prompt unit.
		 * @param uuid
		 *            This unique identifier for this prompt unit.
		 * @param promptText
		 *            Prompt unit's text.
		 * @param displayType
		 *            Display type of the prompt unit.
		 */
		PromptUnit(List<IPromptInternal> prompts, UUID uuid, String promptText, DisplayType displayType)
		{
			// This constructor creates no placeholder, so an instance built here must not be
			// filled through createMember or readElement. prompts must not be null, because it is
			// iterated.
			for (IPromptInternal prompt : prompts)
			{
				this.addPrompt(prompt);
			}

			this.uuid = uuid;

			this.promptText = promptText;

			this.displayType = displayType;
		}

		/**
		 * Also sets the prompt's back-reference to this unit. A duplicate UUID trips the
		 * assertion. With assertions disabled, the later prompt replaces the earlier one in the
		 * LinkedHashMap, but the earlier position is kept.
		 */
		private void addPrompt(IPromptInternal prompt)
		{
			assert prompts.get(prompt.getUUID()) == null : "A prompt already exists with the same UUID";

			prompts.put(prompt.getUUID(), prompt);

			prompt.setPromptUnit(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getPrompts()
		 */
		public List<IPromptInfo> getPrompts()
		{
			List<IPromptInfo> promptList = new ArrayList<IPromptInfo>(prompts.size());

			for (IPromptInternal prompt : prompts.values())
			{
				promptList.add(prompt);
			}

			return promptList;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getPrompt(java.util.UUID)
		 */
		public IPromptInfo getPrompt(UUID promptUUID)
		{
			return prompts.get(promptUUID);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getUUID()
		 */
		public UUID getUUID()
		{
			return this.uuid;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getPromptText()
		 */
		public String getPromptText()
		{
			return this.promptText;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getDisplayType()
		 */
		public DisplayType getDisplayType()
		{
			return this.displayType;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit
		 * #getPromptingInfo()
		 */
		public IPromptInfo.IPromptingInfo getPromptingInfo()
		{
			return promptingInfo;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#createMember(java.lang.String,
		 *      org.xml.sax.Attributes,
		 *      com.dranetor.xml.serialization.XMLSerializationContext,
		 *      java.util.Map, boolean[])
		 */
		public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
		{
			Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);

			// If the object is prompt add it to list.
			if (eleName.equals(XML_PROMPTUNIT_PROMPTS))
			{
				// Files the prompt read before this one, whose UUID is now complete, then holds
				// the new object until the next "Prompts" element or the end marker. With prompts
				// A, B, C the map is filled as placeholder, A, B, and C is filed by the end
				// marker.
				this.addPrompt(tempPrompt);

				tempPrompt = (IPromptInternal)newObject;
			}

			return newObject;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#endElement(java.lang.String,
		 *      java.util.Map)
		 */
		public void endElement(String eleName, Map<Object, Object> objState)
		{
			// Nothing to do here.
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#readElement(java.lang
		 * .String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
		 */
		public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
		{
			if (eleName.equals(XML_PROMPTUNIT_DISPLAYTYPE))
			{
				this.displayType = DisplayType.valueOf(val);
			}

			if (eleName.equals(XML_PROMPTUNIT_TEXT))
			{
				this.promptText = val;
			}

			if (eleName.equals(XML_PROMPTUNIT_UUID))
			{
				this.uuid = UUID.fromString(val);
			}

			if (eleName.equals(XML_PROMPTUNIT_PROMPTS_ENDMARKER))
			{
				// Files the last pending prompt, then drops the placeholder. With no prompts at
				// all, the placeholder itself is filed here and removed at once, which leaves an
				// empty map. The real prompts keep the order they were read in.
				this.addPrompt(tempPrompt);

				prompts.remove(firstTempPromptUUID);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#save(com.dranetor
		 * .xml.serialization.XMLWriter,
		 * com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
			Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

			writer.writeStartElement(sTypeName, attrs);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTypeName);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#save(com.dranetor
		 * .xml.serialization.XMLWriter, java.lang.String,
		 * com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
		{
			writer.writeStartObjectElement(sTag, "2", this, ctxt);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTag);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#saveContents(com
		 * .dranetor.xml.serialization.XMLWriter,
		 * com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			// Save the UUID of the prompt unit
			writer.writeTextElement(XML_PROMPTUNIT_UUID, uuid.toString(), null);
			// Save the text of the prompt unit
			writer.writeTextElement(XML_PROMPTUNIT_TEXT, promptText, null);
			// Save the display type of the prompt unit
			writer.writeEnumElement(XML_PROMPTUNIT_DISPLAYTYPE, displayType, null);

			// Prompts are written in map order and must be followed by the end marker. readElement
			// relies on the marker to file the last prompt and to remove the placeholder.
			for (IPromptInternal prompt : prompts.values())
			{
				writer.writeObjectElement(prompt, XML_PROMPTUNIT_PROMPTS, ctxt);
			}

			// we must write at the end the marker "PromptsEndMarker" indicating
			// to the parser that the prompts collection ended
			writer.writeBooleanElement(XML_PROMPTUNIT_PROMPTS_ENDMARKER, true, null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.dranetor.xml.serialization.ISerializable#startElement(java
		 * .lang.String, java.util.Map, org.xml.sax.Attributes)
		 */
		public void startElement(String name, Map<Object, Object> objState, Attributes attrs)
		{
			// Nothing to do here.
		}
	}

	public static class Prompt implements IPromptInternal, RSInfoForPrompt.IContainer
	{
		private static final String XML_PROMPT_UUID = "UUID";

		private static final String XML_PROMPT_PROMPTTEXT = "PromptText";

		private static final String XML_PROMPT_VALUETYPE = "ValueType";

		private static final String XML_PROMPT_ALLOWNOVALUES = "AllowNoValues";

		private static final String XML_PROMPT_ALLOWNULLVALUES = "AllowNullValues";

		private static final String XML_PROMPT_ALLOWMULTIPLEVALUES = "AllowMultipleValues";

		private static final String XML_PROMPT_ALLOWDISCRETEVALUES = "AllowDiscreteValues";

		private static final String XML_PROMPT_ALLOWRANGEVALUES = "AllowRangeValues";

		private static final String XML_PROMPT_ALLOWCUSTOMVALUES = "AllowCustomValues";

		private static final String XML_PROMPT_ALLOWHIERARCHYVALUES = "AllowHierarchyValues";

		private static final String XML_PROMPT_MIN = "Min";

		private static final String XML_PROMPT_MAX = "Max";

		private static final String XML_PROMPT_EDITMASK = "EditMask";

		private static final String XML_PROMPT_ISPASSWORD = "IsPassword";

		private static final String XML_PROMPT_READONLY = "ReadOnly";

		private static final String XML_PROMPT_PERSONALIZATIONSTATUS = "PersonalizationStatus";

		private static final String XML_PROMPT_CONSTANTINITIALVALUES = "ConstantInitialValues";

		private static final String XML_PROMPT_FUNCTIONINITIALVALUES = "FunctionInitialValues";

		private static final String XML_PROMPT_CURRENTVALUES = "CurrentValues";

		private static final String XML_PROMPT_KEEPLASTVALUESELECTED = "KeepLastValueSelected";

		private static final String XML_PROMPT_ISPREREQUISITEINFOAVAILABLE = "IsPrerequisiteInfoAvailable";

		private static final String XML_PROMPT_DIRECTPREREQUISITEPROMPTUUIDS = "DirectPrerequisitePromptUUIDS";

		private static final String XML_PROMPT_REPORTNAME = "ReportName";

		private static final String XML_PROMPT_PARAMETERNAME = "ParameterName";

		private static final String XML_PROMPT_LOV = "LOV";

		private static final String XML_PROMPT_RANGEINFO = "RangeInfo";

		private static final String XML_PROMPT_ISMEMBER = "IsMember";

		private static final String XML_PROMPT_ISCONDITIONRANGE = "IsConditionRange";

		/**
		 * Every new prompt gets a random UUID. PromptUnit's placeholder relies on this, so its key
		 * cannot match a real prompt's key.
		 */
		private UUID uuid = UUID.randomUUID();

		private String promptText = "";

		private PromptValueType valueType = PromptValueType.string;

		private boolean allowNoValues = false;

		private boolean allowNullValues = false;

		private boolean allowMultipleValues = false;

		private boolean allowDiscreteValues = true;

		private boolean allowRangeValues = false;

		private boolean allowCustomValues = false;

		private boolean allowHierarchyValues = false;

		private boolean isMember = false;

		private IPromptValue.IDiscrete min = CRPromptValue.NULL;

		private IPromptValue.IDiscrete max = CRPromptValue.NULL;

		private String editMask = "";

		private boolean isPassword = false;

		private boolean readOnly = false;

		private IPromptInfo.PersonalizationStatus personalizationStatus = IPromptInfo.PersonalizationStatus.notSupported;

		private final IPromptValue.IPromptValueList constantInitialValues = new PromptValueList();

		private IPromptValue.IPromptValueList functionInitialValues = null;

		private final IPromptValue.IPromptValueList currentValues = new PromptValueList();

		private boolean keepLastValueSelected = true;

		/**
		 * A null set means no prerequisite info is available. A new prompt starts with an empty
		 * set, so it reports info as available with no prerequisites.
		 */
		private LinkedHashSet<UUID> directPrerequisitePromptUUIDs = new LinkedHashSet<UUID>();

		private String reportName = "";

		private String parameterName = "";

		private ICursorLOV lov = null;

		private IPromptInfo.IRangeInfo rangeInfo = RangeInfoFactory.getNonNullRangeInfo(null);

		private boolean isConditionRange = false;

		/**
		 * The PromptUnit containing this prompt. This field is initially set to
		 * null and must be set externally.
		 */
		private transient IPromptInfo.IPromptUnit promptUnit = null;

		/**
		 * This method directly sets the internal value for the
		 * RSInfoForPrompt.
		 */
		public void setRSInfoForPrompt(RSInfoForPrompt rsInfoForPrompt)
		{
			// Current values are replaced only when the caller asks for it. The LOV must already
			// be set, because it is called here unconditionally.
			if (rsInfoForPrompt.isUpdateCurrentValues())
			{
				updateCurrentValuesWithNonEmptyValues(rsInfoForPrompt.getPreviousPromptValues());
			}

			lov.setRSInfoForLOV(rsInfoForPrompt.getRsInfoForLOV());
		}

		/**
		 * Used in setRSInfoForPrompt to set the prompt's current values to
		 * values the user has previously entered.
		 * 
		 * This method is called only when the current values are to be
		 * updated.
		 * 
		 * @param previousPromptValueMap
		 *            Stores a map between parameter addresses and prompt
		 *            values of the previous prompt values
		 */
		private void updateCurrentValuesWithNonEmptyValues(Map<ParameterAddress, IPromptValue.IPromptValueList> previousPromptValueMap)
		{
			// Previous values are looked up by the pair (reportName, parameterName). If there is
			// no entry, the null result falls through to the prompt's own initial values.
			currentValues.set(chooseInitialValues(previousPromptValueMap.get(new ParameterAddress(reportName, parameterName))));
		}

		/**
		 * This method choose and returns the best initial value from a list of
		 * values, both from a new prompt value and from a previously entered
		 * one.-
		 * 
		 * @param previousValues
		 *            list with the previous user input
		 * @return choose the best match between default and user input previous
		 *         values.
		 */
		private IPromptValue.IPromptValueList chooseInitialValues(IPromptValue.IPromptValueList previousValues)
		{
			// An empty previous list counts as a real answer only when the prompt allows no
			// values. With previous = [] and allowNoValues false, the defaults are used instead.
			boolean hasPreviousValues = previousValues != null && (allowNoValues || !previousValues.isEmpty());

			if (hasPreviousValues && keepLastValueSelected())
			{
				// Use the previous values, because keep last value is selected
				return previousValues;
			}
			else
			{
				// No previous values or we shouldn't keep them
				return chooseInitialValues();
			}
		}

		/**
		 * This method choose and returns the best initial value from a list of
		 * values, both from a new prompt value.-
		 * 
		 * @return choose the best match between default and user input previous
		 *         values.
		 */
		public IPromptValue.IPromptValueList chooseInitialValues()
		{
			// Returns the function initial values if they don't resolve to
			// empty. Return the constantInitialValues otherwise.
			// If both function and constant initial values resolve to empty,
			// take this as implicit null value
			// and return an empty PromptValueList.

			if (functionInitialValues != null && !functionInitialValues.isEmpty())
			{
				// Returns the field itself, not a copy as getFunctionInitialValues does. Changing
				// the result changes the prompt.
				return functionInitialValues;
			}
			else
			{
				// If both lists are empty, a fresh empty list is returned, meaning no value. The
				// caller never receives the constant list when it is empty.
				return ((constantInitialValues != null) && !constantInitialValues.isEmpty()) ? constantInitialValues : new PromptValueList();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getUUID()
		 */
		public UUID getUUID()
		{
			return uuid;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setUUID(java.util.UUID)
		 */
		public void setUUID(UUID uuid)
		{
			this.uuid = uuid;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.reports.crprompting.CRPrompt#getPromptText()
		 */
		public String getPromptText()
		{
			return promptText;
		}

		/**
		 * @param promptText
		 *            The promptText to set.
		 */
		public void setPromptText(String promptText)
		{
			this.promptText = promptText;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.reports.crprompting.CRPrompt#getValueType()
		 */
		public PromptValueType getValueType()
		{
			return this.valueType;
		}

		/**
		 * @param valueType
		 *            The valueType to set.
		 */
		public void setValueType(PromptValueType valueType)
		{
			// A real change of value type, condition range, discrete permission or range
			// permission calls clearValues. That empties the constant, function and current values
			// and resets min and max. Setting the same value keeps them.
			if (this.valueType != valueType)
			{
				this.valueType = valueType;
				this.clearValues();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowNoValues()
		 */
		public boolean allowNoValues()
		{
			return this.allowNoValues;
		}

		/**
		 * @param required
		 *            The required to set.
		 */
		public void setAllowNoValues(boolean required)
		{
			this.allowNoValues = required;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowNullValue()
		 */
		public boolean allowNullValues()
		{
			return allowNullValues;
		}

		/**
		 * @param allowNullValue
		 *            The allowNullValue to set.
		 */
		public void setAllowNullValues(boolean allowNullValue)
		{
			this.allowNullValues = allowNullValue;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowMultipleValues()
		 */
		public boolean allowMultipleValues()
		{
			return allowMultipleValues;
		}

		/**
		 * @param multipleValue
		 *            The multipleValue to set.
		 */
		public void setAllowMultipleValues(boolean multipleValue)
		{
			this.allowMultipleValues = multipleValue;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo#allowConditionRange()
		 */
		public boolean allowConditionRange()
		{
			return isConditionRange;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptBase
		 * #setIsConditionRange(boolean)
		 */
		public void setIsConditionRange(boolean isConditionRange)
		{
			// Same rule as setValueType: values are cleared only on an actual change.
			if (this.isConditionRange != isConditionRange)
			{
				this.isConditionRange = isConditionRange;
				this.clearValues();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowDiscreteValues()
		 */
		public boolean allowDiscreteValues()
		{
			return allowDiscreteValues;
		}

		/**
		 * @param discreteValue
		 *            The discreteValue to set.
		 */
		public void setAllowDiscreteValues(boolean discreteValue)
		{
			// Same rule as setValueType: values are cleared only on an actual change.
			if (this.allowDiscreteValues != discreteValue)
			{
				this.allowDiscreteValues = discreteValue;
				this.clearValues();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowRangeValues()
		 */
		public boolean allowRangeValues()
		{
			return allowRangeValues;
		}

		/**
		 * @param rangeValue
		 *            The rangeValue to set.
		 */
		public void setAllowRangeValues(boolean rangeValue)
		{
			// Same rule as setValueType: values are cleared only on an actual change.
			if (this.allowRangeValues != rangeValue)
			{
				this.allowRangeValues = rangeValue;
				this.clearValues();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowCustomValues()
		 */
		public boolean allowCustomValues()
		{
			// Boolean prompts cannot accept custom values.
			return (valueType != PromptValueType.bool && allowCustomValues);
		}

		/**
		 * @param value
		 *            The allowCustomValues to set.
		 */
		public void setAllowCustomValues(boolean value)
		{
			// The flag is stored as given even for boolean prompts. allowCustomValues() masks it
			// on read, while saveContents and copyTo use the raw flag.
			allowCustomValues = value;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#allowHierarchyValues()
		 */
		public boolean allowHierarchyValues()
		{
			return allowHierarchyValues;
		}

		/**
		 * @param value
		 *            The allowHierarchyValues to set.
		 */
		public void setAllowHierarchyValues(boolean value)
		{
			allowHierarchyValues = value;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.reports.crprompting.CRPrompt#getMin()
		 */
		public IPromptValue.IDiscrete getMin()
		{
			return min;
		}

		/**
		 * @param min
		 *            The min to set.
		 */
		public void setMin(IPromptValue.IDiscrete min)
		{
			this.min = min;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.reports.crprompting.CRPrompt#getMax()
		 */
		public IPromptValue.IDiscrete getMax()
		{
			return max;
		}

		/**
		 * @param max
		 *            The max to set.
		 */
		public void setMax(IPromptValue.IDiscrete max)
		{
			this.max = max;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#getEditMask()
		 */
		public String getEditMask()
		{
			return this.editMask;
		}

		/**
		 * @param typingMask
		 *            The typingMask to set.
		 */
		public void setEditMask(String typingMask)
		{
			this.editMask = typingMask;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#isPassword()
		 */
		public boolean isPassword()
		{
			// The explicit flag or a password edit mask each make this a password prompt.
			// saveContents writes only the flag, so the mask part is derived again from the loaded
			// editMask.
			return isPassword || MaskBase.isPasswordMask(editMask);
		}

		/**
		 * @param isPassword
		 *            The isPassword to set.
		 */
		public void setIsPassword(boolean isPassword)
		{
			this.isPassword = isPassword;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#isReadOnly()
		 */
		public boolean isReadOnly()
		{
			return readOnly;
		}

		/**
		 * @param readonly
		 *            The readonly to set.
		 */
		public void setReadOnly(boolean readonly)
		{
			this.readOnly = readonly;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptBase
		 * #isMember()
		 */
		public boolean isMember()
		{
			return isMember;
		}

		/**
		 * Sets if this <code>IPrompt</code> gets its values from a LOV.
		 * 
		 * @param isLOV
		 *            The isLOV to set.
		 */
		public void setIsMember(boolean isLOV)
		{
			this.isMember = isLOV;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#getPersonalizationStatus()
		 */
		public IPromptInfo.PersonalizationStatus getPersonalizationStatus()
		{
			return personalizationStatus;
		}

		/**
		 * @param personalizationStatus
		 *            The personalizationStatus to set.
		 */
		public void setPersonalizationStatus(IPromptInfo.PersonalizationStatus personalizationStatus)
		{
			this.personalizationStatus = personalizationStatus;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#getConstantInitialValues()
		 */
		public IPromptValue.IPromptValueList getConstantInitialValues()
		{
			// Value-list getters return copies. The setters replace the contents of the prompt's
			// own list rather than the list instance, so the final fields keep their identity.
			return constantInitialValues.copy();
		}

		/**
		 * @param initialValues
		 *            The initialValues to set.
		 */
		public void setConstantInitialValues(IPromptValue.IPromptValueList initialValues)
		{
			this.constantInitialValues.set(initialValues);
		}

		/**
		 * Sets the function initial values of the prompt
		 * 
		 * @param newInitialValues
		 *            The PromptValueList that has the new initial values. Its
		 *            values replace the existing ones; null clears them.
		 */
		public void setFunctionInitialValues(IPromptValue.IPromptValueList newInitialValues)
		{
			// null and empty mean different things here. null means there are no function initial
			// values. An empty list is stored, but chooseInitialValues treats it as absent. After
			// save and reload, an empty list comes back as null, because saveContents writes no
			// element for it.
			if (newInitialValues == null)
			{
				functionInitialValues = null;
			}
			else
			{
				// An existing list is reused rather than replaced, so any holder of the same
				// instance sees the new contents.
				if (this.functionInitialValues == null)
				{
					// We're transitioning from functionInitialValues==null to
					// functionInitialValues!=null
					this.functionInitialValues = new PromptValueList();
				}
				this.functionInitialValues.set(newInitialValues);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#getFunctionInitialValues()
		 */
		public IPromptValue.IPromptValueList getFunctionInitialValues()
		{
			if (functionInitialValues == null)
			{
				return null;
			}
			else
			{
				return functionInitialValues.copy();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#getCurrentValues()
		 */
		public IPromptValue.IPromptValueList getCurrentValues()
		{
			return currentValues.copy();
		}

		/**
		 * @param values
		 *            The current values to set.
		 */
		public void setCurrentValues(IPromptValue.IPromptValueList values)
		{
			this.currentValues.set(values);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.reports.crprompting.CRPrompt#keepLastValueSelected()
		 */
		public boolean keepLastValueSelected()
		{
			return this.keepLastValueSelected;
		}

		/**
		 * @param keepLastValueSelected
		 *            To set keepLastValueSelected
		 */
		public void setKeepLastValueSelected(boolean keepLastValueSelected)
		{
			this.keepLastValueSelected = keepLastValueSelected;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getPromptUnit()
		 */
		public IPromptInfo.IPromptUnit getPromptUnit()
		{
			return promptUnit;
		}

		/**
		 * @param promptUnit
		 *            The promptUnit object that this prompt is contained in.
		 *            Cannot be null.
		 */
		public void setPromptUnit(IPromptInfo.IPromptUnit promptUnit)
		{
			this.promptUnit = promptUnit;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getReportName()
		 */
		public String getReportName()
		{
			return reportName;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setReportName(java.lang.String)
		 */
		public void setReportName(String reportName)
		{
			// null is stored as "", because reportName is part of the ParameterAddress lookup key
			// and is written as a text element.
			this.reportName = (reportName == null ? "" : reportName);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getParameterName()
		 */
		public String getParameterName()
		{
			return parameterName;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setParameterName(java.lang.String)
		 */
		public void setParameterName(String parameterName)
		{
			this.parameterName = parameterName;
		}

		/**
		 * @return The lov.
		 */
		public ICursorLOV getLov()
		{
			return this.lov;
		}

		/**
		 * @param lov
		 *            To set lov
		 */
		public void setLov(ICursorLOV lov)
		{
			this.lov = lov;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getIsPrerequisiteInfoAvailable()
		 */
		public boolean getIsPrerequisiteInfoAvailable()
		{
			// Availability is encoded only by whether the set is non-null.
			return (directPrerequisitePromptUUIDs != null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setIsPrerequisiteInfoAvailable(boolean)
		 */
		public void setIsPrerequisiteInfoAvailable(boolean isPrerequisiteInfoAvailable)
		{
			// Turning availability off discards any stored UUIDs. Turning it on keeps those
			// already present.
			if (isPrerequisiteInfoAvailable)
			{
				if (directPrerequisitePromptUUIDs == null)
				{
					directPrerequisitePromptUUIDs = new LinkedHashSet<UUID>(0);
				}
			}
			else
			{
				directPrerequisitePromptUUIDs = null;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getDirectPrerequisitePromptUUIDs()
		 */
		public Set<UUID> getDirectPrerequisitePromptUUIDs()
		{
			// Returns a fresh copy. An unavailable set and an empty set both come back empty, so
			// use getIsPrerequisiteInfoAvailable to tell them apart.
			Set<UUID> prerequisties = new LinkedHashSet<UUID>();

			if (directPrerequisitePromptUUIDs != null)
			{
				prerequisties.addAll(directPrerequisitePromptUUIDs);
			}

			return prerequisties;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setDirectPrerequisitePromptUUIDs(java.util.Set)
		 */
		public void setDirectPrerequisitePromptUUIDs(Set<UUID> newPrerequisiteSourcePromptUUIDs)
		{
			// Setting the UUIDs, even to null, makes prerequisite info available.
			if (this.directPrerequisitePromptUUIDs == null)
			{
				this.directPrerequisitePromptUUIDs = new LinkedHashSet<UUID>();
			}
			else
			{
				this.directPrerequisitePromptUUIDs.clear();
			}

			if (newPrerequisiteSourcePromptUUIDs != null)
			{
				this.directPrerequisitePromptUUIDs.addAll(newPrerequisiteSourcePromptUUIDs);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getLOVMetadata()
		 */
		public ILOVInfo.ILOVMetadata getLOVMetadata()
		{
			ILOVInfo.ILOVMetadata result = null;

			if (lov != null)
			{
				result = lov.getLOVMetadata();
			}

			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #setLOV(com.torvevia.lov.ILOV)
		 */
		public void setLOV(ICursorLOV lov)
		{
			this.lov = lov;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getLOV()
		 */
		public ICursorLOV getLOV()
		{
			return lov;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getRangeInfo()
		 */
		public IPromptInfo.IRangeInfo getRangeInfo()
		{
			return rangeInfo;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.prompting.objectmodel.common.IPromptInfo.
		 * IPromptBase#setRangeInfo(com.torvevia.prompting.objectmodel.common
		 * .IPromptInfo.IRangeInfo)
		 */
		public void setRangeInfo(IPromptInfo.IRangeInfo rangeInfo)
		{
			this.rangeInfo = RangeInfoFactory.getNonNullRangeInfo(rangeInfo);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getDirectPrerequisitePrompts()
		 */
		public Set<IPromptInfo> getDirectPrerequisitePrompts()
		{
			// Prerequisites are resolved only within this prompt's own unit. A UUID that is not
			// found there trips the assertion and is otherwise skipped.
			if (!this.getIsPrerequisiteInfoAvailable())
			{
				return Collections.emptySet();
			}

			Set<IPromptInfo> prompts = new LinkedHashSet<IPromptInfo>(directPrerequisitePromptUUIDs.size());

			if (promptUnit == null)
			{
				// With assertions disabled, callers get an empty set.
				assert false : "This method should not be called until after the PromptUnit has been set";

				return prompts;
			}

			for (UUID promptUUID : directPrerequisitePromptUUIDs)
			{
				IPromptInfo prompt = promptUnit.getPrompt(promptUUID);

				if (prompt != null)
				{
					prompts.add(prompt);
				}
				else
				{
					assert false : "Could not find PrerequisitePrompt in PromptUnit";
				}
			}

			return prompts;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getLOVCursor(com.torvevia.lov.ILOVDataFetchOptions)
		 */
		public ILOVCursor getLOVCursor(ILOVDataFetchOptions options) throws PromptingException.FetchLOVException
		{
			checkForNullLOV();

			// A plain LOV fetch always uses an empty path.
			return lov.getCursor(makeLOVRowsetDescription(new PromptValueList(), options));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torvevia.prompting.objectmodel.common.IPromptInfo.IPrompt
		 * #getHierarchicalLOVCursor(com.torvevia.prompting.objectmodel.common.IPromptValue.IPromptValueList,
		 * com.torvevia.lov.ILOVDataFetchOptions)
		 */
		public ILOVCursor.IHierarchical getHierarchicalLOVCursor(IPromptValue.IPromptValueList path, ILOVDataFetchOptions options) throws PromptingException.FetchLOVException
		{
			checkForNullLOV();

			// Only a hierarchical LOV may be fetched this way. The metadata is checked before any
			// cursor is requested.
			ILOVInfo.ILOVMetadata lovMetadata = lov.getLOVMetadata();

			// Check if the is really a hierarchical LOV.
			if (!lovMetadata.isHierarchical())
			{
				throw new PromptingException.FetchLOVException("RCIPrompt00000063", "The Prompt does not have a Hierachical LOV");
			}

			// The cast relies on a hierarchical LOV returning a hierarchical cursor.
			return (ILOVCursor.IHierarchical)lov.getCursor(makeLOVRowsetDescription(path, options));
		}

		private void checkForNullLOV() throws PromptingException.FetchLOVException
		{
			if (lov == null)
			{
				// With assertions disabled, callers still get a FetchLOVException rather than a
				// NullPointerException.
				assert false : "This method should not be called until after the LOV has been set";

				throw new PromptingException.FetchLOVException("RCIPrompt00000061", "The Prompt has a null LOV");
			}
		}

		private ILOVRowsetDescription makeLOVRowsetDescription(IPromptValue.IPromptValueList path, ILOVDataFetchOptions lovDataFetchOptions) throws PromptingException.PrerequisitePromptMissingValueException
		{
			// When isIgnorePrerequisites is true, this map stays empty.
			IPromptValue.IPromptUUIDToValuesMap promptValues = new ResolveParamPromptingInfo();

			if (!lovDataFetchOptions.isIgnorePrerequisites())
			{
				// The only time the behavior is different is when there is
				// actually no information about the prerequisites available.

				if (this.getIsPrerequisiteInfoAvailable())
				{
					// The walk starts from this prompt, but this prompt's own values are not
					// added.
					addPrerequisitePromptValues(promptValues, this);
				}
				else
				{
					// Without prerequisite info, every other prompt that also lacks such info is
					// treated as a prerequisite candidate.
					addNoPrequisteInfoPromptvalues(promptValues);
				}
			}

			return CRPromptFactory.makeLOVRowsetDescription(this.getReportName(), this.getUUID(), lovDataFetchOptions, promptValues, path);
		}

		/**
		 * This is used in the case where there is no prerequiste information
		 * available. Simply take the values of all the prompts that do not have
		 * prerequiste information available.
		 * 
		 * @throws PromptingException.PrerequisitePromptMissingValueException
		 */
		private void addNoPrequisteInfoPromptvalues(IPromptValue.IPromptUUIDToValuesMap promptValues) throws PromptingException.PrerequisitePromptMissingValueException
		{
			assert !this.getIsPrerequisiteInfoAvailable() : "This method should only be called when no prerequisite info is available";

			// Requires the unit's promptingInfo, which only PromptingInfo.getPromptUnits() sets.
			// The scan covers every unit, not only this prompt's own unit.
			for (IPromptInfo.IPromptUnit unit : promptUnit.getPromptingInfo().getPromptUnits())
			{
				for (IPromptInfo prompt : unit.getPrompts())
				{
					// Does NOT include the actual prompt that the LOV is being
					// fetched for.

					if (!prompt.getUUID().equals(this.getUUID()) && !prompt.getIsPrerequisiteInfoAvailable())
					{
						// Passed as a non-prerequisite, so empty values or null values in the list
						// are not errors here.
						addPromptValues(promptValues, prompt, false);
					}
				}
			}
		}

		/*
		 * This is called recursively in the case that one of the prerequisty
		 * prompts itself has prerequisites whose values also must be set
		 * 
		 * @throws PrerequisitePromptMissingValueException
		 */
		private static void addPrerequisitePromptValues(IPromptValue.IPromptUUIDToValuesMap prerequisitePromptValues, IPromptInfo prompt) throws PromptingException.PrerequisitePromptMissingValueException
		{
			// The walk is depth-first: a prerequisite's own prerequisites are checked and added
			// before it. For A needing B needing C, C is checked before B. No visited set is kept,
			// so the chain is expected to be acyclic. A prompt reached by two paths is processed
			// twice.
			for (IPromptInfo prerequisitePrompt : prompt.getDirectPrerequisitePrompts())
			{
				addPrerequisitePromptValues(prerequisitePromptValues, prerequisitePrompt);

				addPromptValues(prerequisitePromptValues, prerequisitePrompt, true);
			}
		}

		/**
		 * @throws PromptingException.PrerequisitePromptMissingValueException
		 *             , if the prerequisite prompt has no value an error is
		 *             thrown
		 */
		private static void addPromptValues(IPromptValue.IPromptUUIDToValuesMap promptValues, IPromptInfo prompt, boolean isPrerequisite) throws PromptingException.PrerequisitePromptMissingValueException
		{
			// For Prompt, getCurrentValues returns a copy, so the map does not share the prompt's
			// own list.
			IPromptValue.IPromptValueList currentPromptValues = prompt.getCurrentValues();

			if (currentPromptValues != null && !currentPromptValues.isEmpty())
			{
				if (isPrerequisite)
				{
					// A prerequisite with values must have no null value among them. A list such
					// as [x, null] raises RCIPrompt00000054 with the prompt's text.
					for (IPromptValue promptValue : currentPromptValues)
					{
						if (promptValue == null || promptValue.isNull())
						{
							assert promptValue != null : "A PromptValueList should not contain java null";

							throw new PromptingException.PrerequisitePromptMissingValueException("RCIPrompt00000054", prompt.getPromptText());
						}
					}
				}

				promptValues.put(prompt.getUUID(), currentPromptValues);
			}
			else
			{
				// Empty values fail only for a prerequisite that does not allow no values.
				// Otherwise the prompt is simply left out of the map.
				if (!prompt.allowNoValues() && isPrerequisite)
				{
					throw new PromptingException.PrerequisitePromptMissingValueException("RCIPrompt00000053", prompt.getPromptText());
				}
			}
		}

		/**
		 * min and max go back to CRPromptValue.NULL, matching the field defaults, not to Java
		 * null. Function values go back to null, meaning none.
		 */
		private void clearValues()
		{
			constantInitialValues.clear();
			functionInitialValues = null;
			currentValues.clear();
			min = CRPromptValue.NULL;
			max = CRPromptValue.NULL;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
		 */
		public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
		{
			// Null results are skipped for the three value lists. min, max and lov take whatever
			// was created, including null.
			Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);

			// If the object is min set it.
			if (eleName.equals(XML_PROMPT_MIN))
			{
				min = (IPromptValue.IDiscrete)newObject;
			}
			// If the object is max set it.
			else if (eleName.equals(XML_PROMPT_MAX))
			{
				max = (IPromptValue.IDiscrete)newObject;
			}
			// If the object is ConstantInitialValues add it to list.
			else if (eleName.equals(XML_PROMPT_CONSTANTINITIALVALUES))
			{
				if (newObject != null)
				{
					this.constantInitialValues.add((IPromptValue)newObject);
				}
			}
			// If the object is FunctionInitialValues add it to list.
			else if (eleName.equals(XML_PROMPT_FUNCTIONINITIALVALUES))
			{
				if (newObject != null)
				{
					// The list is created only when a function value is actually read, so a prompt
					// saved without function values reloads with null.
					if (this.functionInitialValues == null)
					{
						this.functionInitialValues = new PromptValueList();
					}
					this.functionInitialValues.add((IPromptValue)newObject);
				}
			}
			// If the currentValues is being loaded and not null, then we
			// just add it in.
			else if (eleName.equals(XML_PROMPT_CURRENTVALUES) && (newObject != null))
			{
				this.currentValues.add((IPromptValue)newObject);
			}
			// If the object is lov then set lov
			else if (eleName.equals(XML_PROMPT_LOV))
			{
				lov = (ICursorLOV)newObject;
			}
			return newObject;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#endElement(java.lang.String, java.util.Map)
		 */
		public void endElement(String eleName, Map<Object, Object> objState)
		{
			// nothing to do here
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#readElement(java.lang .String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
		 */
		public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
		{
			// Fields are assigned directly, bypassing the setters. Loading a value type or range
			// flag therefore never runs clearValues and cannot wipe values already read.
			if (eleName.equals(XML_PROMPT_UUID))
			{
				uuid = UUID.fromString(val);
			}
			else if (eleName.equals(XML_PROMPT_PROMPTTEXT))
			{
				promptText = val;
			}
			else if (eleName.equals(XML_PROMPT_VALUETYPE))
			{
				valueType = PromptValueType.from_string(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWNOVALUES))
			{
				allowNoValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWNULLVALUES))
			{
				allowNullValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWMULTIPLEVALUES))
			{
				allowMultipleValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWDISCRETEVALUES))
			{
				allowDiscreteValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWRANGEVALUES))
			{
				allowRangeValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWCUSTOMVALUES))
			{
				allowCustomValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ALLOWHIERARCHYVALUES))
			{
				allowHierarchyValues = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_EDITMASK))
			{
				editMask = val;
			}
			else if (eleName.equals(XML_PROMPT_ISPASSWORD))
			{
				isPassword = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_READONLY))
			{
				readOnly = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_PERSONALIZATIONSTATUS))
			{
				personalizationStatus = IPromptInfo.PersonalizationStatus.valueOf(val);
			}
			else if (eleName.equals(XML_PROMPT_KEEPLASTVALUESELECTED))
			{
				keepLastValueSelected = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ISPREREQUISITEINFOAVAILABLE))
			{
				// Must be read before the prerequisite UUID elements. false nulls the set; true
				// keeps the default set to add to. saveContents writes this flag first.
				setIsPrerequisiteInfoAvailable(XMLConverter.getBooleanValue(val));
			}
			else if (eleName.equals(XML_PROMPT_DIRECTPREREQUISITEPROMPTUUIDS))
			{
				// Requires a non-null set. This holds for saved data because UUIDs are written
				// only when the set is non-null.
				this.directPrerequisitePromptUUIDs.add(UUID.fromString(val));
			}
			else if (eleName.equals(XML_PROMPT_REPORTNAME))
			{
				this.reportName = val;
			}
			else if (eleName.equals(XML_PROMPT_PARAMETERNAME))
			{
				this.parameterName = val;
			}
			else if (eleName.equals(XML_PROMPT_RANGEINFO))
			{
				// Range info round-trips through its integer ID.
				rangeInfo = RangeInfoFactory.getRangeInfo(XMLConverter.getInt(val));
			}
			else if (eleName.equals(XML_PROMPT_ISMEMBER))
			{
				isMember = XMLConverter.getBooleanValue(val);
			}
			else if (eleName.equals(XML_PROMPT_ISCONDITIONRANGE))
			{
				isConditionRange = XMLConverter.getBooleanValue(val);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#save(com .dranetor .xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
			Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

			writer.writeStartElement(sTypeName, attrs);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTypeName);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
		{
			writer.writeStartObjectElement(sTag, "2", this, ctxt);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTag);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#saveContents(com .dranetor.xml.serialization.XMLWriter, com
		 * .dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			// Save the UUID of the prompt
			writer.writeTextElement(XML_PROMPT_UUID, uuid.toString(), null);
			// Save the text of the prompt
			writer.writeTextElement(XML_PROMPT_PROMPTTEXT, promptText, null);
			// Save the valueType of the prompt
			writer.writeEnumElement(XML_PROMPT_VALUETYPE, valueType, null);
			// Save whether the prompt can have no values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWNOVALUES, this.allowNoValues, null);
			// Save whether the prompt can have a null value or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWNULLVALUES, this.allowNullValues, null);
			// Save whether the prompt can have multiple values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWMULTIPLEVALUES, this.allowMultipleValues, null);
			// Save whether the prompt can have discrete values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWDISCRETEVALUES, this.allowDiscreteValues, null);
			// Save whether the prompt can have range values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWRANGEVALUES, this.allowRangeValues, null);
			// Save whether the prompt can have custom values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWCUSTOMVALUES, this.allowCustomValues, null);
			// Save whether the prompt can have hierarchy values or not
			writer.writeBooleanElement(XML_PROMPT_ALLOWHIERARCHYVALUES, this.allowHierarchyValues, null);

			// Save min
			writer.writeObjectElement(min, XML_PROMPT_MIN, ctxt);
			// Save max
			writer.writeObjectElement(max, XML_PROMPT_MAX, ctxt);

			// Save the editMask of the prompt
			writer.writeTextElement(XML_PROMPT_EDITMASK, this.editMask, null);
			// Save isPassword of the prompt
			writer.writeBooleanElement(XML_PROMPT_ISPASSWORD, this.isPassword, null);
			// Save readOnly of the prompt
			writer.writeBooleanElement(XML_PROMPT_READONLY, this.readOnly, null);
			// Save personalizationStatus of the prompt
			writer.writeEnumElement(XML_PROMPT_PERSONALIZATIONSTATUS, this.personalizationStatus, null);
			// Save the ConstantInitialValues
			for (IPromptValue promptValue : this.constantInitialValues)
			{
				// Each value is written as its own element under the same name. createMember
				// appends them back in this order.
				writer.writeObjectElement(promptValue, XML_PROMPT_CONSTANTINITIALVALUES, ctxt);
			}
			// Save the FunctionInitialValues if not null
			if (functionInitialValues != null)
			{
				for (IPromptValue promptValue : this.functionInitialValues)
				{
					writer.writeObjectElement(promptValue, XML_PROMPT_FUNCTIONINITIALVALUES, ctxt);
				}
			}
			// Save the CurrentValues
			for (IPromptValue promptValue : this.currentValues)
			{
				writer.writeObjectElement(promptValue, XML_PROMPT_CURRENTVALUES, ctxt);
			}
			// Save keepLastValueSelected
			writer.writeBooleanElement(XML_PROMPT_KEEPLASTVALUESELECTED, this.keepLastValueSelected, null);

			// Save is prerequisite info is available
			writer.writeBooleanElement(XML_PROMPT_ISPREREQUISITEINFOAVAILABLE, this.getIsPrerequisiteInfoAvailable(), null);

			// UUIDs are written only when info is available, and always after the availability
			// flag.
			if (directPrerequisitePromptUUIDs != null)
			{
				for (UUID uuids : directPrerequisitePromptUUIDs)
				{
					writer.writeTextElement(XML_PROMPT_DIRECTPREREQUISITEPROMPTUUIDS, uuids.toString(), null);
				}
			}

			writer.writeTextElement(XML_PROMPT_REPORTNAME, reportName, null);

			writer.writeTextElement(XML_PROMPT_PARAMETERNAME, parameterName, null);

			// save the LOV
			writer.writeObjectElement(lov, XML_PROMPT_LOV, ctxt);

			// readElement maps this ID back through RangeInfoFactory.getRangeInfo.
			writer.writeIntElement(XML_PROMPT_RANGEINFO, rangeInfo.getID(), null);

			writer.writeBooleanElement(XML_PROMPT_ISMEMBER, this.isMember, null);

			writer.writeBooleanElement(XML_PROMPT_ISCONDITIONRANGE, this.isConditionRange, null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#startElement(java .lang.String, java.util.Map, org.xml.sax.Attributes)
		 */
		public void startElement(String name, Map<Object, Object> objState, Attributes attrs)
		{
			// Nothing to do here.
		}

		public Object clone(boolean deep)
		{
			// A clone keeps the source's UUID, so the clone and the source would share a key
			// inside a PromptUnit.
			Prompt prompt = new Prompt();
			this.copyTo(prompt, deep);
			return prompt;
		}

		public void copyTo(Object destObject, boolean deep)
		{
			Prompt destPrompt = (Prompt)destObject;
			destPrompt.uuid = uuid;

			destPrompt.promptText = promptText;
			destPrompt.valueType = valueType;
			destPrompt.allowNoValues = allowNoValues;
			destPrompt.allowNullValues = allowNullValues;
			destPrompt.allowMultipleValues = allowMultipleValues;
			destPrompt.allowDiscreteValues = allowDiscreteValues;
			destPrompt.allowRangeValues = allowRangeValues;
			destPrompt.allowCustomValues = allowCustomValues;
			destPrompt.allowHierarchyValues = allowHierarchyValues;
			destPrompt.isConditionRange = isConditionRange;

			// For a deep copy, the value is copied into the destination's existing min when
			// CloneUtil allows, and cloned otherwise. For a shallow copy or a null min, the
			// reference is shared. max follows the same rule.
			if (min != null && deep)
			{
				if (CloneUtil.canCopyTo(min, destPrompt.min))
				{
					min.copyTo(destPrompt.min, deep);
				}
				else
				{
					destPrompt.min = (IPromptValue.IDiscrete)min.clone(deep);
				}
			}
			else
			{
				destPrompt.min = min;
			}

			if (max != null && deep)
			{
				if (CloneUtil.canCopyTo(max, destPrompt.max))
				{
					max.copyTo(destPrompt.max, deep);
				}
				else
				{
					destPrompt.max = (IPromptValue.IDiscrete)max.clone(deep);
				}
			}
			else
			{
				destPrompt.max = max;
			}

			destPrompt.editMask = editMask;
			destPrompt.isPassword = isPassword;
			destPrompt.readOnly = readOnly;
			destPrompt.personalizationStatus = personalizationStatus;

			// constantInitialValues and currentValues are final, so both branches fill the
			// destination's own list. A shallow copy shares the elements but not the list.
			if (deep)
			{
				if (CloneUtil.canCopyTo(constantInitialValues, destPrompt.constantInitialValues))
				{
					constantInitialValues.copyTo(destPrompt.constantInitialValues, deep);
				}
				else
				{
					destPrompt.constantInitialValues.set((IPromptValue.IPromptValueList)constantInitialValues.clone(deep));
				}
			}
			else
			{
				destPrompt.constantInitialValues.set(constantInitialValues);
			}

			// For a shallow copy, or when the source is null, the functionInitialValues list
			// instance itself is shared. Because setFunctionInitialValues reuses an existing list,
			// a later set on either prompt is seen by both.
			if (functionInitialValues != null && deep)
			{
				if (CloneUtil.canCopyTo(functionInitialValues, destPrompt.functionInitialValues))
				{
					functionInitialValues.copyTo(destPrompt.functionInitialValues, deep);
				}
				else
				{
					destPrompt.functionInitialValues = (IPromptValue.IPromptValueList)functionInitialValues.clone(deep);
				}
			}
			else
			{
				destPrompt.functionInitialValues = functionInitialValues;
			}

			if (deep)
			{
				if (CloneUtil.canCopyTo(currentValues, destPrompt.currentValues))
				{
					currentValues.copyTo(destPrompt.currentValues, deep);
				}
				else
				{
					destPrompt.currentValues.set((IPromptValue.IPromptValueList)currentValues.clone(deep));
				}
			}
			else
			{
				destPrompt.currentValues.set(currentValues);
			}
			destPrompt.keepLastValueSelected = keepLastValueSelected;
			if (directPrerequisitePromptUUIDs == null)
			{
				destPrompt.directPrerequisitePromptUUIDs = null;
			}
			else
			{
				// The destination's set must be non-null whenever the source's is. A fresh Prompt
				// from clone satisfies this.
				destPrompt.directPrerequisitePromptUUIDs.clear();
				destPrompt.directPrerequisitePromptUUIDs.addAll(directPrerequisitePromptUUIDs);
			}

			destPrompt.reportName = reportName;
			destPrompt.parameterName = parameterName;
			// The LOV, the prompt unit and the range info are always shared, even for deep copies.
			destPrompt.lov = lov;
			destPrompt.promptUnit = promptUnit;
			destPrompt.rangeInfo = rangeInfo;
			destPrompt.isMember = isMember;
		}

		/**
		 * Compares field by field. Value lists and the LOV are compared by content, the
		 * prerequisite UUIDs as sets, and other objects by equality.
		 */
		public boolean hasContent(Object obj)
		{
			if (!(obj instanceof Prompt))
			{
				return false;
			}
			Prompt prompt = (Prompt)obj;

			if (!CloneUtil.equalObjects(uuid, prompt.uuid))
			{
				return false;
			}
			if (!CloneUtil.equalStrings(promptText, prompt.promptText))
			{
				return false;
			}
			if (valueType != prompt.valueType)
			{
				return false;
			}
			if (allowNoValues != prompt.allowNoValues)
			{
				return false;
			}
			if (allowNullValues != prompt.allowNullValues)
			{
				return false;
			}
			if (allowMultipleValues != prompt.allowMultipleValues)
			{
				return false;
			}
			if (allowDiscreteValues != prompt.allowDiscreteValues)
			{
				return false;
			}
			if (allowRangeValues != prompt.allowRangeValues)
			{
				return false;
			}
			if (isConditionRange != prompt.isConditionRange)
			{
				return false;
			}
			if (allowCustomValues != prompt.allowCustomValues)
			{
				return false;
			}
			if (allowHierarchyValues != prompt.allowHierarchyValues)
			{
				return false;
			}
			if (!CloneUtil.equalObjects(min, prompt.min))
			{
				return false;
			}
			if (!CloneUtil.equalObjects(max, prompt.max))
			{
				return false;
			}
			if (!CloneUtil.equalStrings(editMask, prompt.editMask))
			{
				return false;
			}
			if (isPassword != prompt.isPassword)
			{
				return false;
			}
			if (readOnly != prompt.readOnly)
			{
				return false;
			}
			if (personalizationStatus != prompt.personalizationStatus)
			{
				return false;
			}
			if (!CloneUtil.hasContent(constantInitialValues, prompt.constantInitialValues))
			{
				return false;
			}
			if (!CloneUtil.hasContent(functionInitialValues, prompt.functionInitialValues))
			{
				return false;
			}
			if (!CloneUtil.hasContent(currentValues, prompt.currentValues))
			{
				return false;
			}
			if (keepLastValueSelected != prompt.keepLastValueSelected)
			{
				return false;
			}
			if (!CloneUtil.equalSets(this.directPrerequisitePromptUUIDs, prompt.directPrerequisitePromptUUIDs))
			{
				return false;
			}
			if (!CloneUtil.equalStrings(reportName, prompt.reportName))
			{
				return false;
			}
			if (!CloneUtil.equalStrings(parameterName, prompt.parameterName))
			{
				return false;
			}
			if (!CloneUtil.hasContent(lov, prompt.lov))
			{
				return false;
			}
			if (!CloneUtil.equalObjects(rangeInfo, prompt.rangeInfo))
			{
				return false;
			}
			if (isMember != prompt.isMember)
			{
				return false;
			}
			return true;
		}
	}

	/*
	 * This class represents the filter used to retrieve the rows need for the
	 * Prompting engine.
	 */
	public static class LOVRowsetDescription implements ILOVRowsetDescription
	{
		/**
		 * ID used to serialize the report name.
		 */
		private static final String XML_LOVROWSETDESCRIPTION_REPORTNAME = "ReportName";

		/**
		 * ID used to serialize the prompt UUID.
		 */
		private static final String XML_LOVROWSETDESCRIPTION_PROMPTUUID = "PromptUUID";

		/**
		 * ID used to serialize the LOV fetch options.
		 */
		private static final String XML_LOVROWSETDESCRIPTION_LOVDATAFETCHOPTIONS = "LovDataFetchOptions";

		/**
		 * ID used to serialize the prerequisite prompt's values.
		 */
		private static final String XML_LOVROWSETDESCRIPTION_PREREQUISITEPROMPTVALUES = "prerequisitePromptValues";

		/**
		 * ID used to serialize the path to the last selected prompt value.
		 */
		private static final String XML_LOVROWSETDESCRIPTION_PATH = "Path";

		/**
		 * The report name that the Prompt being fetched for is part of.
		 */
		private String reportName;

		/**
		 * The UUID of the prompt that is having its LOV Rows fetched.
		 */
		private UUID promptUUID;

		/**
		 * The options used by the engine for fetching the data from the Lov.
		 */
		private ILOVDataFetchOptions lovDataFetchOptions;

		/**
		 * The prerequisite prompts of the current prompt and their
		 * corresponding PromptValueList of the prerequisite prompts.
		 */
		private IPromptValue.IPromptUUIDToValuesMap prerequisitePromptValues;

		/**
		 * The values that were chosen in the parent prompt.
		 */
		private IPromptValue.IPromptValueList path = new PromptValueList();

		/**
		 * Constructor.
		 */
		public LOVRowsetDescription()
		{
		}

		/**
		 * Constructor.
		 * 
		 * @param reportName
		 *            Name of the report that the Prompt being fetched for is
		 *            part of.
		 * @param promptUUID
		 *            The UUID of the prompt that is having its LOV Rows
		 *            fetched.
		 * @param lovRowsetFetchOptions
		 *            The options used by the engine for fetching the data from
		 *            the Lov.
		 * @param prerequisitePromptValues
		 *            The prerequisite prompts of the current prompt and their
		 *            corresponding PromptValueList.
		 * @param path
		 *            The values that were chosen in the parent prompt.
		 */
		LOVRowsetDescription(String reportName, UUID promptUUID, ILOVDataFetchOptions lovRowsetFetchOptions, IPromptValue.IPromptUUIDToValuesMap prerequisitePromptValues, IPromptValue.IPromptValueList path)
		{
			this.reportName = reportName;

			this.promptUUID = promptUUID;

			this.lovDataFetchOptions = lovRowsetFetchOptions;

			// Kept by reference, so later changes to the caller's map are visible through this
			// description.
			this.prerequisitePromptValues = prerequisitePromptValues;

			// Clone the PromptValueList because it is mutable.
			if (path != null)
			{
				// Each value is flattened into this description's own list, so later changes to
				// the caller's path do not affect it.
				for (IPromptValue promptValue : path)
				{
					/*
					 * The reason for passing an IPromptValue into
					 * makeFlatPromptValue is to normalize the values by making
					 * sure labels are in places which is done by makeFlatPromptValue.
					 */
					this.path.add(CRPromptValue.makeFlatPromptValue(promptValue));
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.IRowsetDescription#getRowsetType()
		 */
		public IRowsetDescription.RowsetType getRowsetType()
		{
			return IRowsetDescription.RowsetType.CRLOV;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.ILOVRowsetDescription#getReportName()
		 */
		public String getReportName()
		{
			return this.reportName;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.ILOVRowsetDescription#getPromptUUID()
		 */
		public UUID getPromptUUID()
		{
			return this.promptUUID;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.ILOVRowsetDescription#getLOVDataFetchOptions()
		 */
		public ILOVDataFetchOptions getLOVDataFetchOptions()
		{
			return this.lovDataFetchOptions;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.ILOVRowsetDescription#getPrerequisitePromptValues()
		 */
		public IPromptValue.IPromptUUIDToValuesMap getPrerequisitePromptValues()
		{
			return prerequisitePromptValues;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.torvevia.lov.ILOVRowsetDescription#getPath()
		 */
		public IPromptValue.IPromptValueList getPath()
		{
			// Returns a copy, so callers cannot change the stored path.
			return path.copy();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
		 */
		public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
		{
			Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);

			if (eleName.equals(XML_LOVROWSETDESCRIPTION_LOVDATAFETCHOPTIONS))
			{
				this.lovDataFetchOptions = (ILOVDataFetchOptions)newObject;
			}
			else if (eleName.equals(XML_LOVROWSETDESCRIPTION_PREREQUISITEPROMPTVALUES))
			{
				this.prerequisitePromptValues = (IPromptValue.IPromptUUIDToValuesMap)newObject;
			}
			else if (eleName.equals(XML_LOVROWSETDESCRIPTION_PATH))
			{
				// Replaces the path with the deserialized list as is, without the flattening that
				// the constructor applies.
				this.path = (IPromptValue.IPromptValueList)newObject;
			}

			return newObject;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#endElement(java.lang.String, java.util.Map)
		 */
		public void endElement(String eleName, Map<Object, Object> objState)
		{
			// nothing to do here
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#readElement(java.lang .String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
		 */
		public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
		{
			// Only the two text-valued fields are read here. The object-valued fields come through
			// createMember.
			if (eleName.equals(XML_LOVROWSETDESCRIPTION_PROMPTUUID))
			{
				this.promptUUID = UUID.fromString(val);
			}
			else if (eleName.equals(XML_LOVROWSETDESCRIPTION_REPORTNAME))
			{
				this.reportName = val;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#save(com .dranetor .xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
			Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);

			writer.writeStartElement(sTypeName, attrs);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTypeName);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
		{
			writer.writeStartObjectElement(sTag, "2", this, ctxt);
			saveContents(writer, ctxt);
			writer.writeEndElement(sTag);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#saveContents(com .dranetor.xml.serialization.XMLWriter, com
		 * .dranetor.xml.serialization.XMLSerializationContext)
		 */
		public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		{
			// Save the report namne
			writer.writeTextElement(XML_LOVROWSETDESCRIPTION_REPORTNAME, this.reportName, null);

			// Save the UUID of the prompt
			writer.writeTextElement(XML_LOVROWSETDESCRIPTION_PROMPTUUID, this.promptUUID.toString(), null);

			// Save the LOV data fetch options
			writer.writeObjectElement(lovDataFetchOptions, XML_LOVROWSETDESCRIPTION_LOVDATAFETCHOPTIONS, ctxt);

			// The prerequisite values and the path are written as object elements, and
			// createMember restores them under the same names.
			writer.writeObjectElement(prerequisitePromptValues, XML_LOVROWSETDESCRIPTION_PREREQUISITEPROMPTVALUES, ctxt);

			writer.writeObjectElement(path, XML_LOVROWSETDESCRIPTION_PATH, ctxt);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.dranetor.xml.serialization.ISerializable#startElement(java .lang.String, java.util.Map, org.xml.sax.Attributes)
		 */
		public void startElement(String name, Map<Object, Object> objState, Attributes attrs)
		{
			// Nothing to do here.
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			// Uses the same five fields as equals, so descriptions that are equal also hash alike.
			result = prime * result + ((lovDataFetchOptions == null) ? 0 : lovDataFetchOptions.hashCode());
			result = prime * result + ((path == null) ? 0 : path.hashCode());
			result = prime * result + ((prerequisitePromptValues == null) ? 0 : prerequisitePromptValues.hashCode());
			result = prime * result + ((promptUUID == null) ? 0 : promptUUID.hashCode());
			result = prime * result + ((reportName == null) ? 0 : reportName.hashCode());
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires an exact class match, so a subclass instance never equals a base-class
			// instance.
			if (getClass() != obj.getClass())
				return false;
			final LOVRowsetDescription other = (LOVRowsetDescription)obj;
			if (lovDataFetchOptions == null)
			{
				if (other.lovDataFetchOptions != null)
					return false;
			}
			else if (!lovDataFetchOptions.equals(other.lovDataFetchOptions))
				return false;
			if (path == null)
			{
				if (other.path != null)
					return false;
			}
			else if (!path.equals(other.path))
				return false;
			if (prerequisitePromptValues == null)
			{
				if (other.prerequisitePromptValues != null)
					return false;
			}
			else if (!prerequisitePromptValues.equals(other.prerequisitePromptValues))
				return false;
			if (promptUUID == null)
			{
				if (other.promptUUID != null)
					return false;
			}
			else if (!promptUUID.equals(other.promptUUID))
				return false;
			if (reportName == null)
			{
				if (other.reportName != null)
					return false;
			}
			else if (!reportName.equals(other.reportName))
				return false;
			return true;
		}
	}

	/**
	 * Stores all the relevant information to a Prompt needed by the
	 * Prompt.setRSInfoForPrompt() method.
	 * 
	 */
	public static class RSInfoForPrompt
	{
		/**
		 * An immutable holder. The map and the LOV info are kept by reference, not copied.
		 */
		private final boolean updateCurrentValues;

		private final Map<ParameterAddress, IPromptValue.IPromptValueList> previousPromptValues;

		private final RSInfoForLOV rsInfoForLOV;

		/**
		 * previousPromptValues must be non-null when updateCurrentValues is true, because Prompt
		 * looks values up in it. rsInfoForLOV is handed to each prompt's LOV.
		 */
		public RSInfoForPrompt(boolean updateCurrentValues, Map<ParameterAddress, IPromptValue.IPromptValueList> previousPromptValues, RSInfoForLOV rsInfoForLOV)
		{
			this.updateCurrentValues = updateCurrentValues;

			this.previousPromptValues = previousPromptValues;

			this.rsInfoForLOV = rsInfoForLOV;
		}

		public boolean isUpdateCurrentValues()
		{
			return updateCurrentValues;
		}

		public Map<ParameterAddress, IPromptValue.IPromptValueList> getPreviousPromptValues()
		{
			return previousPromptValues;
		}

		public RSInfoForLOV getRsInfoForLOV()
		{
			return rsInfoForLOV;
		}

		/**
		 * This interface should be implemented by all classes that contain an RSInfoForPrompt.
		 * 
		 * This is currently only used by the PromptingInfo and Prompt classes
		 * in this class.
		 */
		public interface IContainer
		{
			public void setRSInfoForPrompt(RSInfoForPrompt rsInfoForPrompt);
		}
	}

	/**
	 * Stores all the relevant information needed by the LOV of a Prompt.
	 * 
	 */
	public static class RSInfoForLOV
	{
		private final IReportSource reportSource;

		private final IReportStateInfo reportStateInfo;

		/**
		 * Both references are stored as given and exposed unchanged through the getters.
		 */
		public RSInfoForLOV(IReportSource reportSource, IReportStateInfo reportStateInfo)
		{
			this.reportSource = reportSource;

			this.reportStateInfo = reportStateInfo;
		}

		public IReportSource getReportSource()
		{
			return reportSource;
		}

		public IReportStateInfo getReportStateInfo()
		{
			return reportStateInfo;
		}

		/**
		 * This interface should be implemented by all classes that contain an RSInfoForLOV.
		 */
		public interface IContainer
		{
			public void setRSInfoForLOV(RSInfoForLOV rsInfoForLOV);
		}
	}
}
