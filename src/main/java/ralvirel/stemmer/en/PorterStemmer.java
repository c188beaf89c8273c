package ralvirel.stemmer.en;

/**
 * Porter stemming of one word at a time: add the word, stem, read it back with toString.
 */
public class PorterStemmer extends org.tartarus.snowball.ext.PorterStemmer {

	public void add(char[] w, int len) {
		setCurrent(new String(w, 0, len));
	}

	@Override
	public String toString() {
		return getCurrent();
	}
}
