/*
 * Image element fields plus an Animation enum that turns a code string into an entry or exit
 * effect choice.
 */
package com.prirator.magazine.resolver.module;

import android.text.TextUtils;

public class Image extends BaseModule {
	public String TYPE;
	public String NAME;
	public String URL;
	public String PICTURETYPE;
	public String ANIMATION;
	public String FX;
	public String FY;
	public String FW;
	public String FH;
	public String FLOAT;
	public String EVENT;
	public String INDEX;
	public String HIDDEN;

	public static enum Animation {
		AnimationNone("0"), AnimationMoveInFromLeft("1"), AnimationMoveInFromRight("2"), AnimationMoveInFromTop("3"), AnimationMoveInFromBottom(
				"4"), AnimationFadeIn("5");

		private String value;

		Animation(String value) {
			this.value = value;
		}

		/**
		 * Null, empty or unmatched input such as "6" yields AnimationNone, which MagazineBaseView
		 * treats as no entry effect but a fade-out on exit.
		 */
		public static Animation getAnimationByType(String type) {
			if (!TextUtils.isEmpty(type)) {
				Animation[] animations = Animation.values();
				for (Animation animation : animations) {
					if (animation.value.equals(type)) {
						return animation;
					}
				}
			}

			return Animation.AnimationNone;
		}
	}
}
