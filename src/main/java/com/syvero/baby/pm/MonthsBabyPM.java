/*
 * Presentation model that switches pages from a radio group and closes the screen through iBase.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.SwitchInterface;

import org.robobinding.widget.radiogroup.CheckedChangeEvent;

public class MonthsBabyPM extends BasePM {
	public MonthsBabyPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
	}
	/**
	 * 底部导航栏切换
	 */
	public void radioChange(CheckedChangeEvent event) {
		// The cast throws ClassCastException unless iBase also implements SwitchInterface.
		SwitchInterface cdi = (SwitchInterface) iBase;
		cdi.switchPage(event.getCheckedId());
	}
	
	
	
	public void finishUI(){
		iBase.finishUI();
	}

	public void finishBabyUI() {
		iBase.finishUI();
	}
}
