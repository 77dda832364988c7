package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IContainer;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISortDimension;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

/**
 * Base implementation of the "IContainer" interface.
 * 
 */
public abstract class AbstractContainer extends AbstractInfoObject implements IContainer{

    /**
     * Defaults to property set 1, with no extra filter and sorting by name.
     */
    public IInfoObjects getChildren() throws SDKException {
        return getChildren(1, null, null);
    }

    public IInfoObjects getChildren(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException {
        // only these property sets may be queried
        if ((propertySet != 7) && (propertySet != 1)
                && (propertySet != 4) && (propertySet != 2)) {

            // Only property sets 1, 2, 4 and 7 are accepted; any other value fails before a query
            // is built.
            throw new SDKException.InvalidArg("propertySet");
        }

        //make sure we are not changing the users search pattern
        SearchPattern mySearchPattern = new SearchPattern(searchPattern); 
        // The parent ID is set on a copy, so the caller's pattern is left unchanged, and any
        // parent ID it held is overwritten with this container's.
        mySearchPattern.setParentID(this.getID());

        // the following will ensure sort by name if user did not specify a sortby field
        SortType mySortFields = new SortType(sortType);

        // Ascending name is appended only when neither name order is present, so sort keys the
        // caller gives still come first.
        if (!mySortFields.contains(ISortDimension.NAME_ASC) && !mySortFields.contains(ISortDimension.NAME_DESC)) {
            mySortFields.addSortDimension(ISortDimension.NAME_ASC);
        }

        InternalInfoStoreFactory factory = InternalInfoStoreFactory.getFactory();
        // info store for this object's session
        IInternalInfoStore infoStore = (IInternalInfoStore) factory.makeOCCA("", getSession());
        // Both the info object and app object tables are queried.
        InfoObjectsQuery Query = new InfoObjectsQuery(infoStore, "CI_INFOOBJECTS,CI_APPOBJECTS",
                InfoObjectsQuery.columnsFor(propertySet), InfoObjectsQuery.whereClause(mySearchPattern), InfoObjectsQuery
                        .orderByClause(mySortFields));

        return Query.query();
    }

    /**
     * The new object is only given this container as its parent. Nothing in this method commits it
     * to the store.
     */
    public IInfoObject add(String progid) throws SDKException {
        IInternalInfoStore infoStore = null;
        IInfoObjects newObjects = null;
        IInfoObject newObject = null;

        InternalInfoStoreFactory factory = InternalInfoStoreFactory.getFactory();
        // info store for this object's session
        infoStore = (IInternalInfoStore) factory.makeOCCA("", getSession());
        newObjects = infoStore.newInfoObjectCollection();
        newObject = newObjects.add(infoStore.getPluginMgr().getPluginInfo(progid));
        newObject.setParentID(this.getID());
        return newObject;
    }

    public IInfoObjects getContents() throws SDKException {
        return getContents(1, null, null);
    }

    public IInfoObjects getContents(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException {
        // only these property sets may be queried
        if ((propertySet != 7) && (propertySet != 1)
                && (propertySet != 4) && (propertySet != 2)) {

            throw new SDKException.InvalidArg("propertySet");
        }

        // ensure we are not changing the User passed in Search Patterns
        SearchPattern mySearchPattern = null;
        // exclude folders, categories and inboxes from the contents
        String whereClause = "SI_PROGID != 'CrystalEnterprise.Folder'"
                             + " AND SI_PROGID != 'CrystalEnterprise.FavoritesFolder'"
                             + " AND SI_PROGID != 'CrystalEnterprise.PersonalCategory'"
                             + " AND SI_PROGID != 'CrystalEnterprise.Category'"
                             + " AND SI_PROGID != 'CrystalEnterprise.Inbox'" + " ";

        // Copied for the same reason as in getChildren, so setting the parent ID below does not
        // touch the caller's pattern.
        mySearchPattern  = new SearchPattern(searchPattern); 

        // the following will ensure sort by name if user did not specify a
        // sortby field
        SortType mSortFields = new SortType(sortType);

        if (!mSortFields.contains(ISortDimension.NAME_ASC) && !mSortFields.contains(ISortDimension.NAME_DESC)) {
            mSortFields.addSortDimension(ISortDimension.NAME_ASC);
        }

        // separator between the program id filter and the search pattern clause
        whereClause = whereClause + "AND ";
        mySearchPattern.setParentID(this.getID());
        whereClause = whereClause + InfoObjectsQuery.whereClause(mySearchPattern);
        InternalInfoStoreFactory factory = InternalInfoStoreFactory.getFactory();
        // info store for this object's session
        IInternalInfoStore infoStore = (IInternalInfoStore) factory.makeOCCA("", getSession());

        InfoObjectsQuery Query = new InfoObjectsQuery(infoStore, "CI_INFOOBJECTS,CI_APPOBJECTS",
                InfoObjectsQuery.columnsFor(propertySet), whereClause, InfoObjectsQuery.orderByClause(mSortFields));
        return Query.query();
    }

}
