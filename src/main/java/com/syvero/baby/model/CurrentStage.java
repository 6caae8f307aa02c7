/*
 * Stored through LiteOrm as a row of table currentStage, holding a Stage, the strings excceed and
 * lack, and two card counts. It is Serializable, so instances can also be written with Java
 * serialization.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("currentStage")
public class CurrentStage implements Serializable {
	/**
	 * AUTO_INCREMENT lets the ORM assign the id when a row is saved, so new objects need not set
	 * it.
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	private long id;
	private Stage currentStage;
	private String excceed;
	private String lack;
	//用于显示卡片完成个数
	private int finishedcard;
	//该阶段卡片总数
	private int cardNumber;

	/**
	 * finishedcard and cardNumber are set independently; nothing here keeps finishedcard at or
	 * below cardNumber.
	 */
	public int getFinishedcard() {
		return finishedcard;
	}

	public void setFinishedcard(int finishedcard) {
		this.finishedcard = finishedcard;
	}

	public Stage getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(Stage currentStage) {
		this.currentStage = currentStage;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getExcceed() {
		return excceed;
	}

	public void setExcceed(String excceed) {
		this.excceed = excceed;
	}

	public String getLack() {
		return lack;
	}

	public void setLack(String lack) {
		this.lack = lack;
	}

	public int getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
}
