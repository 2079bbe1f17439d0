/*
 * Static lookup that fetches the FeedbackService registered under its class name and casts it.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.feedback.FeedbackService;

public class TuyaService {

    public static FeedbackService feedbackService() {
        return (FeedbackService) MicroContext.getServiceManager()
                .findServiceByInterface(FeedbackService.class.getName());
    }
}
