/*
 * Pairs a Baby with a CardTask and orders Rankings by the task's score, lowest first.
 */
package com.syvero.baby.model;

public class Ranking implements Comparable<Ranking>{
	private Baby baby;
	private CardTask cardTask;
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby baby) {
		this.baby = baby;
	}
	public CardTask getCardTask() {
		return cardTask;
	}
	public void setCardTask(CardTask cardTask) {
		this.cardTask = cardTask;
	}
	@Override
	public int compareTo(Ranking another) {
		// Gives a negative result when this score is lower; a null cardTask on either side throws
		// NullPointerException.
		return cardTask.getScore() - another.getCardTask().getScore();
	}
	
}
