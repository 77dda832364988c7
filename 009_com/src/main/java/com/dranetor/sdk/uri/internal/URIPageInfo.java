/*
 * Holds the SQL text of one page, as handed to the constructor, and returns it unchanged from
 * getPageSQL.
 */
package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.uri.IStatelessPageInfo;

public class URIPageInfo implements IStatelessPageInfo {
    private String currentPageSQLQuery;

    protected URIPageInfo(String currentPageSQL) {
        this.currentPageSQLQuery = currentPageSQL;
    }

    public String getPageSQL() {
        return currentPageSQLQuery;
    }

}
