package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link FindTextRequestContext} that callers use through the IFindTextRequestContext type.
 */
public interface IFindTextRequestContext extends IPageRequestContext
{
    SearchMode getSearchDirection();

    String getText();

    void setSearchDirection(SearchMode searchDirection);

    void setText(String newValue);
}
