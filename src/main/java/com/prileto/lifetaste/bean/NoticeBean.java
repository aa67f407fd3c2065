/*
 * Carries one notice: its id, text, time, images, and two ways to reach a target. The two routes
 * are a Url and a NativeClassName, alongside a UnionType/UnionId pair. Nothing here chooses
 * between the routes; the bean only holds them.
 */
package com.prileto.lifetaste.bean;

public class NoticeBean {
	private int Id;
	private String Content;
	/**
	 * Paired with UnionId to name the kind and id of the item the notice concerns; an unset
	 * UnionId reads 0.
	 */
	private String UnionType;
	private int UnionId;
	private String Time;
	private String LogoUrl;
	private String PhotoUrl;
	/**
	 * Url and NativeClassName are both kept; this class applies no rule about which one is
	 * present.
	 */
	private String Url; 
	private String NativeClassName;

	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getUnionType() {
		return UnionType;
	}
	public void setUnionType(String unionType) {
		UnionType = unionType;
	}
	public int getUnionId() {
		return UnionId;
	}
	public void setUnionId(int unionId) {
		UnionId = unionId;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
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
