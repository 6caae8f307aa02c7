/*
 * Pairs an Android Bundle with a destination Activity class, and optionally a source class, so
 * both can be handed on as one value.
 */
package com.syvero.baby.model;

import android.app.Activity;
import android.os.Bundle;

public class BundleData {
	private Bundle bundle;
	private Class<? extends Activity> source;
	private Class<? extends Activity> dest;
	/**
	 * Sets only the bundle and destination; source stays null until setSource is called.
	 */
	public BundleData(Bundle bundle, Class<? extends Activity> dest){
		this.bundle = bundle;
		this.dest = dest;
	}
	public Bundle getBundle() {
		return bundle;
	}
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	public Class<? extends Activity> getDest() {
		return dest;
	}
	public void setDest(Class<? extends Activity> dest) {
		this.dest = dest;
	}
	public Class<? extends Activity> getSource() {
		return source;
	}
	public void setSource(Class<? extends Activity> source) {
		this.source = source;
	}
	
}
