package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Object reference type of the DbDLL interface: the DbDLLOperations calls on a CORBA object.
 */
public interface DbDLL extends DbDLLOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
