package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * Represents a list of rights and limits.
 * 
 */
public interface ISecurityRights
{
    /**
     * 
     * Adds a security right to this list.
     * 
     * @param rightID The ID of the new right to add. Valid security IDs are
     *        available in CeSecurityID#Right interface.
     * @return The ISecurityRight object that is added.
     */
    ISecurityRight add(int rightID);

    /**
     * 
     * Finds the given security right and retrieves the object.
     * 
     * @param rightID The security ID to find.
     * @return The ISecurityRight object to find.
     */
    ISecurityRight get(int rightID);

    /**
     * 
     * Creates and returns an enumerator for all the list elements.
     * <P/>
     * 
     * <b>Restrictions</b><br/>
     * However, methods on an Enumerator are not synchronized; explicitly do
     * this if other users modify the constructed collection. However:
     * <ul>
     * <li>This limitation cannot cause an IndexOutOfBounds or an
     * InvalidState.</li>
     * <li>Do not call this if other users are writing items. If these methods
     * fail, they can return failure prematurely. For example, if another client
     * adds an item while the client is attempting to count, the count may
     * return only part of the data. Below are the methods for which this occurs
     * and an explanation.</li>
     * </ul>
     * <P/>
     * <b>Counter Methods</b><br/>
     * <ul>
     * <li>{@link #size}</li>
     * </ul>
     * <P/>
     * Assume 3 items in the collection. You can get a iterator with three
     * items. If you loop through 5 times, you reach the end; you see the new
     * items added after you got the iterator. If you loop only 3 times, you
     * never see new items, although they exist.
     * 
     * @return An iterator over a set of security rights in this list.
     */
    Iterator iterator();

    /**
     * 
     * Removes the given security right from the right list.
     * 
     * @param rightID The security right to remove. Valid rights are available
     *        in CeSecurityID interface.
     */
    void remove(int rightID);

    /**
     * 
     * Returns the size of this security right list.
     * 
     * @return The size of this security right list.
     */
    int size();

}
