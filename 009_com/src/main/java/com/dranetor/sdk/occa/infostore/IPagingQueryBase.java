package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Pages through the results of a query: the page size, the pages of a range, the current page
 * and the moves between pages and ranges.
 */
public interface IPagingQueryBase
{
    int getItemsPerPage();

    void setItemsPerPage(int itemsPerPage) throws SDKException;

    int getPagesPerRange();

    void setPagesPerRange(int pagesPerRange) throws SDKException;

    int getCurrPageNumber() throws SDKException;

    void setCurrPageNumber(int pageNumber) throws SDKException;

    boolean hasPrevPage() throws SDKException;

    boolean hasNextPage() throws SDKException;

    boolean hasPrevRange() throws SDKException;

    boolean hasNextRange() throws SDKException;

    int getRangeFirstPageNumber() throws SDKException;

    int getRangeLastPageNumber() throws SDKException;

    void moveToFirstPage() throws SDKException;

    void moveToLastPage() throws SDKException;

    void moveToPreviousPage() throws SDKException;

    void moveToNextPage() throws SDKException;

    void moveToPreviousRange() throws SDKException;

    void moveToNextRange() throws SDKException;
}
