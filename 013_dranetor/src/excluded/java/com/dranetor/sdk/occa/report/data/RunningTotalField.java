/*
 * Holds the settings of a running total: a summarized field, an optional secondary field, a
 * summary operation with an integer parameter, and evaluate and reset conditions, each with a
 * condition type. Only setSummarizedField and setOperation rerun updateValueType, which derives
 * the inherited value type and length from the operation and the summarized field. copyTo, which
 * clone and the copy constructor both use, copies the base Field part first and then these
 * settings, cloning referenced objects only on a deep copy. saveContents writes named XML elements
 * that createMember and readElement recognise when reading back, and hasContent compares two
 * instances setting by setting.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;

import java.util.Locale;

public class RunningTotalField extends Field implements IRunningTotalField, IClone
{

	/**
	 * For some operations this field's type and length become the running total's own; it is
	 * cloned on a deep copy and shared on a shallow one.
	 */
	private IField summarizedField = null;
	private IField secondarySummarizedField = null;


	private SummaryOperation operation = SummaryOperation.sum;
	/**
	 * Stored, copied, compared and serialized as OperationParameter; nothing in this class
	 * otherwise reads it.
	 */
	private int operationParameter = 0;
	
	private RunningTotalConditionType evaluateConditionType = RunningTotalConditionType.noCondition;
	private RunningTotalConditionType resetConditionType = RunningTotalConditionType.noCondition;
	/**
	 * Holds either a String, when read as element text, or an object built by ClassFactory;
	 * copyTo, saveContents and hasContent each branch on which one it is.
	 */
	private java.lang.Object evaluateCondition = null;
	private java.lang.Object resetCondition = null;
	

	/**
	 * Copies through the argument's copyTo with deep set to true, so the argument must also
	 * implement IClone or the cast throws ClassCastException.
	 */
	public RunningTotalField(IRunningTotalField runningTotalField)
	{
		((IClone)runningTotalField).copyTo(this, true);
	}

	public RunningTotalField()
	{
	}



	/**
	 * Derives the value type and length of this field from the summary operation.
	 */
	private void updateValueType()
	{

		// Sorts operation values into three result shapes; for example, after setOperation with a
		// value of 6, valueType becomes int32sField and length 4, whatever the summarized field
		// is.
		switch(this.operation.value())
			{

		    case 0:
		    case 1:
		    case 2:
		    case 3:
		    case 7:
		    case 8:
		    case 10:
		    case 11:
		    case 12:
		    case 13:
		    case 14:
		    case 19:
			    this.valueType = FieldValueType.numberField;
			    this.length = 8;
			    break;

			case 4:
			case 5:
			case 15:
			case 16:
			case 17:
			case 18:
				// Type and length come from summarizedField; unknown while there is none.
				this.valueType = this.summarizedField == null ? FieldValueType.unknownField : this.summarizedField.getType();
				this.length = this.summarizedField == null ? 0 : this.summarizedField.getLength();
				break;

			case 6:
			case 9:
				this.valueType = FieldValueType.int32sField;
				this.length = 4;
				break;

			// Any operation value not listed leaves this field with unknownField and length 0.
			default:
				this.valueType = FieldValueType.unknownField;
				this.length = 0;
				break;
				

			}
			
	}//updateValueType()


	public IField getSecondarySummarizedField()
	{
		return secondarySummarizedField;
	}//getSecondarySummarizedField()
	
	
	public int getOperationParameter()
	{
		return operationParameter;
	}//getOperationParameter()


	public void setSecondarySummarizedField(IField secondaryField)
	{
		this.secondarySummarizedField = secondaryField;
	}//setSecondarySummarizedField(secondaryField)
	

	public void setOperationParameter(int param)
	{
		operationParameter = param;
	}//setOperationParameter(...)
	

	
	public IField getSummarizedField()
	{
		return this.summarizedField;
	}



	public SummaryOperation getOperation()
	{
		return this.operation;
	}



	public RunningTotalConditionType getEvaluateConditionType()
	{
		return this.evaluateConditionType;
	}



	public RunningTotalConditionType getResetConditionType()
	{
		return this.resetConditionType;
	}



	public java.lang.Object getEvaluateCondition()
	{
		return this.evaluateCondition;
	}



	public java.lang.Object getResetCondition()
	{
		return this.resetCondition;
	}



	public void setSummarizedField(IField summarizedField)
	{
		this.summarizedField = summarizedField;
		// Because each setter reruns updateValueType with whatever the other has already set,
		// setOperation and setSummarizedField may be called in either order and still give the
		// same type and length.
		updateValueType();

	}



	public void setOperation(SummaryOperation operation)
	{
		this.operation=operation;
		updateValueType();
	}



	public void setEvaluateConditionType(RunningTotalConditionType conditionType)
	{
		this.evaluateConditionType=conditionType;
	}



	public void setResetConditionType(RunningTotalConditionType conditionType)
	{
		this.resetConditionType=conditionType;
	}



	public void setEvaluateCondition(java.lang.Object condition)
	{
		this.evaluateCondition=condition;
	}



	public void setResetCondition(java.lang.Object condition)
	{
		this.resetCondition=condition;
	}



	/**
	 * Returns the FieldKind for a running total field.
	 */
	public FieldKind getKind()
	{
		return FieldKind.runningTotalField;
	}



	public boolean getIsRecurring()
	{
		return true;
	}



	public java.lang.String getShortName(Locale locale)
	{
		// Prefixes the name with '#': a field named Total gives "#Total". The locale argument is
		// not used.
		return new String("#").concat(getName());
	}


	/**
	 * Return a copy of this RunningTotalField.
	 */
	public java.lang.Object clone(boolean deep)
	{

		// A blank instance is filled through copyTo. Its setOperation call recomputes the value
		// type from the copied operation and summarized field.
		RunningTotalField result = new RunningTotalField();

		this.copyTo(result, deep);

		return result;
	}



	public void copyTo(java.lang.Object dest, boolean deep)
	{
		// The base state is copied before the type check, which then rejects any destination that
		// is not a RunningTotalField with ClassCastException.
		super.copyTo(dest, deep);

		if ( !(dest instanceof RunningTotalField) ) {
			throw new java.lang.ClassCastException();
		}

		RunningTotalField destRDC = (RunningTotalField)dest;

		// The summarized field is set before the operation. The final updateValueType, triggered
		// by setOperation, therefore sees both copied values.
		if (this.summarizedField!=null && deep) {
			destRDC.setSummarizedField((IField)((IClone)this.summarizedField).clone(deep));
		} else {
			destRDC.setSummarizedField(this.summarizedField);
		}

		destRDC.setOperation(this.operation);
		destRDC.setEvaluateConditionType(this.evaluateConditionType);
		destRDC.setResetConditionType(this.resetConditionType);

		// On a deep copy, an IField or IGroup condition is cloned through IClone, and a String is
		// passed on as is because strings are immutable. A null condition, or any condition on a
		// shallow copy, takes the else branch and is shared.
		if (this.evaluateCondition!=null && deep) {
			if (this.evaluateCondition instanceof IField) {
				destRDC.setEvaluateCondition((IField)((IClone)this.evaluateCondition).clone(deep));
			} else if (this.evaluateCondition instanceof IGroup) {
				destRDC.setEvaluateCondition((IGroup)((IClone)this.evaluateCondition).clone(deep));
			} else if (this.evaluateCondition instanceof java.lang.String) {
				destRDC.setEvaluateCondition(this.evaluateCondition);
			}
		} else {
			destRDC.setEvaluateCondition(this.evaluateCondition);
		}

		if (this.resetCondition!=null && deep) {
			if (this.resetCondition instanceof IField) {
				destRDC.setResetCondition((IField)((IClone)this.resetCondition).clone(deep));
			} else if (this.resetCondition instanceof IGroup) {
				destRDC.setResetCondition((IGroup)((IClone)this.resetCondition).clone(deep));
			} else if (this.resetCondition instanceof java.lang.String) {
				destRDC.setResetCondition(this.resetCondition);
			}
		} else {
			destRDC.setResetCondition(this.resetCondition);
		}
		
		destRDC.setOperationParameter(operationParameter);
		// The same rule as for the summarized field: cloned only when deep and non-null, otherwise
		// the reference is shared.
		if (secondarySummarizedField!=null  && deep) {		
					destRDC.setSecondarySummarizedField(
					(IField)((IClone)secondarySummarizedField).clone(deep));
			} else {
				destRDC.setSecondarySummarizedField(secondarySummarizedField);
			}

	}



	/**
	 * Builds the child object for an element from its attributes through ClassFactory. Only the
	 * four object-valued elements store it, and only when it is non-null; storing writes the field
	 * directly without updateValueType. The built object is returned to the caller in every case.
	 */
	public java.lang.Object createMember(java.lang.String elementName,
										 org.xml.sax.Attributes atts,
										 com.dranetor.xml.serialization.XMLSerializationContext context,
										 java.util.Map idMap,
										 boolean[] isNull)
	{
		java.lang.Object buildObj = ClassFactory.createObject(atts, context, isNull);

		if (elementName.equals("SummarizedField")) {
			if (buildObj != null) {
				this.summarizedField = (IField)buildObj;
			}
		} else
		if (elementName.equals("SecondarySummarizedField")) {
			if (buildObj != null) {
				this.secondarySummarizedField = (IField)buildObj;
			}
		} else
		if (elementName.equals("EvaluateCondition")) {
			if (buildObj != null) {
				this.evaluateCondition = buildObj;
			}
		} else if (elementName.equals("ResetCondition")) {
			if (buildObj != null) {
				this.resetCondition = buildObj;
			}
		}
		

		return buildObj;
	}



	public void endElement(java.lang.String elementName,
							java.util.Map idMap)
	{
	}



	public void readElement(java.lang.String elementName,
 							java.lang.String contents,
	 						org.xml.sax.Attributes atts,
 							java.util.Map idMap)
	{
		// The base Field elements are handled first. Each simple setting is then parsed from the
		// element text. A condition arriving as text becomes a String condition, the form that
		// saveContents writes back with writeTextElement.
		super.readElement(elementName, contents, atts, idMap);

		if (elementName.equals("Operation")) {
			this.operation=SummaryOperation.from_string(contents);
		}
		
		if (elementName.equals("OperationParameter")) {
			this.operationParameter=XMLConverter.getInt(contents);
		}
		
		if (elementName.equals("EvaluateConditionType")) {
			this.evaluateConditionType=RunningTotalConditionType.from_string(contents);
		}

		if (elementName.equals("ResetConditionType")) {
			this.resetConditionType=RunningTotalConditionType.from_string(contents);
		}

		if (elementName.equals("EvaluateCondition")) {
			this.evaluateCondition = contents;
		}

		if (elementName.equals("ResetCondition")) {
			this.resetCondition = contents;
		}

	}



	/**
	 * Stream out the content of RunningTotalField as an XML.
	 */
	public void save(	com.dranetor.xml.serialization.XMLWriter writer,
						com.dranetor.xml.serialization.XMLSerializationContext context)
		throws java.io.IOException
	{

		// Top-level form: the element is always named PriteRio.RunningTotalField, and its header
		// attributes come from the runtime class name, then the shared saveContents body follows.
		writer.writeStartElement("PriteRio.RunningTotalField",
				XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		this.saveContents(writer, context);
		writer.writeEndElement("PriteRio.RunningTotalField");
	}



	public void save(	com.dranetor.xml.serialization.XMLWriter writer,
						java.lang.String elementName,
						com.dranetor.xml.serialization.XMLSerializationContext context)
		throws java.io.IOException
	{

		// Nested form: the caller picks the element name, and the start element is written through
		// writeStartObjectElement with this object and the context.
		writer.writeStartObjectElement(elementName, "2", this, context);
		this.saveContents(writer, context);
		writer.writeEndElement(elementName);
	}



	public void saveContents(com.dranetor.xml.serialization.XMLWriter writer,
							 com.dranetor.xml.serialization.XMLSerializationContext context) throws java.io.IOException
	{
		super.saveContents(writer, context);
		
		// The element names match those that createMember and readElement look for. readElement
		// matches by name, so the order written here does not affect reading.
		writer.writeObjectElement((IXMLSerializable)this.summarizedField, "SummarizedField", context);

		writer.writeObjectElement((IXMLSerializable)this.secondarySummarizedField, "SecondarySummarizedField", context);
		
		writer.writeEnumElement("Operation", this.operation, null);
		
		writer.writeIntElement("OperationParameter", this.operationParameter, null);
		
		// A String condition is written as plain text. Anything else, null included, goes through
		// writeObjectElement, so a non-null condition of another kind must implement
		// IXMLSerializable or the cast throws.
		if (this.evaluateCondition instanceof java.lang.String) {
			writer.writeTextElement("EvaluateCondition", (String)this.evaluateCondition, null);
		} else {
			writer.writeObjectElement((IXMLSerializable)this.evaluateCondition, "EvaluateCondition", context);
		}

		if (this.resetCondition instanceof java.lang.String) {
			writer.writeTextElement("ResetCondition", (String)this.resetCondition, null);
		} else {
			writer.writeObjectElement((IXMLSerializable)this.resetCondition, "ResetCondition", context);
		}
		
		writer.writeEnumElement("EvaluateConditionType", this.evaluateConditionType, null);
		writer.writeEnumElement("ResetConditionType", this.resetConditionType, null);

	}



	public void startElement(java.lang.String elementName,
							 java.util.Map idMap,
							 org.xml.sax.Attributes atts)
	{
	}



	/**
	 * Compares settings rather than identity. It returns false for null, another class, differing
	 * base content, or a differing operation, parameter or condition type. Referenced fields and
	 * object conditions are compared with CloneUtil.hasContent.
	 */
	public boolean hasContent(java.lang.Object obj)
	{
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof RunningTotalField)) {
			return false;
		}
	    RunningTotalField thatobj = (RunningTotalField)obj;
		if (!super.hasContent(thatobj)) {
			return false;
		}
		
		if (this.operation!=thatobj.getOperation()) {
			return false;
		}
		
		if (this.operationParameter!=thatobj.getOperationParameter()) {
			return false;
		}
		
		if (this.evaluateConditionType!=thatobj.getEvaluateConditionType()) {
			return false;
		}
		
		if (this.resetConditionType!=thatobj.getResetConditionType()) {
			return false;
		}

		if (!com.dranetor.client.helper.CloneUtil.hasContent(this.summarizedField, thatobj.getSummarizedField())) {
			return false;
		}

		if (!com.dranetor.client.helper.CloneUtil.hasContent(this.secondarySummarizedField, thatobj.getSecondarySummarizedField())) {
			return false;
		}

		// A text condition is compared case-insensitively through
		// CloneUtil.equalStringsIgnoreCase. If the other instance holds a non-String object
		// instead, the result is false before any comparison.
		if (this.evaluateCondition instanceof java.lang.String) {
			if (thatobj.getEvaluateCondition() != null && !(thatobj.getEvaluateCondition() instanceof java.lang.String)) {
				return false;
			}
			if (!com.dranetor.client.helper.CloneUtil.equalStringsIgnoreCase((String)this.evaluateCondition, (String)thatobj.getEvaluateCondition())) {
				return false;
			}
		} else {
			if (!com.dranetor.client.helper.CloneUtil.hasContent(this.evaluateCondition, thatobj.getEvaluateCondition())) {
				return false;
			}
		}

		if (this.resetCondition instanceof java.lang.String) {
			if (thatobj.getResetCondition() != null && !(thatobj.getResetCondition() instanceof java.lang.String)) {
				return false;
			}
			if (!com.dranetor.client.helper.CloneUtil.equalStringsIgnoreCase((String)this.resetCondition, (String)thatobj.getResetCondition())) {
				return false;
			}
		} else {
			if (!com.dranetor.client.helper.CloneUtil.hasContent(this.resetCondition, thatobj.getResetCondition())) {
				return false;
			}
		}
		
		return true;
	}


	
	
	
}
