package com.torvevia.foundation.exception;

import OCA.OCAdbdll.DbError;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.sdk.occa.infostore.internal.RightID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An exception that carries an error code and localized messages and that can be sent over the
 * network as a string: {@link #serialize()} gives it, {@link Factory#deserialize(String)} turns it
 * back into the exception at the other end.
 */
public interface IException
{
    String getErrorCodeString();

    String getMessage(Locale locale);

    String getDetailMessage(Locale locale);

    /**
     * @return the exception as a string that {@link Factory#deserialize(String)} reads back.
     */
    String serialize();

    /**
     * Writes and reads the transmittable form of an exception: its Java serialization, Base64 encoded.
     */
    public static final class Factory
    {
        /**
         * What the exceptions hold besides throwables: stack traces, messages and arguments,
         * suppressed lists, server messages, rights and database errors.
         */
        private static final List CARRIED = Arrays.asList(new Class[] { Object.class, String.class, StackTraceElement.class,
            ArrayList.class, Collections.EMPTY_LIST.getClass(), message_union.class, message_id.class, message_type.class,
            RightID.class, DbError.class });

        /**
         * Admits only throwables and the classes they carry; any other class in the stream is
         * refused before an object of it is made.
         */
        private static final ObjectInputFilter EXCEPTION_CLASSES = info ->
        {
            Class<?> c = info.serialClass();
            while (c != null && c.isArray())
                c = c.getComponentType();
            return c == null || c.isPrimitive() || Throwable.class.isAssignableFrom(c) || CARRIED.contains(c)
                ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
        };

        private Factory()
        {
        }

        public static String serialize(Throwable t)
        {
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(t);
                out.close();
                return Base64.getEncoder().encodeToString(bytes.toByteArray());
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("exception cannot be serialized: " + e);
            }
        }

        public static Throwable deserialize(String serialized) throws IOException, ClassNotFoundException
        {
            byte[] bytes = Base64.getDecoder().decode(serialized.trim());
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            in.setObjectInputFilter(EXCEPTION_CLASSES);
            try
            {
                Object o = in.readObject();
                if (!(o instanceof Throwable))
                {
                    throw new IOException("not a serialized exception: " + o.getClass().getName());
                }
                return (Throwable) o;
            }
            finally
            {
                in.close();
            }
        }
    }
}
