/*
 * Builds the HTML logon prompt that asks for database credentials for each connection in a
 * ConnectionInfos collection and writes it in one piece. renderContent formats fixed MessageFormat
 * templates. Each connection without a password gets a visible fieldset with user and password
 * boxes, a pair of hidden inputs and a script line that copies the typed values into those hidden
 * inputs. After the loop, the per-connection pieces are wrapped in a page header, a submit button
 * and a setPromptValues function. The form id that the scripts look up comes from the control
 * name, so setControlName must be called before rendering to match the enclosing form.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;

public class DatabaseLogonRenderer extends ReportRendererBase
{
	/**
	 * Prefix of the form id used by the scripts; while it is left empty, the id is just
	 * "CrystalForm".
	 */
	private String controlName = "";

	/**
	 * Templates go through MessageFormat, so '{' and '}' yield literal braces and any apostrophe
	 * added to a template would start a quoted section.
	 */
	static private final String promptHeaderTemplate = "\r" + "<fieldset style=\"border-style:none\"><TABLE class=\"promptBorder\" WIDTH=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"1\" BORDER=\"0\">\r"
	+ "<Tr><td class=\"promptHeader\"><legend>&nbsp;&nbsp;{0} - {1}</legend></td></tr><!--prompt name-->\r"
	+ "<TR>\r"
	+ "	<TD>\r"
	+ "		<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"5\" CELLSPACING=\"0\">\r"
	+ "	<TR>\r"
	+ "		<TD class=\"promptElement\">\r"
	+ "			<!--prompting text-->\r"
	+ "			<span class=\"promptingText\"></span>\r"
	+ "		</TD>\r"
	+ "	</TR>\r"
	+ "	<!--prompting widgets-->\r"
	+ "	<tr>\r"
	+ "		<TD class=\"promptElement\" >\r"
	+ "			<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\r"
	+ "				<tr><td>		<span class=\"promptingText\">{2}</span></td>\r"
	+ "				    <td>		<span class=\"promptingText\">{0}</span></td>\r"
	+ "				</tr>";

	/**
	 * Placeholder {5} is the per-connection field name, so the boxes are named "User-" and
	 * "Password-" plus that name; the copy script looks them up by those names.
	 */
	static private final String credentialFieldsTemplate = "\r"
	+ "				<tr><td>		<span class=\"promptingText\">{2}</span></td>\r"
	+ "				    <td>		<span class=\"promptingText\">{1}</span></td>\r"
	+ "				</tr>\r"
	+ "				<tr><td>		<span class=\"promptingText\">{3}</span></td>\r"
	+ "				    <td>		<!-- textbox -->\r"
	+ "					<INPUT class=\"promptTextBox\" TYPE=\"Text\" title=\"{3}\" name=\"User-{5}\" value=\"\" Maxlength=\"255\" SIZE=\"40\" onKeyPress=\"checkValue(event)\">\n\r"
	+ "				    </td>\r"
	+ "				</tr>\r"
	+ "				<tr><td>		<span class=\"promptingText\">{4}</span></td>\r"
	+ "				    <td>		<!-- textbox -->\r"
	+ "					<INPUT class=\"promptTextBox\" TYPE=\"Password\" title=\"{4}\" name=\"Password-{5}\" value=\"\" Maxlength=\"255\" SIZE=\"40\" onKeyPress=\"checkValue(event)\">\n\r"
	+ "				    </td>\r"
	+ "				</tr>\r"
	+ "			</table>\r"
	+ "		</td>\r"
	+ "	</TR>\n\r"
	+ "		</TABLE>\r"
	+ "	</td>\r"
	+ "</tr>\r"
	+ "</table></fieldset>\n";

	/**
	 * {2} is the command string built in renderContent; the generated checkSetAndSubmitValues runs
	 * it only when setPromptValues returns true.
	 */
	static private final String logonPageTemplate = "\r"
	+ "<span class=\"promptMessage\">{3}</span><br>\r"
	+ "<p><hr class=\"promptRuler\">\r"
	+ "<!-- logon fields  -->\r"
	+ "<script language=\"JavaScript\" src=\"{1}prompts.js\"></script>\r"
	+ "<span class=\"promptMessage\">{0}</span><p>\n\r"
	+ "<SCRIPT language=\"JavaScript\">\r"
	+ "	function checkSetAndSubmitValues ()\r"
	+ "	'{'\r"
	+ "		var inform = document.getElementById(\"{4}\");\r"
	+ "		if ( ! setPromptValues ( inform ) )\r"
	+ "			return;\r"
	+ "		{2};\r"
	+ "	'}'\n\r"
	+ "</SCRIPT>\n\n";

	static private final String hiddenCredentialFieldsTemplate = "\r" +"<INPUT TYPE=\"Hidden\" NAME=\"HiddenUser-{0}\" VALUE=\"\">\r"
	+ "<INPUT TYPE=\"Hidden\" NAME=\"HiddenPassword-{0}\" VALUE=\"\">";

	/**
	 * {1} is a function name wrapped around each value; when it is empty the expression is just
	 * parenthesised, e.g. "(inform[\"User-X\"].value)".
	 */
	static private final String copyCredentialsScriptTemplate = "\r" + "	inform[\"HiddenUser-{0}\"].value = {1}(inform[\"User-{0}\"].value);\r"
	+ "	inform[\"HiddenPassword-{0}\"].value = {1}(inform[\"Password-{0}\"].value);";

	static private final String setPromptValuesScriptTemplate = "\r"
	+ "<!-- hidden fields -->{0}\r"
	+ "<!-- setting functions for each logon -->\r"
	+ "<script>\r"
	+ "function setPromptValues ( inform )\r"
	+ "'{'\r"
	+ "{1}\r"
	+ "	return true;\r"
	+ "'}'\r"
	+ "</script>\n";

	/**
	 * {0} receives all per-connection fieldsets, so they appear between the page header and the OK
	 * button.
	 */
	static private final String submitButtonTemplate = "\r"
	+ "{0}\r"
	+ "<P>\r"
	+ "<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r"
	+ "	<tr>\r"
	+ "		<td align=center>\r"
	+ "			<INPUT class=\"promptButton\" align=\"center\" type=\"button\" value=\"&nbsp;&nbsp;&nbsp;&nbsp;{1}&nbsp;&nbsp;&nbsp;&nbsp;\" title=\"{1}\" onClick=\"checkSetAndSubmitValues()\">\r"
	+ "		</td>\r"
	+ "	</tr>\r"
	+ "</table>\n\r"
	+ "<SCRIPT>\r"
	+ "	if (document.getElementById(\"{2}\"))\r"
	+ "		document.getElementById(\"{2}\").elements[4].focus();\r"
	+ "</SCRIPT>\n";

	/**
	 * Method getControlName.
	 * @return String
	 */
	public String getControlName()
	{
		return controlName;
	}

	/**
	 * Method renderContent: writes the logon prompt page for the supplied ConnectionInfos.
	 * @param connInfos java.lang.Object
	 * @param writer CrystalHtmlTextWriter
	 * @exception java.io.IOException
	 */
	protected void renderContent(Object connInfos, CrystalHtmlTextWriter writer) throws IOException
	{
		// A null argument renders nothing, but any other type is rejected with a localized
		// message.
		if (connInfos != null && !( connInfos instanceof ConnectionInfos ))
		{
			throw new IllegalArgumentException (CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
		}
		if (connInfos == null)
			return;

		ConnectionInfos connectionInfos = (ConnectionInfos) connInfos;

		StringBuffer logonFieldsTemp = new StringBuffer();

		String newLineForFileds = "<br>";


		String databaseLogonUserLabel = "";
		String databaseLogonPasswordLabel = "";
		String databaseLogonLabel = "";
		String databaseLogonMessage = "";

		StringBuffer hiddenCredentialFields = new StringBuffer();
		StringBuffer credentialsSetting = new StringBuffer ();

		// Entries are addressed by index, so the loop relies on size() matching getConnectionInfo.
		int count = connectionInfos.size();

		for ( int i = 0; i < count; i ++ )
		{
			IConnectionInfo connInfo = connectionInfos.getConnectionInfo(i);
			// Connections that already carry a password are skipped and get no fields, hidden
			// inputs or copy script.
			if ( connInfo.getPassword() != null )
				continue;

			ConnectionInfoKind kind = connInfo.getKind();
			HashMap attributesMap = connInfo.getAttributes();

			String server = null;
			String prompt1 = null;
			String databaseName = null;
			String prompt2 = null;
			// SQL and metadata connections are labelled by server and database name; every other
			// kind uses the server description and database type attributes.
			if ( (kind.value() == ConnectionInfoKind._SQL) || (kind.value() == ConnectionInfoKind._metaData) )
			{
				server = (String)attributesMap.get("Server Name");
				prompt1 = CrystalReportViewerResourceManager.getString("Str_ServerName", getLocale());
				databaseName = (String)attributesMap.get("Database Name");
				prompt2 = CrystalReportViewerResourceManager.getString("Str_DatabaseName", getLocale());
			}
			else
			{
				server = (String)attributesMap.get("QE_ServerDescription");
				prompt1 = CrystalReportViewerResourceManager.getString("Str_QE_ServerDescription", getLocale());
				databaseName = (String)attributesMap.get("QE_DatabaseType");
				prompt2 = CrystalReportViewerResourceManager.getString("Str_QE_DatabaseType", getLocale());
			}

	        // Missing attributes become empty strings so the HTML encoding and the field-name
	        // concatenation below never see null.
	        if ( server == null )
	            server = "";

	        if ( databaseName == null )
	            databaseName = "";

			// add the report name to the credential field name
			String reportName = "";
			if ( attributesMap.containsKey("ReportName") )
			{
				reportName = (String)attributesMap.get("ReportName");
			}

			if ( reportName == null )
				reportName = "";

			// The field name is server, database and report concatenated, e.g. "srv1" + "sales" +
			// "Q3" gives "srv1salesQ3" before removeSpecialCharacters; connections with the same
			// three values share one set of input names.
			StringBuffer uniqueCredentialField = new StringBuffer();
			uniqueCredentialField.append(server);
			uniqueCredentialField.append(databaseName);
			uniqueCredentialField.append(reportName);
			String credentialFieldName = StaticStrings.removeSpecialCharacters(uniqueCredentialField.toString());

			databaseLogonUserLabel =CrystalReportViewerResourceManager.getString("Str_UserId", getLocale());
			databaseLogonPasswordLabel = CrystalReportViewerResourceManager.getString("Str_Password", getLocale());

			// Server and database are HTML-encoded before insertion, while the localized labels
			// are inserted unchanged.
			Object[] promptHeaderArguments = {HttpUtility.htmlEncode(server), HttpUtility.htmlEncode(databaseName), prompt1};
			logonFieldsTemp.append(MessageFormat.format(promptHeaderTemplate, promptHeaderArguments));

			Object[] credentialFieldsArguments = {HttpUtility.htmlEncode(server), HttpUtility.htmlEncode(databaseName), prompt2, databaseLogonUserLabel, databaseLogonPasswordLabel, credentialFieldName};
			logonFieldsTemp.append(MessageFormat.format(credentialFieldsTemplate, credentialFieldsArguments));

			Object[] hiddenCredentialFieldsArguments = {credentialFieldName};
			// The hidden inputs and copy lines are gathered in separate buffers, because they are
			// emitted once after all fieldsets, inside a single setPromptValues function.
			hiddenCredentialFields.append(MessageFormat.format(hiddenCredentialFieldsTemplate, hiddenCredentialFieldsArguments));

			// Browser types 9 and 10 copy the values without an escape function.
			String escapeFunction = "encodeURIComponent";
			// getDevice may be null, and in that case encodeURIComponent is kept.
			if ((getDevice() != null) && ((getDevice().getBrowserType() == DeviceInfo.BrowserIE52Mac)||(getDevice().getBrowserType() == DeviceInfo.BrowserSafari1)))
				escapeFunction = "";
			Object[] copyCredentialsScriptArguments = {credentialFieldName, escapeFunction};
			credentialsSetting.append(MessageFormat.format(copyCredentialsScriptTemplate, copyCredentialsScriptArguments));

			// The "<br>" separator depends on the loop index, not on how many connections were
			// rendered, so a separator is added after a rendered fieldset unless it sits at the
			// collection's last index.
			if (i != count -1) // not last one
				logonFieldsTemp.append(newLineForFileds);
		}

		StringBuffer logonFields = new StringBuffer();
		databaseLogonLabel = CrystalReportViewerResourceManager.getString("Msg_DBLogon", getLocale());
		databaseLogonMessage = CrystalReportViewerResourceManager.getString("Msg_Prompt", getLocale());

		CrystalCommandBuilder commandBuilder = getCommandBuilder();
		// The pair is added before getCommandString is read, so the submit command built into the
		// page includes crprompt=logon.
		commandBuilder.addNameValuePair("crprompt", "logon");

		Object[] logonPageArguments = {
				databaseLogonLabel,
				(getResourcePrefix() + "js/"),
				commandBuilder.getCommandString(),
				databaseLogonMessage,
				(getControlName()+"CrystalForm")};
		logonFields.append(MessageFormat.format(logonPageTemplate, logonPageArguments));

		Object[] promptFooterArguments = {logonFieldsTemp.toString(), CrystalReportViewerResourceManager.getString("Str_OK", getLocale()), (getControlName()+"CrystalForm")};
		logonFields.append(MessageFormat.format(submitButtonTemplate, promptFooterArguments));

		Object[] setPromptValuesScriptArguments = {hiddenCredentialFields.toString(), credentialsSetting.toString()};
		logonFields.append(MessageFormat.format(setPromptValuesScriptTemplate, setPromptValuesScriptArguments));

		// The whole page is assembled in memory and written in one call, so nothing reaches the
		// writer if formatting fails earlier.
		writer.write( logonFields.toString());
	}

	/**
	 * Method setControlName.
	 * @param name String
	 */
	public void setControlName(String name)
	{
		controlName = name;
	}
}
