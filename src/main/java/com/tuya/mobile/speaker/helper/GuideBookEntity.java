package com.tuya.mobile.speaker.helper;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GuideBookEntity {

    /**
     * subCategoryList : [{"publish": 1,"categoryId": 4,"parentId": 1,"level": 1,"name": "safari"}]
     * publish : 1
     * categoryId : 1
     * parentId : -1
     * level : 0
     * name : ios
     */

    public int publish;
    /**
     * In the sample, a top category has parentId -1 and level 0.
     */
    public int categoryId;
    public int parentId;
    public int level;
    public String name;
    /**
     * Each child has level 1 and a parentId equal to its parent's categoryId, 1 in the sample.
     */
    public List<SubCategoryListBean> subCategoryList;

    @Keep
    public static class SubCategoryListBean {
        /**
         * publish : 1
         * categoryId : 4
         * parentId : 1
         * level : 1
         * name : safari
         */

        public int publish;
        public int categoryId;
        public int parentId;
        public int level;
        public String name;
    }
}
