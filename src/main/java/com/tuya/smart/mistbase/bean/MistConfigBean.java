/*
 * A bean that fastjson fills from the config JSON. guide and foundPassword each hold a
 * TemplateBean whose name selects a template; a key missing from the JSON makes its getter return
 * null.
 */
package com.tuya.smart.mistbase.bean;

/**
 * Which template each Mist page shows (the app's asset mist/config.json).
 */
public class MistConfigBean {

    private TemplateBean guide;
    private TemplateBean foundPassword;

    public TemplateBean getGuide() {
        return guide;
    }

    public void setGuide(TemplateBean guide) {
        this.guide = guide;
    }

    public TemplateBean getFoundPassword() {
        return foundPassword;
    }

    public void setFoundPassword(TemplateBean foundPassword) {
        this.foundPassword = foundPassword;
    }

    /**
     * One page's template entry, which holds only the template name.
     */
    public static class TemplateBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
