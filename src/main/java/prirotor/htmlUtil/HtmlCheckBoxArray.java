/*
 * Renders a Vector of HtmlItem objects as HTML checkbox inputs that share one name and returns the
 * markup as a String, preceded by a single HTML comment line. The name, each item's value and each
 * label pass through the private htmlEscape helper before they are written. The four-argument
 * overload hands off to the five-argument one with linebreaks set to true.
 */
package prirotor.htmlUtil;

import java.util.Vector;

public class HtmlCheckBoxArray {


	// generate code
	public static String generateCode(Vector itemVector, String name,
									 boolean showValues, String appendix,
									 boolean linebreaks) {

		// Built step by step in one buffer and converted to a String once at the end.
		StringBuffer result = new StringBuffer();
		HtmlItem hi = null;

		result.append("<!-- prirotor.HtmlCheckBoxArray, (c)2000 Sample " +
							 "Works Ltd, www.vendor.example -->\n");

		for (int i=0; i < itemVector.size(); i++) {
			// Each element must be an HtmlItem, or the cast throws ClassCastException.
			hi = (HtmlItem) itemVector.elementAt(i);
			result.append("<input type=checkbox name=\"" + htmlEscape(name)
						  + "\" value=\"" + htmlEscape(hi.getValue()) + "\""
					); // end append
			// appendix is written unescaped after the value attribute, so it can carry extra raw
			// attributes; null leaves it out.
			if (appendix != null)
				result.append(" " + appendix);
			// Example: name "opt", selected item with value "1" and label "A&B", showValues and
			// linebreaks on, gives <input type=checkbox name="opt" value="1" checked> A&amp;B -
			// 1<br>.
			if (hi.isSelected()) {
				result.append(" checked> " + htmlEscape(hi.getLabel()));
			} else {
				result.append("> " + htmlEscape(hi.getLabel()));
			} // end else
			if (showValues)
				result.append(" - " + htmlEscape(hi.getValue()));
			if (linebreaks)
				result.append("<br>");
			result.append("\n");
		} // end for

		return result.toString();
	}


	public static String generateCode(Vector itemVector, String name,
									 boolean showValues, String appendix) {
		return generateCode(itemVector, name, showValues, appendix, true);
	}


	/**
	 * Replaces & < > " and ' with entities and copies every other character; null input returns
	 * null.
	 */
	private static String htmlEscape(Object o) {
		if (o == null)
			return null;
		String s = o.toString();
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


} // end HtmlCheckBoxArray
