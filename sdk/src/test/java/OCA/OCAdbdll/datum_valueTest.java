/*
 * Checks the datum_value union and the DbError and DbValueType enumerations. A table of rows must
 * survive a write and read through SeqRowDataHelper with each cell's branch intact. A branch
 * accessor must work only while its branch is selected, and from_int must accept or refuse the
 * codes the test names.
 */
package OCA.OCAdbdll;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The row values a driver returns from DbReadNRecords, and the error codes it builds by number.
 */
class datum_valueTest {
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    @Test
    void rowsKeepTheBranchOfEveryValue() {
        datum_value nul = new datum_value();
        nul._null(true);
        datum_value text = new datum_value();
        text.text("abc");
        datum_value date = new datum_value();
        date.date(new datetime_value((short) 2024, (short) 0, (short) 31, 0));
        datum_value blob = new datum_value();
        blob.blob(new byte[] {1, 2});

        // Four cells from different branches are written as two rows of two, so the read must keep
        // both the row shape and each cell's discriminator.
        OutputStream out = orb.create_output_stream();
        SeqRowDataHelper.write(out, new datum_value[][] {{nul, text}, {date, blob}});
        datum_value[][] rows = SeqRowDataHelper.read(out.create_input_stream());

        assertSame(col_type.ct_null, rows[0][0].discriminator());
        assertEquals("abc", rows[0][1].text());
        assertEquals(31, rows[1][0].date().day);
        assertArrayEquals(new byte[] {1, 2}, rows[1][1].blob());
    }

    @Test
    void aBranchReadsOnlyWhileItIsSelected() {
        datum_value v = new datum_value();
        v.text("x");
        // Reading a branch other than the selected one throws BAD_OPERATION; setting number
        // switches the selection, after which text throws instead.
        assertThrows(BAD_OPERATION.class, v::number);
        v.number(1.5);
        assertThrows(BAD_OPERATION.class, v::text);
        assertEquals(1.5, v.number());
    }

    @Test
    void errorCodesTheDriversPassByNumberExistAndOthersAreRefused() {
        // The test fixes 36 as an accepted code and 37 and -1 as refused, and it fixes 22 as the
        // value of unknownValue.
        assertEquals(36, DbError.from_int(36).value());
        assertSame(DbError.DbErr_NoError, DbError.from_int(0));
        assertThrows(BAD_PARAM.class, () -> DbError.from_int(37));
        assertThrows(BAD_PARAM.class, () -> DbError.from_int(-1));
        assertEquals(22, DbValueType.unknownValue.value());
    }
}
