/*
 * Upload record that LiteOrm stores in the myUploadData table, keyed by taskId. It ties the upload
 * to a baby through bid and to a card through cardId. It also keeps the task type, upload time,
 * remote url, local filePath and an int expire.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("myUploadData")
public class MyUploadData implements Serializable {
	/**
	 * BY_MYSELF on taskId: the caller sets the key. A second record with the same taskId collides
	 * with the first.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int taskId;
	private long bid;
	private int cardId;
	private String taskType;
	/**
	 * A long with no unit fixed by this class.
	 */
	private long uploadTime;
	private String url;
	private String filePath;
	/**
	 * expire is an int here but a String on Card, so copying it from a card needs parsing.
	 */
	private int expire;
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public long getBid() {
		return bid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public long getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getExpire() {
		return expire;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}
}
