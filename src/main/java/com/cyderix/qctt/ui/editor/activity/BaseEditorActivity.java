/*
 * Base for editor screens, holding shared request codes, submit types and the article being
 * edited. onSubmit flattens an article into string form fields, passes them through
 * ParameterUtils.filterParameter and sends them with the saveDraft API call through ApiClient. The
 * result goes to the caller's subscriber.
 */
package com.cyderix.qctt.ui.editor.activity;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleDetailEntity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEditorActivity extends BaseCustomActivity {
    protected static final int REQUEST_PICTURE_LIBRARY = 0;
    protected static final int REQUEST_PICTURE_IMAGE1 = 1;
    protected static final int REQUEST_PICTURE_IMAGE2 = 2;
    protected static final int REQUEST_PICTURE_IMAGE3 = 3;
    /**
     * Static, so one article under edit is shared by every subclass and screen in the process
     * until it is replaced.
     */
    protected static ArticleDetailEntity mEditEntity;
    /**
     * The submit types label why a submission happens and are not read anywhere within this class.
     */
    protected static final int SUBMIT_TYPE_BACK = 0;
    protected static final int SUBMIT_TYPE_NEXT = 1;
    protected static final int SUBMIT_TYPE_PREVIEW = 2;
    protected static final int SUBMIT_TYPE_DRAFT = 3;
    protected static final int SUBMIT_TYPE_DRAFT_AUTO = 4;
    protected static final int SUBMIT_TYPE_REFUSE = 5;

    /**
     * 保存草稿
     */
    protected void onSubmit(final ArticleDetailEntity article, RxModelSubscriber<DraftResult> callback) {
        // The capacity of 8 is below the 19 keys put here, so the map grows as they are added;
        // numeric fields become text by concatenation with an empty string.
        Map<String, String> params = new HashMap<>(8);

        params.put("id", article.getId());
        params.put("status", "" + article.getStatus());
        params.put("title", article.getTitle());
        params.put("content", article.getContent());
        params.put("subTitle", article.getSubTitle());
        params.put("imageTypeContent", article.getImageTypeContent() + "");
        params.put("imageType", article.getImageType() + "");
        params.put("imageUrl", article.getImageUrl());
        params.put("tagsType", article.getTagsType() + "");
        params.put("source", article.getSource());
        params.put("editorName", article.getEditorName());
        params.put("authorId", article.getAuthorId());
        params.put("ownerId", article.getOwnerId());
        params.put("isTiming", article.getIsTiming() + "");
        params.put("publishTime", article.getPublishTime());
        params.put("homeStatus", article.getHomeStatus() + "");
        params.put("canComment", article.getCanComment() + "");
        params.put("reason", article.getReason());
        params.put("isPreview", article.getIsPreview() + "");

        // The full map goes through filterParameter before it is handed to saveDraft.
        ParameterUtils.filterParameter(params);
        // This method does nothing with the result itself; the caller reacts through its callback.
        ApiClient.request(this, ApiFactory.create(EditorApi.class).saveDraft(params), callback);
    }
}
