public interface BlockTransformer {

    /**
     * Process a single block of data. 
     *
     * @param in data being processed.
     * @param inOff offset in the input array.
     * @return the number of bytes produced.
     */
    public int processBlock(byte[] in, int inOff);
    
    /**
     * Process a final, padded, block and return the number of bytes produced.
     *
     * @param out the space for any output that might be produced.
     * @exception CipherException if the final block cannot be processed.
     */
    public int doFinal(byte[] out) throws CipherException;

}
