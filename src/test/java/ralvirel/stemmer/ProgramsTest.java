package ralvirel.stemmer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Runs each program's main with the text as its argument and reads what it prints. */
public class ProgramsTest {

	private static String run(Class<?> program, String text) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Method main = program.getMethod("main", String[].class);
			main.invoke(null, (Object) new String[] {text});
		} finally {
			System.setOut(out);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void programsPrintTheirResult() throws Exception {
		assertEquals("[\u03bf, \u03c3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd, \u03b9\u03c0\u03c0\u03bf\u03c4]",
				run(ralvirel.stemmer.gr.Stemmer.class, "\u039f \u03a3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd\u03cc\u03c2 \u0399\u03c0\u03c0\u03cc\u03c4\u03b7\u03c2"));
		assertEquals("[\u03bf\u03c3\u03ba\u03bf\u03c4\u03b9\u03bd\u03b9\u03c0\u03bf\u03c4]",
				run(ralvirel.stemmer.gr.BadSpellFilter.class, "[\u03bf, \u03c3\u03ba\u03bf\u03c4\u03b5\u03b9\u03bd, \u03b9\u03c0\u03c0\u03bf\u03c4]"));
		assertEquals("[run, hors]", run(ralvirel.stemmer.en.Stemmer.class, "running horses"));
		assertEquals("runninghorses", run(ralvirel.stemmer.en.BadSpellFilter.class, "Running Hors\u00e9s!"));
	}
}
