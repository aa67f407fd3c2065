/*
 * Holds one prize-history row for a team cycle: team id, cycle label and time, whether the draw
 * happened, and the leader's photo. It also keeps a list of member photo URLs and the prize names
 * for leader and members. Accessors store and return values only.
 */
package com.prileto.lifetaste.bean;

import java.util.List;

public class PrizeHistoryBean {

	private int TeamId;
	private String Cycle;
	private String CycleTime;
	/**
	 * Exposed as isDraw and setDraw, and false until set.
	 */
	private boolean IsDraw;
	private String LeaderPhotoUrl;
	/**
	 * Null until setListMemberPhotoUrl is called; the getter returns the stored list itself, so
	 * caller changes show up here.
	 */
	private List<String> listMemberPhotoUrl; 
	/**
	 * Leader and member prizes are kept as separate names, so either can be null on its own.
	 */
	private String LeaderPrizeName;
	private String MemberPrizeName;
	
	public int getTeamId() {
		return TeamId;
	}
	public void setTeamId(int teamId) {
		TeamId = teamId;
	}
	public String getCycle() {
		return Cycle;
	}
	public void setCycle(String cycle) {
		Cycle = cycle;
	}
	public String getCycleTime() {
		return CycleTime;
	}
	public void setCycleTime(String cycleTime) {
		CycleTime = cycleTime;
	}
	public boolean isDraw() {
		return IsDraw;
	}
	public void setDraw(boolean isDraw) {
		IsDraw = isDraw;
	}
	public String getLeaderPhotoUrl() {
		return LeaderPhotoUrl;
	}
	public void setLeaderPhotoUrl(String leaderPhotoUrl) {
		LeaderPhotoUrl = leaderPhotoUrl;
	}
	public List<String> getListMemberPhotoUrl() {
		return listMemberPhotoUrl;
	}
	public void setListMemberPhotoUrl(List<String> listMemberPhotoUrl) {
		this.listMemberPhotoUrl = listMemberPhotoUrl;
	}
	public String getLeaderPrizeName() {
		return LeaderPrizeName;
	}
	public void setLeaderPrizeName(String leaderPrizeName) {
		LeaderPrizeName = leaderPrizeName;
	}
	public String getMemberPrizeName() {
		return MemberPrizeName;
	}
	public void setMemberPrizeName(String memberPrizeName) {
		MemberPrizeName = memberPrizeName;
	}
	
}
