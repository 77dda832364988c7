package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The page range of an export format: all pages, or from a start page to an end page.
 */
public interface IPageFormat
{
    public boolean isAllPagesExported() throws SDKException;

    public void setAllPageExported(boolean allPagesExported);

    public int getStartPageNumber() throws SDKException;

    public void setStartPageNumber(int startPageNumber);

    public int getEndPageNumber() throws SDKException;

    public void setEndPageNumber(int endPageNumber);
}
