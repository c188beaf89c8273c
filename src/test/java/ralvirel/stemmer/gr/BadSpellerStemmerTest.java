/*
 * Runs phrases through Stemmer.stem, then passes the resulting bracketed list text unchanged to
 * BadSpellFilter.filter. The filter removes the commas and spaces but keeps the brackets, so
 * several stemmed words come out joined into one bracketed string.
 */
package ralvirel.stemmer.gr;

import org.junit.Assert;
import org.junit.Test;

public class BadSpellerStemmerTest {

    @Test
    public void examplesTest() {
        Assert.assertEquals("[\u03c4\u03c3\u03bf\u03c5\u03c7\u03c4\u03c1]",
                Stemmer.stem("\u03a4\u03c3\u03bf\u03cd\u03c7\u03c4\u03c1\u03b1"));
        Assert.assertEquals("[\u03c4\u03c3\u03b9\u03c7\u03c4\u03c1]",
                BadSpellFilter.filter("[\u03c4\u03c3\u03bf\u03c5\u03c7\u03c4\u03c1]"));

        Assert.assertEquals("[\u03c7\u03bf\u03b9\u03c1\u03b9\u03bd]",
                Stemmer.stem("\u03a7\u03bf\u03b9\u03c1\u03b9\u03bd\u03cc"));
        Assert.assertEquals("[\u03c7\u03b9\u03c1\u03b9\u03bd]",
                BadSpellFilter.filter("[\u03c7\u03bf\u03b9\u03c1\u03b9\u03bd]"));

        Assert.assertEquals("[\u03ba\u03b1\u03bd\u03c4\u03b1\u03b9\u03c6]",
                Stemmer.stem("\u039a\u03b1\u03bd\u03c4\u03b1\u0390\u03c6\u03b9"));
        Assert.assertEquals("[\u03ba\u03b1\u03bd\u03c4\u03b5\u03c6]",
                BadSpellFilter.filter("[\u03ba\u03b1\u03bd\u03c4\u03b1\u03b9\u03c6]"));

        // Each whitespace-separated word is stemmed on its own, and the single-letter word is left
        // as it is.
        Assert.assertEquals("[\u03bf, \u03c3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd, \u03b9\u03c0\u03c0\u03bf\u03c4]",
                Stemmer.stem("\u039f \u03a3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd\u03cc\u03c2 \u0399\u03c0\u03c0\u03cc\u03c4\u03b7\u03c2"));
        Assert.assertEquals("[\u03bf\u03c3\u03ba\u03bf\u03c4\u03b9\u03bd\u03b9\u03c0\u03bf\u03c4]",
                BadSpellFilter.filter("[\u03bf, \u03c3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd, \u03b9\u03c0\u03c0\u03bf\u03c4]"));

        Assert.assertEquals("[\u03b1\u03c0, \u03bf\u03c4, \u03b5\u03d5\u03c5\u03b3]",
                Stemmer.stem("\u0391\u03c0' \u038c\u03c4\u03b1\u03bd \u0388\u03d5\u03c5\u03b3\u03b5\u03c2"));
        Assert.assertEquals("[\u03b1\u03c0\u03bf\u03c4\u03b5\u03d5\u03b9\u03b3]",
                BadSpellFilter.filter("[\u03b1\u03c0, \u03bf\u03c4, \u03b5\u03d5\u03c5\u03b3]"));

        Assert.assertEquals("[\u03b2\u03bf, \u03bf, \u03c3\u03c5\u03c3\u03c6\u03b9\u03b3\u03ba\u03c4\u03b7\u03c1]",
                Stemmer.stem("\u0392\u03cc\u03b1\u03c2 \u039f \u03a3\u03c5\u03c3\u03c6\u03b9\u03b3\u03ba\u03c4\u03ae\u03c1\u03b1\u03c2"));
        Assert.assertEquals("[\u03b2\u03bf\u03bf\u03c3\u03b9\u03c3\u03c6\u03b9\u03b3\u03ba\u03c4\u03b9\u03c1]",
                BadSpellFilter.filter("[\u03b2\u03bf, \u03bf, \u03c3\u03c5\u03c3\u03c6\u03b9\u03b3\u03ba\u03c4\u03b7\u03c1]"));
    }
}
