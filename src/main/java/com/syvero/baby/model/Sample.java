/*
 * Stored through LiteOrm in table sample, with a type, a video type, a low and a high URL, each
 * with its resolution string, and one more URL. All of these are plain strings and nothing checks
 * them.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("sample")
public class Sample implements Serializable {
	/**
	 * With BY_MYSELF the caller supplies the id through setId before saving, unlike the
	 * auto-increment key in CurrentStage.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private long id;
	private String type;
    private String videoType;
    private String lowUrl;
    private String lowResolution;
    private String highUrl;
    private String highResolution;
    /**
     * url is kept apart from lowUrl and highUrl; nothing here derives one from the others.
     */
    private String url;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public String getLowUrl() {
		return lowUrl;
	}
	public void setLowUrl(String lowUrl) {
		this.lowUrl = lowUrl;
	}
	public String getLowResolution() {
		return lowResolution;
	}
	public void setLowResolution(String lowResolution) {
		this.lowResolution = lowResolution;
	}
	public String getHighUrl() {
		return highUrl;
	}
	public void setHighUrl(String highUrl) {
		this.highUrl = highUrl;
	}
	public String getHighResolution() {
		return highResolution;
	}
	public void setHighResolution(String highResolution) {
		this.highResolution = highResolution;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
    
}
