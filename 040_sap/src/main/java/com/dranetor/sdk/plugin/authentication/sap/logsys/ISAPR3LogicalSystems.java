/*
 * Declares a list of ISAPR3LogicalSystem entries, restating the List methods that insert or
 * replace elements with that element type.
 */
package com.dranetor.sdk.plugin.authentication.sap.logsys;

import java.util.Collection;
import java.util.List;

public interface ISAPR3LogicalSystems extends List<ISAPR3LogicalSystem>
{

    public abstract boolean add(ISAPR3LogicalSystem isapr3logicalsystem);

    public abstract boolean addAll(Collection<? extends ISAPR3LogicalSystem> collection);

    /**
     * Indexed insert follows the List contract and returns nothing, unlike the boolean add above.
     */
    public abstract void add(int i, ISAPR3LogicalSystem isapr3logicalsystem);

    public abstract ISAPR3LogicalSystem set(int i, ISAPR3LogicalSystem isapr3logicalsystem);
}
