/*
 * Marshals the BatchOutChunk union. write sends the BatchOutType tag through BatchOutTypeHelper
 * and then the active branch's struct through that struct's own helper. read does the reverse: it
 * picks the struct helper from the tag and stores the result through the chunk's matching setter.
 * insert and extract carry a chunk in an Any by way of write and read, and type() assembles the
 * union TypeCode once from the tag's TypeCode and the thirteen branch struct TypeCodes. The
 * tag-to-struct pairing has to agree in type(), read, write and the BatchOutChunk accessors.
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
 * Helper for the IDL union BatchOutChunk (IDL:OCA/OCAs/Batch/BatchOutChunk:3.0): the discriminator goes first, then the active branch.
 */
public final class BatchOutChunkHelper
{
    /**
     * The cached union TypeCode. It is null until type() first runs, and that same instance is
     * returned afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BatchOutChunk val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static BatchOutChunk extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        // Building the TypeCode calls type() on BatchOutTypeHelper and on each of the thirteen
        // struct helpers, so the first call here reaches all of them.
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // Each label Any holds one BatchOutType constant written through
            // BatchOutTypeHelper.insert, so the label carries the enum's TypeCode, which is the
            // union's discriminator type.
            Any l0 = orb.create_any();
            BatchOutTypeHelper.insert(l0, BatchOutType.CallFailure);
            Any l1 = orb.create_any();
            BatchOutTypeHelper.insert(l1, BatchOutType.RightInfo);
            Any l2 = orb.create_any();
            BatchOutTypeHelper.insert(l2, BatchOutType.LoadCacheBool);
            Any l3 = orb.create_any();
            BatchOutTypeHelper.insert(l3, BatchOutType.LoadCacheDWord);
            Any l4 = orb.create_any();
            BatchOutTypeHelper.insert(l4, BatchOutType.LoadCacheString);
            Any l5 = orb.create_any();
            BatchOutTypeHelper.insert(l5, BatchOutType.AdmRightInfo);
            Any l6 = orb.create_any();
            BatchOutTypeHelper.insert(l6, BatchOutType.AdmLoadCacheBool);
            Any l7 = orb.create_any();
            BatchOutTypeHelper.insert(l7, BatchOutType.AdmLoadCacheDWord);
            Any l8 = orb.create_any();
            BatchOutTypeHelper.insert(l8, BatchOutType.AdmLoadCacheString);
            Any l9 = orb.create_any();
            BatchOutTypeHelper.insert(l9, BatchOutType.Principals);
            Any l10 = orb.create_any();
            BatchOutTypeHelper.insert(l10, BatchOutType.Progids);
            Any l11 = orb.create_any();
            BatchOutTypeHelper.insert(l11, BatchOutType.ExplicitBool);
            Any l12 = orb.create_any();
            // Thirteen labels, l0 to l12, one per branch. There is no default label, so every
            // branch has to appear here with its own constant.
            BatchOutTypeHelper.insert(l12, BatchOutType.ExplicitDWord);
            // Each UnionMember pairs a branch name with its label and the TypeCode of the struct
            // it carries; the trailing null leaves the member's IDLType unset. Adding a branch
            // means adding a label Any, a member here, and matching cases in read and write.
            typeCode_ = orb.create_union_tc(id(), "BatchOutChunk", BatchOutTypeHelper.type(), new UnionMember[] {
                new UnionMember("CallFailure", l0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStructHelper.type(), null),
                new UnionMember("RightInfo", l1, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStructHelper.type(), null),
                new UnionMember("LoadCacheBool", l2, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStructHelper.type(), null),
                new UnionMember("LoadCacheDWord", l3, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStructHelper.type(), null),
                new UnionMember("LoadCacheString", l4, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStructHelper.type(), null),
                new UnionMember("AdmRightInfo", l5, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStructHelper.type(), null),
                new UnionMember("AdmLoadCacheBool", l6, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStructHelper.type(), null),
                new UnionMember("AdmLoadCacheDWord", l7, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStructHelper.type(), null),
                new UnionMember("AdmLoadCacheString", l8, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStructHelper.type(), null),
                new UnionMember("Principals", l9, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStructHelper.type(), null),
                new UnionMember("Progids", l10, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStructHelper.type(), null),
                new UnionMember("ExplicitBool", l11, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStructHelper.type(), null),
                new UnionMember("ExplicitDWord", l12, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStructHelper.type(), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/BatchOutChunk:3.0";
    }

    public static BatchOutChunk read(InputStream in)
    {
        // Starts empty and gets its tag only from the setter in the matching case, so a returned
        // chunk's discriminator always agrees with the struct that was read.
        BatchOutChunk _ob_v = new BatchOutChunk();
        // The tag comes before the branch on the wire, so it must be read first to learn which
        // struct helper consumes the bytes that follow.
        BatchOutType d = BatchOutTypeHelper.read(in);
        // Switches on the tag's integer value. For example, a tag equal to
        // BatchOutType._Principals leads to PrincipalsOutStructHelper.read and then
        // Principals(_b).
        switch (d.value()) {
            case BatchOutType._CallFailure: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct _b;
                // The struct helper reads the whole branch body. Any exception it raises
                // propagates out of read, and no chunk is returned.
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStructHelper.read(in);
                _ob_v.CallFailure(_b);
                break;
            }
            case BatchOutType._RightInfo: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStructHelper.read(in);
                _ob_v.RightInfo(_b);
                break;
            }
            case BatchOutType._LoadCacheBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStructHelper.read(in);
                _ob_v.LoadCacheBool(_b);
                break;
            }
            case BatchOutType._LoadCacheDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStructHelper.read(in);
                _ob_v.LoadCacheDWord(_b);
                break;
            }
            case BatchOutType._LoadCacheString: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStructHelper.read(in);
                _ob_v.LoadCacheString(_b);
                break;
            }
            case BatchOutType._AdmRightInfo: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStructHelper.read(in);
                _ob_v.AdmRightInfo(_b);
                break;
            }
            case BatchOutType._AdmLoadCacheBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStructHelper.read(in);
                _ob_v.AdmLoadCacheBool(_b);
                break;
            }
            case BatchOutType._AdmLoadCacheDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStructHelper.read(in);
                _ob_v.AdmLoadCacheDWord(_b);
                break;
            }
            case BatchOutType._AdmLoadCacheString: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStructHelper.read(in);
                _ob_v.AdmLoadCacheString(_b);
                break;
            }
            case BatchOutType._Principals: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStructHelper.read(in);
                _ob_v.Principals(_b);
                break;
            }
            // The Progids tag maps to ProgIdsWithCustomRightsOutStructHelper, whose struct name
            // differs from the branch name.
            case BatchOutType._Progids: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStructHelper.read(in);
                _ob_v.Progids(_b);
                break;
            }
            // ExplicitBool and ExplicitDWord read the AdmLoadCacheExplicit structs, not the plain
            // AdmLoadCacheBool and AdmLoadCacheDWord structs handled above.
            case BatchOutType._ExplicitBool: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStructHelper.read(in);
                _ob_v.ExplicitBool(_b);
                break;
            }
            case BatchOutType._ExplicitDWord: {
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStructHelper.read(in);
                _ob_v.ExplicitDWord(_b);
                break;
            }
            default:
                // A tag value that matches none of the thirteen cases raises MARSHAL naming that
                // value. By then the tag has already been consumed from the stream.
                throw new MARSHAL("BatchOutChunk: no branch for discriminator " + d.value());
        }
        // Reached only after a branch was read in full and stored; every failing path throws
        // instead.
        return _ob_v;
    }

    /**
     * val must be non-null and must have a branch selected, since discriminator() is called on it
     * straight away.
     */
    public static void write(OutputStream out, BatchOutChunk val)
    {
        // discriminator() throws BAD_OPERATION for a chunk no setter has touched, and that happens
        // before anything is written to out.
        BatchOutType d = val.discriminator();
        // Writing the tag before the branch mirrors read, which needs the tag to choose the struct
        // helper.
        BatchOutTypeHelper.write(out, d);
        // Each case fetches the branch through its getter. The getter's tag check passes because d
        // came from the same chunk.
        switch (d.value()) {
            case BatchOutType._CallFailure:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStructHelper.write(out, val.CallFailure());
                break;
            case BatchOutType._RightInfo:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStructHelper.write(out, val.RightInfo());
                break;
            case BatchOutType._LoadCacheBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStructHelper.write(out, val.LoadCacheBool());
                break;
            case BatchOutType._LoadCacheDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStructHelper.write(out, val.LoadCacheDWord());
                break;
            case BatchOutType._LoadCacheString:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStructHelper.write(out, val.LoadCacheString());
                break;
            case BatchOutType._AdmRightInfo:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStructHelper.write(out, val.AdmRightInfo());
                break;
            case BatchOutType._AdmLoadCacheBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStructHelper.write(out, val.AdmLoadCacheBool());
                break;
            case BatchOutType._AdmLoadCacheDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStructHelper.write(out, val.AdmLoadCacheDWord());
                break;
            case BatchOutType._AdmLoadCacheString:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStructHelper.write(out, val.AdmLoadCacheString());
                break;
            case BatchOutType._Principals:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStructHelper.write(out, val.Principals());
                break;
            case BatchOutType._Progids:
                // Uses the ProgIdsWithCustomRights helper for the Progids branch, matching the
                // pairing in read and type().
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStructHelper.write(out, val.Progids());
                break;
            case BatchOutType._ExplicitBool:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStructHelper.write(out, val.ExplicitBool());
                break;
            case BatchOutType._ExplicitDWord:
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStructHelper.write(out, val.ExplicitDWord());
                break;
            default:
                // Reached only for a tag value outside the thirteen cases. At that point the tag
                // has already been written to out, and no branch follows it.
                throw new MARSHAL("BatchOutChunk: no branch for discriminator " + d.value());
        }
    }
}
