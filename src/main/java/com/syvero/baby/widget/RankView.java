/*
 * Shows one ranking entry: a trophy image for places 1 to 3, the baby's round avatar, name and
 * star rating, and the task's media as either a still image or a thumbnail over an inline video.
 * The constructor inflates the item layout into this view and onFinishInflate looks up the child
 * views. setData then fills them and picks image or video mode, and start and stop toggle playback
 * only in video mode. The child view fields are set only by onFinishInflate, so the view must come
 * from XML inflation before setData or start is called.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.baby.R;
import com.syvero.baby.constans.Constants;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.CardTask;
import com.syvero.baby.model.Ranking;
import com.syvero.baby.widget.circle.CircleBitmapDisplayer;

/**
 * 排行
 * 
 */
public class RankView extends RelativeLayout {

    /**
     * Null until setData runs; start and stop do nothing while it is null or IMAGE.
     */
    private Constants.MediaType type;

    private ImageView jiangbeiView;

    private ImageView headView;

    private TextView nameTextView;

    private ImageView thumbnail;

    private RatingBar ratingBar;

    private ImageView videoControlImg;

    private VideoView videoView;

    /**
     * Kept by setData so that start can read the video URL; start and stop skip everything while
     * it is null.
     */
    private Ranking ranking;
    
    private TextView moren_tips;

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Used only for the avatar: an empty URI shows head_pic, and CircleBitmapDisplayer draws it
     * round. The task thumbnail is loaded without these options.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.head_pic)
    .cacheInMemory(true).cacheOnDisk(true)
    .displayer(new CircleBitmapDisplayer()).build();

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.fragment_three_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        jiangbeiView = (ImageView) findViewById(R.id.jiangbei);
        headView = (ImageView) findViewById(R.id.child_img);
        nameTextView = (TextView) findViewById(R.id.child_name);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        videoControlImg = (ImageView) findViewById(R.id.video_control_img);
        videoView = (VideoView) findViewById(R.id.video_view);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        moren_tips = (TextView) findViewById(R.id.moren_tips);

        // When playback ends, the play control is shown again over the video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                videoControlImg.setVisibility(View.VISIBLE);
            }

        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning true marks the error as handled, so the MediaPlayer does not also call the
            // completion listener; that is why the control is restored here as well as the error
            // code being shown.
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                videoControlImg.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "error:" + what,
                            Toast.LENGTH_SHORT).show();
                return true;
            }
        });

    }

    /**
     * Ranks other than 1 to 3 leave whatever trophy image the view already had.
     */
    public void setDefaultData(int sort) {
        switch (sort) {
            case 1:
                jiangbeiView.setImageResource(R.drawable.number_one);
                break;
            case 2:
                jiangbeiView.setImageResource(R.drawable.number_two);
                break;
            case 3:
                jiangbeiView.setImageResource(R.drawable.number_three);
                break;
            default:
                break;
        }
    }

    /**
     * The ranking, its baby and card task, and the card are all dereferenced, so none may be null.
     * As in setDefaultData, ranks above 3 leave the trophy image unchanged.
     */
    public void setData(Ranking ranking, int rank, Card card) {
        this.ranking = ranking;
        CardTask cardTask = ranking.getCardTask();
        switch (rank) {
            case 1:
                jiangbeiView.setImageResource(R.drawable.number_one);
                break;
            case 2:
                jiangbeiView.setImageResource(R.drawable.number_two);
                break;
            case 3:
                jiangbeiView.setImageResource(R.drawable.number_three);
                break;
            default:
                break;
        }
        Baby baby = ranking.getBaby();
        nameTextView.setText(baby.getName());
        // Stars show half the score, e.g. a score of 7 gives 3.5 stars.
        ratingBar.setRating(cardTask.getScore() / 2f);
        imageLoader.displayImage(baby.getPhoto(), headView,options);
        String type = card.getTaskType();
        moren_tips.setVisibility(View.GONE);
        // Only the exact string "img" picks image mode; any other task type, null included, is
        // treated as video.
        if ("img".equals(type)) {
            this.type = Constants.MediaType.IMAGE;
            thumbnail.setVisibility(View.VISIBLE);
            // In image mode the task URL is the picture itself; in video mode below it is the
            // clip, and getImg supplies the preview.
            imageLoader.displayImage(cardTask.getUrl(), thumbnail);
        } else {
            this.type = Constants.MediaType.VIDEO;
            imageLoader.displayImage(cardTask.getImg(), thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoControlImg.setVisibility(View.VISIBLE);
        }
    }

    public void start() {
        if(ranking != null){
            // If the video is already playing this block is skipped, so the clip is not restarted.
            if (type != null && type != Constants.MediaType.IMAGE && !videoView.isPlaying()) {
                String url = ranking.getCardTask().getUrl();
                // With an empty URL the path is not reset, so start plays whatever path the
                // VideoView already holds.
                if(!TextUtils.isEmpty(url)){
                    videoView.setVideoPath(url);
                }
                videoView.start();
                // The control and thumbnail are hidden so that the video surface shows.
                videoControlImg.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }
        }
    }

    public void stop() {
        if(ranking != null){
            if (type != null && type != Constants.MediaType.IMAGE && videoView.isPlaying()) {
                // After stopPlayback the thumbnail and control are restored, returning to the
                // state setData left.
                videoView.stopPlayback();
                thumbnail.setVisibility(View.VISIBLE);
                videoControlImg.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isPlay() {
        return videoView.isPlaying();
    }
}
