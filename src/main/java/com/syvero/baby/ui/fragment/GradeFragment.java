/*
 * Grading page for one submitted work: shows the work above three rating bars and posts the scores
 * once all three have been clicked. setData supplies the path, type and ids before the view is
 * created, and onCreateView adds an ImagesFragment or VideosFragment for the work as a child. The
 * host activity implements GradleFragmentListener. It is told to replace this page after a submit
 * or through switchFragment, and to show the standard when the standard button is clicked.
 */
package com.syvero.baby.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.ReviewInterface;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.fragment.GradePM;
import com.syvero.baby.ui.ReviewActivity;
import com.syvero.baby.widget.MyRatingBar;

/**
 * 作品评分的fragment
 * 
 * 
 */
public class GradeFragment extends BaseFragment implements ReviewInterface,
		MyRatingBar.RatingBarClickListener {

	GradleFragmentListener mListener;
	private MyRatingBar shootingBar;
	private MyRatingBar adorableBar;
	private MyRatingBar actionBar;
	private String path;
	private ReviewActivity.TaskType type;


	/**
	 * fragment 回调
	 */
	public interface GradleFragmentListener {
		public void replace();
		public void standardFragment();
	}
	
	GradePM pm;
	private int cardId;
	private long taskId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pm = new GradePM(this);
		View view = MyApp.getViewBinder(getActivity()).inflateAndBind(
				R.layout.fragment_grade, pm);
		actionBar = (MyRatingBar) view.findViewById(R.id.action_rating_bar);
		adorableBar = (MyRatingBar) view
				.findViewById(R.id.adorable_rating_bar);
		shootingBar = (MyRatingBar) view
				.findViewById(R.id.shooting_rating_bar);
		
		// Each bar reports its clicks to click(), which submits only when all three are clicked,
		// so the last of the three sends.
		actionBar.setRatingBarClickListener(this);
		adorableBar.setRatingBarClickListener(this);
		shootingBar.setRatingBarClickListener(this);
		
		Fragment fragment = null ;
		// Types other than IMAGE and VIDEO leave fragment null, so nothing is added.
		if(path!=null&&type!=null){
			switch (type) {
			case IMAGE:
				fragment = new ImagesFragment();
				((ImagesFragment)fragment).setImagePath(path);
				break;
			case VIDEO:
				fragment = new VideosFragment();
				((VideosFragment)fragment).setPath(path,null);
				((VideosFragment)fragment).isVisibleToUser=true;
				break;
			default:
				break;
			}
		}
		// Without setData (e.g. the fragment recreated by the system) there is no work to show.
		if (fragment != null) {
			// The child goes into standard_layout inside this fragment's own view and is owned by
			// the child fragment manager.
			getChildFragmentManager().beginTransaction().add(R.id.standard_layout,fragment).commit();
		}
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mListener = (GradleFragmentListener) activity;
		} catch (ClassCastException e) {
			// The exception is rethrown with a message naming the activity that lacks the
			// interface.
			throw new ClassCastException(activity.toString()
					+ "must implement GradleFragmentListener");
		}
	}

	@Override
	public void viewClick(int id) {
		switch (id) {
		case R.id.standard:
			mListener.standardFragment();
			break;
		}
	}

	@Override
	public void switchFragment() {
		mListener.replace();
	}

	@Override
	public void click() {
		// Until every bar has been clicked, clicks are ignored.
		if (actionBar.isClicked() && adorableBar.isClicked()
				&& shootingBar.isClicked()) {
			RequestParams params = new RequestParams();
			params.put("cardId", cardId);
			params.put("taskId", taskId);
			params.put("moves", actionBar.getScore());
			params.put("cute", adorableBar.getScore());
			params.put("shoot", shootingBar.getScore());
			
			MyApp.getnet().postJsonParamsReq( "http://api.example/baby-server/veidoo/review",
					params, new HttpHandler() {
						@Override
						protected void onReqSuccess(
								String data) {
						}

						@Override
						protected void onReqFail(
								int statusCode, byte[] responseBody) {
							showTaost("评分提交失败");
						}
					});
			// replace is called right after posting, without waiting for the reply; a failure only
			// shows a toast.
			mListener.replace();	
		}
		
	}


	/**
	 * Must be called before onCreateView; cardId and taskId are sent with the scores.
	 */
	public void setData(String path, ReviewActivity.TaskType type,int cardId,long taskId) {
		this.path = path;
		this.type = type;
		this.cardId = cardId;
		this.taskId = taskId;
	}
}
