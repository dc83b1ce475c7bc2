/*
 * builder hands the serialized model from getModel, together with the four EntityInfo singletons,
 * to a BoxStoreBuilder. getModel first sets the last-used entity, index and relation ids, then
 * adds each entity with its properties in turn and returns the bytes. Each property carries a
 * local id and a uid, and indexed properties also carry an index id.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store schema for SearchHistoryEntity, NewsReadEntity, VideoHistoryEntity and
 * UserInfoEntity. The id and uid pairs identify entities, properties and indexes in the stored
 * database, so they must stay in step with the *_ classes.
 */
public class MyObjectBox {

    /**
     * Registering each EntityInfo singleton lets the store reach the cursor factory, id getter and
     * properties for that entity.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SearchHistoryEntity_.__INSTANCE);
        builder.entity(NewsReadEntity_.__INSTANCE);
        builder.entity(VideoHistoryEntity_.__INSTANCE);
        builder.entity(UserInfoEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These are the highest ids in use: entity 5 is VideoHistoryEntity and index 5 is its
        // saveTime index, with the same uids; no relations exist, hence 0 and 0L.
        modelBuilder.lastEntityId(5, 3024685112334106772L);
        modelBuilder.lastIndexId(5, 1880192976898178181L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntitySearchHistoryEntity(modelBuilder);

        buildEntityNewsReadEntity(modelBuilder);

        buildEntityVideoHistoryEntity(modelBuilder);

        buildEntityUserInfoEntity(modelBuilder);

        // Returns the model serialized as bytes, the form the BoxStoreBuilder constructor takes.
        return modelBuilder.build();
    }

    // 搜索记录
    private static void buildEntitySearchHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryEntity");
        // Entity id 2 matches SearchHistoryEntity_.__ENTITY_ID; lastPropertyId 5 is saveTime, the
        // highest property id in this entity.
        entityBuilder.id(2, 4681455186000581093L).lastPropertyId(5, 1878320121943278157L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2509681780674567262L).flags(1);
        // saveTime is the only property here with an index id; the helpers sort this entity by it.
        entityBuilder.property("saveTime", 6).id(5, 1878320121943278157L)
                .flags(12).indexId(4, 7238548514032321082L);
        entityBuilder.property("type", 5).id(3, 4144773757208887841L).flags(4);
        // content gets no flags call; SearchDbHelper matches records on it with equal.
        entityBuilder.property("content", 9).id(4, 1796059445680556055L);
        entityBuilder.entityDone();
    }


    // 已读资讯
    private static void buildEntityNewsReadEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NewsReadEntity");
        // Entity id 1 matches NewsReadEntity_.__ENTITY_ID, and lastPropertyId 5 is newsId; ids 2
        // and 3 belong to no property.
        entityBuilder.id(1, 1952766103365863709L).lastPropertyId(5, 8534718537150799611L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4454213282712056488L).flags(1);
        // Property ids 4 and 5 equal the ids that NewsReadEntity_ passes for saveTime and newsId.
        entityBuilder.property("saveTime", 6).id(4, 4995671780322277960L)
                .flags(12).indexId(3, 1701554255184595914L);
        entityBuilder.property("newsId", 9).id(5, 8534718537150799611L);
        entityBuilder.entityDone();
    }


    // 视频已读
    private static void buildEntityVideoHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoHistoryEntity");
        // Entity id 5 with this uid is the one named in lastEntityId; its properties use ids 1 to
        // 3 with none skipped.
        entityBuilder.id(5, 3024685112334106772L).lastPropertyId(3, 8308424872576718774L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2617505269500745415L).flags(1);
        entityBuilder.property("saveTime", 6).id(2, 6785869119173123775L)
                .flags(12).indexId(5, 1880192976898178181L);
        entityBuilder.property("newsId", 9).id(3, 8308424872576718774L);
        entityBuilder.entityDone();
    }

    // 用户信息
    private static void buildEntityUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserInfoEntity");
        // Entity id 4 and the property ids match UserInfoEntity_; checkVideoPermission has the
        // highest property id, 22.
        entityBuilder.id(4, 3370659384377178185L).lastPropertyId(22, 4183964541499413088L);
        entityBuilder.flags(1);
        // The id property uses local id 10 while userId has 1; ids 9, 16 and 18 belong to no
        // property in this entity.
        entityBuilder.property("id", 6).id(10, 6162576824472427665L).flags(1);
        entityBuilder.property("userId", 9).id(1, 5812511931606430020L);
        entityBuilder.property("userName", 9).id(2, 3957799383118179009L);
        entityBuilder.property("avatar", 9).id(3, 1746221963708084736L);
        entityBuilder.property("profile", 9).id(4, 5753071964763081069L);
        entityBuilder.property("grade", 9).id(5, 6866839454260017002L);
        entityBuilder.property("livePermission", 5).id(6, 7483907232851667619L).flags(4);
        entityBuilder.property("isEditor", 5).id(7, 1432637449548140372L).flags(4);
        entityBuilder.property("isBanned", 5).id(11, 8143857966347832486L).flags(4);
        entityBuilder.property("bannedMsg", 9).id(12, 5902200106246194311L);
        entityBuilder.property("hasSign", 5).id(8, 5837230716527736943L).flags(4);
        entityBuilder.property("sysMsgNum", 5).id(13, 3973296347642881268L).flags(4);
        entityBuilder.property("nameLength", 5).id(14, 5016884074133437687L).flags(4);
        entityBuilder.property("isAnchor", 5).id(15, 5144295902644318470L).flags(4);
        entityBuilder.property("commentCarPermission", 5).id(17, 1799878607084540406L).flags(4);
        entityBuilder.property("checkNewsPermission", 5).id(21, 5696837346392247222L).flags(4);
        entityBuilder.property("checkVideoPermission", 5).id(22, 4183964541499413088L).flags(4);
        entityBuilder.property("ttkNewsVideo", 5).id(19, 6590891955036042153L).flags(4);
        entityBuilder.property("ttkUser", 5).id(20, 7450914396121328907L).flags(4);
        entityBuilder.entityDone();
    }
}
