/**
 * The Secure Hash Algorithm (SHA-1) digest algorithm.
 * <p>
 * SHA-1 uses five 32-bit internal state variables (the H<sub>i</sub>) which
 * are operated on by an 80-round compression of a 64-byte (16-word) block.
 * </p>
 */
public final class Sha1 extends BlockDigest {

	/*
	 * The internal state variables H(i)
	 */
	private int h0;

	private int h1;

	private int h2;

	private int h3;

	private int h4;

	/*
	 * The message schedule
	 */
	private int[] w = new int[80];

	private int t;

	/**
	 * Base constructor.
	 */
	public Sha1() {
		super();

		reset();
	}

	public final int getDigestLength() {
		return 20;
	}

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
		buf[off + 0] = (byte) (n >>> 24);
		buf[off + 1] = (byte) (n >>> 16);
		buf[off + 2] = (byte) (n >>> 8);
		buf[off + 3] = (byte) n;
	}

	public final void writeLength(long origCount) {
		if (t > 14)
			compress();

		/*
		 * write the bit length into the last two words
		 */
		w[14] = (int) (origCount >>> 32);
		w[15] = (int) ((origCount << 32) >>> 32);
	}

	public final int digest(byte[] dst, int off) {
		finish();

		writeInt(h0, dst, off + 0);
		writeInt(h1, dst, off + 4);
		writeInt(h2, dst, off + 8);
		writeInt(h3, dst, off + 12);
		writeInt(h4, dst, off + 16);

		reset();

		return 20;
	}

	public final void reset() {
		super.reset();
		/*
		 * these value are computed in accordance with the Secure Hash Standard
		 * (FIPS PUB 180-1).
		 */
		h0 = 0x67452301;
		h1 = 0xEFCDAB89;
		h2 = 0x98BADCFE;
		h3 = 0x10325476;
		h4 = 0xC3D2E1F0;

		t = 0;
		for (int i = 0; i != w.length; i++)
			w[i] = 0;
	}

	public final void compress() {

		/*
		 * expand 16 word block into 80 word blocks.
		 */
		for (int ti = 16; ti <= 79; ti++) {
			w[ti] = rotateLeft(w[ti - 3] ^ w[ti - 8] ^ w[ti - 14] ^ w[ti - 16], 1);
		}

		/*
		 * set up working variables.
		 */
		int A = h0;
		int B = h1;
		int C = h2;
		int D = h3;
		int E = h4;

		int ti = 0;

		/*
		 * round 1 - 20 iterations
		 */
		for (; ti <= 19; ti++) {
			int T = rotateLeft(A, 5) + choose(B, C, D) + E + w[ti] + 0x5A827999;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = T;
		}

		/*
		 * round 2 - 20
		 */
		for (; ti <= 39; ti++) {
			int T = rotateLeft(A, 5) + parity(B, C, D) + E + w[ti] + 0x6ED9EBA1;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = T;
		}

		/*
		 * round 3 - 20
		 */
		for (; ti <= 59; ti++) {
			int T = rotateLeft(A, 5) + majority(B, C, D) + E + w[ti] + 0x8F1BBCDC;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = T;
		}

		/*
		 * round 4 - 20
		 */
		for (; ti <= 79; ti++) {
			int T = rotateLeft(A, 5) + parity(B, C, D) + E + w[ti] + 0xCA62C1D6;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = T;
		}

		h0 += A;
		h1 += B;
		h2 += C;
		h3 += D;
		h4 += E;

		/*
		 * reset the offset and clean out the word buffer.
		 */
		t = 0;
		for (int i = 0; i != w.length; i++)
			w[i] = 0;
	}

	private int choose(int x, int y, int z) {
		return (x & y) | ((~x) & z);
	}

	private int parity(int x, int y, int z) {
		return (x ^ y ^ z);
	}

	private int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}

	private int rotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}
}
