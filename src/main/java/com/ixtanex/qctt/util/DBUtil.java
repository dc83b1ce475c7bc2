/*
 * Wraps one shared xUtils DbManager for the qctt_db database, at schema version 1, behind static
 * calls that save, look up and delete entities. initDatabase must run before any other method,
 * because each one calls the static db field directly. Every method catches DbException, prints
 * it, and reports failure as false or null instead of throwing.
 */
package com.ixtanex.qctt.util;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 封装XUtils3数据库工具类
 */
public class DBUtil {

	/**
	 * Set only by initDatabase; stays null if x.getDb throws.
	 */
	private static DbManager db;

	/**
	 * 初始化数据库
	 */
	public static void initDatabase() {
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("qctt_db")
				.setDbVersion(1).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbManager dbManager, int oldVersion,
							int newVersion) {
					}
				});
		try {
			db = x.getDb(daoConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或更新一个对象
	 */
	public static boolean saveOrUpdate(Object entity) {
		try {
			db.saveOrUpdate(entity);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据class和id查询
	 */
	public static <T> T findById(Class<T> entityType, String name) {
		// Stays null if the query throws, so the caller gets null rather than an exception.
		T info = null;
		try {
			info = db.findById(entityType, name);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 根据class查询全部
	 */
	public static <T> List<T> findAll(Class<T> entityType) {
		// A failed query yields null rather than an empty list.
		List<T> list = null;
		try {
			list = db.findAll(entityType);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据id删除
	 */
	public static <T> boolean deleteById(Class<T> entityType, String id) {
		try {
			db.deleteById(entityType, id);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 删除全表
	 */
	public static <T> boolean deleteAll(Class<T> entityType) {
		try {
			db.delete(entityType);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}
}
