/*
 * Round-trips security commands and results through SecuritySerializer and SecurityDeserializer,
 * checking field values, nested lists, byte order and the exceptions raised on bad input. The
 * batch helper frames each command as a one-byte type tag followed by the object body. The read
 * helper reverses that framing: the tag byte becomes a SecurityType, SecurityCommandFactory gives
 * a fresh command for it, and read fills that command from the same deserializer. Both helpers
 * rely on tag and body staying in lockstep, so the tests that need malformed buffers write raw
 * ints and bytes instead of using them.
 */
package com.dranetor.sdk.occa.security.internal.serializer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;
import java.io.NotSerializableException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SecuritySerializerTest
{
    /** Writes commands the way the security batch does: a tag byte, then the body. */
    private static byte[] batch(SerializableCommand... commands) throws NotSerializableException
    {
        // One serializer collects every command, and retrieveBuffer at the end hands back all the
        // bytes written so far.
        SecuritySerializer s = new SecuritySerializer();
        for (SerializableCommand c : commands)
        {
            // The tag must come before the body because the reader needs it to pick which command
            // class to create before it reads any fields.
            s.writeByte(c.getTypeTag().getTag());
            s.writeObject(c);
        }
        return s.retrieveBuffer();
    }

    /** Reads a batch back the way CacheControllerEx.batchProcess does. */
    private static List read(byte[] buffer) throws Exception
    {
        SecurityDeserializer ds = new SecurityDeserializer(buffer);
        List out = new ArrayList();
        // The loop runs until the buffer is used up; a buffer cut inside a body does not end it
        // early but fails inside a read call with EOFException, as truncatedReplyFailsWithEof
        // checks.
        while (ds.hasMore())
        {
            SecurityType tag = SecurityType.getEnumForTag(ds.readByte());
            SerializableCommand c = SecurityCommandFactory.getCommandForTag(tag);
            // Each command reads exactly its own fields, which leaves the deserializer on the next
            // tag byte.
            c.read(ds);
            out.add(c);
        }
        return out;
    }

    @Test
    void batchOfRequestsRoundTrips() throws Exception
    {
        // Four different command types share one buffer, so any body that reads too many or too
        // few bytes would shift the next tag and break the casts below.
        List out = read(batch(new CheckRightBoolCommand(6, 1234),
                new SetRightDWordCommand(40, 12, 1234, "Any", 2, 500),
                new GetKnownRolesCommand(),
                new RemoveRightCommand(3, 12, 1234, "CrystalEnterprise.Report", 1)));

        assertEquals(4, out.size());
        CheckRightBoolCommand check = (CheckRightBoolCommand) out.get(0);
        assertEquals(6, check.rightID);
        assertEquals(1234, check.objectID);
        SetRightDWordCommand set = (SetRightDWordCommand) out.get(1);
        assertEquals(40, set.rightID);
        assertEquals(12, set.principalID);
        assertEquals("Any", set.objectType);
        assertEquals(2, set.scope);
        assertEquals(500, set.value);
        // GetKnownRolesCommand carries no fields that are checked, so only its tag shows it was
        // rebuilt as the right type.
        assertSame(SecurityType.GetKnownRolesCommandTag, ((SerializableCommand) out.get(2)).getTypeTag());
        assertEquals("CrystalEnterprise.Report", ((RemoveRightCommand) out.get(3)).objectType);
    }

    @Test
    void nestedResultListsRoundTrip() throws Exception
    {
        RightSource source = new RightSource();
        source.objectID = 23;
        source.principalID = 1;
        source.objectType = "Any";
        source.scope = 2;
        source.sourceRole = 7;
        EffectiveBoolRight right = new EffectiveBoolRight();
        right.rightID = 64;
        right.granted = true;
        right.specified = true;
        right.sources = Arrays.asList(source);
        // The non-ASCII character checks that string encoding keeps characters beyond plain ASCII.
        right.principalName = "Everyone \u00e9";
        GetSecurityInfoResult result = new GetSecurityInfoResult();
        result.rights = Arrays.asList(right);
        // The null list is written and comes back as an empty list, not null, as the assertion on
        // back.limits shows.
        result.limits = null;
        result.roles = new ArrayList();

        GetSecurityInfoResult back = (GetSecurityInfoResult) read(batch(result)).get(0);

        assertTrue(back.limits.isEmpty());
        EffectiveBoolRight r = (EffectiveBoolRight) back.rights.get(0);
        assertEquals(64, r.rightID);
        assertTrue(r.granted);
        // inheritedValue was never set, so it must read back as the boolean default false.
        assertFalse(r.inheritedValue);
        assertEquals("Everyone \u00e9", r.principalName);
        RightSource s = (RightSource) r.sources.get(0);
        assertEquals(23, s.objectID);
        assertEquals(7, s.sourceRole);
    }

    @Test
    void failureCarriesItsMessageIds() throws Exception
    {
        CallFailureResult failure = new CallFailureResult();
        failure.index = 3;
        failure.callType = (byte) 36;
        failure.errNumber = -2;
        // The negative entry checks that signed ints keep their sign inside a list.
        failure.stringResIDs = Arrays.asList(Integer.valueOf(1001), Integer.valueOf(-5));
        PluginRights plugin = new PluginRights();
        plugin.progId = "CrystalEnterprise.Folder";
        plugin.rights = Arrays.asList(new RightDescription(1, 2, 3));

        List out = read(batch(failure, plugin));

        CallFailureResult f = (CallFailureResult) out.get(0);
        assertEquals(3, f.index);
        assertEquals((byte) 36, f.callType);
        assertEquals(-2, f.errNumber);
        assertEquals(Arrays.asList(Integer.valueOf(1001), Integer.valueOf(-5)), f.stringResIDs);
        RightDescription d = (RightDescription) ((PluginRights) out.get(1)).rights.get(0);
        assertEquals(3, d.rightCollection);
    }

    @Test
    void truncatedReplyFailsWithEof() throws Exception
    {
        byte[] whole = batch(new SetRoleCommand(5, 6, 7));
        // Dropping the final byte leaves the last field short, which must raise EOFException
        // rather than yield a partial command.
        byte[] cut = Arrays.copyOf(whole, whole.length - 1);
        assertThrows(EOFException.class, () -> read(cut));
    }

    @Test
    void unknownTagsAreRejected() throws Exception
    {
        // A lone byte 20 is a top-level tag with no known command, and it is rejected with
        // NotSerializableException.
        assertThrows(NotSerializableException.class, () -> read(new byte[] { 20 }));

        // a list element with an unknown tag is a corrupt stream
        SecuritySerializer s = new SecuritySerializer();
        // A list header claims one element and is followed by element tag 99, which names no known
        // type; inside a list this is reported as StreamCorruptedException, unlike the top-level
        // case above.
        s.writeInt(1);
        s.writeByte((byte) 99);
        SecurityDeserializer ds = new SecurityDeserializer(s.retrieveBuffer());
        assertThrows(StreamCorruptedException.class, ds::readList);
    }

    @Test
    void negativeLengthsAreCorrupt() throws Exception
    {
        SecuritySerializer s = new SecuritySerializer();
        // A length prefix of -1 is the same four bytes whether a string or a list follows, so one
        // buffer exercises the negative-length check of both readers.
        s.writeInt(-1);
        byte[] buffer = s.retrieveBuffer();
        assertThrows(StreamCorruptedException.class, () -> new SecurityDeserializer(buffer).readString());
        assertThrows(StreamCorruptedException.class, () -> new SecurityDeserializer(buffer).readList());
    }

    @Test
    void onlyKnownElementTypesCanBeWritten()
    {
        GetKnownRolesResult result = new GetKnownRolesResult();
        // A plain Object has no encoding, so writeObject must refuse it while writing rather than
        // emit bytes the reader could not parse.
        result.roles = Arrays.asList(new Object());
        SecuritySerializer s = new SecuritySerializer();
        assertThrows(NotSerializableException.class, () -> s.writeObject(result));
    }

    @Test
    void primitiveListElementsKeepTheirType() throws Exception
    {
        SecuritySerializer s = new SecuritySerializer();
        // Each boxed type, the SecurityType constant and the nested list must come back as the
        // same Java type, so the list encoding has to mark each element's type.
        s.writeList(Arrays.asList(Boolean.TRUE, Short.valueOf((short) -3), Byte.valueOf((byte) 9), "x",
                SecurityType.RoleInfoTag, Arrays.asList(Integer.valueOf(1))));
        List back = new SecurityDeserializer(s.retrieveBuffer()).readList();
        assertEquals(Boolean.TRUE, back.get(0));
        assertEquals(Short.valueOf((short) -3), back.get(1));
        assertEquals(Byte.valueOf((byte) 9), back.get(2));
        assertEquals("x", back.get(3));
        // assertSame shows that the enum constant is resolved back to the singleton itself.
        assertSame(SecurityType.RoleInfoTag, back.get(4));
        assertEquals(Arrays.asList(Integer.valueOf(1)), back.get(5));
    }

    @Test
    void intsAreWrittenHighByteFirst() throws Exception
    {
        SecuritySerializer s = new SecuritySerializer();
        // 0x01020304 gives the bytes 1, 2, 3, 4 in that order, high byte first.
        s.writeInt(0x01020304);
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, s.retrieveBuffer());
    }
}
