/*
 * Each limit is keyed by an int limit ID, used alike by add, get and remove.
 */
package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The limits of a principal.
 */
public interface ISecurityLimits
{
    ISecurityLimit add(int limitID);

    ISecurityLimit get(int limitID);

    Iterator iterator();

    void remove(int limitID);

    int size();
}
