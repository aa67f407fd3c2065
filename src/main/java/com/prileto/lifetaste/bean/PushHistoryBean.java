/*
 * Holds one entry of push history: its title, summary, type, target id, time, and a Url or
 * NativeClassName to open. The bean only stores and returns these values and applies no rules
 * between them.
 */
package com.prileto.lifetaste.bean;

public class PushHistoryBean {
	private String PushTitle;
	private String PushSummary;
	/**
	 * Paired with PushTargetId to name what kind of item the push refers to; an unset target id
	 * reads 0.
	 */
	private String PushType;
	private int PushTargetId;
	private String PushTime;
	private String Url;
	/**
	 * Kept beside Url; nothing here decides which one is used.
	 */
	private String NativeClassName;
	
	public String getPushTitle() {
		return PushTitle;
	}
	public void setPushTitle(String pushTitle) {
		PushTitle = pushTitle;
	}
	public String getPushSummary() {
		return PushSummary;
	}
	public void setPushSummary(String pushSummary) {
		PushSummary = pushSummary;
	}
	public String getPushType() {
		return PushType;
	}
	public void setPushType(String pushType) {
		PushType = pushType;
	}
	public int getPushTargetId() {
		return PushTargetId;
	}
	public void setPushTargetId(int pushTargetId) {
		PushTargetId = pushTargetId;
	}
	public String getPushTime() {
		return PushTime;
	}
	public void setPushTime(String pushTime) {
		PushTime = pushTime;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getNativeClassName() {
		return NativeClassName;
	}
	public void setNativeClassName(String nativeClassName) {
		NativeClassName = nativeClassName;
	}
	
}
