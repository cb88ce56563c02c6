/**
 * This class has the hashing/encryption/decryption logic of Dazio.
 */

public final class CryptoUtil {

	private CryptoUtil() {
	};

	/**
	 * Derives a 32-byte key by hashing the string's bytes, in the platform default encoding, with
	 * SHA-256.
	 */
	public static final byte[] hashKey(String keyString) {

		Sha256 digest = new Sha256();

		byte[] k = keyString.getBytes();

		digest.update(k, 0, k.length);

		byte[] hash = new byte[digest.getDigestLength()];

		digest.digest(hash, 0);

		return hash;

	} // end m. hashKey

	public static final String decrypt(byte[] key, byte[] ciphertext) {

		// Encryption and decryption build the same chain, a padded wrapper around CBC around
		// CipherEngine, keyed directly with the raw key bytes.
		PaddedBlockCipher cipher = new PaddedBlockCipher(
				new CbcBlockCipher(createCipher()));

		cipher.init(false, new KeyParameter(key));

		byte[] decrypted = new byte[cipher.getOutputSize(ciphertext.length)];
		int len = cipher.processBytes(ciphertext, 0, ciphertext.length,
				decrypted, 0);

		try {
			cipher.doFinal(decrypted, len);
		} catch (CipherFailure e) {
			// A failure while finishing, such as bad padding from a wrong key, is reported as null
			// rather than thrown.
			return null;
		}

		// The buffer is sized by getOutputSize, so it can be longer than the real plaintext; trim
		// removes the zero characters left in the tail, and also any spaces at either end of the
		// text.
		return new String(decrypted).trim();
	}

	public static final byte[] encrypt(byte[] key, String plaintextString) {

		byte[] plaintext = plaintextString.getBytes();

		PaddedBlockCipher cipher = new PaddedBlockCipher(
				new CbcBlockCipher(createCipher()));

		cipher.init(true, new KeyParameter(key));

		byte[] encrypted = new byte[cipher.getOutputSize(plaintext.length)];
		int len = cipher.processBytes(plaintext, 0, plaintext.length, encrypted,
				0);

		try {
			cipher.doFinal(encrypted, len);
		} catch (CipherFailure e) {
			e.printStackTrace();
		}

		return encrypted;

	} // end m. encrypt

	private static final BlockCipher createCipher() {
		return new CipherEngine();
	}

} // end cls. CryptoUtil
