package com.tuya.speaker.skill.viewModel

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean

/**
 * A skill list model that also takes the speaker's chat card messages.
 */
abstract class SkillEventViewModel : SkillViewModel() {

    abstract fun subcribeMessage(cardMessage: CardMsgBean)
}
