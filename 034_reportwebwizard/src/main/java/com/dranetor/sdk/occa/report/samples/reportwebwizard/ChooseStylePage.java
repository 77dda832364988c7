/*
 * Lets the user pick a report style and applies it to the wizard's client document. handleAction
 * reads the posted style radio value, applies it through the report definition controller, then
 * redirects according to the cmdGo button value. The output methods render a form with four style
 * radio buttons, plus a no-style option when the current style is none of those four. m_sStyleType
 * is the state these methods share: initializePage fills it from the report when it is empty,
 * handleAction replaces it after applying a style, and the output methods use it to decide which
 * radio button is checked.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * JSP page used to apply a style to the report.<br>
 * The <i>IActionPage</i> interface is implemented
 */
public class ChooseStylePage extends WizardBasePage implements IActionPage
{
	/**
	 * Constructor
	 * @param wizCommon the instance of common wizard objects
	 */
	public ChooseStylePage( ReportWebWizardCommon wizCommon )
	{
        // Every other method reads the page context and client document through this shared
        // object.
        m_WizardCommon = wizCommon;
	}

	/**
	 * Holds a style name in ReportStyle.toString() form; an empty string means no style is known
	 * yet or none is to be shown as selected.
	 */
	private String 	m_sStyleType = "";

	/**
	 * @param pageContext the *PageContext* of the current request
	 * @exception *Exception* if an event was left unhandled 
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void handleAction( PageContext pageContext ) throws Exception
	{
        // The page context must be stored first, because the request and response below are taken
        // from it.
        m_WizardCommon.setPageContext( pageContext );
		HttpServletRequest request = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse response = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();

		//-----------------------------------------
		// Determine which style the user selected
		String sStyleType = getUTF8( request.getParameter( "styleType" ) );

		// A missing parameter is treated as "-1", the value of the no-style radio button, so
		// nothing is applied.
		if ( sStyleType == null )
			sStyleType = "-1";
		// Only a real style name is applied; for "-1" or an empty string the report and
		// m_sStyleType are left unchanged.
		if ( !sStyleType.equals( "-1" ) && sStyleType.length() > 0 )
		{

            // The wizard's result fields are added before the style is applied.
            m_WizardCommon.addResultFieldsForStyle( );

			// Set the style type
			ReportStyle mStyleType = ReportStyle.from_string( sStyleType );
			m_WizardCommon.getClientDoc().getReportDefController().applyReportStyle( mStyleType );
			// The chosen name is kept so that the matching radio button is checked when the page
			// is shown again.
			m_sStyleType = sStyleType;
            m_WizardCommon.setIsApplyStyleNeeded( true );
		}

		// determine the navigation direction of the page
		String sDirection = getUTF8( request.getParameter( "cmdGo" ) );

		// If the user pressed the Finish button, go to the Save screen
		if ( sDirection.equals( getString( "Str_FinishButton" ) ) )
		{
			// Finish and Next both lead to the save page.
			response.sendRedirect( "saveReport.jsp" );
		}
        // If Next was selected, then go to the Save screen
        else if ( sDirection.equals( getString( "Str_NextButton" ) ) )
        {
            response.sendRedirect( "saveReport.jsp" );
        }
		//--------------------------------------------
		// If the Previous button was pressed, redisplay the previous page
		else if ( sDirection.equals( getString( "Str_PreviousButton" ) ) )
		{
			response.sendRedirect( "chooseCharting.jsp" );
		}
		else
		{
			// Otherwise redisplay this page with a preview
			m_WizardCommon.setAddPreview( true );
			// Any other cmdGo value, such as the View label that goNext sends when it is called
			// without a button, reloads this page with the preview flag set.
			response.sendRedirect( "chooseStyle.jsp" );
		}
	}

	/**
	 * Implementation of *IActionPage* interface
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void initializePage()
	{
		// If style information has not been previously set, then read the style
		// from the report
		if ( m_sStyleType == "" )
		{
			// If reading the style fails, the exception is ignored and m_sStyleType stays empty,
			// so no style button is checked and the no-style row is shown.
			try
			{
				m_sStyleType = m_WizardCommon.getClientDoc().getReportDefController().getReportStyle().toString();
			}
			catch ( ReportSDKException e )
			{
			}
		}
	}

	/**
	 * Adds a pre-checked no-style row only when m_sStyleType matches none of the four styles; for
	 * example, an empty value cleared by outputPageDetails makes this row appear.
	 */
	private void outputNoStyleType( ) throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();

		// display the no style option?
		if( m_sStyleType.equals( ReportStyle.standard.toString() ) == false &&
			m_sStyleType.equals( ReportStyle.dropTable.toString() ) == false &&
			m_sStyleType.equals( ReportStyle.shade.toString() ) == false &&
			m_sStyleType.equals( ReportStyle.maroonTealBox.toString() ) == false )
		{
			out.print( "<tr>" );
			out.print( "\t<td colspan=8 class=list>" );
			out.print( "\t<input type=\"radio\" name=\"styleType\" value=\"-1\" checked=true>" );

			out.print( " <b>" + getString( "Str_NoStyle" ) + "</b>" );
			out.print( "\t</td>" );
			out.print( "</tr>" );
		}
	}

	/**
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void outputPageClientJavascript() throws IOException
	{
        JspWriter out = m_WizardCommon.getPageContext().getOut();

		// goNext submits StylePageForm, putting either the clicked button's label or the View
		// label into the hidden cmdGo field that handleAction reads.
		out.println( "<SCRIPT LANGUAGE=JavaScript>" );
		out.println( "function goNext(buttonObj)" );
		out.println( "{" );
		out.println( "    var formObj;" );
		out.println( "    if (!isNav4)" );
		out.println( "        formObj = document.StylePageForm;" );
		out.println( "    else" );
		out.println( "        formObj = document.layers[0].document.StylePageForm;" );
		out.println( "    if (buttonObj == null)" );
		out.println( "        formObj.cmdGo.value = \"" + getString( "Str_ViewButton" ) + "\";" );
		out.println( "    else" );
		out.println( "        formObj.cmdGo.value = buttonObj.value;" );
		out.println( "    formObj.submit();" );
		out.println( "}" );

		out.println( "function openTemplateWindow()" );
		out.println( "{" );
		out.println( "\tvar url = 'chooseTemplate.jsp';" );
		// The template chooser opens in its own named, resizable 560 by 470 window.
		out.println( "\tvar features = 'scrollbars=yes,status=no, location=no,resizable=yes,width=560,height=470,left=250,top=100';" );
		out.println( "\twindow.open(url,'JSPWizardTemplate',features);" );
		out.println( "}" );

		out.println( "</SCRIPT>" );
	}

	/**
	 * Writes the checked attribute when newStyle's name equals m_sStyleType; every call in this
	 * class passes a non-null style constant, so the name match is what decides.
	 */
	private void outputSelectedStyleType( ReportStyle newStyle ) throws IOException
	{
        JspWriter out = m_WizardCommon.getPageContext().getOut();
		if ( m_sStyleType.length() == 0 && newStyle == null )
			out.print( "checked=true" );
		else if( m_sStyleType.equals( newStyle.toString() ) )
		{
			m_sStyleType = newStyle.toString();
			out.print( "checked=true" );
		}
	}

	/**
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void outputPageDetails() throws IOException
	{
        JspWriter out = m_WizardCommon.getPageContext().getOut();
		// Select no style if no style is to be applied
		if ( m_WizardCommon.isApplyStyleNeeded() == false )
            m_sStyleType = "";

        out.println( "<br>" );

		out.println( "  <table border='0' cellspacing='1' width='518'>" );
		out.println( "    <tr>" );
		out.println( "      <td width='3' rowspan='2'></td>" );
		out.println( "      <td width='103'><img border='1' src='images/StyleStandard.gif' width='101' height='135'></td>" );
		out.println( "      <td width='30' rowspan='2'>&nbsp;</td>" );
		out.println( "      <td width='103'><img border='1' src='images/StyleDropTable.gif' width='101' height='135'></td>" );
		out.println( "      <td width='30' rowspan='2'>&nbsp;</td>" );
		out.println( "      <td width='103'><img border='1' src='images/StyleShading.gif' width='101' height='135'></td>" );
		out.println( "      <td width='30' rowspan='2'>&nbsp;</td>" );
		out.println( "      <td width='103'><img border='1' src='images/StyleTeal.gif' width='101' height='135'></td>" );
		out.println( "    </tr>" );
		out.println( "    <tr>" );

        // Standard Style
		out.println( "      <td align='center' class='list' width='103' valign='top'>" );
		// Each radio value is the style's toString form, which handleAction turns back into a
		// style with ReportStyle.from_string.
		out.println( "      <input type='radio' value=\"" + ReportStyle.standard.toString() + "\"" );
		outputSelectedStyleType( ReportStyle.standard );
		out.println( " name=styleType>" + getString( "Str_StyleStandard" ) + "</td>" );

        // Drop Table Style
		out.println( "\t\t<td align='center' class='list' width='103' valign='top'>" );
		out.println( "\t\t<input type='radio' value=\"" + ReportStyle.dropTable.toString() + "\"" );
		outputSelectedStyleType( ReportStyle.dropTable );
		out.println( " \t\t name=styleType>" + getString( "Str_StyleDropTable" ) + "</td>" );

        // Shade Style
		out.println( "      <td align='center' class='list' width='103' valign='top'>" );
		out.println( "      <input type='radio' value=\"" + ReportStyle.shade.toString() + "\"" );
		outputSelectedStyleType( ReportStyle.shade );
		out.println( "\t\tname=styleType>" + getString( "Str_StyleShading" ) + "</td>" );

        // Maroon Teal Box
		out.println( "      <td align='center' class='list' width='103' valign='top'>" );
		out.println( "\t\t<input type='radio' value=\"" + ReportStyle.maroonTealBox.toString() + "\"" );
		outputSelectedStyleType( ReportStyle.maroonTealBox );
		out.println( "\t\tname=styleType>" + getString( "Str_StyleMaroonTealBox" ) + "</td>" );

		out.println( "    </tr>" );
		// The no-style row goes after the row of four style buttons and only appears under the
		// condition in outputNoStyleType.
		outputNoStyleType( );
		out.println( "\t<tr><td colspan=5 height='53' class='list' align=left valign='middle'>" );
		// This button opens the template chooser window through openTemplateWindow instead of
		// submitting the form.
		out.println( "\t<input type=button " + getString( "Str_DefaultStyle" ) + " value=\"" + getString( "Str_ChooseTemplateButton" ) + "\" name=cmdChooseTemplate" );
		out.println( "\t language=JavaScript onclick='openTemplateWindow();' >&nbsp;" );
		out.println( "\t</td></tr>" );

		out.println( "\t</table>" );
	}

	/**
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void outputPageFooter() throws IOException
	{
        JspWriter out = m_WizardCommon.getPageContext().getOut();
		// Closes the form opened in outputPageHeader, so the header must be written before the
		// footer.
		out.println( "</FORM>" );
	}

	/**
	 * @see com.dranetor.sdk.occa.report.samples.reportwebwizard.IActionPage
	 */
	public void outputPageHeader() throws IOException, ReportSDKException
	{
        JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println( "<BODY link=\"#FFFFFF\" vlink=\"#FFFFFF\">" );
		m_WizardCommon.outputHeader( getString( "Str_ChooseStyleHeader" ) );
		out.println( "<p class=list>" );
		out.print( "<b>" + getString( "Str_ChooseStyleSubHeader" ) + "</b>" );
        // The preview check runs after the subheader and before the form is opened.
        m_WizardCommon.checkForPreview();

        // The form posts back to chooseStyle.jsp, and the hidden cmdGo field carries the
        // navigation choice set by goNext.
        out.println( "<FORM name=StylePageForm action=chooseStyle.jsp?action=apply method=post >" );
		out.println( "<input type=hidden name=cmdGo>" );
	}
}
