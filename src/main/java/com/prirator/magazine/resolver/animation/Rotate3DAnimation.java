package com.prirator.magazine.resolver.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Image;

import java.util.ArrayList;

/**
 * 3D翻转: applyRotation turns the image edge-on (0 to 90 degrees), shows the next Image of the
 * items, and turns it back in (-90 to 0 degrees). Direction 1 turns about the vertical axis,
 * otherwise about the horizontal one. Until applyRotation it leaves the view as it is.
 */
public class Rotate3DAnimation extends Animation {

	private static final long HALF_DURATION = 300;

	private ImageView imageView;
	private int direction;
	private ArrayList<BaseModule> items;
	private int index = 0;
	private float fromDegrees = 0;
	private float toDegrees = 0;
	private float centerX, centerY;
	private Camera camera = new Camera();

	public Rotate3DAnimation(ImageView iv, int direction, ArrayList<BaseModule> items) {
		this.imageView = iv;
		this.direction = direction;
		this.items = items;
		setFillAfter(true);
		setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// the first half ends with the image edge-on: change it and turn it back
				if (toDegrees == 90) {
					showNextImage();
					rotate(-90, 0);
				}
			}
		});
	}

	public void applyRotation() {
		rotate(0, 90);
	}

	private void rotate(float from, float to) {
		fromDegrees = from;
		toDegrees = to;
		setDuration(HALF_DURATION);
		imageView.startAnimation(this);
	}

	private void showNextImage() {
		for (int i = 1; i <= items.size(); i++) {
			int next = (index + i) % items.size();
			if (items.get(next) instanceof Image) {
				index = next;
				ImageLoaderHelper.loadViewImage(((Image) items.get(next)).URL, imageView,
						imageView.getContext());
				return;
			}
		}
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		if (direction == 1) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
