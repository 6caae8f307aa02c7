/*
 * Holds six int scores and a text description for one record, plus the ints id and bid. It is
 * Serializable, so instances can be written with Java serialization.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class Veidoo implements Serializable{
	private int id;
	/**
	 * bid is an int here, while StageScore keeps a field of the same name as a long.
	 */
	private int bid;
	private int recognition;
	private int healthy;	 //健康
	private int bigMovement;	//大动作
	private int fineMotor;   //精细动作
	private int social;		//社交
	private int languge;	//语言
    private String describ;
    
    /**
     * Fills only the six scores, in the order recognition, healthy, bigMovement, fineMotor,
     * social, languge; id, bid and describ stay 0, 0 and null. All six are ints, so swapping two
     * arguments still compiles, and callers must keep this order.
     */
    public Veidoo(int recognition,int healthy,int bigMovement,int fineMotor,int social,int languge){
    	this.recognition = recognition;
    	this.healthy = healthy;
    	this.bigMovement = bigMovement;
    	this.fineMotor = fineMotor;
    	this.social = social;
    	this.languge = languge;
    }
    /**
     * Leaves every field at its default so the setters can fill them one at a time.
     */
    public Veidoo(){
    	
    }
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getRecognition() {
		return recognition;
	}
	public void setRecognition(int recognition) {
		this.recognition = recognition;
	}
	public int getHealthy() {
		return healthy;
	}
	public void setHealthy(int healthy) {
		this.healthy = healthy;
	}
	public int getBigMovement() {
		return bigMovement;
	}
	public void setBigMovement(int bigMovement) {
		this.bigMovement = bigMovement;
	}
	public int getFineMotor() {
		return fineMotor;
	}
	public void setFineMotor(int fineMotor) {
		this.fineMotor = fineMotor;
	}
	public int getSocial() {
		return social;
	}
	public void setSocial(int social) {
		this.social = social;
	}
	public int getLanguge() {
		return languge;
	}
	public void setLanguge(int languge) {
		this.languge = languge;
	}
	public String getDescrib() {
		return describ;
	}
	public void setDescrib(String describ) {
		this.describ = describ;
	}
    
}
