/*
 * Abstract holder for the settings shared by choice-list renderers: the item Vector, the field
 * name, whether values are shown, and a raw appendix. The constructor stores them through init,
 * which subclasses can call again to replace all four together.
 */
package prirotor.htmlUtil;

import java.util.Vector;

public abstract class HtmlChoiceList {

	protected Vector itemVector = null;

	protected String name = null;

	protected boolean showValues = false;

	protected String appendix  =null;

	public HtmlChoiceList(Vector itemVector, String name, boolean showValues,
						  String appendix) {
		init(itemVector, name, showValues, appendix);
	}


	protected void init(Vector itemVector, String name, boolean showValues,
						String appendix) {

		this.itemVector = itemVector;
		this.name = name;
		this.showValues = showValues;
		this.appendix = appendix;
	}

	/**
	 * Reads itemVector.size(), so itemVector must not be null at this point.
	 */
	public String toString() {
		return new StringBuffer().append("HtmlChoiceList: name=").append(name)
					 .append(", No. of Items=").append(itemVector.size())
					 .append(", showValues=").append(showValues)
					 .append(", appendix=").append(appendix).toString();
	}



} // end HtmlChoiceList
