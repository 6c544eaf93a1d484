/*
 * Keeps the message list in memory in one static list and mirrors each change to a single file.
 * load() replaces the list with the file's contents, and every mutating method changes the list
 * and then rewrites the whole file. The file holds a count followed by, for each message, its
 * date, read flag and UTF text, in the order save() writes and load() reads them. All public
 * methods synchronize on the class.
 */
package com.ixdavo.v700;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages from the management centre, kept in a file on external storage so that load() finds
 * them again after a restart without a Context.
 */
public class TextLogger {
	/**
	 * date is milliseconds since the epoch; iRead stays 0 until setRead sets it to 1.
	 */
	public static class data {
		public long date;
		public String text;
		public int iRead;
	}

	/**
	 * Raw list of data items that callers must cast; it is public, so code outside this class
	 * reads and clears it directly.
	 */
	public static List logger = new ArrayList();

	private static File file() {
		return new File(Environment.getExternalStorageDirectory(), "ihome_text.log");
	}

	public static synchronized void load() {
		// Cleared first, so a missing file yields an empty list rather than the old entries.
		logger.clear();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file()))) {
			// The leading count drives the loop, and the field order must match save().
			for (int n = in.readInt(); n > 0; n--) {
				data d = new data();
				d.date = in.readLong();
				d.iRead = in.readInt();
				d.text = in.readUTF();
				logger.add(d);
			}
		} catch (IOException e) {
			// nothing stored yet
		}
	}

	private static void save() {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file()))) {
			// The count goes first so that load() knows how many records follow.
			out.writeInt(logger.size());
			for (Object o : logger) {
				data d = (data) o;
				out.writeLong(d.date);
				out.writeInt(d.iRead);
				out.writeUTF(d.text);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an unread message stamped now; seq and type are not kept.
	 */
	public static synchronized void insert(int seq, int type, String text) {
		data d = new data();
		d.date = System.currentTimeMillis();
		d.text = text;
		logger.add(d);
		save();
	}

	/**
	 * index is a list position; an out-of-range index throws before anything is saved.
	 */
	public static synchronized void setRead(int index) {
		((data) logger.get(index)).iRead = 1;
		save();
	}

	public static synchronized void remove(int index) {
		// Later entries shift down one place, so any position a caller holds past this one now
		// names the next message.
		logger.remove(index);
		save();
	}

	public static synchronized void removeAll() {
		logger.clear();
		save();
	}
}
