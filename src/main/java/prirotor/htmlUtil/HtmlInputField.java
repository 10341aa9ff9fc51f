/*
 * Builds the markup for one HTML text or password input. It can work from a constructed instance
 * through HtmlCodeObject.generateCode(), or through static overloads that fill in missing
 * arguments with defaults. Every path ends in the five-argument static method, where -1 stands for
 * an unset size or maxLength and null stands for an absent value. Only name and value are escaped.
 */
package prirotor.htmlUtil;

public class HtmlInputField implements HtmlCodeObject {


	private String name = null;

	/**
	 * -1 means unset; an attribute is written only for values greater than 0.
	 */
	private int size = -1;

	private int maxLength = -1;

	private String value = null;

	private boolean isPwd = false;


	public HtmlInputField(String name, int size, int maxLength, String value,
						  boolean isPwd) {

		this.name = name;
		this.size = size;
		this.maxLength = maxLength;
		this.value = value;
		this.isPwd = isPwd;
	}


	public static String generateCode(String name, int size, int maxLength,
									  String value, boolean isPwd) {

		StringBuffer result = new StringBuffer();
		result.append("<!-- prirotor.htmlUtil.HtmlInputField, (c)2001 Sample " +
							 "Works Ltd, www.vendor.example -->\n");
		result.append(new StringBuffer().append("<input name=\"").append(htmlEscape(name))
					  .append("\"").toString());
		// Without isPwd no type attribute is written at all, which leaves the browser default of a
		// text field.
		if (isPwd)
			result.append(" type=password");
		// Example: size 20 and maxLength 0 give " size=20" and no maxlength, because 0 is not
		// positive.
		if (size > 0)
			result.append(" size=" + size);
		if (maxLength > 0)
			result.append(" maxlength=" + maxLength);
		// A null value omits the attribute; an empty String still writes value="".
		if (value != null)
			result.append(" value=\"" + htmlEscape(value) + "\"");
		result.append(">\n");

		return result.toString();
	}


	public static String generateCode(String name, int size, int maxLength,
									  String value) {

		return generateCode(name, size, maxLength, value, false);
	}

	public static String generateCode(String name, int size, String value) {

		return generateCode(name, size, -1, value, false);
	}

	public static String generateCode(String name, String value) {

		return generateCode(name, -1, -1, value, false);
	}

	public static String generateCode(String name) {

		return generateCode(name, -1, -1, null, false);
	}

	public static String generateCode(String name, boolean isPwd) {

		return generateCode(name, -1, -1, null, isPwd);
	}

	/**
	 * Passes the stored fields, so an instance renders exactly as the static call with its
	 * constructor arguments would.
	 */
	public String generateCode() {

		return generateCode(name, size, maxLength, value, isPwd);
	}


	/**
	 * Replaces & < > " and ' with entities; null returns null.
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


} // end HtmlInputField
