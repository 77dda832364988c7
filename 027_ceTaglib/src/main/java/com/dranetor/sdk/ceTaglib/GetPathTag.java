package com.dranetor.sdk.ceTaglib;

import com.dranetor.client.logic.LanguageUtils;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>GetPathTag</code> is used to extract the path for an object, given its ID.
 * 
 * <p>It produces a list of IDS starting with the root folder ID to the current folder ID.
 * It then produces a list of names that corresponds to the ID list. Inside the JSP, a 
 * user can show the names inside a list or a concatenated string where the object Path is
 * shown to the caller.</p>    
 */
public class GetPathTag extends TagSupport
{
    /**
     * The name of the info store object attribute
     */
    private String m_infostoreName;
    /**
     * The name of the request parameter (or attribute) that holds the id
     * of the object whose path we want to get.
     */
    private String m_paramId = null;
    /**
     * The name of the page attribute that will contain the list of names in the path
     */
    private String m_var = null;
    /**
     * The name of the page attribute that will contain the list of ids in the path.
     * If not present the ids are not collected
     */
    private String m_ids = null;
    /**
     * The name of the attribute holding the locale used to localize the names
     */
    private String m_language = null;
    
     
    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @throws JspException when things go wrong
     */
    public int doStartTag()
        throws JspException
    {
        // A request parameter takes precedence over a scoped attribute of the same name.
        HttpServletRequest httpreq = (HttpServletRequest)pageContext.getRequest();
        try
        {   
            //get the application infostore
            IInfoStore is = (IInfoStore)pageContext.findAttribute(getInfostore());
            
            //get the passed in variables that may have the ID of the object we are looking for
            //get it from the request parameters first, then the scoped attributes
            String objIdStr = httpreq.getParameter(getParamId());
            if (objIdStr == null && pageContext.findAttribute(getParamId()) != null)
                objIdStr = pageContext.findAttribute(getParamId()).toString();
            
            //if there is no infostore or no object id, just go ahead
            if ((is == null) || (objIdStr == null))
                return this.SKIP_BODY;
            
            //language dependency
            Locale languageLocale = null;
			// An unset or empty language name leaves languageLocale null, and raw titles are used
			// throughout; a non-Locale value throws ClassCastException, rethrown below as
			// JspException.
			if (getLanguage() != null && getLanguage().length() > 0)
			{
				languageLocale = (Locale) pageContext.findAttribute(getLanguage());
			}
            //     
            //modify the object id, use 23 for 0; only a numeric id is put into the query
            int objId = Integer.parseInt(objIdStr);
            if (0 == objId)
            {
                objId = 23;
            }
            // Rebuilding the string from the parsed int means only digits and a sign reach the
            // query; a non-numeric value fails in parseInt first.
            objIdStr = String.valueOf(objId);
            
            //query the object that has this id
            String query = "SELECT SI_ID, SI_NAME, SI_PATH, SI_PROGID, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID="+objIdStr;
            IInfoObjects objects = is.query(query);
            
            //make sure the object has been found otherwise throw an exception
            if (objects.iterator().hasNext() == false)
            {
				// An unknown id fails the whole tag.
				throw new SDKException.InvalidObjectID(Integer.parseInt(objIdStr));
            }
            
            
            //get the root object
            IInfoObject currentObj = (IInfoObject) objects.get(0);
            
            //now get its PATH property. 
            //If there isn't any, go up the tree and keep going until we get some
            ArrayList extraNames = new ArrayList(3);
            // Inbox entries are kept apart and appended after the path and the object that holds
            // it.
            ArrayList extraIds = new ArrayList(3);
            IProperty pathProp = currentObj.properties().getProperty(CePropertyID.SI_PATH);
            // Walks up one query per step until an object with SI_PATH is found.
            while (pathProp == null)
            {
            	//what we have to do depends on the type of object
            	if ("CrystalEnterprise.Inbox".equals(currentObj.getProgID())){
	            	//inboxes have no path of their own, so remember their names and ids
	            	//to be appended after the path found further up
            		if (languageLocale == null) {
                    	// Inserting at 0 keeps the collected entries top-down: walking from inbox
                    	// B up through inbox A gives [A, B].
                    	extraNames.add(0, currentObj.getTitle());
					} else {
                    	extraNames.add(0, LanguageUtils.getLocalizedTitle(currentObj, languageLocale));
					}
            		extraIds.add(0, new Integer(currentObj.getID()));
            	}
            	
            	//go up
            	query = "SELECT SI_ID, SI_NAME, SI_PATH, SI_PROGID, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID="+currentObj.getParentID();
                objects = is.query(query);
                
                //continue with the parent if exactly one was found
                if (1 == objects.size()){
                	currentObj = (IInfoObject) objects.get(0);
                	pathProp = currentObj.properties().getProperty(CePropertyID.SI_PATH);
                }
                else
                {
                	//we were unable to find the top level hierarchy object
                	//so just leave with what we have..even if it is nothing at all
                	break;
                }
            }
            
            //if we don't have the data, prepare the empty arrays
            ArrayList names, ids;
            if (null == pathProp)
            {
            	names = new ArrayList(0);
            	ids = new ArrayList(0);
            }
            else
            {
	            //get its value
	            IProperties pb = (IProperties)pathProp.getValue();
	            //retrieve the number of folder paths that we have
	            Integer ival = (Integer)pb.getProperty(CePropertyID.SI_NUM_FOLDERS).getValue();
	            //paths are stored the opposite way, so the folders are walked
	            //from the highest index down
	            int numFolders = ival.intValue();
	            names = new ArrayList(numFolders);
	            ids = new ArrayList(numFolders);

	            //now go through the folder count and add the names and ids to a list
	            if (null != ival)
	            {
		            // Example: numFolders 3 reads folder index 3, then 2, then 1, so names run
		            // from the top down; index 0 is never read in this loop.
		            for (int i=numFolders; i>0; i--)
		            {
		                //set properties out of the path structure, note that the root folder
		                //will not be appended because we need to localize it
		                String propName=null;
						if (languageLocale == null) {
		                	propName = (String) pb.getProperty(new Integer(CePropertyID.SI_FOLDER_NAME0+i)).getValue();
						} else {
		                	// With a locale, the name is looked up by folder id so it is localized
		                	// instead of taken from the stored path name.
		                	Integer propID = (Integer) pb.getProperty(new Integer(CePropertyID.SI_FOLDER_ID0+i)).getValue();
		                	propName = LanguageUtils.getLocalizedTitle(propID.intValue(), languageLocale, is);
						}
		                names.add(propName);
		                
		                //set the IDs starting with the top one
		                if (getIds() != null)
		                {
		                    // ids is filled only when getIds() is set; otherwise it stays empty
		                    // and is never stored.
		                    Integer propID = (Integer)pb.getProperty(new Integer(CePropertyID.SI_FOLDER_ID0+i)).getValue();
		                    ids.add(propID);
		                }
		            }
	            }
            }
            //add the name of the last object we queried, then the names collected on the way up
            if (languageLocale == null) {
            	// The object that holds the path is the last path element before any inbox
            	// entries; it is the requested object itself when that had SI_PATH.
            	names.add(currentObj.getTitle());
			} else {
            	names.add(LanguageUtils.getLocalizedTitle(currentObj, languageLocale));
			}
            names.addAll(extraNames);
            
            //store the names in the page
            pageContext.setAttribute(getVar(), names);
            if (null != getIds())
            {
	            //we will use the ID as the last ID here so that we can use the same code later
	        	//to find which object is the current one to remove the link off
            	ids.add(new Integer(currentObj.getID()));
            	ids.addAll(extraIds);
            	
            	//add the ids to the page
                pageContext.setAttribute(getIds(), ids);
            }
        }
        catch(Exception e){
            // Every failure, including NumberFormatException and ClassCastException, is rethrown
            // as JspException with the message only; the cause is not attached.
            throw new JspException(e.getMessage());
        }
        
        return this.SKIP_BODY;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     * @throws JspException when things go wrong
     */
    public int doEndTag()
        throws JspException
    {
        // Continue processing this page
        return EVAL_PAGE;
    }
    
    /**
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release()
    {
        super.release();
        // Clearing the attribute names means a pooled instance must have its setters run again
        // before reuse.
        m_var = null;
        m_ids = null;
        m_paramId = null;
        m_infostoreName = null;
        m_language = null;
    }
  
    //getters  
    public String getInfostore() {return m_infostoreName;}
    //setters
    public void setInfostore(String p_infostore) {m_infostoreName= p_infostore;}

      /**
        * @return String
        */
    public String getParamId() {
    	return m_paramId;
    }
    /**
     * @return String
     */
    public String getVar() {
    	return m_var;
    }
    public String getIds() {
    	return m_ids;
    }
    /**
     * Returns the language.
     * @return String
     */
    public String getLanguage() {
    	return m_language;
    }
    
    /**
     * Sets the parameter for the given Id
     * @param parameter the name of the parameter
     */
    public void setParamId(String parameter) {
    	m_paramId = parameter;
    }

    /**
     * Sets the name of the page attribute that will contain the list of names
     * @param Var the name of the attribute
     */
    public void setVar(String Var) {
    	m_var = Var;
    }
    public void setIds(String Ids) {
    	m_ids = Ids;
    }
    /**
     * Sets the language
     * @param language The language to set
     */
    public void setLanguage(String language) {
    	m_language = language;
    }

}
