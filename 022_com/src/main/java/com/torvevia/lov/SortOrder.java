package com.torvevia.lov;

/**
 * The order requested for one column of an LOV. Written and read by its constant name.
 */
public enum SortOrder
{
    NoSort, //
    Ascending, //
    Descending;
}
