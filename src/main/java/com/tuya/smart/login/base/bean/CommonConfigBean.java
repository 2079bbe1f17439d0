/*
 * Holds the privacy, FAQ and service agreement values that LoginBusiness.getNetPrivate parses its
 * response into, one string each with a plain getter and setter.
 */
package com.tuya.smart.login.base.bean;

/**
 * The cloud's common pages: privacy policy, FAQ and user agreement.
 */
public class CommonConfigBean {

    private String privacy;
    private String faq;
    private String serviceAgreement;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }
}
