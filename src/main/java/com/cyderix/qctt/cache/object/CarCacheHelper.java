/*
 * Persists car-picker data as JSON strings through FileHelper, with one ObjConstant key per kind:
 * brand lists, the header, hot new-energy brands, comparison and live selections, filter
 * conditions, browse history, favourites and rating drafts. Each save method serialises with
 * JsonUtils.object2Json and writes under its key. The matching get method reads the same key,
 * treats a null or empty string as nothing cached, and otherwise parses with
 * JsonUtils.json2Object. A getter only finds what its paired save wrote, so both must build the
 * key the same way. Most getters return null when nothing is cached, but getCompareCarList and
 * getLiveCarList start from an empty list.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.entity.ChooseCarHeaderEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车型、条件相关缓存
 */

public class CarCacheHelper {

    public static void saveBrandData(List<CarBrandEntity> list){
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND);
    }

    /**
     * The anonymous TypeToken subclass keeps the element type CarBrandEntity at runtime, so the
     * JSON array is parsed into CarBrandEntity objects rather than generic maps.
     */
    public static List<CarBrandEntity> getBrandData(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND);
        if (!TextUtils.isEmpty(objJson))
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarBrandEntity>>(){}.getType());
        else
            return null;
    }

    public static void saveBrandDataByType(List<CarBrandEntity> list, String type) {
        // The type is appended to the base key with no separator, so type "2" is stored under
        // "choose_car_brand.obj2". This key is separate from the bare base key that saveBrandData
        // uses.
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND + type);
    }

    public static List<CarBrandEntity> getBrandDataByType(String type) {
        // Must be called with the same type string that was given to saveBrandDataByType. A
        // different type reads another key, and a null type is concatenated as the text "null"; if
        // nothing is stored under that key, the method returns null.
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND + type);
        if (!TextUtils.isEmpty(objJson))
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarBrandEntity>>(){}.getType());
        else
            return null;
    }


    public static void saveBrandEnergyData(List<CarBrandEntity> list){
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND_NEW_ENERGY);
    }

    public static List<CarBrandEntity> getBrandEnergyData(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND_NEW_ENERGY);
        if (!TextUtils.isEmpty(objJson))
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarBrandEntity>>(){}.getType());
        else
            return null;
    }



    /**
     * Stores a single object, not a list, under the brand-model key; getHeaderData parses it back
     * as one ChooseCarHeaderEntity.
     */
    public static void saveHeaderData(ChooseCarHeaderEntity entity){
        FileHelper.saveObject2File(JsonUtils.object2Json(entity), ObjConstant.CHOOSE_CAR_BRAND_MODEL);
    }

    public static ChooseCarHeaderEntity getHeaderData(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND_MODEL);
        if (!TextUtils.isEmpty(objJson))
            return JsonUtils.json2Object(objJson, new TypeToken<ChooseCarHeaderEntity>(){}.getType());
        else
            return null;
    }


    public static void saveHotEnergyData(List<CarBrandEntity> brandEntities) {
        FileHelper.saveObject2File(JsonUtils.object2Json(brandEntities), ObjConstant.CHOOSE_CAR_ENERGY_HOT);
    }

    public static List<CarBrandEntity> getHotEnergyData(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_ENERGY_HOT);

        if (!TextUtils.isEmpty(objJson)){
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarBrandEntity>>(){}.getType());
        }else {
            return null;
        }
    }

    public static void saveCompareCarList(List<CarStyleListBean.CarStyleInfo> list){
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_COMPARE);
    }

    public static List<CarStyleListBean.CarStyleInfo> getCompareCarList(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_COMPARE);

        // Starts from an empty list, so a caller with no saved comparison gets an empty list
        // instead of the null that the brand getters above return.
        List<CarStyleListBean.CarStyleInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(objJson)){
            list = JsonUtils.json2Object(objJson, new TypeToken<List<CarStyleListBean.CarStyleInfo>>(){}.getType());
        }
        return list;
    }


    /**已选车款，视频直播*/
    public static void saveLiveCarList(List<CarModelEntity> list){
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_LIVE);
    }

    public static List<CarModelEntity> getLiveCarList(){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_LIVE);
        List<CarModelEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(objJson)){
            list = JsonUtils.json2Object(objJson, new TypeToken<List<CarModelEntity>>(){}.getType());

        }
        return list;

    }

    public static void saveConditionData(List<CarConditionGroupEntity> list, int type){
        // The int type is joined with an underscore, so type 1 gives the key "car_condition.obj_1"
        // and each condition type has its own cache entry.
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CAR_CONDITION_CACHE+"_"+type);
    }

    public static List<CarConditionGroupEntity> getConditionData(int type){
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CAR_CONDITION_CACHE+"_"+type);

        if (!TextUtils.isEmpty(objJson)){
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarConditionGroupEntity>>(){}.getType());
        }else {
            return null;
        }
    }

    /**浏览过的车系*/
    public static void saveHistoryList(List<CarModelEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_HISTORY);
    }

    public static List<CarModelEntity> getHistoryList() {
        // Delegates to getModelList, so unlike getLiveCarList, which parses the same element type,
        // this returns null rather than an empty list when the stored string is empty.
        return getModelList(ObjConstant.CHOOSE_CAR_HISTORY);
    }

    /**收藏的车系*/
    public static void saveCollectList(List<CarModelEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_COLLECT);
    }

    public static List<CarModelEntity> getCollectList() {
        return getModelList(ObjConstant.CHOOSE_CAR_COLLECT);
    }

    /**
     * Null when nothing was saved under the key.
     */
    private static List<CarModelEntity> getModelList(String key) {
        String objJson = (String) FileHelper.readObjectFromFile(key);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<CarModelEntity>>(){}.getType());
        }
        return null;
    }

    /**评车草稿，每个用户每个车系一份*/
    public static void saveCarScoreEditData(String userId, String modelId, CarScoreEditEntity entity) {
        // For userId "7" and modelId "42" the key is "car_score_draft_7_42". The underscore
        // between the two ids keeps user "1" with model "23" apart from user "12" with model "3".
        FileHelper.saveObject2File(JsonUtils.object2Json(entity), ObjConstant.CAR_SCORE_DRAFT + userId + "_" + modelId);
    }

    /**
     * Null when this user has no draft for the model.
     */
    public static CarScoreEditEntity getCarScoreCache(String userId, String modelId) {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.CAR_SCORE_DRAFT + userId + "_" + modelId);
        if (!TextUtils.isEmpty(objJson)) {
            // Parses with the plain class rather than a TypeToken because the draft is one
            // non-generic object.
            return JsonUtils.json2Object(objJson, CarScoreEditEntity.class);
        }
        return null;
    }

    /**
     * An empty string is read back as no draft.
     */
    public static void clearCarScoreCache(String userId, String modelId) {
        // The key must be built exactly as in saveCarScoreEditData and getCarScoreCache; otherwise
        // a different draft entry is overwritten.
        FileHelper.saveObject2File("", ObjConstant.CAR_SCORE_DRAFT + userId + "_" + modelId);
    }
}
