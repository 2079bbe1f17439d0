package com.tuya.mobile.speaker.helper;

import androidx.annotation.Keep;

@Keep
public class GuideDetailEntity {


    /**
     * title : 删除搜索记录
     * effectStartTime : 1530345600000
     * answer : safari-设置
     * publish : 1
     * gmtModified : 2018-06-07 20:17:45
     * knowledgeId : 17
     * source : 0
     * categoryId : 5
     * gmtCreate : 2018-06-07 20:17:45
     */

    public String modifiedBy;
    /**
     * effectStartTime is in epoch milliseconds, but gmtCreate and gmtModified arrive as formatted
     * date strings.
     */
    public String title;
    public long effectStartTime;//时间戳 例 1530345600000
    public String answer;
    public int publish;
    public String gmtModified;//时间"2018-06-07 20:17:45"
    public int knowledgeId;
    public int source;
    public int categoryId;
    public String gmtCreate;
}
