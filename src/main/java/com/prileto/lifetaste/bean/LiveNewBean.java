/*
 * Holds one live session: titles, three photo URLs, host details, counters, fee, status, a linked
 * item, and playback addresses. The class is Serializable, so a whole bean can be passed between
 * components as one object. Accessors only store and return values. The two stream URL fields
 * start as empty strings, while every other object field starts null. Primitive counters, flags
 * and the fee default to zero or false when the source omits them.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

public class LiveNewBean implements Serializable {

	private int Id;
	private String Guid;
	private String LiveTitle;
	private String LiveDescription;
	/**
	 * This, VerticalPhotoUrl and HorizontalPhotoUrl are stored independently; no getter falls back
	 * to another when one is null.
	 */
	private String PhotoUrl;
	private String VerticalPhotoUrl;
	private String HorizontalPhotoUrl;
	private String LiveMember;
	private String Duties;
	private String Position;
	/**
	 * Numeric type and status codes; no set of allowed values is checked here.
	 */
	private int type;
	private int Status;
	private int SeeNum;
	/**
	 * Spelled PariseNum, with accessors getPariseNum and setPariseNum to match.
	 */
	private int PariseNum;
	private int CommentNum;
	private String StartTime;
	/**
	 * A primitive double, so an absent fee reads as 0.0.
	 */
	private double Fee;
	/**
	 * Paired with UnionId and UnionPhotoUrl to describe the item this session is linked to.
	 */
	private String UnionType;
	private int UnionId;
	private String UnionPhotoUrl;
	/**
	 * Accessors are isPraise and setPraise, so the flag is not reachable under its field name.
	 */
	private boolean IsPraise;
	/**
	 * An int rather than a boolean, exposed through getIsRecommend and setIsRecommend; no range is
	 * enforced.
	 */
	private int IsRecommend;
	/**
	 * Plain String with no default, so it is null until set, unlike rtmpUrl and flvUrl.
	 */
	private String ReplayUrl;
	private boolean IsRemind;


	/**
	 * Initialised to "", so getRtmpUrl returns an empty string rather than null when never set;
	 * setRtmpUrl(null) still stores null.
	 */
	private String rtmpUrl = "";
	/**
	 * Same empty-string default as rtmpUrl.
	 */
	private String flvUrl = "";

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getLiveTitle() {
		return LiveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		LiveTitle = liveTitle;
	}

	public String getLiveDescription() {
		return LiveDescription;
	}

	public void setLiveDescription(String liveDescription) {
		LiveDescription = liveDescription;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getLiveMember() {
		return LiveMember;
	}

	public void setLiveMember(String liveMember) {
		LiveMember = liveMember;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getSeeNum() {
		return SeeNum;
	}

	public void setSeeNum(int seeNum) {
		SeeNum = seeNum;
	}

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public double getFee() {
		return Fee;
	}

	public void setFee(double fee) {
		Fee = fee;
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

	public String getUnionPhotoUrl() {
		return UnionPhotoUrl;
	}

	public void setUnionPhotoUrl(String unionPhotoUrl) {
		UnionPhotoUrl = unionPhotoUrl;
	}

	public int getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		IsRecommend = isRecommend;
	}

	public String getReplayUrl() {
		return ReplayUrl;
	}

	public void setReplayUrl(String replayUrl) {
		ReplayUrl = replayUrl;
	}

	public boolean isRemind() {
		return IsRemind;
	}

	public void setRemind(boolean isRemind) {
		IsRemind = isRemind;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}


	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}


	public String getFlvUrl() {
		return flvUrl;
	}


	public void setFlvUrl(String flvUrl) {
		this.flvUrl = flvUrl;
	}


	public boolean isPraise() {
		return IsPraise;
	}


	public int getPariseNum() {
		return PariseNum;
	}


	public void setPariseNum(int pariseNum) {
		PariseNum = pariseNum;
	}


	public void setPraise(boolean isPraise) {
		IsPraise = isPraise;
	}


	public String getDuties() {
		return Duties;
	}


	public void setDuties(String duties) {
		Duties = duties;
	}


	public String getPosition() {
		return Position;
	}


	public void setPosition(String position) {
		Position = position;
	}


	public String getHorizontalPhotoUrl() {
		return HorizontalPhotoUrl;
	}


	public void setHorizontalPhotoUrl(String horizontalPhotoUrl) {
		HorizontalPhotoUrl = horizontalPhotoUrl;
	}


	public String getVerticalPhotoUrl() {
		return VerticalPhotoUrl;
	}


	public void setVerticalPhotoUrl(String verticalPhotoUrl) {
		VerticalPhotoUrl = verticalPhotoUrl;
	}

}
