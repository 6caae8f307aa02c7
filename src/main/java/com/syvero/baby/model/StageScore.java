/*
 * Holds one score for a stage id and a bid, with plain getters and setters and no logic.
 */
package com.syvero.baby.model;

public class StageScore {
	private int stageId;
	private long bid;
	private int score;
	public long getBid() {
		return bid;
	}
	public void setBid(long bid) {
		this.bid = bid;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getStageId() {
		return stageId;
	}
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}
	
}
