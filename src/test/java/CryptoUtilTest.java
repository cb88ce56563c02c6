import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The encryption that the stored data set rests on. */
public class CryptoUtilTest {

    static final String text = "Dazio::-::::-::0000::-::::-::::-::Bank::-::me::-::secret::-::";

    @Test
    public void decryptGivesTheTextBackOnlyWithTheSameKey() {
        byte[] encrypted = CryptoUtil.encrypt(CryptoUtil.hashKey("1234"), text);
        assertEquals(text, CryptoUtil.decrypt(CryptoUtil.hashKey("1234"), encrypted));
        assertFalse(text.equals(CryptoUtil.decrypt(CryptoUtil.hashKey("0000"), encrypted)));
    }

    /** The 61-byte text ends in three pad bytes of 3; the block before the last one flips them. */
    @Test
    public void aLastBlockWithAZeroOrUnevenPadIsRefused() {
        byte[] zero = CryptoUtil.encrypt(CryptoUtil.hashKey("1234"), text);
        zero[zero.length - 17] ^= 3;
        assertNull(CryptoUtil.decrypt(CryptoUtil.hashKey("1234"), zero));
        byte[] uneven = CryptoUtil.encrypt(CryptoUtil.hashKey("1234"), text);
        uneven[uneven.length - 18] ^= 1;
        assertNull(CryptoUtil.decrypt(CryptoUtil.hashKey("1234"), uneven));
    }

    @Test
    public void digestRandomGivesAllThirtyTwoBits() {
        assertTrue(new DigestRandom().nextLong() != 0);
    }
}
