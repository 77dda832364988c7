/*
 * Static entry points that return a new decoder or collection object on each call, and pass
 * definition loading and unloading, from a URI string or a DefinitionInfo, to the object returned
 * by o.if_().
 */
package com.dranetor.common.keycode;

public class KeycodeDecoderFactory
{
    /**
     * Private constructor keeps the class from being instantiated, so callers use only the static
     * methods.
     */
    private KeycodeDecoderFactory() {
    }

    public static KeyDecoder getKeycodeDecoder() {
        return new d();
    }

    public static KeyDecoderV2 getKeycodeDecoderV2() {
        return new k();
    }

    public static KeycodeCollection getKeycodeCollection() {
        return new g();
    }

    public static void LoadDefinitions(final String entitlementsUri) throws KeycodeException {
        o.if_().if__3(entitlementsUri);
    }

    public static void LoadDefinitions(final DefinitionInfo definitionInfo) throws KeycodeException {
         o.if_().a(definitionInfo);
    }

    public static void UnloadDefinitions() {
        o.if_().for_();
    }
}
