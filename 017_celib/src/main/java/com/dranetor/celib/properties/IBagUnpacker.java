package com.dranetor.celib.properties;

import java.util.Iterator;

/**
 * Iterator with some info. Simple iterator whose <pre>next()</pre> returns not a plain
 * object as usual, but an instance of <pre>Output</pre>.
 */
public interface IBagUnpacker extends Iterator
{
    /**
     * @param rawValue the raw value to unpack.
     */
    public void initialize(Object rawValue);
    public IBagUnpackerFactory getNestedUnpackerFactory();

    /**
     * Whether this unpacker unpacks lazily.
     */
    public default boolean isLazy()
    {
        return false;
    }

    /**
     * Unpacks a raw value in one call.
     */
    public default Object unpackRawValue(Object rawValue, int propFlags, IPropertyFactory PFactory) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException("unpackRawValue");
    }

    /**
     * Usually the ID and Value pairs for containers.
     */
    class Output
    {
        // Marker output for values of unsupported type.
        public static final Output UNSUPPORTEDTYPE = new Output();
        public Integer m_id;
        public Object m_value;
        public int m_flags;
        /**
         * Stays -1 unless the four-argument constructor sets a type.
         */
        public int m_type = -1;

        /**
         * Used for the UNSUPPORTEDTYPE marker. Its fields keep their defaults (null id and value,
         * flags 0, type -1), so test for it by identity.
         */
        private Output()
        {
        }

        public Output(Integer id, Object value, int flags)
        {
            m_id = id;
            m_value = value;
            m_flags = flags;
        }
        public Output(Integer id, Object value, int flags, int type)
        {
            m_id = id;
            m_value = value;
            m_flags = flags;
            m_type = type;
        }
    }

    /**
     * Creates unpackers.
     */
    public interface IBagUnpackerFactory
    {
        /**
         * @return a new unpacker.
         */
        public IBagUnpacker makeUnpacker();
    }
}
