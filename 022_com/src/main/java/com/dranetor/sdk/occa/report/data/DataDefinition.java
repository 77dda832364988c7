/*
 * Holds a report's data definition: result fields, groups, record and flat sorts, formula,
 * parameter, running-total, embedded summary and bursting fields, filters, custom functions and
 * alerts. Most members are created empty on first get, so callers rarely see null. The flat sort
 * list is kept in step with the groups and record sorts: rebuildSortCollection derives it from
 * them, and after XML parsing syncGroupPrimarySortsAndRecordSorts pushes it back into them. XML
 * reading goes through createMember for each child element and then endElement. copyTo copies each
 * member by reference or deeply, and saveContents writes them back out.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.IDataDocument;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.xml.sax.Attributes;

public class DataDefinition
implements IDataDefinition, IClone, IXMLSerializable
{
  /**
   * Builds a deep copy of the given definition by having it copy itself into this new, empty
   * instance.
   */
  public DataDefinition(IDataDefinition dataDefinition)
  {
    dataDefinition.copyTo(this, true);
  }

  public DataDefinition()
  {
  }

  /**
   * Makes an empty DataDefinition and fills it through copyTo without an ancestor link, so result
   * fields are not rebound to database fields.
   */
  public Object clone(boolean deepCopy)
  {
    IDataDefinition idata = new DataDefinition();
    copyTo(idata, deepCopy);
    return idata;
  }

  public void copyTo(Object obj, boolean deepCopy)
  {
    copyTo(obj, deepCopy, (AncestorLink)null);
  }

  /**
   * Each member follows one pattern: on a deep copy of a non-null member, copy into the
   * destination's existing member when CloneUtil.canCopyTo allows it, else replace it with a
   * clone. On a shallow copy, or when the source member is null, the destination gets the same
   * reference, or null. Parameter groups and the view-time filter are not copied.
   */
  public void copyTo(Object obj, boolean deepCopy, AncestorLink parent)
  {
    if (obj == null) {
      throw new ReportSDKNullPointerException("CRSDK00001345");
    }

    if (!(obj instanceof IDataDefinition)) {
      throw new ReportSDKClassCastException("CRSDK00001887");
    }

    IDataDefinition destDataDef = (IDataDefinition)obj;

    // The destination getters used in these checks create empty members on the destination as a
    // side effect.
    if ((this.m_ResultFields != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_ResultFields, destDataDef.getResultFields())) {
        // The destination must be a DataDefinition for the cast below, or a ClassCastException is
        // thrown; with a document ancestor in the link, its copied result fields are then swapped
        // for matching database fields.
        this.m_ResultFields.copyTo(destDataDef.getResultFields(), deepCopy, new AncestorLink(destDataDef));

        ((DataDefinition)destDataDef).updateResultFieldReferences(parent);
      } else {
        destDataDef.setResultFields((Fields)this.m_ResultFields.clone(deepCopy));
      }
    } else {
      destDataDef.setResultFields(this.m_ResultFields);
    }

    if ((this.m_EmbeddedSummaryFields != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_EmbeddedSummaryFields, destDataDef.getEmbeddedSummaryFields())) {
        this.m_EmbeddedSummaryFields.copyTo(destDataDef.getEmbeddedSummaryFields(), deepCopy, new AncestorLink(destDataDef));

        ((DataDefinition)destDataDef).updateResultFieldReferences(parent);
      } else {
        destDataDef.setEmbeddedSummaryFields((Fields)this.m_EmbeddedSummaryFields.clone(deepCopy));
      }
    } else {
      destDataDef.setEmbeddedSummaryFields(this.m_EmbeddedSummaryFields);
    }

    // Unlike the result and summary fields, formula fields are copied without an ancestor link.
    if ((this.m_FormulaFields != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_FormulaFields, destDataDef.getFormulaFields())) {
        this.m_FormulaFields.copyTo(destDataDef.getFormulaFields(), deepCopy);
      } else {
        destDataDef.setFormulaFields((Fields)this.m_FormulaFields.clone(deepCopy));
      }
    }
    else
      destDataDef.setFormulaFields(this.m_FormulaFields);

    if ((this.m_ParameterFields != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_ParameterFields, destDataDef.getParameterFields())) {
        // Parameter fields and groups get this source object as their ancestor, not the
        // destination.
        this.m_ParameterFields.copyTo(destDataDef.getParameterFields(), deepCopy, new AncestorLink(this));
      } else {
        destDataDef.setParameterFields((Fields)this.m_ParameterFields.clone(deepCopy));
      }
    } else {
      destDataDef.setParameterFields(this.m_ParameterFields);
    }

    if ((this.m_Groups != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_Groups, destDataDef.getGroups())) {
        this.m_Groups.copyTo(destDataDef.getGroups(), deepCopy, new AncestorLink(this));
      } else {
        destDataDef.setGroups((Groups)this.m_Groups.clone(deepCopy));
      }
    }
    else {
      destDataDef.setGroups(this.m_Groups);
    }

    // Runs on this object's own groups, after the groups have been copied.
    adjustGroupIndex();

    if ((this.m_RecordSorts != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_RecordSorts, destDataDef.getRecordSorts())) {
        this.m_RecordSorts.copyTo(destDataDef.getRecordSorts(), deepCopy);
      } else {
        destDataDef.setRecordSorts((Sorts)this.m_RecordSorts.clone(deepCopy));
      }
    } else {
      destDataDef.setRecordSorts(this.m_RecordSorts);
    }

    // Rebuilds this object's flat sort list from its groups and record sorts before that list is
    // copied below.
    rebuildSortCollection();

    if ((this.m_Sorts != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_Sorts, destDataDef.getSorts())) {
        this.m_Sorts.copyTo(destDataDef.getSorts(), deepCopy);
      } else {
        destDataDef.setSorts((Sorts)this.m_Sorts.clone(deepCopy));
      }
    } else {
      destDataDef.setSorts(this.m_Sorts);
    }

    if ((this.m_RecordFilter != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_RecordFilter, destDataDef.getRecordFilter())) {
        this.m_RecordFilter.copyTo(destDataDef.getRecordFilter(), deepCopy);
      } else {
        destDataDef.setRecordFilter((IFilter)this.m_RecordFilter.clone(deepCopy));
      }
    } else {
      destDataDef.setRecordFilter(this.m_RecordFilter);
    }

    if ((this.m_GroupFilter != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_GroupFilter, destDataDef.getGroupFilter())) {
        this.m_GroupFilter.copyTo(destDataDef.getGroupFilter(), deepCopy);
      } else {
        destDataDef.setGroupFilter((IFilter)this.m_GroupFilter.clone(deepCopy));
      }
    } else {
      destDataDef.setGroupFilter(this.m_GroupFilter);
    }

    if ((this.m_SavedDataFilter != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_SavedDataFilter, destDataDef.getSavedDataFilter())) {
        this.m_SavedDataFilter.copyTo(destDataDef.getSavedDataFilter(), deepCopy);
      } else {
        destDataDef.setSavedDataFilter((IFilter)this.m_SavedDataFilter.clone(deepCopy));
      }
    } else {
      destDataDef.setSavedDataFilter(this.m_SavedDataFilter);
    }

    if ((this.m_RunningTotalFields != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_RunningTotalFields, destDataDef.getRunningTotalFields()))
      {
        this.m_RunningTotalFields.copyTo(destDataDef.getRunningTotalFields(), deepCopy);
      } else {
        destDataDef.setRunningTotalFields((Fields)this.m_RunningTotalFields.clone(deepCopy));
      }
    }
    else {
      destDataDef.setRunningTotalFields(this.m_RunningTotalFields);
    }

    // The custom-function and alert setters are not called through the interface, so this branch
    // also needs a DataDefinition destination.
    if ((this.m_CustomFunctions != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_CustomFunctions, destDataDef.getCustomFunctions())) {
        this.m_CustomFunctions.copyTo(destDataDef.getCustomFunctions(), deepCopy);
      }
      else
      {
        ((DataDefinition)destDataDef).setCustomFunctions((CustomFunctions)this.m_CustomFunctions.clone(deepCopy));
      }
    }
    else {
      ((DataDefinition)destDataDef).setCustomFunctions(this.m_CustomFunctions);
    }

    if ((this.m_Alerts != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_Alerts, destDataDef.getAlerts())) {
        this.m_Alerts.copyTo(destDataDef.getAlerts(), deepCopy);
      }
      else
      {
        ((DataDefinition)destDataDef).setAlerts((Alerts)this.m_Alerts.clone(deepCopy));
      }
    }
    else {
      ((DataDefinition)destDataDef).setAlerts(this.m_Alerts);
    }

    if ((this.m_BurstingIndexes != null) && (deepCopy)) {
      if (CloneUtil.canCopyTo(this.m_BurstingIndexes, destDataDef.getBurstingIndexes())) {
        this.m_BurstingIndexes.copyTo(destDataDef.getBurstingIndexes(), deepCopy);
      } else {
        destDataDef.setBurstingIndexes((Fields)this.m_BurstingIndexes.clone(deepCopy));
      }
    }
    else
      destDataDef.setBurstingIndexes(this.m_BurstingIndexes);
  }

  /**
   * Rebinds each database result field to the field with the same unique name in the owning
   * document's database. It does nothing without a link, without result fields, or when the
   * nearest ancestor is not an IDataDocument.
   */
  private void updateResultFieldReferences(AncestorLink parent)
  {
    if ((parent == null) || (this.m_ResultFields == null)) {
      return;
    }

    Object parentObj = parent.getAncestor(0);

    if ((parentObj == null) || (!(parentObj instanceof IDataDocument)))
    {
      return;
    }

    IDatabase db = ((IDataDocument)parentObj).getDatabase();

    // Fields with no database match keep their copied instance; other field kinds are left as they
    // are.
    for (int ii = 0; ii < this.m_ResultFields.size(); ii++) {
      IField dataDefField = this.m_ResultFields.getField(ii);

      if (dataDefField instanceof IDBField) {
        // The unique name is the table alias and field name joined by a dot, for example alias
        // Orders and name Amount give Orders.Amount.
        String fieldUniqueName = ((IDBField)dataDefField).getTableAlias() + "." + dataDefField.getName();

        IField dbField = db.getDBFieldByUniqueName(fieldUniqueName);
        if (dbField != null)
          this.m_ResultFields.set(ii, dbField);
      }
    }
  }

  /**
   * Resolves summary fields read with only a group index to the group object at that index, in
   * both the summary view over result fields and the embedded summary fields.
   */
  void fixGroupInSummaryFields()
  {
    if ((this.m_ResultFields != null) && (this.m_Groups != null))
    {
      Iterator it = getSummaryFields().iterator();
      while (it.hasNext()) {
        SummaryField field = (SummaryField)it.next();
        // A negative index means no group and is skipped; a field that already holds a group is
        // left alone. For example, index 1 with no group gets m_Groups.get(1).
        int groupIndex = field.getGroupIndex();
        if ((groupIndex >= 0) && (field.getGroup() == null)) {
          field.setGroup(this.m_Groups.get(groupIndex));
        }
      }
    }

    if ((this.m_EmbeddedSummaryFields != null) && (this.m_Groups != null))
    {
      Iterator it = this.m_EmbeddedSummaryFields.iterator();
      while (it.hasNext()) {
        SummaryField field = (SummaryField)it.next();
        int groupIndex = field.getGroupIndex();
        if ((groupIndex >= 0) && (field.getGroup() == null))
          field.setGroup(this.m_Groups.get(groupIndex));
      }
    }
  }

  /**
   * Renumbers the groups unless disablePropertiesUnsupportedByLegacyReport has turned group
   * indexes off.
   */
  public void adjustGroupIndex()
  {
    if (!this.m_UseGroupIndex) {
      return;
    }

    if (this.m_Groups != null)
      this.m_Groups.adjustGroupIndex();
  }

  /**
   * Refills the flat sort list with clones: first each group's sort in group order, then each
   * record sort. For example, two groups with sorts and three record sorts give five entries,
   * group sorts first.
   */
  public void rebuildSortCollection()
  {
    // getSorts, getGroups and getRecordSorts below create empty members when needed, so the direct
    // field reads that follow do not meet null.
    getSorts().removeAllElements();

    int n = getGroups().size();
    for (int i = 0; i < n; i++) {
      ISort sort = this.m_Groups.getGroup(i).getSort();
      if (sort != null) {
        ISort newSort = (ISort)sort.clone(true);
        // A top-N sort's field is cast to a summary field and tied to the group it sorts, since
        // the clone would otherwise keep no link to this group.
        if (newSort instanceof ITopNSort)
        {
          ISummaryField sumField = (ISummaryField)newSort.getSortField();

          sumField.setGroup(this.m_Groups.getGroup(i));
        }
        this.m_Sorts.add(newSort);
      }
    }
    n = getRecordSorts().size();
    for (int i = 0; i < n; i++)
      this.m_Sorts.add((ISort)this.m_RecordSorts.getSort(i).clone(true));
  }

  /**
   * Called by the XML reader for each child element. The object is built from the element's
   * attributes and stored in the member whose name matches; a null object leaves the member
   * unchanged.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext xmlContext, Map state, boolean[] created)
  {
    Object obj = ClassFactory.createObject(attrs, xmlContext, created);

    if (eleName.equals("ResultFields")) {
      if (obj != null) this.m_ResultFields = ((Fields)obj); 
    }
    else if (eleName.equals("Groups")) {
      if (obj != null) this.m_Groups = ((Groups)obj); 
    }
    else if (eleName.equals("Sorts")) {
      if (obj != null) this.m_Sorts = ((Sorts)obj); 
    }
    else if (eleName.equals("RecordSorts")) {
      if (obj != null) this.m_RecordSorts = ((Sorts)obj); 
    }
    else if (eleName.equals("FormulaFields")) {
      if (obj != null) this.m_FormulaFields = ((Fields)obj); 
    }
    else if (eleName.equals("ParameterFields")) {
      if (obj != null) this.m_ParameterFields = ((Fields)obj); 
    }
    else if (eleName.equals("RecordFilter")) {
      if (obj != null) this.m_RecordFilter = ((IFilter)obj); 
    }
    else if (eleName.equals("GroupFilter")) {
      if (obj != null) this.m_GroupFilter = ((IFilter)obj); 
    }
    else if (eleName.equals("SavedDataFilter")) {
      if (obj != null) this.m_SavedDataFilter = ((IFilter)obj); 
    }
    else if (eleName.equals("RunningTotalFields")) {
      if (obj != null) this.m_RunningTotalFields = ((Fields)obj); 
    }
    else if (eleName.equals("CustomFunctions")) {
      if (obj != null) this.m_CustomFunctions = ((CustomFunctions)obj); 
    }
    else if (eleName.equals("Alerts")) {
      if (obj != null) this.m_Alerts = ((Alerts)obj); 
    }
    else if (eleName.equals("BurstingIndexes")) {
      if (obj != null) this.m_BurstingIndexes = ((Fields)obj); 
    }
    else if ((eleName.equals("EmbeddedSummaryFields")) && 
      (obj != null)) {
      this.m_EmbeddedSummaryFields = ((Fields)obj);
    }

    // The object is returned even for an element name not handled above, so the reader can still
    // fill it.
    return obj;
  }

  /**
   * Runs when this element closes: group indexes are set first, then sorts are pushed back to
   * groups and record sorts, then summary fields are bound to groups by index.
   */
  public void endElement(String eleName, Map objState) {
    adjustGroupIndex();
    syncGroupPrimarySortsAndRecordSorts();
    fixGroupInSummaryFields();
  }

  /**
   * Inverse of rebuildSortCollection for data read from XML. The first entries of the flat list
   * become the primary sorts of groups that lack one. Any further entries fill the record sorts,
   * but only if they are empty.
   */
  private void syncGroupPrimarySortsAndRecordSorts() {
    if (this.m_Sorts == null) {
      return;
    }

    // Group i takes flat sort i, so the flat list is expected to begin with one sort per group.
    int nGroups = 0;
    if (this.m_Groups != null) {
      nGroups = this.m_Groups.size();
      for (int i = 0; i < nGroups; i++) {
        Group group = (Group)this.m_Groups.getGroup(i);
        if (!group.isPrimarySortSet())
        {
          group.addSort(0, this.m_Sorts.getSort(i));
        }
      }
    }
    // Example: two groups, five flat sorts and no record sorts copy sorts 2, 3 and 4 into the
    // record sorts; with only two flat sorts, or existing record sorts, nothing is copied.
    if ((this.m_Sorts.size() <= nGroups) || ((this.m_RecordSorts != null) && (this.m_RecordSorts.size() != 0)))
    {
      return;
    }

    if (this.m_RecordSorts == null)
      this.m_RecordSorts = new Sorts();
    int nSorts = this.m_Sorts.size();
    for (int i = nGroups; i < nSorts; i++)
      this.m_RecordSorts.add(this.m_Sorts.getSort(i));
  }

  /**
   * This getter and the others below create an empty member on first use and return the same
   * instance after that.
   */
  public Fields<IFormulaField> getFormulaFields()
  {
    if (this.m_FormulaFields == null) {
      this.m_FormulaFields = new Fields();
    }
    return this.m_FormulaFields;
  }

  /**
   * A new group filter is created with the group filter type; the other filter getters do the same
   * with their own types.
   */
  public IFilter getGroupFilter()
  {
    if (this.m_GroupFilter == null) {
      this.m_GroupFilter = new Filter(FilterType.group);
    }
    return this.m_GroupFilter;
  }

  /**
   * A new empty Groups is returned without an index pass; an existing one gets adjustGroupIndex
   * once, on the first get, guarded by m_GroupIndexBuilt.
   */
  public Groups getGroups()
  {
    if (this.m_Groups == null) {
      this.m_Groups = new Groups();
    }
    else if (!this.m_GroupIndexBuilt) {
      this.m_GroupIndexBuilt = true;

      adjustGroupIndex();
    }

    return this.m_Groups;
  }

  public Fields<IParameterField> getParameterFields()
  {
    if (this.m_ParameterFields == null) {
      this.m_ParameterFields = new Fields();
    }
    return this.m_ParameterFields;
  }

  public Fields<IField> getBurstingIndexes()
  {
    if (this.m_BurstingIndexes == null)
      this.m_BurstingIndexes = new Fields();
    return this.m_BurstingIndexes;
  }

  /**
   * Inserts the group at the given position and returns that position, or -1 for a null group;
   * List.add throws when the index is out of range.
   */
  public int addParameterGroup(int index, IParameterGroup newParameterGroup)
  {
    if (newParameterGroup == null) {
      return -1;
    }
    getParameterGroups().add(index, newParameterGroup);
    return index;
  }

  /**
   * Removes the group at the index only when it holds no parameters; the list lookup throws for an
   * index out of range.
   */
  public boolean removeParameterGroup(int index)
  {
    return removeParameterGroup(getParameterGroups().get(index));
  }

  public void modifyParameterGroup(int index, IParameterGroup newParameterGroup)
  {
    this.m_ParameterGroups.set(index, newParameterGroup);
  }

  /**
   * Returns false, leaving the list unchanged, for null or for a group that still holds
   * parameters.
   */
  private boolean removeParameterGroup(IParameterGroup parameterGroup)
  {
    if ((parameterGroup != null) && (parameterGroup.getParameters().isEmpty()))
    {
      this.m_ParameterGroups.remove(parameterGroup);
      return true;
    }
    return false;
  }

  public List<IParameterGroup> getParameterGroups()
  {
    if (this.m_ParameterGroups == null)
      this.m_ParameterGroups = new ArrayList();
    return this.m_ParameterGroups;
  }

  public IFilter getSavedDataFilter()
  {
    if (this.m_SavedDataFilter == null)
      this.m_SavedDataFilter = new Filter(FilterType.savedData);
    return this.m_SavedDataFilter;
  }

  public Fields<IRunningTotalField> getRunningTotalFields()
  {
    if (this.m_RunningTotalFields == null)
      this.m_RunningTotalFields = new Fields();
    return this.m_RunningTotalFields;
  }

  public CustomFunctions getCustomFunctions()
  {
    if (this.m_CustomFunctions == null)
      this.m_CustomFunctions = new CustomFunctions();
    return this.m_CustomFunctions;
  }

  public IFilter getRecordFilter()
  {
    if (this.m_RecordFilter == null)
      this.m_RecordFilter = new Filter(FilterType.record);
    return this.m_RecordFilter;
  }

  public Alerts getAlerts()
  {
    if (this.m_Alerts == null) {
      this.m_Alerts = new Alerts();
    }
    return this.m_Alerts;
  }

  public Fields<ISummaryField> getEmbeddedSummaryFields() {
    if (this.m_EmbeddedSummaryFields == null) {
      this.m_EmbeddedSummaryFields = new Fields();
    }
    return this.m_EmbeddedSummaryFields;
  }

  public Fields<IField> getResultFields()
  {
    if (this.m_ResultFields == null) {
      this.m_ResultFields = new Fields();
    }
    return this.m_ResultFields;
  }

  /** @deprecated */
  public Sorts getSorts()
  {
    if (this.m_Sorts == null) {
      this.m_Sorts = new Sorts();

      rebuildSortCollection();
    }
    return this.m_Sorts;
  }

  public Sorts getRecordSorts()
  {
    if (this.m_RecordSorts == null) {
      this.m_RecordSorts = new Sorts();
    }
    return this.m_RecordSorts;
  }

  /**
   * Builds the summary view over the current result fields on first use; setResultFields drops it
   * when the fields are replaced, so it is rebuilt over the new list.
   */
  public SummaryFields<ISummaryField> getSummaryFields()
  {
    if (this.m_SummaryFields == null) {
      this.m_SummaryFields = new SummaryFields(this.m_ResultFields);
    }
    return this.m_SummaryFields;
  }

  /**
   * True only if every compared member has content per CloneUtil.hasContent; the first failing
   * member ends the check. Flat sorts, bursting indexes and parameter groups are not compared. The
   * getters create empty members on both objects.
   */
  public boolean hasContent(Object obj)
  {
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof IDataDefinition)) {
      return false;
    }

    IDataDefinition dataDef = (IDataDefinition)obj;

    if (!CloneUtil.hasContent(getResultFields(), dataDef.getResultFields())) {
      return false;
    }

    if (!CloneUtil.hasContent(getGroups(), dataDef.getGroups())) {
      return false;
    }

    if (!CloneUtil.hasContent(getRecordSorts(), dataDef.getRecordSorts())) {
      return false;
    }

    if (!CloneUtil.hasContent(getFormulaFields(), dataDef.getFormulaFields())) {
      return false;
    }

    if (!CloneUtil.hasContent(getParameterFields(), dataDef.getParameterFields())) {
      return false;
    }

    if (!CloneUtil.hasContent(getRecordFilter(), dataDef.getRecordFilter())) {
      return false;
    }

    if (!CloneUtil.hasContent(getGroupFilter(), dataDef.getGroupFilter())) {
      return false;
    }

    if (!CloneUtil.hasContent(getSavedDataFilter(), dataDef.getSavedDataFilter()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(getRunningTotalFields(), dataDef.getRunningTotalFields()))
    {
      return false;
    }

    if (!CloneUtil.hasContent(getCustomFunctions(), dataDef.getCustomFunctions())) {
      return false;
    }

    if (!CloneUtil.hasContent(getAlerts(), dataDef.getAlerts())) {
      return false;
    }

    if (!CloneUtil.hasContent(getEmbeddedSummaryFields(), dataDef.getEmbeddedSummaryFields()))
    {
      return false;
    }

    return true;
  }

  public void readElement(String eleName, String value, Attributes attrs, Map state)
  {
  }

  /**
   * Writes a complete root element whose header attributes come from the XML type id of the
   * runtime class name.
   */
  public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
  {
    String sTypeId = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties properties = XMLSerializationHelper.getHeaderAttributes(sTypeId);

    writer.writeStartElement("PriteRio.DataDefinition", properties);

    saveContents(writer, xmlContext);

    writer.writeEndElement("PriteRio.DataDefinition");
  }

  /**
   * Writes the same contents under a tag chosen by the caller, as an object element.
   */
  public void save(XMLWriter writer, String tag, XMLSerializationContext xmlContext) throws IOException
  {
    writer.writeStartObjectElement(tag, "2", this, xmlContext);

    saveContents(writer, xmlContext);

    writer.writeEndElement(tag);
  }

  /**
   * Members are written in a fixed order, record sorts before the flat sorts; parameter groups and
   * the view-time filter are not written.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext)
    throws IOException
  {
    writer.writeObjectElement(this.m_ResultFields, "ResultFields", xmlContext);
    writer.writeObjectElement(this.m_Groups, "Groups", xmlContext);

    writer.writeObjectElement(this.m_RecordSorts, "RecordSorts", xmlContext);

    writer.writeObjectElement(this.m_Sorts, "Sorts", xmlContext);

    writer.writeObjectElement(this.m_FormulaFields, "FormulaFields", xmlContext);
    writer.writeObjectElement(this.m_ParameterFields, "ParameterFields", xmlContext);

    writer.writeObjectElement((IXMLSerializable)this.m_RecordFilter, "RecordFilter", xmlContext);
    writer.writeObjectElement((IXMLSerializable)this.m_GroupFilter, "GroupFilter", xmlContext);

    writer.writeObjectElement(this.m_RunningTotalFields, "RunningTotalFields", xmlContext);
    writer.writeObjectElement(this.m_CustomFunctions, "CustomFunctions", xmlContext);
    writer.writeObjectElement((IXMLSerializable)this.m_SavedDataFilter, "SavedDataFilter", xmlContext);
    writer.writeObjectElement(this.m_Alerts, "Alerts", xmlContext);
    writer.writeObjectElement(this.m_BurstingIndexes, "BurstingIndexes", xmlContext);
    writer.writeObjectElement(this.m_EmbeddedSummaryFields, "EmbeddedSummaryFields", xmlContext);
  }

  public void setFormulaFields(Fields<IFormulaField> formulaFields)
  {
    this.m_FormulaFields = formulaFields;
  }

  /**
   * The group filter setter and the record and saved-data setters force the stored filter's type
   * to match its slot, changing the passed filter object itself; null is stored as is.
   */
  public void setGroupFilter(IFilter groupFilter)
  {
    this.m_GroupFilter = groupFilter;

    if (this.m_GroupFilter != null) {
      FilterType fltrType = this.m_GroupFilter.getFilterType();
      if ((fltrType == null) || (fltrType.value() != FilterType._group))
        this.m_GroupFilter.setFilterType(FilterType.group);
    }
  }

  public void setSavedDataFilter(IFilter savedDataFilter)
  {
    this.m_SavedDataFilter = savedDataFilter;
    if (this.m_SavedDataFilter != null) {
      FilterType fltrType = this.m_SavedDataFilter.getFilterType();
      if ((fltrType == null) || (fltrType.value() != FilterType._savedData))
        this.m_SavedDataFilter.setFilterType(FilterType.savedData);
    }
  }

  /**
   * Replacing the groups renumbers them and rebuilds the flat sort list from them.
   */
  public void setGroups(Groups groups)
  {
    this.m_Groups = groups;

    adjustGroupIndex();

    rebuildSortCollection();
  }

  public void setParameterFields(Fields<IParameterField> parameterFields)
  {
    this.m_ParameterFields = parameterFields;
  }

  public void setBurstingIndexes(Fields<IField> fieldsToIndex)
  {
    this.m_BurstingIndexes = fieldsToIndex;
  }

  public void setParameterGroups(List<IParameterGroup> parameterGroups)
  {
    this.m_ParameterGroups = parameterGroups;
  }

  public void setParameterGroupsOrder(List<UUID> idList)
  {
  }

  public void setRunningTotalFields(Fields<IRunningTotalField> runningTotalFields)
  {
    this.m_RunningTotalFields = runningTotalFields;
  }

  public void setAlerts(Alerts alerts)
  {
    this.m_Alerts = alerts;
  }

  public void setCustomFunctions(CustomFunctions customFunctions)
  {
    this.m_CustomFunctions = customFunctions;
  }

  public void setRecordFilter(IFilter recordFilter)
  {
    this.m_RecordFilter = recordFilter;
    if (this.m_RecordFilter != null) {
      FilterType fltrType = this.m_RecordFilter.getFilterType();
      if ((fltrType == null) || (fltrType.value() != FilterType._record))
        this.m_RecordFilter.setFilterType(FilterType.record);
    }
  }

  public void setEmbeddedSummaryFields(Fields<ISummaryField> embeddedSummaryFields)
  {
    this.m_EmbeddedSummaryFields = embeddedSummaryFields;
  }

  public void setResultFields(Fields<IField> resultFields)
  {
    // The summary view is built over the old result list, so it is dropped when a different list
    // is set; setting the same list keeps it.
    if (this.m_ResultFields != resultFields) {
      this.m_SummaryFields = null;
    }
    this.m_ResultFields = resultFields;
  }

  /** @deprecated */
  public void setSorts(Sorts sorts)
  {
    // Unlike setGroups and setRecordSorts, this does not rebuild anything, so the list given
    // replaces the derived one as is.
    this.m_Sorts = sorts;
  }

  /**
   * Record sorts feed the flat sort list, so it is rebuilt after they change.
   */
  public void setRecordSorts(Sorts sorts)
  {
    this.m_RecordSorts = sorts;

    rebuildSortCollection();
  }

  /**
   * Turns off group index updates for this object; nothing here turns them back on.
   */
  public void disablePropertiesUnsupportedByLegacyReport()
  {
    this.m_UseGroupIndex = false;
  }

  public void startElement(String elementName, Map objState, Attributes atts)
  {
  }

  /**
   * Created lazily with the view-time type; this filter is kept only in memory, as saving and
   * copying skip it.
   */
  public IFilter getViewTimeFilter()
  {
    if (this.m_ViewTimeFilter == null) {
      this.m_ViewTimeFilter = new Filter(FilterType.viewTime);
    }
    return this.m_ViewTimeFilter;
  }

  /**
   * Null until created by a getter, a setter, copying or XML reading, like the other members
   * below.
   */
  private Fields<IField> m_ResultFields = null;

  private Groups m_Groups = null;

  /**
   * Flat sort list: group sorts first, then record sorts.
   */
  private Sorts m_Sorts = null;

  private Sorts m_RecordSorts = null;

  private Fields<IFormulaField> m_FormulaFields = null;

  private Fields<IParameterField> m_ParameterFields = null;

  private List<IParameterGroup> m_ParameterGroups = null;

  private IFilter m_RecordFilter = null;

  private IFilter m_GroupFilter = null;

  private IFilter m_SavedDataFilter = null;

  private IFilter m_ViewTimeFilter = null;

  private Fields<ISummaryField> m_EmbeddedSummaryFields = null;

  private SummaryFields<ISummaryField> m_SummaryFields = null;

  private Fields<IRunningTotalField> m_RunningTotalFields = null;

  private CustomFunctions m_CustomFunctions = null;

  private Alerts m_Alerts = null;

  private Fields<IField> m_BurstingIndexes = null;

  /**
   * Set on the first getGroups call that finds groups already present, so that call renumbers them
   * only once.
   */
  private boolean m_GroupIndexBuilt = false;

  /**
   * Gates adjustGroupIndex; cleared by disablePropertiesUnsupportedByLegacyReport.
   */
  private boolean m_UseGroupIndex = true;
}
