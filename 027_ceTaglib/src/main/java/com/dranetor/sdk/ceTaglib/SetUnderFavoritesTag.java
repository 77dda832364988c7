package com.dranetor.sdk.ceTaglib;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.webapp.util.properties.PropertyHelper;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>SetUnderFavoritesTag</code> tag is used to determine if an object lies under
 * the user's Favorites Folder or not. If it does, the request attribute named by "id"
 * is set to "true", otherwise that attribute is removed.
 */
public class SetUnderFavoritesTag extends TagSupport
{

      /**
	 * The name of the request attribute that we set to "true" if the 
	 * object given resides under the My Favorites folder
	 */
	private String m_id;

      /**
       * The object whose path we want to verify.
       */
	private String m_object;

      /**
       * The name of the info store object attribute
       */
	private String m_infoStoreName;

      /**
       * The name of the session object for which we want to retrieve the info store
       */
      private String m_session;


	/*
	 *  (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException
  	{
          // All three are looked up in any scope; the infostore is optional and is taken from the
          // session when absent.
          IEnterpriseSession session = (IEnterpriseSession)pageContext.findAttribute(getSession());
          IInfoStore is = (getInfostore() == null) ? null : (IInfoStore)pageContext.findAttribute(getInfostore());
          IInfoObject object = (IInfoObject)pageContext.findAttribute(getObject());
          HttpServletRequest httpReq = (HttpServletRequest)pageContext.getRequest();
          // Without a session or object the tag does nothing, leaving any earlier value of the id
          // attribute as it was.
          if ((session == null) || (object == null))
            {
          	return this.SKIP_BODY;
            }
	//look up the path and extract the IDs using the IProperties.
	try
	{
              if (is == null)
              {
                  is = (IInfoStore)session.getService("InfoStore");
              }
              // now that we have the folder to examine, and the infostore
              // for the enterprise, use it.
              IInfoObject pathObject = findAncestorWithPath(is, object);

              // look up the favorites folder.
              int favoritesId = getFavorites(httpReq, session, is).getID();

              // if the favorites id is the same as the one in the path folder
              // then the object is the favorites object.
              if (pathObject.getID() == favoritesId)
              {
                  // The favorites folder itself counts as under favorites.
                  httpReq.setAttribute(getId(), "true");
                  return SKIP_BODY;
              }
              // findAncestorWithPath returns only an object whose SI_PATH is present, so this
              // lookup has a value to read.
              IProperties pathProperties = 
                  (IProperties)pathObject.properties().getProperty(CePropertyID.SI_PATH).getValue();
              PropertyHelper idsHelper = new PropertyHelper(pathProperties, 
                  CePropertyID.SI_NUM_FOLDERS, CePropertyID.SI_FOLDER_ID0);
              // When no folder id matches, the attribute is removed after the loop, so a "true"
              // left by an earlier use in the same request does not survive.
              Iterator folderIds = idsHelper.iterator();

              // iterate through the ids.
              while (folderIds.hasNext())
              {
                  Integer folderId = (Integer)folderIds.next();
                  // if the id we are looking for is in this path, then the id is under favorites
                  if (favoritesId == folderId.intValue())
                  {
                      // Any match in the recorded path ends the check at once.
                      httpReq.setAttribute(getId(), "true");
                      return SKIP_BODY;
                  }
              }
              // if the object's not under the favourites folder we need to remove the reference if it exists.
              httpReq.removeAttribute(getId());
	}
	catch(SDKException e){
              // SDKException is rethrown with its message only.
              throw new JspException(e.getMessage());
	}
        return SKIP_BODY;
	}


	/*
	 *  (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release()
	{
		super.release();
	}
      
      /*
       * Walk up the parents and find the first one with a SI_PATH property.
       */
      protected IInfoObject findAncestorWithPath(IInfoStore is, IInfoObject object) throws SDKException
      {

              // If the object already has SI_PATH, no query is made and it is returned as is.
              IInfoObject result = object;
              // in case our object is a parent of the object we are investigating
              IProperty path = result.properties().getProperty(CePropertyID.SI_PATH);

              // we only need the folder id and parent id
              // from each object we search.
              // so we say SELECT SI_ID, SI_PARENTID, SI_PATH FROM CI_INFOOBJECTS ...
              // search for the next folder with a SI_PATH property.
              while (path == null)
              {
                      // find the parent id for this folder id
                      String parentId = result.properties().getProperty
                              (CePropertyID.SI_PARENTID).getValue().toString();
                      // The query fetches SI_PATH so the loop condition can be rechecked on the
                      // parent.
                      String query = "SELECT SI_ID, SI_PARENTID, SI_PATH   FROM CI_INFOOBJECTS  "
                              + "WHERE SI_ID=" + parentId;
                      IInfoObjects objects = is.query(query);

                      // if 0 objects, we did something wrong,.
                      if (objects.iterator().hasNext() == false)
                      {
                              // A parent that cannot be found ends the walk with InvalidObjectID
                              // instead of looping.
                              throw new SDKException.InvalidObjectID(Integer.parseInt(parentId));
                      }
                      // otherwise, use the result of the object.
                      result = (IInfoObject) objects.get(0);
                      // search for the path.
                      path = result.properties().getProperty(CePropertyID.SI_PATH);
              }
              return result;
      }

      /*
       * Returns the favorites folder of the logged on user, caching it in the HTTP session.
       */
      protected IInfoObject getFavorites(HttpServletRequest request,
                                     IEnterpriseSession session,
                                     IInfoStore is) throws SDKException
      {
              // lock on the HTTP session
              synchronized(request.getSession())
              {
                      IInfoObject result = null;
                      // The folder is cached in the HTTP session under "favoritesFolder"; the lock
                      // serializes this check-then-store among requests sharing the session
                      // object, so the query normally runs once per session.
                      result = (IInfoObject)request.getSession().getAttribute("favoritesFolder");
                      if (result != null)
                      {
                              return result;
                      }
                      // if we got here, we didn't find it in the session, so search.
                      int userId = session.getUserInfo().getUserID();
                      // userId is an int, so only a number is concatenated; SI_OWNERID limits the
                      // result to the logged-on user's favorites folder.
                      String query = "SELECT SI_ID  FROM CI_INFOOBJECTS  WHERE SI_PROGID='"
                              + "CrystalEnterprise.FavoritesFolder" + "'  AND SI_OWNERID=" + userId;
                      IInfoObjects objects = is.query(query);
                      // set the result to the object found.
                      result = (IInfoObject) objects.get(0);
                      // save that we've found it.
                      request.getSession().setAttribute("favoritesFolder", result);
                      return result;
              }
      }

      /**
       * Returns the id of the local variable that will contain the boolean denoting if the object passed in
       * is under My Favorites folder
       * @return String
       */
      public String getId() {return m_id;}

      /**
       * Returns the object whose path we are investigating
       * @return String
       */
      public String getObject() {return m_object;}

      /**
       * Returns the name of the info store object
       * @return String
       */
      public String getInfostore() {return m_infoStoreName;}

      /**
       * Returns the name of the session object
       * @return String
       */
      public String getSession() {return m_session;}

      
     /*							setters							*/


      /**
       * Set the name of the local variable that will contain the boolean denoting if the object passed in
       * is under My Favorites folder
       * @param p_id
       */
      public void setId(String p_id)  {m_id = p_id;}

      /**
       * Set the name of the object on which we'll look if it is under My Favorites folder
       * @param p_object
       */
      public void setObject(String p_object) {m_object = p_object;}

      /**
       * Set the name of the info store application object
       * @param name
       */
      public void setInfostore(String name)  {m_infoStoreName = name;}

      /**
       * Set the name of the session object, used to retrieve the info store
       * @param name
       */
      public void setSession(String name) {m_session = name;}
}
