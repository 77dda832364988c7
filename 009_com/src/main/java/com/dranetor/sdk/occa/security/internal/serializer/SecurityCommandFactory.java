/*
 * Turns a decoded SecurityType tag into a new, empty command or result object whose read method
 * can then fill it from the stream. Each of the 39 non-primitive tag constants, 32 through 70,
 * maps to exactly one class by an identity comparison, so the lookup works only with the shared
 * constants that SecurityType.getEnumForTag returns. Primitive tags are rejected with
 * IllegalArgumentException, while any other unmatched SecurityType ends in
 * NotSerializableException, so callers face two different kinds of failure.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.NotSerializableException;

public class SecurityCommandFactory {

    /**
     * Each call returns a fresh instance, so decoded messages share no state. A null type fails on
     * the first check with NullPointerException. Example: byte 40 from the stream goes through
     * getEnumForTag to RemoveRightCommandTag, and this method returns a new RemoveRightCommand.
     */
    public static SerializableCommand getCommandForTag(SecurityType type) throws NotSerializableException {
        // Tags 0 to 6 describe value types such as Int32 or String rather than objects with a read
        // method, so no class is built for them; this exception is unchecked, unlike the one
        // thrown for unmatched tags.
        if (type.isPrimitiveType()) {
            throw new IllegalArgumentException();
        }
        // The checks use == rather than comparing tag bytes, and SecurityType does not override
        // equals; every branch tests a distinct constant, so branch order does not change the
        // result. A new tag needs a branch here as well as a constant and a case in getEnumForTag.
        if (SecurityType.GetKnownRightsResultTag == type) {
            return new GetKnownRightsResult();
        }
        if (SecurityType.GetSecurityInfoCommandTag == type) {
            return new GetSecurityInfoCommand();
        }
        if (SecurityType.EffectiveBoolRightTag == type) {
            return new EffectiveBoolRight();
        }
        if (SecurityType.RoleSourceTag == type) {
            return new RoleSource();
        }
        if (SecurityType.CheckRightBoolCommandTag == type) {
            return new CheckRightBoolCommand();
        }
        if (SecurityType.PluginRightsTag == type) {
            return new PluginRights();
        }
        if (SecurityType.GetRightsByPluginCommandTag == type) {
            return new GetRightsByPluginCommand();
        }
        if (SecurityType.GetRightsByPluginResultTag == type) {
            return new GetRightsByPluginResult();
        }
        if (SecurityType.RemoveRoleCommandTag == type) {
            return new RemoveRoleCommand();
        }
        if (SecurityType.EffectiveDWordRightTag == type) {
            return new EffectiveDWordRight();
        }
        if (SecurityType.CallFailureResultTag == type) {
            return new CallFailureResult();
        }
        if (SecurityType.CheckRightDWordCommandTag == type) {
            return new CheckRightDWordCommand();
        }
        if (SecurityType.ExplicitBoolRightTag == type) {
            return new ExplicitBoolRight();
        }
        if (SecurityType.GetSecurityInfoResultTag == type) {
            return new GetSecurityInfoResult();
        }
        if (SecurityType.CheckRightBoolResultTag == type) {
            return new CheckRightBoolResult();
        }
        if (SecurityType.ExplicitRoleTag == type) {
            return new ExplicitRole();
        }
        if (SecurityType.RightSourceTag == type) {
            return new RightSource();
        }
        if (SecurityType.ExplicitDWordRightTag == type) {
            return new ExplicitDWordRight();
        }
        if (SecurityType.CheckRightDWordResultTag == type) {
            return new CheckRightDWordResult();
        }
        if (SecurityType.GetExplicitRolesCommandTag == type) {
            return new GetExplicitRolesCommand();
        }
        if (SecurityType.EffectiveRoleTag == type) {
            return new EffectiveRole();
        }
        if (SecurityType.CheckRightBoolCommandForPrincipalTag == type) {
            return new CheckRightBoolCommandForPrincipal();
        }
        if (SecurityType.GetExplicitBoolRightsResultTag == type) {
            return new GetExplicitBoolRightsResult();
        }
        if (SecurityType.GetExplicitDWordRightsResultTag == type) {
            return new GetExplicitDWordRightsResult();
        }
        if (SecurityType.GetExplicitRolesResultTag == type) {
            return new GetExplicitRolesResult();
        }
        if (SecurityType.SetRightDWordCommandTag == type) {
            return new SetRightDWordCommand();
        }
        if (SecurityType.RightDescriptionTag == type) {
            return new RightDescription();
        }
        if (SecurityType.GetKnownRolesCommandTag == type) {
            return new GetKnownRolesCommand();
        }
        if (SecurityType.SetRoleCommandTag == type) {
            return new SetRoleCommand();
        }
        if (SecurityType.SetRightBoolCommandTag == type) {
            return new SetRightBoolCommand();
        }
        if (SecurityType.CallSuccessResultTag == type) {
            return new CallSuccessResult();
        }
        if (SecurityType.RoleInfoTag == type) {
            return new RoleInfo();
        }
        if (SecurityType.GetSecurityInfoForPrincipalCommandTag == type) {
            return new GetSecurityInfoForPrincipalCommand();
        }
        if (SecurityType.GetExplicitBoolRightsCommandTag == type) {
            return new GetExplicitBoolRightsCommand();
        }
        if (SecurityType.GetKnownRightsCommandTag == type) {
            return new GetKnownRightsCommand();
        }
        if (SecurityType.RemoveRightCommandTag == type) {
            return new RemoveRightCommand();
        }
        if (SecurityType.GetKnownRolesResultTag == type) {
            return new GetKnownRolesResult();
        }
        if (SecurityType.CheckRightDWordCommandForPrincipalTag == type) {
            return new CheckRightDWordCommandForPrincipal();
        }
        if (SecurityType.GetExplicitDWordRightsCommandTag == type) {
            return new GetExplicitDWordRightsCommand();
        }
        else {
            // Every constant at or above 32 has a branch above, so this is reached only by a
            // SecurityType built separately through its package-private constructor, even one
            // carrying a matching byte.
            throw new NotSerializableException();
        }
    }
}
