/*
 * Models a paid question and, nested in it, one answer. QABean holds the asker, fees, content,
 * view count, a solved flag and a praise flag, plus an optional AnswerBean. Both classes are
 * Serializable, so a question can be serialized together with its answer. Nothing links the two
 * beyond the reference: each carries its own questionNo and its own isPraised. The accessors store
 * and return values without checks.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

public class QABean implements Serializable {

	/**
	 * Numeric id kept apart from questionNo; the class does not relate the two.
	 */
	private int id;
	private String questionNo;//问题的编号
	private String questionerName;//问题提出者的姓名
	private String createTime;//问题的提出时间
	private double totalFee;//总问题酬金
	private double viewFee;//问题浏览费用
	private String questionerImage;
	/**
	 * contentType and questionData are plain Strings; nothing here interprets the type or checks
	 * the data against it.
	 */
	private String contentType;
	private String questionData;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int questionViewTimes;
	/**
	 * Null until setAnswerBean is called, so reading answer fields through getAnswerBean on an
	 * unanswered question throws NullPointerException.
	 */
	private AnswerBean answerBean;
	/**
	 * true 以解决
	 * false 潜在的
	 */
	private boolean answerStatus;
	/**
	 * Praise flag for the question only; AnswerBean keeps its own separate isPraised.
	 */
	private boolean isPraised;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getQuestionNo() {
		return questionNo;
	}
	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}
	public String getQuestionerName() {
		return questionerName;
	}
	public void setQuestionerName(String questionerName) {
		this.questionerName = questionerName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	public double getViewFee() {
		return viewFee;
	}
	public void setViewFee(double viewFee) {
		this.viewFee = viewFee;
	}
	public String getQuestionerImage() {
		return questionerImage;
	}
	public void setQuestionerImage(String questionerImage) {
		this.questionerImage = questionerImage;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getQuestionData() {
		return questionData;
	}
	public void setQuestionData(String questionData) {
		this.questionData = questionData;
	}
	public int getQuestionViewTimes() {
		return questionViewTimes;
	}
	public void setQuestionViewTimes(int questionViewTimes) {
		this.questionViewTimes = questionViewTimes;
	}
	public boolean isAnswerStatus() {
		return answerStatus;
	}
	public void setAnswerStatus(boolean answerStatus) {
		this.answerStatus = answerStatus;
	}
	public boolean isPraised() {
		return isPraised;
	}
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public AnswerBean getAnswerBean() {
		return answerBean;
	}
	public void setAnswerBean(AnswerBean answerBean) {
		this.answerBean = answerBean;
	}

	/**
	 * Static so it can be built without a QABean; Serializable because a QABean holding one is
	 * serialized with it, which would otherwise fail with NotSerializableException.
	 */
	public static class AnswerBean implements Serializable {
		
		private int id;
		/**
		 * Duplicates the parent's questionNo; nothing enforces that the two match.
		 */
		private String questionNo;
		private String answerNo;
		/**
		 * Spelled answerAcount, with accessors getAnswerAcount and setAnswerAcount to match.
		 */
		private String answerAcount;
		private String answerName;
		private String answerImage;
		private String answerType;
		private String answerData;
		/**
		 * Stored on its own and not computed from answerData, so the two can disagree.
		 */
		private int answerDataLength;
		private String answerTime;
		/**
		 * An int rather than a boolean, with getIsBest and setIsBest; no allowed values are
		 * checked.
		 */
		private int isBest;
		private int answerViewTime;
		/**
		 * Spelled answerPariseTime; like answerViewTime it defaults to 0.
		 */
		private int answerPariseTime;
		private boolean isPraised;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getQuestionNo() {
			return questionNo;
		}
		public void setQuestionNo(String questionNo) {
			this.questionNo = questionNo;
		}
		public String getAnswerNo() {
			return answerNo;
		}
		public void setAnswerNo(String answerNo) {
			this.answerNo = answerNo;
		}
		public String getAnswerAcount() {
			return answerAcount;
		}
		public void setAnswerAcount(String answerAcount) {
			this.answerAcount = answerAcount;
		}
		
		public String getAnswerName() {
			return answerName;
		}
		public void setAnswerName(String answerName) {
			this.answerName = answerName;
		}
		public String getAnswerImage() {
			return answerImage;
		}
		public void setAnswerImage(String answerImage) {
			this.answerImage = answerImage;
		}
		public String getAnswerType() {
			return answerType;
		}
		public void setAnswerType(String answerType) {
			this.answerType = answerType;
		}
		public String getAnswerData() {
			return answerData;
		}
		public void setAnswerData(String answerData) {
			this.answerData = answerData;
		}
		public int getAnswerDataLength() {
			return answerDataLength;
		}
		public void setAnswerDataLength(int answerDataLength) {
			this.answerDataLength = answerDataLength;
		}
		public String getAnswerTime() {
			return answerTime;
		}
		public void setAnswerTime(String answerTime) {
			this.answerTime = answerTime;
		}
		public int getIsBest() {
			return isBest;
		}
		public void setIsBest(int isBest) {
			this.isBest = isBest;
		}
		public int getAnswerViewTime() {
			return answerViewTime;
		}
		public void setAnswerViewTime(int answerViewTime) {
			this.answerViewTime = answerViewTime;
		}
		public int getAnswerPariseTime() {
			return answerPariseTime;
		}
		public void setAnswerPariseTime(int answerPariseTime) {
			this.answerPariseTime = answerPariseTime;
		}
		public boolean isPraised() {
			return isPraised;
		}
		public void setPraised(boolean isPraised) {
			this.isPraised = isPraised;
		}
	}

}
