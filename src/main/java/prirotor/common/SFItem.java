package prirotor.common;

import java.io.Serializable;

/** 
 * SFItem is a item for use in lists, trees and combo boxes.
 * 
 *
 */
public class SFItem implements Serializable {
    /**
     * The constructors assign their arguments directly, so null arguments replace these empty
     * defaults with null.
     */
    private String label = "", value = "";
    /**
     * Create SFItem with new label and value.
     * @param label
     * @param value
     */
    public SFItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Create SFItem with new label and equal value.
     * @param str
     */
    public SFItem(String str) {
        // The label also serves as the value.
        this(str, str);
    }

    /**
     * Return label of item - is displayed in lists, tables, comboboxes...
     * @return
     */
    public String getLabel() {
        return label;
    }

    /**
     * Return value of item. 
     * @return
     */
    public String getValue() {
        return value;
    }
}
