/*
 * Holds a set of limit rights as RightID objects, which are equal by numeric ID. Duplicates
 * collapse: the IDs {5, 5, 7} give a size of 2.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ILimits;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RightLimitSet implements ILimits {
    private Set limits;

    public RightLimitSet(int[] ids) {
        this.limits = new HashSet();
        this.addLimits(ids);
    }

    /**
     * Can be called again to add more IDs; IDs already present are ignored.
     */
    public void addLimits(int[] ids) {
        for (int i = 0; i < ids.length; ++i) {
            int id = ids[i];
            this.limits.add(new RightID(id));
        }
    }

    public Iterator iterator() {
        return this.limits.iterator();
    }

    public int size() {
        return this.limits.size();
    }

    public IRightID[] toArray() {
        return (IRightID[]) this.limits.toArray(new IRightID[this.limits.size()]);
    }
}
