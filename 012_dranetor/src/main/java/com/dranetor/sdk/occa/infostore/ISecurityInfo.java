/*
 * Contract for checking rights on an object. It offers single checks for standard, system and
 * custom rights, where custom rights also take a kind string, and array forms that return boolean
 * arrays, some with a refresh flag. It also lists known rights and limits and looks up principals.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityInfo {
   boolean checkRight(int rightID) throws SDKException;

   boolean checkSystemRight(int rightID) throws SDKException;

   boolean checkCustomRight(int rightID, String kind) throws SDKException;

   boolean[] checkRights(int[] rightIDs) throws SDKException;

   boolean[] checkRights(int[] rightIDs, boolean refresh) throws SDKException;

   boolean[] checkSystemRights(int[] rightIDs, boolean refresh) throws SDKException;

   boolean[] checkCustomRights(int[] rightIDs, String[] kinds, boolean refresh) throws SDKException;

   IRightID[] getKnownRights() throws SDKException;

   IObjectPrincipals getObjectPrincipals() throws SDKException;

   IObjectPrincipals getObjectPrincipals(int level) throws SDKException;

   IObjectPrincipal getAnyPrincipal(int principalID) throws SDKException;

   IRightID[] getKnownLimits() throws SDKException;
}
