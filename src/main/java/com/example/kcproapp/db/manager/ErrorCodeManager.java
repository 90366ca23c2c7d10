/*
 * Saves and reads wrongly scanned barcodes with their times, one row per ErrorCodeEntity. Every
 * public method holds the shared database lock and closes the cached handle when done, so each
 * call opens the database afresh. insertList batches rows in one transaction, while insert writes
 * a single row.
 */
package com.example.kcproapp.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.kcproapp.db.KcDataBase;
import com.example.kcproapp.entity.BaseEntity;
import com.example.kcproapp.entity.ErrorCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeManager extends KcDataBase {

	private static ErrorCodeManager errorCodeManager = null;
	
	/**
	 * The always-true 1=1 condition makes this select every row.
	 */
	private static final String SQL_QUERY_ALL= "select * from "+SCAN_ERROR_CODE_TABLE +" where 1=1 ";
	public ErrorCodeManager(Context context) {
		super(context);
	}
	public static ErrorCodeManager getInstance(Context context){
		synchronized (DATABASE_SYNCHRONIZED) {
			if(errorCodeManager==null){
				errorCodeManager= new ErrorCodeManager(context);
			}
			return errorCodeManager;
		}
	}
	public boolean insert(BaseEntity entity) {
		synchronized (DATABASE_SYNCHRONIZED) {
			// Any other entity type returns false without opening the database.
			if (entity instanceof ErrorCodeEntity) {
				ErrorCodeEntity errorCodeEntity = (ErrorCodeEntity) entity;
				long res;
				try {
					ContentValues values = new ContentValues();
					values.put(ERROR_CODE, errorCodeEntity.getErrorCode());
					values.put(ERROR_TIME, errorCodeEntity.getTime());
					res=getSqliteDatabase(WRITE_DATABASE).insert(SCAN_ERROR_CODE_TABLE, null,
							values);
					// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a
					// positive id counts as success.
					if (res > 0) {
						Log.d("插入一条错扫的条码", "成功");
					} else {
						Log.d("插入一条错扫的条码", "失败");
					}
				} finally {
					closeDb();
				}
				return res>0;
			}

		}
		return false;
	}
	
	public void insertList(List<BaseEntity> listEntity) {
		synchronized (DATABASE_SYNCHRONIZED) {
			int length= listEntity.size();
			// This handle stays open through the loop. The getSqliteDatabase call inside therefore
			// returns this same cached handle, and every insert joins the transaction.
			SQLiteDatabase db= getSqliteDatabase(WRITE_DATABASE);
			try {
				db.beginTransaction();
				for(int i=0;i<length;i++){
					// Entries of other types are skipped without any log.
					if (listEntity.get(i) instanceof ErrorCodeEntity) {
						ErrorCodeEntity errorCodeEntity = (ErrorCodeEntity) listEntity.get(i);
						ContentValues values = new ContentValues();
						values.put(ERROR_CODE, errorCodeEntity.getErrorCode());
						values.put(ERROR_TIME, errorCodeEntity.getTime());
						long res=getSqliteDatabase(WRITE_DATABASE).insert(SCAN_ERROR_CODE_TABLE, null,
								values);
						if (res > 0) {
							Log.d("插入一条错扫的条码", "成功");
						} else {
							Log.d("插入一条错扫的条码", "失败");
						}
					}
				}
			} finally {
				// The caller's list is emptied here, so it holds no entries after the call.
				listEntity.clear();
				db.setTransactionSuccessful();
				db.endTransaction();
				closeDb();
			}

		}
	}
	
	/**
	 * 查询所有数据
	 * @return List<ErrorCodeEntity>
	 */
	public List<ErrorCodeEntity> queryAll(){
		synchronized (DATABASE_SYNCHRONIZED) {
			// getCursor opens a readable handle, and getDataFromCursor closes both the cursor and
			// that handle.
			return getDataFromCursor(getCursor(SQL_QUERY_ALL, null));
		}
	}
	
	
	
	private List<ErrorCodeEntity> getDataFromCursor(Cursor c) {
		List<ErrorCodeEntity> lstData = new ArrayList<ErrorCodeEntity>();
		if (c != null) {
			if (c.moveToFirst()){
				do {
					lstData.add(getSingleData(c));
				} while (c.moveToNext());
			}
			closeCursor(c);
		}
		// Runs even when the cursor is null, so the handle is closed after every query.
		closeDb();
		return lstData;
	}

	/**
	 * 使用cursor构造一个Entity对象
	 * @param c
	 * @return
	 */
	private ErrorCodeEntity getSingleData(Cursor c) {
		ErrorCodeEntity errorCodeEntity= new ErrorCodeEntity();
		// Columns are looked up by name, so their order in select * does not matter. code_id is
		// not read into the entity.
		errorCodeEntity.setErrorCode(c.getString(c.getColumnIndex(ERROR_CODE)));
		errorCodeEntity.setTime(c.getString(c.getColumnIndex(ERROR_TIME)));
		return errorCodeEntity;
	}
	
}
