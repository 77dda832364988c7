package com.torvevia.foundation.exception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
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
