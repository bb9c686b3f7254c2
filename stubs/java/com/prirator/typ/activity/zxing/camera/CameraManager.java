package com.prirator.typ.activity.zxing.camera;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's camera, which can't be had here. Each preview frame is the image file
 * named by the system property typ.camera.image, given as its luminance plane (the Y bytes of the
 * camera's NV21 preview data). No image set, or one that can't be read: no frame.
 */
public class CameraManager {

	public static final String IMAGE_PROPERTY = "typ.camera.image";

	/** One preview frame: width * height luminance bytes, row by row. */
	public static class Frame {
		public final byte[] data;
		public final int width;
		public final int height;

		Frame(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}
	}

	/** The frame the camera sees now, or null. */
	public static Frame takeFrame() {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(new File(path));
			if (image == null) {
				return null;
			}
			int width = image.getWidth();
			int height = image.getHeight();
			byte[] data = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int rgb = image.getRGB(x, y);
					data[y * width + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
				}
			}
			return new Frame(data, width, height);
		} catch (Exception e) {
			return null;
		}
	}
}
