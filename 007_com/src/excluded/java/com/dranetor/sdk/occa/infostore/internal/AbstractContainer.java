package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IContainer;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISortDimension;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * Shared container behaviour. Each public method opens a trace scope only when the cflow counter
 * shows no traced call is already running. It then delegates to a static helper, which raises the
 * counter for the length of its body. Because of this, getChildren() calling getChildren(int,
 * SearchPattern, SortType) produces one scope, not two.
 */
public abstract class AbstractContainer extends AbstractInfoObject implements IContainer {

    /**
     * One static join point per traced public method. pushTrace reads only the declaring type and
     * the method name from each one.
     */
    private static StaticPart joinPoint0;
    private static StaticPart joinPoint1;
    private static StaticPart joinPoint2;
    private static StaticPart joinPoint3;
    private static StaticPart joinPoint4;

    static {
        // Each signature string lists, separated by '-', the modifiers, the method name, the
        // declaring type, the parameter types, the parameter names, the exceptions and the return
        // type. A renamed or re-typed method needs its string updated to match.
        Factory factory = new Factory("AbstractContainer.java", AbstractContainer.class);
        joinPoint0 = factory.makeSJP("method-execution", factory
                .makeMethodSig(
                        "1-getChildren-com.dranetor.sdk.occa.infostore.internal.AbstractContainer---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObjects-"),
                23);
        joinPoint1 = factory
                .makeSJP(
                        "method-execution",
                        factory
                                .makeMethodSig(
                                        "1-getChildren-com.dranetor.sdk.occa.infostore.internal.AbstractContainer-int:com.dranetor.sdk.occa.infostore.SearchPattern:com.dranetor.sdk.occa.infostore.SortType:-propertySet:searchPattern:sortType:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObjects-"),
                        30);
        joinPoint2 = factory.makeSJP("method-execution", factory
                .makeMethodSig(
                        "1-add-com.dranetor.sdk.occa.infostore.internal.AbstractContainer-java.lang.String:-progid:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObject-"),
                50);
        joinPoint3 = factory.makeSJP("method-execution", factory
                .makeMethodSig(
                        "1-getContents-com.dranetor.sdk.occa.infostore.internal.AbstractContainer---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObjects-"),
                60);
        joinPoint4 = factory
                .makeSJP(
                        "method-execution",
                        factory
                                .makeMethodSig(
                                        "1-getContents-com.dranetor.sdk.occa.infostore.internal.AbstractContainer-int:com.dranetor.sdk.occa.infostore.SearchPattern:com.dranetor.sdk.occa.infostore.SortType:-propertySet:searchPattern:sortType:-com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.occa.infostore.IInfoObjects-"),
                        67);
    }




    // ------------------------
    // IContainer methods
    // ------------------------

    /**
     * Get the children (contents, objects) of the container
     *
     * @return Collection of children
     */

    public IInfoObjects getChildren() throws SDKException {
        // trace only the outermost call, not calls made from within another traced body
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            // The scope is pushed before the try, so the finally block pops only a scope that was
            // actually opened.
            Scope.Scoper scoper = pushTrace( joinPoint0, setBySDK );
            try {
                return getChildrenBase( this );
            } finally {
                TraceHelper.pop( scoper, setBySDK );
            }
        }
        // A traced call is already in progress, so the body runs without opening a nested scope.
        return getChildrenBase( this );
    }


    /**
     * Gets the children (contents, objects) of an IContainer object.
     * See AnswerSet for details on what properties can be specified for a given IInfoObjects using the propertySet
     * parameter.
     *
     * @param propertySet Properties to return for the children
     * @param searchPattern Indicates what is to be returned in the query
     * @param sortType indicates how the entries are sorted
     *
     * @return the collection of children
     */


    public IInfoObjects getChildren(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace( joinPoint1, setBySDK );
            try {
                return getChildrenImpl( this, propertySet, searchPattern, sortType );
            } finally {
                TraceHelper.pop( scoper, setBySDK );
            }
        }
        return getChildrenImpl( this, propertySet, searchPattern, sortType );
    }




    /**
     * Adds a new IInfoObject of the given plugin type to this container. The new IInfoObject has its parent ID
     * set to this container.
     *
     * @param progid The name of the plug in to use
     *
     * @return the newly added IInfoObject
     */
    public IInfoObject add(String progid) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace( joinPoint2, setBySDK );
            try {
                return addImpl( this, progid );
            } finally {
                TraceHelper.pop( scoper, setBySDK );
            }
        }
        return addImpl( this, progid );
    }


    public IInfoObjects getContents() throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace( joinPoint3, setBySDK );
            try {
                return getContentsBase( this );
            } finally {
                TraceHelper.pop( scoper, setBySDK );
            }
        }
        return getContentsBase( this );
    }


    /**
     * Gets the contents of an IContainer object, leaving out folders, favorites folders, categories,
     * personal categories and inboxes.
     * See AnswerSet for details on what properties can be specified for a given InfoObject using the propSet parameter.
     *
     * @param propSet Properties to return for the children (deep, minimum or full)
     * @param searchPattern Indicates what is to be returned in the query
     * @param sortType indicates how the entries are sorted
     *
     * @return the collection of contents
     *
     */
    public IInfoObjects getContents(int propSet, SearchPattern searchPattern, SortType sortType) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace( joinPoint4, setBySDK );
            try {
                return getContentsImpl( this, propSet, searchPattern, sortType );
            } finally {
                TraceHelper.pop( scoper, setBySDK );
            }
        }

        return getContentsImpl( this, propSet, searchPattern, sortType );
    }


    /**
     * Default implementation of {@link #getChildren()}, just calls {@link #getChildren(int,SearchPattern,SortType)} with
     * some default args.
     *
     * @param container Container to get children of
     *
     * @return Collection of children
     */

   private static final IInfoObjects getChildrenBase( AbstractContainer container ) throws SDKException {
        // The counter is raised before the try and lowered in the finally. This keeps it balanced
        // even when the body throws. If it stayed raised, tracing would stop for the rest of the
        // thread's calls.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Property set 1 with no pattern and no sort. getChildrenImpl then supplies the parent
            // ID and the default name-ascending order.
            return container.getChildren( 1, null, null );
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }


    /**
     * Implementation of {@link #getChildren(int,SearchPattern,SortType)} method
     *
     * @param container Container to get children of
     * @param propertySet properties to obtain
     * @param searchPattern kind of IInfoObject to obtain
     * @param sortType kind of sorting process to impose on the results
     *
     * @return IInfoObjects representing results of query
     */
    private static final IInfoObjects getChildrenImpl( AbstractContainer container,
            int propertySet,
            SearchPattern searchPattern,
            SortType sortType ) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {

            // Only property sets 1, 2, 4 and 7 are accepted. Any other value, such as 0, 3 or 5,
            // throws InvalidArg before any query is built.
            if ( ( propertySet != 7 )
                    && ( propertySet != 1 )
                    && ( propertySet != 4 )
                    && ( propertySet != 2 ) ) {
                throw new SDKException.InvalidArg( "propertySet" );
            }

            IInfoObjects result = null;
            // A new pattern is built from the argument, so that setParentID below applies to this
            // instance.
            SearchPattern mySearch = new SearchPattern( searchPattern );

            //add our parent ID to it.
            mySearch.setParentID( container.getID() );

            //add a default sort of name-asc if they didn't request a sort
            SortType mySort = new SortType( sortType );
            // A sort that already has either name direction is left alone, so an explicit
            // NAME_DESC is not joined by a conflicting NAME_ASC.
            if ( ! mySort.contains( ISortDimension.NAME_ASC ) && ! mySort.contains( ISortDimension.NAME_DESC ) ) {
                mySort.addSortDimension( ISortDimension.NAME_ASC );
            }

            // The store is obtained for this container's session, so the query runs with that
            // session's identity.
            IInternalInfoStore is = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA( "", container.getSession() );

            // QuerySettings Constructor, generate corresponding SQL query using
            // param input, then return the result.
            QuerySettings query = new QuerySettings( is, "CI_INFOOBJECTS,CI_APPOBJECTS", QuerySettings.ToFields( propertySet ), QuerySettings
                    .generateWhereClause( mySearch ), QuerySettings.getOrderClause( mySort ) );

            result = ( IInfoObjects ) query.executeQuery();

            return result;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }




    /**
     * Default implementation of {@link #add(String)}, adds arbitrary plugin to container.
     *
     * @param container Container to add the new object to
     * @param progid   ProgID of arbitrary plugin to add to Cmsobject.
     *
     * @return handle to newly generated IInfoObject
     */
    private static final IInfoObject addImpl( AbstractContainer container, String progid ) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {

            IInternalInfoStore is = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA( "", container.getSession() );

            // Nothing is committed here. The new object lives only in this fresh collection until
            // that collection is passed to commit.
            IInfoObjects objs = is.newInfoObjectCollection();
            IInfoObject newio = objs.add( is.getPluginMgr().getPluginInfo( progid ) );
            // Setting the parent ID is what places the object in this container once it is
            // committed.
            newio.setParentID( container.getID() );

            return newio;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }




    /**
     * Default implementation of {@link #getContents()}, just calls {@link #getContents(int,SearchPattern,SortType)}
     * with some default args.
     *
     * @param container Container to get contents of
     *
     * @return Collection of contents
     */

   private static final IInfoObjects getContentsBase( AbstractContainer container ) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            // Same defaults as getChildrenBase: property set 1 and no pattern or sort.
            return container.getContents( 1, null, null );
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }




    /**
     * Implementation of {@link #getContents(int,SearchPattern,SortType)} method
     *
     * @param container Container to get contents of
     * @param propertySet properties to obtain
     * @param searchPattern kind of IInfoObject to obtain
     * @param sortType kind of sorting process to impose on the results
     *
     * @return IInfoObjects representing results of query
     */
    private static final IInfoObjects getContentsImpl( AbstractContainer container,
            int propertySet,
            SearchPattern searchPattern,
            SortType sortType ) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {

            // Same rule as getChildrenImpl: only 1, 2, 4 or 7 are accepted, and anything else
            // throws InvalidArg.
            if ( ( propertySet != 7 )
                    && ( propertySet != 1 )
                    && ( propertySet != 4 )
                    && ( propertySet != 2 ) ) {
                throw new SDKException.InvalidArg( "propertySet" );
            }

            IInfoObjects result = null;

            // Excludes folders, favorites folders, personal categories, categories and inboxes.
            // This is what separates contents from children. Each literal ends in a space so the
            // joined conditions stay separate words.
            String mySearch = "SI_PROGID != 'CrystalEnterprise.Folder' " + "AND SI_PROGID != 'CrystalEnterprise.FavoritesFolder' "
                    + "AND SI_PROGID != 'CrystalEnterprise.PersonalCategory' " + "AND SI_PROGID != 'CrystalEnterprise.Category' " + "AND SI_PROGID != 'CrystalEnterprise.Inbox' ";

            //Copy the incoming Search Pattern.
            SearchPattern mySearchPattern = new SearchPattern( searchPattern );

            //SortType copy
            SortType mySort = new SortType( sortType );

            //default sort if none was provided
            if ( ! mySort.contains( ISortDimension.NAME_ASC ) && ! mySort.contains( ISortDimension.NAME_DESC ) ) {
                mySort.addSortDimension( ISortDimension.NAME_ASC );
            }

            // Add the other WHERE clause;
            mySearch += "AND ";
            // The parent ID must be set before the where clause is generated, or the clause would
            // not be limited to this container.
            mySearchPattern.setParentID( container.getID() );
            // The result reads like "... != 'CrystalEnterprise.Inbox' AND <generated clause>". The
            // "AND " appended above joins the fixed exclusions to the generated part.
            mySearch += QuerySettings.generateWhereClause( mySearchPattern );

            // assemble the query for this search

            IInternalInfoStore is = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA( "", container.getSession() );

            // Unlike getChildrenImpl, this passes the assembled string, so the progid exclusions
            // go into the same where clause as the pattern.
            QuerySettings query = new QuerySettings( is, "CI_INFOOBJECTS,CI_APPOBJECTS", QuerySettings.ToFields( propertySet ), mySearch, QuerySettings
                    .getOrderClause( mySort ) );

            result = query.executeQuery();

            return result;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }


    /**
     * Opens a trace scope named after the simple class name and method name of the given join point.
     *
     * @param joinPoint the join point of the traced method
     * @param setBySDK receives whether the scope was opened by the SDK
     *
     * @return the opened scope, to be closed with TraceHelper.pop
     */
    private static Scope.Scoper pushTrace( StaticPart joinPoint, BooleanHolder setBySDK ) {
        // This keeps the simple class name. For example,
        // "com.dranetor.sdk.occa.infostore.internal.AbstractContainer" becomes
        // "AbstractContainer". A name with no dot is used whole.
        String className = joinPoint.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf( '.' );
        if ( lastIndex != -1 ) {
            className = className.substring( lastIndex + 1 );
        }
        String methodName = joinPoint.getSignature().getName();
        return TraceHelper.push( className, methodName, setBySDK );
    }
}
