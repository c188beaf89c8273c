/*
 * Checks Stemmer.stem on single words, which come back wrapped in brackets by Arrays.toString.
 */
package ralvirel.stemmer.gr;

import org.junit.Assert;
import org.junit.Test;

public class StemmerTest {

    @Test
    public void lowerCaseTest() {
        Assert.assertEquals("[\u03c3\u03bf\u03c5\u03bb]",
                Stemmer.stem("\u03c3\u03bf\u03c5\u03bb\u03b1"));

    }

    @Test
    public void upperCaseTest() {
        Assert.assertEquals("[\u03c3\u03bf\u03c5\u03bb]",
                Stemmer.stem("\u03a3\u039f\u03a5\u039b\u0391"));
    }

    @Test
    public void shouldKeepDigitsTest() {
        Assert.assertEquals("[123]", Stemmer.stem("123"));

    }

    @Test
    public void shouldRemoveAccentsTest() {
        Assert.assertEquals("[\u03bf]", Stemmer.stem("\u03cc"));
    }
}
