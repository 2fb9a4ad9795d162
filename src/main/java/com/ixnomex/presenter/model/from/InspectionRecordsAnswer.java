/*
 * Mutable data holder for one answer row tied to an inspection record: several long identifiers, a
 * version string, supplement and answer text, and an int photo flag. Each field is exposed through
 * a plain getter and setter with no checks. InspectInfo carries a list of these rows.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;

public class InspectionRecordsAnswer extends BaseModel {

	/**
	 * Unset long ids read as 0, not null, so a missing id cannot be told apart from an id of 0.
	 */
	private long id;
	/**
	 * Held as text, unlike the numeric ids beside it, so the version is passed through unparsed.
	 */
	private String standardFormVersion;
	private long inspectionRecordsId;
	private long standardId;
	private long standardFormsId;
	private long standardFormId;
	private String supplement;
	private long standardFormAnswerId;
	private String answerDef;
	//保留拍照，0取消拍照，1保留
	private int keepPhoto;

	/**
	 * Leaves every field at its Java default (0 or null); values arrive only through the setters.
	 */
	public InspectionRecordsAnswer() {
		super();
	}

	
	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	public String getStandardFormVersion() {
		return standardFormVersion;
	}


	public void setStandardFormVersion(String standardFormVersion) {
		this.standardFormVersion = standardFormVersion;
	}


	public long getInspectionRecordsId() {
		return inspectionRecordsId;
	}


	public void setInspectionRecordsId(long inspectionRecordsId) {
		this.inspectionRecordsId = inspectionRecordsId;
	}


	public long getStandardId() {
		return standardId;
	}


	public void setStandardId(long standardId) {
		this.standardId = standardId;
	}


	public long getStandardFormsId() {
		return standardFormsId;
	}


	public void setStandardFormsId(long standardFormsId) {
		this.standardFormsId = standardFormsId;
	}


	public long getStandardFormId() {
		return standardFormId;
	}


	public void setStandardFormId(long standardFormId) {
		this.standardFormId = standardFormId;
	}


	public String getSupplement() {
		return supplement;
	}


	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}


	public long getStandardFormAnswerId() {
		return standardFormAnswerId;
	}


	public void setStandardFormAnswerId(long standardFormAnswerId) {
		this.standardFormAnswerId = standardFormAnswerId;
	}


	public String getAnswerDef() {
		return answerDef;
	}


	public void setAnswerDef(String answerDef) {
		this.answerDef = answerDef;
	}


	public int getKeepPhoto() {
		return keepPhoto;
	}


	/**
	 * Stores any int as given; nothing here limits the value to the 0/1 described on the field.
	 */
	public void setKeepPhoto(int keepPhoto) {
		this.keepPhoto = keepPhoto;
	}
}
