package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * An object that holds other objects, like a folder: its children, its contents (the children
 * that are not themselves containers) and a new child of a given plug-in type.
 */
public interface IContainer
{
    IInfoObjects getChildren() throws SDKException;

    IInfoObjects getChildren(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException;

    IInfoObjects getContents() throws SDKException;

    IInfoObjects getContents(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException;

    IInfoObject add(String progID) throws SDKException;
}
