/*
 * Contract for an object that renders itself as an HTML code String.
 */
package prirotor.htmlUtil;

public interface HtmlCodeObject {

	public String generateCode();

} // end HtmlCodeObject
