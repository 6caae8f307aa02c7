/*
 * Settings screen whose layout is bound to a SettingPM, with clicks arriving by view id in
 * viewClick. The phone rows open phone binding, about opens the about screen, and service opens
 * ServiceActivity on a fixed page in INNER mode. Logout only posts a LOGOUT event on the app event
 * bus. onResume asks the model to refresh the phone status, so a number bound on the other screen
 * shows once the user comes back.
 */
package com.syvero.baby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.eventbus.Event;
import com.syvero.baby.pm.me.SettingPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.IntentUtil;

public class SettingActivity extends BaseActivity {
	private ImageView image_return;
	private TextView about;
	private SettingPM pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model must exist before setContentView, which takes it together with the layout.
		pm = new SettingPM(this);
		setContentView(R.layout.activity_setting, pm);
		about = (TextView) findViewById(R.id.about);
		image_return = (ImageView) findViewById(R.id.return_img);
		image_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishUI();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from binding a phone: show the stored user's phone as it is now
		pm.initPhoneStatus();
	}

	@Override
	public void viewClick(int id) {
		switch (id) {
		case R.id.phone:
		// Both the phone row and its status text lead to the same binding screen.
		case R.id.phone_status:
			Intent intent = new Intent(this, BindingPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.about:

			Intent aboutIntent = new Intent(this, MeAboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.service:
			Bundle bundler = new Bundle();
			bundler.putString("url", "http://static.appsite.example/html/service.html");
			// INNER lets ServiceActivity's back arrow and back key close it and return here.
			bundler.putInt("from", ServiceActivity.INNER);
			IntentUtil.jump(this, ServiceActivity.class, bundler, false);
			break;
		case R.id.logout:
			Event event = new Event();
			event.type = Event.EventType.LOGOUT;
			// This screen neither finishes nor changes itself on logout; whatever subscribes to
			// the bus decides what happens next.
			MyApp.getEventBus().post(event);
			break;
		default:
			break;
		}
	}

}
