/*
 * Checks BadSpellFilter.filter on short inputs: case folding, accent removal, which characters are
 * kept or dropped, and each replacement rule on its own.
 */
package ralvirel.stemmer.gr;

import org.junit.Assert;
import org.junit.Test;

public class BadSpellerTest {

    @Test
    public void lowerCaseTest() {
        Assert.assertEquals(
                "\u03c3\u03b9\u03bb\u03b1",
                BadSpellFilter.filter("\u03c3\u03bf\u03c5\u03bb\u03b1"));

    }

    @Test
    public void upperCaseTest() {
        // The uppercase form is lowercased first, so it must give the same result as the lowercase
        // test.
        Assert.assertEquals(
                "\u03c3\u03b9\u03bb\u03b1",
                BadSpellFilter.filter("\u03a3\u039f\u03a5\u039b\u0391"));
    }

    @Test
    public void shouldKeepDigitsTest() {
        Assert.assertEquals("123", BadSpellFilter.filter("123"));

    }

    @Test
    public void shouldRemoveAccentsTest() {
        Assert.assertEquals("\u03bf",
                BadSpellFilter.filter("\u03cc"));

    }

    @Test
    public void shouldRemoveStopWordsTest() {
        // A lone comma is removed entirely, leaving the empty string.
        Assert.assertEquals("",
                BadSpellFilter.filter(","));

    }

    /**
     * Each assertion feeds exactly one pattern, so it checks one rule in isolation rather than
     * rules acting on each other's output.
     */
    @Test
    public void shouldCombineCharsTest() {
        Assert.assertEquals("\u03b9",
                BadSpellFilter.filter("\u03b5\u03b9"));
        Assert.assertEquals("\u03b9",
                BadSpellFilter.filter("\u03bf\u03b9"));
        // This is the only rule whose output is as long as its input.
        Assert.assertEquals("\u03b3\u03ba",
                BadSpellFilter.filter("\u03b3\u03b3"));
        Assert.assertEquals("\u03bc",
                BadSpellFilter.filter("\u03bc\u03bc"));
        Assert.assertEquals("\u03bd",
                BadSpellFilter.filter("\u03bd\u03bd"));
        Assert.assertEquals("\u03c0",
                BadSpellFilter.filter("\u03c0\u03c0"));
        Assert.assertEquals("\u03c4",
                BadSpellFilter.filter("\u03c4\u03c4"));
        Assert.assertEquals("\u03c3",
                BadSpellFilter.filter("\u03c3\u03c3"));
        Assert.assertEquals("\u03c1",
                BadSpellFilter.filter("\u03c1\u03c1"));
        Assert.assertEquals("\u03b5",
                BadSpellFilter.filter("\u03b1\u03b9"));
        Assert.assertEquals("\u03bf",
                BadSpellFilter.filter("\u03c9"));
        Assert.assertEquals("\u03b9",
                BadSpellFilter.filter("\u03b7"));
        Assert.assertEquals("\u03b9",
                BadSpellFilter.filter("\u03c5"));
    }

    @Test
    public void shouldKeepSquareBracketsTest() {
        // Brackets must survive because filter is also applied to the bracketed output of
        // Stemmer.stem.
        Assert.assertEquals("[]",
                BadSpellFilter.filter("[]"));
    }
}
