/*
 * One page of scene items, with the page index, the page size, and the total item and page counts.
 */
package com.tuya.mobile.speaker.tuya.service.scene.business;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.scene.entity.SceneItemEntity;

import java.util.List;

@Keep
public class SceneListDto {
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    public List<SceneItemEntity> list;
}
