/*
 * Defines the one-byte type tags of the security wire format as a fixed set of shared instances,
 * in the style of a type-safe enumeration. Values 0 to 6 mark primitive values such as lists,
 * booleans, integers of three widths and strings; values 32 to 70 mark command and result objects
 * that SecurityCommandFactory can instantiate. getTag gives the byte to write, and getEnumForTag
 * turns a read byte back into the very same instance, which lets the factory compare tags with ==.
 * The two mappings must stay in step for every constant.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import java.io.NotSerializableException;

/**
 * This is not a Java enum and does not override equals, so equality is identity; only the
 * constants below should be used, never new instances carrying the same byte.
 */
public class SecurityType {

    /**
     * Primitive tags occupy 0 to 6; 7 to 31 are unassigned, and getEnumForTag rejects them.
     */
    public static final SecurityType ListTag = new SecurityType(0);
    public static final SecurityType BoolTag = new SecurityType(1);
    public static final SecurityType Int32Tag = new SecurityType(2);
    public static final SecurityType Int16Tag = new SecurityType(3);
    public static final SecurityType Int8Tag = new SecurityType(4);
    public static final SecurityType StringTag = new SecurityType(5);
    public static final SecurityType TypeTag = new SecurityType(6);
    /**
     * Object tags run contiguously from 32 to 70, one per class returned by
     * SecurityCommandFactory. They must not be renumbered, because the bytes written through
     * getTag are what getEnumForTag expects to read back.
     */
    public static final SecurityType CheckRightBoolCommandTag = new SecurityType(32);
    public static final SecurityType CheckRightBoolCommandForPrincipalTag = new SecurityType(33);
    public static final SecurityType CheckRightDWordCommandTag = new SecurityType(34);
    public static final SecurityType CheckRightDWordCommandForPrincipalTag = new SecurityType(35);
    public static final SecurityType SetRightBoolCommandTag = new SecurityType(36);
    public static final SecurityType SetRightDWordCommandTag = new SecurityType(37);
    public static final SecurityType SetRoleCommandTag = new SecurityType(38);
    public static final SecurityType RemoveRoleCommandTag = new SecurityType(39);
    public static final SecurityType RemoveRightCommandTag = new SecurityType(40);
    public static final SecurityType GetExplicitBoolRightsCommandTag = new SecurityType(41);
    public static final SecurityType GetExplicitDWordRightsCommandTag = new SecurityType(42);
    public static final SecurityType GetExplicitRolesCommandTag = new SecurityType(43);
    public static final SecurityType GetSecurityInfoCommandTag = new SecurityType(44);
    public static final SecurityType GetSecurityInfoForPrincipalCommandTag = new SecurityType(45);
    public static final SecurityType GetKnownRightsCommandTag = new SecurityType(46);
    public static final SecurityType CallSuccessResultTag = new SecurityType(47);
    public static final SecurityType CallFailureResultTag = new SecurityType(48);
    public static final SecurityType CheckRightBoolResultTag = new SecurityType(49);
    public static final SecurityType CheckRightDWordResultTag = new SecurityType(50);
    public static final SecurityType ExplicitBoolRightTag = new SecurityType(51);
    public static final SecurityType ExplicitDWordRightTag = new SecurityType(52);
    public static final SecurityType ExplicitRoleTag = new SecurityType(53);
    public static final SecurityType GetExplicitBoolRightsResultTag = new SecurityType(54);
    public static final SecurityType GetExplicitDWordRightsResultTag = new SecurityType(55);
    public static final SecurityType GetExplicitRolesResultTag = new SecurityType(56);
    public static final SecurityType RoleSourceTag = new SecurityType(57);
    public static final SecurityType EffectiveRoleTag = new SecurityType(58);
    public static final SecurityType RightSourceTag = new SecurityType(59);
    public static final SecurityType EffectiveBoolRightTag = new SecurityType(60);
    public static final SecurityType EffectiveDWordRightTag = new SecurityType(61);
    public static final SecurityType GetSecurityInfoResultTag = new SecurityType(62);
    public static final SecurityType RightDescriptionTag = new SecurityType(63);
    public static final SecurityType GetKnownRightsResultTag = new SecurityType(64);
    public static final SecurityType GetKnownRolesCommandTag = new SecurityType(65);
    public static final SecurityType RoleInfoTag = new SecurityType(66);
    public static final SecurityType GetKnownRolesResultTag = new SecurityType(67);
    public static final SecurityType GetRightsByPluginCommandTag = new SecurityType(68);
    public static final SecurityType PluginRightsTag = new SecurityType(69);
    public static final SecurityType GetRightsByPluginResultTag = new SecurityType(70);
    /**
     * Stored as a signed byte, so each tag occupies exactly one byte on the stream; every defined
     * value, 0 to 70, fits without change.
     */
    private final byte m_binaryRepresentation;
    private static final int COMMAND_START = 32;

    /**
     * Package-private, so instances can only be made within this package. The int is narrowed to a
     * byte: a value above 127 would wrap, for example 200 becomes -56, which isPrimitiveType would
     * then count as primitive.
     */
    SecurityType(int binaryRepresentation) {
        this.m_binaryRepresentation = (byte)binaryRepresentation;
    }

    // Tags below 32 are primitive value types; command and result tags start at 32.
    public boolean isPrimitiveType() {
        return this.m_binaryRepresentation < 32;
    }

    /**
     * Reverses getTag for every constant and returns the shared instance rather than a new one,
     * which the identity checks in SecurityCommandFactory rely on. Bytes 7 to 31, any negative
     * byte and anything above 70 throw NotSerializableException. Example: a read byte of 63 yields
     * RightDescriptionTag, and the factory then builds a RightDescription.
     */
    public static SecurityType getEnumForTag(byte tag) throws NotSerializableException {
        switch(tag) {
            case 0:
                return ListTag;
            case 1:
                return BoolTag;
            case 2:
                return Int32Tag;
            case 3:
                return Int16Tag;
            case 4:
                return Int8Tag;
            case 5:
                return StringTag;
            case 6:
                return TypeTag;
            case 32:
                return CheckRightBoolCommandTag;
            case 33:
                return CheckRightBoolCommandForPrincipalTag;
            case 34:
                return CheckRightDWordCommandTag;
            case 35:
                return CheckRightDWordCommandForPrincipalTag;
            case 36:
                return SetRightBoolCommandTag;
            case 37:
                return SetRightDWordCommandTag;
            case 38:
                return SetRoleCommandTag;
            case 39:
                return RemoveRoleCommandTag;
            case 40:
                return RemoveRightCommandTag;
            case 41:
                return GetExplicitBoolRightsCommandTag;
            case 42:
                return GetExplicitDWordRightsCommandTag;
            case 43:
                return GetExplicitRolesCommandTag;
            case 44:
                return GetSecurityInfoCommandTag;
            case 45:
                return GetSecurityInfoForPrincipalCommandTag;
            case 46:
                return GetKnownRightsCommandTag;
            case 47:
                return CallSuccessResultTag;
            case 48:
                return CallFailureResultTag;
            case 49:
                return CheckRightBoolResultTag;
            case 50:
                return CheckRightDWordResultTag;
            case 51:
                return ExplicitBoolRightTag;
            case 52:
                return ExplicitDWordRightTag;
            case 53:
                return ExplicitRoleTag;
            case 54:
                return GetExplicitBoolRightsResultTag;
            case 55:
                return GetExplicitDWordRightsResultTag;
            case 56:
                return GetExplicitRolesResultTag;
            case 57:
                return RoleSourceTag;
            case 58:
                return EffectiveRoleTag;
            case 59:
                return RightSourceTag;
            case 60:
                return EffectiveBoolRightTag;
            case 61:
                return EffectiveDWordRightTag;
            case 62:
                return GetSecurityInfoResultTag;
            case 63:
                return RightDescriptionTag;
            case 64:
                return GetKnownRightsResultTag;
            case 65:
                return GetKnownRolesCommandTag;
            case 66:
                return RoleInfoTag;
            case 67:
                return GetKnownRolesResultTag;
            case 68:
                return GetRightsByPluginCommandTag;
            case 69:
                return PluginRightsTag;
            case 70:
                return GetRightsByPluginResultTag;
            // Rejecting unknown bytes here stops decoding before any object is created, so an
            // unknown tag never reaches the factory.
            default:
                throw new NotSerializableException();
        }
    }

    /**
     * The raw byte to write before a value or object; for each of the 46 constants,
     * getEnumForTag(getTag()) returns that same constant.
     */
    public byte getTag() {
        return this.m_binaryRepresentation;
    }
}
