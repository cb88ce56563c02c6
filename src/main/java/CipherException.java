public final class CipherException extends CipherFailure {

	/**
	 * Create an exception with no message.
	 * 
	 */
	public CipherException() {
		super();
	}

	/**
	 * Create an exception with the given message.
	 * 
	 * @param message
	 *            the message text.
	 */
	public CipherException(String message) {
		super(message);
	}
}
