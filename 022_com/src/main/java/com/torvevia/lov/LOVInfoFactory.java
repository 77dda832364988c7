/*
 * Builds and holds list-of-values descriptions for prompts. The static factory methods route every
 * instance through the private LOVInfo constructor, which validates columns, value index, sorts
 * and hierarchy path index against the column count. LOVInfo, its nested Row, Column,
 * DBFieldColumn and Sort types and the LOVMetadata subclass read themselves from XML through
 * createMember and readElement, write through save and saveContents, and support copyTo, clone and
 * hasContent comparison. When there are more than two columns, DescriptionColumnMerger folds every
 * initially visible non-value column into a single description column. LOVInfo shares one static
 * merger, holds its lock across the merge and the read of the resulting description index, and
 * then remaps the value, hierarchy and sort indices to the new layout.
 */
package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * This is the factory class for values implementing {@link ILOVInfo} and related interfaces.
 */
public abstract class LOVInfoFactory
{
  /**
   * Delegates to the three-argument overload, so the result has the value column at index 0, the
   * description column at index 1, and a single NoSort on index 0; the value index is fixed at 0
   * by that overload.
   */
  static public ILOVInfo makeStaticLOVInfo(final UUID lovUUID, final PromptValueType valueType)
  {
    // Create a default LOVInfo with just a value column and description column. Both columns are visible and the user is not allowed to change visibility.
    // The value column is not sorted.
    final List<ILOVInfo.IColumn> columns = new ArrayList<ILOVInfo.IColumn>();
    // Each call draws fresh random column UUIDs, so two static LOVs built this way never share
    // column identities even with the same valueType.
    columns.add(makeColumn(UUID.randomUUID(), "value", valueType, true, false));
    columns.add(makeColumn(UUID.randomUUID(), "description", PromptValueType.string, true, false));
    List<ILOVInfo.ISort> sorts = new ArrayList<ILOVInfo.ISort>();
    // Index 0 here must match the value column added first above; the constructor rejects a sort
    // index outside the column range.
    sorts.add(makeSort(0, SortOrder.NoSort));
    return makeStaticLOVInfo(lovUUID, columns, sorts);
  }

  /**
   * Create a static {@link ILOVInfo}.
   * 
   * @param columns
   *          Required list of columns. Must contain at least one column.
   * @param sorts
   *          Optional list with at most one sort per column. If null or empty, defaults to no sort on the value column.
   * @return a new static {@link ILOVInfo} instance
   */
  static public ILOVInfo makeStaticLOVInfo(final UUID uuid, final List<ILOVInfo.IColumn> columns, final List<ILOVInfo.ISort> sorts)
  {
    // Static LOVs always take index 0 as the value column, carry no filter formula, and pass -1 so
    // isHierarchical returns false; an empty or null column list makes the constructor throw
    // ReportSDKIllegalArgumentException.
    return new LOVInfo(uuid, ILOVInfo.Type.CRStatic, columns, 0, sorts, null, -1);
  }

  /**
   * Create a dynamic {@link ILOVInfo} with a random ID.
   * 
   * @param dbFieldColumns
   *          Required List of database columns. Must have at least one column.
   * @param sorts
   *          Optional list with at most one sort per column. If null or empty, defaults to no sort on the value column.
   * @param filterFormulaText
   *          Optional filter formula string
   * @return a new dynamic {@link ILOVInfo} instance
   */
  static public ILOVInfo makeDynamicLOVInfo(final List<ILOVInfo.IDBFieldColumn> dbFieldColumns, final List<ILOVInfo.ISort> sorts, final String filterFormulaText)
  {
    // A new random UUID is generated on every call, so repeated calls with the same columns
    // produce LOVs with different identities.
    return makeDynamicLOVInfo(UUID.randomUUID(), dbFieldColumns, sorts, filterFormulaText);
  }

  /**
   * Create a dynamic LOV info with a specific ID
   * 
   * @param uuid
   *          Required UUID for this LOV
   * @param dbFieldColumns
   *          Required List of database columns. Must have at least one column.
   * @param sorts
   *          Optional list with at most one sort per column. If null or empty, defaults to no sort on the value column.
   * @param filterFormulaText
   *          Optional filter formula string
   * @return a new dynamic {@link ILOVInfo} instance
   */
  static public ILOVInfo makeDynamicLOVInfo(final UUID uuid, final List<ILOVInfo.IDBFieldColumn> dbFieldColumns, final List<ILOVInfo.ISort> sorts,
      final String filterFormulaText)
  {
    // Unlike the five-argument overload with an int value index, this one fixes the value column
    // at index 0 and is non-hierarchical, and it is the only dynamic variant that stores a filter
    // formula.
    return new LOVInfo(uuid, ILOVInfo.Type.CRDynamic, dbFieldColumns, 0, sorts, filterFormulaText, -1);
  }

  /**
   * Builds a dynamic LOV whose value column and hierarchy path column are chosen by the caller,
   * with a null filter formula; both indices are range-checked by the constructor, while any
   * negative hierarchyPathIndex is accepted and means non-hierarchical.
   */
  static public ILOVInfo makeDynamicLOVInfo(final UUID uuid, final List<ILOVInfo.IDBFieldColumn> dbFieldColumns, final int valueIndex, final List<ILOVInfo.ISort> sorts,
      final int hierarchyPathIndex)
  {
    return new LOVInfo(uuid, ILOVInfo.Type.CRDynamic, dbFieldColumns, valueIndex, sorts, null, hierarchyPathIndex);
  }

  /**
   * Same shape as the dynamic overload above, but typed DSL and taking plain columns instead of
   * database-bound ones.
   */
  static public ILOVInfo makeDSLLOVInfo(final UUID uuid, final List<ILOVInfo.IColumn> columns, final int valueIndex, final List<ILOVInfo.ISort> sorts, final int hierarchyPathIndex)
  {
    return new LOVInfo(uuid, ILOVInfo.Type.DSL, columns, valueIndex, sorts, null, hierarchyPathIndex);
  }

  /**
   * Performs no validation; the column is only checked indirectly when its owning LOVInfo counts
   * its columns.
   */
  static public ILOVInfo.IColumn makeColumn(final UUID uuid, final String title, final PromptValueType valueType, final boolean visibleByDefault,
      final boolean userAllowedToChangeVisibility)
  {
    return new LOVInfo.Column(uuid, title, valueType, visibleByDefault, userAllowedToChangeVisibility);
  }

  /**
   * The title passed here is stored and serialized, but DBFieldColumn.getTitle returns tableAlias
   * + "." + fieldName instead, so callers reading the title see the qualified field name.
   */
  static public ILOVInfo.IDBFieldColumn makeDBFieldColumn(final UUID uuid, final String title, final PromptValueType valueType, final boolean visibleByDefault,
      final boolean userAllowedToChangeVisibility, final String tableAlias, final String fieldName, final int length, final int attributes, final boolean isMemberValueColumn)
  {
    return new LOVInfo.DBFieldColumn(uuid, title, valueType, visibleByDefault, userAllowedToChangeVisibility, tableAlias, fieldName, length, attributes, isMemberValueColumn);
  }

  /**
   * The index is not range-checked here; setSorts checks it against the column count when the sort
   * is attached to an LOVInfo.
   */
  static public ILOVInfo.ISort makeSort(final int sortIndex, final SortOrder sortOrder)
  {
    return new LOVInfo.Sort(sortIndex, sortOrder);
  }

  /**
   * The LOVInfo part is copied through the validating copy constructor, so an invalid lovInfo
   * makes this throw; the three metadata values are stored without checks.
   */
  static public ILOVInfo.ILOVMetadata makeLOVMetadata(final ILOVInfo lovInfo, final int maxRowCount, final boolean canUseSavedData, final boolean needsLogon)
  {
    return new LOVMetadata(lovInfo, maxRowCount, canUseSavedData, needsLogon);
  }

  //
  //
  // LOV
  //

  /**
   * This is the default implementation of {@link ILOVInfo} returned by the {@link LOVInfoFactory}.
   */
  public static class LOVInfo implements ILOVInfo
  {
    /**
     * Null only on instances built by the no-argument constructor until deserialization or copyTo
     * fills it; saveContents calls toString on it, so it must be set before saving.
     */
    private UUID uuid = null;
    private Type lovType = null;
    /**
     * Stays -1 only for serialization-created instances; the validating constructor always
     * replaces it with an index inside the column range.
     */
    private int valueIndex = -1;
    /**
     * The same list instance is kept for the object's lifetime unless copyTo or clone replaces it;
     * setColumns clears and refills it in place.
     */
    private ClonableList<ILOVInfo.IColumn> columns = new ClonableList<ILOVInfo.IColumn>();
    private ClonableList<ILOVInfo.ISort> sorts = new ClonableList<ILOVInfo.ISort>();
    private String filterFormulaText;
    /**
     * Any negative value marks the LOV as non-hierarchical; a value of 0 or more names the column
     * that holds the hierarchy path.
     */
    private int hierarchyPathIndex = -1;

    /** for serialization */
    public LOVInfo()
    {
    }

    /** validates and sets all members; used by the factory methods */
    private LOVInfo(UUID uuid, Type lovType, final List< ? extends IColumn> columns, int valueIndex, final List<ISort> sorts, final String filterFormulaText, int hierarchyPathIndex)
    {
      // The order of the setters matters: setValueIndex, setSorts and setHierarchyPathIndex all
      // check against the column count, so columns must be set first, and setSorts with a null or
      // empty list builds its default sort from this.valueIndex, so the value index must come
      // before it.
      this.uuid = uuid;
      this.lovType = lovType;
      setColumns(columns);
      setValueIndex(valueIndex);
      setSorts(sorts);
      setFilterFormulaText(filterFormulaText);
      setHierarchyPathIndex(hierarchyPathIndex);
    }

    /**
     * Re-runs full validation on another LOV's values. Columns are re-added into this object's own
     * lists, while the column and sort objects themselves are shared with the source.
     */
    private LOVInfo(ILOVInfo lovInfo)
    {
      this(lovInfo.getUUID(), lovInfo.getLOVType(), lovInfo.getColumns(), lovInfo.getValueIndex(), lovInfo.getSorts(), lovInfo.getFilterFormulaText(), lovInfo.getHierarchyPathIndex());
    }

    public UUID getUUID()
    {
      return uuid;
    }

    public Type getLOVType()
    {
      return lovType;
    }

    public List<IColumn> getColumns()
    {
      // Returns a read-only view of the live list, so later setColumns or merge calls show through
      // it, but callers cannot add or remove columns through it.
      return Collections.unmodifiableList(columns);
    }

    final public void setColumns(final List< ? extends IColumn> columns)
    {
      // Both null and empty are rejected; the list is left untouched on failure because the check
      // runs before clear.
      if (columns == null || columns.size() < 1)
      {
        throw new ReportSDKIllegalArgumentException("CRSDK00001496", "There must be at least one column");
      }
      // Only the list is replaced here. valueIndex, sorts and hierarchyPathIndex are not rechecked
      // against the new size, so code that changes the column count must reset them itself, as the
      // constructor and the merge path do.
      this.columns.clear();
      this.columns.addAll(columns);
    }

    final public void setValueIndex(final int valueIndex)
    {
      // Valid range is 0 to columns.size() - 1; for example, with two columns only 0 and 1 pass.
      if (valueIndex < 0 || valueIndex >= this.columns.size())
      {
        throw new ReportSDKIllegalArgumentException("CRSDK00001497", "Invalid valueIndex");
      }
      this.valueIndex = valueIndex;
    }

    /**
     * Collapses more than two columns into a value column plus one merged description column, then
     * remaps every index that pointed into the old layout; with two or fewer columns nothing
     * changes.
     */
    public void mergeDescriptionColumnsIfNecessary()
    {
      final List<IColumn> newColumns;
      final int descriptionIndex;
      // The merger is a single static instance shared by every LOVInfo and keeps the last
      // description index in a field, so the merge and the read of that index must happen under
      // one lock or another thread's merge could overwrite it in between.
      synchronized (columnMerger)
      {
        newColumns = columnMerger.mergeDescriptionColumnsIfNecessary(columnAgent, this, columns);
        descriptionIndex = columnMerger.getDescriptionIndexAfterMerging();
      }
      // Identity comparison: the merger returns the very list it was given when no change is
      // needed, and a new list otherwise.
      if (newColumns != this.columns)
      {
        setColumns(newColumns);
        // The description index was read from the shared merger under the same lock as the merge that set it.
        // The merger only sets it when it returns a new list, and that is the only case that
        // reaches here.
        adjustIndicesForSingleDescriptionAndValue(descriptionIndex);
      }
    }

    /**
     * Shared across all instances and not thread-confined, which is why every use is wrapped in
     * synchronized on this object.
     */
    private static final DescriptionColumnMerger<IColumn> columnMerger = new DescriptionColumnMerger<IColumn>();

    /**
     * Maps columns to and from the description strings the merger joins; stateless, so one shared
     * instance suffices.
     */
    private static final DescriptionColumnMerger.IAgent<IColumn> columnAgent = new DescriptionColumnMerger.IAgent<IColumn>()
    {
      public String getDescriptionStringFromColumn(final IColumn column)
      {
        // For a DBFieldColumn this resolves to the overridden getTitle, so its merged text is the
        // qualified field name rather than the stored title.
        return column.getTitle();
      }

      public IColumn getColumnFromDescriptionString(final String descriptionString)
      {
        // The merged description column is always a visible string column whose visibility the
        // user may not change, with a fresh random UUID.
        return makeColumn(UUID.randomUUID(), descriptionString, PromptValueType.string, true, false);
      }
    };

    /**
     * Remaps indices after a merge. Example: columns A, B, C, D with value index 2 and B, D
     * visible merge to [description, C] with descriptionIndex 0; here valueIndex becomes 1, a sort
     * or hierarchy path on old index 2 moves to 1, and anything on 0, 1 or 3 moves to 0. Fields
     * are assigned directly, bypassing the setters' range checks.
     */
    private void adjustIndicesForSingleDescriptionAndValue(final int descriptionIndex)
    {
      // The value column takes whichever of the two slots the description did not take; when
      // descriptionIndex is -1 only the value column remains, and it lands at 0.
      final int newValueIndex = (descriptionIndex == 0 ? 1 : 0);
      final int oldValueIndex = this.valueIndex;
      this.valueIndex = newValueIndex;
      if (isHierarchical())
      {
        // If the path was on the old value column it follows that column; otherwise it moves onto
        // the description column. When no description column exists, that gives -1, so the LOV is
        // no longer hierarchical afterwards.
        this.hierarchyPathIndex = hierarchyPathIndex == oldValueIndex ? newValueIndex : descriptionIndex;
      }
      final ClonableList<ILOVInfo.ISort> newSorts = new ClonableList<ILOVInfo.ISort>();
      for (ILOVInfo.ISort sort : sorts)
      {
        // Every sort not on the old value column is redirected to the description index, so
        // several sorts can end up on the same index and all of them are kept.
        final int sortIndex = sort.getSortIndex() == oldValueIndex ? newValueIndex : descriptionIndex;
        if (sortIndex < 0)
        {
          // No description column survived the merge, so such a sort has no column to order.
          continue;
        }
        newSorts.add(makeSort(sortIndex, sort.getSortOrder()));
      }
      // Keeps the invariant that the sort list is never empty, matching what setSorts does for
      // null or empty input.
      if (newSorts.isEmpty())
      {
        // Falls back to an unordered sort on the new value column, mirroring the default setSorts
        // builds for an empty list.
        newSorts.add(makeSort(newValueIndex, SortOrder.NoSort));
      }
      this.sorts = newSorts;
    }

    public int getValueIndex()
    {
      return valueIndex;
    }

    public int getHierarchyPathIndex()
    {
      return hierarchyPathIndex;
    }

    /**
     * Only the upper bound is checked, so any negative number is accepted and read as
     * non-hierarchical by isHierarchical; the error text reuses the value-index message and code.
     */
    final public void setHierarchyPathIndex(final int hierarchyPathIndex)
    {
      // Allow -1 for a non-hierarchical value
      if (hierarchyPathIndex >= this.columns.size()) { throw new ReportSDKIllegalArgumentException("CRSDK00001497", "Invalid valueIndex"); }
      this.hierarchyPathIndex = hierarchyPathIndex;
    }

    public List<ISort> getSorts()
    {
      // Unlike getColumns, this hands out the internal list itself rather than a read-only view,
      // so changes a caller makes through it are not checked by setSorts.
      return sorts;
    }

    final public void setSorts(final List<ISort> sorts)
    {
      // A null or empty list is replaced by one NoSort on the current value index; that index must
      // already be valid, which the constructor ensures by setting it first.
      if (sorts == null || sorts.size() == 0)
      {
        this.sorts.clear();
        this.sorts.add(makeSort(this.valueIndex, SortOrder.NoSort));
      }
      else
      {
        // At most one sort per column: for three columns, a fourth sort is rejected even if all
        // four index valid columns.
        if (sorts.size() > this.columns.size()) { throw new ReportSDKIllegalArgumentException("CRSDK00001498", "The number of Sorts exceeds the number of columns"); }
        for (ISort sort : sorts)
        {
          final int sortIndex = sort.getSortIndex();
          // Each sort index must lie in 0 to columns.size() - 1; duplicate indices are not
          // detected.
          if (sortIndex < 0 || sortIndex >= this.columns.size()) { throw new ReportSDKIllegalArgumentException("CRSDK00001499", "Invalid SortIndex"); }
        }
        // Clearing happens only after every sort has passed, so a rejected list leaves the
        // previous sorts intact.
        this.sorts.clear();
        this.sorts.addAll(sorts);
      }
    }

    public String getFilterFormulaText()
    {
      return filterFormulaText;
    }

    final public void setFilterFormulaText(final String filterFormulaText)
    {
      this.filterFormulaText = filterFormulaText;
    }

    public boolean isHierarchical()
    {
      // True whenever a hierarchy path column has been set, including index 0.
      return hierarchyPathIndex >= 0;
    }

    //
    // Serialization
    //
    static private final String XML_LOV_UUID = "UUID";
    /**
     * Element names for the XML form; save, readElement and createMember must agree on them for an
     * object to round-trip.
     */
    static private final String XML_LOV_LOVTYPE = "LOVType";
    static private final String XML_LOV_COLUMNS = "Columns";
    static private final String XML_LOV_VALUEINDEX = "ValueIndex";
    static private final String XML_LOV_SORTS = "Sorts";
    static private final String XML_LOV_FILTERFORMULATEXT = "FilterFormulaText";
    static private final String XML_LOV_HIERARCHYPATHINDEX = "HierarchyPathIndex";

    /**
     * Called for each child object element while loading. Sorts and Columns elements are appended
     * to the lists, which are empty on an instance made by the no-argument constructor, so a
     * repeated load would append to what is already there.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
    {
      // The object is created before the element name is checked, so unknown child elements are
      // still instantiated and returned but not kept.
      Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
      if (eleName.equals(XML_LOV_SORTS))
      {
        if (newObject != null)
          sorts.add((ILOVInfo.ISort) newObject);
      }
      else if (eleName.equals(XML_LOV_COLUMNS))
      {
        if (newObject != null)
          columns.add((ILOVInfo.IColumn) newObject);
      }
      return newObject;
    }

    public void endElement(String eleName, Map<Object, Object> objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState)
    {
      // Values read here are assigned directly without the setters' range checks, so a loaded
      // document is trusted to hold consistent indices.
      if (eleName.equals(XML_LOV_LOVTYPE))
      {
        // Enum.valueOf throws IllegalArgumentException if the text matches no constant name.
        lovType = ILOVInfo.Type.valueOf(sVal);
      }
      else if (eleName.equals(XML_LOV_UUID))
      {
        uuid = UUID.fromString(sVal);
      }
      else if (eleName.equals(XML_LOV_VALUEINDEX))
      {
        valueIndex = XMLConverter.getInt(sVal);
      }
      else if (eleName.equals(XML_LOV_FILTERFORMULATEXT))
      {
        filterFormulaText = sVal;
      }
      else if (eleName.equals(XML_LOV_HIERARCHYPATHINDEX))
      {
        hierarchyPathIndex = XMLConverter.getInt(sVal);
      }
    }

    /**
     * Writes a self-describing element named after the runtime class, so a subclass such as
     * LOVMetadata is saved under its own type name while still using the overridden saveContents.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement(sTypeName, attrs);
      saveContents(writer, ctxt);
      writer.writeEndElement(sTypeName);
    }

    /**
     * Used when this object is written as a member of another object under the given tag rather
     * than as a top-level element.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
    }

    /**
     * Writes scalars and children in a fixed order: UUID, type, one Columns element per column,
     * value index, one Sorts element per sort, filter text, hierarchy path index; readElement and
     * createMember match by name, so the order matters only to the document layout.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
      writer.writeTextElement(XML_LOV_UUID, this.uuid.toString(), null);
      writer.writeEnumElement(XML_LOV_LOVTYPE, this.lovType, null);
      for (IColumn col : this.columns)
      {
        writer.writeObjectElement(col, XML_LOV_COLUMNS, ctxt);
      }
      writer.writeIntElement(XML_LOV_VALUEINDEX, this.valueIndex, null);
      for (ISort sort : this.sorts)
      {
        writer.writeObjectElement(sort, XML_LOV_SORTS, ctxt);
      }
      writer.writeTextElement(XML_LOV_FILTERFORMULATEXT, this.filterFormulaText, null);
      writer.writeIntElement(XML_LOV_HIERARCHYPATHINDEX, this.hierarchyPathIndex, null);
    }

    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
    {
    }

    //
    // User-copyable, cloneable, hashable
    //

    public Object clone(boolean deepClone)
    {
      // Builds an empty instance and fills it through copyTo; subclasses override clone so the
      // copy keeps their runtime type.
      LOVInfo lovInfo = new LOVInfo();
      this.copyTo(lovInfo, deepClone);
      return lovInfo;
    }

    /**
     * Scalars are copied by value. For a shallow copy both objects then share the same columns and
     * sorts lists, and because setColumns and setSorts refill lists in place, a later change
     * through either object is visible in both.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
      LOVInfo destLOVInfo = (LOVInfo) destObject;
      destLOVInfo.uuid = this.uuid;
      destLOVInfo.lovType = this.lovType;
      destLOVInfo.valueIndex = this.valueIndex;
      destLOVInfo.filterFormulaText = this.filterFormulaText;
      destLOVInfo.hierarchyPathIndex = this.hierarchyPathIndex;

      // For a deep copy the source list either copies itself into the destination's existing list,
      // when CloneUtil reports that as possible, or is cloned into a new list.
      if (this.sorts != null && deepCopy)
      {
        if (CloneUtil.canCopyTo(this.sorts, destLOVInfo.sorts))
        {
          this.sorts.copyTo(destLOVInfo.sorts, deepCopy);
        }
        else
        {
          destLOVInfo.sorts = (ClonableList<ILOVInfo.ISort>) this.sorts.clone(deepCopy);
        }
      }
      else
        destLOVInfo.sorts = this.sorts;

      // Same deep-or-shared rule as the sorts above, applied to the columns list.
      if (this.columns != null && deepCopy)
      {
        if (CloneUtil.canCopyTo(this.columns, destLOVInfo.columns))
        {
          this.columns.copyTo(destLOVInfo.columns, deepCopy);
        }
        else
        {
          destLOVInfo.columns = (ClonableList<ILOVInfo.IColumn>) this.columns.clone(deepCopy);
        }
      }
      else
        destLOVInfo.columns = this.columns;
    }

    /**
     * Field-by-field content comparison against another LOVInfo; instanceof also admits subclasses
     * such as LOVMetadata, which are then compared on the LOVInfo fields only.
     */
    public boolean hasContent(Object obj)
    {
      if (obj == null)
        return false;

      if (!(obj instanceof LOVInfo)) { return false; }

      LOVInfo lovInfo = (LOVInfo) obj;
      // CloneUtil.equalObjects is used for the nullable UUID and filter text, while enums and ints
      // are compared with != and lists through CloneUtil.hasContent.
      if (!CloneUtil.equalObjects(this.uuid, lovInfo.uuid)) { return false; }

      if (this.lovType != lovInfo.lovType)
        return false;

      if (this.valueIndex != lovInfo.valueIndex)
        return false;

      if (this.hierarchyPathIndex != lovInfo.hierarchyPathIndex)
        return false;

      if (!CloneUtil.hasContent(this.sorts, lovInfo.sorts))
      {
        return false;
      }

      if (!CloneUtil.hasContent(this.columns, lovInfo.columns))
      {
        return false;
      }

      if (!CloneUtil.equalObjects(this.filterFormulaText, lovInfo.filterFormulaText))
        return false;

      return true;
    }

    //
    //
    // LOV:Row
    //
    //

    /**
     * A convenient ILOVInfo.Row for programming ease. It allows getting the value from the value column and values from non-value columns (descriptions).
     */
    public static class Row extends ArrayList<IPromptValue.IDiscrete> implements ILOVInfo.IRow
    {
      /**
       * Position of the value entry within this row's list; left at Java's default of 0 by the
       * no-argument constructor.
       */
      private int valueIndex;

      /**
       * Construct an initially empty Row Will setValueIndex to 0
       */
      public Row()
      {
      }

      public Row(int valueIndex)
      {
        this.valueIndex = valueIndex;
      }

      /**
       * Throws IndexOutOfBoundsException when the row has no entry at valueIndex, for example on a
       * freshly constructed empty row.
       */
      public IPromptValue.IDiscrete getValueFromValueColumn()
      {
        return this.get(this.valueIndex);
      }

      public List<IPromptValue.IDiscrete> getValuesFromDescriptionColumns()
      {
        // Works on a copy, so removing the value entry below leaves this row unchanged.
        List<IPromptValue.IDiscrete> descriptionValues = new ArrayList<IPromptValue.IDiscrete>(this);
        // remove(int) removes by position: a row [v0, v1, v2] with valueIndex 1 yields [v0, v2].
        descriptionValues.remove(this.valueIndex);
        return descriptionValues;
      }

      //
      // Serialization
      //
      private static final String XML_ROW_VALUE = "value";
      private static final String XML_ROW_VALUEINDEX = "valueIndex";

      public Object clone(boolean deepClone)
      {
        // The index given here is overwritten by copyTo; only the element list and valueIndex of
        // this row end up in the copy.
        Row row = new Row(0);
        copyTo(row, deepClone);
        return row;
      }

      /**
       * Appends cloned entries to the destination without clearing it, so copying into a non-empty
       * row adds to what it already holds. Entries are always cloned, with deepCopy passed through
       * to each one.
       */
      final public void copyTo(Object destObject, boolean deepCopy)
      {
        Row destRow = (Row) destObject;
        destRow.valueIndex = valueIndex;
        for (IPromptValue.IDiscrete discrete : this)
        {
          destRow.add((IPromptValue.IDiscrete) discrete.clone(deepCopy));
        }
      }

      public boolean hasContent(Object obj)
      {
        if (obj == null)
          return false;

        if (!(obj instanceof Row)) { return false; }

        // Delegates to ArrayList.equals, which compares the entries in order but not valueIndex,
        // so two rows differing only in value index count as equal.
        return super.equals(obj);
      }

      public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
      {
        // Only children under the value element are added to the row; any other child is still
        // created and returned but not kept.
        Object newObj = ClassFactory.createObject(attrs, ctxt, loaded);
        if (eleName.equals(XML_ROW_VALUE))
        {
          if (newObj != null)
          {
            this.add((IPromptValue.IDiscrete) newObj);
          }
        }
        return newObj;
      }

      public void endElement(String eleName, Map<Object, Object> objState)
      {
      }

      /**
       * Only the value index is read as text; the entries themselves arrive through createMember.
       */
      public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
      {
        if (eleName.equals(XML_ROW_VALUEINDEX))
        {
          valueIndex = XMLConverter.getInt(val);
        }
      }

      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
      }

      public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
      {
        writer.writeStartObjectElement(tag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(tag);
      }

      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        for (IPromptValue.IDiscrete discreteValue : this)
        {
          // Each entry is written with row serialization switched off and switched back on in
          // finally, so the flag is restored even when writing throws.
          discreteValue.setIsRowSerializable(false);
          try
          {
            writer.writeObjectElement(discreteValue, XML_ROW_VALUE, ctxt);
          }
          finally
          {
            discreteValue.setIsRowSerializable(true);
          }
        }
        // The index is written after all entries, as a separate integer element.
        writer.writeIntElement(XML_ROW_VALUEINDEX, valueIndex, null);
      }

      public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
      {
      }

    }

    //
    //
    // LOV:Column
    //
    //

    /**
     * The ILOVInfo.Column represents a column in a LOV.
     */
    public static class Column implements IColumn
    {
      /**
       * Element names shared with DBFieldColumn, which writes these through super.saveContents
       * before its own fields.
       */
      private static final String XML_COLUMN_UUID = "UUID";
      private static final String XML_COLUMN_TITLE = "Title";
      private static final String XML_COLUMN_VALUETYPE = "ValueType";
      private static final String XML_COLUMN_USERALLOWEDTOCHANGEVISIBILITY = "UserAllowedToChangeVisibility";
      private static final String XML_COLUMN_VISIBLEBYDEFAULT = "VisibleByDefault";

      private UUID uuid;
      /**
       * Lower-case form of the UUID string, kept in step with uuid by every path that sets it: the
       * constructor, readElement and copyTo.
       */
      private String lowerUUIDFullName;
      private String title;
      private PromptValueType valueType;
      private boolean initiallyVisible;
      private boolean userAllowedToChangeVisibility;

      public Column()
      {
      }

      /**
       * Construct a new column with a given column id, title, PromptValueType, visibility and whether the user may change it
       * 
       * @param title
       *          The title of the column
       * @param valueType
       *          The type of values in the column
       * @param visibleByDefault
       *          True if this column is visible by default False if hidden
       * @param userAllowedToChangeVisibility
       *          True means the user can hide or unhide the column. False means she cannot change it.
       */
      public Column(final UUID uuid, final String title, final PromptValueType valueType, final boolean visibleByDefault, final boolean userAllowedToChangeVisibility)
      {
        this.uuid = uuid;
        this.title = title;
        this.valueType = valueType;
        this.initiallyVisible = visibleByDefault;
        this.userAllowedToChangeVisibility = userAllowedToChangeVisibility;
        // Must run after uuid is assigned so the cached lower-case name matches it.
        updateLowerUUIDFullName();
      }

      public UUID getUUID()
      {
        return uuid;
      }

      public String getLowerUUIDFullName()
      {
        return lowerUUIDFullName;
      }

      private void updateLowerUUIDFullName()
      {
        if (uuid != null)
        {
          // Locale.ENGLISH makes the lower-casing independent of the default locale.
          lowerUUIDFullName = uuid.toString().toLowerCase(Locale.ENGLISH);
        }
        else
        {
          lowerUUIDFullName = null;
        }
      }

      /**
       * Gets the title that will be used for display.
       * 
       * @return the title
       */
      public String getTitle()
      {
        return title;
      }

      /**
       * Set the title for the column.
       * 
       * @param title
       *          the new title
       */
      public void setTitle(final String title)
      {
        this.title = title;
      }

      public PromptValueType getValueType()
      {
        return valueType;
      }

      public void setValueType(final PromptValueType valueType)
      {
        this.valueType = valueType;
      }

      public boolean isUserAllowedToChangeVisibility()
      {
        return userAllowedToChangeVisibility;
      }

      public void setUserAllowedToChangeVisibility(final boolean userAllowedToChangeVisibility)
      {
        this.userAllowedToChangeVisibility = userAllowedToChangeVisibility;
      }

      public boolean isInitiallyVisible()
      {
        return initiallyVisible;
      }

      public void setInitiallyVisible(final boolean initiallyVisible)
      {
        this.initiallyVisible = initiallyVisible;
      }

      //
      // Serialization
      //

      public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded)
      {
        // A column has no child object elements, so nothing is created while loading it.
        return null;
      }

      public void endElement(String eleName, Map<Object, Object> objState)
      {
      }

      /**
       * Fields are set directly; a UUID element also refreshes the cached lower-case name.
       */
      public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState)
      {
        if (eleName.equals(XML_COLUMN_UUID))
        {
          uuid = UUID.fromString(sVal);
          updateLowerUUIDFullName();
        }
        else if (eleName.equals(XML_COLUMN_TITLE))
        {
          title = sVal;
        }
        else if (eleName.equals(XML_COLUMN_VALUETYPE))
        {
          // Uses PromptValueType.from_string rather than the enum lookup used for other enum
          // fields.
          valueType = PromptValueType.from_string(sVal);
        }
        else if (eleName.equals(XML_COLUMN_VISIBLEBYDEFAULT))
        {
          initiallyVisible = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals(XML_COLUMN_USERALLOWEDTOCHANGEVISIBILITY))
        {
          userAllowedToChangeVisibility = XMLConverter.getBooleanValue(sVal);
        }
      }

      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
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
        // Writes the stored title field, not getTitle, so a DBFieldColumn saves its constructor
        // title even though getTitle returns the qualified field name.
        writer.writeTextElement(XML_COLUMN_UUID, uuid.toString(), null);
        writer.writeTextElement(XML_COLUMN_TITLE, title, null);
        writer.writeEnumElement(XML_COLUMN_VALUETYPE, valueType, null);
        writer.writeBooleanElement(XML_COLUMN_VISIBLEBYDEFAULT, initiallyVisible, null);
        writer.writeBooleanElement(XML_COLUMN_USERALLOWEDTOCHANGEVISIBILITY, userAllowedToChangeVisibility, null);
      }

      public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
      {
      }

      //
      // Cloneable
      //

      public Object clone(boolean deepClone)
      {
        Column column = new Column();
        copyTo(column, deepClone);
        return column;
      }

      /**
       * Copies every field by value; deepCopy makes no difference because all fields are immutable
       * values or references to immutable objects.
       */
      public void copyTo(Object destObject, boolean deepCopy)
      {
        Column destColumn = (Column) destObject;
        destColumn.title = title;
        destColumn.userAllowedToChangeVisibility = userAllowedToChangeVisibility;
        destColumn.uuid = uuid;
        destColumn.valueType = valueType;
        destColumn.initiallyVisible = initiallyVisible;
        // Recomputes the cache on the destination so its lower-case name matches the copied uuid.
        destColumn.updateLowerUUIDFullName();
      }

      public boolean hasContent(Object obj)
      {
        if (obj == null)
          return false;

        // instanceof admits a DBFieldColumn argument, which is then compared on the base fields
        // only, while equals below rejects any class mismatch.
        if (!(obj instanceof LOVInfo.Column))
          return false;
        LOVInfo.Column column = (LOVInfo.Column) obj;

        if (!CloneUtil.equalObjects(this.uuid, column.uuid))
          return false;
        if (this.initiallyVisible != column.initiallyVisible)
          return false;
        if (this.userAllowedToChangeVisibility != column.userAllowedToChangeVisibility)
          return false;
        if (!CloneUtil.equalObjects(this.valueType, column.valueType))
          return false;
        if (!CloneUtil.equalStrings(this.title, column.title))
          return false;

        return true;
      }

      @Override
      public int hashCode()
      {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; each field is
        // folded in with the usual multiply-by-31 scheme over the same fields equals compares.
        result = prime * result + (initiallyVisible ? 1231 : 1237);
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + (userAllowedToChangeVisibility ? 1231 : 1237);
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        result = prime * result + ((valueType == null) ? 0 : valueType.hashCode());
        return result;
      }

      @Override
      public boolean equals(Object obj)
      {
        if (this == obj) return true;
        if (obj == null) return false;
        // getClass comparison means a Column never equals a DBFieldColumn, even with identical
        // base fields.
        if (getClass() != obj.getClass()) return false;
        Column other = (Column) obj;
        if (uuid == null)
        {
          if (other.uuid != null) return false;
        }
        else if (!uuid.equals(other.uuid)) return false;
        if (initiallyVisible != other.initiallyVisible) return false;
        if (title == null)
        {
          if (other.title != null) return false;
        }
        else if (!title.equals(other.title)) return false;
        if (userAllowedToChangeVisibility != other.userAllowedToChangeVisibility) return false;
        if (valueType == null)
        {
          if (other.valueType != null) return false;
        }
        else if (!valueType.equals(other.valueType)) return false;
        return true;
      }
    }

    //
    //
    // DBFieldColumn
    //
    //

    /**
     * The LOVInfoFactory.DBFieldColumn represents a column that is bound to a database field.
     * 
     */
    public static class DBFieldColumn extends Column implements IDBFieldColumn
    {
      /**
       * Extra element names written after the base column's elements in saveContents.
       */
      private static final String XML_DBFIELDCOLUMN_TABLEALIAS = "TableAlias";
      private static final String XML_DBFIELDCOLUMN_FIELDNAME = "FieldName";
      private static final String XML_DBFIELDCOLUMN_LENGTH = "Length";
      private static final String XML_DBFIELDCOLUMN_ATTRIBUTES = "Attributes";
      private static final String XML_DBFIELDCOLUMN_ISMEMBERVALUECOLUMN = "IsMemberValueColumn";

      private String tableAlias;
      private String fieldName;
      private int length;
      private int attributes;
      private boolean isMemberValueColumn;

      public DBFieldColumn()
      {
      }

      public DBFieldColumn(final UUID uuid, final String title, final PromptValueType valueType, final boolean visibleByDefault, final boolean userAllowedToChangeVisibility,
          final String tableAlias, final String fieldName, final int length, final int attributes, final boolean isMemberValueColumn)
      {
        super(uuid, title, valueType, visibleByDefault, userAllowedToChangeVisibility);
        this.tableAlias = tableAlias;
        this.fieldName = fieldName;
        this.length = length;
        this.attributes = attributes;
        this.isMemberValueColumn = isMemberValueColumn;
      }

      public String getTableAlias()
      {
        return tableAlias;
      }

      public void setTableAlias(final String tableAlias)
      {
        this.tableAlias = tableAlias;
      }

      public String getFieldName()
      {
        return fieldName;
      }

      public void setFieldName(final String fieldName)
      {
        this.fieldName = fieldName;
      }

      /**
       * Returns the same qualified name as the overridden getTitle, but built through the getters.
       */
      public String getFullName()
      {
        return getTableAlias() + "." + getFieldName();
      }

      public int getLength()
      {
        return length;
      }

      public void setLength(final int length)
      {
        this.length = length;
      }

      public int getAttributes()
      {
        return attributes;
      }

      public void setAttributes(final int attributes)
      {
        this.attributes = attributes;
      }

      public boolean isMemberValueColumn()
      {
        return isMemberValueColumn;
      }

      public void setIsMemberValueColumn(boolean isMemberValueColumn)
      {
        this.isMemberValueColumn = isMemberValueColumn;
      }

      /**
       * The title is the qualified database field name (table alias and field name)
       */
      @Override
      public String getTitle()
      {
        // Replaces the stored title with alias and field joined by a dot: alias "orders" and field
        // "id" give "orders.id"; a null part is rendered by string concatenation as the text null.
        return this.tableAlias + "." + this.fieldName;
      }

      //
      // Serialization
      //

      @Override
      public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState)
      {
        // The base class handles the shared element names first; the names tested below do not
        // overlap with them, so at most one branch sets a field.
        super.readElement(eleName, sVal, attrs, objState);
        if (eleName.equals(XML_DBFIELDCOLUMN_TABLEALIAS))
        {
          tableAlias = sVal;
        }
        else if (eleName.equals(XML_DBFIELDCOLUMN_FIELDNAME))
        {
          fieldName = sVal;
        }
        else if (eleName.equals(XML_DBFIELDCOLUMN_LENGTH))
        {
          length = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(XML_DBFIELDCOLUMN_ATTRIBUTES))
        {
          attributes = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(XML_DBFIELDCOLUMN_ISMEMBERVALUECOLUMN))
        {
          isMemberValueColumn = XMLConverter.getBooleanValue(sVal);
        }
      }

      @Override
      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
      }

      @Override
      public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
      {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
      }

      @Override
      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        // Base fields are written first, then the database binding fields.
        super.saveContents(writer, ctxt);
        writer.writeTextElement(XML_DBFIELDCOLUMN_TABLEALIAS, tableAlias, null);
        writer.writeTextElement(XML_DBFIELDCOLUMN_FIELDNAME, fieldName, null);
        writer.writeIntElement(XML_DBFIELDCOLUMN_LENGTH, length, null);
        writer.writeIntElement(XML_DBFIELDCOLUMN_ATTRIBUTES, attributes, null);
        writer.writeBooleanElement(XML_DBFIELDCOLUMN_ISMEMBERVALUECOLUMN, isMemberValueColumn, null);
      }

      //
      // Cloneable
      //

      public Object clone(boolean deepClone)
      {
        DBFieldColumn dbfc = new DBFieldColumn();
        copyTo(dbfc, deepClone);
        return dbfc;
      }

      public void copyTo(Object destObject, boolean deepCopy)
      {
        // Base fields, including the lower-case UUID cache, are copied by Column.copyTo before the
        // database fields.
        super.copyTo(destObject, deepCopy);
        DBFieldColumn dbfc = (DBFieldColumn) destObject;
        dbfc.fieldName = this.fieldName;
        dbfc.tableAlias = this.tableAlias;
        dbfc.length = this.length;
        dbfc.attributes = this.attributes;
        dbfc.isMemberValueColumn = this.isMemberValueColumn;
      }

      public boolean hasContent(Object obj)
      {
        if (obj == null)
          return false;

        if (!(obj instanceof LOVInfo.DBFieldColumn))
          return false;
        LOVInfo.DBFieldColumn dbfc = (LOVInfo.DBFieldColumn) obj;

        // Runs the base-field comparison, which already accepts this argument because it is a
        // Column subclass.
        if (!super.hasContent(obj))
          return false;
        if (!CloneUtil.equalStrings(this.tableAlias, dbfc.tableAlias))
          return false;
        if (!CloneUtil.equalStrings(this.fieldName, dbfc.fieldName))
          return false;
        if (this.length != dbfc.length)
          return false;
        if (this.attributes != dbfc.attributes)
          return false;
        if (this.isMemberValueColumn != dbfc.isMemberValueColumn)
          return false;

        return true;
      }

      @Override
      public int hashCode()
      {
        final int prime = 31;
        // Starts from the Column hash so that every field compared by equals contributes.
        int result = super.hashCode();
        result = prime * result + attributes;
        result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
        result = prime * result + length;
        result = prime * result + ((tableAlias == null) ? 0 : tableAlias.hashCode());
        result = prime * result + (isMemberValueColumn ? 1 : 0);
        return result;
      }

      @Override
      public boolean equals(Object obj)
      {
        if (this == obj) return true;
        // Column.equals already confirmed both objects have the same runtime class, so the cast
        // below cannot fail.
        if (!super.equals(obj)) return false;
        DBFieldColumn other = (DBFieldColumn) obj;
        if (attributes != other.attributes) return false;
        if (fieldName == null)
        {
          if (other.fieldName != null) return false;
        }
        else if (!fieldName.equals(other.fieldName)) return false;
        if (length != other.length) return false;
        if (tableAlias == null)
        {
          if (other.tableAlias != null) return false;
        }
        else if (!tableAlias.equals(other.tableAlias)) return false;
        if (isMemberValueColumn != other.isMemberValueColumn) return false;
        return true;
      }
    }

    //
    //
    // LOV:Sort
    //
    //   

    /**
     * The ILOVInfo.Sort represents the sort order applied to one LOV column.
     */
    public static final class Sort implements ISort
    {
      /**
       * Element names for a sort's two fields.
       */
      private static final String XML_SORT_INDEX = "SortIndex";
      private static final String XML_SORT_ORDER = "SortOrder";

      private int sortIndex;
      private SortOrder sortOrder;

      public Sort()
      {
      }

      /**
       * Stores the index without checking it; the range check happens when the sort is passed to
       * LOVInfo.setSorts.
       */
      public Sort(final int sortIndex, final SortOrder sortOrder)
      {
        this.sortIndex = sortIndex;
        this.sortOrder = sortOrder;
      }

      public int getSortIndex()
      {
        return sortIndex;
      }

      public SortOrder getSortOrder()
      {
        return sortOrder;
      }

      //
      // Serialization
      //

      public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map<Object, Object> objState, final boolean[] loaded)
      {
        // Sorts have no child objects of their own; anything created here is returned but not
        // stored.
        return ClassFactory.createObject(attrs, ctxt, loaded);
      }

      public void endElement(String eleName, Map<Object, Object> objState)
      {
      }

      public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
      {
        if (eleName.equals(XML_SORT_INDEX))
        {
          sortIndex = XMLConverter.getInt(val);
        }
        else if (eleName.equals(XML_SORT_ORDER))
        {
          // Enum.valueOf throws IllegalArgumentException for text that names no SortOrder
          // constant.
          sortOrder = SortOrder.valueOf(val);
        }
      }

      public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
      }

      public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
      {
        writer.writeStartObjectElement(tag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(tag);
      }

      public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
      {
        writer.writeIntElement(XML_SORT_INDEX, this.sortIndex, null);
        writer.writeEnumElement(XML_SORT_ORDER, this.sortOrder, null);
      }

      public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
      {
      }

      //
      // Cloneable
      //
      public Object clone(boolean deepClone)
      {
        Sort sort = new Sort();
        this.copyTo(sort, deepClone);
        return sort;
      }

      public void copyTo(Object destObject, boolean deepCopy)
      {
        Sort destSort = (Sort) destObject;
        destSort.sortIndex = this.sortIndex;
        destSort.sortOrder = this.sortOrder;
      }

      public boolean hasContent(Object obj)
      {
        // instanceof is false for null, so no separate null check is needed.
        if (!(obj instanceof Sort))
          return false;
        Sort sort = (Sort) obj;

        if (this.sortIndex != sort.sortIndex)
          return false;

        return CloneUtil.equalObjects(this.sortOrder, sort.sortOrder);
      }

      /**
       * Combines the same two fields that equals compares, so equal sorts hash alike.
       */
      @Override
      public int hashCode()
      {
        final int prime = 31;
        int result = 1;
        result = prime * result + sortIndex;
        result = prime * result + ((sortOrder == null) ? 0 : sortOrder.hashCode());
        return result;
      }

      @Override
      public boolean equals(Object obj)
      {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Sort other = (Sort) obj;
        if (sortIndex != other.sortIndex) return false;
        if (sortOrder == null)
        {
          if (other.sortOrder != null) return false;
        }
        else if (!sortOrder.equals(other.sortOrder)) return false;
        return true;
      }
    }
  }

  //
  //
  // LOVMetaData
  //
  //

  /**
   * A lov metadata that tells about a lov and also about the effects of selecting it for a prompt
   * 
   */
  public static final class LOVMetadata extends LOVInfo implements ILOVInfo.ILOVMetadata
  {
    /**
     * Element names written after the inherited LOV elements.
     */
    private static final String XML_MAX_ROW_COUNT = "MaxRowCount";
    private static final String XML_CAN_USE_SAVED_DATA = "CanUseSavedData";
    private static final String XML_NEEDS_LOGON = "NeedsLogon";

    private int maxRowCount;
    private boolean canUseSavedData;
    private boolean needsLogon;

    public LOVMetadata()
    {
    }

    /**
     * The LOV part goes through the validating copy constructor, so the same column, index and
     * sort rules apply as for the factory methods.
     */
    public LOVMetadata(ILOVInfo lovInfo, int maxRowCount, boolean canUseSavedData, boolean needsLogon)
    {
      super(lovInfo);
      this.maxRowCount = maxRowCount;
      this.canUseSavedData = canUseSavedData;
      this.needsLogon = needsLogon;
    }

    public int getMaxRowCount()
    {
      return this.maxRowCount;
    }

    public boolean canUseSavedData()
    {
      return this.canUseSavedData;
    }

    public boolean needsLogon()
    {
      return this.needsLogon;
    }

    //
    // Serialization
    //

    public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
    {
      // Shared LOV elements are handled by the superclass; the names below are distinct, so each
      // element sets at most one field.
      super.readElement(eleName, val, attrs, objState);
      if (eleName.equals(XML_MAX_ROW_COUNT))
      {
        maxRowCount = XMLConverter.getInt(val);
      }
      else if (eleName.equals(XML_CAN_USE_SAVED_DATA))
      {
        canUseSavedData = XMLConverter.getBooleanValue(val);
      }
      else if (eleName.equals(XML_NEEDS_LOGON))
      {
        needsLogon = XMLConverter.getBooleanValue(val);
      }
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
      // Metadata values are appended after the inherited LOV content, within the same element
      // opened by the inherited save methods.
      super.saveContents(writer, ctxt);
      writer.writeIntElement(XML_MAX_ROW_COUNT, maxRowCount, null);
      writer.writeBooleanElement(XML_CAN_USE_SAVED_DATA, canUseSavedData, null);
      writer.writeBooleanElement(XML_NEEDS_LOGON, needsLogon, null);
    }

    //
    // Cloneable
    //
    public Object clone(boolean deepClone)
    {
      // Overrides the inherited clone so the copy is an LOVMetadata and copyTo can cast its
      // destination.
      LOVMetadata lovMetadata = new LOVMetadata();
      this.copyTo(lovMetadata, deepClone);
      return lovMetadata;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
      // Fills the inherited fields and lists first, applying the deep-or-shared list rule of
      // LOVInfo.copyTo.
      super.copyTo(destObject, deepCopy);
      LOVMetadata lovMetadata = (LOVMetadata) destObject;
      lovMetadata.maxRowCount = this.maxRowCount;
      lovMetadata.canUseSavedData = this.canUseSavedData;
      lovMetadata.needsLogon = this.needsLogon;
    }

    public boolean hasContent(Object obj)
    {
      // Requires the argument to be metadata; the inherited check alone would accept any LOVInfo.
      if (!(obj instanceof LOVMetadata))
        return false;
      if (!super.hasContent(obj))
        return false;
      LOVMetadata lovMetaData = (LOVMetadata) obj;
      if (this.maxRowCount != lovMetaData.maxRowCount)
        return false;
      if (this.canUseSavedData != lovMetaData.canUseSavedData)
        return false;
      if (this.needsLogon != lovMetaData.needsLogon)
        return false;

      return true;
    }

    @Override
    public int hashCode()
    {
      final int prime = 31;
      // Uses only the inherited scalars and the metadata fields, all of which hasContent also
      // compares, so objects that are equal here always hash alike.
      int result = (getUUID() == null) ? 0 : getUUID().hashCode();
      result = prime * result + ((getLOVType() == null) ? 0 : getLOVType().hashCode());
      result = prime * result + getValueIndex();
      result = prime * result + getHierarchyPathIndex();
      result = prime * result + maxRowCount;
      result = prime * result + (canUseSavedData ? 1231 : 1237);
      result = prime * result + (needsLogon ? 1231 : 1237);
      return result;
    }

    @Override
    public boolean equals(Object obj)
    {
      // Equality is content equality, including the column and sort lists and the filter text.
      return hasContent(obj);
    }
  }

  /**
   * A generic feature that helps with merging multiple description columns into one descriptor column.
   * 
   * @param <T>
   *          type of the columns class.
   */
  public static final class DescriptionColumnMerger<T>
  {
    /**
     * Callback that maps between columns and description strings for the merger.
     * 
     * @param <T>
     *          type of the columns class.
     */
    public interface IAgent<T>
    {
      /**
       * used during merge to get the description string from a list of columns.
       * 
       * @param column
       *          the column to describe
       * @return the description string of the column
       */
      String getDescriptionStringFromColumn(T column);

      /**
       * used in case there is a need for a new description column.
       * 
       * @param descriptionString
       *          the merged description
       * @return a new column carrying the description
       */
      T getColumnFromDescriptionString(String descriptionString);
    }

    /**
     * Result of the last merge on this instance: the description column's index, or -1 when no
     * visible description was found; it is left unchanged when the merge returns the original
     * list.
     */
    private int descriptionIndexAfterMerging;

    public DescriptionColumnMerger()
    {
    }

    /**
     * Takes LOVInfo, and its original columns and merges as necessary description columns in it before presenting its columns to users.
     * 
     * @param agent
     *          an agent technology to associate between descriptions and columns and make decisions.
     * @param lovInfo
     *          the LOVInfo we are working with.
     * @param originalColumns
     *          the original columns. This needs to be in synch with lovInfo.getColumns().
     * @return the exact object originalColumns if no changes are needed, and a new descriptor list if changes are needed.
     */
    public List<T> mergeDescriptionColumnsIfNecessary(final IAgent<T> agent, final ILOVInfo lovInfo, final List<T> originalColumns)
    {
      // Note: The member descriptionIndexAfterMerging is set after the merge.
      final int numColumns = originalColumns.size();
      // Checked only when assertions are enabled at run time; otherwise a mismatch shows up later
      // as wrong indexing into originalColumns.
      assert lovInfo.getColumns().size() == numColumns : "Unexpected number of columns";

      // With one or two columns nothing is merged, and the original list is returned unchanged,
      // which callers detect by identity.
      if (numColumns <= 2)
        return originalColumns;

      // The value column is never merged into the description, even when it is visible.
      int valueIndex = lovInfo.getValueIndex();

      // Merge description columns
      StringBuilder descriptionBuilder = new StringBuilder();
      boolean hasVisibleDescription = false;
      {
        int index = 0;
        // Visibility is read from lovInfo's columns, while the description text comes from
        // originalColumns at the same index, so both lists must hold matching entries in the same
        // order.
        for (ILOVInfo.IColumn column : lovInfo.getColumns())
        {
          if (index != valueIndex)
          {
            // We only merge descriptions that are initially visible.
            if (column.isInitiallyVisible())
            {
              if (hasVisibleDescription)
              {
                // Descriptions are joined with " - ": visible titles B and D become "B - D", and
                // hidden columns are skipped without leaving a separator.
                descriptionBuilder.append(" - ");
              }
              else
              {
                hasVisibleDescription = true;
              }
              // The agent decides what text each column contributes; LOVInfo's agent supplies the
              // column title.
              descriptionBuilder.append(agent.getDescriptionStringFromColumn(originalColumns.get(index)));
            }
          }
          index++;
        }
      }

      // List of columns merged
      final List<T> newColumns = new ArrayList<T>(2);
      // The value column object itself is reused in the result, not copied.
      final T valueColumn = originalColumns.get(valueIndex);

      // Reset before building the result so a merge with no visible descriptions reports -1
      // instead of a stale index from an earlier call.
      descriptionIndexAfterMerging = -1;

      // Create result
      if (hasVisibleDescription)
      {
        // The description takes slot 1 when the value sits at 0, and slot 0 otherwise; for
        // example, a value index of 2 puts the description first and the value second.
        descriptionIndexAfterMerging = (lovInfo.getValueIndex() == 0) ? 1 : 0;
        for (int i = 0; i < 2; i++)
        {
          // Exactly one new description column is made per merge, placed at the chosen slot with
          // the value column in the other.
          final T column = (i == descriptionIndexAfterMerging) ? agent.getColumnFromDescriptionString(descriptionBuilder.toString()) : valueColumn;
          newColumns.add(column);
        }
      }
      else
      {
        // With no visible description, only the value column remains, so callers get a one-column
        // list and a description index of -1.
        newColumns.add(valueColumn);
      }
      return newColumns;
    }

    /**
     * @return the description index after last merging operation. -1 if there is no descriptions.
     */
    public int getDescriptionIndexAfterMerging()
    {
      return descriptionIndexAfterMerging;
    }
  }
}
