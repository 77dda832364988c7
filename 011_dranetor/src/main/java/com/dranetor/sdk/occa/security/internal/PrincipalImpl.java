/*
 * Holds a principal's numeric id and name, plus explicit rights and limits that setters fill in
 * after construction.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

class PrincipalImpl implements IPrincipal {
   private int principalId;
   private String principalName;
   private ISecurityRight[] explicitRights;
   private ISecurityLimit[] explicitLimits;

   /**
    * Drops the first character of the pair's name and parses the rest, so a one-character prefix
    * before "42" gives 42; non-digit text throws NumberFormatException.
    */
   PrincipalImpl(nameValuePair nvp) {
      this.principalId = Integer.parseInt(nvp.name.substring(1));
      this.principalName = nvp.value;
   }

   /**
    * Parses the id the same way as the other constructor; the name stays empty.
    */
   PrincipalImpl(String sid) {
      this.principalId = Integer.parseInt(sid.substring(1));
      this.principalName = "";
   }

   /**
    * Stores the array reference as given; the matching getter returns that same reference, which
    * is null until set.
    */
   public void setExplicitRights(ISecurityRight[] explicitRights) {
      this.explicitRights = explicitRights;
   }

   public void setExplicitLimits(ISecurityLimit[] explicitLimits) {
      this.explicitLimits = explicitLimits;
   }

   public int getID() {
      return this.principalId;
   }

   public String getName() {
      return this.principalName;
   }

   public ISecurityRight[] getExplicitRights() {
      return this.explicitRights;
   }

   public ISecurityLimit[] getExplicitLimits() {
      return this.explicitLimits;
   }
}
