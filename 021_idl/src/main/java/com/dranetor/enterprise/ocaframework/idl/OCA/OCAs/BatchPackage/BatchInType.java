/*
 * Represents the fifteen BatchInType values, 0 through 14, as shared singleton instances. Each one
 * is paired with a public int constant that callers can switch on, as BatchInChunkHelper does.
 * from_int turns a number back into its singleton and rejects any other number with BAD_PARAM.
 * readResolve sends deserialization through from_int, so each value keeps a single instance.
 * Reserved12 is a full member of the enum, even though the union built on it declares no branch
 * for 12.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum BatchInType (IDL:OCA/OCAs/Batch/BatchInType:3.0).
 */
public class BatchInType implements IDLEntity
{
    /**
     * Numeric value returned by value() and compared in toString; it is fixed at construction.
     */
    private final int value_;

    /**
     * The int constants run from 0 to 14 without gaps, in declaration order. Each object constant
     * is created right after its int, so both share one number.
     */
    public static final int _LoadCacheBool = 0;
    public static final BatchInType LoadCacheBool = new BatchInType(_LoadCacheBool);
    public static final int _LoadCacheDWord = 1;
    public static final BatchInType LoadCacheDWord = new BatchInType(_LoadCacheDWord);
    public static final int _LoadCacheString = 2;
    public static final BatchInType LoadCacheString = new BatchInType(_LoadCacheString);
    public static final int _AdmLoadCacheBool = 3;
    public static final BatchInType AdmLoadCacheBool = new BatchInType(_AdmLoadCacheBool);
    public static final int _AdmLoadCacheDWord = 4;
    public static final BatchInType AdmLoadCacheDWord = new BatchInType(_AdmLoadCacheDWord);
    public static final int _AdmLoadCacheString = 5;
    public static final BatchInType AdmLoadCacheString = new BatchInType(_AdmLoadCacheString);
    public static final int _RemoveRight = 6;
    public static final BatchInType RemoveRight = new BatchInType(_RemoveRight);
    public static final int _GrantRightBool = 7;
    public static final BatchInType GrantRightBool = new BatchInType(_GrantRightBool);
    public static final int _GrantRightDWord = 8;
    public static final BatchInType GrantRightDWord = new BatchInType(_GrantRightDWord);
    public static final int _GrantRightString = 9;
    public static final BatchInType GrantRightString = new BatchInType(_GrantRightString);
    public static final int _GetPrincipals = 10;
    public static final BatchInType GetPrincipals = new BatchInType(_GetPrincipals);
    public static final int _GetProgIdsWithCustomRights = 11;
    public static final BatchInType GetProgIdsWithCustomRights = new BatchInType(_GetProgIdsWithCustomRights);
    /**
     * Value 12 maps to an instance like any other, and from_int accepts it, but BatchInChunkHelper
     * has no branch for it.
     */
    public static final int _Reserved12 = 12;
    public static final BatchInType Reserved12 = new BatchInType(_Reserved12);
    public static final int _AdmLoadCacheExplicitBool = 13;
    public static final BatchInType AdmLoadCacheExplicitBool = new BatchInType(_AdmLoadCacheExplicitBool);
    public static final int _AdmLoadCacheExplicitDWord = 14;
    public static final BatchInType AdmLoadCacheExplicitDWord = new BatchInType(_AdmLoadCacheExplicitDWord);

    /**
     * Protected rather than private, so subclasses can create further instances; from_int and
     * readResolve still return only the fifteen constants.
     */
    protected BatchInType(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * For example, from_int(7) returns GrantRightBool and from_int(12) returns Reserved12, while
     * 15 or -1 fall to the default and throw BAD_PARAM.
     */
    public static BatchInType from_int(int value)
    {
        switch (value) {
            case _LoadCacheBool: return LoadCacheBool;
            case _LoadCacheDWord: return LoadCacheDWord;
            case _LoadCacheString: return LoadCacheString;
            case _AdmLoadCacheBool: return AdmLoadCacheBool;
            case _AdmLoadCacheDWord: return AdmLoadCacheDWord;
            case _AdmLoadCacheString: return AdmLoadCacheString;
            case _RemoveRight: return RemoveRight;
            case _GrantRightBool: return GrantRightBool;
            case _GrantRightDWord: return GrantRightDWord;
            case _GrantRightString: return GrantRightString;
            case _GetPrincipals: return GetPrincipals;
            case _GetProgIdsWithCustomRights: return GetProgIdsWithCustomRights;
            case _Reserved12: return Reserved12;
            case _AdmLoadCacheExplicitBool: return AdmLoadCacheExplicitBool;
            case _AdmLoadCacheExplicitDWord: return AdmLoadCacheExplicitDWord;
            default: throw new BAD_PARAM();
        }
    }

    /**
     * Falls back to the decimal number when value_ matches no constant, which can happen only for
     * an instance made through the protected constructor.
     */
    public String toString()
    {
        return value_ == _LoadCacheBool ? "LoadCacheBool" : value_ == _LoadCacheDWord ? "LoadCacheDWord" : value_ == _LoadCacheString ? "LoadCacheString" : value_ == _AdmLoadCacheBool ? "AdmLoadCacheBool" : value_ == _AdmLoadCacheDWord ? "AdmLoadCacheDWord" : value_ == _AdmLoadCacheString ? "AdmLoadCacheString" : value_ == _RemoveRight ? "RemoveRight" : value_ == _GrantRightBool ? "GrantRightBool" : value_ == _GrantRightDWord ? "GrantRightDWord" : value_ == _GrantRightString ? "GrantRightString" : value_ == _GetPrincipals ? "GetPrincipals" : value_ == _GetProgIdsWithCustomRights ? "GetProgIdsWithCustomRights" : value_ == _Reserved12 ? "Reserved12" : value_ == _AdmLoadCacheExplicitBool ? "AdmLoadCacheExplicitBool" : value_ == _AdmLoadCacheExplicitDWord ? "AdmLoadCacheExplicitDWord" : String.valueOf(value_);
    }

    /**
     * Java deserialization calls this hook and uses the object it returns, so a deserialized copy
     * is replaced by the matching constant and == comparisons against the constants keep working.
     * A value outside 0 to 14 throws BAD_PARAM here.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
