/*
 * Holds at most one of thirteen result structs, together with a BatchOutType tag that says which
 * one is present. Each setter stores its struct, moves the tag to its branch and nulls the twelve
 * other fields, so a reader never sees a stale value from an earlier branch. Each getter checks
 * the tag first and throws BAD_OPERATION when its branch is not the active one, including on a new
 * object whose tag is still null. BatchOutChunkHelper relies on this pairing: read fills a chunk
 * through a setter, and write reads it back through the matching getter.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL union BatchOutChunk (IDL:OCA/OCAs/Batch/BatchOutChunk:3.0), discriminated by BatchOutType. Reading a branch that is not the active one raises
 * BAD_OPERATION.
 */
public final class BatchOutChunk implements IDLEntity
{
    /**
     * Null until the first setter runs. After that it names the branch set last, because every
     * setter assigns it.
     */
    private BatchOutType discriminator_;
    /**
     * One field per branch. Only the field named by discriminator_ can hold a reference, since
     * every setter clears all the others. The active field itself can still be null if null was
     * passed to its setter.
     */
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct CallFailure_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct RightInfo_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct LoadCacheBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct LoadCacheDWord_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct LoadCacheString_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct AdmRightInfo_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct AdmLoadCacheBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct AdmLoadCacheDWord_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct AdmLoadCacheString_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct Principals_;
    /**
     * The Progids branch holds a ProgIdsWithCustomRightsOutStruct, so here the branch name and the
     * struct name differ.
     */
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct Progids_;
    /**
     * The ExplicitBool and ExplicitDWord branches hold AdmLoadCacheExplicitBoolOutStruct and
     * AdmLoadCacheExplicitDWordOutStruct despite their shorter names.
     */
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct ExplicitBool_;
    private com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct ExplicitDWord_;

    /**
     * Leaves the union with no branch selected, so discriminator() and every branch getter throw
     * BAD_OPERATION until one setter is called.
     */
    public BatchOutChunk()
    {
    }

    /**
     * Reports which branch was set last. BatchOutChunkHelper.write calls this first, so writing a
     * chunk that was never set fails here before anything reaches the stream.
     */
    public BatchOutType discriminator()
    {
        if (discriminator_ == null)
            throw new BAD_OPERATION();
        return discriminator_;
    }

    /**
     * The check looks at the tag alone, so this succeeds and returns null when CallFailure(null)
     * was the last setter called.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct CallFailure()
    {
        if (discriminator_ != BatchOutType.CallFailure)
            throw new BAD_OPERATION();
        return CallFailure_;
    }

    /**
     * Selecting this branch drops any struct stored by an earlier setter. For example, after
     * RightInfo(r) then CallFailure(c), RightInfo() throws and RightInfo_ no longer refers to r.
     */
    public void CallFailure(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct value)
    {
        discriminator_ = BatchOutType.CallFailure;
        CallFailure_ = value;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Valid only while RightInfo was the last branch set; any later setter makes this throw
     * BAD_OPERATION.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct RightInfo()
    {
        if (discriminator_ != BatchOutType.RightInfo)
            throw new BAD_OPERATION();
        return RightInfo_;
    }

    /**
     * Replaces whatever branch was active, including an earlier RightInfo value, and clears the
     * twelve other fields.
     */
    public void RightInfo(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct value)
    {
        discriminator_ = BatchOutType.RightInfo;
        RightInfo_ = value;
        CallFailure_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Throws BAD_OPERATION unless the tag is LoadCacheBool. The LoadCacheDWord and LoadCacheString
     * branches have separate tags and do not satisfy this check.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct LoadCacheBool()
    {
        if (discriminator_ != BatchOutType.LoadCacheBool)
            throw new BAD_OPERATION();
        return LoadCacheBool_;
    }

    /**
     * Same order as every setter: tag first, then this field, then null for each other branch, so
     * the object never keeps two struct references at once.
     */
    public void LoadCacheBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct value)
    {
        discriminator_ = BatchOutType.LoadCacheBool;
        LoadCacheBool_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Requires the LoadCacheDWord tag. A chunk read from a stream gets that tag only when its
     * discriminator matched the LoadCacheDWord case in BatchOutChunkHelper.read.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct LoadCacheDWord()
    {
        if (discriminator_ != BatchOutType.LoadCacheDWord)
            throw new BAD_OPERATION();
        return LoadCacheDWord_;
    }

    public void LoadCacheDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct value)
    {
        discriminator_ = BatchOutType.LoadCacheDWord;
        LoadCacheDWord_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Returns the stored struct itself rather than a copy, so changes made through the returned
     * reference are seen by later reads and by write.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct LoadCacheString()
    {
        if (discriminator_ != BatchOutType.LoadCacheString)
            throw new BAD_OPERATION();
        return LoadCacheString_;
    }

    /**
     * Calling this again with a different struct just overwrites LoadCacheString_, because the tag
     * is already set and the other fields are already null.
     */
    public void LoadCacheString(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct value)
    {
        discriminator_ = BatchOutType.LoadCacheString;
        LoadCacheString_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * AdmRightInfo is its own branch, separate from RightInfo, so holding a RightInfo struct does
     * not make this getter succeed.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct AdmRightInfo()
    {
        if (discriminator_ != BatchOutType.AdmRightInfo)
            throw new BAD_OPERATION();
        return AdmRightInfo_;
    }

    public void AdmRightInfo(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct value)
    {
        discriminator_ = BatchOutType.AdmRightInfo;
        AdmRightInfo_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Each Adm load-cache branch has its own tag, so this throws while AdmLoadCacheDWord or
     * AdmLoadCacheString is active.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct AdmLoadCacheBool()
    {
        if (discriminator_ != BatchOutType.AdmLoadCacheBool)
            throw new BAD_OPERATION();
        return AdmLoadCacheBool_;
    }

    public void AdmLoadCacheBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct value)
    {
        discriminator_ = BatchOutType.AdmLoadCacheBool;
        AdmLoadCacheBool_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct AdmLoadCacheDWord()
    {
        if (discriminator_ != BatchOutType.AdmLoadCacheDWord)
            throw new BAD_OPERATION();
        return AdmLoadCacheDWord_;
    }

    public void AdmLoadCacheDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct value)
    {
        discriminator_ = BatchOutType.AdmLoadCacheDWord;
        AdmLoadCacheDWord_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct AdmLoadCacheString()
    {
        if (discriminator_ != BatchOutType.AdmLoadCacheString)
            throw new BAD_OPERATION();
        return AdmLoadCacheString_;
    }

    public void AdmLoadCacheString(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct value)
    {
        discriminator_ = BatchOutType.AdmLoadCacheString;
        AdmLoadCacheString_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Throws BAD_OPERATION unless Principals was the last branch selected.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct Principals()
    {
        if (discriminator_ != BatchOutType.Principals)
            throw new BAD_OPERATION();
        return Principals_;
    }

    public void Principals(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct value)
    {
        discriminator_ = BatchOutType.Principals;
        Principals_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * The getter keeps the branch name Progids but returns a ProgIdsWithCustomRightsOutStruct.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct Progids()
    {
        if (discriminator_ != BatchOutType.Progids)
            throw new BAD_OPERATION();
        return Progids_;
    }

    /**
     * Clears every other branch, Principals_ included, before returning.
     */
    public void Progids(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct value)
    {
        discriminator_ = BatchOutType.Progids;
        Progids_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        ExplicitBool_ = null;
        ExplicitDWord_ = null;
    }

    /**
     * Checks for the ExplicitBool tag; the non-explicit AdmLoadCacheBool branch does not count.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct ExplicitBool()
    {
        if (discriminator_ != BatchOutType.ExplicitBool)
            throw new BAD_OPERATION();
        return ExplicitBool_;
    }

    public void ExplicitBool(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct value)
    {
        discriminator_ = BatchOutType.ExplicitBool;
        ExplicitBool_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitDWord_ = null;
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct ExplicitDWord()
    {
        if (discriminator_ != BatchOutType.ExplicitDWord)
            throw new BAD_OPERATION();
        return ExplicitDWord_;
    }

    /**
     * Last of the thirteen setters. Like the others, it leaves only its own field, ExplicitDWord_,
     * possibly non-null.
     */
    public void ExplicitDWord(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct value)
    {
        discriminator_ = BatchOutType.ExplicitDWord;
        ExplicitDWord_ = value;
        CallFailure_ = null;
        RightInfo_ = null;
        LoadCacheBool_ = null;
        LoadCacheDWord_ = null;
        LoadCacheString_ = null;
        AdmRightInfo_ = null;
        AdmLoadCacheBool_ = null;
        AdmLoadCacheDWord_ = null;
        AdmLoadCacheString_ = null;
        Principals_ = null;
        Progids_ = null;
        ExplicitBool_ = null;
    }
}
