package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

 /**
  * Holds the intermediate query state of the URI currently being parsed, so one instance must not
  * parse two URIs at the same time.
  */
 public class URIQueryParser  implements Serializable
{
    static final long serialVersionUID = 6727913590103913922L;
    private static final ILogger LOG;
    /**
     * The same single backslash is passed as a literal to StringHelper.encodeURI for every
     * protocol in processURI.
     */
    public static final String ESCAPE_CHARACTER = "\\";
    public static final String PAGING_PARAM = "BIP";
    /**
     * The literal 4 is used throughout as the root parent ID: for every root node in handlePath,
     * as the reset value of latestNodeID, and as baseParentID when a path resolves to more than
     * one object.
     */
    public static final int TOP_LEVEL_FOLDER_ID = 4;
    public static final int TOP_LEVEL_APP_FOLDER_ID = 43;
    public static String DEFAULT_SELECT_LIST;
    /**
     * Splits "select X from Y" into group 1 (columns) and group 2 (tables); handleQuery applies it
     * last, after ORDER BY and WHERE have been peeled off.
     */
    private static final Pattern SELECT_FROM_REGEX;
    private static final Pattern WHERE_REGEX;
    private static final Pattern ORDER_BY_REGEX;
    /**
     * Filled with property names in the static initializer.
     */
    protected static final HashSet INDEXED_PROPERTIES;
    private String querySelect;
    private String queryFrom;
    /**
     * User conditions and the name LIKE filter collect here; handlePathNodes finally merges the
     * path restrictions into it.
     */
    private String queryWhere;
    /**
     * Paging clause built from BIP parameters; it stays empty unless a BIP1 parameter is present.
     */
    private String queryPagingWhere;
    private String queryRelationshipType;
    private String queryRelationshipSelection;
    /**
     * Path restrictions (SI_PARENTID, SI_ANCESTOR or SI_ID lists, and SI_NAME=) built in
     * handlePathNodes. With a relationship they become the second argument of the relationship
     * call; otherwise they are put ahead of queryWhere.
     */
    private String queryAdditionalWhere;
    /**
     * SQL LIKE pattern for a wildcard final node; used only when useLike is true.
     */
    private String queryLike;
    private String queryOrderBy;
    /**
     * Final path node that is left after its operators are stripped; when nameInWhere is set and
     * it is non-empty, it becomes an SI_NAME= filter.
     */
    private String keyNode;
    private boolean useLike;
    /**
     * True while the final node names an object. Trailing slashes, leading operators and a lone *
     * clear it so that all children are listed.
     */
    private boolean nameInWhere;
    private boolean trailingSlash;
    private boolean usingRelationship;
    /**
     * Set by handleCuidList when the text after '>' does not start with '/'. The filter then
     * targets the listed objects themselves (SI_ID IN) instead of their children.
     */
    private boolean queryParentsOnly;
    private boolean usingRecursion;
    private boolean includeParent;
    private boolean usingPath;
    /**
     * The first node that failed to resolve; each setter checks for null so the earliest failure
     * is kept for the InvalidPathNode message.
     */
    private String errorNode;
    private String originalURI;
    private boolean underPackage;
    private URIParameterHelper paramList;
    private IInfoStore infoStore;
    private String latestNodeKind;
    private String latestNodeCUID;
    /**
     * Reset to the root ID 4 and returned by getParentID.
     */
    private int latestNodeID;
    /**
     * Set by findValidParents on the first successful resolution: the single matching ID, or 4
     * when several objects matched.
     */
    private Integer baseParentID;
    /**
     * False once processURI has started, so the next processURI call resets all state first.
     */
    private boolean clean;
    /**
     * Counts the lookup queries sent to the infoStore while resolving the current URI; it is
     * reported in the stats log.
     */
    private int queryCount;
    /**
     * Property key read in the static initializer; the next field is the fallback value used when
     * the key is absent.
     */
    public static String PROP_URI_SELECT_LIST;
    public static String PROP_DEF_URI_SELECT_LIST;
    
    /**
     * resetState runs here, so every field has its starting value before the first processURI
     * call.
     */
    public URIQueryParser(final IInfoStore infoStore) throws URIParserException {
        this.infoStore = infoStore;
        this.resetState();
    }
    
    /**
     * Returns every field except infoStore to its starting value; processURI calls it before
     * reusing a dirty instance.
     */
    private void resetState() {
        // The chained assignments set all nine clause strings to "", so later code can call
        // length() and append without null checks.
        this.queryFrom = (this.queryPagingWhere = (this.queryAdditionalWhere = (this.queryRelationshipType = (this.queryRelationshipSelection = (this.queryLike = (this.queryOrderBy = (this.queryWhere = (this.querySelect = ""))))))));
        this.useLike = false;
        // Starts true: a path names an object until a trailing slash or an operator says
        // otherwise.
        this.nameInWhere = true;
        this.trailingSlash = false;
        this.usingRelationship = false;
        this.queryParentsOnly = (this.usingRecursion = false);
        this.usingPath = (this.includeParent = false);
        this.errorNode = null;
        this.latestNodeKind = (this.latestNodeCUID = (this.keyNode = (this.originalURI = "")));
        this.latestNodeID = 4;
        this.baseParentID = null;
        this.clean = true;
        this.queryCount = 0;
        this.underPackage = false;
        this.paramList = null;
    }
    
    public int getParentID() {
        return this.latestNodeID;
    }
    
    public String getParentCUID() {
        return this.latestNodeCUID;
    }
    
    public String getParentKind() {
        return this.latestNodeKind;
    }
    
    public String getElement() {
        return this.keyNode;
    }
    
    /**
     * True only when handleParameters built a non-empty paging clause from a BIP1 parameter.
     */
    public boolean isUsingPaging() {
        return this.queryPagingWhere != null && this.queryPagingWhere.length() > 0;
    }
    
    /**
     * True once any ?parameter list was parsed for the current URI.
     */
    public boolean containsParameters() {
        return this.paramList != null;
    }
    
    public boolean isUsingRelationship() {
        return this.usingRelationship;
    }
    
    public boolean isUsingRecursion() {
        return this.usingRecursion;
    }
    
    public boolean isIncludeParent() {
        return this.includeParent;
    }
    
    public String getOriginalURI() {
        return this.originalURI;
    }
    
    public Integer getBaseParentID() {
        return this.baseParentID;
    }
    
    public boolean isUsingPath() {
        return this.usingPath;
    }
    
    public int getQueryCount() {
        return this.queryCount;
    }
    
    public SQLQueryHolder processURI(final String URI) throws URIParserException {
        return this.processURI(URI, false);
    }
    
    /**
     * skipDecode affects only the query protocol, where it keeps the WHERE text exactly as it
     * appears in the URI. A URI without "://" throws InvalidProtocol, as does an unknown protocol.
     */
    public SQLQueryHolder processURI(final String URI, final boolean skipDecode) throws URIParserException {
        SQLQueryHolder result = null;
        try {
            // Clears leftovers from an earlier call so flags such as usingRecursion cannot carry
            // over into this URI.
            if (!this.clean) {
                this.resetState();
            }
            this.clean = false;
            this.originalURI = URI;
            final int sepIndex = URI.indexOf("://");
            if (sepIndex < 0) {
                URIQueryParser.LOG.error("URI must be of the form: 'protocol://pathexpression' where protocol is one of query, path, cuid, or search");
                throw new URIParserException.InvalidProtocol(URI);
            }
            final String protocol = URI.substring(0, sepIndex);
            final String expression = URI.substring(sepIndex + 3);
            // The protocol is matched case-insensitively, and each expression goes through
            // StringHelper.encodeURI with a backslash before its handler sees it.
            if (protocol.equalsIgnoreCase("query")) {
                result = this.handleQuery(StringHelper.encodeURI(expression, "\\"), skipDecode);
            }
            else if (protocol.equalsIgnoreCase("path")) {
                // Recorded before handlePath runs so that isUsingPath reports the protocol even
                // when resolution later throws.
                this.usingPath = true;
                result = this.handlePath(StringHelper.encodeURI(expression, "\\"));
            }
            else if (protocol.equalsIgnoreCase("cuid")) {
                result = this.handleCuidList(StringHelper.encodeURI(expression, "\\"));
            }
            else {
                if (!protocol.equalsIgnoreCase("search")) {
                    URIQueryParser.LOG.error("Invalid protocol specified = '" + protocol + "'");
                    throw new URIParserException.InvalidProtocol(URI);
                }
                result = this.handleSearch(StringHelper.encodeURI(expression, "\\"));
            }
            return result;
        }
        finally {
            if (URIQueryParser.LOG.isInfoEnabled()) {
                String infoLog = "URIQueryParser stats: \nInputURI = " + this.originalURI + "\n" + "Generated SQL = ";
                if (result == null) {
                    infoLog += "null";
                }
                else {
                    infoLog += result.getFullQuery();
                }
                infoLog = infoLog + "\nGeneration Query Count = " + this.getQueryCount() + "\n";
                URIQueryParser.LOG.info(infoLog);
            }
        }
    }
    
    /**
     * Maps the root node to a table list and starts from parent ID 4. handlePathNodes resolves the
     * rest, and the select list falls back to DEFAULT_SELECT_LIST when no @ list was given.
     */
    private SQLQueryHolder handlePath(final String path) throws URIParserException {
        final HashSet validParents = new HashSet();
        this.trailingSlash = false;
        this.nameInWhere = true;
        // A trailing slash means "list the children of the last folder", so no name filter is
        // added for a final node.
        if (path.endsWith("/")) {
            this.nameInWhere = false;
            this.trailingSlash = true;
        }
        // The root must be followed by a slash: "InfoObjects" alone is rejected, while
        // "InfoObjects/" is accepted and lists the root's children.
        final int firstSlash = path.indexOf("/");
        if (firstSlash < 0) {
            URIQueryParser.LOG.error("A valid path URI must contain at least one node beyond the root node.  But, something like path://InfoObjects/** would be valid, if inefficient");
            throw new URIParserException.InvalidURI(this.originalURI);
        }
        final String rootNode = path.substring(0, firstSlash);
        // remainingPath keeps its leading slash: "InfoObjects/a/b" gives root "InfoObjects" and
        // remaining "/a/b", as handlePathNodes expects.
        final String remainingPath = path.substring(firstSlash);
        if (rootNode.equalsIgnoreCase("InfoObjects")) {
            this.queryFrom = "CI_INFOOBJECTS";
            validParents.add(new Integer(4));
        }
        else if (rootNode.equalsIgnoreCase("AppObjects")) {
            this.queryFrom = "CI_APPOBJECTS";
            validParents.add(new Integer(4));
        }
        else if (rootNode.equalsIgnoreCase("SystemObjects")) {
            this.queryFrom = "CI_SYSTEMOBJECTS";
            validParents.add(new Integer(4));
        }
        else {
            // Root names are matched case-insensitively, but the wildcard must be exactly "*".
            if (!rootNode.equals("*")) {
                URIQueryParser.LOG.error("Currently root element must be one of (InfoObjects, AppObjects, SystemObjects) or * for wild card");
                throw new URIParserException.InvalidRootElement(rootNode);
            }
            this.queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
            validParents.add(new Integer(4));
        }
        this.handlePathNodes(remainingPath, validParents);
        if (this.querySelect.length() == 0) {
            this.querySelect = URIQueryParser.DEFAULT_SELECT_LIST;
        }
        // Relationship functions span all object tables, so the table list chosen for the root is
        // widened.
        if (this.usingRelationship) {
            this.queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
        }
        return new SQLQueryHolder(this.querySelect, this.queryFrom, this.queryWhere, this.queryPagingWhere, this.queryOrderBy);
    }
    
    /**
     * Resolves one wildcard node to the IDs of matching objects, restricted by ancestors when
     * given, or else by direct parents. It returns null, and records errorNode, when the node
     * contains a slash or nothing matches.
     */
    private HashSet findValidWildCardParents(final String node, final HashSet ancestorIDs, final HashSet parentIDs) throws URIParserException {
        if (node.indexOf(47) >= 0) {
            URIQueryParser.LOG.warn("Improper use of function...node should contain no slashes in findValidWIldCardParents");
            if (this.errorNode == null) {
                this.errorNode = node;
            }
            return null;
        }
        // "Rep*" becomes "Rep%" before decodeURIToSQL. A lone "*" (length 1) adds no name test at
        // all, so every object under the given parents or ancestors matches.
        String wild = node.replace('*', '%');
        wild = StringHelper.decodeURIToSQL(wild);
        String treeSQL = "SELECT SI_ID, SI_PARENTID, SI_NAME FROM " + this.queryFrom + " WHERE ";
        if (node.length() > 1) {
            treeSQL = treeSQL + "SI_NAME LIKE '" + wild + "' AND ";
        }
        // Ancestor IDs win over parent IDs: after ** any depth is allowed, otherwise only direct
        // children of parentIDs qualify.
        if (ancestorIDs != null && ancestorIDs.size() > 0) {
            treeSQL += "SI_ANCESTOR IN " + this.getInList(ancestorIDs);
        }
        else if (parentIDs != null && parentIDs.size() > 0) {
            treeSQL += "SI_PARENTID IN " + this.getInList(parentIDs);
        }
        treeSQL += " ORDER BY SI_ID";
        ++this.queryCount;
        IInfoObjects treeObjects = null;
        try {
            treeObjects = this.infoStore.query(treeSQL);
        }
        catch (SDKException sdke) {
            throw new URIParserException.CESDKException(sdke);
        }
        final int numObjects = treeObjects.size();
        if (numObjects == 0) {
            if (this.errorNode == null) {
                this.errorNode = node;
            }
            return null;
        }
        final HashSet validParents = new HashSet();
        for (int j = 0; j < numObjects; ++j) {
            final IInfoObject curObject = (IInfoObject)treeObjects.get(j);
            validParents.add(new Integer(curObject.getID()));
        }
        return validParents;
    }
    
    private HashSet findValidParentsRecursive(final String path, final HashSet ancestorIDs, final HashSet parentIDs) throws URIParserException {
        // Without ancestors or parents there is nothing to anchor the lookup, so null is returned
        // and the path is recorded as the error node.
        if (ancestorIDs == null && parentIDs == null) {
            URIQueryParser.LOG.warn("WARNING: Attemping to find valid parents, but ancestor and parent lists given were null...Returning empty list.");
            if (this.errorNode == null) {
                this.errorNode = path;
            }
            return null;
        }
        final int firstWildIndex = path.indexOf(42);
        if (firstWildIndex >= 0) {
            final int slashBeforeWild = path.lastIndexOf(47, firstWildIndex);
            final int slashAfterWild = path.indexOf(47, firstWildIndex);
            final int wildBeginIndex = (slashBeforeWild < 0) ? 0 : (slashBeforeWild + 1);
            final int wildEndIndex = (slashAfterWild < 0) ? (path.length() - 1) : (slashAfterWild - 1);
            final String wildCardNode = path.substring(wildBeginIndex, wildEndIndex + 1);
            HashSet preWildParents = null;
            if (slashBeforeWild >= 0) {
                final String prePath = path.substring(0, slashBeforeWild);
                preWildParents = this.findValidParents(prePath, ancestorIDs, parentIDs);
            }
            HashSet postWildParents = null;
            // When preWildParents is null, as it is when the wildcard node comes first, the
            // wildcard node is resolved against the caller's ancestor or parent sets.
            if (preWildParents == null) {
                postWildParents = this.findValidWildCardParents(wildCardNode, ancestorIDs, parentIDs);
            }
            else {
                postWildParents = this.findValidWildCardParents(wildCardNode, null, preWildParents);
            }
            if (slashAfterWild < 0) {
                return postWildParents;
            }
            final String postPath = path.substring(slashAfterWild + 1);
            // The remainder is resolved with postWildParents as direct parents, so a caller's
            // ancestor restriction applies only to the first segment.
            return this.findValidParentsRecursive(postPath, null, postWildParents);
        }
        else {
            return this.findValidParents(path, ancestorIDs, parentIDs);
        }
    }
    
    /**
     * Fetches, in one query, every object whose name matches any node of the path, then walks the
     * nodes in memory. At each level only objects whose parent was accepted at the level above are
     * kept. It returns null, and records errorNode, at the first level with no match.
     */
    private HashSet findValidParents(final String path, final HashSet ancestorIDs, final HashSet parentIDs) throws URIParserException {
        final String[] nodes = path.split("/");
        final int numNodes = nodes.length;
        String treeSQL = "SELECT SI_ID, SI_PARENTID, SI_NAME FROM " + this.queryFrom + " WHERE SI_NAME IN (";
        for (int i = 0; i < numNodes; ++i) {
            // Nodes are trimmed and URI-decoded, and empty nodes (from "a//b" or a trailing slash)
            // are left out of the IN list.
            nodes[i] = StringHelper.decodeURI(nodes[i].trim());
            if (nodes[i].length() > 0) {
                treeSQL = treeSQL + "'" + nodes[i] + "'";
                if (i < numNodes - 1) {
                    treeSQL += ",";
                }
            }
        }
        // A trailing empty node leaves a dangling comma after the last name; it is removed so the
        // IN list stays valid.
        if (treeSQL.endsWith(",")) {
            treeSQL = treeSQL.substring(0, treeSQL.length() - 1);
        }
        treeSQL += ") ";
        if (ancestorIDs != null && ancestorIDs.size() > 0) {
            treeSQL += " AND SI_ANCESTOR IN " + this.getInList(ancestorIDs);
        }
        else if (parentIDs != null && parentIDs.size() > 0) {
            // Parent IDs are used as an ancestor filter here only to narrow the fetch; the exact
            // parent chain is checked later in findValidNodes.
            treeSQL += " AND SI_ANCESTOR IN " + this.getInList(parentIDs);
        }
        treeSQL += " ORDER BY SI_ID";
        ++this.queryCount;
        IInfoObjects treeObjects = null;
        try {
            treeObjects = this.infoStore.query(treeSQL);
        }
        catch (SDKException sdke) {
            throw new URIParserException.CESDKException(sdke);
        }
        HashSet validParents = null;
        // With no parentIDs, validParents starts as null and the first node accepts any fetched
        // object with a matching title, whatever its parent.
        if (parentIDs != null) {
            validParents = parentIDs;
        }
        for (int i = 0; i < numNodes; ++i) {
            final String curNode = nodes[i];
            if (curNode.length() != 0) {
                // Example: nodes "a","b" with parents {4}: first the IDs of objects titled a whose
                // real parent is 4, then the IDs of objects titled b whose parent is among those.
                validParents = this.findValidNodes(curNode, treeObjects, validParents);
                if (validParents == null || validParents.size() <= 0) {
                    if (this.errorNode == null) {
                        this.errorNode = curNode;
                    }
                    return null;
                }
            }
        }
        // Only the first successful resolution of a URI sets baseParentID; an ambiguous result
        // with several IDs falls back to the root ID 4.
        if (this.baseParentID == null && !validParents.isEmpty()) {
            if (validParents.size() > 1) {
                this.baseParentID = new Integer(4);
            }
            else {
                this.baseParentID = (Integer)validParents.iterator().next();
            }
        }
        return validParents;
    }
    
    /**
     * Returns the IDs of objects in treeObjects whose title equals node ignoring case and, when
     * validParents is non-null, whose real parent ID is in validParents. On no match the set is
     * empty, not null.
     */
    private HashSet findValidNodes(final String node, final IInfoObjects treeObjects, final HashSet validParents) throws URIParserException {
        final HashSet validNodes = new HashSet();
        final int numObjects = treeObjects.size();
        for (int j = 0; j < numObjects; ++j) {
            final IInfoObject curObject = (IInfoObject)treeObjects.get(j);
            String curTitle = curObject.getTitle();
            // Each quote in the title is doubled before the comparison, so a title containing '
            // only matches node text that also carries doubled quotes.
            curTitle = StringHelper.replace(curTitle, "'", "''");
            if (curTitle.equalsIgnoreCase(node)) {
                if (validParents == null) {
                    validNodes.add(new Integer(curObject.getID()));
                }
                else if (validParents.contains(new Integer(getRealParentID(curObject.getParentID(), curObject.getID())))) {
                    validNodes.add(new Integer(curObject.getID()));
                }
            }
        }
        return validNodes;
    }
    
    // A parent ID of 0 is mapped to a top-level folder ID depending on the object.
    private static int getRealParentID(final int parentID, final int objectID) {
        // Worked values: (0, 18) gives 4, (0, 99) gives 23, and (7, 99) gives 7 unchanged.
        return (parentID == 0) ? ((objectID == 18) ? 4 : 23) : parentID;
    }
    
    /**
     * Formats IDs as a SQL list, e.g. {4, 23} gives "(4,23)" in HashSet iteration order; an empty
     * set gives "()".
     */
    private String getInList(final HashSet values) {
        String result = "(";
        final Iterator iter = values.iterator();
        while (iter.hasNext()) {
            result += String.valueOf((Integer)iter.next());
            if (iter.hasNext()) {
                result += ",";
            }
        }
        result += ")";
        return result;
    }
    
    /**
     * Splits off the final node, checks the ** and + operators, and resolves the folder path block
     * by block into validParents. It then parses the final node and builds the WHERE clause from
     * path restrictions, name filter, user conditions and any relationship call. ORDER BY defaults
     * to SI_ID.
     */
    private void handlePathNodes(String remainingPath, HashSet validParents) throws URIParserException {
        String finalNode = null;
        final int lastSlash = remainingPath.lastIndexOf("/");
        // "/a/b/c" gives finalNode "c" and remaining "/a/b/"; with a trailing slash the whole path
        // stays and finalNode stays null.
        if (lastSlash >= 0) {
            if (!this.trailingSlash) {
                finalNode = remainingPath.substring(lastSlash + 1);
                remainingPath = remainingPath.substring(0, lastSlash + 1);
            }
            // A path ending in "**+" would ask for both recursion and the parent-inclusion mode,
            // and this combination is rejected.
            if (remainingPath.indexOf("**+") >= 0) {
                URIQueryParser.LOG.error("Invalid URI: The ** operator can not be used in conjunction with +");
                throw new URIParserException.InvalidURI(this.originalURI);
            }
            if (remainingPath.endsWith("**/")) {
                this.usingRecursion = true;
            }
            else if (remainingPath.endsWith("+/")) {
                remainingPath = remainingPath.substring(0, remainingPath.length() - 2) + "/";
                this.includeParent = true;
            }
            final String[] recursionBlocks = remainingPath.split("\\*\\*");
            final int numBlocks = recursionBlocks.length;
            for (int i = 0; i < numBlocks; ++i) {
                String currentBlock = recursionBlocks[i];
                if (!currentBlock.startsWith("/")) {
                    URIQueryParser.LOG.error("Invalid URI: The ** operator must appear by itself when mid path");
                    throw new URIParserException.InvalidURI(this.originalURI);
                }
                if (i < numBlocks - 1 && !currentBlock.endsWith("/")) {
                    URIQueryParser.LOG.error("Invalid URI: The ** operator must be preceded by the / operator");
                    throw new URIParserException.InvalidURI(this.originalURI);
                }
                currentBlock = this.stripSlash(currentBlock);
                if (currentBlock.length() != 0) {
                    // The first block is resolved with validParents as direct parents; blocks
                    // after a ** use them as ancestors, so their first node may sit at any depth.
                    if (i == 0) {
                        validParents = this.findValidParentsRecursive(currentBlock, null, validParents);
                    }
                    else {
                        validParents = this.findValidParentsRecursive(currentBlock, validParents, null);
                    }
                    if (validParents == null || validParents.size() == 0) {
                        URIQueryParser.LOG.error("Invalid URI path node: " + this.errorNode);
                        throw new URIParserException.InvalidPathNode(this.errorNode);
                    }
                }
            }
        }
        else {
            // Without any slash, as in a cuid expression like "@SI_NAME", the whole text is the
            // final node.
            finalNode = remainingPath;
        }
        if (finalNode != null) {
            // A final node starting with "**" switches on recursion. "**" alone lists all
            // descendants, while "**[cond]", "**@attrs" or "**?params" keep only the operator
            // part. "x**" and "**x" are rejected.
            final int lastRecursiveIndex = finalNode.indexOf("**");
            if (lastRecursiveIndex >= 0) {
                this.usingRecursion = true;
                if (lastRecursiveIndex > 0 && finalNode.charAt(lastRecursiveIndex - 1) != '/') {
                    URIQueryParser.LOG.error("Invalid URI: The ** operator must follow a forward slash.");
                    throw new URIParserException.InvalidURI(this.originalURI);
                }
                if (finalNode.length() > lastRecursiveIndex + 2 && finalNode.charAt(lastRecursiveIndex + 2) != '[' && finalNode.charAt(lastRecursiveIndex + 2) != '@' && finalNode.charAt(lastRecursiveIndex + 2) != '?') {
                    URIQueryParser.LOG.error("Invalid URI: Try '.../**/" + finalNode.substring(lastRecursiveIndex + 2) + "' instead.");
                    throw new URIParserException.InvalidURI(this.originalURI);
                }
                if (finalNode.length() == lastRecursiveIndex + 2) {
                    this.trailingSlash = true;
                }
                else {
                    finalNode = finalNode.substring(lastRecursiveIndex + 2);
                }
            }
        }
        // The final node is parsed only when it names something; handleNode may itself set
        // trailingSlash and clear nameInWhere.
        if (!this.trailingSlash) {
            this.handleNode(finalNode);
        }
        boolean needAnd = false;
        if (this.queryAdditionalWhere.length() > 0) {
            needAnd = true;
        }
        // Recursive paths restrict by SI_ANCESTOR, so all descendants qualify. With includeParent,
        // the resolved folders themselves are also accepted through SI_ID.
        if (this.usingRecursion) {
            if (needAnd) {
                this.queryAdditionalWhere += " AND ";
            }
            if (this.includeParent) {
                this.queryAdditionalWhere = this.queryAdditionalWhere + "(SI_ANCESTOR IN " + this.getInList(validParents) + " OR SI_ID IN " + this.getInList(validParents) + ")";
            }
            else {
                this.queryAdditionalWhere = this.queryAdditionalWhere + "SI_ANCESTOR IN " + this.getInList(validParents);
            }
            needAnd = true;
        }
        else {
            if (needAnd) {
                this.queryAdditionalWhere += " AND ";
            }
            needAnd = true;
            // Plain children are matched by SI_PARENTID. With a relationship, or in the cuid case
            // without a slash, the resolved objects themselves are targeted by SI_ID. Under a
            // package or with '+', both are accepted.
            if (!this.underPackage && !this.includeParent) {
                if (!this.usingRelationship && !this.queryParentsOnly) {
                    this.queryAdditionalWhere = this.queryAdditionalWhere + "SI_PARENTID IN " + this.getInList(validParents);
                }
                else {
                    this.queryAdditionalWhere = this.queryAdditionalWhere + "SI_ID IN " + this.getInList(validParents);
                }
            }
            else {
                this.queryAdditionalWhere = this.queryAdditionalWhere + "(SI_PARENTID IN " + this.getInList(validParents) + " OR SI_ID IN " + this.getInList(validParents) + ")";
            }
        }
        // A wildcard name goes into queryWhere as LIKE; an exact name goes into
        // queryAdditionalWhere as SI_NAME=, so it ends up inside the relationship call when there
        // is one.
        if (this.useLike) {
            if (this.queryWhere.length() > 0) {
                this.queryWhere += " AND ";
            }
            this.queryWhere = this.queryWhere + "SI_NAME LIKE '" + this.queryLike + "'";
        }
        else if (this.nameInWhere && this.keyNode.length() > 0) {
            if (needAnd) {
                this.queryAdditionalWhere += " AND ";
            }
            this.queryAdditionalWhere = this.queryAdditionalWhere + "SI_NAME='" + StringHelper.decodeURI(this.keyNode) + "'";
            needAnd = true;
        }
        // Builds e.g. Ancestors("SI_RELATION_PARENTS_PROPERTY='X'", "SI_ID IN (12)"). Any existing
        // user conditions follow after " AND ".
        if (this.usingRelationship) {
            if (this.queryWhere.length() > 0) {
                this.queryWhere = " AND " + this.queryWhere;
            }
            this.queryWhere = this.queryRelationshipType + "(\"" + this.queryRelationshipSelection + "\", \"" + this.queryAdditionalWhere + "\")" + this.queryWhere;
        }
        else if (needAnd && this.queryWhere.length() > 0) {
            this.queryWhere = this.queryAdditionalWhere + " AND " + this.queryWhere;
        }
        else {
            this.queryWhere = this.queryAdditionalWhere + this.queryWhere;
        }
        if (this.queryOrderBy == null || this.queryOrderBy.length() == 0) {
            this.queryOrderBy = "SI_ID";
        }
    }
    
    /**
     * Trims and drops one leading and one trailing slash: " /a/b/ " gives "a/b", and "/" gives "".
     */
    private String stripSlash(String path) {
        path = path.trim();
        if (path.equals("/")) {
            return "";
        }
        int begin = 0;
        int end = path.length();
        if (path.startsWith("/")) {
            ++begin;
        }
        if (path.endsWith("/")) {
            --end;
        }
        path = path.substring(begin, end);
        path = path.trim();
        return path;
    }
    
    /**
     * The operator positions are taken from the original node only to decide which handlers run.
     * Each handler finds its operator again in the text left by the one before. Example:
     * "Rep@SI_ID?OrderBy=SI_NAME" leaves "Rep@SI_ID" after parameters, then sets the select list
     * to "SI_ID", and keyNode becomes "Rep".
     */
    private void handleNode(String node) throws URIParserException {
        final int attIndex = node.indexOf("@");
        final int condIndex = node.indexOf("[");
        final int wildIndex = node.indexOf("*");
        final int parameterIndex = node.indexOf("?");
        if (parameterIndex >= 0) {
            node = this.handleParameters(node);
        }
        if (attIndex >= 0) {
            node = this.handleAttribute(node);
        }
        if (condIndex >= 0) {
            node = this.handleCondition(node);
        }
        if (wildIndex >= 0) {
            this.handleWild(node);
        }
        this.keyNode = node;
    }
    
    /**
     * Returns the index just before the next '[', '@', '?' or '/' after startPos, or the last
     * index when none follows. An operator at startPos itself is ignored. In "a@X[Y]" from 1 it
     * returns 2.
     */
    private int findOperatorEndIndex(final int startPos, final String node) {
        final char[] operators = { '[', '@', '?', '/' };
        final int numOps = operators.length;
        int nextPos = node.length();
        int tempPos = -1;
        for (int i = 0; i < numOps; ++i) {
            tempPos = node.indexOf(operators[i], startPos);
            if (tempPos > startPos && tempPos < nextPos) {
                nextPos = tempPos;
            }
        }
        return nextPos - 1;
    }
    
    /**
     * Removes the inclusive range startIndex..endIndex: "a@X[Y]" with 1..2 gives "a[Y]", and a
     * range covering the whole node gives "".
     */
    private String stripOperator(final String node, final int startIndex, final int endIndex) {
        String tempNode;
        if (startIndex > 0) {
            if (endIndex >= node.length() - 1) {
                tempNode = node.substring(0, startIndex);
            }
            else {
                tempNode = node.substring(0, startIndex) + node.substring(endIndex + 1);
            }
        }
        else if (endIndex >= node.length() - 1) {
            tempNode = "";
        }
        else {
            tempNode = node.substring(endIndex + 1);
        }
        return tempNode;
    }
    
    /**
     * Parses the ?segment into paramList and applies OrderBy and paging parameters, then returns
     * the node with that segment removed.
     */
    private String handleParameters(final String parameterList) throws URIParserException {
        String result = null;
        final int beginPR = parameterList.indexOf(63);
        if (beginPR < 0) {
            result = parameterList;
        }
        else {
            final int endPR = this.findOperatorEndIndex(beginPR, parameterList);
            if (this.paramList != null && URIQueryParser.LOG.isWarnEnabled()) {
                URIQueryParser.LOG.warn("WARNING: handleParameters called twice (a param list was parsed twice, or the same URIQP was used without reset getting called...) - this instance may be in an inconsistent state!");
            }
            this.paramList = new URIParameterHelper(parameterList.substring(beginPR, endPR + 1));
            // Parameters at the start of a node mean "list children", unless the cuid handler
            // asked for the listed objects themselves.
            if (beginPR == 0 && !this.queryParentsOnly) {
                this.nameInWhere = false;
                this.trailingSlash = true;
            }
            if (this.paramList.containsKey("OrderBy")) {
                if (this.queryOrderBy != null && this.queryOrderBy.length() > 0) {
                    URIQueryParser.LOG.warn("While parsing parameters, ORDER BY got overwritten.  Previous Value was '" + this.queryOrderBy + "'");
                }
                this.queryOrderBy = (String)this.paramList.getParameter("OrderBy".toLowerCase());
                if (this.queryOrderBy == null || this.queryOrderBy.length() == 0) {
                    this.queryOrderBy = "SI_ID";
                }
                // SI_ID is appended as a final sort key: "SI_NAME" becomes "SI_NAME,SI_ID", while
                // a list that already mentions SI_ID is kept as is.
                if (this.queryOrderBy != null && this.queryOrderBy.indexOf("SI_ID") < 0) {
                    if (this.queryOrderBy.length() > 0) {
                        this.queryOrderBy += ",";
                    }
                    this.queryOrderBy += "SI_ID";
                }
            }
            // BIP1 switches on paging; a null result from parsePagingParameters means incomplete
            // paging input and is rejected as an invalid URI.
            if (this.paramList.containsKey("BIP1")) {
                this.queryPagingWhere = SQLQueryHolder.parsePagingParameters(this.paramList);
                if (this.queryPagingWhere == null) {
                    URIQueryParser.LOG.error("Invalid URI: Paging parameters only partially specified!");
                    throw new URIParserException.InvalidURI(this.originalURI);
                }
            }
            result = this.stripOperator(parameterList, beginPR, endPR);
        }
        return result;
    }
    
    private String handleAttribute(final String attribute) {
        final int attIndex = attribute.indexOf("@");
        if (attIndex < 0) {
            return attribute;
        }
        final int attEndIndex = this.findOperatorEndIndex(attIndex, attribute);
        final String attributeList = attribute.substring(attIndex + 1, attEndIndex + 1);
        this.querySelect = attributeList;
        if (attIndex == 0) {
            this.nameInWhere = false;
            this.trailingSlash = true;
        }
        else {
            this.nameInWhere = true;
        }
        return this.stripOperator(attribute, attIndex, attEndIndex);
    }
    
    /**
     * "Rep*t" becomes the LIKE pattern "Rep%t" after decodeURIToSQL; a lone "*" only drops the
     * name filter, so all objects under the parents qualify.
     */
    private void handleWild(final String wild) {
        if (wild.length() > 1) {
            this.useLike = true;
            this.queryLike = wild.replace('*', '%');
            this.queryLike = StringHelper.decodeURIToSQL(this.queryLike);
        }
        else {
            this.nameInWhere = false;
        }
    }
    
    /**
     * "[cond]" at the start of a node is ANDed into queryWhere as plain SQL. "name[prop]" with a
     * relationship prefix such as ancestors or children makes the node a relationship query over
     * that property. Any other prefix keeps the name and adds the condition.
     */
    private String handleCondition(final String condition) throws URIParserException {
        String useConditionExp = null;
        String tempNode = null;
        final int condIndex = condition.indexOf("[");
        final int condIndexEnd = condition.indexOf("]");
        if (condIndex < 0 && condIndexEnd < 0) {
            return condition;
        }
        // A '[' without a following ']' leaves condIndexEnd below condIndex and throws
        // MalformedConditional.
        if (condIndexEnd < condIndex) {
            URIQueryParser.LOG.error("Malformed Conditional Expression:" + condition);
            throw new URIParserException.MalformedConditional(condition);
        }
        String conditionExp = condition.substring(condIndex + 1, condIndexEnd);
        conditionExp = StringHelper.decodeURI(conditionExp);
        if (condIndex == 0) {
            this.nameInWhere = false;
            this.trailingSlash = true;
            if (this.queryWhere.length() > 0) {
                this.queryWhere += " AND ";
            }
            this.queryWhere = this.queryWhere + "(" + conditionExp + ")";
        }
        else {
            this.usingRelationship = true;
            useConditionExp = conditionExp;
            // These two property names are matched ignoring case and replaced with their SI_ENT_
            // forms before being placed in the selection.
            if (conditionExp.toUpperCase().equals("SI_USERGROUPS")) {
                useConditionExp = "SI_ENT_USERGROUPS";
            }
            else if (conditionExp.toUpperCase().equals("SI_GROUP_MEMBERS")) {
                useConditionExp = "SI_ENT_GROUP_MEMBERS";
            }
            // The prefixes are compared case-sensitively against the whole node.
            // "children[SI_GROUP_MEMBERS]" gives type "Children" and selection
            // SI_RELATION_CHILDREN_MEMBERS_PROPERTY='SI_ENT_GROUP_MEMBERS'.
            if (condition.startsWith("ancestors")) {
                this.queryRelationshipType = "Ancestors";
                this.queryRelationshipSelection = "SI_RELATION_PARENTS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("descendants")) {
                this.queryRelationshipType = "Descendants";
                this.queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='" + useConditionExp + "'" + " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("connected components")) {
                this.queryRelationshipType = "ConnectedComponents";
                this.queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='" + useConditionExp + "'" + " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='" + useConditionExp + "'" + " OR SI_RELATION_PARENTS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("parents")) {
                this.queryRelationshipType = "Parents";
                this.queryRelationshipSelection = "SI_RELATION_PARENTS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("children")) {
                this.queryRelationshipType = "Children";
                this.queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("members")) {
                this.queryRelationshipType = "Members";
                this.queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='" + useConditionExp + "'" + " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='" + useConditionExp + "'";
            }
            else if (condition.startsWith("groups")) {
                this.queryRelationshipType = "Groups";
                this.queryRelationshipSelection = "SI_RELATION_CHILDREN_GROUPS_PROPERTY='" + useConditionExp + "'";
            }
            else {
                // Example "Sales[SI_KIND='Folder']": the condition is added as
                // "(SI_KIND='Folder')" and the name filter is kept, so keyNode becomes "Sales".
                this.usingRelationship = false;
                this.nameInWhere = true;
                if (this.queryWhere.length() > 0) {
                    this.queryWhere += " AND ";
                }
                this.queryWhere = this.queryWhere + "(" + useConditionExp + ")";
            }
        }
        // For a relationship the prefix word is dropped together with the brackets, so only text
        // after ']' survives as the node name.
        if (this.usingRelationship) {
            if (condIndexEnd < condition.length() - 1) {
                tempNode = condition.substring(condIndexEnd + 1);
            }
            else {
                tempNode = "";
            }
        }
        else {
            tempNode = this.stripOperator(condition, condIndex, condIndexEnd);
        }
        return tempNode;
    }
    
    /**
     * Handles "<ids>" or "<cuids>" with an optional path after '>'. With nothing after '>', the
     * WHERE is just the IN list. Otherwise the listed objects become the starting parents for
     * handlePathNodes.
     */
    private SQLQueryHolder handleCuidList(final String expression) throws URIParserException {
        // The character codes 60 and 62 are '<' and '>'.
        final int startIndex = expression.indexOf(60);
        final int endIndex = expression.indexOf(62);
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            URIQueryParser.LOG.error("Malformed cuid protocol call, expression must begin with cuid://<...>");
            throw new URIParserException.MalformedCuidExpression(expression);
        }
        final HashSet validParents = new HashSet();
        String remainingPath = "";
        if (expression.length() > endIndex + 1) {
            remainingPath = expression.substring(endIndex + 1);
        }
        final StringBuffer SQLQuery = new StringBuffer("SELECT ");
        if (this.querySelect.length() == 0) {
            this.querySelect = URIQueryParser.DEFAULT_SELECT_LIST;
            SQLQuery.append(URIQueryParser.DEFAULT_SELECT_LIST);
        }
        else if (this.querySelect.length() > 0) {
            SQLQuery.append(this.querySelect);
        }
        SQLQuery.append(" FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE ");
        this.queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
        final String idExpression = expression.substring(startIndex + 1, endIndex);
        final String[] ids = idExpression.split(",");
        final int idCount = ids.length;
        boolean usingCUIDs = true;
        final StringBuffer whereClause = new StringBuffer();
        try {
            // The first entry decides the mode: if it parses as an integer, the list is numeric
            // IDs; otherwise it is CUIDs. Mixing the two throws.
            Integer.parseInt(ids[0].trim());
            usingCUIDs = false;
            whereClause.append("(SI_ID IN (");
        }
        catch (NumberFormatException nfe) {
            usingCUIDs = true;
            whereClause.append("(SI_CUID IN (");
        }
        for (int i = 0; i < idCount; ++i) {
            final String curID = ids[i].trim();
            if (i != 0) {
                whereClause.append(",");
            }
            try {
                // Numeric IDs are taken as starting parents directly, with no lookup query.
                final Integer intID = new Integer(Integer.parseInt(curID));
                if (usingCUIDs) {
                    URIQueryParser.LOG.error("Found an ID in a list of CUIDs: " + curID);
                    throw new URIParserException.FoundIDInCuidList(curID);
                }
                validParents.add(intID);
                whereClause.append(curID);
            }
            catch (NumberFormatException nfe) {
                if (!usingCUIDs) {
                    URIQueryParser.LOG.error("Found a CUID in a list of IDs: " + curID);
                    throw new URIParserException.FoundCuidInIDList(curID);
                }
                whereClause.append("'");
                whereClause.append(curID);
                whereClause.append("'");
            }
        }
        whereClause.append("))");
        if (remainingPath.length() > 0) {
            // CUIDs must first be turned into numeric IDs, which costs one lookup query counted in
            // queryCount.
            if (usingCUIDs) {
                final String tempSQL = "SELECT SI_ID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE " + whereClause;
                ++this.queryCount;
                IInfoObjects curObjects = null;
                try {
                    curObjects = this.infoStore.query(tempSQL);
                }
                catch (SDKException sdke) {
                    throw new URIParserException.CESDKException(sdke);
                }
                if (curObjects != null) {
                    final int numObjects = curObjects.size();
                    for (int j = 0; j < numObjects; ++j) {
                        validParents.add(new Integer(((IInfoObject)curObjects.get(j)).getID()));
                    }
                }
            }
            if (validParents.size() <= 0) {
                URIQueryParser.LOG.error("Invalid URI path node - could not find objects matching the following cuids: " + idExpression);
                throw new URIParserException.InvalidPathNode(idExpression);
            }
            // The IN list is discarded here; handlePathNodes builds the WHERE from validParents
            // instead.
            this.queryWhere = "";
            if (!remainingPath.startsWith("/")) {
                this.queryParentsOnly = true;
            }
            this.handlePathNodes(remainingPath, validParents);
        }
        else {
            this.queryWhere = whereClause.toString();
        }
        return new SQLQueryHolder(this.querySelect, this.queryFrom, this.queryWhere, this.queryPagingWhere, this.queryOrderBy);
    }
    
    /**
     * Expects "{SQL}" with optional ?parameters after the brace. The regexes peel off ORDER BY,
     * then WHERE, then split SELECT from FROM; each greedy first group splits at the last
     * occurrence of its keyword.
     */
    private SQLQueryHolder handleQuery(final String expression, final boolean skipDecode) throws URIParserException {
        final int iQueryStart = expression.indexOf("{");
        final int iQueryEnd = expression.indexOf("}");
        // The expression must start with '{' and contain a '}' after it.
        if (iQueryStart != 0 || iQueryEnd < 0 || iQueryStart > iQueryEnd) {
            System.out.println("ERROR: Malformed query protocol: " + expression);
            URIQueryParser.LOG.error("ERROR: Malformed query protocol: " + expression);
            throw new URIParserException.MalformedQueryExpression(expression);
        }
        final int paramsIndex = expression.indexOf("?");
        String expression2;
        if (paramsIndex >= 0) {
            expression2 = this.handleParameters(expression);
        }
        else {
            expression2 = expression;
        }
        // The brace positions come from the original expression; they stay valid when the ?segment
        // follows the closing brace.
        final String sql = expression2.substring(iQueryStart + 1, iQueryEnd);
        String partialQuery = sql;
        // "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' ORDER BY SI_NAME" gives order
        // "SI_NAME", where "(SI_KIND='Folder')", select "SI_ID" and from "CI_INFOOBJECTS". The
        // order then becomes "SI_NAME,SI_ID".
        final Matcher orderByMatcher = URIQueryParser.ORDER_BY_REGEX.matcher(partialQuery);
        if (orderByMatcher.matches()) {
            // An ORDER BY inside the braces replaces one set by an OrderBy parameter.
            this.queryOrderBy = orderByMatcher.group(2);
            partialQuery = orderByMatcher.group(1);
        }
        final Matcher whereMatcher = URIQueryParser.WHERE_REGEX.matcher(partialQuery);
        if (whereMatcher.matches()) {
            final StringBuffer buff = new StringBuffer(this.queryWhere);
            if (this.queryWhere.length() > 0) {
                buff.append(" AND ");
            }
            if (skipDecode) {
                buff.append('(').append(whereMatcher.group(2)).append(')');
            }
            else {
                buff.append('(').append(StringHelper.decodeURI(whereMatcher.group(2))).append(')');
            }
            this.queryWhere = buff.toString();
            partialQuery = whereMatcher.group(1);
        }
        final Matcher selectFromMatcher = URIQueryParser.SELECT_FROM_REGEX.matcher(partialQuery);
        if (selectFromMatcher.matches()) {
            this.queryFrom = selectFromMatcher.group(2);
            this.querySelect = selectFromMatcher.group(1);
            // As in handleParameters, SI_ID is added as a final sort key, or used alone when no
            // order was given.
            if (this.queryOrderBy.length() == 0) {
                this.queryOrderBy = "SI_ID";
            }
            else if (this.queryOrderBy.indexOf("SI_ID") < 0) {
                this.queryOrderBy += ",SI_ID";
            }
            return new SQLQueryHolder(this.querySelect, this.queryFrom, this.queryWhere, this.queryPagingWhere, this.queryOrderBy);
        }
        // Reached only when the remaining text has no select ... from form.
        throw new URIParserException.InvalidSQLQuery(expression2);
    }
    
    /**
     * Parses "{words 'quoted phrase'}?options" into search words for SearchHelper, which supplies
     * the select, from and where clauses.
     */
    private SQLQueryHolder handleSearch(final String expression) throws URIParserException {
        String expression2 = null;
        final int optionsIndex = expression.indexOf("?");
        int searchOptions = 0;
        if (optionsIndex >= 0) {
            expression2 = this.handleParameters(expression);
            searchOptions = this.paramList.getSearchOptions();
        }
        else {
            // Without parameters, the options default to the bits 0x1 and 0x2 combined, i.e. 3.
            searchOptions = (0x1 | 0x2);
            expression2 = expression;
        }
        final int startSearch = expression2.indexOf(123);
        final int endSearch = expression2.indexOf(125);
        // '{' must be the first character, and a '}' must follow; parameters were already stripped
        // before this check.
        if (startSearch != 0 || endSearch <= 0) {
            URIQueryParser.LOG.error("Malformed search protocol call, expression must be search://{...}?OPTION1=X&OPTION2=Y");
            throw new URIParserException.MalformedSearchExpression(expression2);
        }
        final String searchString = expression2.substring(startSearch + 1, endSearch);
        final String splitOn = "'";
        // The -1 limit keeps trailing empty pieces, so the piece count reveals unbalanced quotes.
        // "a b 'c d'" gives "a b ", "c d", "" (3, odd), while "a 'b" gives 2 and is rejected.
        final String[] quoteSplit = searchString.split(splitOn, -1);
        final int numQS = quoteSplit.length;
        if (numQS % 2 != 1) {
            URIQueryParser.LOG.error("Malformed search expression: Unterminated quote found.");
            throw new URIParserException.MalformedSearchExpression(searchString);
        }
        final SearchHelper search = new SearchHelper(searchOptions);
        for (int i = 0; i < numQS; ++i) {
            // Odd pieces lie inside quotes and become one phrase; even pieces are split on
            // whitespace into single words.
            if (i % 2 == 1) {
                final String nextWord = quoteSplit[i].trim();
                if (nextWord.length() > 0) {
                    search.addSearchWord(search.formatSearchWord(nextWord));
                }
            }
            else {
                final String[] searchWords = quoteSplit[i].split("(\\s+)");
                for (int numSW = searchWords.length, j = 0; j < numSW; ++j) {
                    final String nextWord2 = searchWords[j].trim();
                    if (nextWord2.length() > 0) {
                        search.addSearchWord(search.formatSearchWord(nextWord2));
                    }
                }
            }
        }
        // finishSQL runs after every word has been added and before the clauses are read.
        search.finishSQL();
        this.querySelect = search.getQuerySelect();
        this.queryFrom = search.getQueryFrom();
        if (this.queryWhere.length() > 0) {
            this.queryWhere += " AND ";
        }
        this.queryWhere = this.queryWhere + "(" + search.getQueryWhere() + ")";
        return new SQLQueryHolder(this.querySelect, this.queryFrom, this.queryWhere, this.queryPagingWhere, this.queryOrderBy);
    }
    
    static {
        // The static initializer sets up the logger, the case-insensitive multi-line regexes and
        // the property set. It then loads the default select list from a properties resource.
        LOG = LoggerManager.getLogger(URIQueryParser.class.getName());
        // (?is) makes the keywords case-insensitive and lets '.' span line breaks, so multi-line
        // SQL still matches.
        SELECT_FROM_REGEX = Pattern.compile("(?is)\\s*select\\s+(.*)\\s+from\\s+(.*)\\s*");
        WHERE_REGEX = Pattern.compile("(?is)(.*)\\s+where\\s+(.*)\\s*");
        ORDER_BY_REGEX = Pattern.compile("(?is)(.*)\\s+order\\s+by\\s+(.*)\\s*");
        (INDEXED_PROPERTIES = new HashSet()).add("SI_INSTANCE_OBJECT");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_PLUGIN_OBJECT");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_TABLE");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_HIDDEN_OBJECT");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_RECURRING");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_NAME");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_ID");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_OBTYPE");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_PARENTID");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_INDEX_PROPERTY_NAME");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_OWNERID");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_SCHEDULE_STATUS");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_NEXTRUNTIME");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_UPDATE_TS");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_INSTANCE");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_RUNNABLE_OBJECT");
        URIQueryParser.INDEXED_PROPERTIES.add("SI_KIND");
        URIQueryParser.PROP_URI_SELECT_LIST = "defaultSelectList";
        URIQueryParser.PROP_DEF_URI_SELECT_LIST = "static";
        // The default select list comes from the "defaultSelectList" key of this resource; the
        // literal "static" is used when the key is absent.
        final ConfigurationHelper helper = ConfigurationHelper.getInstance("META-INF/CrystalEnterprise.Services/URIQueryParser.properties");
        URIQueryParser.DEFAULT_SELECT_LIST = helper.getProperty(URIQueryParser.PROP_URI_SELECT_LIST, URIQueryParser.PROP_DEF_URI_SELECT_LIST);
    }
}
