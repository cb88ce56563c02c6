import java.util.Random;

/**
 * This class implements a random number generator based on digesting a
 * counter and adding in the result of previous extractions. It is seeded with
 * {@link #absorb(byte[])} or {@link #setSeed(long)}.
 */
public final class DigestRandom extends Random {

	private long counter = 1;

	private Sha1 digest = new Sha1();
	private byte[] block = new byte[digest.getDigestLength()];
	private byte[] intBytes = new byte[4];
	private byte[] longBytes = new byte[8];

	static {
		new DigestRandom();
	}

	public void absorb(byte[] data) {

		digest.update(data, 0, data.length);
	}

	public void fillBytes(byte[] dst) {
		int off = 0;
		digest.digest(block, 0);
		for (int i = 0; i != dst.length; i++) {
			if (off == block.length) {
				byte[] inc = longToBytes(counter++);
				digest.update(inc, 0, inc.length);
				digest.update(block, 0, block.length);
				digest.digest(block, 0);
				off = 0;
			}
			dst[i] = block[off++];
		}
		byte[] inc = longToBytes(counter++);
		digest.update(inc, 0, inc.length);
		digest.update(block, 0, block.length);
	}

	/**
	 * Create a generator seeded with the current time.
	 */
	public DigestRandom() {
		super(0L);
		setSeed(System.currentTimeMillis());
	}

	@Override
	public void setSeed(long seed) {
		if (seed != 0) {
			absorb(longToBytes(seed));
		}
	}

	@Override
	public int next(int bits) {

		int n = 0;
		int b = (bits + 7) / 8;
		byte[] d = new byte[b];

		fillBytes(d);

		for (int i = 0; i < b; i++) {
			n = (n << 8) + (d[i] & 0xFF);
		}

		int mask = (bits == 32) ? -1 : (1 << bits) - 1;

		return (n & mask);
	}

	@Override
	public int nextInt() {

		fillBytes(intBytes);

		int ret = 0;

		for (int i = 0; i < 4; i++) {
			ret = (ret << 8) + (intBytes[i] & 0xFF);
		}

		return ret;
	}

	private final byte[] longToBytes(long x) {
		for (int i = 0; i != 8; i++) {
			longBytes[i] = (byte) x;
			x >>>= 8;
		}
		return longBytes;
	}

} // end cls. DigestRandom
