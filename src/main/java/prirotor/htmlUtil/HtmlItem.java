/*
 * Pairs the label and value inherited from SFItem with a selected flag, which the renderers turn
 * into checked or selected.
 */
package prirotor.htmlUtil;

import prirotor.common.SFItem;

public class HtmlItem extends SFItem {


	private boolean selected = false;


	public HtmlItem(String label, String value, boolean selected) {

		super(label, value);
		this.selected = selected;
	}


	public HtmlItem(String label, String value) {

		super(label, value);
	}


	/**
	 * Uses the value as the label too; selected stays false.
	 */
	public HtmlItem(String value) {

		this(value, value);
	}

	public boolean isSelected() {
		return selected;
	}

} // end HtmlItem
