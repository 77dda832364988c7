/*
 * Checked exception base for the keycode package, with nested subclasses that let callers catch
 * specific failure kinds; most carry no message or cause, while DefinitionLoadException supplies a
 * default message and the wrapped and detailed variants add a cause or structured fields.
 */
package com.dranetor.common.keycode;

public class KeycodeException extends Exception
{
    public KeycodeException() {
    }

    public KeycodeException(final String message) {
        super(message);
    }

    public KeycodeException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public static class DetailedKeycodeException extends KeycodeException
    {
        /**
         * Stores the kind code and two numeric values without passing text to super, so
         * getMessage() returns null; read the text field instead.
         */
        public DetailedKeycodeException(final int type, final String text, final long firstValue, final long secondValue) {
            this.type = type;
            this.text = text;
            this.firstValue = firstValue;
            this.secondValue = secondValue;
        }

        /**
         * Values meant for type; the constructor does not check that type is one of them.
         */
        public static final int KIND_FIRST = 0;

        public static final int KIND_SECOND = 1;

        public static final int KIND_THIRD = 2;

        public final int type;

        public final String text;

        public final long firstValue;

        public final long secondValue;
    }

    public static class CorruptKeycodeException extends KeycodeException
    {
    }

    public static class ExpiredKeycodeException extends KeycodeException
    {
    }

    public static class InvalidKeycodeException extends KeycodeException
    {
    }

    public static class InvalidSignatureException extends KeycodeException
    {
    }

    public static class KeycodeFormatException extends KeycodeException
    {
    }

    public static class KeycodeVersionException extends KeycodeException
    {
    }

    public static class UnsupportedKeycodeException extends KeycodeException
    {
    }

    public static class DefinitionLoadException extends KeycodeException
    {
        public DefinitionLoadException() {
            super("Unable to load definitions");
        }

        public DefinitionLoadException(final String message) {
            super(message);
        }

        /**
         * Keeps the default message and records e as the cause.
         */
        public DefinitionLoadException(final Exception e) {
            super("Unable to load definitions", e);
        }
    }

    public static class KeyNotFoundException extends KeycodeException
    {
    }

    public static class WrappedKeycodeException extends KeycodeException
    {
        public WrappedKeycodeException() {
        }

        /**
         * Sets the cause with initCause because the inherited no-argument constructor leaves it
         * unset; the message stays null.
         */
        public WrappedKeycodeException(final Throwable t) {
            this.initCause(t);
        }
    }

    public static class WrappedLoadException extends KeycodeException
    {
        public WrappedLoadException() {
        }

        /**
         * Same pattern as WrappedKeycodeException: the cause is set through initCause and the
         * message is left null.
         */
        public WrappedLoadException(final Throwable t) {
            this.initCause(t);
        }
    }
}
