/*
 * Builds the player for a Video element, placed in its scaled W/H/X/Y box within the parent
 * layout. Nothing is built unless HIDDEN is "false" or the video is an alert. The shared audio
 * player is closed first. A VideoView then fills this layout and plays the file at the manager's
 * file path joined with the video's URL.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Video;

public class MagazineVideoView extends MagazineBaseView {

	private RelativeLayout rlParent;

	public MagazineVideoView(Activity activity, RelativeLayout rlParent,
			Video video, boolean isAlert) {
		super(activity);
		if ("false".equals(video.HIDDEN) || isAlert) {
			this.rlParent = rlParent;
			createView(video);
		}
	}

	private void createView(Video video) {
		this.setId(Integer.parseInt(video.ID));
		// 关闭即将播放的Audio对象
		MagazineAudio.getInstance().closeMediaPlayer();
		final VideoView videoView = new VideoView(mActivity);
		videoView.setVideoURI(Uri.parse(MagazineManager.getInstance()
				.getFilePath() + video.URL));
		// A MediaController is attached only when B_PROCESS is exactly "true".
		if (null != video.B_PROCESS && "true".equals(video.B_PROCESS)) {
			// 播放控制条
			MediaController controller = new MediaController(mActivity);
			videoView.setMediaController(controller);
		}
		this.addView(videoView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// TODO权限未加入(付费默认)
		if (isPaySelf(video)) {
			videoView.start();
		} else {
			final RelativeLayout rl = new RelativeLayout(mActivity);
			ImageLoaderHelper.loadViewImage(video.BGURL, rl, mActivity);
			this.addView(rl, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rl.setVisibility(View.GONE);
					videoView.start();
				}
			});
		}
		mParams = new RelativeLayout.LayoutParams(
				getCurrentViewSize(video.W), getCurrentViewSize(video.H));
		mParams.leftMargin = getCurrentViewSize(video.X);
		mParams.topMargin = getCurrentViewSize(video.Y);
		this.setLayoutParams(mParams);
		rlParent.addView(this);
	}

	private boolean isPaySelf(Video video) {
		boolean isFree = true;
		return isFree;
	}

}
