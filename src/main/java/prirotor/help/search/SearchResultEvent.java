package prirotor.help.search;

/**
 * A SearchResultEvent contains all information received from a SearchEngine
 * as result on providing a "query" to this SearchEngine. It also includes
 * the rating how good the query can be matched by the result.
 */
public class SearchResultEvent {
	protected Object result = null;
	protected Object query = null;
	/**
	 * NaN marks an event built without a rating. Test it with Double.isNaN, since NaN never equals
	 * itself.
	 */
	protected double matchRating = Double.NaN;
	
	
	/**
	 * Creates an empty result event.
	 */
	public SearchResultEvent() {
	
	}
	
	
	/**
	 * Creates and sets up a new result event for the passed result and query with a
	 * related matchRating.
	 * @param result  The search result received from the engine.
	 * @param query  The query value to use in the search engine.
	 * @param matchRating  The rating indicating how good the query could be match by the related result.
	 */
	public SearchResultEvent(final Object result, final Object query, final double matchRating) {
		this.result = result;
		this.query = query;
		// The rating is stored unchanged. No range is enforced, so its scale is whatever the
		// search engine supplies.
		this.matchRating = matchRating;
	}
	
	
	/**
	 * Returns the result stored in this event.
	 * @return Object: The stored result object.
	 */
	public Object getResult() {
		return result;
	}
	
	
	/**
	 * Returns the query stored in this event.
	 * @return Object: The stored query object.
	 */
	public Object getQuery() {
		return query;
	}
	
	
	/**
	 * Returns the matchRating stored in this event.
	 * @return double: The stored matchRating value.
	 */
	public double getMatchRating() {
		return matchRating;
	}
}
