/*
 * Opens the app's SQLite database with two tables, one for wrongly scanned barcodes and one for
 * server status codes with times. It caches a single handle that subclasses reuse through
 * getSqliteDatabase and getCursor. They then call closeDb, so the next call opens a fresh handle.
 * The table and column names are protected so subclasses build their SQL from them.
 */
package com.example.kcproapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KcDataBase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "KcProApp.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by every call on this instance. When it is null or closed, the next getSqliteDatabase
	 * call opens a new one.
	 */
	private SQLiteDatabase db = null; // 数据库操作类
	/** 扫错表名 */
	protected static final String SCAN_ERROR_CODE_TABLE = "scan_error_code_table";
	/** 低电压测量 */
	protected static final String LOW_PRESS_MEASURE_TABLE = "low_press_measure_table";
	/**
	 * 错扫条码
	 */
	protected static final String ERROR_CODE = "error_code";
	/**
	 * 错扫时间
	 */
	protected static final String ERROR_TIME = "error_time";
	/** 服务器响应码 */
	protected static final String SERVICE_STATUS_CODE = "service_status_code";
	/**
	 * 服务器响应时间
	 */
	protected static final String SERVICE_TIME = "service_time";

	protected static final String CODE_ID = "code_id";
	
	/** 同步加锁标志 */
	protected static final String DATABASE_SYNCHRONIZED = "database_synchronized";
	/** 写数据 */
	protected static final int WRITE_DATABASE = 1;
	/** 读数据 */
	protected static final int READ_DATABASE = 2;

	/**
	 * Both tables use code_id as an autoincrement key. The other columns are char(20) text, except
	 * the integer status code.
	 */
	private static final String CREATE_ERROR_CODE_TABLE = "create table if not exists "
			+ SCAN_ERROR_CODE_TABLE
			+ "("
			+ CODE_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ ERROR_CODE
			+ " char(20),"
			+ ERROR_TIME
			+ " char(20))";

	private static final String CREATE_LOW_PRESS_MEASURE_TABLE = "create table if not exists "
			+ LOW_PRESS_MEASURE_TABLE
			+ "("
			+ CODE_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ SERVICE_STATUS_CODE
			+ " INTEGER,"
			+ SERVICE_TIME
			+ " char(20))";

	private static final String DRAP_ERROR_CODE_TABLE = "drop table if exists "
			+ SCAN_ERROR_CODE_TABLE;
	private static final String DRAP_LOW_PRESS_MEASURE_TABLE = "drop table if exists "
			+ LOW_PRESS_MEASURE_TABLE;

	public KcDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ERROR_CODE_TABLE);
		db.execSQL(CREATE_LOW_PRESS_MEASURE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DRAP_ERROR_CODE_TABLE);
		db.execSQL(DRAP_LOW_PRESS_MEASURE_TABLE);
		onCreate(db);
	}

	/**
	 * 获取数据库操作对象
	 * 
	 * @param mode
	 *            WRITE_DATABASE 写操作 READ_DATABASE 读操作
	 * @return
	 */
	public SQLiteDatabase getSqliteDatabase(int mode) {
		// Any open cached handle is returned regardless of mode, so a read request can get the
		// writable handle and the reverse.
		if (db != null && db.isOpen()) {
			return db;
		} else {
			// A mode other than WRITE_DATABASE or READ_DATABASE leaves db unchanged. After closeDb()
			// this returns null.
			if (mode == WRITE_DATABASE) {
				db = getWritableDatabase();
			} else if (mode == READ_DATABASE) {
				db = getReadableDatabase();
			}
			return db;
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		if (db != null) {
			db.close();
			// Resetting to null makes getSqliteDatabase reopen on its next call instead of
			// returning a closed handle.
			db = null;
		}
	}

	protected void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
	public Cursor getCursor(String sql, String[] arg) {
		// The cursor reads through the cached handle, so it must be fully consumed before closeDb
		// runs.
		return getSqliteDatabase(READ_DATABASE).rawQuery(sql, arg);
	}
	
}
