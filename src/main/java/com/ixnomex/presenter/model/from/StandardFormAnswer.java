/*
 * Mutable data holder for one selectable answer option of a standard form, with its sequence
 * number, text, hazard flag, hazard type and level, and a day limit. Three result strings and a
 * string of child form ids sit beside these typed fields. Every field is read and written through
 * a plain getter/setter pair with no validation.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;

public class StandardFormAnswer extends BaseModel {

	private long id; // 主键
	private long standardFormId; // 标准表ID
	private long sn; // 序号
	private String name; // 选项内容
	private int isDef; // 是否隐患0-否1-是
	private long latentDangerId; // 隐患类型
	private long latentDangerDlevel; // 隐患等级
	private String latentDanger; // 隐患
	private int dateLimit; // 限制日期，以天为单位，默认是0
	/**
	 * These three result strings are stored as text, separate from the typed values above; their
	 * names echo the standardFormAnswerId, supplement and answerDef fields of
	 * InspectionRecordsAnswer, but nothing in this class links or converts them.
	 */
	private String standardFormAnswerIdResult;
	private String supplementResult;
	private String answerDefResult;
	/**
	 * A single String, unlike the long standardFormId, so any list of child ids it holds stays in
	 * whatever text form the caller supplies.
	 */
	private String standardFormIds;// 子表标准表ID值

	/**
	 * Sets nothing, so dateLimit starts at 0 through the Java default, which matches the default
	 * stated on the field, and the strings start as null.
	 */
	public StandardFormAnswer() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getStandardFormId() {
		return standardFormId;
	}

	public void setStandardFormId(long standardFormId) {
		this.standardFormId = standardFormId;
	}

	public long getSn() {
		return sn;
	}

	public void setSn(long sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsDef() {
		return isDef;
	}

	/**
	 * Accepts any int; the 0/1 meaning on the field is not enforced.
	 */
	public void setIsDef(int isDef) {
		this.isDef = isDef;
	}

	public long getLatentDangerId() {
		return latentDangerId;
	}

	public void setLatentDangerId(long latentDangerId) {
		this.latentDangerId = latentDangerId;
	}

	public long getLatentDangerDlevel() {
		return latentDangerDlevel;
	}

	public void setLatentDangerDlevel(long latentDangerDlevel) {
		this.latentDangerDlevel = latentDangerDlevel;
	}

	public String getLatentDanger() {
		return latentDanger;
	}

	public void setLatentDanger(String latentDanger) {
		this.latentDanger = latentDanger;
	}

	public int getDateLimit() {
		return dateLimit;
	}

	public void setDateLimit(int dateLimit) {
		this.dateLimit = dateLimit;
	}

	public String getStandardFormAnswerIdResult() {
		return standardFormAnswerIdResult;
	}

	public void setStandardFormAnswerIdResult(String standardFormAnswerIdResult) {
		this.standardFormAnswerIdResult = standardFormAnswerIdResult;
	}

	public String getSupplementResult() {
		return supplementResult;
	}

	public void setSupplementResult(String supplementResult) {
		this.supplementResult = supplementResult;
	}

	public String getAnswerDefResult() {
		return answerDefResult;
	}

	public void setAnswerDefResult(String answerDefResult) {
		this.answerDefResult = answerDefResult;
	}

	public String getStandardFormIds() {
		return standardFormIds;
	}

	public void setStandardFormIds(String standardFormIds) {
		this.standardFormIds = standardFormIds;
	}

}
