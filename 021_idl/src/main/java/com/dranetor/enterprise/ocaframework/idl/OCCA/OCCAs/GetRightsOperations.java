/*
 * Declares the calls a GetRights object answers: each check takes an int handle plus string
 * identifiers and returns an int, and the DWord and String variants carry extra results back
 * through IntHolder and StringHolder arguments.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface GetRights, shared by its stub and its skeleton.
 */
public interface GetRightsOperations
{
    int CheckRightBool(int handle, String ProtocolID, String Operation);

    int CheckRightDWord(int handle, String ProtocolID, String Operation, boolean TruthValue, IntHolder DWORDValue);

    /**
     * length and value are both holders, so the caller creates them and reads them after the call
     * returns.
     */
    int CheckRightString(int handle, String ProtocolID, String Operation, IntHolder length, StringHolder value);

    int AdmCheckRightBool(int handle, String ProtocolId, String InterfaceId, String ClassId, boolean useObjIdForCheck, boolean shouldUseAdminPriviliges);

    int AdmCheckRightDWord(int handle, String ProtocolId, String InterfaceId, String ClassId, boolean onClass, boolean useObjIdForCheck, boolean shouldUseAdminPriviliges, IntHolder DWORDValue);

    int AdmCheckRightString(int handle, String ProtocolId, String InterfaceId, String ClassId, boolean useObjIdForCheck, boolean shouldUseAdminPriviliges, IntHolder length, StringHolder value);

    void free();
}
