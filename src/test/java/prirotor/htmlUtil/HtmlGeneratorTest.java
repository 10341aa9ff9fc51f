/*
 * Checks the HTML written by the checkbox, radio button, select box and input field generators.
 * Two items are used: one checked, whose value differs from its label, and one whose value is its
 * label. Names, values and labels are escaped: & becomes &amp;, " &quot;, < &lt;, > &gt; and '
 * &#39;.
 */
package prirotor.htmlUtil;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class HtmlGeneratorTest {

	private static Vector items() {
		Vector items = new Vector();
		// The one-argument item uses its label as its value and is not checked, as the expected
		// output shows.
		items.addElement(new HtmlItem("Tom & \"Jerry\"", "t<1>", true));
		items.addElement(new HtmlItem("it's"));
		return items;
	}

	/** The generated code without its leading copyright comment. */
	private static String code(String generated) {
		// Every generated text starts with a comment ending in "-->\n"; adding 4 skips those four
		// characters.
		return generated.substring(generated.indexOf("-->\n") + 4);
	}

	@Test
	public void checkBoxArray() {
		// With false as the third argument only the label is shown. In the second call true
		// appends " - value" to each label, and the trailing false leaves out the "<br>".
		assertEquals("<input type=checkbox name=\"a&amp;b\" value=\"t&lt;1&gt;\" checked> Tom &amp; &quot;Jerry&quot;<br>\n"
				+ "<input type=checkbox name=\"a&amp;b\" value=\"it&#39;s\"> it&#39;s<br>\n",
				code(HtmlCheckBoxArray.generateCode(items(), "a&b", false, null)));
		assertEquals("<input type=checkbox name=\"n\" value=\"t&lt;1&gt;\" checked> Tom &amp; &quot;Jerry&quot; - t&lt;1&gt;\n"
				+ "<input type=checkbox name=\"n\" value=\"it&#39;s\"> it&#39;s - it&#39;s\n",
				code(HtmlCheckBoxArray.generateCode(items(), "n", true, null, false)));
	}

	@Test
	public void radioButtonGroup() {
		assertEquals("<input type=radio name=\"r\" value=\"t&lt;1&gt;\" checked> Tom &amp; &quot;Jerry&quot; - t&lt;1&gt;<br>\n"
				+ "<input type=radio name=\"r\" value=\"it&#39;s\"> it&#39;s - it&#39;s<br>\n",
				code(HtmlRadioButtonGroup.generateCode(items(), "r", true, null)));
		assertEquals("<input type=radio name=\"r\" value=\"it&#39;s\"> it&#39;s\n",
				code(HtmlRadioButtonGroup.generateCode(new Vector(items().subList(1, 2)), "r", false, null, false)));
	}

	@Test
	public void selectBox() {
		// The last string is put inside the tag after the name, so "" still leaves a space before
		// ">"; the trailing true adds MULTIPLE and " - value" to each option.
		assertEquals("<SELECT name=\"s&lt;\" size=2>\n<OPTION value=\"t&lt;1&gt;\" selected>Tom &amp; &quot;Jerry&quot;\n"
				+ "<OPTION value=\"it&#39;s\">it&#39;s\n</SELECT>\n",
				code(HtmlSelectBox.generateCode(items(), "s<", false, "size=2")));
		assertEquals("<SELECT MULTIPLE name=\"s\" >\n<OPTION value=\"t&lt;1&gt;\" selected>Tom &amp; &quot;Jerry&quot; - t&lt;1&gt;\n"
				+ "<OPTION value=\"it&#39;s\">it&#39;s - it&#39;s\n</SELECT>\n",
				code(HtmlSelectBox.generateCode(items(), "s", true, "", true)));
	}

	@Test
	public void inputField() {
		assertEquals("<input name=\"f&quot;\" size=10 maxlength=20 value=\"a&lt;b\">\n",
				code(HtmlInputField.generateCode("f\"", 10, 20, "a<b")));
		// A size of -1, a maxlength of 0 and a null value are left out, and true makes it a
		// password field.
		assertEquals("<input name=\"pw\" type=password>\n", code(new HtmlInputField("pw", -1, 0, null, true).generateCode()));
		assertEquals("<input name=\"f\" size=5 value=\"v\">\n", code(HtmlInputField.generateCode("f", 5, "v")));
	}
}
