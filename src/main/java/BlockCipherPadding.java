public interface BlockCipherPadding {

    /**
     * Pads the rest of a block.
     *
     * @param in the block being padded.
     * @param inOff offset in the block at which the padding starts.
     * @return the number of pad bytes added.
     */
    public int addPadding(byte[] in, int inOff);
    
    /**
     * Reads the padding of a final, decrypted block and returns the number of pad bytes.
     *
     * @param in the block holding the padding.
     * @exception CipherException if the padding is corrupted.
     */
    public int padCount(byte[] in) throws CipherException;

}
