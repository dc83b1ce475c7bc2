/*
 * Caches home-feed items in the SQLite table main_list_data_table through static methods, each of
 * which opens its own QcttSqlData and closes it before returning. A row is identified by id,
 * jumpType and resourceLoc, and the where clauses are built as SQL literals with escape doubling
 * single quotes. Insert and update map NewsInfoLocalEntity fields to named columns and join
 * picUrlList with ';'. The two read methods map columns by position 0 to 25 and split the joined
 * string back, so the table's column order must match that index mapping.
 */
package com.ixtanex.qctt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDataDao {

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String value) {
        // Doubles each single quote so the value fits inside a quoted SQL literal, e.g. it's
        // becomes it''s; null stays null, and string concatenation then writes the text null into
        // the clause.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 删除首页的数据
     */
    public static void deleteMainListInfo(Context context) {
        QcttSqlData rvsSqlData = new QcttSqlData(context);
        // Passes an empty condition string and the table name only, with no key filter.
        rvsSqlData.delete("main_list_data_table", "");
        rvsSqlData.close();
    }

    /**
     * 根据id，jumpType和resourceLoc删除数据库对应的数据
     */
    public static void deleteNewsInfoLocalEntity(Context context, String groupid, int jumpType, String resourceLoc) {
        QcttSqlData rvsSqlData = new QcttSqlData(context);
        // jumpType is compared as quoted text; all three values must match what was stored for the
        // row to be removed.
        rvsSqlData.delete("main_list_data_table",
                "id='" + escape(groupid) + "' and jumpType = '"
                        + jumpType + "' and resourceLoc = '" + escape(resourceLoc) + "'");
        rvsSqlData.close();
    }

    /**
     * A null entity is ignored. No existing row is checked first, and any exception while building
     * or inserting is logged and swallowed, while the finally block still closes the connection.
     */
    public static void insertMainListInfo(NewsInfoLocalEntity newInfoEntity, Context context) {
        if (newInfoEntity != null) {
            QcttSqlData rvsSqlData = new QcttSqlData(context);
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", newInfoEntity.id);
                contentValues.put("jumpType", newInfoEntity.jumpType);
                contentValues.put("resourceLoc", newInfoEntity.resourceLoc);
                contentValues.put("groupstyle", newInfoEntity.group);
                contentValues.put("name", newInfoEntity.name);
                contentValues.put("pic", newInfoEntity.pic);
                contentValues.put("is_follow", newInfoEntity.is_follow);
                contentValues.put("grouptype", newInfoEntity.grouptype);
                contentValues.put("subPos", newInfoEntity.subPos);
                contentValues.put("CommuntCount", newInfoEntity.CommuntCount);
                contentValues.put("articleType", newInfoEntity.articleType);
                contentValues.put("author", newInfoEntity.author);
                contentValues.put("excerpt", newInfoEntity.excerpt);
                contentValues.put("origin", newInfoEntity.origin);
                //多张图片地址用;拼接
                String picUrlStr = "";
                // Joins the URLs with ';', e.g. {"a","b"} becomes "a;b"; a null or empty array
                // stores "". A blank first element is replaced by the next one instead of being
                // joined, so {"","b"} becomes "b".
                if (newInfoEntity.picUrlList != null) {
                    int picSize = newInfoEntity.picUrlList.length;
                    for (int i = 0; i < picSize; i++) {
                        if (StringUtils.isBlank(picUrlStr)) {
                            picUrlStr = newInfoEntity.picUrlList[i];
                        } else {
                            picUrlStr = picUrlStr + ";" + newInfoEntity.picUrlList[i];
                        }
                    }
                }
                contentValues.put("picUrlList", picUrlStr);
                contentValues.put("publishTime", newInfoEntity.publishTime);
                contentValues.put("readCount", newInfoEntity.readCount);
                contentValues.put("style", newInfoEntity.style);
                contentValues.put("title", newInfoEntity.title);
                contentValues.put("followCount", newInfoEntity.followCount);
                contentValues.put("type", newInfoEntity.type);
                contentValues.put("link_excerpt", newInfoEntity.link_excerpt);
                contentValues.put("is_click", newInfoEntity.is_click);
                contentValues.put("link_video_url", newInfoEntity.link_video_url);
                contentValues.put("morejumptype", newInfoEntity.morejumptype);
                contentValues.put("more_url", newInfoEntity.more_url);
                rvsSqlData.insert("main_list_data_table", contentValues);
            } catch (Exception e) {
                // The exception is only logged, so the caller is not told that the insert failed.
                Log.i("MainDataDao", "insertBadgeDataInfo" + e.toString());
            } finally {
                rvsSqlData.close();
            }
        }
    }

    /**
     * 根据id，jumpType和resourceLoc获取对应的NewsInfoLocalEntity对象
     */
    public static NewsInfoLocalEntity getNewInfoEntity(String groupid, int jumpType, String resourceLoc, Context context) {
        // Returns an entity built from the first matching row, or null when no row matches; the
        // key values are escaped the same way as in the delete and update methods.
        QcttSqlData rvsSqlData = new QcttSqlData(context);
        String searchTaskInfoSql = "select * from main_list_data_table" +
                " where id='" + escape(groupid) +
                "' and jumpType= '" + jumpType +
                "' and resourceLoc= '" + escape(resourceLoc) + "'";
        Cursor cursor = rvsSqlData.query(searchTaskInfoSql, null);
        NewsInfoLocalEntity newInfoEntity = new NewsInfoLocalEntity();
        if (cursor.moveToNext()) {
            newInfoEntity.id = cursor.getString(0);
            // Columns 1 and 8 are parsed with Integer.valueOf, so they must hold integer text or a
            // NumberFormatException is thrown.
            newInfoEntity.jumpType = Integer.valueOf(cursor.getString(1));
            newInfoEntity.resourceLoc = cursor.getString(2);
            newInfoEntity.group = cursor.getString(3);
            newInfoEntity.name = cursor.getString(4);
            newInfoEntity.pic = cursor.getString(5);
            newInfoEntity.is_follow = cursor.getString(6);
            newInfoEntity.grouptype = cursor.getString(7);
            newInfoEntity.subPos = Integer.valueOf(cursor.getString(8));
            newInfoEntity.CommuntCount = cursor.getString(9);
            newInfoEntity.articleType = cursor.getString(10);
            newInfoEntity.author = cursor.getString(11);
            newInfoEntity.excerpt = cursor.getString(12);
            newInfoEntity.origin = cursor.getString(13);
            // Reverses the ';' join done on insert, e.g. "a;b" gives {"a","b"}; a blank column
            // leaves picUrlList at the entity's default.
            String picStr = cursor.getString(14);
            if (!StringUtils.isBlank(picStr)) {
                newInfoEntity.picUrlList = picStr.split(";");
            }
            newInfoEntity.publishTime = cursor.getString(15);
            newInfoEntity.readCount = cursor.getString(16);
            newInfoEntity.style = cursor.getString(17);
            newInfoEntity.title = cursor.getString(18);
            newInfoEntity.followCount = cursor.getString(19);
            newInfoEntity.type = cursor.getString(20);
            newInfoEntity.link_excerpt = cursor.getString(21);
            newInfoEntity.is_click = cursor.getString(22);
            newInfoEntity.link_video_url = cursor.getString(23);
            newInfoEntity.morejumptype = cursor.getString(24);
            newInfoEntity.more_url = cursor.getString(25);
            cursor.close();
            rvsSqlData.close();
        } else {
            cursor.close();
            rvsSqlData.close();
            // Both branches close the cursor and the connection before returning.
            newInfoEntity = null;
        }
        return newInfoEntity;
    }

    /**
     * 取出主界面资讯的数据
     */
    public static List<NewsInfoLocalEntity> getNewInfoList(Context context) {
        // Returns an empty list when the table has no rows; the query has no ORDER BY, so rows
        // come back in whatever order the database gives.
        QcttSqlData rvsSqlData = new QcttSqlData(context);
        String searchTaskInfoSql = "select * from main_list_data_table";
        Cursor cursor = rvsSqlData.query(searchTaskInfoSql, null);
        NewsInfoLocalEntity newInfoEntity = null;
        List<NewsInfoLocalEntity> newInoList = new ArrayList<NewsInfoLocalEntity>();
        // Uses the same positional mapping as getNewInfoEntity, so a change to the column order
        // must be made in both places.
        while (cursor.moveToNext()) {
            newInfoEntity = new NewsInfoLocalEntity();
            newInfoEntity.id = cursor.getString(0);
            newInfoEntity.jumpType = Integer.valueOf(cursor.getString(1));
            newInfoEntity.resourceLoc = cursor.getString(2);
            newInfoEntity.group = cursor.getString(3);
            newInfoEntity.name = cursor.getString(4);
            newInfoEntity.pic = cursor.getString(5);
            newInfoEntity.is_follow = cursor.getString(6);
            newInfoEntity.grouptype = cursor.getString(7);
            newInfoEntity.subPos = Integer.valueOf(cursor.getString(8));
            newInfoEntity.CommuntCount = cursor.getString(9);
            newInfoEntity.articleType = cursor.getString(10);
            newInfoEntity.author = cursor.getString(11);
            newInfoEntity.excerpt = cursor.getString(12);
            newInfoEntity.origin = cursor.getString(13);
            String picStr = cursor.getString(14);
            if (!StringUtils.isBlank(picStr)) {
                newInfoEntity.picUrlList = picStr.split(";");
            }
            newInfoEntity.publishTime = cursor.getString(15);
            newInfoEntity.readCount = cursor.getString(16);
            newInfoEntity.style = cursor.getString(17);
            newInfoEntity.title = cursor.getString(18);
            newInfoEntity.followCount = cursor.getString(19);
            newInfoEntity.type = cursor.getString(20);
            newInfoEntity.link_excerpt = cursor.getString(21);
            newInfoEntity.is_click = cursor.getString(22);
            newInfoEntity.link_video_url = cursor.getString(23);
            newInfoEntity.morejumptype = cursor.getString(24);
            newInfoEntity.more_url = cursor.getString(25);
            newInoList.add(newInfoEntity);
        }
        // Closed only after the loop; an exception while reading a row skips these two calls.
        cursor.close();
        rvsSqlData.close();
        return newInoList;
    }

    /**
     * 更新对应的NewsInfoLocalEntity
     */
    public static void updateNewsInfoLocalEntity(NewsInfoLocalEntity newInfoEntity, Context context) {
        // A null entity is ignored. Every column is rewritten, including the key columns with
        // their current values, and unlike insert no exception is caught here.
        if (newInfoEntity != null) {
            QcttSqlData rvsSqlData = new QcttSqlData(context);
            // Built from the entity's own key fields, so the row to update is the one whose id,
            // jumpType and resourceLoc equal the entity's.
            String whereCaluse = "id='" + escape(newInfoEntity.id) + "' and " +
                    "jumpType = '" + newInfoEntity.jumpType + "' and " +
                    "resourceLoc = '" + escape(newInfoEntity.resourceLoc) + "'";
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", newInfoEntity.id);
            contentValues.put("jumpType", newInfoEntity.jumpType);
            contentValues.put("resourceLoc", newInfoEntity.resourceLoc);
            contentValues.put("groupstyle", newInfoEntity.group);
            contentValues.put("name", newInfoEntity.name);
            contentValues.put("pic", newInfoEntity.pic);
            contentValues.put("is_follow", newInfoEntity.is_follow);
            contentValues.put("grouptype", newInfoEntity.grouptype);
            contentValues.put("subPos", newInfoEntity.subPos);
            contentValues.put("CommuntCount", newInfoEntity.CommuntCount);
            contentValues.put("articleType", newInfoEntity.articleType);
            contentValues.put("author", newInfoEntity.author);
            contentValues.put("excerpt", newInfoEntity.excerpt);
            contentValues.put("origin", newInfoEntity.origin);
            // Same ';' join as in insertMainListInfo, so getNewInfoEntity and getNewInfoList split
            // it back the same way.
            String picUrlStr = "";
            if (newInfoEntity.picUrlList != null) {
                int picSize = newInfoEntity.picUrlList.length;
                for (int i = 0; i < picSize; i++) {
                    if (StringUtils.isBlank(picUrlStr)) {
                        picUrlStr = newInfoEntity.picUrlList[i];
                    } else {
                        picUrlStr = picUrlStr + ";" + newInfoEntity.picUrlList[i];
                    }
                }
            }
            contentValues.put("picUrlList", picUrlStr);
            contentValues.put("publishTime", newInfoEntity.publishTime);
            contentValues.put("readCount", newInfoEntity.readCount);
            contentValues.put("style", newInfoEntity.style);
            contentValues.put("title", newInfoEntity.title);
            contentValues.put("followCount", newInfoEntity.followCount);
            contentValues.put("type", newInfoEntity.type);
            contentValues.put("link_excerpt", newInfoEntity.link_excerpt);
            contentValues.put("is_click", newInfoEntity.is_click);
            contentValues.put("link_video_url", newInfoEntity.link_video_url);
            contentValues.put("morejumptype", newInfoEntity.morejumptype);
            contentValues.put("more_url", newInfoEntity.more_url);
            rvsSqlData.update("main_list_data_table", contentValues, whereCaluse);
            rvsSqlData.close();
        }
    }
}
