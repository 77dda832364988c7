/*
 * Edits one filter area (record or group) of the data definition held by a DataDefController. The
 * mutating public methods run the owner's checkModifiable unless the area is OTHER, then reach an
 * add, modify, move, remove or replace command that is dispatched through the owner. Package-level
 * helpers such as insertItem, moveItemWithin, updateItem and removeFilterItem edit the FilterItems
 * list directly instead. getFilter maps RECORD and GROUP to the definition's record or group
 * filter and returns null for any other kind. validateItem checks a range item's field type,
 * operation, value count and parameter subscripts, using parseParameterField and parseSubscript,
 * and requires an operator item to be AND, OR or a parenthesis.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.FilterItem;
import com.dranetor.sdk.occa.report.data.FilterItems;
import com.dranetor.sdk.occa.report.data.IExpressionValue;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFieldRangeFilterItem;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IOperatorFilterItem;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.SelectionOperation;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.util.ArrayList;
import java.util.Locale;

public class FilterController
{
  /**
   * Every filter lookup, modifiability check and command dispatch goes through this owner. The
   * constructor reads its locale at once, so it must be non-null.
   */
  private DataDefController dataDefController = null;
  /**
   * The area that the public methods act on. OTHER skips checkModifiable, and getFilter returns
   * null for it.
   */
  private FilterKind filterArea;
  /**
   * Copied from the owner at construction and used to localize every error message thrown here.
   */
  private Locale locale = null;
  private static final String OR_OPERATOR = "OR";
  private static final String AND_OPERATOR = "AND";
  private static final String OPEN_PAREN = "(";
  private static final String CLOSE_PAREN = ")";
  
  /**
   * Package-private, so only code in this package can create a controller.
   */
  FilterController(DataDefController dataDefController, FilterKind filterArea)
  {
    this.dataDefController = dataDefController;
    this.filterArea = filterArea;
    this.locale = this.dataDefController.getLocale();
  }
  
  /**
   * Clamps an out-of-range index to the end and returns where the item landed. With 3 items, an
   * index of -1 or 7 becomes 3 and the item is appended. moveItemWithin uses it after it has taken
   * the moved item out.
   */
  int insertFilterItem(FilterItems items, int index, IFilterItem filterItem)
  {
    int nItems = items.size();
    int iInsertAt = index;
    if ((iInsertAt < 0) || (iInsertAt > nItems)) {
      iInsertAt = nItems;
    }
    if (iInsertAt < nItems) {
      items.add(iInsertAt, filterItem);
    } else {
      items.add(filterItem);
    }
    return iInsertAt;
  }
  
  /**
   * Wraps the insertion in an AddCommand aimed at the given area and filter and hands it to the
   * owner's dispatchRequest. The result is whatever the command reports through getInsertIndex
   * after dispatch, not the index that was asked for.
   */
  int executeAddItem(FilterKind area, IFilter filter, int index, IFilterItem filterItem)
    throws ReportSDKException
  {
    AddCommand insCmd = new AddCommand();
    insCmd.setController(this.dataDefController);
    insCmd.setFilter(area, filter);
    insCmd.setItem(index, filterItem);
    this.dataDefController.dispatchRequest(insCmd, false);
    return insCmd.getInsertIndex();
  }
  
  /**
   * Inserts straight into the area's list, with no validation and no command. The list receives
   * the object returned by clone(true), not the caller's item. The item must implement IClone, and
   * the area must be RECORD or GROUP so that getFilter yields a filter.
   */
  int insertClonedItem(FilterKind area, int index, IFilterItem item)
  {
    if (!(item instanceof IFilterItem)) {
      throw new IllegalArgumentException();
    }
    IFilterItem filterItem = (IFilterItem)((IClone)item).clone(true);
    IFilter filter = getFilter(area);
    FilterItems filterItems = filter.getFilterItems();
    return insertItem(filterItems, index, filterItem);
  }
  
  /**
   * Clamps like insertFilterItem but always uses positional add. An index equal to the size
   * appends, which positional add on a list allows.
   */
  int insertItem(FilterItems items, int index, IFilterItem filterItem)
  {
    int nItems = items.size();
    int iInsertAt = index;
    if ((iInsertAt < 0) || (iInsertAt > nItems)) {
      iInsertAt = nItems;
    }
    items.add(iInsertAt, filterItem);
    return iInsertAt;
  }
  
  /**
   * The caller's item is cloned first, so both validation and the dispatched command work on the
   * copy rather than the caller's object. A null item fails with NullPointerException before
   * cloning. Returns the insert index taken from executeAddItem.
   */
  int addItemAt(FilterKind area, int index, IFilterItem filterItem)
    throws ReportSDKException
  {
    int iInsertAt = -1;
    if (filterItem == null) {
      throw new NullPointerException();
    }
    IFilterItem newFilterItem = (IFilterItem)((IClone)filterItem).clone(true);
    validateItem(area, newFilterItem);
    IFilter filter = getFilter(area);
    iInsertAt = executeAddItem(area, filter, index, newFilterItem);
    return iInsertAt;
  }
  
  /**
   * Public insert into this controller's area. For RECORD and GROUP, checkModifiable runs before
   * anything is cloned or validated.
   */
  public int addItem(int index, IFilterItem filterItem)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    return addItemAt(this.filterArea, index, filterItem);
  }
  
  /**
   * Delegates to the owner's isFilterable for this area. validateItem applies the same test to a
   * range item's field.
   */
  public boolean canFilterOn(IField rangeField)
  {
    if (this.dataDefController == null) {
      throw new NullPointerException();
    }
    return this.dataDefController.isFilterable(this.filterArea, rangeField);
  }
  
  /**
   * Throws ReportSDKException with a localized message for an item the filter cannot hold. A range
   * item needs a non-null, filterable field of numeric, boolean, date-time or string type, a value
   * count that fits its operation, and well-formed parameter subscripts. For numeric, boolean and
   * date-time fields, the operation must also appear in that type's list. An operator item must be
   * AND, OR, ( or ). Items of any other type pass unchecked.
   */
  void validateItem(FilterKind area, IFilterItem filterItem)
    throws ReportSDKException
  {
    // Actual number of values on the item. It stays 0 when getValues returns null, so a null list
    // is treated like an empty one.
    int size = 0;
    if (filterItem == null) {
      throw new NullPointerException();
    }
    if ((filterItem instanceof IFieldRangeFilterItem))
    {
      IFieldRangeFilterItem item = (IFieldRangeFilterItem)filterItem;
      IField rangeField = item.getRangeField();
      if (rangeField == null) {
        com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

          SDKResourceManager.getString("Error_InvalidFilterItem", 
          this.locale));
      }
      if (!this.dataDefController.isFilterable(area, rangeField)) {
        com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

          SDKResourceManager.getString("Error_InvalidRangeField_CantFilterOn", 
          this.locale));
      }
      SelectionOperation fieldOperation = item.getOperation();
      FieldValueType fieldValueType = rangeField.getType();
      // Expected value count, chosen by the switches below. A value of 0 or more must match the
      // actual count exactly, while -1 accepts any count. For example, a numeric field with
      // operation code 7 needs exactly two values, so an item carrying one value is rejected at
      // the count check.
      long nbrOfValues = 0L;
      if (FieldHelper.isNumericType(fieldValueType))
      {
        switch (fieldOperation.value())
        {
        case SelectionOperation._anyValue: 
          nbrOfValues = 0L;
          break;
        case SelectionOperation._equal: 
        case SelectionOperation._notEqual: 
        case SelectionOperation._lessThan: 
        case SelectionOperation._greaterThan: 
        case SelectionOperation._notGreaterThan: 
        case SelectionOperation._notLessThan: 
          nbrOfValues = 1L;
          break;
        case 7: 
        case 8: 
          nbrOfValues = 2L;
          break;
        case 9: 
        case 10: 
          nbrOfValues = -1L;
          break;
        default: 
          com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

            SDKResourceManager.getString("Error_Invalid_FieldRange_Operation", 
            this.locale));
        }
      }
      else if (fieldValueType.value() == FieldValueType._booleanField)
      {
        // Boolean fields accept only equal or notEqual with one value, and _anyValue or codes 15
        // and 16 with none. Every other operation is refused.
        switch (fieldOperation.value())
        {
        case SelectionOperation._equal: 
        case SelectionOperation._notEqual: 
          nbrOfValues = 1L;
          break;
        case SelectionOperation._anyValue: 
        case 15: 
        case 16: 
          nbrOfValues = 0L;
          break;
        default: 
          com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

            SDKResourceManager.getString("Error_Invalid_FieldRange_Operation", 
            this.locale));
        }
      }
      else if (FieldHelper.isDateTimeType(fieldValueType))
      {
        // Date-time fields accept the same operations as numeric ones, plus codes 13 and 14, each
        // with one value.
        switch (fieldOperation.value())
        {
        case SelectionOperation._anyValue: 
          nbrOfValues = 0L;
          break;
        case SelectionOperation._equal: 
        case SelectionOperation._notEqual: 
        case SelectionOperation._lessThan: 
        case SelectionOperation._greaterThan: 
        case SelectionOperation._notGreaterThan: 
        case SelectionOperation._notLessThan: 
        case 13: 
        case 14: 
          nbrOfValues = 1L;
          break;
        case 7: 
        case 8: 
          nbrOfValues = 2L;
          break;
        case 9: 
        case 10: 
          nbrOfValues = -1L;
          break;
        default: 
          com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

            SDKResourceManager.getString("Error_Invalid_FieldRange_Operation", 
            this.locale));
        }
      }
      else if (fieldValueType.value() == FieldValueType._stringField)
      {
        // Codes 17, 18, 21 and 22 need one value. Codes 19, 20, 23 and 24 accept any count, as 9
        // and 10 do.
        switch (fieldOperation.value())
        {
        case SelectionOperation._equal: 
        case SelectionOperation._notEqual: 
        case SelectionOperation._lessThan: 
        case SelectionOperation._greaterThan: 
        case SelectionOperation._notGreaterThan: 
        case SelectionOperation._notLessThan: 
        case 17: 
        case 18: 
        case 21: 
        case 22: 
          nbrOfValues = 1L;
          break;
        case 7: 
        case 8: 
          nbrOfValues = 2L;
          break;
        case 9: 
        case 10: 
        case 19: 
        case 20: 
        case 23: 
        case 24: 
          nbrOfValues = -1L;
        }
      }
      else {
        // A field type outside these four families is refused before its values are looked at.
        com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

          SDKResourceManager.getString("Error_InvalidRangeField_FieldType_NotSupported", 
          this.locale));
      }
      ArrayList values = item.getValues();
      if (values != null) {
        size = values.size();
      }
      // A negative expected count skips this comparison. Otherwise the item must hold exactly that
      // many values, with a null list counting as zero.
      if ((nbrOfValues >= 0L) && (nbrOfValues != size)) {
        com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

          SDKResourceManager.getString("Error_Invalid_NumOf_FieldRange_Values", 
          this.locale));
      }
      // Only expression values are inspected. Constant values pass, and so does an expression that
      // does not name a known parameter field.
      for (int i = 0; i < size; i++)
      {
        IValue v = (IValue)values.get(i);
        if ((v instanceof IExpressionValue))
        {
          IExpressionValue exprValue = (IExpressionValue)v;
          String exp = exprValue.getExpression();
          IParameterField paramField = new ParameterField();
          int subscript = -1;
          // parseParameterField copies the named parameter field into paramField. The subscript is
          // read afterwards by parseSubscript, because an int argument cannot carry a value back
          // out of the call.
          if (parseParameterField(exp, paramField, subscript))
          {
            subscript = parseSubscript(exp);
            boolean allowMultiValue = false;
            if (paramField != null) {
              allowMultiValue = paramField.getAllowMultiValue();
            }
            // A subscript such as {?p}[2] is allowed only when the parameter allows multiple
            // values.
            if ((!allowMultiValue) && (subscript != -1)) {
              com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213299, 

                SDKResourceManager.getString("Error_InvalidParameterFieldValue", 
                this.locale));
            }
            // For the operations listed here, a multi-value parameter must be indexed: {?p} alone
            // is rejected, but {?p}[1] passes.
            switch (fieldOperation.value())
            {
            case SelectionOperation._lessThan: 
            case SelectionOperation._greaterThan: 
            case SelectionOperation._notGreaterThan: 
            case SelectionOperation._notLessThan: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 19: 
            case 20: 
            case 23: 
            case 24: 
              if ((allowMultiValue) && (subscript == -1)) {
                com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

                  SDKResourceManager.getString("Error_ArrayNeedsSubscript", 
                  this.locale));
              }
              break;
            default: 
              break;
            }
            // Subscripts start at 1, so {?p}[0] fails here even for a multi-value parameter. The
            // value -1 is the marker parseSubscript returns when no bracket follows.
            if ((subscript < 1) && (subscript != -1)) {
              com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

                SDKResourceManager.getString("Error_ArrayNeedsSubscript", 
                this.locale));
            }
          }
        }
      }
    }
    else if ((filterItem instanceof IOperatorFilterItem))
    {
      IOperatorFilterItem item = (IOperatorFilterItem)filterItem;
      String operator = item.getOperator();
      // The comparison ignores case, so "and" or "Or" passes validation.
      if ((!operator.equalsIgnoreCase("OR")) && (!operator.equalsIgnoreCase("AND")) && (!operator.equalsIgnoreCase("(")) && (!operator.equalsIgnoreCase(")"))) {
        com.dranetor.sdk.occa.report.lib.ReportSDKException.throwReportSDKException(-2147213299, 

          SDKResourceManager.getString("Error_Invalid_FieldRange_Operator", 
          this.locale));
      }
    }
  }
  
  /**
   * Returns the index of the first range item at or after startIndex that refers to field. A match
   * is either the item's range field or an expression value naming a parameter field with the same
   * formula form. Operator items are skipped. A null field or no match gives -1.
   */
  int indexOfField(FilterKind itemArea, int startIndex, IField field)
  {
    if (field == null) {
      return -1;
    }
    IFilter filter = getFilter(itemArea);
    FilterItems filterItems = filter.getFilterItems();
    // Matching compares the exact, case-sensitive getFormulaForm text with compareTo, not object
    // identity.
    String fieldName = field.getFormulaForm();
    int i = startIndex;
    int sz = filterItems.size();
    // every item from startIndex is examined
    for (int sz2 = sz; i < sz2; i++)
    {
      IFilterItem item = filterItems.getFilterItem(i);
      if ((item instanceof IFieldRangeFilterItem))
      {
        IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem)item;
        IField rangeField = rangeItem.getRangeField();
        if ((rangeField != null) && (rangeField.getFormulaForm().compareTo(fieldName) == 0)) {
          return i;
        }
        Values rangeValues = rangeItem.getValues();
        int nbrOfValues = rangeValues.size();
        for (int i_v = 0; i_v < nbrOfValues; i_v++)
        {
          IValue v = rangeValues.getValue(i_v);
          if ((v instanceof IExpressionValue))
          {
            IExpressionValue exprValue = (IExpressionValue)v;
            String exp = exprValue.getExpression();
            int subscript = -1;
            // A fresh ParameterField receives the copied parameter so that its formula form can be
            // compared with fieldName.
            ParameterField paramField = new ParameterField();
            if ((parseParameterField(exp, paramField, subscript)) && (paramField.getFormulaForm().compareTo(fieldName) == 0)) {
              return i;
            }
          }
        }
      }
    }
    return -1;
  }
  
  /**
   * Looks the filter up afresh and returns the item at i. No bounds check is done here.
   */
  IFilterItem getFilterItem(FilterKind itemArea, int i)
  {
    IFilter filter = getFilter(itemArea);
    FilterItems filterItems = filter.getFilterItems();
    return filterItems.get(i);
  }
  
  /**
   * Any kind other than RECORD or GROUP, OTHER included, yields null. getFormulaText,
   * setFormulaText, updateItem and moveItemWithin return early in that case.
   */
  IFilter getFilter(FilterKind itemArea)
  {
    if (itemArea == FilterKind.RECORD) {
      return this.dataDefController.dataDefinition.getRecordFilter();
    }
    if (itemArea == FilterKind.GROUP) {
      return this.dataDefController.dataDefinition.getGroupFilter();
    }
    return null;
  }
  
  /**
   * Replaces the whole filter of this area through replaceFilter, after the modifiability check
   * for RECORD and GROUP. The items of newFilter are not run through validateItem here.
   */
  public void modify(IFilter newFilter)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    replaceFilter(this.filterArea, newFilter);
  }
  
  /**
   * Builds and dispatches a ModifyFilterItemCommand for one position. The bounds check and
   * validation belong to the caller, as replaceItem shows.
   */
  void modifyItemAt(FilterKind area, IFilter filter, int index, IFilterItem filterItem)
    throws ReportSDKException
  {
    getFilter(area);
    ModifyFilterItemCommand modCmd = new ModifyFilterItemCommand();
    modCmd.setController(this.dataDefController);
    modCmd.setFilter(area, filter);
    modCmd.setItem(index, filterItem);
    this.dataDefController.dispatchRequest(modCmd, false);
  }
  
  /**
   * Copies filterItem's contents onto the item already stored at index instead of replacing that
   * object, so existing references to the stored item see the new data. For a range item, the
   * field is then swapped for the one the definition returns from findFieldInDefinition. An index
   * outside 0 to size-1 or a missing filter is ignored without error. filterItem must be a
   * FilterItem for the cast.
   */
  void updateItem(FilterKind area, int index, IFilterItem filterItem)
  {
    IFilter filter = getFilter(area);
    if (filter != null)
    {
      ArrayList filterItems = filter.getFilterItems();
      if ((index >= 0) && (index < filterItems.size()))
      {
        IFilterItem fi = (IFilterItem)filterItems.get(index);
        ((FilterItem)filterItem).copyTo(fi, true);
        if ((fi instanceof IFieldRangeFilterItem))
        {
          IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem)fi;
          IField rangeField = rangeItem.getRangeField();
          IField newRangeField = this.dataDefController.findFieldInDefinition(rangeField);
          rangeItem.setRangeField(newRangeField);
        }
      }
    }
  }
  
  /**
   * The same filter is passed both as the command's target and as its new filter, with -1 as the
   * position given to setNewFilter.
   */
  void replaceFilter(FilterKind area, IFilter filter)
    throws ReportSDKException
  {
    ReplaceCommand repCmd = new ReplaceCommand();
    repCmd.setController(this.dataDefController);
    repCmd.setFilter(area, filter);
    repCmd.setNewFilter(-1, filter);
    this.dataDefController.dispatchRequest(repCmd, false);
  }
  
  /**
   * Copies ddFilter into the definition's group or record filter. It then walks that area's items,
   * as returned by the matching group or record filter controller, and rebinds each range field to
   * the field found in the definition. A lookup that returns null leaves the old field in place.
   * OTHER, any other kind, or a missing owner does nothing. ddFilter must be a Filter for the
   * cast.
   */
  void refreshRangeFields(FilterKind filterType, IFilter ddFilter)
  {
    if (this.dataDefController == null) {
      return;
    }
    ArrayList vctGrp = null;
    if (filterType == FilterKind.GROUP)
    {
      IFilter groupFilter = this.dataDefController.getDataDefinition().getGroupFilter();
      ((Filter)ddFilter).copyTo(groupFilter, true);
      vctGrp = this.dataDefController.getGroupFilterController().getFilter(filterType).getFilterItems();
    }
    else if (filterType == FilterKind.RECORD)
    {
      IFilter recordFilter = this.dataDefController.getDataDefinition().getRecordFilter();
      ((Filter)ddFilter).copyTo(recordFilter, true);
      vctGrp = this.dataDefController.getRecordFilterController().getFilter(filterType).getFilterItems();
    }
    else if (filterType == FilterKind.OTHER)
    {
      return;
    }
    if (vctGrp != null)
    {
      int sz = vctGrp.size();
      for (int ik = 0; ik < sz; ik++)
      {
        IFilterItem filterItem = (IFilterItem)vctGrp.get(ik);
        if ((filterItem instanceof IFieldRangeFilterItem))
        {
          IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem)filterItem;
          IField rangeField = rangeItem.getRangeField();
          if (rangeField != null)
          {
            IField ff = this.dataDefController.findFieldInDefinition(rangeField);
            if (ff != null) {
              rangeItem.setRangeField(ff);
            }
          }
        }
      }
    }
  }
  
  /**
   * Checks the index against the current list (0 to size-1, else IndexOutOfBoundsException) and
   * validates the item before any command is built, so an invalid item never reaches dispatch.
   * Unlike addItemAt, the caller's object is passed on without cloning.
   */
  void replaceItem(FilterKind area, int index, IFilterItem newFilterItem)
    throws ReportSDKException
  {
    IFilter filter = getFilter(area);
    ArrayList filterItems = filter.getFilterItems();
    if ((index < 0) || (filterItems.size() <= index)) {
      throw new IndexOutOfBoundsException();
    }
    validateItem(area, newFilterItem);
    modifyItemAt(area, filter, index, newFilterItem);
  }
  
  /**
   * Public replacement of one item. The modifiability check runs before replaceItem's bounds
   * check.
   */
  public void modifyItem(int index, IFilterItem newFilterItem)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    replaceItem(this.filterArea, index, newFilterItem);
  }
  
  /**
   * Wraps the from and to positions in a MoveCommand for the given filter and dispatches it.
   */
  void moveItemInFilter(FilterKind area, IFilter filter, int fromIndex, int toIndex)
    throws ReportSDKException
  {
    MoveCommand moveCmd = new MoveCommand();
    moveCmd.setController(this.dataDefController);
    moveCmd.setFilter(area, filter);
    moveCmd.setPositions(fromIndex, toIndex);
    this.dataDefController.dispatchRequest(moveCmd, false);
  }
  
  /**
   * Moves an item by direct list edits. The item is removed first and then reinserted at
   * toPosition, counted in the shortened list. Moving from 0 to 2 in [A, B, C, D] gives [B, C, A,
   * D]. An out-of-range toPosition appends. Returns the final index, or -1 when the area has no
   * filter.
   */
  int moveItemWithin(FilterKind itemArea, int fromPosition, int toPosition)
  {
    IFilter filter = getFilter(itemArea);
    if (filter == null) {
      return -1;
    }
    FilterItems filterItems = filter.getFilterItems();
    IFilterItem item = null;
    item = filterItems.get(fromPosition);
    filterItems.remove(fromPosition);
    return insertFilterItem(filterItems, toPosition, item);
  }
  
  /**
   * Equal positions dispatch nothing, so a move onto itself creates no command.
   */
  void moveItemIn(FilterKind itemArea, int fromPostion, int toPosition)
    throws ReportSDKException
  {
    if (fromPostion != toPosition)
    {
      IFilter filter = getFilter(itemArea);
      moveItemInFilter(itemArea, filter, fromPostion, toPosition);
    }
  }
  
  /**
   * Public move within this area, guarded by the modifiability check for RECORD and GROUP.
   */
  public void moveItem(int fromIndex, int toIndex)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    moveItemIn(this.filterArea, fromIndex, toIndex);
  }
  
  // Parses an expression of the form {?name} or {?name}[n]; when a matching
  // parameter field exists it is copied into paramField (if one was given).
  boolean parseParameterField(String exp, IParameterField paramField, int subscript)
  {
    boolean ok = false;
    if (exp == null) {
      return false;
    }
    int sLength = exp.length();
    if (sLength == 0) {
      return false;
    }
    int index = 0;
    int i = 0;
    // Only spaces may come before the opening brace. Any other leading character rejects the
    // expression.
    for (int sz = sLength; i < sz; i++) {
      if (exp.charAt(i) == '{')
      {
        index = i + 1;
        break;
      }
      if (exp.charAt(i) != ' ') {
        return false;
      }
    }
    int iStart = 0;
    int iEnd = 0;
    i = index;
    // Only spaces may come between { and ?. iStart marks the first character of the name.
    for (int sz = sLength; i < sz; i++) {
      if (exp.charAt(i) == '?')
      {
        index = i + 1;
        iStart = index;
        break;
      }
      if (exp.charAt(i) != ' ') {
        return false;
      }
    }
    i = index;
    // The name runs up to the first closing brace. Spaces inside it are allowed and trimmed later.
    for (int sz = sLength; i < sz; i++) {
      if (exp.charAt(i) == '}')
      {
        iEnd = i;
        index = iEnd + 1;
        break;
      }
    }
    int istart2 = 0;
    int iend2 = 0;
    boolean isArray = false;
    i = index;
    // After the closing brace, only spaces or an opening bracket may follow. So "{?p} x" is
    // rejected, while "{?p} [2]" is accepted.
    for (int sz = sLength; i < sz; i++) {
      if (exp.charAt(i) == '[')
      {
        istart2 = i + 1;
        index = istart2;
        isArray = true;
        break;
      }
      if (exp.charAt(i) != ' ') {
        return false;
      }
    }
    if (isArray)
    {
      iend2 = istart2;
      i = index;
      // The subscript runs to the first ], and only spaces may follow it.
      for (int sz = sLength; i < sz; i++) {
        if (exp.charAt(i) == ']')
        {
          iend2 = i;
          index = i + 1;
          break;
        }
      }
      i = index;
      for (int sz = sLength; i < sz; i++) {
        if (exp.charAt(i) != ' ') {
          return false;
        }
      }
      String strSubscript = exp.substring(istart2, iend2);
      // A non-numeric subscript such as {?p}[x] makes this throw NumberFormatException.
      int sub = Integer.parseInt(strSubscript);
    }
    // The name is trimmed and looked up by field name, in the owner's locale, among the
    // definition's parameter fields. For "{?Region }[2]" the name searched is "Region".
    String pfName = exp.substring(iStart, iEnd);
    pfName = pfName.trim();
    Fields fields = this.dataDefController.dataDefinition.getParameterFields();
    IField field = fields.getField(fields.find(pfName, FieldDisplayNameType.fieldName, 
      this.dataDefController.getLocale()));
    // Only a hit that is an IParameterField counts. Its properties are copied into paramField, or
    // into a local object when paramField is null, so a null argument still gets a true or false
    // answer.
    if ((field != null) && ((field instanceof IParameterField)))
    {
      IParameterField pf = paramField;
      IParameterField fd = (IParameterField)field;
      if (pf == null) {
        pf = new ParameterField();
      }
      ((IClone)fd).copyTo(pf, true);
      ok = true;
    }
    else
    {
      ok = false;
    }
    return ok;
  }
  
  // Returns the subscript of an expression already accepted by parseParameterField, or -1.
  private int parseSubscript(String exp)
  {
    int close = exp.indexOf('}');
    // The bracket is searched for only after the closing brace, so a [ inside the name is ignored.
    // For {?p}[3], open is 4, end is 6, and the result is 3.
    int open = exp.indexOf('[', close + 1);
    if (open < 0) {
      return -1;
    }
    int end = exp.indexOf(']', open + 1);
    return Integer.parseInt(exp.substring(open + 1, end));
  }
  
  /**
   * Dispatches a RemoveFilterItemCommand for one position. removeItemInternal may call this twice
   * in a row, so each index must refer to the list as it stands after the previous removal.
   */
  void removeItemCommand(FilterKind itemArea, IFilter filter, int index)
    throws ReportSDKException
  {
    RemoveFilterItemCommand removeCmd = new RemoveFilterItemCommand();
    removeCmd.setController(this.dataDefController);
    removeCmd.setFilter(itemArea, filter);
    removeCmd.setIndex(index);
    this.dataDefController.dispatchRequest(removeCmd, false);
  }
  
  /**
   * Removes an item from the list directly, with no command and no bounds check of its own.
   */
  void removeFilterItem(FilterKind itemArea, int index)
  {
    IFilter filter = getFilter(itemArea);
    FilterItems filterItems = filter.getFilterItems();
    filterItems.remove(index);
  }
  
  /**
   * Removes the item at index through commands. When removeAllOperatorsInvolved is set, it may
   * also remove one neighbouring AND or OR so that items and operators still alternate. Returns
   * the pre-removal index of that extra operator, or -1 when only the item goes.
   */
  int removeItemInternal(FilterKind filterItemsareaType, int index, boolean removeAllOperatorsInvolved)
    throws ReportSDKException
  {
    IFilter filter = getFilter(filterItemsareaType);
    ArrayList filterItems = filter.getFilterItems();
    long nItems = filterItems.size();
    if ((index < 0) || (index > nItems)) {
      throw new IllegalArgumentException();
    }
    int indexOfNextItem = -1;
    // Without the flag, only the item at index is removed, whatever surrounds it.
    if (removeAllOperatorsInvolved)
    {
      IFilterItem item = (IFilterItem)filterItems.get(index);
      if (!(item instanceof IFieldRangeFilterItem)) {
        // With the flag set, the target must be a range item. An operator at index is refused with
        // ClassCastException.
        throw new ClassCastException();
      }
      IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem)item;
      if (rangeItem != null)
      {
        boolean bRemoveItemsOnly = true;
        boolean bRemoveFollowingOperator = true;
        boolean rangeItemInParens = false;
        boolean nextRangeItemInParens = false;
        IOperatorFilterItem prevOperator = null;
        IOperatorFilterItem nextOperator = null;
        // An AND, an OR or an opening parenthesis before the item allows an operator to be
        // dropped. At index 0 nothing comes before, so only the following operator is considered.
        // Any other preceding item keeps bRemoveItemsOnly true, and nothing extra is removed.
        if (index > 0)
        {
          Object prevObj = filterItems.get(index - 1);
          if ((prevObj instanceof IOperatorFilterItem)) {
            prevOperator = (IOperatorFilterItem)prevObj;
          }
          if (prevOperator != null)
          {
            String prevOp = prevOperator.getOperator();
            if ((prevOp.equals("AND")) || (prevOp.equals("OR")))
            {
              bRemoveItemsOnly = false;
            }
            else if (prevOp.equals("("))
            {
              bRemoveItemsOnly = false;
              rangeItemInParens = true;
            }
          }
        }
        else
        {
          bRemoveItemsOnly = false;
        }
        if (!bRemoveItemsOnly)
        {
          // bRemoveFollowingOperator turns false when the next item is AND, OR or ), or when the
          // item is last. Only then is a neighbouring operator removed.
          int i = index + 1;
          if (i < nItems)
          {
            Object nextObj = filterItems.get(i);
            if ((nextObj instanceof IOperatorFilterItem)) {
              nextOperator = (IOperatorFilterItem)nextObj;
            }
            if (nextOperator != null)
            {
              String nextOp = nextOperator.getOperator();
              if ((nextOp.equals("AND")) || (nextOp.equals("OR"))) {
                bRemoveFollowingOperator = false;
              }
              if (nextOp.equals(")"))
              {
                bRemoveFollowingOperator = false;
                nextRangeItemInParens = true;
              }
            }
          }
          else
          {
            bRemoveFollowingOperator = false;
          }
          // For [A, AND, B, OR, C], removing B at 2 drops the AND at 1 and then B, leaving [A, OR,
          // C] and returning 1. Removing A at 0 drops the AND at 1 first, leaving [B, OR, C].
          if ((!bRemoveItemsOnly) && (!bRemoveFollowingOperator))
          {
            if ((prevOperator != null) && (!rangeItemInParens))
            {
              // the preceding operator is removed first, so the item moves down by one
              index--;
              indexOfNextItem = index;
              removeItemCommand(filterItemsareaType, filter, indexOfNextItem);
            }
            else if ((nextOperator != null) && (!nextRangeItemInParens))
            {
              indexOfNextItem = index + 1;
              removeItemCommand(filterItemsareaType, filter, indexOfNextItem);
            }
          }
        }
      }
    }
    removeItemCommand(filterItemsareaType, filter, index);
    
    return indexOfNextItem;
  }
  
  /**
   * Removes only the item at index and leaves neighbouring operators in place. On success it
   * returns -1, since no extra operator is removed.
   */
  public int removeItem(int index)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    return removeItemInternal(this.filterArea, index, false);
  }
  
  /**
   * Performs the same modifiability check as removeItem. With removeAllOperatorsInvolved true, a
   * neighbouring AND or OR may be removed as well, and its former index is returned.
   */
  public int removeItemEx(int index, boolean removeAllOperatorsInvolved)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    return removeItemInternal(this.filterArea, index, removeAllOperatorsInvolved);
  }
  
  /**
   * The text comes from computeText on the area's filter. It is null for OTHER, where getFilter
   * finds no filter.
   */
  public String getFormulaText()
  {
    IFilter filter = getFilter(this.filterArea);
    if (filter == null) {
      return null;
    }
    return filter.computeText();
  }
  
  /**
   * Rather than editing the current filter, builds a new Filter holding the free editing text and
   * the current filter's name, then replaces the area's filter with it. If the area has no filter
   * nothing is replaced, though checkModifiable has already run.
   */
  public void setFormulaText(String text)
    throws ReportSDKException
  {
    if (this.filterArea != FilterKind.OTHER) {
      this.dataDefController.checkModifiable();
    }
    IFilter filter = getFilter(this.filterArea);
    if (filter == null) {
      return;
    }
    Filter newFilter = new Filter();
    newFilter.setFreeEditingText(text);
    newFilter.setName(filter.getName());
    replaceFilter(this.filterArea, newFilter);
  }
}
