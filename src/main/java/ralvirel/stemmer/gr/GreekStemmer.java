package ralvirel.stemmer.gr;

/**
 * Greek stemmer: stem(s, len) rewrites s in place and returns the stem's length. Expects lower
 * case without accents, and with final sigma written as sigma.
 */
public class GreekStemmer extends org.apache.lucene.analysis.el.GreekStemmer {
}
