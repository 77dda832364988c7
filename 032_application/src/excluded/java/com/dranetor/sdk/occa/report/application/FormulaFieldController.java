/*
 * Keeps the formula field list of the data definition owned by a DataDefController. It validates
 * names and syntax, asks the server to check formula text, and turns add, modify and remove calls
 * into commands that the controller executes. Public methods first pass the controller's
 * checkCanAdd or checkCanModify gate. They then resolve a field to an index by name or by object,
 * validate it, and run an add, modify or remove formula field command. The package-private
 * insertFormulaField, insertAt, updateAt and removeAt edit the list directly.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CheckFormulaRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

import java.util.ArrayList;
import java.util.Locale;

public class FormulaFieldController
{
  /**
   * Owning controller; it supplies the data definition, database, report controllers, command
   * execution and server requests.
   */
  private DataDefController dataDefController = null;
  /**
   * Read from the controller once in the constructor and used for every localized error message
   * here.
   */
  private Locale locale = null;

  FormulaFieldController(DataDefController dataDefController)
  {
    this.dataDefController = dataDefController;
    this.locale = this.dataDefController.getLocale();
  }

  /**
   * Returns the index reported by the add command after the duplicate, validation and formula
   * checks pass.
   */
  public int add(IFormulaField formulaField) throws ReportSDKException
  {
    this.dataDefController.checkCanAdd();

    // Duplicates are found by formula-form name through indexOf, not by object identity.
    if (indexOf(formulaField) >= 0) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307, SDKResourceManager.getString("Error_FormulaFieldExists", this.locale));
    }

    validate(formulaField);

    // Only a field whose type is still unknown is sent to the server; check also fills in its
    // type, length and options, and a non-empty message aborts the add.
    if (((IField)formulaField).getType() == FieldValueType.unknownField) {
      String str = check(formulaField);
      if ((str != null) && (str.length() > 0)) {
        ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383, str);
      }
    }

    return executeAdd(formulaField);
  }

  private int executeAdd(IFormulaField formulaField)
    throws ReportSDKException
  {
    DataDefCommand command = new AddFormulaFieldCommand();
    command.setController(this.dataDefController);

    // The position is -1; in insertAt any negative index becomes an append at the end.
    command.setArguments(-1, formulaField);

    this.dataDefController.executeCommand(command, false);
    return command.getResultIndex();
  }

  int insertFormulaField(int insertIdx, IFormulaField formulaField)
  {
    // The parameter is already typed IFormulaField, so this test fails only for null, which is
    // rejected here.
    if (!(formulaField instanceof IFormulaField)) {
      throw new IllegalArgumentException();
    }
    // The list stores a clone made with clone(true), not the caller's object.
    IFormulaField clonedField = (IFormulaField)((IClone)formulaField).clone(true);
    return insertAt(this.dataDefController.dataDefinition.getFormulaFields(), insertIdx, clonedField);
  }

  int insertAt(Fields fields, int insertIdx, IFormulaField field)
  {
    int size = fields.size();
    // An out-of-range index becomes an append: with size 3, an index of 7 or -1 inserts at 3 and
    // returns 3.
    if ((insertIdx < 0) || (insertIdx > size))
    {
      insertIdx = size;
    }

    fields.add(insertIdx, field);
    return insertIdx;
  }

  /**
   * Throws NullPointerException for null; values 1 and 2 are always supported, -1 depends on the
   * tables' connections, and any other value is unsupported.
   */
  public boolean canSupportSyntax(FormulaSyntax syntax)
  {
    if (syntax == null) {
      throw new NullPointerException();
    }

    switch (syntax.value()) {
    case 2:
    case 1:
      return true;

    // With zero tables the loop never runs and the answer stays true.
    case -1:
      // Only allowed when every table comes from an SQL connection
      boolean allowed = true;
      Tables tables = this.dataDefController.getDatabase().getTables();
      int tablesCount = tables.size();
      for (int i = 0; i < tablesCount; i++) {
        IConnectionInfo ci = tables.getTable(i).getConnectionInfo();
        if (ci == null) {
          allowed = false;
          break;
        }
        ConnectionInfoKind cik = ci.getKind();
        // A CRQE connection counts as SQL unless its QE_SQLDB attribute reads false.
        if (cik == ConnectionInfoKind.CRQE) {
          PropertyBag attrs = ci.getAttributes();
          boolean isSQLDB = true;
          try {
            isSQLDB = attrs.getBooleanValue("QE_SQLDB");
          }
          catch (Exception ex) {}
          if (!isSQLDB) {
            allowed = false;
            break;
          }
        } else if (cik != ConnectionInfoKind.SQL) {
          allowed = false;
          break;
        }
      }
      return allowed;
    }
    return false;
  }

  /**
   * Returns null on success or a message for a formula parse error; on success it mutates the
   * given field with the server's type, length and options.
   */
  public String check(IFormulaField field)
    throws ReportSDKException
  {
    ResultInfo ri = null;
    if (field == null) {
      throw new IllegalArgumentException();
    }
    try {
      CheckFormulaRequest cffr = new CheckFormulaRequest();
      validate(field);
      cffr.setRequestID(RequestID.checkFormulaFieldRequest);
      cffr.setFormula(field.getText());
      cffr.setSyntax(field.getSyntax());

      // The result object is read as a formula field; its type, length and options are copied onto
      // the caller's field, so a successful check changes the argument.
      ri = this.dataDefController.sendRequest(170, 0, cffr);
      IFormulaField ffd = (IFormulaField)ri.getResultObj();

      ((IField)field).setType(((IField)ffd).getType());
      ((IField)field).setLength(((IField)ffd).getLength());
      field.setOptions(ffd.getOptions());
    } catch (ReportSDKServerException e) {
      String errMsg = null;
      int errCode = ((ReportSDKExceptionBase)e).errorCode();
      switch (errCode) {
      // For this server code the localized parse-error text is returned, with the server message
      // appended after " --- " when it is non-empty.
      case -2147217383:
        errMsg = SDKResourceManager.getString("Error_FormulaParseError", this.locale);

        if (e.getMessage().length() > 0) {
          errMsg = errMsg + " --- " + e.getMessage();
        }
        break;
      default:
        // Other server codes go to ResultErrorHandler.handleError; if that returns, errMsg is
        // still null, so the caller sees the same null as a success.
        ResultErrorHandler.handleError(ri, this.locale);
      }
      return errMsg;
    }
    return null;
  }

  /**
   * Throws NullPointerException for null, and an SDK error for a null name or an invalid or
   * unsupported syntax.
   */
  void validate(IFormulaField formulaField) throws ReportSDKException
  {
    if (formulaField == null) {
      throw new NullPointerException();
    }

    if (((IField)formulaField).getName() == null) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", this.locale));
    }

    FormulaSyntax syntax = formulaField.getSyntax();

    // An unknown syntax value gets the invalid-syntax error, while a known value that
    // canSupportSyntax rejects gets the not-supported error.
    switch (syntax.value()) {
    case 1:
    case 2:
    case -1:
      if (!canSupportSyntax(syntax)) {
        ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_FormulaSyntaxNotSupported", this.locale));
      }

      break;
    default:
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_InvalidFormulaSyntax", this.locale));
    }
  }

  /**
   * Looks up by formula-form name; null or an empty name gives -1.
   */
  int indexOf(IFormulaField field)
  {
    if (field == null) return -1;

    String name = ((IField)field).getFormulaForm();
    if (name.length() == 0) { return -1;
    }
    return this.dataDefController.dataDefinition.getFormulaFields().find(name, com.dranetor.sdk.occa.report.data.FieldDisplayNameType.formulaName, this.dataDefController.getLocale());
  }

  int findIndex(IFormulaField formulaField)
    throws ReportSDKException
  {
    if (formulaField == null) {
      throw new NullPointerException();
    }
    // Matches by object through findIndexOf rather than by name, and a negative result becomes a
    // not-found error.
    int idx = ((ReportSDKVector)this.dataDefController.getDataDefinition().getFormulaFields()).findIndexOf(formulaField);
    if (idx < 0) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310, SDKResourceManager.getString("Error_FormulaFieldNotFound", this.locale));
    }

    return idx;
  }

  IFormulaField getFormulaField(int idx) {
    return (IFormulaField)this.dataDefController.dataDefinition.getFormulaFields().get(idx);
  }

  /**
   * Replaces the field at idx with field2 through a modify command after index, validation and
   * formula checks.
   */
  public void modify(int idx, IFormulaField field2) throws ReportSDKException {
    this.dataDefController.checkCanModify();

    checkIndex(idx);

    IFormulaField field1 = getFormulaField(idx);

    if (field1 == null) {
      throw new NullPointerException();
    }
    validate(field2);

    // Names are compared with String.equals, so modify cannot rename a field, even by letter case
    // alone.
    if (!((IField)field1).getName().equals(((IField)field2).getName())) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_FormulaFieldNameNotSame", this.locale));
    }

    if (((IField)field2).getType() == FieldValueType.unknownField) {
      String str = check(field2);
      if ((str != null) && (str.length() > 0)) {
        ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383, str);
      }
    }

    ModifyCommand command = new ModifyFormulaFieldCommand();
    command.setController(this.dataDefController);

    command.setArguments(idx, field2);
    this.dataDefController.executeCommand(command, false);
  }

  public void modify(IFormulaField formulaField1, IFormulaField formulaField2)
    throws ReportSDKException
  {
    this.dataDefController.checkCanModify();
    // checkCanModify runs here and again inside modify(int, ...).
    modify(findIndex(formulaField1), formulaField2);
  }

  void updateAt(int updateIdx, IFormulaField formulaField) {
    ArrayList list = this.dataDefController.dataDefinition.getFormulaFields();
    // Only existing positions 0 to size-1 are accepted.
    if ((updateIdx < 0) || (updateIdx >= list.size())) {
      throw new IllegalArgumentException();
    }

    IFormulaField field = (IFormulaField)list.get(updateIdx);
    // Copies into the stored object with copyTo(field, true), so the list keeps the same instance;
    // a null argument is skipped with no error.
    if ((formulaField instanceof IFormulaField)) {
      ((IClone)formulaField).copyTo(field, true);
    }
  }

  public void remove(int idx) throws ReportSDKException
  {
    this.dataDefController.checkCanModify();

    checkIndex(idx);

    removeFormulaField(idx);
  }

  public void remove(IFormulaField field) throws ReportSDKException
  {
    this.dataDefController.checkCanModify();
    // checkCanModify runs here and again inside remove(int).
    remove(findIndex(field));
  }

  private void removeFormulaField(int removeIndex)
    throws ReportSDKException
  {
    // The field is fetched while it is still in the definition, so its result-field index and
    // references can be found before the command runs.
    IFormulaField field = getFormulaField(removeIndex);
    if (field == null) {
      throw new IllegalArgumentException();
    }

    ReportDefController rdc = this.dataDefController.getReportDefController();

    // Report objects tied to the field are removed only when the report has areas and the field is
    // among the result fields.
    if (!rdc.hasNoAreas()) {
      ResultFieldController rfc = this.dataDefController.getResultFieldController();
      int rfIndex = rfc.indexOf(field);
      if (rfIndex >= 0) {
        rdc.removeFieldObjects(rfIndex);
      }
    }
    // References elsewhere in the data definition are removed before the remove command executes.
    this.dataDefController.removeFieldReferences(field);

    DataDefCommand command = new RemoveFormulaFieldCommand();
    command.setController(this.dataDefController);
    command.setIndex(removeIndex);
    this.dataDefController.executeCommand(command, false);
  }

  /**
   * Has no range check of its own; ArrayList.remove throws IndexOutOfBoundsException for a bad
   * index.
   */
  void removeAt(int removeIdx)
  {
    ArrayList list = this.dataDefController.dataDefinition.getFormulaFields();
    list.remove(removeIdx);
  }

  private void checkIndex(int idx)
    throws ReportSDKException
  {
    IField field = null;

    // A negative index skips the lookup and fails with the not-found error, as does a null entry
    // or one that is not a formula field.
    if (idx > -1) {
      field = this.dataDefController.getDataDefinition().getFormulaFields().getField(idx);
    }

    if ((field == null) || (!(field instanceof IFormulaField))) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310, SDKResourceManager.getString("Error_FormulaFieldNotFound", this.locale));
    }
  }

  /**
   * Builds a new FormulaField from the parts and delegates to add(IFormulaField), which repeats
   * checkCanAdd and the duplicate check and adds validation.
   */
  public int add(String formulaName, String formulaText, FormulaSyntax formulaSyntax)
    throws ReportSDKException
  {
    this.dataDefController.checkCanAdd();

    if (formulaName == null) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", this.locale));
    }

    if (findByName(formulaName) >= 0) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307, SDKResourceManager.getString("Error_FormulaFieldExists", this.locale));
    }

    IFormulaField field = new FormulaField();
    ((IField)field).setName(formulaName);
    ((IFormulaField)field).setText(formulaText);
    ((IFormulaField)field).setSyntax(formulaSyntax);
    return add(field);
  }

  public void remove(String formulaFieldName)
    throws ReportSDKException
  {
    if (formulaFieldName == null) {
      ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", this.locale));
    }

    // An unknown or empty name gives -1 from findByName, which checkIndex inside remove(int) turns
    // into the not-found error.
    remove(findByName(formulaFieldName));
  }

  private int findByName(String name)
  {
    // Null or empty names never match and return -1.
    if ((name == null) || (name.length() == 0)) { return -1;
    }
    return this.dataDefController.dataDefinition.getFormulaFields().find(name, com.dranetor.sdk.occa.report.data.FieldDisplayNameType.formulaName, this.dataDefController.getLocale());
  }
}
