/*
 * Stage entity that LiteOrm stores in the stage table, keyed by an app-assigned stageId. It holds
 * a name, a display name, a sort value, a score and a fullMoon string.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("stage")
public class Stage implements Serializable {
	/**
	 * BY_MYSELF: set stageId before saving, because LiteOrm does not generate it.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int stageId;
	private String name;
	private String showName;
	/**
	 * Only stored here. Stages appear in this order only where a query or caller sorts by it.
	 */
	private int sort;
	private int score;
	private String fullMoon;
	public int getStageId() {
		return stageId;
	}
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getFullMoon() {
		return fullMoon;
	}
	public void setFullMoon(String fullMoon) {
		this.fullMoon = fullMoon;
	}
}
