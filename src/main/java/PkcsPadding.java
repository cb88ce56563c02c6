/**
 * Fills the tail of a block with its own length as each byte value and reads that length back.
 */
public final class PkcsPadding implements BlockCipherPadding {

    public final int addPadding(byte[] block, int offset) {
        // E.g. offset 13 in a 16-byte block writes three bytes of 3 and returns 3. At offset ==
        // length nothing is written and 0 is returned.
        final byte code = (byte)(block.length - offset);
        while(offset < block.length) {
            block[offset] = code;
            offset++;
        }
        return code;
    }

    public final int padCount(byte[] block)
        throws CipherException {

        // Reads the last byte unsigned, 0-255. It rejects 0, values larger than the block, and pad
        // bytes that differ from it.
        final int length = block[block.length - 1] & 0xff;
        if(length == 0 || length > block.length) {
            throw new CipherException("pad block corrupted");
        }
        for(int i = block.length - length; i < block.length; i++) {
            if(block[i] != block[block.length - 1]) {
                throw new CipherException("pad block corrupted");
            }
        }

       return length;
    }

}
