public final class ParametersWithRandom implements CipherParameters {
	
	private DigestRandom random;
	public CipherParameters parameters;
	
	public final DigestRandom getRandom() {
		if (random == null) {
			random = new DigestRandom();
		}
		
		return random;
	} // end m. getRandom
	
} // end cls. ParametersWithRandom
