package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;

import java.util.List;

/**
 * A label's (brand, person, category) home page: one page of its news, plus the label itself and,
 * for brands, the hot car models.
 */
public class BrandHomeContentBean extends Pager<CommonNewsEntity> {

    private BrandInfo brandInfo;
    private List<CarModelEntity> hotModels;

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public List<CarModelEntity> getHotModels() {
        return hotModels;
    }

    /**
     * is_follow 1 means the user subscribes to the label.
     */
    public static class BrandInfo {
        private String id;
        private String title;
        private String logo;
        private String worksNum;
        private int is_follow;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getWorksNum() {
            return worksNum;
        }

        public boolean hasFollow() {
            return is_follow == 1;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
