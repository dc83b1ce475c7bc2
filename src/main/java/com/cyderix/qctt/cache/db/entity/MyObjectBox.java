package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store schema for SearchHistoryEntity, NewsReadEntity and VideoHistoryEntity. The id
 * and uid pairs identify entities, properties and indexes in the stored database, so they must
 * stay in step with the *_ classes.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SearchHistoryEntity_.__INSTANCE);
        builder.entity(NewsReadEntity_.__INSTANCE);
        builder.entity(VideoHistoryEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and last index id match the highest ones used below:
        // VideoHistoryEntity is entity 5, and its saveTime index is index 5.
        modelBuilder.lastEntityId(5, 3024685112334106772L);
        modelBuilder.lastIndexId(5, 1880192976898178181L);
        // No entity defines relations.
        modelBuilder.lastRelationId(0, 0L);

        buildEntitySearchHistoryEntity(modelBuilder);

        buildEntityNewsReadEntity(modelBuilder);

        buildEntityVideoHistoryEntity(modelBuilder);

        return modelBuilder.build();
    }

    // 搜索记录
    private static void buildEntitySearchHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryEntity");
        // lastPropertyId is 5 because saveTime has id 5, the highest property id here, even though
        // it is declared second.
        entityBuilder.id(2, 4681455186000581093L).lastPropertyId(5, 1878320121943278157L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2509681780674567262L).flags(1);
        // saveTime carries index 4. All helpers sort on this property.
        entityBuilder.property("saveTime", 6).id(5, 1878320121943278157L)
                .flags(12).indexId(4, 7238548514032321082L);
        entityBuilder.property("type", 5).id(3, 4144773757208887841L).flags(4);
        entityBuilder.property("content", 9).id(4, 1796059445680556055L);
        entityBuilder.entityDone();
    }


    // 已读资讯
    private static void buildEntityNewsReadEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NewsReadEntity");
        entityBuilder.id(1, 1952766103365863709L).lastPropertyId(5, 8534718537150799611L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4454213282712056488L).flags(1);
        entityBuilder.property("saveTime", 6).id(4, 4995671780322277960L)
                .flags(12).indexId(3, 1701554255184595914L);
        entityBuilder.property("newsId", 9).id(5, 8534718537150799611L);
        entityBuilder.entityDone();
    }


    // 视频已读
    private static void buildEntityVideoHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoHistoryEntity");
        // Entity id 5 and last property id 3 match the last ids given in getModel and the newsId
        // property below.
        entityBuilder.id(5, 3024685112334106772L).lastPropertyId(3, 8308424872576718774L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2617505269500745415L).flags(1);
        entityBuilder.property("saveTime", 6).id(2, 6785869119173123775L)
                .flags(12).indexId(5, 1880192976898178181L);
        entityBuilder.property("newsId", 9).id(3, 8308424872576718774L);
        entityBuilder.entityDone();
    }
}
