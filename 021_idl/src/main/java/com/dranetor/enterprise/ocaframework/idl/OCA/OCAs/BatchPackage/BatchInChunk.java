/*
 * Holds at most one of fourteen request payloads for a batch, chosen by a BatchInType
 * discriminator. Each branch has a private field, a getter and a setter. A setter records its
 * branch in discriminator_ and nulls the other thirteen fields. A getter returns its field only
 * when discriminator_ names that same branch. Several branches share a payload type: three take
 * LoadCacheInStruct, three take AdmLoadCacheInStruct and two take AdmLoadCacheExplicitInStruct.
 * For these, the discriminator, not the Java type, tells the branches apart. A new instance has no
 * branch until a setter is called.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL union BatchInChunk (IDL:OCA/OCAs/Batch/BatchInChunk:3.0), discriminated by BatchInType. Reading a branch that is not the active one raises
 * BAD_OPERATION.
 */
public final class BatchInChunk implements IDLEntity
{
    /**
     * Null until the first setter runs; after that it is the branch whose setter was called last.
     * It is the only state the getters consult. For example, after GrantRightBool(g) and then
     * RemoveRight(r), it names RemoveRight, and GrantRightBool() throws.
     */
    private BatchInType discriminator_;
    /**
     * Only the field that matches discriminator_ can be non-null. Every setter clears the rest, so
     * at most one payload is held at a time.
     */
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheDWord_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheString_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheDWord_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheString_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct RemoveRight_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct GrantRightBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct GrantRightDWord_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct GrantRightString_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct GetPrincipals_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct GetProgIdsWithCustomRights_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct AdmLoadCacheExplicitBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct AdmLoadCacheExplicitDWord_;

    /**
     * Leaves discriminator_ and every branch field null, so discriminator() and every getter throw
     * BAD_OPERATION until a setter is called.
     */
    public BatchInChunk()
    {
    }

    /**
     * Raises BAD_OPERATION for an instance that no setter has touched, instead of returning null.
     */
    public BatchInType discriminator()
    {
        if (discriminator_ == null)
            throw new BAD_OPERATION();
        return discriminator_;
    }

    /**
     * Returns LoadCacheBool_ only while discriminator_ is LoadCacheBool. After LoadCacheDWord(x),
     * a payload of the same type is stored, yet this call throws BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheBool()
    {
        if (discriminator_ != BatchInType.LoadCacheBool)
            throw new BAD_OPERATION();
        return LoadCacheBool_;
    }

    /**
     * Switches the union to LoadCacheBool and drops any previous payload. A null value is stored
     * as given, and the getter then returns null without throwing.
     */
    public void LoadCacheBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct value)
    {
        discriminator_ = BatchInType.LoadCacheBool;
        LoadCacheBool_ = value;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns LoadCacheDWord_ only under the LoadCacheDWord discriminator. Any other branch, or no
     * branch at all, raises BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheDWord()
    {
        if (discriminator_ != BatchInType.LoadCacheDWord)
            throw new BAD_OPERATION();
        return LoadCacheDWord_;
    }

    /**
     * Selects LoadCacheDWord. A LoadCacheInStruct set earlier through LoadCacheBool or
     * LoadCacheString is discarded, not carried over to this branch.
     */
    public void LoadCacheDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct value)
    {
        discriminator_ = BatchInType.LoadCacheDWord;
        LoadCacheDWord_ = value;
        LoadCacheBool_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * The check is on the discriminator, not on whether the field is null, so a branch that was
     * set with null still returns null here.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct LoadCacheString()
    {
        if (discriminator_ != BatchInType.LoadCacheString)
            throw new BAD_OPERATION();
        return LoadCacheString_;
    }

    /**
     * Selects LoadCacheString and clears the other thirteen fields, keeping the one-payload rule
     * that the getters rely on.
     */
    public void LoadCacheString(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct value)
    {
        discriminator_ = BatchInType.LoadCacheString;
        LoadCacheString_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Valid only when AdmLoadCacheBool(...) was the most recent setter called; otherwise raises
     * BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheBool()
    {
        if (discriminator_ != BatchInType.AdmLoadCacheBool)
            throw new BAD_OPERATION();
        return AdmLoadCacheBool_;
    }

    /**
     * Selects AdmLoadCacheBool. If AdmLoadCacheDWord or AdmLoadCacheString is later called with
     * the same struct object, the discriminator moves and this getter starts throwing.
     */
    public void AdmLoadCacheBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct value)
    {
        discriminator_ = BatchInType.AdmLoadCacheBool;
        AdmLoadCacheBool_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the AdmLoadCacheInStruct stored under the AdmLoadCacheDWord branch, or raises
     * BAD_OPERATION for any other branch.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheDWord()
    {
        if (discriminator_ != BatchInType.AdmLoadCacheDWord)
            throw new BAD_OPERATION();
        return AdmLoadCacheDWord_;
    }

    /**
     * Selects AdmLoadCacheDWord. The value reference is stored without copying, so later edits to
     * that struct are visible through the getter.
     */
    public void AdmLoadCacheDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct value)
    {
        discriminator_ = BatchInType.AdmLoadCacheDWord;
        AdmLoadCacheDWord_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Guarded the same way: only the AdmLoadCacheString discriminator releases the stored struct.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct AdmLoadCacheString()
    {
        if (discriminator_ != BatchInType.AdmLoadCacheString)
            throw new BAD_OPERATION();
        return AdmLoadCacheString_;
    }

    /**
     * Selects AdmLoadCacheString and nulls every other branch field, including the two sibling
     * AdmLoadCache fields of the same type.
     */
    public void AdmLoadCacheString(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct value)
    {
        discriminator_ = BatchInType.AdmLoadCacheString;
        AdmLoadCacheString_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the RemoveRightInStruct only while RemoveRight is the active branch; otherwise
     * raises BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct RemoveRight()
    {
        if (discriminator_ != BatchInType.RemoveRight)
            throw new BAD_OPERATION();
        return RemoveRight_;
    }

    /**
     * Selects RemoveRight. Every earlier payload is released, so a later call to, say,
     * GrantRightBool() throws BAD_OPERATION.
     */
    public void RemoveRight(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct value)
    {
        discriminator_ = BatchInType.RemoveRight;
        RemoveRight_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the GrantRightBoolInStruct only under the GrantRightBool discriminator.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct GrantRightBool()
    {
        if (discriminator_ != BatchInType.GrantRightBool)
            throw new BAD_OPERATION();
        return GrantRightBool_;
    }

    /**
     * Selects GrantRightBool and clears the thirteen other fields, including the DWord and String
     * grant payloads.
     */
    public void GrantRightBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct value)
    {
        discriminator_ = BatchInType.GrantRightBool;
        GrantRightBool_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the GrantRightDWordInStruct only while GrantRightDWord is active. If GrantRightBool
     * was selected last, this call throws.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct GrantRightDWord()
    {
        if (discriminator_ != BatchInType.GrantRightDWord)
            throw new BAD_OPERATION();
        return GrantRightDWord_;
    }

    /**
     * Selects GrantRightDWord. The order of the null assignments below makes no difference; what
     * matters is that all thirteen happen.
     */
    public void GrantRightDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct value)
    {
        discriminator_ = BatchInType.GrantRightDWord;
        GrantRightDWord_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the GrantRightStringInStruct only under the GrantRightString branch.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct GrantRightString()
    {
        if (discriminator_ != BatchInType.GrantRightString)
            throw new BAD_OPERATION();
        return GrantRightString_;
    }

    /**
     * Selects GrantRightString, replacing whichever branch was active before, even another grant
     * branch.
     */
    public void GrantRightString(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct value)
    {
        discriminator_ = BatchInType.GrantRightString;
        GrantRightString_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the PrincipalsInStruct stored under the GetPrincipals discriminator, or raises
     * BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct GetPrincipals()
    {
        if (discriminator_ != BatchInType.GetPrincipals)
            throw new BAD_OPERATION();
        return GetPrincipals_;
    }

    /**
     * Selects GetPrincipals and clears all other branch fields.
     */
    public void GetPrincipals(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct value)
    {
        discriminator_ = BatchInType.GetPrincipals;
        GetPrincipals_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the ProgIdsWithCustomRightsInStruct only while GetProgIdsWithCustomRights is active.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct GetProgIdsWithCustomRights()
    {
        if (discriminator_ != BatchInType.GetProgIdsWithCustomRights)
            throw new BAD_OPERATION();
        return GetProgIdsWithCustomRights_;
    }

    /**
     * Selects GetProgIdsWithCustomRights. A value passed earlier to any other setter is dropped
     * from this union.
     */
    public void GetProgIdsWithCustomRights(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct value)
    {
        discriminator_ = BatchInType.GetProgIdsWithCustomRights;
        GetProgIdsWithCustomRights_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        AdmLoadCacheExplicitBool_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the AdmLoadCacheExplicitInStruct only under AdmLoadCacheExplicitBool. The DWord
     * branch holds the same type but does not satisfy this check.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct AdmLoadCacheExplicitBool()
    {
        if (discriminator_ != BatchInType.AdmLoadCacheExplicitBool)
            throw new BAD_OPERATION();
        return AdmLoadCacheExplicitBool_;
    }

    /**
     * Selects AdmLoadCacheExplicitBool and nulls AdmLoadCacheExplicitDWord_ along with the other
     * twelve fields.
     */
    public void AdmLoadCacheExplicitBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct value)
    {
        discriminator_ = BatchInType.AdmLoadCacheExplicitBool;
        AdmLoadCacheExplicitBool_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitDWord_ = null;
    }

    /**
     * Returns the AdmLoadCacheExplicitInStruct only under AdmLoadCacheExplicitDWord; otherwise
     * raises BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct AdmLoadCacheExplicitDWord()
    {
        if (discriminator_ != BatchInType.AdmLoadCacheExplicitDWord)
            throw new BAD_OPERATION();
        return AdmLoadCacheExplicitDWord_;
    }

    /**
     * Selects AdmLoadCacheExplicitDWord. A new BatchInType branch would need its own field, getter
     * and setter here, plus a null assignment in every existing setter, so that the one-payload
     * rule still holds.
     */
    public void AdmLoadCacheExplicitDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct value)
    {
        discriminator_ = BatchInType.AdmLoadCacheExplicitDWord;
        AdmLoadCacheExplicitDWord_ = value;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        RemoveRight_ = null;
        GrantRightBool_ = null;
        GrantRightDWord_ = null;
        GrantRightString_ = null;
        GetPrincipals_ = null;
        GetProgIdsWithCustomRights_ = null;
        AdmLoadCacheExplicitBool_ = null;
    }
}
