package com.dranetor.celib.properties;

/**
 * The unpacker interface of the older packers: an IBagUnpacker whose nested bags are unpacked by
 * the unpackers of its Factory, and whose next() gives Entry objects.
 */
public interface IUnpacker extends IBagUnpacker
{
    /**
     * @return the factory of the unpackers of nested bags
     */
    public Factory getFactory();

    public default IBagUnpackerFactory getNestedUnpackerFactory()
    {
        final Factory factory = getFactory();
        return new IBagUnpackerFactory()
        {
            public IBagUnpacker makeUnpacker()
            {
                return factory.create();
            }
        };
    }

    /**
     * Creates unpackers.
     */
    public interface Factory
    {
        public IUnpacker create();
    }

    /**
     * One unpacked property: id, value and flags.
     */
    public class Entry extends IBagUnpacker.Output
    {
        public Entry(Integer id, Object value, int flags)
        {
            super(id, value, flags);
        }
    }
}
