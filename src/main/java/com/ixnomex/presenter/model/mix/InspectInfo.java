/*
 * Mutable holder that gathers one inspection's group name, a string-to-string map of enterprise
 * details, the list of answer rows and a photo map. Each value is stored and returned by reference
 * through plain accessors.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;

import java.util.List;
import java.util.Map;

public class InspectInfo extends BaseModel {
	
	private String groupName;
	private Map<String, String> enterpriseInfo;
	private List<InspectionRecordsAnswer> answers;
	/**
	 * Keys are boxed Long, so a lookup with an int such as get(5) autoboxes to Integer and returns
	 * null; callers must pass a long, as in get(5L).
	 */
	private Map<Long, List<String>> photos;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Map<String, String> getEnterpriseInfo() {
		return enterpriseInfo;
	}

	public void setEnterpriseInfo(Map<String, String> enterpriseInfo) {
		this.enterpriseInfo = enterpriseInfo;
	}

	public List<InspectionRecordsAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<InspectionRecordsAnswer> answers) {
		this.answers = answers;
	}

	public Map<Long, List<String>> getPhotos() {
		return photos;
	}

	public void setPhotos(Map<Long, List<String>> photos) {
		this.photos = photos;
	}
}
