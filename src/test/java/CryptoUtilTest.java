import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The encryption that the stored data set rests on. */
public class CryptoUtilTest {

    @Test
    public void decryptGivesTheTextBackOnlyWithTheSameKey() {
        String text = "Dazio::-::::-::0000::-::::-::::-::Bank::-::me::-::secret::-::";
        byte[] encrypted = CryptoUtil.encrypt(CryptoUtil.hashKey("1234"), text);
        assertEquals(text, CryptoUtil.decrypt(CryptoUtil.hashKey("1234"), encrypted));
        assertFalse(text.equals(CryptoUtil.decrypt(CryptoUtil.hashKey("0000"), encrypted)));
    }
}
