/*
 * Holds one code/value pair, ItemCode and ItemValue, both Strings that stay null until set.
 */
package com.prileto.lifetaste.bean;

public class RebellionTypeBean {
	private String ItemCode;
	private String ItemValue;
	public String getItemCode() {
		return ItemCode;
	}
	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}
	public String getItemValue() {
		return ItemValue;
	}
	public void setItemValue(String itemValue) {
		ItemValue = itemValue;
	}
}
