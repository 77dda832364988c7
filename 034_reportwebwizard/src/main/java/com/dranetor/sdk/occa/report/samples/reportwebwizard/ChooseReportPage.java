package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.DatabaseController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.TableLinks;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.ReportOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The first page displayed for the user to choose a report to modify or to base a new report on.
 * The <i>IActionPage</i> interface is implemented<br>
 *
 * This page contains the <i>Open</i> dialog box
 */
public class ChooseReportPage extends OpenSaveDialogBasePage implements IActionPage
{

	/**
	 * Constructor
	 * @param wizCommon the instance of common wizard objects
	 */
    public ChooseReportPage( ReportWebWizardCommon wizCommon )
    {
        super( wizCommon );
    }

    private boolean        m_bIsFinished = false;
    private ReportClientDocument 	m_NewDoc = null;

	/**
	 * Method to erase all of the JSP page objects that are stored in the session
	 * @param session the instance of the *HttpSession*
	 */
    private void clearSessionPages( HttpSession session )
    {
        session.removeAttribute( "m_FieldPage" );
        session.removeAttribute( "m_GroupPage" );
        session.removeAttribute( "m_SummaryPage" );
        session.removeAttribute( "m_SortPage" );
        session.removeAttribute( "m_FilterPage" );
        session.removeAttribute( "m_ChartPage" );
        session.removeAttribute( "m_TemplatePage" );
        session.removeAttribute( "m_StylePage" );
        session.removeAttribute( "m_SavePage" );

        // Get rid of RAS service from the session
        session.removeAttribute( "m_RasService" );

        // Clear the list of fields to display
        m_WizardCommon.setFieldsToDisplay( "" );
        m_WizardCommon.setFieldsToGroup( "" );
    }

	/**
	 * Method to create a new report that copies the tables, table links and
	 * report options of the chosen report.
	 * @param reportToUse a *String* reference to what report needs to be used as the source of the new client document
	 * @return *True* if the new client document is successfully created, *False* if a database logon is needed
	 * @exception ReportSDKException if there is a problem creating the new client document
	 * @exception *IOException* if an I/O error occurs
	 * @exception FileNotFound Exception if file is not found
	 */
    private boolean createNewReport( String reportToUse ) throws ReportSDKException, IOException, FileNotFoundException
    {
        ReportClientDocument clientDoc = m_WizardCommon.getClientDoc();
        if ( clientDoc == null )
            throw new NullPointerException();

        ReportClientDocument newDoc = null;

        // If m_NewDoc has been set already, then
        // do not go through the reinitialization of the new report
        // because this call is coming back from the DBLogon page.
        //
        if ( m_NewDoc == null )
        {
            // Close the current document - if open
            try
            {
                if ( clientDoc != null && clientDoc.isOpen() )
                    clientDoc.close();
            }
            catch ( ReportSDKException e )
            {
                // do nothing
            }

            if ( m_WizardCommon.getIsUsingCE() )
            {
                String sAPSRoot = "ceis://" + m_WizardCommon.getReportAppSession().getSecuritySession().getAPSName() + "/#";
                clientDoc = createCeClientDoc( reportToUse );

                // Activate a blank report
                newDoc = createCeClientDoc( "" );
            }
            else
            {
                clientDoc = new ReportClientDocument();
                clientDoc.open( reportToUse, 0 );

                newDoc = new ReportClientDocument();
                newDoc.newDocument();
            }
        }
        else
            newDoc = m_NewDoc;

        DatabaseController dbController = newDoc.getDatabaseController();

        // Copy in all of the Tables that were in the report
        Tables tableObjs = clientDoc.getReportDocument().getDatabase().getTables();
        int tableSize = tableObjs.size();
        for ( int i = 0; i < tableSize; i++ )
        {
            Table thisTable = (Table) tableObjs.getTable( i );
            // Deep copy of the table
            ITable newTable = (ITable) thisTable.clone( true );
            try
            {
                dbController.addTable( newTable, null );
            }
            catch ( ReportSDKException e )
            {
                // Database logon required: keep both documents and let the logon page continue
                if ( - 2147217393 == e.errorCode() )
                {
                    m_WizardCommon.setClientDoc( clientDoc );
                    m_NewDoc = newDoc;
                    return false;
                }

                if ( - 2147213291 == e.errorCode() )
                {
                }
                else
                {
                    // Close both documents before reporting the error
                    try
                    {
                        clientDoc.close();
                    }
                    catch ( ReportSDKException e2 )
                    {
                        // do nothing
                    }
                    try
                    {
                        newDoc.close();
                    }
                    catch ( ReportSDKException e2 )
                    {
                        // do nothing
                    }
                    m_NewDoc = null;
                    throw new ReportSDKException( e.errorCode(), e.getMessage(), e );
                }
            }
        }

        // Copy the Table Links.
        TableLinks tableLinkObjs = clientDoc.getDatabase().getTableLinks();
        int tableLinkSize = tableLinkObjs.size();
        for ( int i = 0; i < tableLinkSize; i++ )
        {
            dbController.addTableLink( tableLinkObjs.getTableLink( i ) );
        }

        // Copy the Report Options.
        ReportOptions options = (ReportOptions) clientDoc.getReportDocument().getReportOptions();
        newDoc.setReportOptions( (IReportOptions) options.clone( true ) );

        // Set base formatting params
        newDoc.getReportDefController().applyReportStyle( ReportStyle.maroonTealBox );
        m_WizardCommon.setIsApplyStyleNeeded( true );

        // Close the source report and null it (so GC can clean it up)
        clientDoc.close();
        clientDoc = null;

        // Make the new document the wizard's client document
        m_WizardCommon.setClientDoc( newDoc );

        m_NewDoc = null;
        return true;
    }

	/**
	 * Implementation of the <i>IActionPage.getIsFinished</i> method
	 * @return *True* is this page has finished processing the request
	 */
    public boolean getIsFinished()
    {
        return m_bIsFinished;
    }

	/**
	 * A *HandleAction* event occurs when a form has been posted or when 
	 * a page is navigated to and it is time to do all of the action project code
	 * @param pageContext the *PageContext* of the current request
	 * @exception Exception if an event was left unhandled 
	 */
    public void handleAction( PageContext pageContext ) throws Exception
    {
        m_bIsFinished = false;  //safety

        m_WizardCommon.setPageContext( pageContext );
        HttpServletRequest request = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse response = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();
        HttpSession session = m_WizardCommon.getPageContext().getSession();

        String strClear = getUTF8( request.getParameter( "ClearAll" ) );
        if ( strClear != null )
        {
            if ( strClear.equalsIgnoreCase( "true" ) )
            {
                clearSessionPages( session );
                m_bIsFinished = true;
                JspWriter out = m_WizardCommon.getPageContext().getOut();
                out.println( "<SCRIPT>window.close(); </SCRIPT>" );

                // Remove all of the session
                // and wizard common objects
                m_WizardCommon.clear();
                session.invalidate();
                return ;
            }
        }

        // Determine whether an existing report is being modified
        String strModify = getUTF8( request.getParameter( "isModifying" ) );
        if ( strModify != null )
        {
            boolean isModifying = strModify.equalsIgnoreCase( "true" );
            m_WizardCommon.setIsModifying( isModifying );
        }

        // determine the folder navigation
        String navPath = getUTF8( request.getParameter( "navToPath" ) );
        String direction = getUTF8( request.getParameter( "cmdGo" ) );

        // If a report was chosen, then it is as if
        // "Next" was chosen
        String strReportID = getUTF8( request.getParameter( "currID" ) );
        if ( strReportID != null )
        {
            direction = getString( "Str_NextButton" );
            navPath = strReportID;
        }

        if ( navPath == null )
        {
            if ( isParentPathStackEmpty() )
                setNavToPath( "0" );
            else
                setNavToPath( "-1" );
        }
        else
            setNavToPath( navPath );

        String strLogon = getUTF8( request.getParameter( "dbLogon" ) );
        boolean isLogon = false;
        if ( strLogon != null && strLogon.equalsIgnoreCase( "true" ) )
        {
            isLogon = true;
        }
        else
            m_NewDoc = null;

        // If the user chose a report or is coming back from the
        // database logon, open or create the report and move on
        //
        if ( ( direction != null && direction.equals( getString( "Str_NextButton" ) ) ) || ( isLogon ) )
        {
            String redirectPage = "";

            if ( m_WizardCommon.getIsModifying() )
            {
                openSelectedReport( navPath );
                redirectPage = "chooseFields.jsp";
                m_WizardCommon.setStartPage( "chooseReport.jsp" );
            }
            else
            {
                if ( createNewReport( navPath ) )
                {
                    redirectPage = "chooseFields.jsp";
                }
                else
                    redirectPage = "handleDBLogon.jsp";

                m_WizardCommon.setStartPage( "chooseReport.jsp" );
            }

            clearSessionPages( session );
            m_bIsFinished = true;

            // Do the redirect
            //
            response.sendRedirect( redirectPage );
        }
    }

	/**
	 * Implementation of *IActionPage.initializePage()* interface
	 * Method called to initialize this page
	 * Override this method to do any page initialization before the page
	 * is output to the client
	 * @exception *ReportSDKException* if there is an error while initializing the page
	 */
    public void initializePage() throws ReportSDKException
    {
    }

	/**
	 * Method to open a report as the source for the client document
	 * @exception *ReportSDKException* if there is a problem opening the report
	 * @exception *IOException* if an I/O error occurs
	 * @exception *FileNotFoundException* if cannot find the report
	 */
    private void openSelectedReport( String sReportToOpen ) throws ReportSDKException, IOException, FileNotFoundException
    {
        // Close the current document - if open
        ReportClientDocument clientDoc = m_WizardCommon.getClientDoc();
        try
        {
            if ( clientDoc != null && clientDoc.isOpen() )
                clientDoc.close();
        }
        catch ( ReportSDKException e )
        {
            // do nothing
        }

        String sAPSRoot = "";
        if ( m_WizardCommon.getIsUsingCE() )
        {
            sAPSRoot = "ceis://" + m_WizardCommon.getReportAppSession().getSecuritySession().getAPSName() + "/#";
            clientDoc = createCeClientDoc( sReportToOpen );
        }
        else
        {
            // open the new client doc
            clientDoc = new ReportClientDocument();
            clientDoc.open( sReportToOpen, 0 );
        }
        m_WizardCommon.setClientDoc( clientDoc );
    }

	/**
	 * Method to output the *Next* and *Cancel* buttons
	 * @exception IOException if an I/O error occurs
	 */
    private void outputChooseReportButtons() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println( "<body link='#FFFFFF' vlink='#FFFFFF'>" );
        out.println( "<DIV id=overDiv style=\"POSITION: absolute; Z-INDEX: 1\"></DIV>" );

        out.println( "<DIV ID=navButtonsDiv nowrap=true STYLE='position:absolute; left:356px; top:425px;'>" );

        out.println( "<FORM NAME=navButtons>" );

        out.println( "<input type=button class=" + m_WizardCommon.getButtonClass() + " value='" + getString( "Str_NextButton" ) + "' name=cmdNext " );
        out.println( " language=JavaScript onclick='goNext(this)' >&nbsp;" );

        out.println( " <input type=button class=" + m_WizardCommon.getButtonClass() + " value='" + getString( "Str_CancelButton" ) + "' name=cmdCancel " );
        out.println( " language=JavaScript onclick='return btnCancel_onclick()'>" );

        out.println( "</FORM></DIV>" );
    }

	/**
	 *Super class method after adding to define the client-side JavaScript method called *goNext*
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.OpenSaveDialogBasePage#outputPageClientJavascript()
	 */
    public void outputPageClientJavascript() throws IOException
    {
        super.outputPageClientJavascript();

        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println( "function goNext(buttonObj)" );
        out.println( "{" );
        out.println( "    var frmObj = getMainForm();" );
        out.println( "    if (toggleNextButton(true))" );
        out.println( "    {" );
        out.println( "           var id = frmObj.sourcelist.options[frmObj.sourcelist.selectedIndex].value;" );

        out.println( "            if( id.substr(0, 2) == \"F_\" )" );
        out.println( "            {" );
        out.println( "                    id = id.substr(2);" );
        out.println( "                    navTo(id);" );
        out.println( "                    return;" );
        out.println( "            }" );

        out.println( "            frmObj.cmdGo.value = buttonObj.value;" );
        out.println( "            frmObj.navToPath.value = id.substr(2);" );
        out.println( "            frmObj.submit();" );
        out.println( "    }" );
        out.println( "}" );

        out.println( "function getMainForm()" );
        out.println( "{" );
        out.println( "    var frmObj;" );
        out.println( "    if (!isNav4)" );
        out.println( "        frmObj = document.chooseReportForm;" );
        out.println( "    else" );
        out.println( "        frmObj = document.layers[2].document.chooseReportForm;" );
        out.println( "    return frmObj;" );
        out.println( "}" );

        out.println( "function toggleNextButton( displayMessage ) {" );
        out.println( "\tvar count = 0;" );
        out.println( "\tvar fr = 0;" );
        out.println( "  var frmObj = getMainForm();" );
        out.println( "\tvar selectObj = frmObj.sourcelist;" );
        out.println( "\tfor( i = 0; i < selectObj.length; i++ ) {" );
        out.println( "\t\tif( selectObj.options[i].selected && selectObj.options[i].value != \"none\" )" );
        out.println( "\t\t{" );
        out.println( "\t\t\tfr = selectObj.options[i].value.substr(0, 2);" );
        out.println( "\t\t\tcount++;" );

        out.println( "\t\t}" );
        out.println( "\t}" );
        out.println( "\tif (!isNav4)" );
        out.println( "\t\tdocument.navButtons.cmdNext.disabled = ( count < 1 );" );

        out.println( "\tif ((displayMessage) && (count < 1))" );
        out.println( "\t{" );
        out.println( "alert(\"" + getString( "Str_MustChooseReport" ) + "\");" );
        out.println( "\t\treturn (false);" );
        out.println( "\t}" );
        out.println( "\treturn (true);" );
        out.println( "}" );
        out.println( "</SCRIPT>" );
    }

	/**
	 * Super class method after adding to output the report navigation (list) of choices
	 * @exception *IOException* if an I/O error occurs
	 * @exception *ReportSDKException* if there is a problem outputting the page details
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.OpenSaveDialogBasePage#outputPageDetails()
	 */
    public void outputPageDetails() throws IOException, ReportSDKException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println( "<p class=list>" );
        out.println( "<FORM id=chooseReportForm name=chooseReportForm action=\"chooseReport.jsp\" method=post>" );
        out.println( "<font size='2'>" + getString( "Str_ChooseLookIn" ) + "<br>" + "</font>" );

        outputReportNavigationPageDetails();
    }

	/**
	 * Super class method after adding to output the bottom of the page
	 * @exception *IOException* if an I/O error occurs
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.OpenSaveDialogBasePage#outputPageFooter()
	 */
    public void outputPageFooter() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println( "<SCRIPT LANGUAGE=JavaScript>" );
        out.println( "\tremoveFromTwoSelects( document.chooseReportForm );" );
        out.println( "</SCRIPT>" );

        out.println( "</form></DIV>" );
        out.println( "</body>" );
    }

	/**
	 * Super class method after adding to output the page header
	 * @exception *IOException* if an I/O error occurs
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.OpenSaveDialogBasePage#outputPageHeader()
     */
    public void outputPageHeader() throws IOException
    {
        outputChooseReportButtons();

        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println( "<DIV id=mainDiv>" );
        m_WizardCommon.outputHeader( getString( "Str_ChooseReportHeader" ) );

        // load the overlib script
        out.println( "<SCRIPT language='JavaScript' src='js/overlib.js'></SCRIPT>" );

        out.println( "<p class=list>" );
        out.println( "<b>" + getString( "Str_ChooseReportSubHeader" ) + "</b>" );
    }
}
