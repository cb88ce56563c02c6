/**
 * Base class for digests similar to SHA-1 and SHA-256 that use a 64-byte input
 * block. A subclass must provide implementations of methods which choose and
 * pack the <code>long</code> or <code>int</code> words that are the
 * parameters to the underlying compression function, plus the operation of the
 * compression function itself.
 */
public abstract class BlockDigest {

	private byte[] buffer = new byte[4];

	private int bufferPos = 0;

	private long byteCount = 0;

	/**
	 * Base constructor.
	 */
	public BlockDigest() {
		super();
	}

	public final void update(byte b) {
		buffer[bufferPos++] = b;

		if (bufferPos == buffer.length) {
			processWord(buffer, 0);
			bufferPos = 0;
		}
		byteCount++;
	}

	public final void update(byte[] in, int inOff, int len) {
		while (bufferPos != 0 && len > 0) {
			update(in[inOff]);

			inOff++;
			len--;
		}

		while (len > buffer.length) {
			processWord(in, inOff);

			inOff += buffer.length;
			len -= buffer.length;

			byteCount += buffer.length;
		}

		while (len > 0) {
			update(in[inOff]);

			inOff++;
			len--;
		}
	}

	/**
	 * Pads the input with a single 1 bit and then 0 bits up to the next word
	 * boundary, writes the bit length of the data and compresses the last
	 * block.
	 */
	public final void finish() {
		long bitLength = (byteCount << 3);

		/*
		 * add the pad bytes.
		 */
		update((byte) 128);

		while (bufferPos != 0)
			update((byte) 0);

		writeLength(bitLength); // descendant-specific
		compress(); // descendant-specific
	} // end m. finish

	public void reset() {
		byteCount = 0;

		bufferPos = 0;
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
	} // end m. reset
	
	public abstract void processWord(byte[] in, int inOff);

	public abstract void writeLength(long bitLength);

	public abstract void compress();

} // end cls. BlockDigest
