package com.tuya.smart.sociallogin_api.bean;

/**
 * The outcome of binding Alexa to the account, as ITuyaAlexaSupport receives it.
 */
public class AlexaBindResultBean {
}
