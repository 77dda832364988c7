/*
 * Checks the server error record and its parts: writing and reading through the helper, packing
 * into an Any, and the message union's branch rules. An error record holds a short code, a
 * sequence of message unions, a details string and a supplementary Any. The helpers id and text
 * build one union for each branch.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's error record: what a stub reads back when a call fails on the central server.
 */
class oca_abuseHelperTest {
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    /**
     * Selects the mt_id branch, which holds a message number and a short count of strings.
     */
    private static message_union id(int msgId, int args) {
        message_union u = new message_union();
        u.msgId(new message_id(msgId, (short) args));
        return u;
    }

    /**
     * Selects the mt_string branch, which holds a plain text message.
     */
    private static message_union text(String s) {
        message_union u = new message_union();
        u.msgString(s);
        return u;
    }

    @Test
    void aFailureReplyKeepsCodeMessagesDetailsAndSupplementaryInfo() {
        Any suppl = orb.create_any();
        suppl.insert_long(42);
        // The record mixes both message branches and puts a long, 42, in the supplementary Any, so
        // the read-back checks every field kind.
        oca_abuse sent = new oca_abuse((short) 10499,
            new message_union[] {id(42006, 1), text("aps")}, "failed over (FWB 00024)", suppl);

        OutputStream out = orb.create_output_stream();
        oca_abuseHelper.write(out, sent);
        oca_abuse got = oca_abuseHelper.read(out.create_input_stream());

        assertEquals(10499, got.errCode);
        assertEquals("failed over (FWB 00024)", got.details);
        assertSame(message_type.mt_id, got.messages[0].discriminator());
        assertEquals(42006, got.messages[0].msgId().msgId);
        assertEquals(1, got.messages[0].msgId().num_strings);
        assertSame(message_type.mt_string, got.messages[1].discriminator());
        assertEquals("aps", got.messages[1].msgString());
        assertEquals(42, got.supplErrInfo.extract_long());
        // The exception's message begins with the helper's repository id.
        assertTrue(got.getMessage().startsWith(oca_abuseHelper.id()));
    }

    @Test
    void anAnyGivesBackOnlyTheTypeItHolds() {
        Any any = orb.create_any();
        oca_abuseHelper.insert(any, new oca_abuse((short) 1, new message_union[0], "", orb.create_any()));
        assertEquals(1, oca_abuseHelper.extract(any).errCode);
        // An Any holding an error record hands it back through oca_abuseHelper, but extracting it
        // as a message_id throws BAD_OPERATION.
        assertThrows(BAD_OPERATION.class, () -> message_idHelper.extract(any));
    }

    @Test
    void aMessageBranchReadsOnlyWhileItIsSelected() {
        message_union u = text("x");
        assertThrows(BAD_OPERATION.class, u::msgId);
        u.msgId(new message_id(1, (short) 0));
        assertThrows(BAD_OPERATION.class, u::msgString);
        // Setting a branch replaces the previous one, and a union with no branch set throws even
        // on discriminator().
        assertThrows(BAD_OPERATION.class, () -> new message_union().discriminator());
    }

    @Test
    void unknownMessageKindIsRefused() {
        assertSame(message_type.mt_string, message_type.from_int(1));
        // from_int(1) returns the shared mt_string constant, while 2 is not a message kind and
        // throws BAD_PARAM.
        assertThrows(BAD_PARAM.class, () -> message_type.from_int(2));
    }
}
