package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.LocaleID;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The PromptingHTMLRenderOption class contains the attributes to render the component
 * requested when a prompting page is generated. These options specify to the generator
 * how to render the page.
*/

public class PromptingHTMLRenderOption implements IPromptingHTMLRenderOption, IXMLSerializable{
    /**
     * The XML Serialization constants.
     */
    private static final String XML_HTMLRENDEROPTION_TYPENAME = "PromptingHTMLRenderOption";
    /**
     * These names are shared by readElement and saveContents. Renaming one stops older streams
     * that use the old name from being read into that field.
     */
    private static final String XML_HTMLRENDEROPTION_VERSION = "Version";
    private static final String XML_HTMLRENDEROPTION_LOCALEID = "LocaleID";
    private static final String XML_HTMLRENDEROPTION_PVL = "PVL";
    private static final String XML_HTMLRENDEROPTION_PAGENAME = "PName";
    private static final String XML_HTMLRENDEROPTION_FORMID = "FormID";
    private static final String XML_HTMLRENDEROPTION_POSTBACKURL = "PostbackURL";
    private static final String XML_HTMLRENDEROPTION_RESURL = "ResourceURL";
    private static final String XML_HTMLRENDEROPTION_VALUEID = "ValueID";
    private static final String XML_HTMLRENDEROPTION_CONTEXTHANDLEID = "ContextHandleID";
    private static final String XML_HTMLRENDEROPTION_CONTEXTID = "ContextID";
    private static final String XML_HTMLRENDEROPTION_USERDATAID = "UserDataID";
    private static final String XML_HTMLRENDEROPTION_WRITEFORMTAG = "WriteFormTag";
    private static final String XML_HTMLRENDEROPTION_SUBMITMETHOD = "SubmitMethod";
    private static final String XML_HTMLRENDEROPTION_CANCELMETHOD = "CancelMethod";
    private static final String XML_HTMLRENDEROPTION_USERAGENT = "UserAgent";
    private static final String XML_HTMLRENDEROPTION_TITLE = "Title";
    private static final String XML_HTMLRENDEROPTION_CSSURL = "StyleSheetURL";
    private static final String XML_HTMLRENDEROPTION_WRITESUBMIT = "WriteSubmit";
    private static final String XML_HTMLRENDEROPTION_WRITECANCEL = "WriteCancel";
    private static final String XML_HTMLRENDEROPTION_WRITERESET = "WriteReset";
    private static final String XML_HTMLRENDEROPTION_DEFBTNID = "DefaultButtonID";
    private static final String XML_HTMLRENDEROPTION_SUBMITTEXT = "SubmitText";
    private static final String XML_HTMLRENDEROPTION_CANCELTEXT = "CancelText";
    private static final String XML_HTMLRENDEROPTION_RESETTEXT = "ResetText";
    private static final String XML_HTMLRENDEROPTION_LAYOUT = "Layout";
    private static final String XML_HTMLRENDEROPTION_HIDERCLICK = "HideRClick";
    private static final String XML_HTMLRENDEROPTION_HIDEUTITLE = "HideUT";
    private static final String XML_HTMLRENDEROPTION_LOVBATCHSIZE = "LOVBatchSize";
    private static final String XML_HTMLRENDEROPTION_ISRTL = "IsRTL";

    /*
     * Member data variables BEGIN
    */
    private Locale 			m_lcid = Locale.getDefault();		// Locale ID
    /**
     * Null means no preview locale is set. Unlike m_lcid it has no default, and setPVL(null)
     * returns it to null.
     */
    private Locale			m_lcidViewing = null;				// Preview viewing Locale ID
    /**
     * Defaults to 2, the "html_2" format. startElement sets it to 0 when called with a null or
     * empty name, so after reading it only stays 2 if the stream carries a Version element with
     * that value.
     */
    private int             m_version = 2;                      // Render options version
    private String          m_pageName;                         // The name of the Web Page = web page ID
    private String          m_formID;                           // The name of the Web Form
    private String          m_postbackURL;                      // The postback URL for the prompting UI
    private String          m_resourceURL;                      // The URL for the resource files
    private String          m_valueID;                          // ID for web form field containing values
    private String          m_contextHandleID;                  // ID for web form field containing context handle
    private String          m_contextID;                        // ID for web form field containing contexts
    private String          m_userDataID;                       // ID for web form field for user data
    /**
     * Defaults: the form tag and the submit button are written, and the cancel and reset buttons
     * are not.
     */
    private boolean         m_writeFormTag = true;              // Write form tags
    private String          m_submitMethod;                     // Form method on "submit"
    private String          m_cancelMethod;                     // Form method on "cancel"
    private boolean         m_writeSubmit = true;               // Render "submit" button
    private boolean         m_writeCancel = false;              // Render "cancel" button
    private boolean         m_writeReset = false;               // Render "reset" button
    private String          m_userAgent;                        // User agent of the requesting client
    private String          m_styleSheetURL;                    // The URL for the style sheet.
    private String          m_title;                            // Title of the web page

    private String			m_submitText;                       // "Submit" button text
    private String			m_cancelText;                       // "Cancel" button text
    private String			m_resetText;                        // "Reset" button text
    /**
     * For none, getWriteButton returns false and getCustomButtonText returns null.
     */
    private ButtonID        m_defaultButtonID = ButtonID.none;  // Default button, taking value none, submit, cancel, reset
    private Layout          m_layout = Layout.Default;      // Layout flag
    private boolean         m_hideRClick = false;               // Flag to hide right click menu in viewer
    private boolean			m_hideUnitTitle = false;
    /**
     * Defaults to 200. Neither the setter nor readElement checks the range, so zero or negative
     * values are stored as given.
     */
    private int 			m_LOVBatchSize = 200;
    private boolean			m_rtl = false;
    /*
     * Member data variables END
    */


    static String getFormat(long version)
    {
        // Worked mapping: 3 gives "json"; 0, 1 and negative values give "html"; 2, and every value
        // of 4 or more, give "html_2". Only 3 is singled out, so any new number above 3 falls back
        // to "html_2" unless it is added here. PromptingHTMLFeedback.getFormat calls this as well,
        // so both classes share one mapping.
        String format = "html_2"; // default for version 2 and above

        if (version == 3L)
        {
            format = "json";
        }
        else if (version < 2L)
        {
            format = "html";
        }
        return format;
    }

    // --------------------------------------------------------------------
    // Accessor functions
    // --------------------------------------------------------------------

    /**
     * Get the format of the rendered page for this set of render options.
     *
     *
     * @return Format of rendered page.
     */
    public String getFormat(){
        // Derived from the version on every call and never stored, so changing the version changes
        // the format.
        return getFormat(m_version);
    }

    /**
     * Get the locale id for localizable contents such as default labels on the generated prompting page.
     * @return LocaleID.
     */
    public LocaleID getLocaleID()
    {
        return new LocaleID(m_lcid);
    }


    /**
     * Set the Locale ID for localizable contents such as default labels on the generated prompting page.
     * @param lcid the LocaleID value to be set.
     */
    public void setLocaleID(LocaleID lcid)
    {
    	// Both null and the localeUserDefault constant resolve to the JVM default locale at the
    	// time of this call. The check uses ==, so only that exact constant instance takes this
    	// path.
    	if (lcid == null || lcid == LocaleID.localeUserDefault)
   			m_lcid = Locale.getDefault();
   		else
   			m_lcid = lcid.toLocale();
    }


    /**
     * Get the Preview Locale ID for the viewing object.
     * @return Preview LocaleID for the Viewer control.
     */
    public LocaleID getPVL(){
    	// The stored locale may be null when no preview locale is set; it is passed to LocaleID as
    	// is.
    	return new LocaleID(m_lcidViewing);
 	}

    /**
     * Set the Preview Locale ID for the viewing object.
     * @param lcidViewing the LocaleID value to be set.
     */
   public void setPVL(LocaleID lcidViewing){
   		// Unlike setLocaleID, null clears the preview locale instead of falling back to the
   		// default. localeUserDefault resolves to the JVM default at the time of the call.
   		if (lcidViewing == null)
   			m_lcidViewing = null;
   		else if (lcidViewing == LocaleID.localeUserDefault)
   			m_lcidViewing = Locale.getDefault();
   		else
   			m_lcidViewing = lcidViewing.toLocale();
   }

    /**
     * Get the name of the prompting page set to be rendered.
     * @return string containing the page name of the prompting page.
     */
    public String getPageName()
    {
        return m_pageName;
    }


    /**
     * Set the name of the prompting page to be rendered.
     * @param pageName a String value containing page name to be set.
     */
    public void setPageName(String pageName)
    {
        m_pageName = pageName;
    }


    /**
     * Get the version number for this class.
     * @return Version number for this class.
     */
    public int getVersion()
    {
        return m_version;
    }


    /**
     * Set the version number for this class.
     * @param version a int value containing version to be set.
     */
    public void setVersion(int version)
    {
        // No range check. Any value is accepted and mapped by getFormat; for example, 7 gives
        // "html_2" and -1 gives "html".
        m_version = version;
    }


    /**
     * Get the form ID.
     * @return The form ID of the HTML form.
     */
    public String getFormID()
    {
        return m_formID;
    }


    /**
     * Set the form ID.
     * @param formID a String value containing ID of the HTML form to be set.
     */
    public void setFormID(String formID)
    {
        m_formID = formID;
    }


    /**
     * Get the postback URL for the prompting UI.
     * @return The postback URL used by the prompting UI.
     */
    public String getPostbackURL()
    {
        return m_postbackURL;
    }


    /**
     * Set the postback URL for the prompting UI.
     * @param postbackURL a String value containing postback URL to be set.
     * @see #getPostbackURL
     */
    public void setPostbackURL(String postbackURL)
    {
        m_postbackURL = postbackURL;
    }


    /**
     * Get the URL for the resource files.
     * @return The URL for resource files such as JS or CSS files required in the prompting UI.
     */
    public String getResourceURL()
    {
        return m_resourceURL;
    }


    /**
     * Set the URL for the resource files.
     * @param resourceURL a String value containing resource URL to be set.
     * @see #getResourceURL
     */
    public void setResourceURL(String resourceURL)
    {
        m_resourceURL = resourceURL;
    }


    /**
     * Get the ID of the web form field containing the prompt values.
     * @return ID of the web form field containing the prompt values.
     */
    public String getValueID()
    {
        return m_valueID;
    }


    /**
     * Set the ID of the web form field containing the prompt values.
     * @param valueID a String value containing the value field ID to be set.
     * @see #getValueID
     */
    public void setValueID(String valueID)
    {
        m_valueID = valueID;
    }


    /**
     * Get the ID of the web form field containing the context handle.
     * @return ID of the web form field containing context handle.
     */
    public String getContextHandleID()
    {
        return m_contextHandleID;
    }


    /**
     * Set the ID of the web form field containing the context handle.
     * @param contextHandleID a String value containing context Handle ID to be set.
     * @see #getContextHandleID
     */
    public void setContextHandleID(String contextHandleID)
    {
        m_contextHandleID = contextHandleID;
    }


    /**
     * Get the ID of the web form field containing prompt contexts.
     * @return ID of the web form field containing prompt contexts.
     */
    public String getContextID()
    {
        return m_contextID;
    }


    /**
     * Set the ID of the web form field containing prompt contexts.
     * @param contextID a String value containing prompt context ID to be set.
     * @see #getContextID
     */
    public void setContextID(String contextID)
    {
        m_contextID = contextID;
    }


    /**
     * Get the ID of the web form field containing user data.
     * @return ID of the web form field containing user data.
     */
    public String getUserDataID()
    {
        return m_userDataID;
    }


    /**
     * Set the ID of the web form field containing user data.
     * @param userDataID a String value containing user data ID.
     * @see #getUserDataID
     */
    public void setUserDataID(String userDataID)
    {
        m_userDataID = userDataID;
    }


    /**
     * Get whether to write <FORM></FORM> tags for the whole prompting form. Default is true.
     * @return Whether to write <FORM></FORM> tags for the whole prompting form.
     */
    public boolean getWriteFormTag()
    {
        return m_writeFormTag;
    }


    /**
     * Set whether to write <FORM></FORM> tags for the whole prompting form.
     * @param writeFormTag Whether to write <FORM></FORM> tags for the whole prompting form.
     */
    public void setWriteFormTag(boolean writeFormTag)
    {
        m_writeFormTag = writeFormTag;
    }


    /**
     * Get the name of the Javascript function to call when the form is submitted.
     * @return Name of the Javascript function called when the form is submitted.
     */
    public String getSubmitMethod()
    {
        return m_submitMethod;
    }


    /**
     * Set the name of the Javascript function to call when the form is submitted.
     * @param submitMethod a String value containing submit method name to be set.
     * @see #getSubmitMethod
     */
    public void setSubmitMethod(String submitMethod)
    {
        m_submitMethod = submitMethod;
    }


    /**
     * Get the name of the Javascript function to call when the form is being cancelled.
     * @return Name of the Javascript function called when the form is being cancelled.
     */
    public String getCancelMethod()
    {
        return m_cancelMethod;
    }

    /**
     * Set the name of the Javascript function to call when the form is being cancelled.
     * @param cancelMethod a String value containing cancel method name to be set.
     * @see #getCancelMethod
     */
    public void setCancelMethod(String cancelMethod)
    {
        m_cancelMethod = cancelMethod;
    }

    /**
     * Get the user agent of the requesting client.
     * @return User Agent of the requesting client.
     */
    public String getUserAgent()
    {
       return m_userAgent;
    }


    /**
     * Set the user agent of the requesting client.
     * @param userAgent a String value containing user agent to be set.
     * @see #getUserAgent
     */
    public void setUserAgent(String userAgent)
    {
       m_userAgent = userAgent;
    }

    /**
     * Get the URL of the style sheet.
     * @return The URL of the style sheet.
     */
    public String getStyleSheetURL() {
        return m_styleSheetURL;
    }


    /**
     * Set the URL of the style sheet.
     * @param styleSheetURL a String value containing CSS URL to be set.
     * @see #getStyleSheetURL
     */
    public void setStyleSheetURL(String styleSheetURL) {
        m_styleSheetURL = styleSheetURL;
    }


    /**
     * Get whether to render the "submit" button on the prompting UI.
     * @return Whether to render the "submit" button on the prompting UI.
     */
    public boolean getWriteSubmit()
    {
        return m_writeSubmit;
    }


    /**
     * Set whether to render the "submit" button on the prompting UI.
     * @param writeSubmit a boolean value to be set
     * @see #getWriteSubmit
     */
    public void setWriteSubmit(boolean writeSubmit)
    {
        m_writeSubmit = writeSubmit;
    }


	/**
	 * Get the title of the prompting UI page.
	 * @return Title of the prompting UI page
	 */
	public String getTitle(){
        return m_title;
	}

	/**
     * Set the title of the prompting UI page.
     * @param title a String value to be set
     * @see #getTitle
     */
    public void setTitle(String title){
        m_title = title;
    }

	/**
	 * Get whether a button is written for the given button id.
	 * @param id The button to check.
	 * @return Whether the button is written.
	 */
	public boolean getWriteButton(ButtonID id)
	{
		// A null id, or any id whose value() is not 1 to 3, yields false. Ids are compared by
		// value(), not by identity.
		if (id != null)
		{
			// button values: 1 = submit, 2 = cancel, 3 = reset
			switch (id.value())
			{
				case IPromptingHTMLRenderOption.ButtonID._ok:
					return m_writeSubmit;
				case IPromptingHTMLRenderOption.ButtonID._cancel:
					return m_writeCancel;
				case IPromptingHTMLRenderOption.ButtonID._reset:
					return m_writeReset;
			}
		}
		// return false for "none" button
		return false;
	}

	/**
	 * Set whether a button is written for the given button id.
	 * @param id The button to set.
	 * @param writeButton whether to write the button
	 */
	public void setWriteButton(ButtonID id, boolean writeButton)
	{
		// A null id or an unrecognised value is ignored without error, so passing the none button
		// changes nothing.
		if (id!= null)
		{
			switch (id.value())
			{
				case IPromptingHTMLRenderOption.ButtonID._ok:
					m_writeSubmit =	writeButton;
					break;
				case IPromptingHTMLRenderOption.ButtonID._cancel:
					m_writeCancel =	writeButton;
					break;
				case IPromptingHTMLRenderOption.ButtonID._reset:
					m_writeReset =	writeButton;
					break;
			}
		}
	}

	/**
	 * Get the "custom"-set button text for the given button id.
	 * @param id The button to retrieve the the text for.
	 * @return The "custom"-set button text.
	 */
	public String getCustomButtonText(ButtonID id)
	{
		// Returns null both when no custom text is set and for a null or unrecognised id, so
		// callers cannot tell these cases apart.
		if (id != null)
		{
			switch (id.value())
			{
				case IPromptingHTMLRenderOption.ButtonID._ok:
					return m_submitText;
				case IPromptingHTMLRenderOption.ButtonID._cancel:
					return m_cancelText;
				case IPromptingHTMLRenderOption.ButtonID._reset:
					return m_resetText;
			}
		}
		// no text for "none" button
		return null;
	}

	/**
	 * Set the "custom"-set button text for the given button id.
	 * @param id The button to set the text for.
	 * @param text The button text.
	 */
	public void setCustomButtonText(ButtonID id, String text)
	{
		// Null or unrecognised ids are ignored. A null text is stored and clears the custom text
		// for that button.
		if (id != null)
		{
			switch (id.value())
			{
				case IPromptingHTMLRenderOption.ButtonID._ok:
					m_submitText = text;
					break;
				case IPromptingHTMLRenderOption.ButtonID._cancel:
					m_cancelText = text;
					break;
				case IPromptingHTMLRenderOption.ButtonID._reset:
					m_resetText = text;
					break;
			}
		}
	}

	/**
	 * Get the default button id.
	 * @return The default button.
	 */
	public ButtonID getDefaultButton()
	{
		return m_defaultButtonID;
	}

	/**
	 * Set the default button id.
	 * @param id The default button. Set to ButtonID.none to not set any default button.
	 */
	public void setDefaultButton(ButtonID id)
	{
		// Stored as given, with no check that the chosen button is also written.
		m_defaultButtonID = id;
	}

	/**
	 * Get the layout in which the prompting UI page is rendered in.
	 * @return The layout in which the prompting UI page is rendered in.
	 */
	public Layout getLayout()
	{
		return m_layout;
	}

	/**
	 * Set the layout in which the prompting UI page is rendered in.
	 * @param id The layout in which the prompting UI page is rendered in
	 */
	public void setLayout(Layout id)
	{
		// Stored as given; a null layout is not replaced by Layout.Default.
		m_layout = id;
	}

	/**
	 * Getter for hideRClick.
	 * @return hideRClick
	 */
	public boolean getHideRClick()
	{
		return m_hideRClick;
	}

	/**
	 * Set whether to hide right click menu in Prompting viewer.
	 * @param hideRClick A boolean value to be set
	 */
	public void setHideRClick(boolean hideRClick)
	{
		m_hideRClick = hideRClick;
	}

	/**
	 * Getter for hide unit title
	 * @return hide flag.
	 */
	public boolean getHideUnitTitle() {
		return m_hideUnitTitle;
	}

	/**
	 * Set whether to hide unit title in prompting viewer
	 * @param hide A boolean value to be set
	 */
	public void setHideUnitTitle(boolean hide) {
		m_hideUnitTitle = hide;
	}


	public int getLOVBatchSize()
	{
		return m_LOVBatchSize;
	}

	public void setLOVBatchSize(int batchSize)
	{
		this.m_LOVBatchSize = batchSize;
	}

	/**
	 * Whether we want to show RTL version of the page
	 * @return If we want to show RTL version of the page
	 */
	public boolean isRTL()
	{
		return m_rtl;
	}

	/**
	 * @param rtl Whether we want to show RTL version of the page
	 */
	public void setRTL(boolean rtl)
	{
		this.m_rtl = rtl;
	}
    //--------------------------------------------------------
    //------------------ Persistence ----------------- //

    /**
     * Fabrication call-through handler.
     * @param eleName The qualified external name of the member element.
     * @param attrs   The attributes on that element.
     * @param ctxt    The context data used during serialization.
     * @param objState The tracking information for this object being deserialized.
     * @param bLoaded used to indicate creation.
     * @return Always <code>null</code>.
     */
    public Object createMember(java.lang.String eleName, org.xml.sax.Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Every member is a simple value handled in readElement, so no child object is ever
        // created here.
        return null;
    }


    /**
     * Callback from SAX parser when an end-element is found.
     * @param eleName The qualified external name of the member element.
     * @param objState The tracking information for this object being deserialized.
     */
    public void endElement(java.lang.String eleName, Map objState) {
    }


    /**
     * Callback from SAX parser when data is found for an element.
     * @param eleName The qualified external name of the member element.
     * @param sVal The data stream as a string.
     * @param attrs The attributes on that element.
     * @param objState The tracking information for this object being deserialized.
     */
    public void readElement(java.lang.String eleName, java.lang.String sVal, org.xml.sax.Attributes attrs, Map objState) {
        // Elements are matched by exact name. Unknown names are ignored, and an absent element
        // leaves its field at the current value. On a fresh object that is the field default,
        // except the version, which startElement may already have set to 0. eleName must not be
        // null here.
        if (eleName.equals (XML_HTMLRENDEROPTION_LOCALEID)){
       		// The integer is turned back into a LocaleID and passed through setLocaleID. A stored
       		// localeUserDefault therefore resolves to the reading JVM's default locale.
       		LocaleID localeID = LocaleID.from_int(XMLConverter.getInt(sVal));
       		setLocaleID(localeID);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_PVL)){
        	// Goes through setPVL, so the same null and localeUserDefault rules apply as for a
        	// direct call.
        	LocaleID localeID= LocaleID.from_int(XMLConverter.getInt(sVal));
       		setPVL(localeID);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_VERSION)){
            m_version = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_PAGENAME)){
            m_pageName = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_FORMID)){
            m_formID = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_POSTBACKURL)){
            m_postbackURL = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_RESURL)){
            m_resourceURL = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_VALUEID)){
            m_valueID = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_CONTEXTHANDLEID)){
            m_contextHandleID = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_CONTEXTID)){
            m_contextID = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_USERDATAID)){
            m_userDataID = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_WRITEFORMTAG)){
            m_writeFormTag = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_SUBMITMETHOD)){
            m_submitMethod = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_CANCELMETHOD)){
            m_cancelMethod = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_USERAGENT)){
           m_userAgent = sVal;
        }
        else if (eleName.equals(XML_HTMLRENDEROPTION_TITLE)){
            m_title = sVal;
        }
        else if (eleName.equals(XML_HTMLRENDEROPTION_CSSURL)){
            m_styleSheetURL = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_WRITESUBMIT)){
            m_writeSubmit = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_WRITECANCEL)){
            m_writeCancel = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_WRITERESET)){
            m_writeReset = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_DEFBTNID)) {
        	// ButtonID.fromString must accept the text that writeEnumElement produces for
        	// m_defaultButtonID in saveContents. Otherwise the default button does not survive a
        	// round trip.
        	m_defaultButtonID = ButtonID.fromString(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_SUBMITTEXT)){
            m_submitText = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_CANCELTEXT)){
            m_cancelText = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_RESETTEXT)){
            m_resetText = sVal;
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_LAYOUT)){
             // Same round-trip rule as the default button: Layout.fromString must read back what
             // writeEnumElement writes.
             m_layout = Layout.fromString(sVal);
        }
        else if (eleName.equals (XML_HTMLRENDEROPTION_HIDERCLICK)){
        	m_hideRClick = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals(XML_HTMLRENDEROPTION_HIDEUTITLE)) {
        	m_hideUnitTitle = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals(XML_HTMLRENDEROPTION_LOVBATCHSIZE)) {
        	// Read without a range check, like setLOVBatchSize.
        	m_LOVBatchSize = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(XML_HTMLRENDEROPTION_ISRTL)) {
        	m_rtl = XMLConverter.getBooleanValue(sVal);
        }
    }


    /**
     * Save this object's data stream.
     * @param writer The XML writer to serialise this object with.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The top-level tag is always the fixed type name, while the header attributes carry the
        // XML form of the runtime class name. A subclass therefore records its own class name
        // under this tag.
        writer.writeStartElement(XML_HTMLRENDEROPTION_TYPENAME, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(XML_HTMLRENDEROPTION_TYPENAME);
    }


    /**
     * Save this object's data stream as an external element of another parent object.
     * @param writer The XML writer to serialise this object with.
     * @param sTag The qualified external name to use for this object as a member element.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, java.lang.String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        // Both save overloads share saveContents; only the enclosing element differs.
        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }


    /**
     * Save the contents of this object's data stream.
     * @param writer The XML writer to serialise this object with.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void saveContents(com.dranetor.xml.serialization.XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

        // Element order carries no meaning for reading, since readElement matches each element by
        // name.
        writer.writeIntElement (XML_HTMLRENDEROPTION_VERSION, m_version, null);
        // Locales are written as the integer value of a LocaleID and rebuilt with
        // LocaleID.from_int when read. Changing either side requires changing the other.
        writer.writeIntElement (XML_HTMLRENDEROPTION_LOCALEID, new LocaleID(m_lcid).value(), null);
        // m_lcidViewing may be null here when no preview locale was set.
        writer.writeIntElement (XML_HTMLRENDEROPTION_PVL, new LocaleID(m_lcidViewing).value(), null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_PAGENAME, m_pageName, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_FORMID, m_formID, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_POSTBACKURL, m_postbackURL, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_RESURL, m_resourceURL, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_VALUEID, m_valueID, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_CONTEXTHANDLEID, m_contextHandleID, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_CONTEXTID, m_contextID, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_USERDATAID, m_userDataID, null);
        writer.writeBooleanElement (XML_HTMLRENDEROPTION_WRITEFORMTAG, m_writeFormTag, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_SUBMITMETHOD, m_submitMethod, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_CANCELMETHOD, m_cancelMethod, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_USERAGENT, m_userAgent, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_TITLE, m_title, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_CSSURL, m_styleSheetURL, null);

        writer.writeBooleanElement (XML_HTMLRENDEROPTION_WRITESUBMIT, m_writeSubmit, null);
        writer.writeBooleanElement (XML_HTMLRENDEROPTION_WRITECANCEL, m_writeCancel, null);
        writer.writeBooleanElement (XML_HTMLRENDEROPTION_WRITERESET, m_writeReset, null);
        writer.writeEnumElement (XML_HTMLRENDEROPTION_DEFBTNID, m_defaultButtonID, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_SUBMITTEXT, m_submitText, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_CANCELTEXT, m_cancelText, null);
        writer.writeTextElement (XML_HTMLRENDEROPTION_RESETTEXT, m_resetText, null);
        writer.writeEnumElement(XML_HTMLRENDEROPTION_LAYOUT, m_layout, null);
        writer.writeBooleanElement (XML_HTMLRENDEROPTION_HIDERCLICK, m_hideRClick, null);
        writer.writeBooleanElement (XML_HTMLRENDEROPTION_HIDEUTITLE, m_hideUnitTitle, null);
        writer.writeIntElement (XML_HTMLRENDEROPTION_LOVBATCHSIZE, m_LOVBatchSize, null);
        writer.writeBooleanElement(XML_HTMLRENDEROPTION_ISRTL, m_rtl, null);
    }


    /**
     * Callback from SAX parser when an new-element is found.
     * @param eleName The qualified external name of the member element.
     * @param objState The tracking information for this object being deserialized.
     * @param attrs The attributes on that element.
     */
    public void startElement(java.lang.String eleName, Map objState, org.xml.sax.Attributes attrs) {

        // Only a call with a null or empty name resets the version; member elements leave it
        // alone. A stream without a Version element therefore reads back as version 0, the "html"
        // format, not the default 2.
        if (eleName == null || eleName.length() == 0){
            m_version = 0;
        }
     }

}
