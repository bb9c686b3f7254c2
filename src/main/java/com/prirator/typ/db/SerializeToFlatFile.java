package com.prirator.typ.db;

import com.prirator.typ.common.fusion.TypApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in files under the app's files folder.
 */
public class SerializeToFlatFile {

	private static SerializeToFlatFile instance = new SerializeToFlatFile();

	public static SerializeToFlatFile getInstance() {
		return instance;
	}

	private File getFile(String dir, String fileName) {
		return new File(new File(TypApplication.getInstance().getFilesDir(), dir), fileName);
	}

	public void saveSerializableObject(Object object, String dir, String fileName) {
		File file = getFile(dir, fileName);
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object saved under that name, or null when there is none or it cannot be read. */
	public Object restoreSerializableObject(String dir, String fileName) {
		File file = getFile(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
