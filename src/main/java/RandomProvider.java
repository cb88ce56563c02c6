public final class RandomProvider implements CipherParameters {
	
	private DigestRandom random;
	public CipherParameters delegate;
	
	public final DigestRandom getRandom() {
		if (random == null) {
			random = new DigestRandom();
		}
		
		return random;
	} // end m. getRandom
	
} // end cls. RandomProvider
