/*
 * Runs boolean queries over four keyword strings with SearchAgent and compares the results after
 * sorting them. Words next to each other are joined by the default operation passed in, while &,
 * |, !, quotes and brackets are written out. Results arrive as listener events, and the test reads
 * them right after submitQuery returns, so it relies on every event being delivered by then. The
 * last test searches again in the result strings of an earlier query.
 */
package prirotor.help.search;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class SearchAgentTest {
	private static final String[] KEYWORDS = { "red apple", "red cherry", "green apple", "apple tree red" };

	/** Submits the query over the keywords as the result list does; returns the sorted results. */
	private static Vector query(String query, int defaultOperation, boolean caseSensitive) {
		// Each keyword maps to a result string, and that string is what the listener events carry.
		Hashtable testSet = new Hashtable();
		for (int i = 0; i < KEYWORDS.length; i++) {
			testSet.put(KEYWORDS[i], "result " + KEYWORDS[i]);
		}
		return collect(new Object[] { query, testSet }, defaultOperation, caseSensitive);
	}

	private static Vector collect(Object[] queryAndSet, int defaultOperation, boolean caseSensitive) {
		final Vector results = new Vector();
		SearchAgent agent = new SearchAgent();
		agent.addSearchResultListener(e -> results.addElement(e.getResult()));
		// A Hashtable is searched as keyword to result, while a Vector of earlier results is
		// passed as an Enumeration of its elements.
		if (queryAndSet[1] instanceof Hashtable)
			agent.submitQuery((String) queryAndSet[0], (Hashtable) queryAndSet[1], defaultOperation, caseSensitive);
		else
			agent.submitQuery((String) queryAndSet[0], ((Vector) queryAndSet[1]).elements(), defaultOperation, caseSensitive);
		// Sorting makes the comparison independent of the order in which the events arrive.
		Collections.sort(results);
		return results;
	}

	private static void assertResults(Vector actual, String... keywords) {
		Vector expected = new Vector();
		for (int i = 0; i < keywords.length; i++) {
			expected.addElement("result " + keywords[i]);
		}
		Collections.sort(expected);
		assertEquals(expected, actual);
	}

	@Test
	public void defaultOperatorJoinsPlainWords() {
		// With AND, "red apple" needs both words, which "red apple" and "apple tree red" have.
		// With XOR it needs exactly one of them: "green apple" has only apple, "red cherry" only
		// red.
		assertResults(query("red apple", SearchAgent.AND_OPERATION, false), "apple tree red", "red apple");
		assertResults(query("cherry green", SearchAgent.OR_OPERATION, false), "green apple", "red cherry");
		assertResults(query("red apple", SearchAgent.XOR_OPERATION, false), "green apple", "red cherry");
		// An explicit | overrides the AND default, so all four keywords match red or green.
		assertResults(query("red | green", SearchAgent.AND_OPERATION, false), "apple tree red", "green apple",
				"red apple", "red cherry");
	}

	@Test
	public void notLiteralsAndBrackets() {
		assertResults(query("apple & !green", SearchAgent.OR_OPERATION, false), "apple tree red", "red apple");
		// A quoted phrase must appear as a whole: "apple tree red" has both words but not the
		// phrase.
		assertResults(query("\"red apple\"", SearchAgent.AND_OPERATION, false), "red apple");
		assertResults(query("apple & !\"red apple\"", SearchAgent.AND_OPERATION, false), "apple tree red", "green apple");
		assertResults(query("(cherry | green) & !(tree)", SearchAgent.AND_OPERATION, false), "green apple",
				"red cherry");
		assertResults(query("!(red & apple)", SearchAgent.AND_OPERATION, false), "green apple", "red cherry");
	}

	@Test
	public void mixedOperatorsBindFromLeftToRight() {
		// Read from left to right, the query is (red & apple) | cherry, which matches red apple,
		// apple tree red and red cherry.
		assertResults(query("red & apple | cherry", SearchAgent.AND_OPERATION, false), "apple tree red", "red apple",
				"red cherry");
	}

	@Test
	public void unbalancedBracketsAreDropped() {
		assertResults(query("(cherry | green", SearchAgent.AND_OPERATION, false), "green apple", "red cherry");
		assertResults(query("cherry) | green)", SearchAgent.AND_OPERATION, false), "green apple", "red cherry");
		// As the expected string shows, this input comes back without any brackets at all.
		assertEquals("a & b | c", SearchAgent.prepareQuery("a & ((b | c)"));
	}

	@Test
	public void caseSensitivity() {
		// Matching is case-sensitive here and every keyword is lower case, so "Red" finds nothing.
		assertResults(query("Red", SearchAgent.AND_OPERATION, true));
		assertResults(query("Red", SearchAgent.AND_OPERATION, false), "apple tree red", "red apple", "red cherry");
	}

	@Test
	public void searchesInEarlierResults() {
		Vector earlier = query("apple", SearchAgent.AND_OPERATION, false);
		assertEquals(3, earlier.size());
		// The earlier results are strings such as "result apple tree red"; searching them for red
		// leaves two of the three.
		Vector results = collect(new Object[] { "red", earlier }, SearchAgent.AND_OPERATION, false);
		assertEquals(Arrays.asList("result apple tree red", "result red apple"), results);
	}
}
