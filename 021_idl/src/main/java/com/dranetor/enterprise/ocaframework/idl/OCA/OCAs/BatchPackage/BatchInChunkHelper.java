/*
 * Marshals the BatchInChunk union to and from CORBA streams and Any values, and describes it with
 * a TypeCode built on first use. On the wire a value is its BatchInType discriminator followed by
 * the one struct that its branch carries. read and write switch on the same discriminator numbers,
 * so they must stay in step with each other and with the member list in type(). Fourteen of the
 * fifteen BatchInType values have a branch; Reserved12 (12) has none, and both read and write
 * throw MARSHAL for it. insert, extract and the holder all go through type(), which keeps its
 * result in a static field.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;
import com.dranetor.thirdparty.org.omg.CORBA.UnionMember;

/**
 * Helper for the IDL union BatchInChunk (IDL:OCA/OCAs/Batch/BatchInChunk:3.0): the discriminator goes first, then the active branch.
 */
public final class BatchInChunkHelper
{
    /**
     * Union TypeCode built by the first call to type() and returned by every later call; it is
     * null until then.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BatchInChunk val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        // read_value is given type() as the Any's TypeCode, so a later extract through this helper
        // passes its equivalence check.
        any.read_value(out.create_input_stream(), type());
    }

    public static BatchInChunk extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // An Any whose TypeCode differs ends here without its stream being read, for example one
        // filled by BatchInStreamHelper.insert with a whole sequence of chunks.
        throw new BAD_OPERATION();
    }

    /**
     * Builds the union TypeCode once. Each case label is an Any holding one BatchInType constant,
     * inserted through BatchInTypeHelper, and BatchInTypeHelper.type() is passed as the
     * discriminator type. The member TypeCodes come from each branch struct's helper, so the first
     * call here also calls those helpers' type().
     */
    public static TypeCode type()
    {
        if (typeCode_ == null) {
            // ORB.init() with no arguments returns the singleton ORB, which is used here only as a
            // TypeCode factory.
            ORB orb = ORB.init();
            Any l0 = orb.create_any();
            BatchInTypeHelper.insert(l0, BatchInType.LoadCacheBool);
            Any l1 = orb.create_any();
            BatchInTypeHelper.insert(l1, BatchInType.LoadCacheDWord);
            Any l2 = orb.create_any();
            BatchInTypeHelper.insert(l2, BatchInType.LoadCacheString);
            Any l3 = orb.create_any();
            BatchInTypeHelper.insert(l3, BatchInType.AdmLoadCacheBool);
            Any l4 = orb.create_any();
            BatchInTypeHelper.insert(l4, BatchInType.AdmLoadCacheDWord);
            Any l5 = orb.create_any();
            BatchInTypeHelper.insert(l5, BatchInType.AdmLoadCacheString);
            Any l6 = orb.create_any();
            BatchInTypeHelper.insert(l6, BatchInType.RemoveRight);
            Any l7 = orb.create_any();
            BatchInTypeHelper.insert(l7, BatchInType.GrantRightBool);
            Any l8 = orb.create_any();
            BatchInTypeHelper.insert(l8, BatchInType.GrantRightDWord);
            Any l9 = orb.create_any();
            BatchInTypeHelper.insert(l9, BatchInType.GrantRightString);
            Any l10 = orb.create_any();
            BatchInTypeHelper.insert(l10, BatchInType.GetPrincipals);
            Any l11 = orb.create_any();
            BatchInTypeHelper.insert(l11, BatchInType.GetProgIdsWithCustomRights);
            // No label is made for Reserved12: the labels skip from GetProgIdsWithCustomRights
            // (11) to AdmLoadCacheExplicitBool (13).
            Any l12 = orb.create_any();
            BatchInTypeHelper.insert(l12, BatchInType.AdmLoadCacheExplicitBool);
            Any l13 = orb.create_any();
            BatchInTypeHelper.insert(l13, BatchInType.AdmLoadCacheExplicitDWord);
            // Members are listed in label order 0 to 11, then 13 and 14. Each one pairs a branch
            // name with its label Any and the branch struct's TypeCode, and the last argument, the
            // IDLType, is left null. Several labels share one struct TypeCode; labels 0, 1 and 2
            // all use LoadCacheInStruct, so only the label tells those branches apart.
            typeCode_ = orb.create_union_tc(id(), "BatchInChunk", BatchInTypeHelper.type(), new UnionMember[] {
                new UnionMember("LoadCacheBool", l0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.type(), null),
                new UnionMember("LoadCacheDWord", l1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.type(), null),
                new UnionMember("LoadCacheString", l2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.type(), null),
                new UnionMember("AdmLoadCacheBool", l3, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.type(), null),
                new UnionMember("AdmLoadCacheDWord", l4, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.type(), null),
                new UnionMember("AdmLoadCacheString", l5, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.type(), null),
                new UnionMember("RemoveRight", l6, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStructHelper.type(), null),
                new UnionMember("GrantRightBool", l7, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStructHelper.type(), null),
                new UnionMember("GrantRightDWord", l8, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStructHelper.type(), null),
                new UnionMember("GrantRightString", l9, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStructHelper.type(), null),
                new UnionMember("GetPrincipals", l10, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStructHelper.type(), null),
                new UnionMember("GetProgIdsWithCustomRights", l11, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStructHelper.type(), null),
                new UnionMember("AdmLoadCacheExplicitBool", l12, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.type(), null),
                new UnionMember("AdmLoadCacheExplicitDWord", l13, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.type(), null)
            });
        }
        return typeCode_;
    }

    /**
     * This same string is passed to create_union_tc, so type().id() returns it as well.
     */
    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/BatchInChunk:3.0";
    }

    /**
     * Reads the discriminator first, then exactly one branch struct chosen by its numeric value,
     * and stores it through the setter of the same name. For example, discriminator 8 reads a
     * GrantRightDWordInStruct and calls GrantRightDWord. LoadCacheBool, LoadCacheDWord and
     * LoadCacheString carry the same struct type, and so do the AdmLoadCache and
     * AdmLoadCacheExplicit groups. Choosing the setter by discriminator is what records which of
     * those branches arrived.
     */
    public static BatchInChunk read(InputStream in)
    {
        BatchInChunk _ob_v = new BatchInChunk();
        // BatchInTypeHelper.read turns the number on the wire into a BatchInType; a number outside
        // 0 to 14 is handled there, before this switch runs.
        BatchInType d = BatchInTypeHelper.read(in);
        switch (d.value()) {
            case BatchInType._LoadCacheBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.read(in);
                _ob_v.LoadCacheBool(_b);
                break;
            }
            case BatchInType._LoadCacheDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.read(in);
                _ob_v.LoadCacheDWord(_b);
                break;
            }
            case BatchInType._LoadCacheString: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.read(in);
                _ob_v.LoadCacheString(_b);
                break;
            }
            case BatchInType._AdmLoadCacheBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.read(in);
                _ob_v.AdmLoadCacheBool(_b);
                break;
            }
            case BatchInType._AdmLoadCacheDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.read(in);
                _ob_v.AdmLoadCacheDWord(_b);
                break;
            }
            case BatchInType._AdmLoadCacheString: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.read(in);
                _ob_v.AdmLoadCacheString(_b);
                break;
            }
            case BatchInType._RemoveRight: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStructHelper.read(in);
                _ob_v.RemoveRight(_b);
                break;
            }
            case BatchInType._GrantRightBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStructHelper.read(in);
                _ob_v.GrantRightBool(_b);
                break;
            }
            case BatchInType._GrantRightDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStructHelper.read(in);
                _ob_v.GrantRightDWord(_b);
                break;
            }
            case BatchInType._GrantRightString: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStructHelper.read(in);
                _ob_v.GrantRightString(_b);
                break;
            }
            case BatchInType._GetPrincipals: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStructHelper.read(in);
                _ob_v.GetPrincipals(_b);
                break;
            }
            case BatchInType._GetProgIdsWithCustomRights: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStructHelper.read(in);
                _ob_v.GetProgIdsWithCustomRights(_b);
                break;
            }
            case BatchInType._AdmLoadCacheExplicitBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.read(in);
                _ob_v.AdmLoadCacheExplicitBool(_b);
                break;
            }
            case BatchInType._AdmLoadCacheExplicitDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.read(in);
                _ob_v.AdmLoadCacheExplicitDWord(_b);
                break;
            }
            // Of the constants BatchInType defines, only Reserved12 (12) lands here, because no
            // branch is declared for it; the message then ends with the number 12.
            default:
                throw new MARSHAL("BatchInChunk: no branch for discriminator " + d.value());
        }
        return _ob_v;
    }

    /**
     * Writes the discriminator taken from val.discriminator() and then only the branch struct it
     * selects, matching read case for case. A null val fails with NullPointerException at the
     * discriminator() call.
     */
    public static void write(OutputStream out, BatchInChunk val)
    {
        BatchInType d = val.discriminator();
        // The discriminator is written before the switch, so for Reserved12 it is already in the
        // stream when MARSHAL is thrown below.
        BatchInTypeHelper.write(out, d);
        switch (d.value()) {
            case BatchInType._LoadCacheBool:
                // Each branch getter is called only in the case that matches the discriminator;
                // for example, discriminator 0 sends val.LoadCacheBool() through
                // LoadCacheInStructHelper.
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.write(out, val.LoadCacheBool());
                break;
            case BatchInType._LoadCacheDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.write(out, val.LoadCacheDWord());
                break;
            case BatchInType._LoadCacheString:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStructHelper.write(out, val.LoadCacheString());
                break;
            case BatchInType._AdmLoadCacheBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.write(out, val.AdmLoadCacheBool());
                break;
            case BatchInType._AdmLoadCacheDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.write(out, val.AdmLoadCacheDWord());
                break;
            case BatchInType._AdmLoadCacheString:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStructHelper.write(out, val.AdmLoadCacheString());
                break;
            case BatchInType._RemoveRight:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStructHelper.write(out, val.RemoveRight());
                break;
            case BatchInType._GrantRightBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStructHelper.write(out, val.GrantRightBool());
                break;
            case BatchInType._GrantRightDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStructHelper.write(out, val.GrantRightDWord());
                break;
            case BatchInType._GrantRightString:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStructHelper.write(out, val.GrantRightString());
                break;
            case BatchInType._GetPrincipals:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStructHelper.write(out, val.GetPrincipals());
                break;
            case BatchInType._GetProgIdsWithCustomRights:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStructHelper.write(out, val.GetProgIdsWithCustomRights());
                break;
            case BatchInType._AdmLoadCacheExplicitBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.write(out, val.AdmLoadCacheExplicitBool());
                break;
            case BatchInType._AdmLoadCacheExplicitDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStructHelper.write(out, val.AdmLoadCacheExplicitDWord());
                break;
            // This is the same rejection as in read, so a value with discriminator 12 can be
            // neither sent nor received.
            default:
                throw new MARSHAL("BatchInChunk: no branch for discriminator " + d.value());
        }
    }
}
