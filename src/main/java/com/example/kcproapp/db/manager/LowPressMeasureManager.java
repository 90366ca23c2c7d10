/*
 * Saves and reads server status codes with their measure times, one row per NetWorkEntity. Each
 * public method runs under the lock shared with the other table manager and closes the cached
 * handle when finished. A single insert and the transactional insertList both end with no handle
 * open.
 */
package com.example.kcproapp.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.kcproapp.db.KcDataBase;
import com.example.kcproapp.entity.BaseEntity;
import com.example.kcproapp.entity.NetWorkEntity;

import java.util.ArrayList;
import java.util.List;

public class LowPressMeasureManager extends KcDataBase{

	private static LowPressMeasureManager lowPressMeasureManager =null;
	private static final String SQL_QUERY_ALL= "select * from "+LOW_PRESS_MEASURE_TABLE+" where 1=1 ";
	
	public LowPressMeasureManager(Context context) {
		super(context);
	}

	public static LowPressMeasureManager getInstance(Context context){
		synchronized (DATABASE_SYNCHRONIZED) {
			if(lowPressMeasureManager==null){
				lowPressMeasureManager= new LowPressMeasureManager(context);
			}
			return lowPressMeasureManager;
		}
	}
	
	public boolean insert(BaseEntity entity) {
		synchronized (DATABASE_SYNCHRONIZED) {
			// Entities of any other type return false and leave the database untouched.
			if (entity instanceof NetWorkEntity) {
				NetWorkEntity netWorkEntity = (NetWorkEntity) entity;
				long res;
				try {
					ContentValues values = new ContentValues();
					values.put(SERVICE_STATUS_CODE, netWorkEntity.getRequestCode());
					values.put(SERVICE_TIME, netWorkEntity.getMeasureTime());
					res=getSqliteDatabase(WRITE_DATABASE).insert(LOW_PRESS_MEASURE_TABLE, null,
							values);
					// A positive row id means success, because SQLiteDatabase.insert returns -1
					// when the row could not be written.
					if (res > 0) {
						Log.d("插入一条低电压测量数据", "成功");
					} else {
						Log.d("插入一条低电压测量数据", "失败");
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
			// Opened once before the transaction. The inner getSqliteDatabase calls find it open
			// and return the same handle, so all inserts share the transaction.
			SQLiteDatabase db= getSqliteDatabase(WRITE_DATABASE);
			try {
				db.beginTransaction();
				for(int i=0;i<length;i++){
					// Non-NetWorkEntity entries are skipped and not written.
					if (listEntity.get(i) instanceof NetWorkEntity) {
						NetWorkEntity netWorkEntity = (NetWorkEntity) listEntity.get(i);
						ContentValues values = new ContentValues();
						values.put(SERVICE_STATUS_CODE, netWorkEntity.getRequestCode());
						values.put(SERVICE_TIME, netWorkEntity.getMeasureTime());
						long res=getSqliteDatabase(WRITE_DATABASE).insert(LOW_PRESS_MEASURE_TABLE, null,
								values);
						if (res > 0) {
							Log.d("插入一条低电压测量数据", "成功");
						} else {
							Log.d("插入一条低电压测量数据", "失败");
						}
					}
				}
			} finally {
				// Clearing the caller's list here leaves it empty once the method returns, whether
				// or not every row was written.
				listEntity.clear();
				db.setTransactionSuccessful();
				db.endTransaction();
				closeDb();
			}

		}
	}
	
	/**
	 * 查询所有数据
	 * @return List<NetWorkEntity>
	 */
	public List<NetWorkEntity> queryAll(){
		synchronized (DATABASE_SYNCHRONIZED) {
			// Returns an empty list when the table has no rows.
			return getDataFromCursor(getCursor(SQL_QUERY_ALL, null));
		}
	}
	
	
	
	private List<NetWorkEntity> getDataFromCursor(Cursor c) {
		List<NetWorkEntity> lstData = new ArrayList<NetWorkEntity>();
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					lstData.add(getSingleData(c));
				} while (c.moveToNext());
			}
			closeCursor(c);
		}
		// Closing here frees the handle getCursor opened, so the next query reopens the database.
		closeDb();
		return lstData;
	}

	/**
	 * 使用cursor构造一个Entity对象
	 * @param c
	 * @return
	 */
	private NetWorkEntity getSingleData(Cursor c) {
		NetWorkEntity netWorkEntity= new NetWorkEntity();
		netWorkEntity.setMeasureTime(c.getString(c.getColumnIndex(SERVICE_TIME)));
		// The status code is read as an int, matching the INTEGER column it was written to.
		netWorkEntity.setRequestCode(c.getInt(c.getColumnIndex(SERVICE_STATUS_CODE)));
		return netWorkEntity;
	}
	
}
