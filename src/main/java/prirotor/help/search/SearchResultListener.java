package prirotor.help.search;

/**
 * An interface allowing received search results of a SearchEngine call backs to
 * the user of this SearchEngine. 
 */
public interface SearchResultListener {
	/**
	 * This method will be called by the SearchEngine if a search result
	 * was found in response to a sent query.
	 * @param searchResult  The search result found for a sent query.
	 */
	public void searchResultFound(final SearchResultEvent searchResult);
}
