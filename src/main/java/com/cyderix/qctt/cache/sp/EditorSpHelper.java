/*
 * Remembers editor filter choices: selected author ids and names as strings, each defaulting to
 * "", and a selected article type as an int defaulting to 0. Ids and names sit under separate
 * keys, so both must be saved together to stay in step.
 */
package com.cyderix.qctt.cache.sp;

public class EditorSpHelper {
    public static void saveSelectAuthorIds(String ids) {

        SharePreferUtil.put(SpConstant.KEY_ARTICLE_AUTHOR_SELECT,ids );
    }
    public static String getSelectAuthorIds() {

        return (String) SharePreferUtil.get(SpConstant.KEY_ARTICLE_AUTHOR_SELECT,"");
    }


    public static void saveSelectAuthorNames(String names) {

        SharePreferUtil.put(SpConstant.KEY_ARTICLE_AUTHOR__NAME_SELECT,names );
    }
    public static String getSelectAuthorNames() {

        return (String) SharePreferUtil.get(SpConstant.KEY_ARTICLE_AUTHOR__NAME_SELECT,"");
    }

    public static void saveSelectArticleType(int selectedCategory) {
         SharePreferUtil.put(SpConstant.KEY_ARTICLE_TYPE_SELECT,selectedCategory);
    }

    public static int getSelectArticleType() {
        return (int) SharePreferUtil.get(SpConstant.KEY_ARTICLE_TYPE_SELECT,0);
    }
}
