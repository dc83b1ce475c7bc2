/*
 * Keeps one SQLite database with a single table of home-list items, and wraps it in small insert,
 * update, delete and query helpers. The schema is built in two steps: a base CREATE TABLE, then
 * three ALTERs that add columns. onUpgrade replays the same steps by version, so new and upgraded
 * databases end with the same columns. Each write helper opens the writable database, runs one
 * statement and closes it. query hands its open Cursor to the caller, while getInt reads one value
 * and closes everything itself.
 */
package com.ixtanex.qctt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QcttSqlData extends SQLiteOpenHelper{
	
	/**数据库的版本号*/
	private final static int DATABASE_VERSION = 2;
	/**数据库的名字*/
	private final static String DATABASE_NAME = "STAR_DATABASE";
	/**log类型*/
	private final static String TAG = QcttSqlData.class.getSimpleName();
	/**创建首页列表数据表的语句*/
	public static final String CREATE_TABLE_MAIN_DATA = "CREATE TABLE if not exists main_list_data_table("
				+ "id varchar2(500) not null,"
				+ "jumpType integer not null,"
				+ "resourceLoc varchar2(500) not null,"
				+ "groupstyle varchar2(500),"
				+ "name varchar2(500),"
				+ "pic varchar2(500),"
				+ "is_follow varchar2(50),"
				+ "grouptype varchar2(500),"
				+ "subPos integer,"
				+ "CommuntCount varchar2(500),"
				+ "articleType integer,"
				+ "author varchar2(50),"
				+ "excerpt varchar2(500),"
				+ "origin varchar2(500),"
				+ "picUrlList String,"
				+ "publishTime varchar2(500),"
				+ "readCount varchar2(500),"
				+ "style varchar2(50),"
				+ "title varchar2(500),"
				+ "followCount varchar2(500),"
				+ "type varchar2(200),"
				+ "link_excerpt varchar2(500),"
				+ "is_click varchar2(500)" + ")";
	
	public static final String ADD_ALTER1="ALTER TABLE main_list_data_table ADD link_video_url varchar2(500)";
	
	public static final String ADD_ALTER2="ALTER TABLE main_list_data_table ADD morejumptype varchar2(500)";
	public static final String ADD_ALTER3="ALTER TABLE main_list_data_table ADD more_url varchar2(500)";
	
	
	public QcttSqlData(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_MAIN_DATA);
		//修改数据库.添加后三个字段
		db.execSQL(ADD_ALTER1);
		db.execSQL(ADD_ALTER2);
		db.execSQL(ADD_ALTER3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each pass applies the step from version i to i+1: from 0 the table is created, and from
		// 1 the three columns are added. For example, oldVersion 1 and newVersion 2 run only the i
		// == 1 pass.
		for(int i = oldVersion ; i<newVersion ;i++){
			if(i == 0){
				db.execSQL(CREATE_TABLE_MAIN_DATA);
			}else if(i == 1){
				db.execSQL(ADD_ALTER1);
				db.execSQL(ADD_ALTER2);
				db.execSQL(ADD_ALTER3);
			}
		}
	}
	/**
	 * 向数据库中插入一条数据
	 * @param tableName
	 * @param contentValues
	 */
	public Long insert(String tableName ,ContentValues contentValues){
		Long result;
		SQLiteDatabase database =getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
		result=database.insert(tableName , "", contentValues);
		database.close();
		return result;
	}

	/**
	 * 更新一条数据库的数据
	 */
	public void update(String tableName, ContentValues contentvalues, String condition){
		SQLiteDatabase database = getWritableDatabase();
		// condition is the whole WHERE clause with no bound arguments, so any values must already
		// be written into it. The count of changed rows is dropped.
		database.update(tableName, contentvalues, condition, null);
		database.close();
	}
	
	/**
	 * 删除数据
	 */
	public void delete(String tableName ,String condition){
		SQLiteDatabase database = getWritableDatabase();
		// As in update, condition is used as the WHERE clause as given, and the deleted count is
		// not returned.
		database.delete(tableName, condition, null);
		database.close();
	}
	
	
	/**
	 * 查询功能
	 * @param sql 占位符语句
	 * @param arg 占位符
	 * @return Cursor
	 */
	public Cursor query(String sql, String[] arg){
		Cursor cursor;
		SQLiteDatabase db = getReadableDatabase();
		// The database stays open because the Cursor reads from it; the caller must close the
		// Cursor.
		cursor = db.rawQuery(sql, arg);
		return cursor;
	}
	
	/**
	 * 获取第一条数据
	 * @param sql
	 * @param arg
	 * @return
	 */
	public int getInt(String sql,String[] arg){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor =db.rawQuery(sql, arg);
		
		// Only column 0 of the first row is read. An empty result closes the cursor and database
		// and then throws.
		if(cursor.moveToNext()){
			int value = cursor.getInt(0);
			cursor.close();
			db.close();
			return value;
		}
		cursor.close();
		db.close();
		throw new IllegalArgumentException("getInt函数的查询结果必须返回一条记录");
	}
}
