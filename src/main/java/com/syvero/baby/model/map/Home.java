/*
 * Groups the parts that style the home screen: a SkinCard, a Discover section, an ErzaoCenter
 * section, a background image string and three Message sections. It only holds references set
 * through its setters, so any part left unset stays null.
 */
package com.syvero.baby.model.map;

public class Home {
	
	private SkinCard card;
	private Discover discover;
	private ErzaoCenter erzaoCenter;
	
	
	private String bkImage;
	
	
	/**
	 * These three sections all use Message, so each one carries tip-label colours in addition to
	 * what Base provides.
	 */
	private Message msg;
	private Message otherChild;
	private Message timeLine;
	public SkinCard getCard() {
		return card;
	}
	public void setCard(SkinCard card) {
		this.card = card;
	}
	public Discover getDiscover() {
		return discover;
	}
	public void setDiscover(Discover discover) {
		this.discover = discover;
	}
	public ErzaoCenter getErzaoCenter() {
		return erzaoCenter;
	}
	public void setErzaoCenter(ErzaoCenter erzaoCenter) {
		this.erzaoCenter = erzaoCenter;
	}
	public String getBkImage() {
		return bkImage;
	}
	public void setBkImage(String bkImage) {
		this.bkImage = bkImage;
	}
	public Message getMsg() {
		return msg;
	}
	public void setMsg(Message msg) {
		this.msg = msg;
	}
	public Message getOtherChild() {
		return otherChild;
	}
	public void setOtherChild(Message otherChild) {
		this.otherChild = otherChild;
	}
	public Message getTimeLine() {
		return timeLine;
	}
	public void setTimeLine(Message timeLine) {
		this.timeLine = timeLine;
	}
	
	

}
