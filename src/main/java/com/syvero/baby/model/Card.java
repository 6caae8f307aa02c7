/*
 * Card entity that LiteOrm stores in the card table, keyed by an app-assigned id. Alongside its
 * scalar fields it nests one CompleteCard and lists of Sample, Driver, ReviewStandard and
 * VeidooMessage objects. No mapping annotation is declared for these object fields, so how they
 * are stored follows LiteOrm's own rules. Because Card is Serializable, Java serialization writes
 * the whole object graph with it. Every nested type must therefore be Serializable, or writing a
 * card throws NotSerializableException.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table("card")
public class Card implements Serializable {
	/**
	 * BY_MYSELF: set the id before saving, because LiteOrm will not generate it.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int id;
	/**
	 * A plain int with no declared relation, so removing a stage does not touch cards that carry
	 * its id.
	 */
	private int stageId;
	/**
	 * An int with no unit fixed by this class.
	 */
	private int playTime;
	private String taskType;
	private String type;
	private String name;
	/**
	 * expire is a String here, while MyUploadData and GateCard hold it as an int, so copying it
	 * between them needs parsing.
	 */
	private String expire;
	private String img;
	private String monthAge;
	private String uploadTip;
	/**
	 * Null until set. Read the score or url only after checking it.
	 */
	private CompleteCard completeCard;
	private List<Sample> samples;
	private List<Driver> drivers;
	/**
	 * The accessors follow this field's spelling, so renaming the field changes getReviewStandars
	 * and setReviewStandars too.
	 */
	private List<ReviewStandard> reviewStandars;
	private List<VeidooMessage> veidooMsg;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStageId() {
		return stageId;
	}
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getMonthAge() {
		return monthAge;
	}
	public void setMonthAge(String monthAge) {
		this.monthAge = monthAge;
	}
	public String getUploadTip() {
		return uploadTip;
	}
	public void setUploadTip(String uploadTip) {
		this.uploadTip = uploadTip;
	}
	public CompleteCard getCompleteCard() {
		return completeCard;
	}
	public void setCompleteCard(CompleteCard completeCard) {
		this.completeCard = completeCard;
	}
	public List<Sample> getSamples() {
		return samples;
	}
	public void setSamples(List<Sample> samples) {
		this.samples = samples;
	}
	public List<Driver> getDrivers() {
		return drivers;
	}
	public void setDrivers(List<Driver> drivers) {
		this.drivers = drivers;
	}
	public List<ReviewStandard> getReviewStandars() {
		return reviewStandars;
	}
	public void setReviewStandars(List<ReviewStandard> reviewStandars) {
		this.reviewStandars = reviewStandars;
	}
	public List<VeidooMessage> getVeidooMsg() {
		return veidooMsg;
	}
	public void setVeidooMsg(List<VeidooMessage> veidooMsg) {
		this.veidooMsg = veidooMsg;
	}
}
