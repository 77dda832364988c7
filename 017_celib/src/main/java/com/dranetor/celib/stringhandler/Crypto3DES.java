/*
 * Adapts a block cipher library to the CryptoSystem contract for triple DES in CBC mode. encrypt
 * and decrypt run the same steps: generateIV expands the long IV into an 8-byte array,
 * CipherOptions pairs it with the fixed algorithm, and BCM does the work with the key, with any
 * BCMException rethrown as CryptoException.InternalCryptographicLibraryException.
 */
package com.dranetor.celib.stringhandler;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.exception.BCMException;

/**
 * {@link CryptoSystem} implementing the 3DES algorithm. 
 */
public final class Crypto3DES implements CryptoSystem
{
	
    /**
     * One algorithm constant serves both directions, so encrypt and decrypt always agree on mode
     * and padding.
     */
    private final static CipherAlg ENCR_ALG = CipherAlg.DES_EDE3_CBC_NoPad;

    /**
     * @see com.dranetor.celib.stringhandler.CryptoSystem#encrypt(byte[], byte[], int, long, byte[], int)
     */
    @Override
    public void encrypt(
    	final byte[] i_key,
        final byte[] i_cleartext,
        final int i_clearoffset,
		final long i_IV,
		final byte[] o_cyphertext,
		final int i_cypheroffset) throws StringHandlerException
    {
    	byte[] curIV = generateIV(i_IV);
    	CipherOptions co = new CipherOptions(ENCR_ALG, curIV, 0, curIV.length);
    	try
		{
			// Source and destination each run from their offset to the end of the array, so
			// callers must size both arrays to the exact data; the whole key array is used.
			BCM.encrypt(
				o_cyphertext, i_cypheroffset, o_cyphertext.length - i_cypheroffset,
				i_cleartext, i_clearoffset, i_cleartext.length - i_clearoffset,
				i_key, 0, i_key.length,
				co);
		}
		catch (BCMException e)
		{
			throw new CryptoException.InternalCryptographicLibraryException(e);
		}
    }

    /**
     * @see com.dranetor.celib.stringhandler.CryptoSystem#decrypt(byte[], byte[], int, long, byte[], int)
     */	
	@Override
	public void decrypt(
		final byte[] i_key,
        final byte[] i_cyphertext,
        final int i_cypheroffset,
		final long i_IV,
        final byte[] o_cleartext,
		final int i_clearoffset) throws StringHandlerException
	{
		byte[] curIV = generateIV(i_IV);
		CipherOptions co = new CipherOptions(ENCR_ALG, curIV, 0, curIV.length);
		try
		{
			BCM.decrypt(
				o_cleartext, i_clearoffset, o_cleartext.length - i_clearoffset,
				i_cyphertext, i_cypheroffset, i_cyphertext.length - i_cypheroffset,
				i_key, 0, i_key.length,
				co);
		}
		catch (BCMException e)
		{
			throw new CryptoException.InternalCryptographicLibraryException(e);
		}
	}
	
	private byte[] generateIV(long i_IV)
	{
		// Eight bytes matches the value getBlockSize reports; any bytes CryptoUtil.l2b leaves
		// unwritten stay zero.
		final int ivSize = 8;
		byte[] curIV = new byte[ivSize];
		CryptoUtil.l2b(i_IV, curIV, 0);
		return curIV;
	}
	
	/**
	 * @see com.dranetor.celib.stringhandler.CryptoSystem#getBlockSize()
	 */
	@Override
	public int getBlockSize()
	{
		return 8;
	}
    
	/**
	 * @see com.dranetor.celib.stringhandler.CryptoSystem#getKeySize()
	 */	
	@Override
	public int getKeySize()
	{
		return 24;
	}
}
