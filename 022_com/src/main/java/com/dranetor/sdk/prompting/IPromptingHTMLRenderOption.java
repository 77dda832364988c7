package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;

/**
 * Exposes the rendering options for HTML Prompting.
 */
public interface IPromptingHTMLRenderOption extends IPromptingRenderOption 
{

	/**
	 * The Format ID for the Prompting HTML Rendering Option
	 */
	public static final String FORMAT_NAME_V1 = "html"; 
	
	/**
	 * The Format ID for the Second Version Prompting HTML Rendering Option
	 */
	public static final String FORMAT_NAME_V2 = "html_2";
	
	/**
	 * The Format Name for the Prompting JSON Rendering Option
	 */
	public static final String FORMAT_JSON = "json";
	
	/**
	 * Version 1 of the Prompting renderer
	 */
	public static final int FORMAT_VERSION_1 = 1;
	
	/**
	 * Version 2 of the Prompting renderer
	 */
	public static final int FORMAT_VERSION_2 = 2;
	
	/**
	 * Version JSON of the Prompting renderer
	 */
	public static final int FORMAT_VERSION_JSON = 3;
	

	/**
	 * The current version, or default, for the Prompting renderer
	 */
	public static final int CURRENT_FORMAT_VERSION = FORMAT_VERSION_2;

    /**
     * The default batch size of the LOV
     */
    public static final int DEFAULT_LOV_BATCH_SIZE = 200;

	/**
	 * @return the renderer version
	 */
	public int getVersion();	
	/**
	 * @param setVersion Set the renderer version
	 */
	public void setVersion( int setVersion);


	/**
	 * @return the value for the &lt;form&gt; element's id. 
	 */
	public String getFormID();
	/**
	 * @param setFormID Set the value to be output for the &lt;form&gt; element's id.
	 */
	public void setFormID( String setFormID);


	/**
	 * @return the URL associated with the &lt;form&gt; element's action attribute.
	 */
	public String getPostbackURL();
	/**
	 * @param setPostbackURL Set the URL to be output for the &lt;form&gt; element's action attribute.
	 */
	public void setPostbackURL( String setPostbackURL);


	/**
	 * @return the base URL to be used for resources (dynamic and static).
	 */
	public String getResourceURL();
	/**
	 * @param setResourceURL Set the base URL to be used for resources (dynamic and static).
	 */
	public void setResourceURL( String setResourceURL);


	
	/**
	 * @return the ID to be used for hidden field on the report's form to preserve prompt values.
	 */
	public String getValueID();
	/**
	 * @param setValueID Set the ID to be used for hidden field on the report's form to preserve prompt values
	 */
	public void setValueID( String setValueID);


	
	/**
	 * @return the ID to be used for hidden field to allow AJAX operations to be carried out from
	 * within the prompts UI (typically used to fill cascading list of values).
	 */
	public String getContextHandleID();
	/**
	 * @param setContextHandleID Set the ID to be used for hidden field to allow AJAX operations to be carried out from
	 * within the prompts UI (typically used to fill cascading list of values).
	 */
	public void setContextHandleID( String setContextHandleID);


	
	/**
	 * @return the ID to be used for hidden field to allow AJAX operations to be carried out from within the
	 * prompts UI (typically used to fill cascading list of values).
	 */
	public String getContextID();
	/**
	 * @param setContextID set the ID to be used for hidden field to allow AJAX operations to be carried out from within the
	 * prompts UI (typically used to fill cascading list of values).
	 */
	public void setContextID(String setContextID);



	/**
	 * @return the ID to be used for hidden field to allow any value to be echoed back to the
	 * application during successive submittals of the prompts.
	 */
	public String getUserDataID();
	/**
	 * @param setUserDataID  Set the  ID to be used for hidden field to allow any value to be echoed back to the
	 * application during successive submittals of the prompts.
	 */
	public void setUserDataID(String setUserDataID);



	/**
	 * @return true to output &lt;form&gt; element, false to omit. 
	 */
	 public boolean getWriteFormTag();
	/**
	 * @param setWriteFormTag Set whether to output the &lt;form&gt; element, or to omit.
	 */
	public void setWriteFormTag(boolean setWriteFormTag);

	

	 /**
	  * The JavaScript method called for form submit.
	  * @return the value of the Submit action attribute
	  */
	public String getSubmitMethod();
	/**
	 * Set the value for the submit JavaScript method
	 * @param setSubmitMethod
	 */
	public void setSubmitMethod(String setSubmitMethod);

	

	/**
	 * The JavaScript method used for form cancel.
	 * @return the value of the Cancel method
	 */
	public String getCancelMethod();
	/**
	 * @param setCancelMethod Set the JavaScript method used for form cancel.
	 */
	public void setCancelMethod(String setCancelMethod);


	

	 /**
	  *The User Agent used to make the request.
	  * @return the value of the User Agent
	  */
	 public String getUserAgent();
	 /**
	  * @param setUserAgent Set the User Agent used to make the request.
	  */
	 public void setUserAgent(String setUserAgent);



	 /**
	  * 
	  * @return a URL to be used for style sheet
	  */
	public String getStyleSheetURL();
	 /**
	  * @param setStyleSheetURL Set the URL to be used for style sheet.
	  */
	 public void setStyleSheetURL(String setStyleSheetURL);


	 
	 /**
	  * 
	  * @return the title used in report.
	  */
	public String getTitle();
	 /**
	  * @param setTitle Set the title used in report.
	  */
	 public void setTitle(String setTitle);



	
	/**
	 * if a button with a certain id is displayed on the UI.
	 * Use valid values from the ButtonID type-safe enum.
	 * @param buttonID
	 * @return true if the write button with this id is true
	 */
	public boolean getWriteButton(ButtonID buttonID);
	/**
	 * Set if a button with a certain id is displayed on the UI.
	 * Use valid values from the ButtonID type-safe enum.
	 * @param buttonID
	 * @param setWriteButton
	 */
	public void setWriteButton(ButtonID buttonID, boolean setWriteButton);

	



	/**
	 * button text using validValues from the ButtonID type-safe enum
	 * this can be null to indicate usage of the default button text.
	 * @param buttonID
	 * @return the button text configured using this buttonID
	 */
	public String getCustomButtonText(ButtonID buttonID);
	/**
	 * Set button text using validValues from the ButtonID type-safe enum
	 * This can be null to indicate usage of the default button text.
	 * @param buttonID
	 * @param setCustomButtonText
	 */
	public void setCustomButtonText(ButtonID buttonID, String setCustomButtonText);

	



	/**
	 * @return the defaultButton to be rendered as the default submit functionality
	 */
	public ButtonID getDefaultButton();
	/**
	 *
	 * Set the defaultButton to be rendered as the default submit functionality
	 *
	 * @param setDefaultButton - the ButtonID to be used as default
	 */
	public void setDefaultButton(ButtonID setDefaultButton);
	


  

    /**
     * @return the Layout to be rendered as layout type.
     */
    public Layout getLayout();
    /**
     *
     * Set the Layout to be rendered as layout type
     *
     * @param setLayout - the Layout to be set
     */
    
    public void setLayout(Layout setLayout);

	public boolean getHideRClick();
	public void setHideRClick(boolean hide);

	/**
	 * @return whether the unit title is hidden
	 */
	public boolean getHideUnitTitle();
	/**
	 * Paired with getHideUnitTitle. It only records the flag; this interface fixes no default for
	 * it.
	 */
	public void setHideUnitTitle(boolean setHideUnitTitle);

    /**
     * Returns the Batch Size for the LOV
     */
    public int getLOVBatchSize();
    /**
     * Sets the Batch Size for the LOV
     */
    public void setLOVBatchSize(int lovBatchSize);

    public boolean isRTL();
    public void setRTL(boolean v);

	/**
	 * Type-safe enum with exactly four shared instances; the private constructor stops more from
	 * being made. The ints 0 to 3 must match the cases in fromInt and toString, and the names in
	 * fromString must match toString, so that values round-trip.
	 */
	public static final class ButtonID 
	{
		
		public static final int _none 		= 0;
		public static final int _ok 		= 1;
		public static final int _cancel		= 2;
		public static final int _reset		= 3;
		
		
		public static final ButtonID none 		= new ButtonID(_none);
		public static final ButtonID ok 		= new ButtonID(_ok);
		public static final ButtonID cancel 	= new ButtonID(_cancel);
		public static final ButtonID reset 		= new ButtonID(_reset);
	
		/** 
		 * Simple constructor that sets up the type safe enum with the int value  
		 */
		private ButtonID(int value) 
		{
			m_value = value;
		}
	
		/*
		 * Template code to support existing Crystal Enumerated type pattern
		 */ 
		public static ButtonID fromInt(int i)
			throws IndexOutOfBoundsException
		{
			
			// Any int outside 0 to 3, for example 4 or -1, throws
			// ReportSDKIndexOutOfBoundsException instead of returning null.
			switch (i) 
			{
				case _none: return none;
				case _ok: return ok;
				case _cancel: return cancel;
				case _reset: return reset;
			}
			
			throw new ReportSDKIndexOutOfBoundsException("CRSDK00001544");
		}
	
		/**
		 * Returns one of the ButtonID type safe simple constants if one matches the given string
		 * @param   sVal  Mnemonic of the ButtonID constant to return
		 * @return  one of the ButtonID simple enumeration types
		 * @throws  IndexOutOfBoundsException if the string does not match a valid constant id
		 */
		public static final ButtonID fromString(String sVal) 
			throws IndexOutOfBoundsException
		{
			// Matching is case-sensitive, so "ok" is rejected and only "OK" is accepted. A null
			// string throws NullPointerException.
			if ( sVal.equals("None")) return none;
			if ( sVal.equals("OK")) return ok;
			if ( sVal.equals("Cancel")) return cancel;
			if ( sVal.equals("Reset")) return reset;
				
			throw new ReportSDKIndexOutOfBoundsException("CRSDK00001545");
			
		}
		
		public int value() { return m_value; }
		
		 /**
		 * @return String representation of a button id
		 */
		public String toString() 
		{
			switch(m_value)
			{
				case _none : return "None";
				case _ok : return "OK";
				case _cancel : return "Cancel";
				case _reset : return "Reset";
					
			}        
			// Not reachable for real instances, because only the four constants exist. This
			// returns null where CRPromptObjectType returns "".
			return null;
		}	

		/**
		 * The initializer is always overwritten by the constructor.
		 */
		private int m_value = _none;
	}
	
	/**
	 * Type-safe enum with two shared instances, Default (0) and Tree (1). It follows the same
	 * round-trip rules as ButtonID.
	 */
	public static final class Layout
	{
		public static final int _default = 0;
		public static final int _tree    = 1;
		
		public static final Layout Default  = new Layout(_default); 
		public static final Layout Tree  = new Layout(_tree);
		
		/**
		 * Simple constructor that sets up the type safe enum with the int value
		 */
		private Layout(int value)
		{
			m_value = value;
		}
		
		/*
		 * Template code to support existing Crystal Enumerated type pattern
		 */
		public static Layout fromInt(int i)
		throws IndexOutOfBoundsException
		{
			// Any int other than 0 or 1 throws ReportSDKIndexOutOfBoundsException.
			switch (i)
			{
				case _default: return Default;
				case _tree: return Tree;
			}
		
			throw new ReportSDKIndexOutOfBoundsException("CRSDK00001546");
		}
		
		/**
		 * Returns one of the Layout type safe simple constants if one matches the given string
		 * @param   sVal  Mnemonic of the Layout constant to return
		 * @return  one of the Layout simple enumeration types
		 * @throws  IndexOutOfBoundsException if the string does not match a valid constant id
		 */
		public static final Layout fromString(String sVal)
		throws IndexOutOfBoundsException
		{
			// Matching is case-sensitive, so "tree" is rejected. A null string throws
			// NullPointerException.
			if ( sVal.equals("Default")) return Default;
			if ( sVal.equals("Tree")) return Tree;
		
			throw new ReportSDKIndexOutOfBoundsException("CRSDK00001547");
		
		}
		
		public int value() { return m_value; }
		
		/**
		 * @return String representation of a layout
		 */
		public String toString()
		{
		  switch(m_value)
		  {
			  case _default : return "Default";
			  case _tree : return "Tree";
		  }
		  // Not reachable for real instances, because both constants are handled above.
		  return null;
		}
		
		private int m_value = _default;
	}


}
