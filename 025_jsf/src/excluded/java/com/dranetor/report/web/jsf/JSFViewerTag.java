/*
 * Turns JSP tag attributes into properties of a JSF report page viewer component. The JSP
 * container stores each attribute as raw text through the setters. When the JSF base tag creates
 * the component named by getComponentType and getRendererType, it calls setProperties, which
 * copies that text across. Each value is either an expression, which becomes a value binding
 * evaluated later, or a literal, which is parsed at once into an int, Boolean, enum, Locale or
 * plain string and set on the component. The report source, logon infos and parameter fields are
 * accepted only as expressions.
 */
package com.dranetor.report.web.jsf;

import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;

/**
 * The tag instance holds only attribute text. The viewer state lives on the component created from
 * the type named below, and setProperties is the single place where the text reaches it.
 */
public class JSFViewerTag extends UIComponentTag
{
    /**
     * The defaults are strings, not numbers, because they go through the same parse path as
     * literals written in the page; the default "100" ends up as setZoomPercentage(100).
     */
    private static final String DEFAULT_ZOOM_PERCENTAGE              = "100";
    private static final String DEFAULT_GROUP_TREE_WIDTH             = "200";
    private static final String DEFAULT_HEIGHT                       = "600";
    private static final String DEFAULT_LEFT                         = "0";
    private static final String DEFAULT_TOP                          = "0";
    private static final String DEFAULT_WIDTH                        = "800";
    /**
     * Boolean's own toString makes the default flags exactly "true" and "false", which
     * Boolean.valueOf in setProperties turns back into the same values.
     */
    private static final String TRUE_STRING                          = Boolean.TRUE.toString();
    private static final String FALSE_STRING                         = Boolean.FALSE.toString();
    private static final String DEFAULT_STYLE_SHEET                  = "default.css";
    private static final String DEFAULT_HYPERLINK_TARGET             = "_self";
    private static final String DEFAULT_VIEWER_NAME                  = "CrystalViewer";	
    /**
     * Every attribute is kept as the text written in the page. Because the default here is
     * non-null, setProperties pushes it onto the component even when the page omits the attribute,
     * which overrides whatever default the component has.
     */
    private String              enablePageToGrow                     = TRUE_STRING;
    private String              height                               = DEFAULT_HEIGHT;
    private String              width                                = DEFAULT_WIDTH;
    private String              left                                 = DEFAULT_LEFT;
    private String              top                                  = DEFAULT_TOP;
    private String              displayGroupTree                     = TRUE_STRING;
    private String              displayPage                          = TRUE_STRING;
    private String              displayToolbar                       = TRUE_STRING;
    private String              groupTreeWidth                       = DEFAULT_GROUP_TREE_WIDTH;
    /**
     * groupTreeWidthUnit, printMode and productLocale start null, so setProperties skips them and
     * the component keeps its own values unless the page supplies one.
     */
    private String              groupTreeWidthUnit                   = null;
    private String              zoomPercentage                       = DEFAULT_ZOOM_PERCENTAGE;
    private String              styleSheet                           = DEFAULT_STYLE_SHEET;
    private String              printMode                            = null;
    private String              allowDatabaseLogonPrompting          = TRUE_STRING;
    private String              allowDrillDown                       = TRUE_STRING;
    private String              allowParameterPrompting              = TRUE_STRING;
    private String              hyperlinkTarget                      = DEFAULT_HYPERLINK_TARGET;
    private String              productLocale                        = null;
    private String              displayToolbarViewList               = TRUE_STRING;
    private String              displayToolbarExportButton           = TRUE_STRING;
    private String              displayToolbarFindPageButton         = TRUE_STRING;
    private String              displayToolbarFindButton             = TRUE_STRING;
    private String              displayToolbarLogo                   = TRUE_STRING;
    private String              displayToolbarPageNavigationButtons  = TRUE_STRING;
    private String              displayToolbarPrintButton            = TRUE_STRING;
    /**
     * The refresh button is the only toolbar control whose default flag is false, so it is hidden
     * unless the page turns it on.
     */
    private String              displayToolbarRefreshButton          = FALSE_STRING;
    private String              displayToolbarToggleTreeButton       = TRUE_STRING;
    private String              displayToolbarZoomList               = TRUE_STRING;
    /**
     * reportSource, databaseLogonInfos and parameterFields default to null and are skipped when
     * unset; when set, they must hold a value expression such as #{bean.source}, or setProperties
     * throws.
     */
    private String              reportSource                         = null;
    private String              viewerName                           = DEFAULT_VIEWER_NAME;
    private String              databaseLogonInfos                   = null;
    private String              parameterFields                      = null;
    /**
     * The JSF application instantiates the component from this type name; setProperties applies
     * most attributes only when the created instance is a UIReportPageViewer.
     */
    public String getComponentType()
    {
        return "PriteRio.UIReportPageViewer";
    }

    /**
     * The base class records this renderer type on the component, and it selects the renderer that
     * draws the viewer.
     */
    public String getRendererType()
    {
        return "PriteRio.ViewerHtmlRenderer";
    }
    
    /**
     * Sets the properties of the JSF UIComponent associated with this Tag.
     */
    protected void setProperties(UIComponent component)
    {
        // The base class applies its standard attributes first, so the steps below only add the
        // viewer's own properties and never undo the base ones.
        super.setProperties(component);
        
        // These three object-valued attributes are bound before the type check, so they reach any
        // component this tag creates. A literal such as a class name is rejected with
        // IllegalArgumentException, because only an expression can yield the objects they stand
        // for.
        if( reportSource != null)
        {
            if (!isValueReference(reportSource))
            {
                throw new IllegalArgumentException("Only report source objects are accepted");
            }
            
            // The binding stores the expression, not its result; the report source is looked up
            // when the component reads the property, so a bean changed after this call is still
            // seen.
            component.setValueBinding("reportSource", getFacesContext().getApplication().createValueBinding (reportSource));
        }
        
        if( databaseLogonInfos != null)
        {
            if (!isValueReference(databaseLogonInfos))
            {
                throw new IllegalArgumentException("Only ConnectionInfos objects are accepted");
            }
            
            component.setValueBinding("databaseLogonInfos", getFacesContext().getApplication().createValueBinding (databaseLogonInfos));
        }

        if( parameterFields != null)
        {
            if (!isValueReference(parameterFields))
            {
                throw new IllegalArgumentException("Only Fields objects are accepted");
            }
            
            component.setValueBinding("parameterFields", getFacesContext().getApplication().createValueBinding (parameterFields));
        }

        // Only a UIReportPageViewer receives the remaining attributes; any other component type
        // silently ignores them. Each attribute follows the same rule: null leaves the component
        // alone, an expression becomes a value binding, and a literal is parsed and set directly.
        if (component instanceof UIReportPageViewer)
        {
            UIReportPageViewer uiPageViewer = (UIReportPageViewer)component;

            // Integer literals go through Integer.parseInt: "150" gives a zoom of 150, while
            // "150%" or " 150" throws NumberFormatException out of setProperties. No range check
            // is made here, so "0" or "-5" reaches the setter unchanged.
            if (zoomPercentage != null) {
                if (isValueReference(zoomPercentage)) {
                    component.setValueBinding("zoomPercentage", getFacesContext().getApplication().createValueBinding (zoomPercentage));
                }
                else {
                    uiPageViewer.setZoomPercentage(Integer.parseInt(zoomPercentage));
                }
            }
            // The group tree width is parsed as a plain integer; its unit comes separately from
            // groupTreeWidthUnit further down, so "200" with no unit leaves the component's unit
            // as it was.
            if (groupTreeWidth != null) {
                if (isValueReference(groupTreeWidth)) {
                    component.setValueBinding("groupTreeWidth", getFacesContext().getApplication().createValueBinding (groupTreeWidth));
                }
                else {
                    uiPageViewer.setGroupTreeWidth(Integer.parseInt(groupTreeWidth));
                }
            }
            if (height != null) {
                if (isValueReference(height)) {
                    // For the size and position attributes, the binding key differs from the tag
                    // attribute name. A binding on height is stored under that key, so renaming a
                    // key string changes the name the binding is stored under.
                    component.setValueBinding("crystalheight", getFacesContext().getApplication().createValueBinding (height));
                }
                else {
                    uiPageViewer.setHeight(Integer.parseInt(height));
                }
            }
            if (left != null) {
                if (isValueReference(left)) {
                    component.setValueBinding("crystalleft", getFacesContext().getApplication().createValueBinding (left));
                }
                else {
                    uiPageViewer.setLeft(Integer.parseInt(left));
                }
            }
            if (top != null) {
                if (isValueReference(top)) {
                    component.setValueBinding("crystaltop", getFacesContext().getApplication().createValueBinding (top));
                }
                else {
                    uiPageViewer.setTop(Integer.parseInt(top));
                }
            }
            if (width != null) {
                if (isValueReference(width)) {
                    component.setValueBinding("crystalwidth", getFacesContext().getApplication().createValueBinding (width));
                }
                else {
                    uiPageViewer.setWidth(Integer.parseInt(width));
                }
            }
            // Flag literals go through Boolean.valueOf, which yields true only for "true" in any
            // letter case; "yes", "1" or "on" all give false rather than an error.
            if (allowDatabaseLogonPrompting != null) {
                if (isValueReference(allowDatabaseLogonPrompting)) {
                    component.setValueBinding("allowdatabaselogonprompting", getFacesContext().getApplication().createValueBinding (allowDatabaseLogonPrompting));
                }
                else {
                    uiPageViewer.setAllowDatabaseLogonPrompting(Boolean.valueOf(allowDatabaseLogonPrompting));
                }
            }
            if (allowDrillDown != null) {
                if (isValueReference(allowDrillDown)) {
                    component.setValueBinding("allowdrilldown", getFacesContext().getApplication().createValueBinding (allowDrillDown));
                }
                else {
                    uiPageViewer.setAllowDrillDown(Boolean.valueOf(allowDrillDown));
                }
            }
            if (allowParameterPrompting != null) {
                if (isValueReference(allowParameterPrompting)) {
                    component.setValueBinding("allowparameterprompting", getFacesContext().getApplication().createValueBinding (allowParameterPrompting));
                }
                else {
                    uiPageViewer.setAllowParameterPrompting(Boolean.valueOf(allowParameterPrompting));
                }
            }
            if (displayGroupTree != null) {
                if (isValueReference(displayGroupTree)) {
                    component.setValueBinding("displaygrouptree", getFacesContext().getApplication().createValueBinding (displayGroupTree));
                }
                else {
                    uiPageViewer.setDisplayGroupTree(Boolean.valueOf(displayGroupTree));
                }
            }
            if (displayPage != null) {
                if (isValueReference(displayPage)) {
                    component.setValueBinding("displaypage", getFacesContext().getApplication().createValueBinding (displayPage));
                }
                else {
                    uiPageViewer.setDisplayPage(Boolean.valueOf(displayPage));
                }
            }
            if (displayToolbar != null) {
                if (isValueReference(displayToolbar)) {
                    component.setValueBinding("displaytoolbar", getFacesContext().getApplication().createValueBinding (displayToolbar));
                }
                else {
                    uiPageViewer.setDisplayToolbar(Boolean.valueOf(displayToolbar));
                }
            }
            if (displayToolbarExportButton != null) {
                if (isValueReference(displayToolbarExportButton)) {
                    component.setValueBinding("displayexportbutton", getFacesContext().getApplication().createValueBinding (displayToolbarExportButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarExportButton(Boolean.valueOf(displayToolbarExportButton));
                }
            }
            if (displayToolbarFindButton != null) {
                if (isValueReference(displayToolbarFindButton)) {
                    component.setValueBinding("displayfindbutton", getFacesContext().getApplication().createValueBinding (displayToolbarFindButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarFindButton(Boolean.valueOf(displayToolbarFindButton));
                }
            }
            if (displayToolbarFindPageButton != null) {
                if (isValueReference(displayToolbarFindPageButton)) {
                    component.setValueBinding("displayfindpagebutton", getFacesContext().getApplication().createValueBinding (displayToolbarFindPageButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarFindPageButton(Boolean.valueOf(displayToolbarFindPageButton));
                }
            }
            if (displayToolbarLogo != null) {
                if (isValueReference(displayToolbarLogo)) {
                    component.setValueBinding("displaylogo", getFacesContext().getApplication().createValueBinding (displayToolbarLogo));
                }
                else {
                    uiPageViewer.setDisplayToolbarLogo(Boolean.valueOf(displayToolbarLogo));
                }
            }
            if (displayToolbarPageNavigationButtons != null) {
                if (isValueReference(displayToolbarPageNavigationButtons)) {
                    component.setValueBinding("displaypagenavigationbuttons", getFacesContext().getApplication().createValueBinding (displayToolbarPageNavigationButtons));
                }
                else {
                    uiPageViewer.setDisplayToolbarPageNavigationButtons(Boolean.valueOf(displayToolbarPageNavigationButtons));
                }
            }
            if (displayToolbarPrintButton != null) {
                if (isValueReference(displayToolbarPrintButton)) {
                    component.setValueBinding("displayprintbutton", getFacesContext().getApplication().createValueBinding (displayToolbarPrintButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarPrintButton(Boolean.valueOf(displayToolbarPrintButton));
                }
            }
            // With the default "false", this branch sets the refresh button flag to false even
            // when the page never mentions it.
            if (displayToolbarRefreshButton != null) {
                if (isValueReference(displayToolbarRefreshButton)) {
                    component.setValueBinding("displayrefreshbutton", getFacesContext().getApplication().createValueBinding (displayToolbarRefreshButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarRefreshButton(Boolean.valueOf(displayToolbarRefreshButton));
                }
            }
            if (displayToolbarToggleTreeButton != null) {
                if (isValueReference(displayToolbarToggleTreeButton)) {
                    component.setValueBinding("displaytoggletreebutton", getFacesContext().getApplication().createValueBinding (displayToolbarToggleTreeButton));
                }
                else {
                    uiPageViewer.setDisplayToolbarToggleTreeButton(Boolean.valueOf(displayToolbarToggleTreeButton));
                }
            }
            if (displayToolbarViewList != null) {
                if (isValueReference(displayToolbarViewList)) {
                    component.setValueBinding("displayviewlist", getFacesContext().getApplication().createValueBinding (displayToolbarViewList));
                }
                else {
                    uiPageViewer.setDisplayToolbarViewList(Boolean.valueOf(displayToolbarViewList));
                }
            }
            if (displayToolbarZoomList != null) {
                if (isValueReference(displayToolbarZoomList)) {
                    component.setValueBinding("displayzoomlist", getFacesContext().getApplication().createValueBinding (displayToolbarZoomList));
                }
                else {
                    uiPageViewer.setDisplayToolbarZoomList(Boolean.valueOf(displayToolbarZoomList));
                }
            }
            // Like the other flags, the default "true" is applied here unless the page sets the
            // attribute to null or to an expression.
            if (enablePageToGrow != null) {
                if (isValueReference(enablePageToGrow)) {
                    component.setValueBinding("enablepagetogrow", getFacesContext().getApplication().createValueBinding (enablePageToGrow));
                }
                else {
                    uiPageViewer.setEnablePageToGrow(Boolean.valueOf(enablePageToGrow));
                }
            }
            // The unit text is converted by CrHtmlUnitEnum.fromString. If that call throws
            // IndexOutOfBoundsException, the exception is discarded and no unit is set, so the
            // component keeps the unit it already had.
            if (groupTreeWidthUnit != null) {
                if (isValueReference(groupTreeWidthUnit)) {
                    component.setValueBinding("grouptreewidthunit", getFacesContext().getApplication().createValueBinding (groupTreeWidthUnit));
                }
                else {
                    try{
                        uiPageViewer.setGroupTreeWidthUnit(CrHtmlUnitEnum.fromString(groupTreeWidthUnit));
                    }
                    catch(IndexOutOfBoundsException ex){
                    }
                }
            }
            // Print mode text is handled like the unit above: an IndexOutOfBoundsException from
            // CrPrintMode.fromString is swallowed, and the component keeps its current print mode.
            if (printMode != null) {
                if (isValueReference(printMode)) {
                    component.setValueBinding("printmode", getFacesContext().getApplication().createValueBinding (printMode));
                }
                else {
                    try{
                        uiPageViewer.setPrintMode(CrPrintMode.fromString(printMode));
                    }
                    catch(IndexOutOfBoundsException ex){
                    }
                }
            }
            // The style sheet, hyperlink target and viewer name literals are passed through
            // without parsing; by default "default.css" and "_self" are applied for the first two.
            if (styleSheet != null) {
                if (isValueReference(styleSheet)) {
                    component.setValueBinding("crystalstylesheet", getFacesContext().getApplication().createValueBinding (styleSheet));
                }
                else {
                    uiPageViewer.setStyleSheet(styleSheet);
                }
            }
            if (hyperlinkTarget != null) {
                if (isValueReference(hyperlinkTarget)) {
                    component.setValueBinding("hyperlinktarget", getFacesContext().getApplication().createValueBinding (hyperlinkTarget));
                }
                else {
                    uiPageViewer.setHyperlinkTarget(hyperlinkTarget);
                }
            }
            if (productLocale != null) {
                if (isValueReference(productLocale)) {
                    component.setValueBinding("productlocale", getFacesContext().getApplication().createValueBinding (productLocale));
                }
                else {
                    // parseLocale returns null for text whose length is not 2 or at least 5, so a
                    // literal such as "eng" sets a null locale on the component.
                    uiPageViewer.setProductLocale(parseLocale(productLocale));
                }
            }           
            if (viewerName != null) {
                if (isValueReference(viewerName)) {
                    component.setValueBinding("viewername", getFacesContext().getApplication().createValueBinding (viewerName));
                }
                else {
                    uiPageViewer.setViewerName(viewerName);
                }
            }
        }
    }
    
    /**
     * Setters are called by the JSP container with the raw attribute text. They store it
     * unvalidated, and all checking and parsing waits until setProperties.
     */
    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }
    
    /**
     * Returns the stored expression text, not the report source object it refers to.
     */
    public String getReportSource() {
        return reportSource;
    }

    public String getPrintMode() {
        return printMode;
    }
    public void setPrintMode(String printMode) {
        this.printMode = printMode;
    }
    /**
     * The flag getters use an is prefix but return the stored String, which may be an expression,
     * not a boolean.
     */
    public String isAllowDatabaseLogonPrompting() {
        return allowDatabaseLogonPrompting;
    }
    public String isAllowDrillDown() {
        return allowDrillDown;
    }
    public String isAllowParameterPrompting() {
        return allowParameterPrompting;
    }
    public String isDisplayGroupTree() {
        return displayGroupTree;
    }
    public String isDisplayPage() {
        return displayPage;
    }

    public String isDisplayToolbar() {
        return displayToolbar;
    }
    public String isDisplayToolbarExportButton() {
        return displayToolbarExportButton;
    }
    public String isDisplayToolbarFindButton() {
        return displayToolbarFindButton;
    }
    public String isDisplayToolbarFindPageButton() {
        return displayToolbarFindPageButton;
    }
    public String isDisplayToolbarToggleTreeButton() {
        return displayToolbarToggleTreeButton;
    }
    public String isDisplayToolbarLogo() {
        return displayToolbarLogo;
    }
    public String isDisplayToolbarPageNavigationButtons() {
        return displayToolbarPageNavigationButtons;
    }
    public String isDisplayToolbarPrintButton() {
        return displayToolbarPrintButton;
    }
    public String isDisplayToolbarRefreshButton() {
        return displayToolbarRefreshButton;
    }
    public String isDisplayToolbarViewList() {
        return displayToolbarViewList;
    }
    public String isDisplayToolbarZoomList() {
        return displayToolbarZoomList;
    }
    public String isEnablePageToGrow() {
        return enablePageToGrow;
    }
    /**
     * The size getters return the attribute text as written, so an expression comes back as the
     * expression, not a number.
     */
    public String getGroupTreeWidth() {
        return groupTreeWidth;
    }
    public String getHeight() {
        return height;
    }
    public String getHyperlinkTarget() {
        return hyperlinkTarget;
    }
    public String getLeft() {
        return left;
    }
    public String getStyleSheet() {
        return styleSheet;
    }
    public String getTop() {
        return top;
    }
    public String getViewerName() {
        return viewerName;
    }
    public String getWidth() {
        return width;
    }
    public String getZoomPercentage() {
        return zoomPercentage;
    }
    public void setAllowDatabaseLogonPrompting(String allow) {
        this.allowDatabaseLogonPrompting = allow;
    }
    public void setAllowDrillDown(String allow) {
        this.allowDrillDown = allow;
    }
    public void setAllowParameterPrompting(String allow) {
        this.allowParameterPrompting = allow;
    }
    public void setDisplayGroupTree(String display) {
        this.displayGroupTree = display;
    }
    public void setDisplayPage(String display) {
        this.displayPage = display;
    }
    public void setDisplayToolbar(String display) {
        this.displayToolbar = display;
    }
    public void setDisplayToolbarExportButton(String display) {
        this.displayToolbarExportButton = display;
    }
    public void setDisplayToolbarFindButton(String display) {
        this.displayToolbarFindButton = display;
    }
    public void setDisplayToolbarFindPageButton(String display) {
        this.displayToolbarFindPageButton = display;
    }
    public void setDisplayToolbarToggleTreeButton(String display) {
        this.displayToolbarToggleTreeButton = display;
    }
    public void setDisplayToolbarLogo(String display) {
        this.displayToolbarLogo = display;
    }
    public void setDisplayToolbarPageNavigationButtons(String display) {
        this.displayToolbarPageNavigationButtons = display;
    }
    public void setDisplayToolbarPrintButton(String display) {
        this.displayToolbarPrintButton = display;
    }
    public void setDisplayToolbarRefreshButton(String display) {
        this.displayToolbarRefreshButton = display;
    }
    public void setDisplayToolbarViewList(String display) {
        this.displayToolbarViewList = display;
    }
    public void setDisplayToolbarZoomList(String display) {
        this.displayToolbarZoomList = display;
    }
    public void setEnablePageToGrow(String enable) {
        this.enablePageToGrow = enable;
    }
    /**
     * Only stores the text: "abc" is accepted here and fails later when setProperties calls
     * Integer.parseInt.
     */
    public void setGroupTreeWidth(String groupTreeWidth) throws JspException
    {
        this.groupTreeWidth = groupTreeWidth;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setHyperlinkTarget(String hyperlinkTarget) {
        this.hyperlinkTarget = hyperlinkTarget;
    }
    public void setLeft(String left) {
        this.left = left;
    }
    public void setStyleSheet(String styleSheet) {
        this.styleSheet = styleSheet;
    }
    public void setTop(String top) {
        this.top = top;
    }
    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }
    public void setWidth(String width) {
        this.width = width;
    }    
    public void setZoomPercentage(String zoomPercentage) {
        this.zoomPercentage = zoomPercentage;
    }
    /**
     * Returns the expression text given in the page, or null if the attribute was never set.
     */
    public String getDatabaseLogonInfos() {
        return databaseLogonInfos;
    }
    public String getParameterFields() {
        return parameterFields;
    }
    /**
     * The logon infos must be expression text for setProperties to accept it; plain text is stored
     * here without complaint and rejected only there.
     */
    public void setDatabaseLogonInfos(String databaseLogonInfos) {
        this.databaseLogonInfos = databaseLogonInfos;
    }
    /**
     * Parameter fields follow the same rule as the logon infos: stored raw here, required to be an
     * expression in setProperties.
     */
    public void setParameterFields(String parameterFields) {
        this.parameterFields = parameterFields;
    }
    
    /**
     * The locale text is kept raw; an expression is bound as is, and a literal is parsed by
     * parseLocale only in setProperties.
     */
    public void setProductLocale(String productLocale)
    {
        this.productLocale = productLocale;
    }
    
    /**
     * Package-private. Maps an unset locale to the empty string so callers never get null; a set
     * value is returned unchanged, since calling toString on a String yields the same text.
     */
    String getProductLocale()
    {
        if (productLocale == null)
        {
            return "";
        }
        return productLocale.toString();
    }
    
    /**
     * Builds a Locale from "ll", "ll_CC" or "ll_CC_variant" text by fixed positions, not by
     * splitting. The separator characters at indexes 2 and 5 are never checked, so "en-US" parses
     * the same as "en_US". Null input, or a length of 0, 1, 3 or 4, leaves the result null.
     */
    private Locale parseLocale(String locale) 
    {
        Locale result = null;
        if (locale != null) {
            if (locale.length() == 2)
            {
                // Two characters are taken as the language alone with an empty country: "fr" gives
                // language "fr".
                result = new Locale(locale, "");
            }
            else if (locale.length() == 5)
            {
                // Five characters are read as language, a skipped separator at index 2, and
                // country: "en_US" gives "en" and "US".
                result = new Locale(locale.substring(0, 2), locale.substring(3));
            }
            else if (locale.length() > 5)
            {
                // For longer strings the character at index 5 is skipped as a separator and the
                // variant is everything after it: "de_DE_EURO" gives language "de", country "DE"
                // and variant "EURO".
                result = new Locale(locale.substring(0, 2), locale.substring(3, 5), locale.substring(6));
            }
        }
        // The result is null for unmatched input, and setProperties passes that null straight to
        // setProductLocale.
        return result;
    }

    /**
     * Returns the raw unit text; the CrHtmlUnitEnum value exists only on the component, after
     * setProperties has run.
     */
    public String getGroupTreeWidthUnit()
    {
        return groupTreeWidthUnit;
    }
    
    /**
     * The unit text is stored unchecked; an unrecognised name only affects the outcome in
     * setProperties, where the IndexOutOfBoundsException catch decides it.
     */
    public void setGroupTreeWidthUnit(String groupTreeWidthUnit)
    {
        this.groupTreeWidthUnit = groupTreeWidthUnit;
    }


}
