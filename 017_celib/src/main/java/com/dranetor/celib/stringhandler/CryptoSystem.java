package com.dranetor.celib.stringhandler;

/**
 * A block cipher used in cipher block chaining mode without padding: the text lengths are
 * multiples of the block size.
 */
public interface CryptoSystem
{
    /**
     * Encrypts the clear text from i_clearoffset into o_cyphertext from i_cypheroffset, with the
     * initial vector made from i_IV.
     */
    public void encrypt(byte[] i_key, byte[] i_cleartext, int i_clearoffset, long i_IV,
            byte[] o_cyphertext, int i_cypheroffset) throws StringHandlerException;

    /**
     * Reverses encrypt.
     */
    public void decrypt(byte[] i_key, byte[] i_cyphertext, int i_cypheroffset, long i_IV,
            byte[] o_cleartext, int i_clearoffset) throws StringHandlerException;

    /**
     * @return the block size in bytes
     */
    public int getBlockSize();

    /**
     * @return the key size in bytes
     */
    public int getKeySize();
}
