/*
 * Holds the page URIs for a paged query, along with the total result count and the page size. A
 * null URI list becomes an empty one, so getPageCount returns zero and iterator yields nothing.
 * getPageURI reads by zero-based position, and the list is kept by reference rather than copied.
 */
package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.uri.IPageResult;

import java.util.Iterator;
import java.util.Vector;

public class URIPageResult implements IPageResult {
    static final long serialVersionUID = -3842907049732839211L;
    private Vector allPageURIs;
    private int resultSize;
    private int pageSize;

    
    protected URIPageResult(Vector pageURIs, int resultSize, int pageSize) {
        
        if(pageURIs == null) {
            pageURIs = new Vector();
        }
        
        this.allPageURIs = pageURIs;
        this.resultSize = resultSize;
        this.pageSize = pageSize;
    }

    public String getPageURI(int index) {
        return (String) allPageURIs.get(index);
    }

    public int getPageCount() {
        return allPageURIs.size();
    }

    public int getResultSize() {
        return resultSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Iterator iterator() {
        return allPageURIs.iterator();
    }

}
