/**
 * Buffered block cipher that pads the last block on encryption and removes the padding on decryption.
 */
public final class PaddedBlockCipher extends BaseBufferedCipher {

	public BlockCipherPadding padding;

	/**
	 * Create a buffered block cipher with the desired padding.
	 * 
	 * @param cipher
	 *            the underlying block cipher this buffering object wraps.
	 * @param padding
	 *            the padding type.
	 */
	public PaddedBlockCipher(final BlockCipher cipher, final BlockCipherPadding padding) {
		this.cipher = cipher;
		this.padding = padding;
		buf = new byte[cipher.getBlockSize()];
		bufOff = 0;
	}

	/**
	 * create a buffered block cipher with the default padding.
	 * 
	 * @param cipher
	 *            the underlying block cipher this buffering object wraps.
	 */
	public PaddedBlockCipher(final BlockCipher cipher) {
		this(cipher, new PkcsPadding());
	}

	/**
	 * initialise the cipher.
	 * 
	 * @param forEncryption
	 *            if true the cipher is initialised for encryption, if false for decryption.
	 * @param params
	 *            the key and other data required by the cipher.
	 * @exception IllegalArgumentException
	 *                if the params argument is inappropriate.
	 */
	public final void init(final boolean forEncryption, final CipherParameters params) throws IllegalArgumentException {

		this.forEncryption = forEncryption;

		reset();

		if (params instanceof ParametersWithRandom) {
			final ParametersWithRandom withRandom = (ParametersWithRandom) params;
			withRandom.getRandom();
			cipher.init(forEncryption, withRandom.parameters);
			return;
		}

		cipher.init(forEncryption, params);
	}

	/**
	 * return the size of the output buffer required for an update plus a doFinal with an input of len bytes.
	 * 
	 * @param len
	 *            the length of the input.
	 * @return the space required to accommodate a call to update and doFinal with len bytes of input.
	 */
	public final int getOutputSize(final int len) {
		final int totalData = len + bufOff;
		int leftOver = totalData % buf.length;
		if (leftOver == 0) {
			if (forEncryption) {
				// An extra block is required if the padding will fill the
				// current block.
				return totalData + buf.length;
			} else {
				return totalData;
			}
		}
		return totalData - leftOver + buf.length;
	}

	/**
	 * return the size of the output buffer required for an update an input of len bytes.
	 * 
	 * @param len
	 *            the length of the input.
	 * @return the space required to accommodate a call to update with len bytes of input.
	 */
	public final int getUpdateOutputSize(final int len) {
		// The last full block is held back until doFinal.
		final int totalData = len + bufOff;
		final int leftOver = totalData % buf.length;
		if (leftOver == 0) {
			return totalData - buf.length;
		}
		return totalData - leftOver;
	}

	/**
	 * process an array of bytes, producing output blocks if necessary.
	 * 
	 * @param in
	 *            the input byte array.
	 * @param off
	 *            the offset at which the input data starts.
	 * @param len
	 *            the number of bytes to be processed.
	 * @param out
	 *            the space for any output that might be produced.
	 * @param outOff
	 *            the offset from which the output will be copied.
	 * @return the number of output bytes copied to out.
	 * @exception DataLengthException
	 *                if there isn't enough space in out.
	 * @exception IllegalStateException
	 *                if the cipher isn't initialised.
	 */
	public final int processBytes(final byte[] in, int off, int len, final byte[] out, final int outOff) throws DataLengthException,
	IllegalStateException {

		if (len < 0) {
			throw new IllegalArgumentException("Can't have a negative input length!");
		}

		final int blockSize = getBlockSize();
		final int length = getUpdateOutputSize(len);

		if (length > 0) {
			if (outOff + length > out.length) {
				throw new DataLengthException("output buffer too short");
			}
		}

		int resultLen = 0;
		final int gapLen = buf.length - bufOff;

		if (len > gapLen) {
			System.arraycopy(in, off, buf, bufOff, gapLen);

			resultLen += cipher.processBlock(buf, 0, out, outOff);

			bufOff = 0;
			len -= gapLen;
			off += gapLen;

			while (len > buf.length) {
				resultLen += cipher.processBlock(in, off, out, outOff + resultLen);

				len -= blockSize;
				off += blockSize;
			}
		}

		System.arraycopy(in, off, buf, bufOff, len);

		bufOff += len;

		return resultLen;
	}

	/**
	 * Process the last block in the buffer.
	 * 
	 * @param out
	 *            the array the block currently being held is copied into.
	 * @param outOff
	 *            the offset at which the copying starts.
	 * @return the number of output bytes copied to out.
	 * @exception DataLengthException
	 *                if there is insufficient space in out for the output, or the input is not block size aligned and should be.
	 * @exception IllegalStateException
	 *                if the underlying cipher is not initialised.
	 * @exception CipherException
	 *                if the padding cannot be removed.
	 */
	public final int doFinal(final byte[] out, final int outOff) throws DataLengthException, IllegalStateException, CipherException {
		final int blockSize = cipher.getBlockSize();
		int resultLen = 0;

		if (forEncryption) {
			if (bufOff == blockSize) {
				if (outOff + 2 * blockSize > out.length) {
					reset();
					throw new DataLengthException("output buffer too short");
				}
				resultLen = cipher.processBlock(buf, 0, out, outOff);
				bufOff = 0;
			}
			padding.addPadding(buf, bufOff);
			resultLen += cipher.processBlock(buf, 0, out, outOff + resultLen);
			reset();
		} else {
			if (bufOff != blockSize) {
				reset();
				throw new DataLengthException("last block incomplete in decryption");
			}
			resultLen = cipher.processBlock(buf, 0, buf, 0);
			bufOff = 0;
			try {
				final int padLength = padding.padCount(buf);
				resultLen -= padLength;
				System.arraycopy(buf, 0, out, outOff, resultLen);
			} finally {
				reset();
			}
		}
		return resultLen;
	}
}
