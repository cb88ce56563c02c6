/**
 * Writes two lowercase ASCII hex digits for each input byte into a caller-supplied array.
 */
public final class HexEncoder {

    private static final byte[] HEX_DIGITS = { '0', '1', '2', '3',
                                        '4', '5', '6', '7',
                                        '8', '9', 'a', 'b',
                                        'c', 'd', 'e', 'f' };

    public final int encode(byte[] in, int inOff, int length, byte[] out, int outOff) {
        for(int i = 0; i < length; i++) {
            // Masking after the shift drops sign extension: byte 0xa5 (-91) >> 4 is -6, and & 0x0f
            // gives 10, which maps to 'a'.
            out[outOff + (i * 2)] = HEX_DIGITS[(in[inOff] >> 4) & 0x0f];
            out[outOff + (i * 2 + 1)] = HEX_DIGITS[in[inOff] & 0x0f];
            inOff++;
        }
        return length * 2;
    }

}
