package com.dranetor.sdk.ceTaglib;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Publishes, as page attributes, the parent id and the children of an object whose id is found in
 * any scope; only the outputs whose attribute names are set are computed.
 */
public class GetChildrenTag extends TagSupport {

	/**
	 * Name of the attribute that contains the IEnterpriseSession object.
	 */
	protected String m_enterpriseSessionName = null;
	
	/**
	 * Name of the request/session variable that contains the id for the 
	 * parent object.
	 */
	protected String m_objIdName = null;
	
	/**
	 * Name of the request/session variable that will contain the id of
	 * the parent of the specified object (if it exists).
	 */
	protected String m_parentIdName = null;
	
	/**
	 * Name of the request/session variable that will contain the list of 
	 * children objects of type ceTaglib.ObjectInfo.
	 */
	protected String m_childrenName = null;
	
	/**
	 * Name of the request/session variable that contains the list of
	 * IDs for objects to be used as root nodes.  ie, if in a tree structure,
	 * these objects should be treated as the root objects.
	 */
	protected String m_rootNodesName = null;
	
	/**
	 * Name of the page attribute containing the locale used for the child 
	 * nodes.
	 */
	protected String m_localeName = null;

	public int doStartTag() throws JspException
	{
		try {
			return processTag();
		}
		catch (SDKException e) {
			throw new JspException(e);
		}
	}

	public int processTag() throws SDKException
	{		
		// Each output is requested by setting its attribute name; a null name means that result is
		// not computed.
		boolean bFindParent = null != getParentId();
		boolean bFindChildren = null != getChildren();
		boolean bFindRootNodes = null != getRootNodes();
		// we only do an extra query, asking for 
		// a) the parent Id, or if the obj id is a folder,  
		// b) getting the appropriate children.

		boolean bDetermineIsFolder = false;
		// The id may be stored as any type, but its toString() must parse as an int; otherwise
		// NumberFormatException leaves doStartTag unwrapped, since only SDKException is converted.
		int objId = Integer.parseInt( pageContext.findAttribute( getObjId() ).toString() );
		boolean bIsFolder; 
		// simple case: root folder is always a folder
		if( (0 == objId) || (23 == objId) )
		{
			bIsFolder = true;
			bFindParent = false; // no parent
			// 0 and 23 both become 23, so the children query uses one parent id for either.
			objId = 23;
		}
		// if this is a favorite folder or an inbox, it can have a parent, 
		// but it is not folder in the list views.
		else if( objId == 47 || objId == 45 )
		{
			bIsFolder = false;
			// These two ids count as non-folders here, so getCategoryChildren lists all their
			// children rather than folders only.
			bFindParent = false; // no parent
		}
		else
		{
			// otherwise, we need to do a query to determine if this object id
			// is a folder or not, and possibly find the parent of this object.
			bDetermineIsFolder = true;
			bIsFolder = false;
		}

		// Returns before the session lookup or any query when no output is requested.
		if( (bFindParent == false) && (bFindChildren == false) && (bFindRootNodes == false) )
		{
			return SKIP_BODY;
		}

		// findAttribute searches page, request, session and then application scope for the session
		// object.
		IEnterpriseSession es = (IEnterpriseSession) pageContext.findAttribute( getEnterpriseSession() );

		IInfoStore iStore = (IInfoStore) es.getService( "InfoStore" );

		// determine is folder, and find the parent
		String progId = null;
		if( bDetermineIsFolder )
		{
			// objId is an int, so only a number is appended to the query.
			String query = "select SI_ID, SI_PARENTID, SI_PROGID from CI_INFOOBJECTS "
											+ "where SI_ID=" + objId;

			IInfoObjects objs = iStore.query( query );

			// only get the first element
			IInfoObject obj = objs.size() > 0 ? (IInfoObject) objs.get(0) : null;
			// Only the first result is read; the query selects a single SI_ID.
			progId = (null == obj) ? null : obj.getProgID();

			// determine whether it is a folder or not
			bIsFolder = "CrystalEnterprise.FavoritesFolder".equals( progId ) ||
				"CrystalEnterprise.Folder".equals( progId ) ||
				"CrystalEnterprise.Inbox".equals( progId );

			// Favorites folder is odd, it is a folder under it's parent path, but
			// it isn't a folder in the list views below the root folder.
			//
			// ditto for the Inbox folder.
			//
			// remove the parent, we don't need it as it is the root node in it's situation
			bFindParent = bFindParent && (null != obj) && !"CrystalEnterprise.FavoritesFolder".equals( progId ) &&
				!"CrystalEnterprise.Inbox".equals( progId );

			if( bFindParent )
			{
				Integer parentId = new Integer( obj.getParentID() );
				// The parent id is stored in page scope as an Integer, not a String.
				pageContext.setAttribute( getParentId(), parentId );
			}
		}

		if( bFindChildren )
		{
			// find the locale to use
			Locale locale = null;
			if(null != getLocale())
			{
				try
				{
					// Only page scope is searched here; a value of another type is ignored and the
					// request locale is used instead.
					locale = (Locale) pageContext.getAttribute(getLocale());
				}
				catch (ClassCastException e)
				{
					// ignore, we haven't managed to find the locale
				}
			}
			// use the default locale if we don't have one already
			if(null == locale)
			{
				locale = pageContext.getRequest().getLocale();
			}

			// find the children then 
			List children;
			// Folders list only Folder and FavoritesFolder children; any other object lists every
			// child.
			if( bIsFolder )
			{
				children = getFolderChildren( iStore, objId, locale );
			}
			else
			{
				children = getCategoryChildren( iStore, objId, locale );
			}
	
			// set the children
			pageContext.setAttribute( getChildren(), children );
		}
		return SKIP_BODY;
	}

	/*
	 * Continue processing the rest of the page.
	 */
	public int doEndTag() throws JspException
	{
		// cleanUp is empty, so attribute names set on a reused tag instance stay in place.
		cleanUp();
		return EVAL_PAGE;
	}

	public void release()
	{
		super.release();
		cleanUp();
	}

	protected void cleanUp()
	{
		// nothing to clean up, the parameters persist between calls.
	}

	/*
	 * Get the children of this folder.
	 */
	protected List getFolderChildren( IInfoStore iStore, int objId, Locale locale ) throws SDKException
	{
		String query = "select SI_ID, SI_NAME, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE from CI_INFOOBJECTS "
					+ "where SI_PARENTID=" + objId + " and SI_PROGID in (" +
						"'" + "CrystalEnterprise.Folder" + "', '" + "CrystalEnterprise.FavoritesFolder"
					+ "')";

		return queryResult( iStore, locale, query );
	}

	/*
	 * Get all the children of this category type.
	 */
	protected List getCategoryChildren( IInfoStore iStore, int objId, Locale locale ) throws SDKException
	{
		String query = "select SI_ID, SI_NAME, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE from CI_INFOOBJECTS "
								+ "where SI_PARENTID=" + objId;

		return queryResult( iStore, locale, query );
	}

	/*
	 * Query the infostore and return the results wrapped as ObjectInfo for the given locale.
	 */
	protected List queryResult( IInfoStore iStore, Locale locale, String query ) throws SDKException
	{
		IInfoObjects objs = iStore.query( query );

		// create the list we are going to add to
		ArrayList result = new ArrayList( objs.size() );

		// for each element in the result, add the list
		Iterator iter = objs.iterator();
		while( iter.hasNext() )
		{
			IInfoObject curObj = (IInfoObject) iter.next();

			// Each child is wrapped with the chosen locale; an empty query result gives an empty
			// list, never null.
			result.add( new ObjectInfo( curObj, locale ) );
		}

		// try to save some space
		result.trimToSize();
		return result;
	}
	
	/**
	 * Returns the object name of the enterprise session.
	 */
	public String getEnterpriseSession() {
		return m_enterpriseSessionName;
	}

	public void setEnterpriseSession(String name) {
		m_enterpriseSessionName = name;
	}
	
	/**
	 * Returns the name of the current object ID.  Ie, if this was in a tree hierarchy
	 * structure, it returns the id of the current parent node.
	 */
	public String getObjId() {
		return m_objIdName;
	}

	public void setObjId(String name) {
		m_objIdName = name;
	}
	
	/**
	 * Returns the name of the request/session variable that will contain the list of 
	 * child nodes.
	 */
	public String getChildren() {
		return m_childrenName;
	}

	public void setChildren(String name) {
		m_childrenName = name;
	}
	
	/**
	 * Returns the name of the request/session variable that will contain the object Id of the 
	 * parent node, if needed.
	 */
	public String getParentId() {
		return m_parentIdName;
	}

	public void setParentId(String name) {
		m_parentIdName = name;
	}
	
	/**
	 * Returns the name of the object IDs of the root nodes, if such exist.
	 */
	public String getRootNodes() {
		return m_rootNodesName;
	}

	public void setRootNodes(String name) {
		m_rootNodesName = name;
	}
	
	/**
	 * Returns the variable containing the current locale name.
	 */
	public String getLocale() {
		return m_localeName;
	}

	public void setLocale(String name) {
		m_localeName = name;
	}
	
}
