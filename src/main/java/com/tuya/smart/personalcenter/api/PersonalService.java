package com.tuya.smart.personalcenter.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The personal centre's service: the links of the voice-assistant skill pages (Amazon Echo,
 * Google Home) for a title.
 */
public abstract class PersonalService extends MicroService {

    public abstract String getEchoUrl(String title);

    public abstract String getGoogleUrl(String title);
}
