package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CheckFormulaRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds, checks, modifies and removes the formula fields of the data definition owned by the parent
 * DataDefController. Changes go through dispatched commands, and the package-private list helpers
 * apply them to the local list.
 */
public class FormulaFieldController 
{
    private DataDefController dataDefController = null;
    private Locale            locale            = null;

    
    FormulaFieldController(DataDefController parent)
    {
        this.dataDefController = parent;
        // The locale is captured once and used for all error messages. Lookups by name in
        // indexOfFormulaForm and indexOfFormulaName read the parent's locale on each call instead.
        this.locale            = dataDefController.getLocale();
    }
    
    public int add(IFormulaField formulaField) throws ReportSDKException 
    { 
        dataDefController.checkModifiable();
        // Duplicates are detected by formula form. A null field or an empty form yields -1 and
        // passes this check, leaving null to fail in validateFormulaField.
        if(indexOfFormulaForm(formulaField) >= 0)
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307,
                                                                               SDKResourceManager.getString("Error_FormulaFieldExists", this.locale));
            
        validateFormulaField(formulaField);
        
        // before adding, verify the field by sending a check formula request
        if ( formulaField.getType() == FieldValueType.unknownField ) {
    		// There is no client-side way to check for correct syntax
    		String errorTxt = check(formulaField);
    		if (errorTxt != null && errorTxt.length() > 0)
    		{
				ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383,
					errorTxt);
    		}
        }
        // Returns the index reported by the insert command after dispatch, not a position computed
        // here.
        return appendFormulaField(formulaField);
    }
    
    private int appendFormulaField(IFormulaField formulaField) throws ReportSDKException
    {
        ParameterCursor parameterCursor = (ParameterCursor) new InsertFormulaFieldCommand();
        parameterCursor.setDataDefController(dataDefController);
        parameterCursor.insertAt(-1, formulaField);
        dataDefController.dispatchRequest(parameterCursor, /* fReadOnly = */ false);
        return parameterCursor.getIndex();
    }
    
    int insertFormulaField(int index, IFormulaField value) {
        if(!(value instanceof IFormulaField)){
            throw new IllegalArgumentException();
        }
        // The list receives the clone made with clone(true), not the caller's object.
        IFormulaField formulaField = (IFormulaField) ((IClone)value).clone(true);
        return insertFieldAt(dataDefController.dataDefinition.getFormulaFields(), index, formulaField);
    }

    int insertFieldAt(Fields formulaFields, int index, IFormulaField formulaField){
        int nCount = formulaFields.size();
        // Any out-of-range index appends. For example, with 3 fields an index of 7 or -1 becomes
        // 3; an index equal to the size also appends.
        if( index<0 || index>nCount ){
            index = nCount;
        }
        formulaFields.add(index, (IField) formulaField);
        return index;
    }
    
    public boolean canSupportSyntax(FormulaSyntax syntax)
    {
        boolean bCanSupport = false;
        
        if (syntax == null)
            throw new NullPointerException();

        switch(syntax.value())
        {
        case 1:
        case FormulaSyntax._crystal:
            // Basic and crystal syntax are checked by the server---we just return true
            // if the syntax is valid.
            bCanSupport = true;
            break;
        // SQL syntax is supported only if every table has a connection info of kind SQL, or of
        // kind CRQE with QE_SQLDB not false. With no tables at all the result stays true.
        case FormulaSyntax._SQL:
            // SQL syntax is validated by checking connection infos.
            // Make sure that every table in the database has a connection info that understand SQL
            bCanSupport = true;
            Tables tables = dataDefController.getDatabase().getTables();
            for(int i=0, count=tables.size(); i < count; ++i)
            {
                IConnectionInfo iConnInfo = tables.getTable(i).getConnectionInfo();
                if (iConnInfo == null)
                {
                    // We must have a connection info for every SQL table
                    bCanSupport = false;
                    break; // no need to check remaining tables
                }
                ConnectionInfoKind connInfoKind = iConnInfo.getKind();
                if (connInfoKind == ConnectionInfoKind.CRQE)
                {
                    // If this is a CRQE connection info, the QE_SQLDB attribute must not be false
                    PropertyBag iAtts = iConnInfo.getAttributes();
                    // Only an explicit false for QE_SQLDB rejects a CRQE table; a missing or
                    // unreadable attribute falls to the catch below and still counts as supporting
                    // SQL.
                    bCanSupport = true; // assume everything is ok with this table
                    try
                    {
                        bCanSupport = iAtts.getBooleanValue("QE_SQLDB");
                    }
                    catch (Exception e)
                    {
                        // the property could not be read
                        bCanSupport = true;
                    }

                    if (! bCanSupport)
                        break; // ignore remaining tables
                } else if (connInfoKind != ConnectionInfoKind.SQL)
                {
                    // Connection info is of some other kind...This table cannot support SQL
                    bCanSupport = false;
                    break; // no need to check remaining tables
                }
            }
            break;
        default:
            // Unknown syntax is not supported
            bCanSupport = false;
            break;
        }
        return bCanSupport;
    }
    
    
    public String check(IFormulaField formulaField) throws ReportSDKException
    {
        String sErrMsg = null;
        
        ResultInfo ri = null; // declared here so we can use it in the exception catch block
        if (formulaField == null)
            throw new IllegalArgumentException();
        try
        {
            // Here, we need to send a check formula field request
            com.dranetor.proxy.remoteagent.CheckFormulaRequest request= new com.dranetor.proxy.remoteagent.CheckFormulaRequest();
            // Validated before the request is built, so a null name or unsupported syntax throws
            // without contacting the server.
            validateFormulaField(formulaField); // check here so that we don't send stuff off to the server
            request.setRequestID(RequestID.checkFormulaFieldRequest);
            request.setFormula(formulaField.getText());
            request.setSyntax(formulaField.getSyntax());
            
            ri = dataDefController.sendRequest(170, 0, request);
            
            // the result obj should return the formula field info
            IFormulaField newff = (IFormulaField)ri.getResultObj();
            // Copies the server-computed type, length and options onto the caller's field, so a
            // successful check changes the argument. A later add or modify then skips another
            // server round trip, because the type is no longer unknownField.
            formulaField.setType(newff.getType());
            formulaField.setLength(newff.getLength());
            formulaField.setOptions(newff.getOptions());
            
        }
        catch (ReportSDKServerException e)
        {
            // Check if it's a parse error
            if(e.errorCode() == -2147217383)
            {
                sErrMsg = SDKResourceManager.getString("Error_FormulaParseError", this.locale);
                String serverMsg = e.getMessage();
                // The server text is appended only when non-empty, giving "<localized parse error>
                // --- <server text>".
                if(serverMsg.length() > 0){
                    sErrMsg = sErrMsg  + " --- " + serverMsg; 
                }
            }
            else{    
                com.dranetor.proxy.remoteagent.ServerErrors.throwForResult(ri, this.locale);
            }
        }
        // Null means the formula parsed. A non-empty string means the server reported a parse
        // error. Any other server error is thrown instead of returned.
        return sErrMsg;
    }

    
    
    void validateFormulaField(IFormulaField formulaField) throws ReportSDKException
    {
        if (formulaField == null)
            throw new NullPointerException();
        
        // if field name is null, throw an error
        if (formulaField.getName() == null)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302,
                                                                                SDKResourceManager.getString("Error_NullFormulaFieldName", this.locale));
        }
        
        FormulaSyntax syntax = formulaField.getSyntax();
        
        // Only the values 1, 2 and -1 are accepted; any other syntax value is rejected here before
        // canSupportSyntax is consulted.
        switch(syntax.value())
        {
        case FormulaSyntax._crystal:
        case FormulaSyntax._SQL:
        case 1:
            // Make sure this syntax can be supported by the attached connection infos
            if (! canSupportSyntax(syntax))
                ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302,
                                                                                   SDKResourceManager.getString("Error_FormulaSyntaxNotSupported", this.locale));
            break;
        default:
            // Syntax is not valid.
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302,
                                                                               SDKResourceManager.getString("Error_InvalidFormulaSyntax", this.locale));
        }
        
    }
    
	/**
	 * Find the index of the formula field by its formula form.
	 * @param field the formula field.
	 * @return the index of the formula field, or -1 if not found. 
	 */
	int indexOfFormulaForm(IFormulaField field)
	{
		if (field == null)
			return -1;

        String nameWithPrefix = field.getFormulaForm();
		if (nameWithPrefix.length() == 0)
			return -1;
		else
			return dataDefController.dataDefinition.getFormulaFields().find(
				nameWithPrefix,
				FieldDisplayNameType.formulaName,
				dataDefController.getLocale());
	}

	
    int indexOfFormulaField(IFormulaField field) throws ReportSDKException
    {
        if(field == null)
            throw new NullPointerException();
        int formulaFieldIndex = dataDefController.getDataDefinition().getFormulaFields().findIndexOf(field);
        if(formulaFieldIndex < 0){
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310,
                    SDKResourceManager.getString("Error_FormulaFieldNotFound", this.locale));
        }
        return formulaFieldIndex;
    }
    
    IFormulaField getFormulaField(int index) 
    {
        // No range check here; the public callers call checkFormulaFieldExists first.
        return dataDefController.dataDefinition.getFormulaFields().get(index);
    }

    
    public void modify(int index, IFormulaField formulaField) throws ReportSDKException
    {
        dataDefController.checkModifiable();
        checkFormulaFieldExists(index);
        IFormulaField ff = getFormulaField(index);
        if (ff == null)
            throw new NullPointerException();

        validateFormulaField(formulaField);
        
        // before modifying, verify the field by sending a check formula request
    	if ( formulaField.getType() == FieldValueType.unknownField ) {
    		// There is no client-side way to check for correct syntax
    		String errorTxt = check(formulaField);
    		if (errorTxt != null && errorTxt.length() > 0)
    		{
    			ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383,
    				errorTxt);
		    }
        }
 
        // Prepare request and dispatch it
        SortReplaceCommand rc = (SortReplaceCommand) new ModifyFormulaFieldCommand();
        rc.setDataDefController(dataDefController);
        rc.modifyAt(index, formulaField);
        dataDefController.dispatchRequest(rc, false);

    }

	
	public void modify(IFormulaField oldFormulaField, IFormulaField newFormulaField) throws ReportSDKException
	{
    	dataDefController.checkModifiable();
        // Throws the not-found error when oldFormulaField is not in the list.
        int formulaFieldIndex = indexOfFormulaField(oldFormulaField);
		modify(formulaFieldIndex, newFormulaField);
	}
	
	void replaceFormulaField(int index, IFormulaField newItem)
	{
		ArrayList formulas = dataDefController.dataDefinition.getFormulaFields();
		// The new values are copied into the existing list entry rather than replacing it, so
		// references already held to that entry see the change.
		if( index>=0 && index<formulas.size() ){
			IFormulaField oldItem = (IFormulaField)formulas.get(index);
            if(newItem instanceof IFormulaField){
                ((IClone)newItem).copyTo(oldItem, /*deep=*/ true);
            }
		}else{
			throw new IllegalArgumentException();
		}
	}
    
    public void remove(int index) throws ReportSDKException
    {
        dataDefController.checkModifiable();
        checkFormulaFieldExists(index);
        removeFormulaField(index);
    }
    
    
    public void remove(IFormulaField formulaField) throws ReportSDKException
    {
        dataDefController.checkModifiable();
            
        int formulaFieldIndex = indexOfFormulaField(formulaField);
        remove(formulaFieldIndex);
    }
    
    
    /**
     * The caller must have checked that formulaFieldIndex exists.
     */
    private void removeFormulaField(int formulaFieldIndex) throws ReportSDKException
    {
        IFormulaField formulaField = getFormulaField(formulaFieldIndex);
        
        if (formulaField == null)
            throw new IllegalArgumentException();

        ReportDefController rdc = dataDefController.getReportDefController();
        
        // Get the result field that corresponds to this formula field
        if (! rdc.isReportEmpty())
        {
            int index = dataDefController.getResultFieldController().indexOfField(formulaField);
            // A negative index means the formula is not used as a result field, so no report
            // objects are removed.
            if (index >= 0)
            {
                rdc.removeFieldObjects(index);
            }
        }
        
        // Remove client-side references to this field object.
        dataDefController.removeFieldReferences(formulaField);
        
        // Dispatch request
        ParameterCursor parameterCursor = (ParameterCursor) new RemoveFormulaFieldCommand();
        parameterCursor.setDataDefController(dataDefController);
        parameterCursor.removeAt(formulaFieldIndex);
        dataDefController.dispatchRequest(parameterCursor, /* fReadOnly = */ false);
        
    }
    
    void removeFromList(int index)
    {
        dataDefController.dataDefinition.getFormulaFields().remove(index);
    }
    
    private void checkFormulaFieldExists(int index) throws ReportSDKException
    {
        IField formulaField = null;
        // A negative index skips the lookup and ends in the not-found error, as does an entry that
        // is not a formula field.
        if(index > -1){
            formulaField = dataDefController.getDataDefinition().getFormulaFields().getField(index);
        }
        if(formulaField == null || !(formulaField instanceof IFormulaField)){
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310,
                    SDKResourceManager.getString("Error_FormulaFieldNotFound", this.locale));
        }
    
    }
    
    public int add(String sFormulaFieldName, String sFormula, FormulaSyntax formulaSyntax) throws ReportSDKException 
    { 
        dataDefController.checkModifiable();
        if (sFormulaFieldName == null)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302,
                    SDKResourceManager.getString("Error_NullFormulaFieldName",this.locale));
        }
        // The name is already known to be non-null here; an empty name gives -1 and is not treated
        // as a duplicate.
        if(indexOfFormulaName(sFormulaFieldName) >= 0)
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307,
                                                                               SDKResourceManager.getString("Error_FormulaFieldExists",this.locale));
        FormulaField formulaField = new FormulaField();
        formulaField.setName(sFormulaFieldName);
        formulaField.setText(sFormula);
        formulaField.setSyntax(formulaSyntax);
        return appendFormulaField((IFormulaField) formulaField);

    }
    
    
    public void remove(String sFormulaFieldName) throws ReportSDKException 
    { 
        if (sFormulaFieldName == null)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302,
                    SDKResourceManager.getString("Error_NullFormulaFieldName",this.locale));
        }
        // An unknown or empty name gives -1, which remove(int) rejects with the not-found error.
        remove(indexOfFormulaName(sFormulaFieldName));
    }
    
    private int indexOfFormulaName( String name )
    {
        int index = -1;
        if(name != null && name.length() != 0){
            index = dataDefController.dataDefinition.getFormulaFields().find(name, FieldDisplayNameType.formulaName, dataDefController.getLocale());
        }
        return index;
    }
    

    /**
     * True when the formula text, apart from surrounding white space, is one string literal in
     * double or single quotes (a doubled quote inside stands for the quote itself), so that the
     * formula always gives that constant string. A null formula or text gives false.
     */
    public boolean isSingleConstantString(IFormula formula)
    {
        if (formula == null || formula.getText() == null)
        {
            return false;
        }
        String text = formula.getText().trim();
        if (text.length() < 2)
        {
            return false;
        }
        char quote = text.charAt(0);
        if ((quote != '"' && quote != '\'') || text.charAt(text.length() - 1) != quote)
        {
            return false;
        }
        int i = 1;
        int end = text.length() - 1;
        while (i < end)
        {
            if (text.charAt(i) == quote)
            {
                // inside the literal a quote must be doubled
                if (i + 1 >= end || text.charAt(i + 1) != quote)
                {
                    return false;
                }
                i += 2;
            }
            else
            {
                ++i;
            }
        }
        return true;
    }
    
}
