/*
 * Lists and creates objects whose parent is this container, working through an info store built
 * from this object's session. Both listing methods copy the caller's search pattern and sort
 * order, pin the parent ID to this object's ID, make sure a name sort is present and query the two
 * object tables together. The no-argument forms delegate with property set 1 and no pattern or
 * sort. getContents also filters out folder, category and inbox ProgIDs.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IContainer;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISortDimension;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

public abstract class AbstractContainer extends AbstractInfoObject implements IContainer {

  /**
   * Gets all child objects contained by this container.
  */
  public IInfoObjects getChildren() throws SDKException {
    return getChildren(1, null, null);
  }

  public IInfoObjects getChildren(int propertySet, SearchPattern pattern, SortType sortType)  throws SDKException {
    // Only these four property set values are accepted; any other throws InvalidArg before a store
    // or query is built.
    if (propertySet != 7 && propertySet != 1 &&
            propertySet != 4 && propertySet != 2)
      throw new SDKException.InvalidArg("propertySet");

    // Copying leaves the caller's pattern untouched, and a null pattern yields a default one;
    // setParentID also blanks any parent CUID the caller set.
    SearchPattern searchPattern = new SearchPattern(pattern);
    searchPattern.setParentID(getID());

    SortType srtType = new SortType(sortType);
    // A name sort is appended as the last key only when neither direction is present, so a
    // caller's own name direction is kept and addSortDimension never sees a duplicate name
    // property, which it would reject.
    if (!(srtType.contains(ISortDimension.NAME_ASC) || srtType.contains(ISortDimension.NAME_DESC)))
      srtType.addSortDimension(ISortDimension.NAME_ASC);
    IInternalInfoStore infoStore =  (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA("", getSession());

		// Query both the info objects and the app objects tables.
		InfoObjectsQuery query = new InfoObjectsQuery(infoStore, "CI_INFOOBJECTS,CI_APPOBJECTS", InfoObjectsQuery.columnsFor(propertySet), InfoObjectsQuery.whereClause(searchPattern), InfoObjectsQuery.orderByClause(srtType));
	  
    return query.query();
  }

  /**
   * Creates a child object from the progId supplied.
   *
   * @param progId the ProgID representing the object to be created.
   */
  public IInfoObject add(String progId) throws SDKException {
    IInternalInfoStore infoStore =  (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA("", getSession());
    IInfoObjects children = infoStore.newInfoObjectCollection();
    // The plugin info for progId seeds a new object in a fresh collection; the child is returned
    // with its parent set.
    IInfoObject child = children.add(infoStore.getPluginMgr().getPluginInfo(progId));
    child.setParentID(getID());
    return child;
  }

  /**
   * Gets all objects contained by this container, excluding folders, categories and inboxes.
  */
  public IInfoObjects getContents() throws SDKException {
    return getContents(1, null, null);
  }

  public IInfoObjects getContents(int propertySet, SearchPattern pattern, SortType sortType) throws SDKException {
    if (propertySet != 7 && propertySet != 1 &&
            propertySet != 4 && propertySet != 2)
      throw new SDKException.InvalidArg("propertySet");

    // The trailing space after the Inbox literal keeps the "AND " appended below separated from
    // the pattern's clause.
    String where = "SI_PROGID != 'CrystalEnterprise.Folder' AND SI_PROGID != 'CrystalEnterprise.FavoritesFolder' AND SI_PROGID != 'CrystalEnterprise.PersonalCategory' AND " +
            "SI_PROGID != 'CrystalEnterprise.Category' AND " + "SI_PROGID != 'CrystalEnterprise.Inbox' ";

    SearchPattern searchPattern = new SearchPattern(pattern);
    SortType srtType = new SortType(sortType);
    if (!(srtType.contains(ISortDimension.NAME_ASC) || srtType.contains(ISortDimension.NAME_DESC)))
       srtType.addSortDimension(ISortDimension.NAME_ASC);
    
    where += "AND ";
    // Set here too, so the parent filter overrides any parent ID or CUID in the caller's pattern.
    searchPattern.setParentID(getID());
    where += InfoObjectsQuery.whereClause(searchPattern);
    
    IInternalInfoStore infoStore =  (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA("", getSession());

    // Query both the info objects and the app objects tables.
    InfoObjectsQuery query = new InfoObjectsQuery(infoStore, "CI_INFOOBJECTS,CI_APPOBJECTS", InfoObjectsQuery.columnsFor(propertySet), where, InfoObjectsQuery.orderByClause(srtType));

    return query.query();
  }
}
