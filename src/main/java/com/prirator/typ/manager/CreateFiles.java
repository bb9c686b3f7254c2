package com.prirator.typ.manager;

import com.prirator.typ.common.fusion.TypApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text file in the app's files folder, for a web view to load (a product's description).
 */
public class CreateFiles {

	public String filenameTemp = new File(TypApplication.getInstance().getFilesDir(), "description.html").getPath();

	public void CreateText() throws IOException {
		File file = new File(filenameTemp);
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/** Writes the text over the file's content. */
	public void print(String text) {
		try {
			FileOutputStream out = new FileOutputStream(filenameTemp);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
