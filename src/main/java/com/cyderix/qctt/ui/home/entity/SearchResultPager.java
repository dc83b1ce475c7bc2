/*
 * Extends Pager with two extra lists, car models and authors, that travel with the paged results
 * of type T. Both stay null until set.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;

import java.util.List;

/**
 * 搜索分页数据
 */
public class SearchResultPager<T> extends Pager<T> {

    private List<CarModelEntity> car;
    private List<AuthorInfoEntity> author;

    public List<CarModelEntity> getCar() {
        return car;
    }

    public void setCar(List<CarModelEntity> car) {
        this.car = car;
    }

    public List<AuthorInfoEntity> getAuthor() {
        return author;
    }

    public void setAuthor(List<AuthorInfoEntity> author) {
        this.author = author;
    }
}
