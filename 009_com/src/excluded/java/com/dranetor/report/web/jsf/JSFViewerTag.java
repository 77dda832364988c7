package com.dranetor.report.web.jsf;

import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;

/**
 * This is the JSF tag handler for the Crystal Reports JSF viewer control.    
 * This control implements the Crystal Reports report viewer for the JavaServer
 * Faces framework. 
 */
public class JSFViewerTag extends UIComponentTag {
   /**
    * Defaults are kept as text because every attribute may also be a #{...} expression. Numeric
    * ones are parsed with Integer.parseInt only in setProperties.
    */
   private static final String DEFAULT_ZOOM_PERCENTAGE = "100";
   private static final String DEFAULT_HEIGHT = "600";
   private static final String DEFAULT_LEFT = "0";
   private static final String DEFAULT_TOP = "0";
   private static final String DEFAULT_WIDTH = "800";
   /**
    * These hold "true" and "false", the same text Boolean.valueOf accepts, so the defaults convert
    * back to the intended boolean.
    */
   private static final String TRUE_VALUE = Boolean.TRUE.toString();
   private static final String FALSE_VALUE = Boolean.FALSE.toString();
   private static final String DEFAULT_STYLE_SHEET = "default.css";
   private static final String DEFAULT_HYPERLINK_TARGET = "_self";
   private static final String DEFAULT_VIEWER_NAME = "CrystalViewer"; 
   
   // Represents the "enablepagetogrow" attribute
   private String enablePageToGrow = JSFViewerTag.TRUE_VALUE;

   // Represents the "crystalheight" attribute
   private String height = DEFAULT_HEIGHT;

   // Represents the "crystalwidth" attribute
   private String width = DEFAULT_WIDTH;
   
   // Represents the "crystalleft" attribute
   private String left = DEFAULT_LEFT;
   
   // Represents the "crystaltop" attribute
   private String top = DEFAULT_TOP;
   
   // Represents the "toolpanelviewtype" attribute
   private String toolPanelViewType = 
      CrToolPanelViewTypeEnum.groupTree.toString();
   
   // Represents the "displaypage" attribute
   private String displayPage = JSFViewerTag.TRUE_VALUE;
   
   // Represents the "displaytoolbar" attribute 
   private String displayToolbar = JSFViewerTag.TRUE_VALUE;
   
   // Represents the "toolPanelWidth" attribute
   private String toolPanelWidth = null;
   
   // Represents the "toolpanelwidthunit" attribute
   private String toolPanelWidthUnit = null;
   
   // Represents the "zoomPercentage" attribute
   private String zoomPercentage = DEFAULT_ZOOM_PERCENTAGE;
   
   // Represents the "crystalstylesheet" attribute
   private String styleSheet = DEFAULT_STYLE_SHEET;
   
   // Represents the "displaydrilldowntabs" attribute
   private String displayDrilldownTabs = JSFViewerTag.TRUE_VALUE;
   
   // Represents the print mode used by the viewer when
   // printing the report.
   private String printMode = null;
   
   // Represents the "allowdatabaselogonprompting" attribute
   private String allowDatabaseLogonPrompting = 
      JSFViewerTag.TRUE_VALUE;

   // Represents the "allowdrilldown" attribute
   private String allowDrillDown = JSFViewerTag.TRUE_VALUE;
   
   // Represents the "allowparameterprompting" attribute
   private String allowParameterPrompting = JSFViewerTag.TRUE_VALUE;
   
   // Represents the "hyperlinktarget" attribute
   private String hyperlinkTarget = DEFAULT_HYPERLINK_TARGET;
   
   // Represents the "productlocale" attribute
   private String productLocale = null;

   // Represents the "displayexportbutton" attribute
   private String displayToolbarExportButton = 
      JSFViewerTag.TRUE_VALUE;
   
   // Represents the "displayfindpagebutton" attribute
   private String displayToolbarFindPageButton = 
      JSFViewerTag.TRUE_VALUE;
   
   // Represents "displaypagenavigationbuttons" attribute
   private String displayToolbarPageNavigationButtons = 
      JSFViewerTag.TRUE_VALUE;
   
   // Represents the "displayprintbutton" attribute
   private String displayToolbarPrintButton = 
      JSFViewerTag.TRUE_VALUE;

   // Represents the "displayrefreshbutton" attribute
   private String displayToolbarRefreshButton = 
      JSFViewerTag.FALSE_VALUE;

   // Represents "displayfindbutton" attribute
   private String displayToolbarFindButton = 
      JSFViewerTag.TRUE_VALUE;

   // Represents "displaytoggletreebutton" attribute
   private String displayToolbarToggleTreeButton = 
      JSFViewerTag.TRUE_VALUE;

   // Represents "displaytoggleparameterbutton" attribute
   private String displayToolbarToggleParameterPanelButton = 
      JSFViewerTag.TRUE_VALUE;   
   
   // Represents the "displayzoomlist" attribute
   private String displayToolbarZoomList = JSFViewerTag.TRUE_VALUE;

   // Represents the "displaylogo" attribute.  Used to control whether the
   // logo should be displayed on the toolbar
   private String displayToolbarLogo = JSFViewerTag.TRUE_VALUE;

   // Represents the "reportSource" attribute.
   private String reportSource = null;

   // Represents the "viewername" attribute
   private String viewerName = DEFAULT_VIEWER_NAME;

   // Represents the "databaseLogonInfos" attribute representing
   // a ConnectionInfos object
   private String databaseLogonInfos = null;

   // Represents the "parameterFields" attribute representing a 
   // Fields object
   private String parameterFields = null;
   
   /**
    * The JSP container instantiates tag handlers through a public no-argument constructor.
    * Attribute values arrive afterwards through the setters, before setProperties runs.
    */
   public JSFViewerTag()
   {
   }
   
   /**
    * Called to return the type of the component that corresponds to this tag
    * (UIReportPageViewer).
    *
    * @return  The type of the corresponding component.
    */
   public String getComponentType()
   {
      // The JSF application creates the component from this type id. It has to match the id under
      // which the viewer component is registered.
      return "PriteRio.UIReportPageViewer";
   }

   /**
    * Called to return the type of the renderer that corresponds to this tag.  
    *
    * @return  The type of the corresponding renderer.
    */
   public String getRendererType() 
   {
      // The renderer is looked up by this type id together with the component family. A mismatch
      // leaves the component without this renderer.
      return "PriteRio.ViewerHtmlRenderer";
   }
   
   /**
    * Configures the supplied component from the attributes of this tag.
    *
    * @param component  The component to be configured.
    */
   protected void setProperties(UIComponent component) 
   {
      // Applies the base tag attributes, such as id, rendered and binding, before the
      // viewer-specific ones below.
      super.setProperties(component);

      // Use the value binding for the reportSource property if the 
      // source is specified.
      if (reportSource != null)
      {
         // The three object properties cannot be given as literal text and must be #{...}
         // expressions. Anything else stops the tag with an IllegalArgumentException. These
         // bindings are set on any component, even one that is not a UIReportPageViewer.
         if(!isValueReference(reportSource)) {
            throw new IllegalArgumentException(
                                               "Only report source objects are accepted");
         }
         // createValueBinding parses the expression at this point, so a malformed expression fails
         // while the tag is processed rather than later at render time.
         component.setValueBinding(
                                   "reportSource", getFacesContext().getApplication()
                                   .createValueBinding(reportSource));
      }

      // Use the value binding for the databaseLogonInfos if the 
      // source is specified
      if (databaseLogonInfos != null)
      {
         if(!isValueReference(databaseLogonInfos)) {
            throw new IllegalArgumentException(
                                               "Only ConnectionInfos objects are accepted");
         }
         component.setValueBinding(
                                   "databaseLogonInfos", getFacesContext().getApplication()
                                   .createValueBinding(databaseLogonInfos));
      }

      // Use the value binding for the parameterFields object if the 
      // source is specified. 
      if (parameterFields != null)
      {
         if(!isValueReference(parameterFields)) {
            throw new IllegalArgumentException(
                                               "Only Fields objects are accepted");
         }
         component.setValueBinding(
                                   "parameterFields", getFacesContext().getApplication()
                                   .createValueBinding(parameterFields));
      }

      //For all other properties, we need to determine if the value represents a 
      // value reference or a hard coded value.
      if(component instanceof UIReportPageViewer)
      {
         UIReportPageViewer jsfViewer = (UIReportPageViewer)component;
         // The null checks only skip attributes that have no default and were never set:
         // toolPanelWidth, toolPanelWidthUnit, printMode and productLocale. All others carry a
         // default and are always pushed. For example, a width of 800 is applied even when the
         // page omits the attribute.
         if(this.zoomPercentage != null)
         {
            // An expression is stored as a binding and evaluated later by the component. A literal
            // is converted now and set directly on the viewer.
            if (isValueReference(zoomPercentage)) {
               component.setValueBinding(
                                         "zoomPercentage", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.zoomPercentage));
            }
            else {
               // A literal must be a plain decimal integer. "100%", "75.5" or an empty string
               // throws NumberFormatException out of setProperties. The same holds for the tool
               // panel width, height, left, top and width literals below.
               jsfViewer.setZoomPercentage(Integer.parseInt(zoomPercentage));
            }
         }
         if(this.toolPanelWidth != null)
         {
            if (isValueReference(toolPanelWidth)) {
               component.setValueBinding(
                                         "toolPanelWidth", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.toolPanelWidth));
            } else {
               jsfViewer.setToolPanelWidth(Integer.parseInt(toolPanelWidth));                
            }
         }
         if(this.height != null)
         {
            if (isValueReference(height)) {
               // The binding is stored under the attribute name "crystalheight", not the property
               // name, so it can only be found under that key. Each binding in this method uses
               // its own spelling, some camelCase and some all lowercase, and that spelling is the
               // key.
               component.setValueBinding(
                                         "crystalheight", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.height));
            } else {
               jsfViewer.setHeight(Integer.parseInt(this.height));                
            }
         }
         if(this.left != null)
         {
            if (isValueReference(left)) {
               component.setValueBinding(
                                         "crystalleft", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.left));
            } else {
               jsfViewer.setLeft(Integer.parseInt(this.left));                
            }
         }
         if(this.top != null)
         {
            if (isValueReference(top)) {
               component.setValueBinding(
                                         "crystaltop", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.top));
            } else {
               jsfViewer.setTop(Integer.parseInt(this.top));                
            }
         }
         if(this.width != null)
         {
            if (isValueReference(width)) {
               component.setValueBinding(
                                         "crystalwidth", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.width));
            } else {
               jsfViewer.setWidth(Integer.parseInt(this.width));                
            }
         }
         if(this.allowDatabaseLogonPrompting != null)
         {
            if (isValueReference(allowDatabaseLogonPrompting)) {
               component.setValueBinding(
                                         "allowdatabaselogonprompting", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.allowDatabaseLogonPrompting));
            } else {
               // Boolean.valueOf yields true only for "true" in any letter case. "yes", "1" or an
               // empty string all become false. The same applies to every boolean literal below.
               jsfViewer.setAllowDatabaseLogonPrompting(
                                                        Boolean.valueOf(allowDatabaseLogonPrompting));
            }
         }
         if(this.allowDrillDown != null)
         {
            if (isValueReference(allowDrillDown)) {
               component.setValueBinding(
                                         "allowdrilldown", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.allowDrillDown));
            } else {
               jsfViewer.setAllowDrillDown(Boolean.valueOf(allowDrillDown));
            }
         }
         if(this.allowParameterPrompting != null)
         {
            if (isValueReference(allowParameterPrompting)) {
               component.setValueBinding(
                                         "allowparameterprompting", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.allowParameterPrompting));
            } else {
               jsfViewer.setAllowParameterPrompting(
                                                    Boolean.valueOf(allowParameterPrompting));
            }
         }
         if(this.toolPanelViewType != null)
         {
            if (isValueReference(toolPanelViewType)) {
               component.setValueBinding(
                                         "toolpanelviewtype", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.toolPanelViewType));
            } else {
               // Unlike the width unit and print mode lookups, this one is not guarded, so any
               // exception it throws aborts setProperties.
               jsfViewer.setToolPanelViewType(
                                              CrToolPanelViewTypeEnum.fromString(
                                                                                 toolPanelViewType));                
            }
         }
         if(this.displayPage != null)
         {
            if (isValueReference(displayPage)) {
               component.setValueBinding(
                                         "displaypage", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayPage));
            } else {
               jsfViewer.setDisplayPage(Boolean.valueOf(this.displayPage));
            }
         }
         if(this.displayToolbar != null)
         {
            if (isValueReference(displayToolbar)) {
               component.setValueBinding(
                                         "displaytoolbar", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbar));
            } else {
               jsfViewer.setDisplayToolbar(Boolean.valueOf(this.displayToolbar));
            }
         }
         if(this.displayToolbarExportButton != null)
         {
            if (isValueReference(displayToolbarExportButton)) {
               component.setValueBinding(
                                         "displayexportbutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarExportButton));
            } else {
               jsfViewer.setDisplayToolbarExportButton(
                                                       Boolean.valueOf(this.displayToolbarExportButton));
            }
         }
         if(this.displayToolbarFindButton != null)
         {                
            if (isValueReference(displayToolbarFindButton)) {
               component.setValueBinding(
                                         "displayfindbutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarFindButton));
            } else {
               jsfViewer.setDisplayToolbarFindButton(Boolean.valueOf(this.displayToolbarFindButton));                
            }
         }
         if(this.displayToolbarFindPageButton != null)
         {
            if (isValueReference(displayToolbarFindPageButton)) {
               component.setValueBinding(
                                         "displayfindpagebutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarFindPageButton));
            } else {
               jsfViewer.setDisplayToolbarFindPageButton(Boolean.valueOf(this.displayToolbarFindPageButton));                
            }
         }
         if(this.displayToolbarLogo != null)
         {
            if (isValueReference(displayToolbarLogo)) {
               component.setValueBinding(
                                         "displaylogo", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarLogo));
            } else {
               jsfViewer.setDisplayToolbarLogo(Boolean.valueOf(this.displayToolbarLogo));
            }
         }
         if(this.displayToolbarPageNavigationButtons != null)
         {
            if (isValueReference(displayToolbarPageNavigationButtons)) {
               component.setValueBinding(
                                         "displaypagenavigationbuttons", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarPageNavigationButtons));
            } else {
               jsfViewer.setDisplayToolbarPageNavigationButtons(
                                                                Boolean.valueOf(this.displayToolbarPageNavigationButtons));                
            }
         }
         if(this.displayToolbarPrintButton != null)
         {
            if (isValueReference(displayToolbarPrintButton)) {
               component.setValueBinding(
                                         "displayprintbutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarPrintButton));
            } else {
               jsfViewer.setDisplayToolbarPrintButton(
                                                      Boolean.valueOf(this.displayToolbarPrintButton));                
            }
         }
         // The refresh button is the only toolbar button whose default is "false", so it stays
         // hidden unless the page sets it.
         if(this.displayToolbarRefreshButton != null)
         {
            if (isValueReference(displayToolbarRefreshButton)) {
               component.setValueBinding(
                                         "displayrefreshbutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarRefreshButton));
            } else {
               jsfViewer.setDisplayToolbarRefreshButton(
                                                        Boolean.valueOf(this.displayToolbarRefreshButton));                
            }
         }
         if(this.displayToolbarToggleTreeButton != null)
         {
            if (isValueReference(displayToolbarToggleTreeButton)) {
               component.setValueBinding(
                                         "displaytoggletreebutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarToggleTreeButton));
            } else {
               jsfViewer.setDisplayToolbarToggleTreeButton(
                                                           Boolean.valueOf(this.displayToolbarToggleTreeButton));                
            }
         }
         if(this.displayToolbarToggleParameterPanelButton!= null)
         {
            if (isValueReference(displayToolbarToggleParameterPanelButton)) {
               component.setValueBinding(
                                         "displaytoggleparameterbutton", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarToggleParameterPanelButton));
            } else {
               jsfViewer.setDisplayToolbarToggleParameterPanelButton(
                                                                     Boolean.valueOf(this.displayToolbarToggleParameterPanelButton));                
            }
         }
         if(this.displayDrilldownTabs != null)
         {
            if (isValueReference(displayDrilldownTabs)) {
               component.setValueBinding(
                                         "displaydrilldowntabs", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayDrilldownTabs));
            } else {
               // This value is also written by the displaytoolbarviewlist attribute, which shares
               // the same field.
               jsfViewer.setDisplayDrilldownTabs
                  (Boolean.valueOf(this.displayDrilldownTabs));                
            }
         }
         if(this.displayToolbarZoomList != null)
         {
            if (isValueReference(displayToolbarZoomList)) {
               component.setValueBinding(
                                         "displayzoomlist", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.displayToolbarZoomList));
            } else {
               jsfViewer.setDisplayToolbarZoomList(
                                                   Boolean.valueOf(this.displayToolbarZoomList));                
            }           
         }
         if(this.enablePageToGrow != null)
         {
            if (isValueReference(enablePageToGrow)) {
               component.setValueBinding(
                                         "enablepagetogrow", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.enablePageToGrow));
            } else {
               jsfViewer.setEnablePageToGrow(
                                             Boolean.valueOf(this.enablePageToGrow));                
            }
         }
         if(this.toolPanelWidthUnit != null)
         {
            if (isValueReference(toolPanelWidthUnit)) {
               component.setValueBinding(
                                         "toolpanelwidthunit", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.toolPanelWidthUnit));
            } else {
               // If CrHtmlUnitEnum.fromString throws IndexOutOfBoundsException, the setter is
               // never reached and the page still renders. The component then keeps whatever unit
               // it already had. Any other exception from the lookup still propagates.
               try{
                  jsfViewer.setToolPanelWidthUnit(
                                                  CrHtmlUnitEnum.fromString(this.toolPanelWidthUnit));
               }catch (IndexOutOfBoundsException e) {
               }
            }
         }         
         if(this.printMode != null)
         {
            if (isValueReference(printMode)) {
               component.setValueBinding(
                                         "printmode", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.printMode));
            } else {
               // Same rule as the tool panel unit. An IndexOutOfBoundsException from the print
               // mode lookup is swallowed, and the print mode stays unchanged.
               try{
                  jsfViewer.setPrintMode(
                                         CrPrintMode.fromString(this.printMode));
               }catch (IndexOutOfBoundsException e) {
               }
            }
         } 
         if(this.styleSheet != null)
         {
            if (isValueReference(styleSheet)) {
               component.setValueBinding(
                                         "crystalstylesheet", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.styleSheet));
            } else {
               // Style sheet, hyperlink target and viewer name literals are passed through as
               // given, with no conversion or check.
               jsfViewer.setStyleSheet(styleSheet);                
            }
         }
         if(this.hyperlinkTarget != null)
         {
            if (isValueReference(hyperlinkTarget)) {
               component.setValueBinding(
                                         "hyperlinktarget", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.hyperlinkTarget));
            } else {
               jsfViewer.setHyperlinkTarget(hyperlinkTarget);                
            }
         }
         if(this.productLocale != null)
         {
            if (isValueReference(productLocale)) {
               component.setValueBinding(
                                         "productlocale", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.productLocale));
            } else {
               // toLocale returns null for a literal of an unsupported length, and that null is
               // passed to the component as it is.
               jsfViewer.setProductLocale(toLocale(productLocale));                
            }
         }
         if(this.viewerName != null)
         {
            if (isValueReference(viewerName)) {
               component.setValueBinding(
                                         "viewername", 
                                         this.getFacesContext()
                                         .getApplication()
                                         .createValueBinding(this.viewerName));
            } else {
               jsfViewer.setViewerName(viewerName);                
            }
         }
      }
   }

   /**
    * Sets the reportSource object.  
    *
    * @param reportSource The new value for reportSource
    */
   public void setReportSource(String reportSource)
   {
      // Any text is accepted here. Only a #{...} expression gets past setProperties; a literal is
      // rejected there.
      this.reportSource = reportSource;
   }

   /** 
    * Returns the reportSource object.
    *
    * @return The report source for this control.
    */
   public String getReportSource()
   {
      return this.reportSource;
   }

   /**
    * Returns the print mode used by the viewer when printing the report.
    *
    * @return the printMode value being used by the viewer.
    */
   public String getPrintMode()
   {
      return this.printMode;
   }

   /**
    * Sets the print mode used by the viewer when printing the report.
    *
    * @param printMode  The new value of printMode.
    */
   public void setPrintMode(String printMode)
   {
      // Stored unparsed. The literal is converted, or silently ignored on
      // IndexOutOfBoundsException, in setProperties.
      this.printMode = printMode;
   }

   /**
    * Returns the allowDatabaseLogonPrompting value, which tells whether the
    * viewer will prompt the user for logins if the report requires them.
    * 
    * @return  true or false
    */
   public String isAllowDatabaseLogonPrompting()
   {
      // Returns the attribute text as given. It may be a #{...} expression or any other string,
      // not just "true" or "false".
      return this.allowDatabaseLogonPrompting;  
   }

   /** 
    * Returns the allowDrillDown value.
    * 
    * @return  true or false
    */
   public String isAllowDrillDown()
   {
      return this.allowDrillDown;
   }

   /**
    * Returns the allowParameterPrompting
    * @return  true or false
    */
   public String isAllowParameterPrompting()
   {
      return this.allowParameterPrompting;
   }
    
   /**
    * Returns the displayGroupTree value.
    *
    * @return true if the group tree will be displayed as part of the HTML viewer UI, otherwise false.
    */
   public String isDisplayGroupTree () {
      if (CrToolPanelViewTypeEnum.groupTree.toString().equals(this.toolPanelViewType)) {
         // The comparison is case-sensitive against the enum's text, whereas setDisplayGroupTree
         // accepts "true" in any case. A view type given as a #{...} expression never matches, so
         // this reports "false" for it.
         return JSFViewerTag.TRUE_VALUE;
      }
      return JSFViewerTag.FALSE_VALUE;
   }

   /**
    * @return The toolPanelViewType.
    */
   public String getToolPanelViewType () {
      return toolPanelViewType;
   }

   /**
    * Returns true or false indicating whether the page will be
    * displayed.
    *
    * @return true or false.
    */
   public String isDisplayPage()
   {
      return this.displayPage;
   }

   /**
    * Returns true or false indicating whether the toolbar will be
    * displayed.
    *
    * @return true or false.
    */
   public String isDisplayToolbar()
   {
      return this.displayToolbar;
   }
       
   /**
    * Returns the displayToolbarExportButton value.
    *
    * @return the displayToolbarExportButton value
    */
   public String isDisplayToolbarExportButton ()
   {
      return this.displayToolbarExportButton;
   }
       
   /**
    * Returns the displayToolbarFindButton value.
    *
    * @return the displayToolbarFindButton value
    */
   public String isDisplayToolbarFindButton ()
   {
      return this.displayToolbarFindButton;
   }
       
   /**
    * Returns the displayToolbarFindPageButton value.
    *
    * @return the displayToolbarFindPageButton value
    */
   public String isDisplayToolbarFindPageButton ()
   {
      return this.displayToolbarFindPageButton;
   }
       
   /**
    * Returns the displayToolbarToggleTreeButton value.
    *
    * @return the displayToolbarToggleTreeButton value
    */
   public String isDisplayToolbarToggleTreeButton ()
   {
      return this.displayToolbarToggleTreeButton;
   }

   /**
    * Returns the displayToolbarToggleParameterPanelButton value.
    *
    * @return the displayToolbarToggleParameterPanelButton value
    */
   public String isDisplayToolbarToggleParameterPanelButton ()
   {
      return this.displayToolbarToggleParameterPanelButton;
   }

   /**
    * Returns the displayToolbarLogo value.
    *
    * @return the displayToolbarLogo value
    */
   public String isDisplayToolbarLogo ()
   {
      return this.displayToolbarLogo;
   }
       
   /**
    * Returns the displayToolbarPageNavigationButtons value.
    *
    * @return the displayToolbarPageNavigationButtons value
    */
   public String isDisplayToolbarPageNavigationButtons ()
   {
      return this.displayToolbarPageNavigationButtons;
   }
    
   /**
    * Returns the displayToolbarPrintButton value.
    *
    * @return the displayToolbarPrintButton value
    */
   public String isDisplayToolbarPrintButton ()
   {
      return this.displayToolbarPrintButton;
   }
       
   /**
    * Returns the displayToolbarRefreshButton value.
    *
    * @return the displayToolbarRefreshButton value
    */
   public String isDisplayToolbarRefreshButton ()
   {
      return this.displayToolbarRefreshButton;
   }

   /**
    * Returns the displayToolbarViewList value.
    *
    * @return the displayToolbarViewList value
    */
   public String isDisplayToolbarViewList ()
   {
      // Reads the same field as isDisplayDrilldownTabs, so both attribute names always report the
      // same value.
      return isDisplayDrilldownTabs ();
   }

   /**
    * Returns the displayDrilldownTabs value.
    *
    * @return the displayDrilldownTabs value
    */
   public String isDisplayDrilldownTabs ()
   {
      return this.displayDrilldownTabs;
   }
       
   /**
    * Returns the displayToolbarZoomList value.
    *
    * @return the displayToolbarZoomList value
    */
   public String isDisplayToolbarZoomList ()
   {
      return this.displayToolbarZoomList;
   }
       
   /**
    * Returns the enablePageToGrow value.
    *
    * @return  The enablePageToGrow value
    */
   public String isEnablePageToGrow ()
   {
      return this.enablePageToGrow;
   } 

   /**
    * Gets the Group Tree Width.
    */
    public String getGroupTreeWidth()
    {
        // Reads the same field as getToolPanelWidth.
        return toolPanelWidth;
    }
   
   /** 
    * Returns the toolPanelWidth.
    *
    * @return A string representing the width of the tool panel
    */   
   public String getToolPanelWidth()
   {
      return this.toolPanelWidth;
   }

   /** 
    * Returns the height of the viewer
    *
    * @return A string representing the height of the viewer
    */
   public String getHeight()
   {
      return this.height;
   }

   /** 
    * Returns where hyperlinks should be targetted.
    *
    * @return A string representing where hyperlinks should be targetted
    *         (like _blank)
    */
   public String getHyperlinkTarget()
   {
      return this.hyperlinkTarget;
   }

   /** 
    * Returns the left position of the viewer
    *
    * @return A string representing the left position of the viewer
    */   
   public String getLeft()
   {
      return this.left;
   }

   /** 
    * Returns the style sheet used by the viewer.
    *
    * @return A string containing the path to the style sheet used by the viewer
    */   
   public String getStyleSheet()
   {
      return this.styleSheet;
   }

   /** 
    * Returns the top position of the viewer
    *
    * @return A string representing the top position of the viewer
    */   
   public String getTop()
   {
      return this.top;
   }
   
   /**
    * Returns the unique name of the viewer
    * 
    * @return  A string representing the unique name of the viewer
    */   
   public String getViewerName()
   {
      return this.viewerName;
   }
   
   /** 
    * Returns the Width of the viewer
    *
    * @return A string representing the width of the viewer
    */
   public String getWidth()
   {
      return this.width;
   }

   /**
    * Returns the zoom percentage of the viewer
    *
    * @return A string representing the zoom percentage of the viewer
    */
   public String getZoomPercentage()
   {
      return this.zoomPercentage;
   }
    
   /** 
    * Sets the allowDatabaseLogonPrompting value.  
    *
    * @param allowDatabaseLogonPrompting    The new value of allowDatabaseLogonPrompting.
    */
   public void setAllowDatabaseLogonPrompting(String allowDatabaseLogonPrompting)
   {
      this.allowDatabaseLogonPrompting = allowDatabaseLogonPrompting;
   }
    
   /**
    * Sets the allowDrillDown value.  
    *
    * @param allowDrillDown  The new value of allowDrillDown.
    */
   public void setAllowDrillDown(String allowDrillDown)
   {
      this.allowDrillDown = allowDrillDown;
   }
    
   /**
    * Sets the allowParameterPrompting value.  
    *
    * @param  allowParameterPrompting The new value of allowParameterPrompting.
    */
   public void setAllowParameterPrompting(String allowParameterPrompting)
   {
      this.allowParameterPrompting = allowParameterPrompting;
   }    

   /**
    * Sets the toolPanelViewType property to groupTree if the value is true,
    * otherwise to none.
    *
    * @param  displayGroupTree the new value of displayGroupTree.
    */
   public void setDisplayGroupTree (String displayGroupTree) {
      // Anything other than "true" (ignoring case) selects the none view type, including null,
      // "yes" or a #{...} expression. So displayGroupTree can never be bound to an expression.
      if (JSFViewerTag.TRUE_VALUE.equalsIgnoreCase(displayGroupTree)) {
         setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree.toString());
      } else {
         setToolPanelViewType(CrToolPanelViewTypeEnum.none.toString());
      }
   }

   /**
    * Set the toolPanelViewType property.
    *
    * @param toolPanelViewType The new toolPanelViewType value.
    */
   public void setToolPanelViewType (String toolPanelViewType) {
      // Overwrites any value set through setDisplayGroupTree, and the reverse also holds, since
      // both write this one field.
      this.toolPanelViewType = toolPanelViewType;
   }

   /**
    * Sets the displayPage property.
    *
    * @param  displayPage (true or false)
    */
   public void setDisplayPage(String displayPage)
   {
      this.displayPage = displayPage;  
   }
    
   /**
    * Sets the displayToolbar property.
    *
    * @param displayToolbar (true or false)
    */
   public void setDisplayToolbar(String displayToolbar)
   {
      this.displayToolbar = displayToolbar; 
   }
    
   /**
    * Sets the displayToolbarExportButton property.
    *
    * @param  displayToolbarExportButton (true or false)
    */
   public void setDisplayToolbarExportButton(String displayToolbarExportButton)
   {
      this.displayToolbarExportButton = displayToolbarExportButton; 
   }
    
   /**
    * Sets the displayToolbarFindButton property.
    *
    * @param  displayToolbarFindButton (true or false)
    */
   public void setDisplayToolbarFindButton(String displayToolbarFindButton)
   {
      this.displayToolbarFindButton = displayToolbarFindButton; 
   }

   /**
    * Sets the displayToolbarFindPageButton property.
    *
    * @param  displayToolbarFindPageButton (true or false)
    */
   public void setDisplayToolbarFindPageButton(
                                               String displayToolbarFindPageButton)
   {
      this.displayToolbarFindPageButton = displayToolbarFindPageButton; 
   }

   /**
    * Sets the displayToolbarToggleTreeButton property.
    *
    * @param  displayToolbarToggleTreeButton (true or false)
    */
   public void setDisplayToolbarToggleTreeButton(
                                                 String displayToolbarToggleTreeButton)
   {
      this.displayToolbarToggleTreeButton = displayToolbarToggleTreeButton; 
   }

   /**
    * Sets the displayToolbarToggleParameterPanelButton property.
    *
    * @param  displayToolbarToggleParameterPanelButton (true or false)
    */
   public void setDisplayToolbarToggleParameterPanelButton(
                                                           String displayToolbarToggleParameterPanelButton)
   {
      this.displayToolbarToggleParameterPanelButton = 
         displayToolbarToggleParameterPanelButton; 
   }

   /**
    * Sets the displayToolbarLogo property.
    *
    * @param  displayToolbarLogo (true or false)
    */
   public void setDisplayToolbarLogo(String displayToolbarLogo)
   {
      this.displayToolbarLogo = displayToolbarLogo; 
   }

   /**
    * Sets the displayToolbarPageNavigationButtons property.
    *
    * @param  displayToolbarPageNavigationButtons (true or false)
    */
   public void setDisplayToolbarPageNavigationButtons(
                                                      String displayToolbarPageNavigationButtons)
   {
      this.displayToolbarPageNavigationButtons = 
         displayToolbarPageNavigationButtons; 
   }

   /**
    * Sets the displayToolbarPrintButton property.
    *
    * @param  displayToolbarPrintButton (true or false)
    */
   public void setDisplayToolbarPrintButton(String displayToolbarPrintButton)
   {
      this.displayToolbarPrintButton = displayToolbarPrintButton; 
   }

   /**
    * Sets the displayToolbarRefreshButton property.
    *
    * @param  displayToolbarRefreshButton (true or false)
    */
   public void setDisplayToolbarRefreshButton(String displayToolbarRefreshButton)
   {
      this.displayToolbarRefreshButton = displayToolbarRefreshButton; 
   }

   /**
    * Sets the displayToolbarViewList property.
    *
    * @param  displayToolbarViewList (true or false)
    */
   public void setDisplayToolbarViewList(String displayToolbarViewList)
   {
      // This is an alias for displayDrilldownTabs, and both attributes write the same field. When
      // a tag has both, whichever setter runs last wins.
      setDisplayDrilldownTabs(displayToolbarViewList);
   }

   /**
    * Sets the displayDrilldownTabs property.
    *
    * @param  displayDrilldownTabs (true or false)
    */
   public void setDisplayDrilldownTabs(String displayDrilldownTabs)
   {
      this.displayDrilldownTabs = displayDrilldownTabs; 
   }
       
   /**
    * Sets the displayToolbarZoomList property.
    *
    * @param displayToolbarZoomList (true or false)
    */
   public void setDisplayToolbarZoomList(String displayToolbarZoomList)
   {
      this.displayToolbarZoomList = displayToolbarZoomList; 
   }

   /**
    * Sets the enablePageToGrow property.
    *
    * @param  enablePageToGrow (true or false)
    */
   public void setEnablePageToGrow(String enablePageToGrow)
   {
      this.enablePageToGrow = enablePageToGrow;
   }
    
   /**
    * Sets the Group Tree Width.
    *  
    * @param  groupTreeWidth the width of the group tree panel.
    * @throws JspException if problems occur while setting the toolpanel width.
    */
   public void setGroupTreeWidth(String groupTreeWidth) throws JspException
   {
      // This is an alias for the tool panel width, and both attribute names share one field.
      setToolPanelWidth(groupTreeWidth);
   }  

   /**
    * Sets the toolpanel width.
    * 
    * @param  width The new width of the toolpanel.
    * @throws JspException if problems occur while setting the toolpanel width.
    */
   public void setToolPanelWidth(String width) throws JspException
   {
      // Stored unparsed. A non-numeric width only fails later, in setProperties.
      this.toolPanelWidth = width;
   }
 
   /** 
    * Sets the height of the viewer
    * 
    * @param  height The new height of the viewer.
    */
   public void setHeight(String height)
   {
      // Stored unparsed. A literal must parse as an int in setProperties.
      this.height = height;
   }

   /** 
    * Sets where hyperlinks should be targetted
    * 
    * @param hyperlinkTarget  The new value for hyperlinkTarget.  
    */
   public void setHyperlinkTarget(String hyperlinkTarget)
   {
      this.hyperlinkTarget = hyperlinkTarget;
   }

   /** 
    * Sets the left position of the viewer
    * 
    * @param  left The new left position of the viewer.
    */
   public void setLeft(String left)
   {
      this.left = left;
   }

   /** 
    * Sets the style sheet used by the viewer.
    * 
    * @param  styleSheet  The new value of styleSheet.  
    */
   public void setStyleSheet(String styleSheet)
   {
      this.styleSheet = styleSheet;
   }

   /** 
    * Sets the top position of the viewer
    * 
    * @param  top  The new top position of the viewer.
    */
   public void setTop(String top)
   {
      this.top = top;
   }
    
   /**
    * Sets the unique name of the viewer
    * 
    * @param  viewerName  The new value of viewerName.
    */
   public void setViewerName(String viewerName)
   {
      this.viewerName = viewerName;
   }
    
   /** 
    * Sets the width of the viewer
    * 
    * @param  width  The new width of the viewer.
    */
   public void setWidth(String width)
   {
      this.width = width;
   }

   /** 
    * Sets the zoom percentage of the viewer
    * 
    * @param  zoomPercentage  The new zoom percentage of the viewer.
    */
   public void setZoomPercentage(String zoomPercentage)
   {
      // Stored unparsed. A literal must parse as an int in setProperties, so "100" works and
      // "100%" does not.
      this.zoomPercentage = zoomPercentage;
   }  

   /**
    * Returns the value reference to the ConnectionInfos object containing
    * the database logon information used by the viewer.
    *
    * @return   The databaseLogonInfos value reference.
    */
   public String getDatabaseLogonInfos()
   {
      return this.databaseLogonInfos;
   }

   /**
    * Returns the parameter fields (Fields object) used by the report/subreport.
    *
    * @return  The ParameterFields used by the report.  
    */ 
   public String getParameterFields()
   {
      return this.parameterFields;
   }

   /**
    * Sets the value reference to the ConnectionInfos object to be used by
    * the viewer.
    *
    * @param databaseLogonInfos The new value of databaseLogonInfos.  This
    *                           is the reference to the databaseLogonInfos
    *                           name
    */
   public void setDatabaseLogonInfos(String databaseLogonInfos)
   {
      // Like the report source, this must be a #{...} expression by the time setProperties runs.
      this.databaseLogonInfos = databaseLogonInfos;
   }

   /**
    * Sets the Fields object to be used by the viewer.  
    *
    * @param parameterFields The new value of parameterFields
    */ 
   public void setParameterFields(String parameterFields)
   {
      // Like the report source, this must be a #{...} expression by the time setProperties runs.
      this.parameterFields = parameterFields;
   }
    
   /**
    * Expects "ll", "ll_CC" or a longer form with a variant, or a #{...} expression. The text is
    * only parsed in setProperties.
    */
   public void setProductLocale(String productLocale)
   {
      this.productLocale = productLocale;
   }
   
   String getProductLocaleText() {
      if(productLocale == null)
         return "";
      // Returns "" rather than null when no locale was set. The raw attribute text is returned
      // unparsed, so it may be a #{...} expression or a form toLocale rejects.
      return productLocale.toString();
   }
   
   // Parses "ll", "ll_CC" and longer forms where the rest after the country is the variant
   private Locale toLocale(String locale) {
      // Returns null unless the text is exactly 2 characters long or at least 5, so "e", "eng" or
      // "en_U" give no locale. The character at index 2 is skipped without being checked, so
      // "en-US" and "en_US" both yield language "en" and country "US".
      Locale l = null;
    	  
      if(locale != null) {
         // For longer text the country is taken from indices 3 and 4, the separator at index 5
         // is skipped, and the variant is everything from index 6 on. So "de_DE_EURO" gives
         // language "de", country "DE" and variant "EURO".
         if(locale.length() == 2)
        	 l = new Locale(locale, "");
         else if (locale.length() == 5)
            l = new Locale(locale.substring(0,2), locale.substring(3));
         else if (locale.length() > 5)
            l = new Locale(locale.substring(0,2), locale.substring(3,5), locale.substring(6));
      }
      return l;
   }

    public String getGroupTreeWidthUnit()
    {
        // This is an alias, and the group tree unit and the tool panel unit are one field.
        return getToolPanelWidthUnit();
    }
    
    public String getToolPanelWidthUnit()
    {
        return toolPanelWidthUnit;
    }
    
    public void setGroupTreeWidthUnit(String value)
    {
        // Writes the tool panel unit field. Whichever of the two unit attributes is set last wins.
        setToolPanelWidthUnit(value);
    }
    
    public void setToolPanelWidthUnit(String value)
    {
        // Stored unparsed. The literal is converted, or silently ignored on
        // IndexOutOfBoundsException, in setProperties.
        toolPanelWidthUnit = value;
    }

}
