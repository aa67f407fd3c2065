/*
 * Holds one information item and maps it to the xUtils table "InformationBean", where the library
 * stores every field except those marked @Transient. Five list-valued fields are transient, and
 * each has a persisted String twin. Nothing here converts between a list and its String, so only
 * the String forms survive storage. A bean read back from the table carries just those strings,
 * and its lists stay null until other code fills them. The class is Serializable, so a whole bean,
 * transient lists included, can travel as one Java-serialized object. Accessors only store and
 * return values and do no checks.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The table name is given explicitly, so renaming the class leaves the stored table name
 * unchanged.
 */
@Table(name = "InformationBean")
public class InformationBean implements Serializable {
	private String Author;
	private String AuthorMemberAccount;
	/**
	 * Persisted counterpart of AttachmentUrl; setting the list alone does not update this string,
	 * and vice versa.
	 */
	private String AttachmentUrlString;
	@Transient
	private ArrayList<String> AttachmentUrl;
	/**
	 * Accessors are isBanner and setBanner, following JavaBean boolean naming; the field defaults
	 * to false.
	 */
	private boolean isBanner;
	private boolean isPraise;
	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	private long TotalTime;
	/**
	 * Primary-key column of the table; it is separate from id, which is stored as an ordinary
	 * column.
	 */
	@Id
    private int informationId;
	private int id;
	private String title; 
	private String url; 
	@Transient
	private ArrayList<String> LongPhotoUrl;
	private String LongPhotoUrlString;
	private String summary; 
	private String content; 
	/**
	 * Kept as a String; nothing in this class parses or orders it as a date.
	 */
	private String updateTime; 
	/**
	 * This and the other counts are primitive ints, so a missing value reads as 0 rather than
	 * null.
	 */
	private int hitCount;  
	private int praiseCount; 
	private int commentCount; 
	private String kindId;
	private String type;
	private String newType;
	private String DocType;
	private String ShareUrl; 
	private String ThumbnailUrlString;
	@Transient
	private ArrayList<String> ThumbnailUrl;
	/**
	 * An int, so it reads 0 when never set; no range is enforced.
	 */
	private int TitleImgType;
	
	
	private String AudioUrlString;
	@Transient
	private ArrayList<String> AudioUrl;
	
	
	private String PhotoListString;
	@Transient
	private ArrayList<Pics> PhotoList;

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getAuthorMemberAccount() {
		return AuthorMemberAccount;
	}

	public void setAuthorMemberAccount(String authorMemberAccount) {
		AuthorMemberAccount = authorMemberAccount;
	}
	public boolean isBanner() {
		return isBanner;
	}
	public void setBanner(boolean isBanner) {
		this.isBanner = isBanner;
	}

	public long getTotalTime() {
		return TotalTime;
	}
	public void setTotalTime(long totalTime) {
		TotalTime = totalTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	} 
	public int getTitleImgType() {
		return TitleImgType;
	}
	public void setTitleImgType(int titleImgType) {
		TitleImgType = titleImgType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Returns the stored list reference itself, so a caller's changes to it show up in this bean;
	 * the other list getters behave the same.
	 */
	public ArrayList<String> getLongPhotoUrl() {
		return LongPhotoUrl;
	}
	public void setLongPhotoUrl(ArrayList<String> longPhotoUrl) {
		LongPhotoUrl = longPhotoUrl;
	}
	public String getLongPhotoUrlString() {
		return LongPhotoUrlString;
	}
	public void setLongPhotoUrlString(String longPhotoUrlString) {
		LongPhotoUrlString = longPhotoUrlString;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getHitCount() {
		return hitCount;
	}
	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getKindId() {
		return kindId;
	}
	public void setKindId(String kindId) {
		this.kindId = kindId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNewType() {
		return newType;
	}
	public void setNewType(String newType) {
		this.newType = newType;
	}
	public String getDocType() {
		return DocType;
	}
	public void setDocType(String docType) {
		DocType = docType;
	}
	public boolean isPraise() {
		return isPraise;
	}
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	public ArrayList<String> getAttachmentUrl() {
		return AttachmentUrl;
	}
	public void setAttachmentUrl(ArrayList<String> attachmentUrl) {
		AttachmentUrl = attachmentUrl;
	}
	public String getAttachmentUrlString() {
		return AttachmentUrlString;
	}
	public void setAttachmentUrlString(String attachmentUrlString) {
		AttachmentUrlString = attachmentUrlString;
	}
	public ArrayList<String> getThumbnailUrl() {
		return ThumbnailUrl;
	}
	public void setThumbnailUrl(ArrayList<String> thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}
	public String getThumbnailUrlString() {
		return ThumbnailUrlString;
	}
	public void setThumbnailUrlString(String thumbnailUrlString) {
		ThumbnailUrlString = thumbnailUrlString;
	}
	
	
	
	
	public ArrayList<String> getAudioUrl() {
		return AudioUrl;
	}
	public void setAudioUrl(ArrayList<String> audioUrl) {
		AudioUrl = audioUrl;
	}
	public String getAudioUrlString() {
		return AudioUrlString;
	}
	public void setAudioUrlString(String audioUrlString) {
		AudioUrlString = audioUrlString;
	}
	
	
	public ArrayList<Pics> getPhotoList() {
		return PhotoList;
	}
	public void setPhotoList(ArrayList<Pics> photoList) {
		PhotoList = photoList;
	}
	public String getPhotoListString() {
		return PhotoListString;
	}
	public void setPhotoListString(String photoListString) {
		PhotoListString = photoListString;
	}

	/**
	 * Serializable because PhotoList holds these and the outer bean is serialized with its lists;
	 * a non-serializable element would make that fail with NotSerializableException.
	 */
	public static class Pics implements Serializable {
		private String ListContent;
		private String PicUrl;
		public String getPicUrl() {
			return PicUrl;
		}
		public void setPicUrl(String picUrl) {
			PicUrl = picUrl;
		}
		public String getListContent() {
			return ListContent;
		}
		public void setListContent(String listContent) {
			ListContent = listContent;
		}
	}
	
	/**
	 * Kept out of the table and initialised to false, so every newly constructed bean, including
	 * one read back from storage, starts with it false.
	 */
	@Transient
    private boolean IsChangeTime=false;
	public boolean isChangeTime() {
		return IsChangeTime;
	}
	public void setChangeTime(boolean isChangeTime) {
		IsChangeTime = isChangeTime;
	}
}
