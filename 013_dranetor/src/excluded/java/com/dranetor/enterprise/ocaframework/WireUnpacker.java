/*
 * Reads a CORBA property array one entry at a time, turning each value into a Java object keyed by
 * the id PropertyIDs gives for its name. initialize must run before hasNext or next, because the
 * array is unset until then. Values are chosen by the TCKind of the Any. Kinds not handled, and
 * sequences of other element types, give Unpacker.Entry.EMPTY rather than stopping the walk.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.DateConverter;
import com.dranetor.celib.convert.Integers;
import com.dranetor.celib.convert.Longs;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.Unpacker;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCodePackage.BadKind;

public class WireUnpacker implements Unpacker {

    /**
     * The array being read and the position of the next entry; initialize sets both, and
     * properties is null until then.
     */
    private property[] properties = null;

    private int index;

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.WireUnpacker");

    /**
     * One factory shared by all instances; its create returns a new XrlUnpacker.
     */
    private static final Unpacker.Factory factory = new UnpackerFactory();

    @Override
    public void initialize(Object src) {
        logger.assertTrue(src instanceof property[], "initialize(): source must be CORBA property array");
        this.properties = (property[]) src;
        this.index = 0;
    }

    @Override
    public Unpacker.Factory getFactory() {
        return factory;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.properties.length;
    }

    @Override
    public Object next() {
        Unpacker.Entry entry;
        if (hasNext()) {
            property prop = this.properties[this.index];
            Object value = null;
            // dispatch on the CORBA TCKind of the value
            switch (prop.value.type().kind().value()) {
                // TCKind 2 (short) and 3 (long) both become Integer.
                case 2:
                    value = Integers.valueOf(prop.value.extract_short());
                    break;
                case 3:
                    value = Integers.valueOf(prop.value.extract_long());
                    break;
                case 7:
                    // a double flagged as a date
                    if ((prop.flag & 268435456) != 0) {
                        value = DateConverter.toDate(prop.value.extract_double(), null);
                        break;
                    } else {
                        value = new Double(prop.value.extract_double());
                        break;
                    }
                case 8:
                    value = prop.value.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
                    break;
                // 18 (string) here and 27 (wstring) below both give a String.
                case 18:
                    value = prop.value.extract_string();
                    break;
                // 19 is a sequence: only string and wstring element kinds are read, and any other
                // leaves value null.
                case 19:
                    try {
                        switch (prop.value.type().content_type().kind().value()) {
                            case 18:
                                value = AnyValueReader.readStringSequence(prop.value);
                                break;
                            case 27:
                                value = AnyValueReader.readWStringSequence(prop.value);
                                break;
                        }
                    } catch (BadKind e) {
                        // A BadKind while reading the element type leaves value null, so the entry
                        // comes out EMPTY.
                        break;
                    }
                    break;
                // 23 (long long) becomes a Long.
                case 23:
                    value = Longs.valueOf(prop.value.extract_longlong());
                    break;
                case 27:
                    value = prop.value.extract_wstring();
                    break;
            }
            // The index advances even for an EMPTY entry, so an unreadable value does not stall
            // the walk.
            this.index++;
            if (value != null) {
                entry = new Unpacker.Entry(PropertyIDs.getID(prop.name), value, prop.flag);
            } else {
                entry = Unpacker.Entry.EMPTY;
            }
        } else {
            // Past the end, next returns null instead of throwing.
            entry = null;
        }
        return entry;
    }

    @Override
    public void remove() {
    }

    private static class UnpackerFactory implements Unpacker.Factory {
        private UnpackerFactory() {
        }

        @Override
        public Unpacker create() {
            return new XrlUnpacker();
        }
    }
}
