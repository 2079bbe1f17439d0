/*
 * Wraps two session-bound backend API calls, both at version 1.0, that fetch the speaker guide.
 * The first fetches the guide category book for the fixed code SMART_SPEAKER. The second fetches
 * the knowledge entries for one category id as a list. Results come back asynchronously through
 * the given listener.
 */
package com.tuya.mobile.speaker.tuya.service.helper;

import com.tuya.mobile.speaker.helper.GuideBookEntity;
import com.tuya.mobile.speaker.helper.GuideDetailEntity;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class HelperBusiness extends Business {

    public void getGuideCategory(ResultListener<GuideBookEntity> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.council.app.category.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("categoryCode", "SMART_SPEAKER");
        asyncRequest(apiParams, GuideBookEntity.class, resultListener);
    }

    public void getGuideCategoryDetail(int categoryId, ResultListener<ArrayList<GuideDetailEntity>> resultListResultListener) {
        ApiParams apiParams = new ApiParams("tuya.council.app.knowledge.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("categoryId", categoryId);
        // Uses asyncArrayList instead of asyncRequest because the response is parsed as a list of
        // GuideDetailEntity rather than a single object.
        asyncArrayList(apiParams, GuideDetailEntity.class, resultListResultListener);
    }
}
