/*
 * Publishes the fixed list of repeat choices for an alarm, each a localized label paired with the
 * type code that SkillUtils.getRepeatLoops turns into a loop pattern. The list is rebuilt on every
 * call to loadRepeatTypes and reaches observers through repeatTypes.
 */
package com.tuya.speaker.skill.viewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.model.Repeat

class ClocksRepeatViewModel : SkillViewModel() {
    val repeatTypes = MutableLiveData<List<Repeat>>()

    fun loadRepeatTypes(cxt: Context) {
        val list = mutableListOf<Repeat>()

        // The empty code means no repeat; here its label is the only-one string, while
        // SkillUtils.getRepeatValue labels the matching pattern "0000000" with the none string.
        val text_none = cxt.getString(R.string.skill_clock_repeat_only_one)
        list.add(Repeat(text_none, ""))

        val text_everyday = cxt.getString(R.string.skill_clock_repeat_everyday)
        list.add(Repeat(text_everyday, "DAY"))

        val text_weekday = cxt.getString(R.string.skill_clock_repeat_weekday)
        list.add(Repeat(text_weekday, "WEEKDAY"))

        val text_weekend = cxt.getString(R.string.skill_clock_repeat_weekend)
        list.add(Repeat(text_weekend, "WEEKEND"))

        val text_mon = cxt.getString(R.string.skill_clock_repeat_every_mon)
        list.add(Repeat(text_mon, "D1"))

        val text_tue = cxt.getString(R.string.skill_clock_repeat_every_tue)
        list.add(Repeat(text_tue, "D2"))

        val text_wed = cxt.getString(R.string.skill_clock_repeat_every_wed)
        list.add(Repeat(text_wed, "D3"))

        val text_thu = cxt.getString(R.string.skill_clock_repeat_every_thu)
        list.add(Repeat(text_thu, "D4"))

        val text_fri = cxt.getString(R.string.skill_clock_repeat_every_fri)
        list.add(Repeat(text_fri, "D5"))

        val text_sat = cxt.getString(R.string.skill_clock_repeat_every_sat)
        list.add(Repeat(text_sat, "D6"))

        val text_sun = cxt.getString(R.string.skill_clock_repeat_every_sun)
        list.add(Repeat(text_sun, "D7"))

        // A new list is assigned with setValue, so this must run on the main thread; observers
        // receive the entries in the order they were added above.
        repeatTypes.value = list
    }
}
