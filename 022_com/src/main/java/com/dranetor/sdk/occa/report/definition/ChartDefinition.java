package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Object model for <code>ChartDefinition</code> object.
 *
 */

public class ChartDefinition implements IChartDefinition, com.dranetor.sdk.occa.report.lib.IClone, com.dranetor.xml.serialization.IXMLSerializable {

    /**
     * A user-settable type of chart to create
     * @see #setChartType
     * @see #getChartType
     * @see com.dranetor.sdk.occa.report.definition.ChartType
     */
    private ChartType m_ChartType = ChartType.group;

    /**
     * A list of the condition fields in the chart.
     */
    private Fields m_ConditionFields = null;

    /**
     * A list of data fields
     */
    protected Fields<IField> m_DataFields = null;

    /**
     * The way in which the chart data is grouped
     * @see #setGroupType
     * @see com.dranetor.sdk.occa.report.definition.ChartGroupType
     */
    private ChartGroupType m_GroupType = ChartGroupType.onChangeOfGroup;

    /**
     * An abstract field (table field or summary field) that represents a label
     * field in the cross-tab.
     * @see #setLabelField
     * @see #getLabelField
     */
    protected IField m_LabelField = null;

    /**
     * <p> The groups for the chart </p>
     */
    protected Groups m_Groups = null;

    /**
     * <p> The "series" for chart. </p>
     */
    protected Groups m_Series = null;

    /**
     * <p>Creates an initialized instance of a <code>ChartDefinition</code> object.</p>
     */
    public ChartDefinition() {
        // All collections start null. Their getters create empty ones on first use, so getters
        // never return null for groups, series, data fields or condition fields.
        super();
    }

    /**
     * <p>Creates an initialized instance of a <code>ChartDefinition</code> object.</p>
     *
     * @param sourceObject the source object from which the data are copied.
     */
    public ChartDefinition(IChartDefinition sourceObject) {
        // Initialize our members.
        super();

        // Call the contract method to set the members from our input object.
        // Since we are a brand new instance, we want to use deep semantics so
        // all content is copied from the source object to this object.
        sourceObject.copyTo(this, true);
    }


    /**
     * Creates a new <code>ChartDefinition</code> object,
     * copies this object into it, then returns it
     *
     * @param copyContents whether to perform a shallow or deep copy.
     *
     * @see #copyTo
     * @see #hasContent
     * @return the new chart definition, of type Object
     */
    public Object clone(boolean copyContents) {
        // Cloning goes through copyTo, so deep and shallow copies follow the same rules as copying
        // into an existing object.
        IChartDefinition chartDef = new ChartDefinition();
        copyTo(chartDef, copyContents);
        return chartDef;
    }

    /**
     * <p>Copies the data values from this object to a destination object.</p>
     *
     * <p>The destination object must be an instance of the <code> ChartDefinition</code> object.  It must
     * not be null.  An exception is thrown if the conditions are not met.</p>
     *
     * <p>All of the persistent data are copied from this object to the target object except object
     * ID information.</p>
     *
     * @param destination the destination object to which we will copy our members.
     * @param copyContents indicates whether we want to have complete copy(true) of the
     * object or shallow(by reference) copy (false).
     *
     * @exception ReportSDKNullPointerException is thrown if the <code>destination</code> object is null.
     * @exception ReportSDKClassCastException is thrown if the destination object is not an instance
     * of the <code>ChartDefinition</code> object.
     *
     * @see #hasContent
     */
    public void copyTo(Object destination, boolean copyContents) {
        // The null check comes before the type check, so null raises the null-pointer exception,
        // not the class-cast one.
        if (destination == null) {
            throw new ReportSDKNullPointerException("CRSDK00001381");
        }

        // Cast the destination object.
        // Throw an exception if the destination is of the incorrect type.
        if (destination instanceof ChartDefinition == false) {
            throw new ReportSDKClassCastException("CRSDK00002071");
        }

        // The destination must be the concrete ChartDefinition, while hasContent accepts any
        // IChartDefinition.
        ChartDefinition destCD = (ChartDefinition) destination;
        // The chart type must be set before the group type. setChartType resets the group type for
        // non-detail charts, and setGroupType rejects anything but onChangeOfGroup unless the type
        // is already detail.
        destCD.setChartType(m_ChartType);

        // With a deep copy, the data fields are copied into the destination's existing collection
        // when CloneUtil allows it, otherwise replaced by a clone. A shallow copy shares the same
        // instance, including null.
        if ((m_DataFields != null) && copyContents) {
            if (com.dranetor.client.helper.CloneUtil.canCopyTo(m_DataFields, destCD.getDataFields())) {
                // The destination chart definition is passed as the ancestor of the copied fields.
                m_DataFields.copyTo(destCD.getDataFields(),
                                    copyContents,
                                    new AncestorLink(destCD));
            } else {
                destCD.setDataFields((Fields) m_DataFields.clone(copyContents));
            }
        } else {
            // A shallow copy makes both definitions hold the same Fields instance, so later edits
            // show in both.
            destCD.setDataFields(m_DataFields);
        }

        // set the group type.
        destCD.setGroupType(m_GroupType);

        // Label field
        if ((m_LabelField != null) & copyContents) {
            destCD.setLabelField((IField) m_LabelField.clone(copyContents));
        } else {
            destCD.setLabelField(m_LabelField);
        }

        // Copy the list of groups.
        if ((m_Groups != null) & copyContents) {
            // Groups and series are copied before the condition fields because setGroups and
            // setSeries clear the destination's condition fields.
            if (com.dranetor.client.helper.CloneUtil.canCopyTo(m_Groups, destCD.getGroups())) {
                m_Groups.copyTo(destCD.getGroups(), copyContents);
            } else {
                destCD.setGroups((Groups) m_Groups.clone(copyContents));
            }
        } else {
            destCD.setGroups(m_Groups);
        }

        // Copy the series.
        if ((m_Series != null) & copyContents) {
            if (com.dranetor.client.helper.CloneUtil.canCopyTo(m_Series, destCD.getSeries())) {
                m_Series.copyTo(destCD.getSeries(), copyContents);
            } else {
                destCD.setSeries((Groups) m_Series.clone(copyContents));
            }
        } else {
            destCD.setSeries(m_Series);
        }

        // Condition fields are only copied if there are no groups and no series.
        if ((this.getGroups().size() == 0) && (this.getSeries().size() == 0)) {
            // Decide on whether we want to deep copy or shallow copy the new object.
            if (copyContents) {
                if (com.dranetor.client.helper.CloneUtil.canCopyTo(this.getConditionFields(), destCD.getConditionFields())) {
                    // getConditionFields in the test above has already created m_ConditionFields,
                    // so it is not null here.
                    m_ConditionFields.copyTo(destCD.getConditionFields(), copyContents);
                } else {
                    destCD.setConditionFields((Fields) this.getConditionFields().clone(copyContents));
                }
            } else {
                // If we are shallow copying we will just set the reference in the new object.
                destCD.setConditionFields(this.getConditionFields());
            }
        }
    }

    /**
     * Creates a child object of the <code>ChartDefinition</code> object and assigns
     * pointers to any of appropriate type.
     *
     * @param objName the name of this object.
     * @param attrs the attributes of this object.
     * @param objContext the serialization context of this object.
     * @param mapObjState the state of the serialized object.
     * @param bLoaded receives whether the object was loaded.
     * @return the object created from the input report.
     */
    public Object createMember(String objName, Attributes attrs, com.dranetor.xml.serialization.XMLSerializationContext objContext, Map mapObjState, boolean[] bLoaded) {
        // The child object is built from the attributes before the name is matched, and it is
        // returned even for names this class does not keep.
        Object newObj = com.dranetor.xml.serialization.ClassFactory.createObject(attrs, objContext, bLoaded);

        if (objName.equals("ConditionFields")) {
            // Only ConditionFields checks the type. For the other names, a child of the wrong type
            // fails the cast with a ClassCastException.
            if ((newObj != null) && (newObj instanceof Fields)) {
                m_ConditionFields = (Fields) newObj;
            }

        } else if (objName.equals("DataFields")) {
            if (newObj != null) {
                m_DataFields = (Fields) newObj;
            }
        } else if (objName.equals("LabelField")) {
            if (newObj != null) {
                m_LabelField = (IField) newObj;
            }
        } else if (objName.equals("Groups")) {
            if (newObj != null) {
                m_Groups = (Groups) newObj;
            }
        } else if (objName.equals("Series")) {
            if (newObj != null) {
                m_Series = (Groups) newObj;
            }
        }

        return newObj;
    }

    /**
     * Called when finished reading this element.
     *
     * @param objName the name of the object element
     * @param objState the state of the serialized object.
     * @see #createMember
     */
    public void endElement(String objName, Map objState) {

    }


    /**
     * <p>Returns the type of chart to create image for.</p>
     *
     * @see ChartType
     * @see #setChartType
     */
    public ChartType getChartType() {
        return m_ChartType;
    }

    /**
     * <p>Gets the condition fields that will be used when
     * requesting this chart or cross-tab.</p>
     *
     * <p>The fields are lazily calculated.</p>
     *
     * @return the condition fields.
     */
    public Fields getConditionFields() {
        // If we haven't been constructed yet, then we just take the first group field
        // that we can find and use it.
        if (m_ConditionFields == null || m_ConditionFields.size() == 0) {
            // The list is derived only while it is empty, then kept until setGroups or setSeries
            // clears it. From here on m_ConditionFields is never null.
            if (m_ConditionFields == null) {
                m_ConditionFields = new Fields();
            }
            // This takes the first group's condition field, then the first series's. For example,
            // groups [A, B] and series [S] give [A's field, S's field].
            if (m_Groups != null && m_Groups.size() > 0) {
                IGroup grp = m_Groups.getGroup(0);
                IField field = grp.getConditionField();
                m_ConditionFields.add(field);
            }
            if (m_Series != null && m_Series.size() > 0) {
                IGroup grp = m_Series.getGroup(0);
                IField field = grp.getConditionField();
                m_ConditionFields.add(field);
            }
        }
        // If we are a group chart without the conditions
        // being specified, then we go ahead and figure out what they should
        // be.
        if (m_ConditionFields.size() == 0 && m_ChartType == ChartType.group) {
            // This fallback applies only to group charts with neither groups nor series. At most
            // one field is added: the group field of the first summary field that has a group. If
            // none is found, the list stays empty and is derived again on the next call.
            if (getDataFields().size() > 0) {
                Fields aBookSumFields = getDataFields();
                for (java.util.Iterator aIter = aBookSumFields.iterator(); aIter.hasNext();) {
                    IField aBookField = (IField) aIter.next();
                    // Use the first summary field we can find and pick its group.
                    if (aBookField instanceof ISummaryField) {
                        IGroup aGroup = ((ISummaryField) aBookField).getGroup();
                        if (aGroup != null) {
                            m_ConditionFields.add(aGroup.getConditionField());
                            break; // we found one we can use.
                        }
                    }
                }
            }
        }
        return m_ConditionFields;
    }

    /**
     * <p>Returns the data fields for the chart or cross-tab.</p>
     *
     * <p>If the data fields for this object have not
     * been set then an empty collection is created.</p>
     *
     * @return the data fields on the chart or cross-tab.
     *
     * @see #setDataFields
     */
    public Fields<IField> getDataFields() {
        // The empty collection is stored, so even a read creates the member. hasContent and
        // getConditionFields can therefore change a null collection into an empty one.
        if (m_DataFields == null) {
            m_DataFields = new Fields();
        }
        return m_DataFields;
    }

    /**
     * <p>Returns true if this object and <code>sourceObject</code> have
     * the same state except in cases involving internal instance ID or other
     * private information.</p>
     *
     * @param sourceObject the source object to which to compare.
     * @return true if this object and <code>sourceObject</code> have the
     * same state.
     *
     * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent
     */
    public boolean hasContent(Object sourceObject) {
        if (sourceObject == null) {
            return false;
        }

        // The source object must have the same type as our object.
        if (sourceObject instanceof IChartDefinition == false) {
            return false;
        }

        IChartDefinition mySource = (IChartDefinition) sourceObject;

        // The cheap enum comparisons run before the collection comparisons.
        if (m_ChartType != mySource.getChartType()) {
            return false;
        }

        if (m_GroupType != mySource.getGroupType()) {
            return false;
        }

        // The getters are used here, so a null collection on either side is first replaced by an
        // empty one before comparing.
        if (com.dranetor.client.helper.CloneUtil.hasContent(this.getDataFields(), mySource.getDataFields()) == false) {
            return false;
        }

        if (com.dranetor.client.helper.CloneUtil.hasContent(this.getLabelField(), mySource.getLabelField()) == false) {
            return false;
        }

        Groups myGroups = this.getGroups();
        Groups sourceGroups = mySource.getGroups();
        if (com.dranetor.client.helper.CloneUtil.hasContent(myGroups, sourceGroups) == false) {
            return false;
        }

        Groups mySeries = this.getSeries();
        Groups sourceSeries = mySource.getSeries();
        if (com.dranetor.client.helper.CloneUtil.hasContent(mySeries, sourceSeries) == false) {
            return false;
        }

        // Condition fields are only compared if there are no groups and no series.
        if ((myGroups.size() == 0) && (mySeries.size() == 0)) {
            // getConditionFields may derive and store fields on both objects during the
            // comparison.
            if (com.dranetor.client.helper.CloneUtil.hasContent(this.getConditionFields(), mySource.getConditionFields()) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Called when reading the first data value of this element.
     *
     * @param objName the name of the object element.
     * @param strValue the value of the object element.
     * @param attrs the attributes of the value element.
     * @param mapObjState the objects state.
     */
    public void readElement(String objName, String strValue, Attributes attrs, Map mapObjState) {


        // Process the data values.
        if (objName.equals("ChartType")) {
            // Only the two enum values arrive as text. Collections and the label field arrive
            // through createMember, and the element names must match saveContents.
            m_ChartType = ChartType.from_string(strValue);
        } else if (objName.equals("GroupType")) {
            m_GroupType = ChartGroupType.from_string(strValue);
        }
    }

    /**
     * Save this chart definition with a reference to the full namespace.
     *
     * @param writer the XML writer we are writing to.
     * @param objContext the serialization context of this object
     * @exception IOException if an error occurs trying to save this object.
     */
    public void save(XMLWriter writer, XMLSerializationContext objContext) throws IOException {
        // The header is taken from the runtime class name, while the element name stays
        // PriteRio.ChartDefinition.
        String clazzName = com.dranetor.xml.serialization.XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties mapHeaderAttributes = com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(clazzName);
        writer.writeStartElement("PriteRio.ChartDefinition",
                               mapHeaderAttributes);
        saveContents(writer, objContext);
        writer.writeEndElement("PriteRio.ChartDefinition");
    }

    /**
     * Save this  chart definition with a reference to the full namespace.
     *
     * @param writer the XML writer we are writing to.
     * @param objElementName the name of the element to save.
     * @param objContext the serialization context of this object
     * @exception IOException if an error occurs trying to save this object.
     */
    public void save(XMLWriter writer, String objElementName, XMLSerializationContext objContext) throws IOException {
        writer.writeStartObjectElement(objElementName, "2", this,  objContext);
        saveContents(writer, objContext);
        writer.writeEndElement(objElementName);
    }

    /**
     * Saves the contents of this element.
     *
     * @param writer the XML writer we are writing to.
     * @param objContext the serialization context of this object
     * @exception IOException if an error occurs trying to save this object.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext objContext) throws IOException {
        // Save the chart type.
        writer.writeEnumElement("ChartType", m_ChartType, null);

        // Save the condition fields for the object.
        writer.writeObjectElement(this.getConditionFields(), "ConditionFields", objContext);

        // Save the data fields for the chart.
        writer.writeObjectElement(m_DataFields, "DataFields", objContext);

        // The group type for this object.
        writer.writeEnumElement("GroupType", m_GroupType, null);

        // The label field.
        writer.writeObjectElement((IXMLSerializable) m_LabelField, "LabelField", objContext);

        // The groups.
        writer.writeObjectElement(m_Groups, "Groups", objContext);

        // The series.
        writer.writeObjectElement(m_Series, "Series", objContext);
    }

    /**
     * <p>Sets the type of chart to create image for.</p>
     *
     * @param newChartType the chart type for this object.
     * @see ChartType
     * @see #getChartType
     *
     */
    public void setChartType(ChartType newChartType) {
        // A null type is rejected before anything changes, so the group type is left as it was.
        if (newChartType == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002072");
        }

        m_ChartType = newChartType;

        // If we are not a detail chart, then the grouping type
        // must be inhibited from being any other than if charts on changes
        // of group.

        if (m_ChartType != ChartType.detail) {
            // Any non-detail type forces the group type back to onChangeOfGroup. Setting detail
            // keeps the current group type.
            m_GroupType = ChartGroupType.onChangeOfGroup;
        }
    }

    /**
     * <p>Sets the condition fields that will be used when
     * requesting this chart or cross-tab.</p>
     *
     * @param newConditionFields the group to be used on the condition fields.	If <code>null</code>,
     * then the group that will be heading the chart will be used.
     *
     * @see #getConditionFields
     */
    public void setConditionFields(Fields newConditionFields) {
        // Null is accepted here. The next getConditionFields call creates a new list and derives
        // its contents.
        m_ConditionFields = newConditionFields;
    }

    /**
     * <p>Sets the data fields for the chart or cross-tab.</p>
     *
     * @param newDataFields the data field collection for this chart or cross-tab object.
     *
     * @see #getDataFields
     */
    public void setDataFields(Fields<IField> newDataFields) {
        m_DataFields = newDataFields;
    }

    /**
     * Opens an occurrence of this element for reading.
     *
     * @param objName the name of the object element.
     * @param objState the state of the serialized object.
     * @param attrs the attributes of this object.
     */
    public void startElement(String objName, Map objState, Attributes attrs) {
    }

    /**
     * <p>Groups the list of group fields the chart is to use.</p>
     *
     * @see #setGroups
     */
    public Groups getGroups() {
        // The created collection is stored, so later calls return the same instance.
        if (m_Groups == null) {
            m_Groups = new Groups();
        }

        return m_Groups;
    }

    /**
     * <p>Groups the list of group fields the chart is to use.</p>
     *
     * @see #getGroups
     * @param newGroups groups the chart is to use
     */
    public void setGroups(Groups newGroups) {
        // A null argument is stored as is; the next getGroups call replaces it with an empty
        // collection.
        m_Groups = newGroups;

        // now that the groups have been changed, we must recalced
        // what we consider to be the condition fields.
        if (m_ConditionFields != null) {
            // Clearing empties the existing instance instead of replacing it. Callers holding that
            // list see it emptied, explicitly set condition fields are lost, and the next
            // getConditionFields call derives them again.
            m_ConditionFields.clear();
        }
    }

    /**
     * <p>The way in which to create or cross-tab or chart data.</p>
     *
     * @see #setGroupType
     * @see ChartGroupType
     */
    public ChartGroupType getGroupType() {
        return m_GroupType;
    }

    /**
     * <p>The way in which to create or cross-tab or chart data.
     * The default value is "onChangeOfGroup".  This makes sense really only when
     * the chart type is "detail". Otherwise the framework changes it
     * to be what is sensible.</p>
     *
     * @see #getGroupType
     * @see ChartGroupType
     * @param newGroupType the new defined groupType.
     */
    public void setGroupType(ChartGroupType newGroupType) {

        // Throw an exception if we are not a detail chart and
        // someone tries to set something other than  on change
        // of group.

        if ((m_ChartType != ChartType.detail) &&
        (newGroupType != ChartGroupType.onChangeOfGroup)) {
            // The check uses the current chart type, so the chart type must be set to detail
            // before any other group type is accepted.
            throw new ReportSDKIllegalArgumentException("CRSDK00002073");
        }


        m_GroupType = newGroupType;
    }

    /**
     * <p>an abstract field (table field or summary field) that represents a label
     * field in the cross-tab.</p>
     *
     * @see #setLabelField
     */
    public IField getLabelField() {
        return m_LabelField;
    }

    /**
     * the groups for the series of this chart.
     *
     * @return the series of this chart.
     *
     * @see #setSeries
     */
    public Groups getSeries() {
        // The created collection is stored, so later calls return the same instance.
        if (m_Series == null) {
            m_Series = new Groups();
        }

        return m_Series;
    }

    /**
     * Sets the label field of this chart.
     *
     * @param fieldToUse the new label field to use for this object.
     *
     * @see #getLabelField
     */
    public void setLabelField(IField fieldToUse) {
        m_LabelField = fieldToUse;
    }

    /**
     * <p>The series fields for properly identifying status on
     * what is being charted.</p>
     *
     * @param newSeries the series fields for this chart.
     *
     * @see #getSeries
     */
    public void setSeries(Groups newSeries) {
        m_Series = newSeries;

        // now that the series have been changed, we must recalced
        // what we consider to be the condition fields.
        if (m_ConditionFields != null) {
            // As in setGroups, clearing empties the shared instance, and the condition fields are
            // derived again on next access.
            m_ConditionFields.clear();
        }
    }


}
