/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the discovery
 * host's answer that carries no "data" (its status only).
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;

public class SkillListResponse extends DiscoveryResponse<Object> {
}
