package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.IAncestorCopyTo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Record sort order and grouping conditions.
 */
public class Group implements IGroup, IClone, IXMLSerializable, IAncestorCopyTo
{
    //
    // Constructors - public/internal
    //

    /**
     * Constructs a Group from the specified IGroup.
     * @param other
     */
    public Group(final IGroup other)
    {
        // Copies deeply from other; other decides how its own members are copied.
        other.copyTo(this, true);
    }

    public Group()
    {
        // Do nothing.
    }

    //
    // Public methods
    //

    /**
     * @see IGroup#clone(boolean)
     */
    public Object clone(boolean bDeep)
    {
        // A subclass clone still yields a plain Group.
        IGroup copy = new Group();
        this.copyTo(copy, bDeep);
        return copy;
    }

    /**
     * @see IGroup#copyTo(Object, boolean)
     */
    public void copyTo(Object copy, boolean bDeep)
    {
        copyTo(copy, bDeep, null);
    }

    /**
     * This method overloads {@link #copyTo(Object, boolean)} and takes extra
     * information about object's ancestry in the object hierarchy.
     * <p>
     * See {@link IAncestorCopyTo} for details regarding why the ancestry
     * information is needed.
     */
    public void copyTo(Object copy, boolean bDeep, AncestorLink ancestors)
    {
        if (copy == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001354"); //$NON-NLS-1$
        }

        if (!(copy instanceof IGroup))
        {
            throw new ReportSDKClassCastException("CRSDK00001924"); //$NON-NLS-1$
        }

        // Now perform copying
        IGroup copyGroup = (IGroup) copy;

        // A deep copy reuses the target's existing options object when CloneUtil allows it;
        // otherwise it installs a clone. A shallow copy, or null options, shares the same
        // reference.
        if (m_Options != null && bDeep)
        {
            if (CloneUtil.canCopyTo(m_Options, copyGroup.getOptions()))
            {
                m_Options.copyTo(copyGroup.getOptions(), bDeep);
            } else
            {
                copyGroup.setOptions((IGroupOptions) m_Options.clone(bDeep));
            }
        } else
        {
            copyGroup.setOptions(m_Options);
        }

        // The group index is copied before the sorts. isValidSort on the copy rejects a summary
        // sort bound to a group whose index differs from the copy's own index.
        if (copyGroup instanceof Group)
        {
            ((Group) copyGroup).setGroupIndex(m_GroupIndex);
        }

        // getSorts() runs on this group before counting, so a source with no condition-field sort
        // gets one appended here, and the copy receives it too. The copy's list is cleared and
        // then refilled in order through addSort. Each sort is validated against the copy as it
        // grows, so summary sorts must come first and the condition sort last, at index == size.
        int nSorts = getSorts().size();
        Sorts copySorts = copyGroup.getSorts();
        copySorts.clear();
        for (int i = 0; i < nSorts; i++)
        {
            ISort otherSort = m_Sorts.getSort(i);

            // Null sorts and shallow copies put the same ISort instance into both groups.
            if (otherSort != null && bDeep)
            {
                // TopN sorts are copied with this group passed along as ancestry. Other sorts are
                // cloned on their own.
                if (otherSort instanceof TopNSort)
                {
                    TopNSort newSort = new TopNSort();
                    ((TopNSort) otherSort).copyTo(newSort, bDeep, this);
                    copyGroup.addSort(i, newSort);
                } else
                {
                    copyGroup.addSort(i, (ISort) otherSort.clone(bDeep));
                }

            } else
            {
                copyGroup.addSort(i, otherSort);
            }
        }

        // The condition field is set after the sorts because setConditionField repoints the copy's
        // last non-summary sort at the field just set. A deep copy's condition sort therefore
        // references the cloned field. If the source has no options, setConditionField also gives
        // the copy default options. The identifier is copied last, so any default it derives from
        // the field name is overwritten.
        if (m_ConditionField != null && bDeep)
        {
            copyGroup.setConditionField((IField) m_ConditionField.clone(bDeep));
        } else
        {
            copyGroup.setConditionField(m_ConditionField);
        }

        // copy group id
        copyGroup.setGroupIdentifier(getGroupIdentifier());
    }

    public Object createMember(String sTagName, Attributes attributes,
            XMLSerializationContext context, Map<Object, Object> recordTable, boolean[] recon)
    {
        Object newMember = ClassFactory.createObject(attributes, context, recon);

        // ConditionField and Options keep their earlier value when the factory yields null, while
        // Sorts is assigned as returned.
        if (sTagName.equals("ConditionField")) //$NON-NLS-1$
        {
            if (newMember != null)
            {
                m_ConditionField = (IField) newMember;
            }
        } else if (sTagName.equals("Options")) //$NON-NLS-1$
        {
            if (newMember != null)
            {
                m_Options = (IGroupOptions) newMember;
            }
        } else if (sTagName.equals("Sorts")) //$NON-NLS-1$
        {
            m_Sorts = (Sorts) newMember;
        }
        return newMember;
    }

    public void endElement(String sTagName, Map<Object, Object> recordTable)
    {
    }

    /**
     * @see IGroup#getConditionField()
     */
    public IField getConditionField()
    {
        return m_ConditionField;
    }

    /**
     * @see IGroup#getSort()
     */
    public ISort getSort()
    {
        // An empty list gets a condition-field sort first, so index 0 always exists. When summary
        // sorts are present, the first sort is a summary sort, not the condition sort.
        if (m_Sorts.size() == 0)
        {
            buildConditionFieldSort(); // Ensure that an ISort for
                                       // m_ConditionField is present.
        }
        return m_Sorts.getSort(0);
    }

    /**
     * @see IGroup#getConditionFieldSort()
     */
    public ISort getConditionFieldSort()
    {
        // Throws NullPointerException when no condition field is set. Returns null when no sort
        // has the same formula form.
        return getSortBySortFieldName(getConditionField().getFormulaForm());
    }

    /**
     * Build an ISort having m_ConditionField as sort key. The new instance is
     * placed at the end of m_Sorts
     */
    private void buildConditionFieldSort()
    {
        ISort sort = new Sort();
        sort.setSortField(getConditionField());
        m_Sorts.add(sort);
    }

    /**
     * @see IGroup#getOptions()
     */
    public IGroupOptions getOptions()
    {
        return m_Options;
    }

    /**
     * @see IGroup#getGroupIndex()
     */
    public int getGroupIndex()
    {
        return m_GroupIndex;
    }

    /**
     * @see IGroup#setGroupIndex(int)
     */
    public void setGroupIndex(int nIndex)
    {
        m_GroupIndex = nIndex;
    }

    /**
     * @see IGroup#hasContent(Object)
     */
    public boolean hasContent(Object object)
    {
        if (object == null)
        {
            return false;
        }

        if (!(object instanceof IGroup))
        {
            return false;
        }

        final IGroup group = (IGroup) object;

        if (!CloneUtil.hasContent(m_Options, group.getOptions()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(m_ConditionField, group.getConditionField()))
        {
            return false;
        }

        // Check whether two sort keys are identical
        int nSorts = getSorts().size();
        // Both sides go through getSorts(), so comparing can append a condition sort to either
        // group. Sorts must match pairwise in order, and TopN sorts are compared including the
        // control object name.
        Sorts copySorts = group.getSorts();
        int nCopySorts = copySorts.size();

        if (nSorts != nCopySorts)
        {
            return false;
        }

        for (int i = 0; i < nSorts; i++)
        {
            ISort sort = m_Sorts.getSort(i);
            ISort copySort = copySorts.getSort(i);
            if (sort != null && sort instanceof TopNSort)
            {
                boolean bCheckIControlObjName = true;
                if (!((TopNSort) sort).hasContent(copySort,
                        bCheckIControlObjName))
                {
                    return false;
                }
            } else
            {
                if (!CloneUtil.hasContent(sort, copySort))
                {
                    return false;
                }
            }
        }

        if (m_GroupIndex != group.getGroupIndex())
        {
            return false;
        }

        // The identifier comparison is case sensitive.
        if (!m_Identifier.equals(group.getGroupIdentifier()))
        {
            return false;
        }

        return true;
    }

    public void readElement(String sTagName, String sNodeValue,
            Attributes attributes, Map<Object, Object> recordTable)
    {
        if (sTagName.equals("GroupIndex")) //$NON-NLS-1$
        {
            // Only GroupIndex and GroupIdentifier arrive as text; other members are built in
            // createMember.
            m_GroupIndex = XMLConverter.getInt(sNodeValue);
        } else if (sTagName.equals("GroupIdentifier")) //$NON-NLS-1$
        {
            m_Identifier = sNodeValue;
        }
    }

    /**
     * @see IGroup#save(XMLWriter, XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext context)
            throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.Group", attrs); //$NON-NLS-1$
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.Group"); //$NON-NLS-1$
    }
    /**
     * @see IGroup#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String sTag,
            XMLSerializationContext context) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }

    /**
     * @see IGroup#saveContents(XMLWriter, XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
            throws IOException
    {
        writer.writeObjectElement((IXMLSerializable) m_ConditionField,
                "ConditionField", context); //$NON-NLS-1$

        writer.writeTextElement("GroupIdentifier", m_Identifier, null);

        // The legacy format omits Sorts, so a group read back from it has no summary sorts and
        // getSorts() rebuilds a lone condition-field sort.
        if (!writer.isSaveAsLegacyCR())
        {
            writer.writeObjectElement(m_Sorts, "Sorts", context); //$NON-NLS-1$
        }
        writer.writeObjectElement((IXMLSerializable) m_Options, "Options", //$NON-NLS-1$
                context);
        writer.writeIntElement("GroupIndex", m_GroupIndex, null); //$NON-NLS-1$
    }

    /**
     * @see IGroup#setConditionField(IField)
     */
    public void setConditionField(IField conditionField)
    {
        m_ConditionField = conditionField;

        // if option hasn't been set and condition field is
        // DateTime, create option automatically
        if (m_ConditionField != null && m_Options == null)
        {
            FieldValueType eType = m_ConditionField.getType();
            if (FieldHelper.isDateTimeType(eType))
            {
                m_Options = new DateGroupOptions();
                if (eType.value() == FieldValueType._timeField)
                {
                    DateGroupOptions dgOptions = (DateGroupOptions) m_Options;
                    dgOptions.setDateCondition(DateCondition.hour);
                }
            } else
            {
                m_Options = new GroupOptions();
            }
        }

        // Just update the last sort to reference the condition field.
        Sorts sorts = getSorts();
        // The condition field is assigned before getSorts(), so a sort built for an empty list
        // already uses the new field. Only a non-summary last sort is repointed.
        ISort conditionFieldSort = sorts.getSort(sorts.size() - 1);
        if (conditionFieldSort != null
                && !(conditionFieldSort.getSortField() instanceof ISummaryFieldBase))
        {
            conditionFieldSort.setSortField(conditionField);
        }
        // If not already set, set the group identifier with the name of condition field.
        if((m_Identifier==null || m_Identifier.length()==0) && (conditionField!=null)){
        	setGroupIdentifier(conditionField.getName());
        }
    }

    /**
     * @see IGroup#setSort(ISort)
     */
    public void setSort(ISort sort)
    {
        // A null sort resets the list to a single condition-field sort. An empty list gets that
        // condition sort first, so a summary sort passed in is then placed ahead of it.
        if (sort == null || m_Sorts.size() == 0)
        {
            m_Sorts.clear();
            ISort newSort = new Sort();
            newSort.setSortField(m_ConditionField);

            m_Sorts.add(newSort);
            if (sort == null)
            {
                return;
            }
        }

        // if sort to be added is not a summary sort
        // just replace all existing sorts
        if (!(sort.getSortField() instanceof ISummaryFieldBase))
        {
            m_Sorts.clear();
            m_Sorts.add(sort);
            return;
        }

        // if no summary sort existing, add as summary sort 0
        if (m_Sorts.size() == 1)
        {
            this.addSort(0, sort);
            return;
        }

        // Otherwise, replace the primary summary sort after validation
        if (!isValidSort(sort, 0, false))
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001925"); //$NON-NLS-1$
        }

        assert (m_Sorts.size() > 0);

        m_Sorts.remove(0);
        m_Sorts.add(0, sort);
    }

    /**
     * @see IGroup#setOptions(IGroupOptions)
     */
    public void setOptions(IGroupOptions options)
    {
        m_Options = options;
    }

    public void startElement(String sTagName, Map<Object, Object> recordTable,
            Attributes attributes)
    {
    }

    /**
     * @see IGroup#getGroupIdentifier()
     */
    public String getGroupIdentifier()
    {
        return m_Identifier;
    }

    /**
     * @see IGroup#setGroupIdentifier(String)
     */
    public void setGroupIdentifier(String newIdentifier)
    {
        this.m_Identifier = newIdentifier;
    }

    /**
     * @see IGroup#getSorts()
     */
    public Sorts getSorts()
    {
        // The list must end with one non-summary sort on the condition field, preceded only by
        // summary sorts. A list with no non-summary sort is repaired here by appending one, so
        // this getter can change the list.
        if (!hasConditionFieldSort())
        {
            buildConditionFieldSort();
        }
        return m_Sorts;
    }

    /***************************************************************************
     * Determine whether there is a sort for conditionField in m_Sort
     * 
     * @return true if there is a sort for conditionField exist in m_Sort
     *             otherwise return false
     **************************************************************************/
    private boolean hasConditionFieldSort()
    {
        Iterator it = m_Sorts.iterator();
        while (it.hasNext())
        {
            ISort sort = (ISort) it.next();
            if (!(sort.getSortField() instanceof ISummaryFieldBase))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true, if at least one sort is set otherwise it return false.
     */
    boolean isPrimarySortSet()
    {
        if (m_Sorts == null || m_Sorts.size() == 0)
        {
            return false;
        }
        return true;
    }
    
    /**
     * @see IGroup#setSorts(Sorts)
     */
    public void setSorts(Sorts newSorts)
    {
        // remove all sorts
        m_Sorts = new Sorts();

        // Each sort is validated against m_Sorts as rebuilt so far, so order matters: summary
        // sorts first, one non-summary sort last. A rejected sort throws with m_Sorts holding only
        // the sorts accepted before it. A null or empty argument leaves the list empty until
        // getSorts() rebuilds the condition sort.
        if (newSorts != null && newSorts.size() > 0)
        {
            // add each sort from newSort to m_Sorts after validation
            int nSorts = newSorts.size();
            for (int i = 0; i < nSorts; i++)
            {
                ISort newSort = newSorts.getSort(i);
                if (!isValidSort(newSort, i, true))
                {
                    throw new ReportSDKIllegalArgumentException(
                            "CRSDK00001926"); //$NON-NLS-1$
                }
                m_Sorts.add(newSort);
            }

            // From here the group holds the caller's Sorts instance itself, so changes through
            // either reference affect both.
            m_Sorts = newSorts;

            // If no ISort has m_ConditionField as sort key,
            // append one at the end of m_Sorts.
            if (!hasConditionFieldSort())
            {
                buildConditionFieldSort();
            }
        }
    }

    /**
     * @see IGroup#addSort(int, ISort)
     */
    public void addSort(int index, ISort sort)
    {
        // validate
        if (sort == null || index < 0 || index > m_Sorts.size()
                || !isValidSort(sort, index, true))
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001927"); //$NON-NLS-1$
        }
        // index may equal size(), which appends.
        m_Sorts.add(index, sort);
    }

    /**
     * @see IGroup#setSort(int, ISort)
     */
    public void setSort(int index, ISort newSort)
    {
        // validate
        if (newSort != null && index >= 0 && index < m_Sorts.size())
        {
            // The old sort is removed before validation, so the same field can go back at the same
            // index with a new direction. If addSort then throws, the removed sort is not
            // restored.
            m_Sorts.remove(index);
            addSort(index, newSort);
        } else
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001928"); //$NON-NLS-1$
        }
    }
    /*
     * @see com.dranetor.sdk.occa.report.data.IGroup#getSortIndexBySortField(com.dranetor.sdk.occa.report.data.IField)
     */
    public int getSortIndexBySortField(IField sortField)
    {
        int nSorts = m_Sorts.size();
        for (int i = 0; i < nSorts; i++)
        {
            ISort sort = m_Sorts.getSort(i);
            // Sorts match on formula form. A summary field matches only when it has no group or
            // its group's index equals this group's. This scans m_Sorts without the repair
            // getSorts() does; -1 means no match.
            if (sort.getSortField().getFormulaForm().equals(
                    sortField.getFormulaForm()))
            {
                if (sortField instanceof ISummaryField)
                {

                    if (((ISummaryField) sortField).getGroup() == null
                            || ((ISummaryField) sortField).getGroup()
                                    .getGroupIndex() == m_GroupIndex)
                    {
                        return i;
                    }
                } else
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @see IGroup#removeSummarySortAt(int)
     */
    public void removeSummarySortAt(int index)
    {
        // before removing a sort, it needs to be validated.
        // Only those sorts which are not set for condition field
        // can be removed
        if (index < 0 || index >= (m_Sorts.size() - 1))
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001929"); //$NON-NLS-1$
        }
        m_Sorts.remove(index);
    }

    /**
     * @see IGroup#removeSummarySort(ISort)
     */
    public void removeSummarySort(ISort summarySort)
    {
        // If the field resolves to the condition sort's index, removeSummarySortAt rejects it.
        int sortIndex = getSortIndexBySortField(summarySort.getSortField());
        if (sortIndex < 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001930"); //$NON-NLS-1$
        }
        removeSummarySortAt(sortIndex);
    }

    /**
     * @see IGroup#getSortBySortFieldName(String)
     */
    public ISort getSortBySortFieldName(final String sSortFieldName)
    {
        // Returns the first sort with this formula form, or null. Going through getSorts() can
        // append a condition sort.
        Iterator sortItr = getSorts().iterator();
        while (sortItr.hasNext())
        {
            ISort sort = (ISort) sortItr.next();

            if (sort.getSortField().getFormulaForm().equals(sSortFieldName))
            {
                return sort;
            }
        }

        return null;
    }

    /**
     * @see IGroup#isValidSort(ISort, int, boolean)
     */
    public boolean isValidSort(ISort newSort, int index, boolean bAdd)
    {
        int nSorts = m_Sorts.size();
        // With bAdd true, an insert position in 0..size is accepted; with bAdd false, a replace
        // position in 0..size-1.
        if (index < 0 || (bAdd && index > nSorts) || (!bAdd && index > (nSorts - 1)))
        {
            // index out of scope
            return false;
        }
        else
        {
            IField sortField = newSort.getSortField();

            // same sort can't exist twice, unless it is a normal sort
            // where either the existing or the new sort is a TopN sort
            if (getSortIndexBySortField(sortField) >= 0
                    && (sortField instanceof ISummaryFieldBase
                            || !(this.getSortBySortFieldName(sortField.getFormulaForm()) instanceof ITopNSort)
                            && !(newSort instanceof ITopNSort)))
            {
                if (bAdd)
                {
                    return false;
                } else
                {
                    // If not in adding case, the existing sort must be at
                    // the given index, meaning for the same sort, we are
                    // going to change its sort dir
                    if (getSortIndexBySortField(sortField) != index)
                    {
                        return false;
                    }
                }
            }

            if (sortField instanceof ISummaryFieldBase)
            {
                // The group check applies only when this group's index is non-negative and the
                // summary has a group.
                if ((sortField instanceof ISummaryField) && m_GroupIndex >= 0
                        && ((ISummaryField) sortField).getGroup() != null
                        && ((ISummaryField) sortField).getGroup().getGroupIndex() != m_GroupIndex)
                {
                    // Summary sort object is not valid for this group.
                    return false;
                }

                // it should make sure only summary sort can be before normal sort and
                // only the last sort can be normal sort
                if (nSorts > 0)
                {
                    ISort firstSort = m_Sorts.getSort(0);
                    SortDirection sDirection = newSort.getDirection();
                    // if the first sort is a summary sort, the new summary
                    // sort must be ascending/descending.
                    if (firstSort.getSortField() instanceof ISummaryFieldBase
                            && (!(sDirection == SortDirection.ascendingOrder 
                                || sDirection == SortDirection.descendingOrder)))
                    {
                        return false;
                    }

                    // a summary sort can't be placed after the normal last sort
                    ISort lastSort = m_Sorts.getSort(nSorts - 1);
                    // A summary sort can't take the position held by a trailing non-summary sort.
                    // With 2 sorts ending in the condition sort, adding at 2 or replacing at 1
                    // fails.
                    if (!(lastSort.getSortField() instanceof ISummaryFieldBase)
                            && ((bAdd && index == nSorts)
                            || (!bAdd && index == (nSorts - 1))))
                    {
                        return false;
                    }
                }
                
                //if the sort is topn percentage, then the sort field must sum, count or count distinct
                if (sortField instanceof ISummaryField && 
                        (newSort.getDirection() == SortDirection.topNPercentage ||
                                newSort.getDirection() == SortDirection.bottomNPercentage))
                {
                    //if this is a delegated summary, then the operated field must be
                    //numeric
                    SummaryOperation sumOperation = ((ISummaryField )sortField).getOperation();
                    if(sumOperation == SummaryOperation.delegated)
                    {
                        
                        IField summarizedField = ((ISummaryField )sortField).getSummarizedField();
                        if(summarizedField == null || !FieldHelper.isNumericType(summarizedField.getType())){
                            return false;
                        }     
                    }
                    else if (sumOperation != SummaryOperation.sum &&
                            sumOperation != SummaryOperation.distinctCount &&
                            sumOperation != SummaryOperation.count)
                    {
                        return false;
                    }
                }
            } else
            {
                // Only allow to put where condition field sort is,
                // if it is going to add a new condition field sort
                if (bAdd && index != m_Sorts.size()
                        || (!bAdd && index != (m_Sorts.size() - 1)))
                {
                    return false;
                }
            }

            return true;
        }
    }

   

    /**
     * @see IGroup#cleanSummarySorts()
     */
    public void cleanSummarySorts()
    {
        Sorts sorts = getSorts();
        // Keeps only the last sort, which the list invariant makes the condition-field sort.
        ISort conditionFieldSort = sorts.get(sorts.size() - 1);
        m_Sorts.clear();
        m_Sorts.add(conditionFieldSort);
    }
    /**
     * @see IGroup#getPrimaryInteractiveSortIndex()
     * 
     */
    public int getPrimaryInteractiveSortIndex(){
    	Sorts sorts = getSorts();
    	int nSorts = sorts.size();

    	// Returns the index of the first interactive sort, or -1.
    	for (int i = 0; i < nSorts; i++)
    	{
    		ISort sort = sorts.getSort(i);
    		if(sort.isInteractive()){
    			return i;
    		}
    	}
    	return -1;
    }
    

    //
    // Fields
    //

    /**
     * Group condition field.
     */
    private IField m_ConditionField = null;

    /**
     * The options to be used for grouping this group.
     */
    private IGroupOptions m_Options = null;

    /**
     * Record sort order.
     */
    private Sorts m_Sorts = new Sorts();

    /**
     * The zero-indexed position of group in item group tree.
     */
    private int m_GroupIndex = -1;

    /**
     * The group identifier. Each group in a report should have an unique
     * identifier, which defaults to the group condition field name. 
     */
    private String m_Identifier = "";
}
