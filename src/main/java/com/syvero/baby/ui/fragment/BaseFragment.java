/*
 * Sends a fragment's toasts to the app-wide toast helper and its progress dialog and closing to
 * the hosting activity. showProgress and hideProgress share one dialog field, which finishUI also
 * clears before it closes the activity.
 */
package com.syvero.baby.ui.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.syvero.baby.MyApp;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.wxapi.WXEntryActivity;

/**
 * Base of the app's fragments: toasts, the progress dialog and closing go to the hosting activity.
 */
public class BaseFragment extends Fragment implements BaseInterface {

	ProgressDialog progressDialog;

	@Override
	public void showTaost(String str) {
		MyApp.getInstance().getToastUtils().showToast(str);
	}

	@Override
	public void showToast(String str) {
		MyApp.getInstance().getToastUtils().showToast(str);
	}

	@Override
	public void showProgress(String msg) {
		// The dialog is made on first use and reused after that, so the fragment must be attached
		// when this first runs.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void viewClick(int id) {
	}

	@Override
	public void finishUI() {
		// The dialog is dismissed first so it is not left on a window that is closing.
		hideProgress();
		getActivity().finish();
	}

	@Override
	public void jump(Object bundle, Class<WXEntryActivity> clazz) {
	}
}
