/*
 * Screen model with an empty title and a hidden back button. Both finishUI and threebaby only
 * close the screen through iBase.
 */
package com.syvero.baby.pm;

import com.syvero.baby.interfaces.BaseInterface;

import org.robobinding.aspects.PresentationModel;

@PresentationModel
public class AdorableBabyPM extends BasePM{
	public AdorableBabyPM(BaseInterface iBase) {
		super("", android.view.View.GONE, iBase);
	}
	
	 public void finishUI() { 
		 iBase.finishUI(); 
	
	}
	
	public void threebaby(){
		iBase.finishUI();
		 
	}
}
