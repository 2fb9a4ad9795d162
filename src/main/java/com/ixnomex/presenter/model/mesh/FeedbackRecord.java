/*
 * Mutable holder for the outcome of handling a case: four int counters, free-text notes, a closing
 * description and a list of photos. The accessors use names that differ from the fields behind
 * them.
 */
package com.ixnomex.presenter.model.mesh;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * Bean-style tools derive property names from the accessors, so this class is seen as warn, fine,
 * seal, detain, other, photos and closeDesc, not as the field names.
 */
public class FeedbackRecord extends BaseModel {
	
	private int warning;
	private int fine;
	private int closeDown;
	private int arrest;
	private String notes;
	private String closeCaseDesc;
	private List<Photo> photos;
	
	public int getWarn() {
		return warning;
	}

	public void setWarn(int warning) {
		this.warning = warning;
	}

	public int getFine() {
		return fine;
	}

	public void setFine(int fine) {
		this.fine = fine;
	}

	public int getSeal() {
		return closeDown;
	}

	public void setSeal(int closeDown) {
		this.closeDown = closeDown;
	}

	public int getDetain() {
		return arrest;
	}

	public void setDetain(int arrest) {
		this.arrest = arrest;
	}

	public String getOther() {
		return notes;
	}

	public void setOther(String notes) {
		this.notes = notes;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show through
	 * getPhotos.
	 */
	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public String getCloseDesc() {
		return closeCaseDesc;
	}

	public void setCloseDesc(String closeCaseDesc) {
		this.closeCaseDesc = closeCaseDesc;
	}
}
