/*
 * Tagged union holding one row value. The discriminator records which of ten branches was last
 * set, and each getter throws BAD_OPERATION unless the discriminator matches its own branch.
 * datum_valueHelper reads the discriminator to decide which getter to call when writing, and which
 * setter to call when reading.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One value of a row, a union over col_type: each setter selects its branch, and each getter
 * throws BAD_OPERATION unless its branch is the selected one.
 */
public final class datum_value implements IDLEntity
{
    /**
     * Null until the first setter runs. Then every getter throws, and discriminator() returns
     * null.
     */
    private col_type discriminator_;
    /**
     * Setting one branch leaves the other fields untouched. After s32(7) and then bool(true), s32_
     * still holds 7, but s32() now throws.
     */
    private boolean _null_;
    private boolean bool_;
    private short s16_;
    private int s32_;
    private double number_;
    private datetime_value date_;
    private datetime_value time_;
    private datetime_value datetime_;
    private String text_;
    private byte[] blob_;

    public datum_value()
    {
    }

    public col_type discriminator()
    {
        return discriminator_;
    }

    /**
     * Compares references, which works only because col_type keeps exactly one instance per code.
     */
    private void check(col_type branch)
    {
        if (discriminator_ != branch)
            throw new BAD_OPERATION();
    }

    /**
     * Reads the boolean carried by the ct_null branch. It is the union member named _null, not a
     * test for null.
     */
    public boolean _null()
    {
        check(col_type.ct_null);
        return _null_;
    }

    public void _null(boolean val)
    {
        discriminator_ = col_type.ct_null;
        _null_ = val;
    }

    public boolean bool()
    {
        check(col_type.ct_bool);
        return bool_;
    }

    public void bool(boolean val)
    {
        discriminator_ = col_type.ct_bool;
        bool_ = val;
    }

    public short s16()
    {
        check(col_type.ct_s16);
        return s16_;
    }

    public void s16(short val)
    {
        discriminator_ = col_type.ct_s16;
        s16_ = val;
    }

    public int s32()
    {
        check(col_type.ct_s32);
        return s32_;
    }

    public void s32(int val)
    {
        discriminator_ = col_type.ct_s32;
        s32_ = val;
    }

    public double number()
    {
        check(col_type.ct_number);
        return number_;
    }

    public void number(double val)
    {
        discriminator_ = col_type.ct_number;
        number_ = val;
    }

    public datetime_value date()
    {
        check(col_type.ct_date);
        return date_;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to it show through date().
     * time, datetime and blob store their values the same way.
     */
    public void date(datetime_value val)
    {
        discriminator_ = col_type.ct_date;
        date_ = val;
    }

    public datetime_value time()
    {
        check(col_type.ct_time);
        return time_;
    }

    public void time(datetime_value val)
    {
        discriminator_ = col_type.ct_time;
        time_ = val;
    }

    public datetime_value datetime()
    {
        check(col_type.ct_datetime);
        return datetime_;
    }

    public void datetime(datetime_value val)
    {
        discriminator_ = col_type.ct_datetime;
        datetime_ = val;
    }

    public String text()
    {
        check(col_type.ct_string);
        return text_;
    }

    public void text(String val)
    {
        discriminator_ = col_type.ct_string;
        text_ = val;
    }

    /**
     * Returns the stored array itself, so writes into it change this value.
     */
    public byte[] blob()
    {
        check(col_type.ct_blob);
        return blob_;
    }

    public void blob(byte[] val)
    {
        discriminator_ = col_type.ct_blob;
        blob_ = val;
    }
}
