/*
 * Pairs one Card with one Task in a single value; neither is checked against the other.
 */
package com.syvero.baby.model;

public class PushTask {
	private Card card;
	private Task task;
	public Card getCard() {
		return card;
	}
	public void setCard(Card card) {
		this.card = card;
	}
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}
}
