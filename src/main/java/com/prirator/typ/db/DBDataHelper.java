/*
 * Wraps the app's local SQLite storage for download chunks, saved books and bookmarks, reached
 * through one lazily created instance. Most methods lock on the shared DBHelper, open a database
 * from it, run SQL, and close the database in finally; most errors are printed and swallowed, so
 * callers get empty lists, null, false or zero instead of exceptions. The generic select, insert
 * and update paths map columns to public fields of Module subclasses by reflection, while book and
 * bookmark reads map columns by fixed position. The download-progress updates keep their handles
 * open in fields until closeDownloadDatabase is called.
 */
package com.prirator.typ.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.Book.Status;
import com.prirator.magazine.downloader.module.DownloadSchedule;
import com.prirator.magazine.downloader.module.Module;
import com.prirator.typ.manager.CountryDataFileManager;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.module.Categories;
import com.prirator.typ.module.CategoriesCursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 访问本地数据库业务
 */
public final class DBDataHelper {
	/**
	 * SQL fragments padded with spaces so select can join them directly onto the statement.
	 */
	private static final String FROM = " from ";
	private static final String WHERE = " where ";
	private static final String SELECT = "select ";
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static DBDataHelper dataHelper = null;
	private static final String ORDER_BY = " order by ";
	/**
	 * Supplies database handles and is also the monitor for every synchronized block here, so
	 * database work done through this class runs one call at a time.
	 */
	private DBHelper dbHelper = null;
	/**
	 * Field-held query state reused by getDownloadCompleteSize; each call overwrites it.
	 */
	private String[] selectArgs;

	private Cursor cursor;
	/**
	 * Handles left open by updateBookProgress, getDownloadCompleteSize and the two
	 * updataDownloadMsgs methods; closeDownloadDatabase closes them.
	 */
	private SQLiteDatabase updateBookProgressDB;
	private SQLiteDatabase getDownloadSizeDB;
	private SQLiteDatabase updateDownloadDB;
	/** 更新参数 */
	private Object[] bindArgs;
	private Object[] updateDownloadBindArgs;
	/**
	 * Sets completeSize on the single chunk row matching both threadId and url.
	 */
	private String updateDownloadSQL = "update download set completeSize=? where threadId=? and url=?";
	/**
	 * Sets endPos on every chunk row of the url.
	 */
	private String updateEndPosSQL = "update download set endPos=? where url=?";
	/**
	 * Running totals that getDownloadCompleteSize resets to 0 and then fills on each call.
	 */
	private int completeSize = 0;
	private int fileSize = 0;
	/**
	 * Column order startPos(0), endPos(1), completeSize(2) is what getDownloadCompleteSize reads
	 * by index.
	 */
	private String getDownloadSizeSQL = "select startPos,endPos,completeSize,url from download where url=?";
	private ArrayList<Integer> data;
	private String updateProgressSQL = "update books set progress=? where bookId=?";
	/**
	 * Query description that getCountryList needs; set it with setCategoriesCursor before that
	 * call.
	 */
	private CategoriesCursor mCategoriesCursor;

	/**
	 * 构造函数.
	 */
	private DBDataHelper() {
		dbHelper = DBHelper.getInstance();
	}

	public static DBDataHelper getInstance() {
		if (dataHelper == null) {
			dataHelper = new DBDataHelper();
		}
		return dataHelper;
	}

	/**
	 * 查询
	 * 
	 * @param tableName
	 *            表名
	 * @param showColumns
	 *            显示的列
	 * @param selection
	 *            要满足的选择属性
	 * @param selectionArgs
	 *            要满足的选择值
	 * @param orderBy
	 *            排序方式
	 * @param c
	 *            结果集的类型
	 */
	@SuppressWarnings("resource")
	public ArrayList<Module> select(String tableName, String showColumns, String selection, String selectionArgs,
			String orderBy, Class<?> c) {
		// All work runs under the DBHelper lock, so no other method of this class touches the
		// database meanwhile.
		synchronized (dbHelper) {
			ArrayList<Module> result = new ArrayList<Module>();
			SQLiteDatabase database = null;
			String sql = SELECT;
			String[] whereArgs = null;
			try {
				database = dbHelper.getReadableDatabase();
				// Example: table books, columns null, selection bookId, value 7, order id desc
				// yields select * from books where bookId = ? order by id desc, with 7 bound.
				sql += showColumns == null ? "*" : showColumns;
				sql += FROM + tableName;
				// The where clause is added only when both the column and its value are given, and
				// it supports a single equality test.
				if (selection != null && selectionArgs != null) {
					sql += WHERE + selection + " = ?";
					whereArgs = new String[] { selectionArgs };
				}
				if (orderBy != null) {
					sql += ORDER_BY + orderBy;
				}
				Cursor c1 = database.rawQuery(sql, whereArgs);
				// changeToList closes the cursor; the database is closed in finally, so result may
				// be partial or empty after an error.
				changeToList(c1, result, c);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
			return result;
		}

	}

	/**
	 * 将游标转化为集合
	 * 
	 * @param c
	 *            游标
	 * @param list
	 *            结果集
	 * @param t
	 *            结果类型
	 */
	private void changeToList(Cursor c, List<Module> list, Class<?> t) {
		// Converts exactly getCount rows starting at the first one.
		int len = c.getCount();
		c.moveToFirst();
		synchronized (dbHelper) {
			for (int i = 0; i < len; i++) {
				try {
					Module module = changeToModule(c, t);
					list.add(module);
					c.moveToNext();
				} catch (SecurityException e) {
					c.close();
					return;
				} catch (IllegalArgumentException e) {
					c.close();
					return;
				} catch (IllegalAccessException e) {
					c.close();
					return;
				} catch (InstantiationException e) {
					c.close();
					return;
				} catch (NoSuchFieldException e) {
					c.close();
					return;
				} catch (Throwable e) {
					c.close();
					throw e;
				}
			}
		}

		c.close();
	}

	/**
	 * 将每次读取的游标转化为对象
	 * 
	 * @param c
	 *            游标
	 * @param t
	 *            对象类型
	 * @return 返回对象类型
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	private Module changeToModule(Cursor c, Class<?> t) throws IllegalAccessException, InstantiationException,
			SecurityException, NoSuchFieldException {
		synchronized (dbHelper) {
			// Every result column must match a public field of t by name, or getField throws and
			// conversion stops; t also needs a public no-argument constructor for newInstance.
			String[] columnNames = c.getColumnNames();
			int columncount = columnNames.length;
			Module module = (Module) t.newInstance();
			for (int j = 0; j < columncount; j++) {
				Field field = t.getField(columnNames[j]);
				// Values are read as strings and trimmed, so mapped fields must be String-typed; a
				// null column leaves the field at its default.
				String filedValue = c.getString(j);
				if (filedValue != null) {
					field.set(module, filedValue.trim());
				}
			}
			return module;
		}
	}

	public boolean isFirstDownload(String urlKey) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int count = 0;
			try {
				database = dbHelper.getReadableDatabase();
				// count(*) always returns one row, so moveToFirst and getInt(0) read the number of
				// chunk rows for the url.
				String sql = "select count(*)  from download where url=?";
				cursor = database.rawQuery(sql, new String[] { urlKey });
				cursor.moveToFirst();
				count = cursor.getInt(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				dbHelper.closeDatabase(database);
			}
			// True when no chunk rows exist, which also happens when the query failed and count
			// stayed 0.
			return count == 0 ? true : false;
		}
	}

	public void saveDownloadMsg(DownloadSchedule msg) {
		// Goes through the reflective insert, so only public String fields and Integer fields not
		// equal to -1 become columns.
		insert("download", msg);
	}

	public void saveDownloadMsgs(List<DownloadSchedule> msgs) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			try {
				// Rows share one handle without a transaction; a failure stops the loop, and rows
				// already inserted stay.
				database = dbHelper.getWritableDatabase();
				for (DownloadSchedule msg : msgs) {
					String sql = "insert into download(threadId,startPos,endPos,completeSize,url) values (?,?,?,?,?)";
					Object[] bindArgs = { msg.threadId, msg.startPos, msg.endPos, msg.completeSize, msg.url };
					database.execSQL(sql, bindArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
		}
	}

	public ArrayList<DownloadSchedule> getDownloadMsgs(String urlKey) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			ArrayList<DownloadSchedule> list = new ArrayList<DownloadSchedule>();
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				String sql = "select threadId,startPos,endPos,completeSize,url from download where url=?";
				cursor = database.rawQuery(sql, new String[] { urlKey });
				// An unknown url yields an empty list.
				while (cursor.moveToNext()) {
					DownloadSchedule module = new DownloadSchedule(cursor.getInt(1), cursor.getInt(2),
							cursor.getInt(3), cursor.getString(4));
					list.add(module);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();

				dbHelper.closeDatabase(database);
			}
			return list;
		}

	}

	public void updataDownloadMsgs(int threadId, int compeleteSize, String urlstr) {
		synchronized (dbHelper) {
			try {
				// The handle is kept in a field and not closed here; closeDownloadDatabase
				// releases it.
				updateDownloadDB = dbHelper.getWritableDatabase();
				updateDownloadBindArgs = new Object[3];
				updateDownloadBindArgs[0] = compeleteSize;
				updateDownloadBindArgs[1] = threadId;
				updateDownloadBindArgs[2] = urlstr;
				updateDownloadDB.execSQL(updateDownloadSQL, updateDownloadBindArgs);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes fileLength as endPos on every chunk row of the url, using the same field-held handle.
	 */
	public void updataDownloadMsgs(long fileLength, String urlstr) {
		synchronized (dbHelper) {
			try {
				updateDownloadDB = dbHelper.getWritableDatabase();
				updateDownloadBindArgs = new Object[2];
				updateDownloadBindArgs[0] = fileLength;
				updateDownloadBindArgs[1] = urlstr;
				updateDownloadDB.execSQL(updateEndPosSQL, updateDownloadBindArgs);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteDownloadMsgs(String url) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getWritableDatabase();
				// Removes every chunk row of the url.
				database.delete("download", "url=?", new String[] { url });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
		}

	}

	public ArrayList<Integer> getDownloadCompleteSize(String urlKey) {
		synchronized (dbHelper) {
			data = new ArrayList<Integer>();
			completeSize = 0;
			fileSize = 0;
			cursor = null;
			try {
				getDownloadSizeDB = dbHelper.getReadableDatabase();
				selectArgs = new String[] { urlKey };
				cursor = getDownloadSizeDB.rawQuery(getDownloadSizeSQL, selectArgs);
				while (cursor.moveToNext()) {
					// Each row covers bytes startPos through endPos inclusive, hence the +1. For
					// example, rows 0–499 and 500–999 give fileSize 1000, while completeSize adds
					// up each row's downloaded bytes.
					fileSize = fileSize + cursor.getInt(1) - cursor.getInt(0) + 1;
					completeSize = completeSize + cursor.getInt(2);
				}
				// Returns [completeSize, fileSize]. No rows gives [0, 0], and an exception before
				// these adds returns an empty list. The handle stays open for
				// closeDownloadDatabase.
				data.add(completeSize);
				data.add(fileSize);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return data;
		}

	}

	public void setCategoriesCursor(CategoriesCursor categoriesCursor) {
		mCategoriesCursor = categoriesCursor;
	}

	public LinkedList<Categories> getCountryList() {
		LinkedList<Categories> list = new LinkedList<Categories>();
		// Opens the country database file directly, outside DBHelper and its lock.
		// setCategoriesCursor must have been called first, or c is null.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(CountryDataFileManager.DB_SDCARD_PATH + CountryDataFileManager.DATABASE_NAME, null);
		CategoriesCursor c = mCategoriesCursor;
		Cursor cursor = database.query(c.getTable(), c.getCloumns(), c.getSelection(), c.getSelectionArgs(),
				c.getGroupBy(), c.getHaving(), c.getOrderBy());
		while (cursor.moveToNext()) {
			Categories catagories = new Categories();
			// The first letter of the name in column 1, upper-cased, becomes the index character;
			// for example, france gives F. An empty name throws here, and nothing catches it.
			char ch = cursor.getString(1).charAt(0);
			char indexChar = Character.toUpperCase(ch);
			catagories.setCountryCode(cursor.getString(0));
			catagories.setCountryCodeValue(cursor.getString(2));
			catagories.setmIndexChar(String.valueOf(indexChar));
			catagories.setmName(cursor.getString(1));
			list.add(catagories);
		}
		cursor.close();
		database.close();
		return list;
	}

	public void saveBookMsg(Book book) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getWritableDatabase();
				String sql = "insert into books(bookId,cover,title,categoryName,categoryId,downloadFileLocalPatch,volume,size,date,downloads,summary,previews,status,progress,url) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// This column order must match the positions getBooks and getBookById read back:
				// id at 0, bookId at 1, through status at 13, progress at 14 and url at 15. Status
				// is stored as toString and parsed with Status.valueOf.
				Object[] bindArgs = { book.bookId, book.cover, book.title, book.categoryName, book.categoryId,
						book.downloadFileLocalPatch, book.volume, book.size, book.date, book.downloads, book.summary,
						book.getPreviewsForSave(), book.status.toString(), book.progress, book.url };
				database.execSQL(sql, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
		}
	}

	public void updateBookProgress(int progress, String bookId) {
		synchronized (dbHelper) {
			try {
				// Like the download updates, this leaves its handle open in a field for
				// closeDownloadDatabase.
				updateBookProgressDB = dbHelper.getWritableDatabase();
				bindArgs = new Object[2];
				bindArgs[0] = progress;
				bindArgs[1] = bookId;
				updateBookProgressDB.execSQL(updateProgressSQL, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the three handles left open by the progress, size and chunk updates; this method
	 * takes no lock.
	 */
	public void closeDownloadDatabase() {
		dbHelper.closeDatabase(updateBookProgressDB);
		dbHelper.closeDatabase(getDownloadSizeDB);
		dbHelper.closeDatabase(updateDownloadDB);
	}

	public ArrayList<Book> getBooks() {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			ArrayList<Book> list = new ArrayList<Book>();
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				// Newest rows first, by descending id.
				String sql = "select * from books order by id desc";
				cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					Book book = new Book();
					book.id = cursor.getString(0);
					book.bookId = cursor.getString(1);
					book.cover = cursor.getString(2);
					book.title = cursor.getString(3);
					book.categoryName = cursor.getString(4);
					book.categoryId = cursor.getString(5);
					book.downloadFileLocalPatch = cursor.getString(6);
					book.volume = cursor.getString(7);
					book.size = cursor.getString(8);
					book.date = cursor.getString(9);
					book.downloads = cursor.getString(10);
					book.summary = cursor.getString(11);
					// Previews are stored joined by ||; for example, a.jpg||b.jpg restores two
					// entries, and a value without || adds none.
					if (cursor.getString(12).contains("||")) {
						String[] strs = cursor.getString(12).split("\\|\\|");
						for (int i = 0; i < strs.length; i++) {
							book.previews.add(strs[i]);
						}
					}
					Status status = Status.valueOf(cursor.getString(13));
					// A stored Downloading status is reported as Pause on load; the row itself
					// keeps Downloading.
					if (status == Status.Downloading)
						status = Status.Pause;
					book.status = status;
					// A non-numeric progress throws, which ends the loop and returns the books
					// read so far.
					book.progress = Integer.valueOf(cursor.getString(14));
					book.url = cursor.getString(15);
					list.add(book);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				dbHelper.closeDatabase(database);
			}
			return list;
		}

	}

	public void updateBookMsg(String field, String fieldMsg, String bookId) {
		synchronized (dbHelper) {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				// The column name is concatenated into the SQL, so field must name a real books
				// column; only the value and bookId are bound.
				String sql = "update books set " + field + "=?" + " where bookId=?";
				Object[] bindArgs = { fieldMsg, bookId };
				database.execSQL(sql, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateBookStatus(Status status, String bookId) {
		synchronized (dbHelper) {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				String sql = "update books set status=?" + " where bookId=?";
				// Stored by toString so that Status.valueOf in the readers can parse it back.
				Object[] bindArgs = { status.toString(), bookId };
				database.execSQL(sql, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Book getBookById(String bookId) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			Book book = null;
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				String sql = "select  *  from books where bookId=?";
				cursor = database.rawQuery(sql, new String[] { bookId });
				// If several rows share the bookId, the last one wins; no match returns null.
				while (cursor.moveToNext()) {
					book = new Book();
					book.id = cursor.getString(0);
					book.bookId = cursor.getString(1);
					book.cover = cursor.getString(2);
					book.title = cursor.getString(3);
					book.categoryName = cursor.getString(4);
					book.categoryId = cursor.getString(5);
					book.downloadFileLocalPatch = cursor.getString(6);
					book.volume = cursor.getString(7);
					book.size = cursor.getString(8);
					book.date = cursor.getString(9);
					book.downloads = cursor.getString(10);
					book.summary = cursor.getString(11);
					if (cursor.getString(12).contains("||")) {
						String[] strs = cursor.getString(12).split("\\|\\|");
						for (int i = 0; i < strs.length; i++) {
							book.previews.add(strs[i]);
						}
					}
					Status status = Status.valueOf(cursor.getString(13));
					if (status == Status.Downloading)
						status = Status.Pause;
					book.status = status;
					book.progress = Integer.valueOf(cursor.getString(14));
					book.url = cursor.getString(15);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				dbHelper.closeDatabase(database);
			}
			return book;
		}
	}

	public void deleteBookMsg(String bookId) {
		synchronized (dbHelper) {
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getWritableDatabase();
				// Removes only the books row; bookmarks for the book are removed by
				// deleteBookMarkByBookId.
				database.delete("books", "bookId=?", new String[] { bookId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
		}

	}

	/**
	 * 插入一条记录
	 * 
	 * @param tableName
	 *            表名
	 * @param module
	 *            对象
	 */
	public long insert(String tableName, Module module) {
		synchronized (dbHelper) {
			// Columns come from the module's public fields via moduleToContentValues; the result
			// is whatever DBHelper.insert returns.
			ContentValues values = moduleToContentValues(module);
			return dbHelper.insert(tableName, null, values);
		}
	}

	/**
	 * 删除一条记录
	 * 
	 * @param tableName
	 *            表名
	 * @param module
	 *            对象
	 */
	public int delete(String tableName, Module module) {
		synchronized (dbHelper) {
			// Matches on the module's id field only.
			return dbHelper.delete(tableName, "id=?", new String[] { module.id });
		}
	}

	/**
	 * 将对象转化为ContentValues
	 * 
	 * @param module
	 *            对象
	 */
	private ContentValues moduleToContentValues(Module module) {
		ContentValues values = new ContentValues();
		// getFields returns public fields, inherited ones included, so Module's id is part of the
		// values.
		Field[] fields = module.getClass().getFields();
		try {
			for (Field field : fields) {
				String fieldName = field.getName();

				// Only String and Integer values are written. Strings are trimmed and nulls
				// skipped; ints are skipped when -1, so -1 leaves that column unset. Other types
				// are ignored.
				if (field.get(module) instanceof String) {
					String fieldValue = (String) field.get(module);
					if (fieldValue != null) {
						values.put(fieldName, fieldValue.trim());
					}
				} else if (field.get(module) instanceof Integer) {
					int fieldValueForInt = (Integer) field.get(module);
					if (fieldValueForInt != -1) {
						values.put(fieldName, fieldValueForInt);
					}
				}
			}
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return values;
	}

	public ArrayList<Module> selectBookmark() {
		synchronized (dbHelper) {
			ArrayList<Module> list = new ArrayList<Module>();
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getReadableDatabase();
				// Newest bookmarks first by time, with columns read by fixed position 0 to 10.
				String sql = "select  *  from bookmark order by time desc";
				Cursor cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					BookMark bookMark = new BookMark();
					bookMark.id = cursor.getString(0);
					bookMark.bookId = cursor.getString(1);
					bookMark.cover = cursor.getString(2);
					bookMark.title = cursor.getString(3);
					bookMark.bookTitle = cursor.getString(4);
					bookMark.vol = cursor.getString(5);
					bookMark.remark = cursor.getString(6);
					bookMark.bookPath = cursor.getString(7);
					bookMark.currentIndex = cursor.getInt(8);
					bookMark.childIndex = cursor.getInt(9);
					bookMark.time = cursor.getString(10);
					list.add(bookMark);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
			return list;
		}

	}

	public boolean isBookDownloaded(String bookId) {
		synchronized (dbHelper) {
			boolean isDownloaded = false;
			SQLiteDatabase database = null;
			try {
				database = dbHelper.getReadableDatabase();
				// The status literal comes from Status.Downloaded; the result is true when any
				// matching row exists.
				String sql = "select  *  from books where bookId=? and status='"
						+ Status.Downloaded.toString() + "'";
				Cursor cursor = database.rawQuery(sql, new String[] { bookId });
				if (cursor.getCount() > 0)
					isDownloaded = true;
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeDatabase(database);
			}
			return isDownloaded;
		}

	}

	public boolean isHasBookMark(String bookId) {
		synchronized (dbHelper) {
			boolean isHasBookMark = false;
			SQLiteDatabase database = null;
			// A null bookId returns false without opening the database.
			if (bookId != null) {
				try {
					database = dbHelper.getReadableDatabase();
					Cursor cursor = database.query("bookmark", new String[] { "bookId" }, " bookId = ?",
							new String[] { bookId }, null, null, null);
					if (cursor.getCount() > 0)
						isHasBookMark = true;
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dbHelper.closeDatabase(database);
				}
			}
			return isHasBookMark;
		}

	}

	public BookMark getBookMarkByCover(String cover) {
		synchronized (dbHelper) {
			BookMark bookMark = null;
			SQLiteDatabase database = null;
			if (cover != null) {
				try {
					database = dbHelper.getReadableDatabase();
					Cursor cursor = database.query("bookmark", null, "cover = ?", new String[] { cover },
							null, null, null);

					// The last matching row wins; a null cover or no match returns null.
					while (cursor.moveToNext()) {
						bookMark = new BookMark();
						bookMark.id = cursor.getString(0);
						bookMark.bookId = cursor.getString(1);
						bookMark.cover = cursor.getString(2);
						bookMark.title = cursor.getString(3);
						bookMark.bookTitle = cursor.getString(4);
						bookMark.vol = cursor.getString(5);
						bookMark.remark = cursor.getString(6);
						bookMark.bookPath = cursor.getString(7);
						bookMark.currentIndex = cursor.getInt(8);
						bookMark.childIndex = cursor.getInt(9);
						bookMark.time = cursor.getString(10);
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dbHelper.closeDatabase(database);
				}
			}

			return bookMark;
		}

	}

	public void deleteBookMarkByBookId(String bookId) {
		synchronized (dbHelper) {
			// Calls DBHelper.delete directly, so the database is opened and closed there rather
			// than here.
			dbHelper.delete("bookmark", "bookId=?", new String[] { bookId });
		}

	}

	/**
	 * 更新
	 * 
	 * @param tableName
	 *            表名
	 * @param module
	 *            对象
	 */
	public long update(String tableName, Module module) {
		synchronized (dbHelper) {
			ContentValues values = moduleToContentValues(module);
			// Only the fields moduleToContentValues kept are written, so null strings and -1 ints
			// leave those columns unchanged.
			return dbHelper.update(tableName, values, "id=?", new String[] { module.id });
		}
	}

	public long updateBookMark(String tableName, String condition, Module module) {
		synchronized (dbHelper) {
			ContentValues values = moduleToContentValues(module);
			// condition is matched against the cover column, not id.
			return dbHelper.update(tableName, values, "cover=?", new String[] { condition });
		}
	}

	public boolean hasBookMark(ArrayList<Book> books) {
		boolean hasBookMark = false;
		// Re-reads each book by bookId and stops at the first one that has a bookmark; books not
		// stored are skipped. Each check locks and opens the database separately, since the loop
		// itself holds no lock.
		for (int i = 0; i < books.size(); i++) {
			Book book = getBookById(books.get(i).bookId);
			if (book != null) {
				if (isHasBookMark(book.bookId)) {
					hasBookMark = true;
					break;
				}
			}
		}
		return hasBookMark;
	}

}
