package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link PageRequestContext} that callers use through the IPageRequestContext type.
 */
public interface IPageRequestContext extends IRequestContext
{
    int getPageNumber();

    void setPageNumber(int pageNumber);

    void setAllowIncompletePage(boolean allowIncompletePage);

    boolean IsAllowIncompletePage();

    void setAllowIncompletePageCount(boolean allowIncompletePageCount);

    boolean IsAllowIncompletePageCount();

    void setFetchPageAsHTML(boolean fetchPageAsHTML);

    boolean IsFetchPageAsHTML();
}
