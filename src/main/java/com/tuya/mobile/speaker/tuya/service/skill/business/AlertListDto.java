/*
 * One page of alert entries, with the page index, the page size, and the total item and page
 * counts.
 */
package com.tuya.mobile.speaker.tuya.service.skill.business;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.skill.entity.AlertEntity;

import java.util.List;

@Keep
public class AlertListDto {
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    public List<AlertEntity> list;
}
