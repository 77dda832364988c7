package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct BatchError (IDL:OCA/OCAi/InfoStore/BatchError:1.0), marshalled in the order of its fields.
 */
public final class BatchError implements IDLEntity
{
    public int[] failedItems;
    public int[] failureCodes;
    public int[] untriedItems;

    public BatchError()
    {
    }

    public BatchError(int[] failedItems, int[] failureCodes, int[] untriedItems)
    {
        this.failedItems = failedItems;
        this.failureCodes = failureCodes;
        this.untriedItems = untriedItems;
    }
}
