/*
 * Writes text resource files in UTF-8 and reads them into a TextResourceProvider. Going by these
 * files, a line starting with "#" is a comment, a "§" line lists the locales, and each "@key" line
 * is followed by one "&" text per locale, in the order of that list. readTextResource returns null
 * when the file is accepted and a non-null value when it refuses the file.
 */
package prirotor.help.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextResourceParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String read(TextResourceProvider provider, String text) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return TextResourceParser.readTextResource(provider, file.toURI().toURL());
	}

	@Test
	public void localizedTextsDefaultsAndParameters() throws Exception {
		TextResourceProvider provider = new TextResourceProvider();
		// en-US gets index 0 and de-DE index 1. France is not listed and falls back to index 0,
		// and a key with a single text, such as "only", gives that text for German too.
		// <!PARAM_n!> is replaced by array element n, and a text may leave some parameters out.
		assertNull(read(provider, "#comment\n\u00a7en-US,de-DE\n@close\n&Close\n&Schließen\n"
				+ "@only\n&English only\n@greet\n&Hello <!PARAM_1!>, <!PARAM_0!>!\n&Hallo <!PARAM_1!>!\n"));
		assertEquals(1, provider.getLocaleIndex(Locale.GERMANY));
		assertEquals(0, provider.getLocaleIndex(Locale.FRANCE));
		assertEquals("Schließen", provider.getString("close", Locale.GERMANY));
		assertEquals("Close", provider.getString("close", Locale.FRANCE));
		assertEquals("English only", provider.getString("only", Locale.GERMANY));
		assertEquals(TextResourceProvider.DEFAULT_UNKNOWN_KEY_TEXTRESOURCE, provider.getString("nokey", Locale.US));
		assertEquals("Hello Bob, Alice!", provider.getFilledString("greet", new String[] { "Alice", "Bob" }, Locale.US));
		assertEquals("Hallo Bob!", provider.getFilledString("greet", new String[] { "Alice", "Bob" }, Locale.GERMANY));
	}

	@Test
	public void unknownKeyResourceFromFile() throws Exception {
		TextResourceProvider provider = new TextResourceProvider();
		// A key named after UNKNOWN_KEY_RESOURCE_KEY supplies, per locale, the text returned for
		// any missing key; here German gets "unbekannt".
		read(provider, "\u00a7en-US,de-DE\n@a\n&A\n@" + ResourceProvider.UNKNOWN_KEY_RESOURCE_KEY + "\n&unknown\n&unbekannt\n");
		assertEquals("A", provider.getString("a", Locale.US));
		assertEquals("unbekannt", provider.getString("nokey", Locale.GERMANY));
	}

	@Test
	public void fileWithoutLocaleLineIsRefused() throws Exception {
		TextResourceProvider provider = new TextResourceProvider();
		// Without the "§" line the file is refused and the provider's locales stay null.
		assertNotNull(read(provider, "@close\n&Close\n"));
		assertNull(provider.locales);
	}
}
