/*
 * Carries one like or comment entry for display: who acted, their photo, the target's kind and id,
 * its author and title, and a time string. It is a plain holder with no logic, and unlike most
 * beans here it does not implement Serializable.
 */
package com.prileto.lifetaste.bean;

public class LikeAndDianPingBean {
	private String Name;
	private String PhotoUrl;
	/**
	 * Together with UnionId, this names the kind of item and which item of that kind the entry
	 * points at.
	 */
	private String UnionType;
	private int UnionId;
	/**
	 * Booleans here default to false, so an entry counts as not a comment and not deleted unless
	 * set.
	 */
	private boolean IsComment;
	private String AuthorName;
	private String Title;
	/**
	 * Held as a String; nothing here parses it.
	 */
	private String Time;
	private boolean IsDel;
	
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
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
	public boolean isComment() {
		return IsComment;
	}
	public void setComment(boolean isComment) {
		IsComment = isComment;
	}
	public String getAuthorName() {
		return AuthorName;
	}
	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public boolean isDel() {
		return IsDel;
	}
	public void setDel(boolean isDel) {
		IsDel = isDel;
	}
	
}
