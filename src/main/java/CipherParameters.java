/**
 * Marker for the parameters handed to a cipher's init: a key, an IV pair or a random source.
 */
public interface CipherParameters {
}
