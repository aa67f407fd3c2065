/*
 * Holds one note entry: author name, photo, content, praise count and flags, time, plus the id,
 * photo and title of a related class. It is Serializable so a note can be passed as one object.
 * Accessors only store and return values. Unset booleans read false and unset ints read 0.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

public class NoteBean implements Serializable {
	private String Name;
	private int Id;
	private String PhotoUrl;
	private String Content;
	/**
	 * Kept separately from IsPraise; changing one does not adjust the other.
	 */
	private int PraiseNum;
	private boolean IsPraise;
	private String Time;
	/**
	 * This and IsShowCommentBtn are independent display flags, both false until set.
	 */
	private boolean IsSee;
	private boolean IsShowCommentBtn;


	/**
	 * ClassId, ClassPhotoUrl and ClassTitle describe a related class and are set separately from
	 * the note's own fields.
	 */
	private int ClassId;
	private String ClassPhotoUrl;
	private String ClassTitle;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		PraiseNum = praiseNum;
	}
	public boolean isPraise() {
		return IsPraise;
	}
	public void setPraise(boolean isPraise) {
		IsPraise = isPraise;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public boolean isSee() {
		return IsSee;
	}
	public void setSee(boolean isSee) {
		IsSee = isSee;
	}
	public boolean isShowCommentBtn() {
		return IsShowCommentBtn;
	}
	public void setShowCommentBtn(boolean isShowCommentBtn) {
		IsShowCommentBtn = isShowCommentBtn;
	}
	public int getClassId() {
		return ClassId;
	}
	public void setClassId(int classId) {
		ClassId = classId;
	}
	public String getClassPhotoUrl() {
		return ClassPhotoUrl;
	}
	public void setClassPhotoUrl(String classPhotoUrl) {
		ClassPhotoUrl = classPhotoUrl;
	}
	public String getClassTitle() {
		return ClassTitle;
	}
	public void setClassTitle(String classTitle) {
		ClassTitle = classTitle;
	}


}
