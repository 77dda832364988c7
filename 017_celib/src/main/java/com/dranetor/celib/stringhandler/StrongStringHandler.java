package com.dranetor.celib.stringhandler;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.digest.SHA1;
import com.dranetor.celib.digest.SHA2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Packs and unpacks strings with a {@link CryptoSystem}.
 * A packed string carries a header with a version, an IV and a digest
 * of the cleartext, followed by the cyphertext.
 * Version 1 uses 3DES with SHA1, version 2 uses SHA256; version 0 has
 * no version field and holds UTF-16LE text.
 */
public class StrongStringHandler implements Cloneable {
	
	static{	
		BCM.initializeSAPJCE();
	}

	private final static ILogger LOG = 
		LoggerManager.getLogger(StrongStringHandler.class.getName());

	private CryptoSystem m_crypto = null;
	
	private static final int VERSIONLENGTH = 4;	// version field of v. 1 & 2
	private static final int IVLENGTH = 8;		// IV of v. 0 & 1 
	private static final int V2IVLENGTH = 16;	// IV area of v. 2
	private static final int SHALENGTH = 20;	// SHA1 digest of v. 0 & 1 
	private static final int SHA2LENGTH = 32;	// SHA256 digest of v. 2 

	private static final int V1HEADERSIZE = VERSIONLENGTH + IVLENGTH + SHALENGTH;
	private static final int V0HEADERSIZE = IVLENGTH + SHALENGTH;
	
	private static final int V2HEADERSIZE = VERSIONLENGTH + V2IVLENGTH + SHA2LENGTH;
		
	/**
	 * Create a StrongStringHandler that uses a given 
	 * {@link CryptoSystem}.
	 * @param system a 
	 * {@link CryptoSystem} 
	 * implementation.  Cannot be null.
	 */
	public StrongStringHandler(CryptoSystem system) { 
		LOG.assertNotNull(system, "system is null.");

		m_crypto = system;
	}
	
	

	/**
	 * Create an encryption key from a string of characters.  
	 * Use a strong hash function to create the key. 
	 * Keys made with this method use SHA256 Digest,
	 * except with 3DES, where SHA1 is used.
	 * @param keyin a character string, used to make a key. 
	 * @return the encryption key.
	 * @throws StringHandlerException
	 */
	public byte[] makeKey(String keyin) throws StringHandlerException { 
	
		return makeKeyHelper(keyin, DigestAlg.SHA256);
	}
	
		
	/**
	 * Create an encryption key from a string of characters.  
	 * Use a strong hash function to create the key. 
	 * Keys made with this method use the SHA Digest specified 
	 * by the input parameter. 
	 * @param keyin a character string, used to make a key. 
	 * @param alg the enum indicating the digest algorithm to be used.   
	 * @return the encryption key.
	 * @throws StringHandlerException
	 * @note With 3DES the DigestAlg specified is ignored and SHA1 is used.
	 */
	public byte[] makeKey(String keyin, DigestAlg alg) throws StringHandlerException { 
	
		return makeKeyHelper(keyin, alg);
	}
	
	private byte[] makeKeyHelper(String keyin, DigestAlg alg) throws StringHandlerException { 
		try {
			byte[] utf = keyin.getBytes("UTF-8");
			int length = m_crypto.getKeySize();
			
			// If used with 3DES, must be SHA1.
			if (m_crypto instanceof Crypto3DES) {
				alg = DigestAlg.SHA1;
			}

			MessageDigest md = getSHA(alg);
			int diglength = md.getDigestLength();
			
			byte[] out = new byte[length];
			
			// Do a SHA
			md.reset();
			md.update(utf);
			md.digest(out, 0, diglength);
			
			int nExtra = length-diglength;
			// If one digest is not enough, fill the end of the key with a digest of the first digest and the input string.
			if(nExtra >0) {
				md.reset();
				md.update(out, 0, diglength);
				md.update(utf);
				md.digest(out, nExtra, diglength);
			}
			return out;
		} catch(Exception ex) {
			throw new StringHandlerException.Unexpected(ex.getLocalizedMessage());
		}
	}
	
	
	
	/**
	 * Generate a key from an int, using a pass-phrase made of 
	 * repeated copies of its unsigned string form. 
	 * @param keyin a number, used to seed the key-making algorithm. 
	 * @return the encryption key. 
	 * @throws StringHandlerException
	 */
	public byte[] makeKey(int keyin) throws StringHandlerException { 
		return makeKeyHelper(keyin);
	}	
	
	private byte[] makeKeyHelper(int keyin) throws StringHandlerException { 
		// Make the pass-phrase longer than the key size plus half of it.
		int length = m_crypto.getKeySize();
		int minPhraseLength = length + length/2 +1;
		
		String passPhrase = makePassPhrase(keyin, minPhraseLength);
		
		return makeKey(passPhrase);
	}

	/**
	 * Concatenate enough copies of the unsigned string version of the int, 
	 * so as to exceed a minimum string length.
	 * @param key a unique number from which a passPhrase will be generated
	 * @param minimumLength the minimum length of the string returned from this function
	 * @return the pass-phrase.
	 */
	public String makePassPhrase(int key, int minimumLength) { 
		return makePassPhraseHelper(key, minimumLength);
	}
	
	private String makePassPhraseHelper(int key, int minimumLength) { 
		final String keyString = CryptoUtil.toUnsignedString(key);
		
		final int length = keyString.length();		
		final int times = minimumLength/length + 1;
		StringBuffer passPhrase = new StringBuffer(times*length);
		
		for (int i =0; i< times; i++) {
			passPhrase.append(keyString);
		}
		return passPhrase.toString(); 
	}
	
	
	
	/**
	 * Hide a cleartext string in a packet, containing a version, 
	 * a random IV, a strong digest and the cyphertext. 
	 * @param cleartext the text to mask
	 * @param key the key created via makeKey(string). 
	 * @return the packed value.
	 * @throws StringHandlerException 
	 */
	public String pack(String cleartext, byte[] key) 
	throws StringHandlerException { 
		return encrypt(cleartext, key);
	}
	
	
	private String encrypt(String cleartext, byte[] key) throws StringHandlerException { 
		
		if (m_crypto instanceof Crypto3DES){
			return encryptV1(cleartext, key);
		}
		return encryptV2(cleartext, key);
	}

	
	/**
	 * Encrypt a cleartext string with a version 2 header
	 * (16-byte IV area and SHA256 digest).
	 * @param cleartext the text to be encrypted.
	 * @param key a key from makeKey, used to encrypt.
	 * @return the packed value, or an empty string on an unexpected error. 
	 */
	private String encryptV2(String cleartext, byte[] key) throws StringHandlerException { 
		String cyphertext = "";
		
		if (key.length != m_crypto.getKeySize()) {
			throw new StringHandlerException.WrongKeySize(m_crypto.getKeySize());
		}
		
	
		try {
			long IV = BCM.randomLong();
			
			byte[] utf = cleartext.getBytes("UTF-8"); 

			int cleartextlength = utf.length;
			int length = cleartextlength;
			
			byte[] cleartextArray = new byte[length];
			System.arraycopy(utf, 0, cleartextArray, 0, cleartextlength);
			byte[] cyphertextArray  = new byte[length + V2HEADERSIZE];
	
			// write header
			
			CryptoUtil.l2b(2L, cyphertextArray, 0, VERSIONLENGTH);

			// IV
			CryptoUtil.l2b(IV, cyphertextArray, VERSIONLENGTH);
			
			// SHA2
			MessageDigest md = new SHA2();
			
			md.reset();
			md.update(cyphertextArray, VERSIONLENGTH, V2IVLENGTH);	
			md.update(cleartextArray, 0, cleartextlength);	
			md.digest(cyphertextArray, VERSIONLENGTH + V2IVLENGTH, SHA2LENGTH);
	
			m_crypto.encrypt(key, cleartextArray, 0, IV, cyphertextArray, V2HEADERSIZE);
			

			cyphertext = BinToAscii.ToAscii(cyphertextArray);
			
		}catch(Exception e) {
			LOG.error("encrypt: Unexpected error: " + e.getLocalizedMessage(), e);
		}		
		
		return cyphertext;
	}
	
	/**
	 * Encrypt a cleartext string with a version 1 header
	 * (8-byte IV and SHA1 digest), padded to the block size.
	 * @param cleartext the text to be encrypted.
	 * @param key a key from makeKey, used to encrypt.
	 * @return the packed value, or an empty string on an unexpected error. 
	 */
	private String encryptV1(String cleartext, byte[] key) 
	throws StringHandlerException { 
	
		
		String cyphertext = "";
		
		if (key.length != m_crypto.getKeySize()) {
			throw new StringHandlerException.WrongKeySize(m_crypto.getKeySize());
		}
		
	
		try {
			int bs = m_crypto.getBlockSize();
			
			long IV = BCM.randomLong();
			
			byte[] utf = cleartext.getBytes("UTF-8"); 

			int cleartextlength = utf.length;
			// Pad the cleartext to a multiple of the block size.
			// If it already is a multiple, add a whole block of padding.
			// Each padding byte holds the padding length.
			int padding = bs - (cleartextlength % bs);
			if (padding == 0)
				padding = bs;	// take the remainder off ONE block, not zero blocks !
			
			int length = cleartextlength+padding;
			
			byte[] cleartextArray = new byte[length];
			System.arraycopy(utf, 0, cleartextArray, 0, cleartextlength);
			for (int i = cleartextlength; i < length; i++) {
				cleartextArray[i] = (byte) padding;
			}
			byte[] cyphertextArray  = new byte[length + V1HEADERSIZE];
	
			// write header
			
			CryptoUtil.l2b(1L, cyphertextArray, 0, VERSIONLENGTH);

			// IV
			CryptoUtil.l2b(IV, cyphertextArray, VERSIONLENGTH);
			
			// SHA1
			MessageDigest md = new SHA1();
			
			md.reset();
			md.update(cyphertextArray, VERSIONLENGTH, IVLENGTH);
			md.update(cleartextArray, 0, cleartextlength);	
			md.digest(cyphertextArray, VERSIONLENGTH + IVLENGTH, SHALENGTH);
	
			m_crypto.encrypt(key, cleartextArray, 0, IV, cyphertextArray, V1HEADERSIZE);
			
			cyphertext = BinToAscii.ToAscii(cyphertextArray);
			
		}catch(Exception e) {
			LOG.error("encrypt: Unexpected error: " + e.getLocalizedMessage(), e);
		}		
		
		return cyphertext;
	}	
	
	
	
	/**
	 * Hide a cleartext string in a packet, containing a version, 
	 * a random IV, a strong digest and the cyphertext.
	 * The key is made from strkey with makeKey(String).
	 * @param cleartext the text to mask
	 * @param strkey a string used to make the key.
	 * @return the packed value.
	 * @throws StringHandlerException
	 */
	public String pack(String cleartext, String strkey) 
	throws StringHandlerException { 
		return encrypt(cleartext, strkey);
	}
	
	private String encrypt(String cleartext, String strkey) 
	throws StringHandlerException { 
		final byte[] key = makeKey(strkey);
		return encrypt(cleartext, key);
	}	
	
	
	/**
	 * Unpack a packed string.
	 * @param cyphertext a 
	 * masked piece of text created with pack.
	 * @param strkey a string used to make the key.
	 * @return the cleartext. 
	 */
	public String unpack(String cyphertext, String strkey) 
			throws StringHandlerException {

				return decrypt(cyphertext, strkey);
			}
	
	
	private String decrypt(String cyphertext, String strkey) 
	throws StringHandlerException { 
		// Choose the digest algorithm for the key by checking the header version.
		
		DigestAlg alg = DigestAlg.SHA1;
		if (getHeaderVersion(cyphertext) == 2L) { 
			// will now need SHA 256 for verification. 
			alg = DigestAlg.SHA256;  
		} 
		final byte[] key = makeKey(strkey, alg);
		
		
		return decrypt(cyphertext, key);
	}
	
	
	
	/**
	 * Unpack a packed string.
	 * @param cyphertext a masked piece of text created with pack.
	 * @param key the key to use to perform the unmasking.
	 * @return the cleartext. 
	 */
	public String unpack(String cyphertext, byte[] key) 
	throws StringHandlerException {
	
		return decrypt(cyphertext, key);
	}
	

	// Read the header version of the string to be decrypted.
	private long getHeaderVersion(String cyphertext) {
			byte[] cyphertextArray = BinToAscii.ToBin(cyphertext);
			long version = 0;
			
			version = CryptoUtil.b2l(cyphertextArray, 0, VERSIONLENGTH);
			// if the version is unusable, presume it to be header 0
			if (version != 1 && version != 2) {
				version = 0;
			}
			return version;
		}

	
	
	
	
	/**
	 * Unpack a packed string.
	 * @param cyphertext a 
	 * masked piece of text created with pack.
	 * @param key the key to use to perform the unmasking.
	 * @return the cleartext. 
	 */
	private String decrypt(String cyphertext, byte[] key) 
			throws StringHandlerException { 
		byte[] cyphertextArray = BinToAscii.ToBin(cyphertext);		
		long version = 0;

 		
		// Unpack
		final String ret;
		byte[] cleartextArray = null;

		int IV_offset;
		int SHA_offset;
		int data_offset;
		int cleartextlength = 0;
		int cyphertextArrayLen = cyphertextArray.length;
		
		version = CryptoUtil.b2l(cyphertextArray, 0, VERSIONLENGTH);
		
		if (version==2) {
			IV_offset = VERSIONLENGTH;
			SHA_offset = IV_offset + V2IVLENGTH;
			data_offset = V2HEADERSIZE;
		} else if (version ==1 && ((cyphertextArrayLen - V1HEADERSIZE) % IVLENGTH) == 0) {
			IV_offset = VERSIONLENGTH;
			SHA_offset = IV_offset + IVLENGTH;
			data_offset = V1HEADERSIZE;						
		} else
		
		if (version != 1 && ((cyphertextArrayLen - V0HEADERSIZE) % IVLENGTH) == 0) {
			// If the header doesn't match up to either version,
			// and if it has  error-free length, then it's v. 0 .
			version = 0;
			IV_offset = 0;
			SHA_offset = IV_offset + IVLENGTH;
			data_offset = V0HEADERSIZE;
			
		} else {	
			// invalid length for the version found
			LOG.assertTrue(false, "cyphertextArray has invalid length");		
			throw new StringHandlerException.UnpackFailed();
		}
		
		Buffer cleartext = null;

		if (version ==2) {
			cleartext = decryptV2(cyphertextArray, key, IV_offset, SHA_offset, data_offset);
		} else {
			cleartext = decryptV_0_1(cyphertextArray, key, IV_offset, SHA_offset, data_offset);
		}
		cleartextlength = cleartext.length;
		cleartextArray = cleartext.data;

		
		if (cleartextlength == -1) {
			throw new StringHandlerException.UnpackFailed();
		}
		
		if (cleartextlength == 0) {
			return "";
		}
		
		if (version == 0) {
			// v. 0 is UTF-16LE: drop a trailing null character
			if (cleartextArray[cleartextlength-1] ==0 
					&& cleartextArray[cleartextlength-2] == 0) {
				cleartextlength-=2;
			}
		} else {
			// drop a trailing null byte 
			if (cleartextArray[cleartextlength-1] ==0) {
				cleartextlength--;
			}
		}
			
			
			
		// convert to a string
		// v. 0 is UTF-16LE, later versions are UTF-8

		try {	
			if (version == 0) {
				ret = new String(cleartextArray, 0, cleartextlength, "UTF-16LE");
			} else {
				ret = new String(cleartextArray, 0, cleartextlength, "UTF-8");
			}
		} catch(UnsupportedEncodingException e) {
			LOG.error("decrypt: UTF8 not supported", e);
			return "";
		}
	
		return ret;
	}

	/**
	 * Return the key size used by the Crypto System.
	 */
	public int getKeySize() {		
		return m_crypto.getKeySize();
	}
	
	/**
	 * Return the block size used by the Crypto System.
	 */
	public int getBlockSize() {				
		return m_crypto.getBlockSize();
	}
	

	private Buffer decryptV_0_1(byte[] cyphertextArray, byte[] key, int IV_offset, int SHA_offset, int data_offset) throws StringHandlerException {
		Buffer ret = new Buffer(-1, null);
		
		long IV = CryptoUtil.b2l(cyphertextArray, IV_offset); // offset 4 for v1, 0 for v0
		final byte[] cleartextArray = new byte[cyphertextArray.length-data_offset];
		
		// v. 0 and 1 are always 3DES
		CryptoSystem crypto = m_crypto;
		if (!(crypto instanceof Crypto3DES )) {
			crypto = CryptoFactory.get3DESCrypto();
		}	
		
				crypto.decrypt(key, cyphertextArray, data_offset,
													IV,
													cleartextArray, 0);
				int padding = cleartextArray[cleartextArray.length -1];
		
				// invalid padding value
				if (padding > 8 || padding < 1) {
					return ret;
				}
	
		final int cleartextlength = cleartextArray.length - padding;
		
		
		
		final MessageDigest md = new SHA1();
		md.reset();

		md.update(cyphertextArray, IV_offset, IVLENGTH);
		md.update(cleartextArray, 0, cleartextlength);
		final byte[] digest = md.digest(); 
	
		// Compare
		boolean ok = true;
		for (int i = 0; i < SHALENGTH && ok; i++) 
			if (digest[i] != cyphertextArray[i + SHA_offset]) 
				ok = false;
	
		if (!ok) { 
			// Use out-of-band error so its easily detected as different
			// from a null string
			return ret;		 
		} 

			
		ret.length = cleartextlength;
		ret.data = cleartextArray;
		return ret;
 
	}
	
	
	private Buffer decryptV2(byte[] cyphertextArray, byte[] key, int IV_offset, int SHA_offset, int data_offset) 
		throws StringHandlerException {
		Buffer ret = new Buffer(-1, null);

		long IV = CryptoUtil.b2l(cyphertextArray, IV_offset); // offset 4
		final byte[] cleartextArray = new byte[cyphertextArray.length-data_offset];
			
			m_crypto.decrypt(key, cyphertextArray, data_offset,
												IV,
												cleartextArray, 0);
	
			

		final int cleartextlength = cleartextArray.length;
		
		
	
		
		final MessageDigest md =  new SHA2();

		md.reset();

		md.update(cyphertextArray, IV_offset, V2IVLENGTH);
		md.update(cleartextArray, 0, cleartextlength);
		final byte[] digest = md.digest(); 
	
		// Compare
		boolean ok = true;
		for (int i = 0; i < SHA2LENGTH && ok; i++) 
			if (digest[i] != cyphertextArray[i + SHA_offset]) 
				ok = false;
	
		if (!ok) { 
			// Use out-of-band error so its easily detected as different
			// from a null string
			return ret;		 
		} 
		ret.length = cleartextlength;
		ret.data = cleartextArray;		
		return ret;
 
	}

	private MessageDigest getSHA(DigestAlg alg) {

		MessageDigest shaImpl = null;
		
		switch(alg) {
			case SHA1: 
				shaImpl = new SHA1();
				break;
			case SHA256: 
				shaImpl = new SHA2();
				break;
			default:
				break;
		}
		
		return shaImpl;
		
	}
	private static class Buffer {
		public byte []data;
		public int length;
		
		/** Holds the given data and its usable length; -1 marks a failure. */
		public Buffer(int length, byte[] data) {
			this.data = data;
			this.length = length;
		}
	}
}
