/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a music skill of
 * the media middleware.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

public class SkillBean {
    private String skillId;
    private String skillName;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
