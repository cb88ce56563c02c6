/**
 * Pairs an IV with inner cipher parameters; CbcBlockCipher.init reads both fields.
 */
public final class ParametersWithIV implements CipherParameters {
    public byte[] iv;
    public CipherParameters parameters;
}
