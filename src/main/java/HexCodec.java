/**
 * Converts bytes to lowercase hex through one shared HexEncoder, and parses hex strings back into
 * bytes.
 */
public final class HexCodec {

    private static HexEncoder encoder = new HexEncoder();

    public static final byte[] encode(byte[] input) {
        return HexCodec.encode(input, 0, input.length);
    }

    public static final byte[] encode(byte[] input, int inOff, int length) {
        final byte[] out = new byte[length * 2];
        encoder.encode(input, inOff, length, out, 0);
        return out; 
    }

    public static final byte[] decode(String s) {
        final byte[] result = new byte[s.length() / 2];
        final String decodingStr = s.toLowerCase();
        char c1, c2;

        // Each character pair gives one byte, high nibble first; an odd length makes charAt(i+1)
        // throw on the last pair.
        for(int i = 0; i < decodingStr.length(); i+=2) {
            c1 = decodingStr.charAt(i);
            c2 = decodingStr.charAt(i+1);

            if(c1 < 'a') {
                result[i/2] = (byte)((c1 - '0') << 4);
            } else {
                result[i/2] = (byte)(((c1 - 'a') + 10) << 4);
            }

            if(c2 < 'a') {
                // The byte addition wraps: for "ff", (byte)240 is -16, and adding 15 gives -1,
                // which is 0xff.
                result[i/2] += c2 - '0';
            } else {
                result[i/2] += (c2 - 'a') + 10;
            }
        }

        return result;
    }

}
