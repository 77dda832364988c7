/*
 * Models the IDL enum BatchOutType as a class with one shared instance for each of its fourteen
 * members, numbered 0 through 13 in declaration order. from_int maps an ordinal back to its shared
 * instance, and toString maps it to the member name. readResolve sends Java deserialization
 * through from_int, so identity comparison with the constants still works after a round trip.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum BatchOutType (IDL:OCA/OCAs/Batch/BatchOutType:3.0).
 */
public class BatchOutType implements IDLEntity
{
    /**
     * The ordinal this instance represents, which is the number sent on the wire and the key that
     * from_int and toString test.
     */
    private final int value_;

    /**
     * Each member is a pair: an int constant that can be used in switch statements, and the shared
     * instance built from it. The numbers must follow the order of the names in the enum TypeCode
     * built by BatchOutTypeHelper.
     */
    public static final int _CallFailure = 0;
    public static final BatchOutType CallFailure = new BatchOutType(_CallFailure);
    public static final int _RightInfo = 1;
    public static final BatchOutType RightInfo = new BatchOutType(_RightInfo);
    public static final int _LoadCacheBool = 2;
    public static final BatchOutType LoadCacheBool = new BatchOutType(_LoadCacheBool);
    public static final int _LoadCacheDWord = 3;
    public static final BatchOutType LoadCacheDWord = new BatchOutType(_LoadCacheDWord);
    public static final int _LoadCacheString = 4;
    public static final BatchOutType LoadCacheString = new BatchOutType(_LoadCacheString);
    public static final int _AdmRightInfo = 5;
    public static final BatchOutType AdmRightInfo = new BatchOutType(_AdmRightInfo);
    public static final int _AdmLoadCacheBool = 6;
    public static final BatchOutType AdmLoadCacheBool = new BatchOutType(_AdmLoadCacheBool);
    public static final int _AdmLoadCacheDWord = 7;
    public static final BatchOutType AdmLoadCacheDWord = new BatchOutType(_AdmLoadCacheDWord);
    public static final int _AdmLoadCacheString = 8;
    public static final BatchOutType AdmLoadCacheString = new BatchOutType(_AdmLoadCacheString);
    public static final int _Principals = 9;
    public static final BatchOutType Principals = new BatchOutType(_Principals);
    public static final int _Progids = 10;
    public static final BatchOutType Progids = new BatchOutType(_Progids);
    public static final int _Reserved11 = 11;
    public static final BatchOutType Reserved11 = new BatchOutType(_Reserved11);
    public static final int _ExplicitBool = 12;
    public static final BatchOutType ExplicitBool = new BatchOutType(_ExplicitBool);
    public static final int _ExplicitDWord = 13;
    public static final BatchOutType ExplicitDWord = new BatchOutType(_ExplicitDWord);

    /**
     * Protected, so callers outside the class and its subclasses get instances through the
     * constants or from_int instead of constructing them.
     */
    protected BatchOutType(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * Returns the shared instance for an ordinal, so 9 gives Principals. Any value outside 0 to
     * 13, such as -1 or 14, raises BAD_PARAM and no new instance is created.
     */
    public static BatchOutType from_int(int value)
    {
        switch (value) {
            case _CallFailure: return CallFailure;
            case _RightInfo: return RightInfo;
            case _LoadCacheBool: return LoadCacheBool;
            case _LoadCacheDWord: return LoadCacheDWord;
            case _LoadCacheString: return LoadCacheString;
            case _AdmRightInfo: return AdmRightInfo;
            case _AdmLoadCacheBool: return AdmLoadCacheBool;
            case _AdmLoadCacheDWord: return AdmLoadCacheDWord;
            case _AdmLoadCacheString: return AdmLoadCacheString;
            case _Principals: return Principals;
            case _Progids: return Progids;
            case _Reserved11: return Reserved11;
            case _ExplicitBool: return ExplicitBool;
            case _ExplicitDWord: return ExplicitDWord;
            default: throw new BAD_PARAM();
        }
    }

    /**
     * Falls back to the decimal ordinal, which is reached only for an ordinal outside 0 to 13.
     */
    public String toString()
    {
        return value_ == _CallFailure ? "CallFailure" : value_ == _RightInfo ? "RightInfo" : value_ == _LoadCacheBool ? "LoadCacheBool" : value_ == _LoadCacheDWord ? "LoadCacheDWord" : value_ == _LoadCacheString ? "LoadCacheString" : value_ == _AdmRightInfo ? "AdmRightInfo" : value_ == _AdmLoadCacheBool ? "AdmLoadCacheBool" : value_ == _AdmLoadCacheDWord ? "AdmLoadCacheDWord" : value_ == _AdmLoadCacheString ? "AdmLoadCacheString" : value_ == _Principals ? "Principals" : value_ == _Progids ? "Progids" : value_ == _Reserved11 ? "Reserved11" : value_ == _ExplicitBool ? "ExplicitBool" : value_ == _ExplicitDWord ? "ExplicitDWord" : String.valueOf(value_);
    }

    /**
     * Swaps a deserialized copy for the shared instance with the same ordinal, so == against the
     * constants still holds. An out-of-range ordinal in the serialized data makes from_int throw
     * BAD_PARAM.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
