/**
 * The SHA-256 hash function.
 */
public final class Sha256 extends BlockDigest {

	/*
	 * The internal state variable H(i)
	 */
	private int h0;

	/**
	 * h0 to h7 hold the running hash between blocks; reset loads the standard initial values, and
	 * compress adds each block's result into them.
	 */
	private int h1;

	private int h2;

	private int h3;

	private int h4;

	private int h5;

	private int h6;

	private int h7;

	/*
	 * The message schedule
	 */
	private int[] w = new int[64];

	/**
	 * t counts the words already placed in w for the current block; processWord compresses when it
	 * reaches 16, and compress sets it back to 0.
	 */
	private int t;

	/*
	 * Round Constants for SHA-256
	 */
	public static final int[] ROUND_CONSTANTS = { 0x428A2F98, 0x71374491, 0xB5C0FBCF,
			0xE9B5DBA5, 0x3956C25B, 0x59F111F1, 0x923F82A4, 0xAB1C5ED5, 0xD807AA98,
			0x12835B01, 0x243185BE, 0x550C7DC3, 0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7,
			0xC19BF174, 0xE49B69C1, 0xEFBE4786, 0x0FC19DC6, 0x240CA1CC, 0x2DE92C6F,
			0x4A7484AA, 0x5CB0A9DC, 0x76F988DA, 0x983E5152, 0xA831C66D, 0xB00327C8,
			0xBF597FC7, 0xC6E00BF3, 0xD5A79147, 0x06CA6351, 0x14292967, 0x27B70A85,
			0x2E1B2138, 0x4D2C6DFC, 0x53380D13, 0x650A7354, 0x766A0ABB, 0x81C2C92E,
			0x92722C85, 0xA2BFE8A1, 0xA81A664B, 0xC24B8B70, 0xC76C51A3, 0xD192E819,
			0xD6990624, 0xF40E3585, 0x106AA070, 0x19A4C116, 0x1E376C08, 0x2748774C,
			0x34B0BCB5, 0x391C0CB3, 0x4ED8AA4A, 0x5B9CCA4F, 0x682E6FF3, 0x748F82EE,
			0x78A5636F, 0x84C87814, 0x8CC70208, 0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7,
			0xC67178F2 };

	/**
	 * Base constructor.
	 */
	public Sha256() {
		super();

		reset();
	}

	public final int getDigestLength() {
		return 32;
	}

	/**
	 * Packs four bytes big-endian into the next schedule word, so bytes 0x61 0x62 0x63 0x80 become
	 * 0x61626380. Masking each byte with 0xFF stops a negative byte from sign-extending over the
	 * higher bits. The sixteenth word completes a 64-byte block.
	 */
	public final void processWord(byte[] buf, int off) {
		w[t++] = (buf[off] & 0xFF) << 24 | (buf[off + 1] & 0xFF) << 16
				| (buf[off + 2] & 0xFF) << 8 | (buf[off + 3] & 0xFF);
		if (t == 16)
			compress();
	}

	/*
	 * Big endian write of int into array of byte, at given offset
	 */
	private void writeInt(int n, byte[] buf, int off) {
		buf[off++] = (byte) (n >>> 24);
		buf[off++] = (byte) (n >>> 16);
		buf[off++] = (byte) (n >>> 8);
		buf[off++] = (byte) n;
	}

	/**
	 * Called by finish after padding to a word boundary, so t counts the filled words. If t is
	 * above 14, the length words would overlap data, so the block is compressed first, and the
	 * cleared w leaves a block of zeros plus the length. Example: a 3-byte message gives bitLength
	 * 24 and one padded word, so t = 1, w[14] = 0 and w[15] = 24.
	 */
	public final void writeLength(long origCount) {
		if (t > 14)
			compress();

		/*
		 * write the bit length into the last two words
		 */
		w[14] = (int) (origCount >>> 32);
		// Shifting left and then unsigned right by 32 keeps only the low 32 bits of the length.
		w[15] = (int) ((origCount << 32) >>> 32);
	}

	/**
	 * finish compresses the final block, then the eight state words are written big-endian into
	 * dst from off, which needs at least off + 32 bytes; reset readies the object for a new
	 * message.
	 */
	public final int digest(byte[] dst, int off) {
		finish();

		writeInt(h0, dst, off + 0);
		writeInt(h1, dst, off + 4);
		writeInt(h2, dst, off + 8);
		writeInt(h3, dst, off + 12);
		writeInt(h4, dst, off + 16);
		writeInt(h5, dst, off + 20);
		writeInt(h6, dst, off + 24);
		writeInt(h7, dst, off + 28);

		reset();

		return 32;
	}

	public final void reset() {
		super.reset();
		/*
		 * these value are computed in accordance with the Secure Hash Standard
		 * (FIPS PUB 180-2).
		 */
		h0 = 0x6A09E667;
		h1 = 0xBB67AE85;
		h2 = 0x3C6EF372;
		h3 = 0xA54FF53A;
		h4 = 0x510E527F;
		h5 = 0x9B05688C;
		h6 = 0x1F83D9AB;
		h7 = 0x5BE0CD19;

		t = 0;
		for (int i = 0; i != w.length; i++)
			w[i] = 0;
	}

	public final void compress() {

		/*
		 * expand 16 word block into 64 word blocks.
		 */
		for (int ti = 16; ti <= 63; ti++) {
			// Expands the 16 message words into 64 schedule words, each built from four earlier
			// words with the small sigma functions.
			w[ti] = smallSigma1(w[ti - 2]) + w[ti - 7] + smallSigma0(w[ti - 15])
					+ w[ti - 16];
		}

		/*
		 * set up working variables.
		 */
		int a = h0;
		int b = h1;
		int c = h2;
		int d = h3;
		int e = h4;
		int f = h5;
		int g = h6;
		int h = h7;

		int ti = 0;

		// Each of the 64 rounds mixes one schedule word and one round constant into the eight
		// working variables, shifting them down one place.
		for (ti = 0; ti <= 63; ti++) {
			int T1 = h + bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[ti] + w[ti];
			int T2 = bigSigma0(a) + majority(a, b, c);

			h = g;
			g = f;
			f = e;
			e = d + T1;
			d = c;
			c = b;
			b = a;
			a = T1 + T2;
		}

		// Adding the working variables into the state chains this block to the earlier ones; int
		// overflow wraps, which gives the addition modulo 2^32.
		h0 += a;
		h1 += b;
		h2 += c;
		h3 += d;
		h4 += e;
		h5 += f;
		h6 += g;
		h7 += h;

		/*
		 * reset the offset and clean out the word buffer.
		 */
		t = 0;
		// Clearing w matters because the final block's words between the padding and the length
		// are never written and must read as zero.
		for (int i = 0; i != w.length; i++)
			w[i] = 0;
	}

	private int rotateRight(int x, int n) {
		return (x >>> n) | (x << (32 - n));
	}

	private int choose(int x, int y, int z) {
		return (x & y) ^ ((~x) & z);
	}

	private int majority(int x, int y, int z) {
		return (x & y) ^ (x & z) ^ (y & z);
	}

	private int bigSigma0(int x) {
		return rotateRight(x, 2) ^ rotateRight(x, 13) ^ rotateRight(x, 22);
	}

	private int bigSigma1(int x) {
		return rotateRight(x, 6) ^ rotateRight(x, 11) ^ rotateRight(x, 25);
	}

	private int smallSigma0(int x) {
		return rotateRight(x, 7) ^ rotateRight(x, 18) ^ (x >>> 3);
	}

	private int smallSigma1(int x) {
		return rotateRight(x, 17) ^ rotateRight(x, 19) ^ (x >>> 10);
	}
}
