/*
 * Style for a message section: what Base holds, plus the background colour and text colour of its
 * tip label.
 */
package com.syvero.baby.model.map;

public class Message  extends Base{
	
	//消息提示标签背景
	private String msgTipColor;
	/**
	 * Colour of the text drawn on that tip label.
	 */
	private String msgTipTextColor;

	
	public String getMsgTipColor() {
		return msgTipColor;
	}
	public void setMsgTipColor(String msgTipColor) {
		this.msgTipColor = msgTipColor;
	}
	public String getMsgTipTextColor() {
		return msgTipTextColor;
	}
	public void setMsgTipTextColor(String msgTipTextColor) {
		this.msgTipTextColor = msgTipTextColor;
	}

}
