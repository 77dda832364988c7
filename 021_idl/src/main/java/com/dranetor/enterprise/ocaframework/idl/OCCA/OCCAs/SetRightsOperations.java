/*
 * Declares the SetRights calls: three batch calls with no arguments, and four calls that grant or
 * remove a right keyed by an int, two strings and the right's name, each returning an int and able
 * to throw SecAbuseException.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;



/**
 * Operations of the IDL interface SetRights, shared by its stub and its skeleton.
 */
public interface SetRightsOperations
{
    int BeginBatch() throws SecAbuseException;

    int CommitBatch() throws SecAbuseException;

    int RollbackBatch() throws SecAbuseException;

    int GrantRightBool(int param1, String type1, String id1, String rightName, boolean prev) throws SecAbuseException;

    int GrantRightDWord(int param1, String type1, String id1, String rightName, int prev) throws SecAbuseException;

    int GrantRightString(int param1, String type1, String id1, String rightName, String prev) throws SecAbuseException;

    int RemoveRight(int param1, String type1, String id1, String rightName) throws SecAbuseException;

    void free();
}
