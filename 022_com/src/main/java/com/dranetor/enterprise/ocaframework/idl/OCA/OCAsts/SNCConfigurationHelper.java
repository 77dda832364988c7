/*
 * Marshals SNCConfiguration as a three-member struct of wide strings. write sends mode, qop and
 * partnerName in that order, read assigns them back in the same order, and type() builds and
 * caches a struct TypeCode that lists the members the same way. insert stores a value in an Any
 * under that TypeCode. extract decodes it only when the Any's type is equivalent and throws
 * BAD_OPERATION otherwise.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class SNCConfigurationHelper {
	private static TypeCode typeCode_;

	public static void insert(Any any, SNCConfiguration _ob_v) {
		OutputStream _ob_out = any.create_output_stream();
		write(_ob_out, _ob_v);
		any.read_value(_ob_out.create_input_stream(), type());
	}

	public static SNCConfiguration extract(Any any) {
		if (any.type().equivalent(type()))
			return (read(any.create_input_stream()));
		throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORBHelper.init();
			// One entry per field; adding a field to SNCConfiguration needs a new entry here plus
			// matching lines in read and write.
			StructMember[] members = new StructMember[3];
			members[0] = new StructMember();
			members[0].name = "mode";
			members[0].type = orb.get_primitive_tc(TCKind.tk_wstring);
			members[1] = new StructMember();
			members[1].name = "qop";
			members[1].type = orb.get_primitive_tc(TCKind.tk_wstring);
			members[2] = new StructMember();
			members[2].name = "partnerName";
			members[2].type = orb.get_primitive_tc(TCKind.tk_wstring);
			typeCode_ = orb.create_struct_tc(id(), "SNCConfiguration", members);
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:OCA/OCAsts/SNCConfiguration:1.0";
	}

	public static SNCConfiguration read(InputStream _ob_in) {
		// A new object is returned on each call, and the order of the three reads must mirror
		// write below.
		SNCConfiguration _ob_v = new SNCConfiguration();
		_ob_v.mode = _ob_in.read_wstring();
		_ob_v.qop = _ob_in.read_wstring();
		_ob_v.partnerName = _ob_in.read_wstring();
		return _ob_v;
	}

	public static void write(OutputStream _ob_out, SNCConfiguration _ob_v) {
		_ob_out.write_wstring(_ob_v.mode);
		_ob_out.write_wstring(_ob_v.qop);
		_ob_out.write_wstring(_ob_v.partnerName);
	}
}
