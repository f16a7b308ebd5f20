/*
 * Shows one membership card: it watches a list of memberships supplied from outside and renders
 * the entry at `index` into a header (title, expiry date, level icon and background) and three
 * benefit counters. The list is read through `allMembershipData`, and `init` attaches the
 * observer. Every posted value goes to `updateFragment`, which picks member or non-member visuals
 * and then formats the remaining benefit amounts. `init` also sets the three fixed benefit labels
 * once.
 */
package com.jalvetec.transear.fragment.mine

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.ext.toDateString
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.vip.UserMembership
import com.jalvetec.transear.api.bean.vip.VipLevelType
import com.jalvetec.transear.api.bean.vip.benefitsMeetRecord
import com.jalvetec.transear.api.bean.vip.benefitsMindMap
import com.jalvetec.transear.api.bean.vip.benefitsTranslate2
import com.jalvetec.transear.api.bean.vip.isVipUser
import com.jalvetec.transear.api.bean.vip.remainingDuration
import com.jalvetec.transear.api.bean.vip.remainingTimes
import com.jalvetec.transear.databinding.FmgUserMembershipBinding

class VipUserMembershipFragment : BaseBindFragment<FmgUserMembershipBinding>() {

    /**
     * Must be assigned before `init` runs; if it is still null then, no observer is attached and
     * the card never updates.
     */
    var allMembershipData: MutableLiveData<List<UserMembership.Membership>?>? = null
    /**
     * Position in the posted list that this card shows; an index past the end makes the card
     * render as a non-member.
     */
    var index = 0

    /**
     * Level to header icon; levels missing from the map fall back to the first icon in
     * `updateFragment`.
     */
    private val logoMap by lazy {
        mapOf(
            VipLevelType.NOT_VIP to R.drawable.vip_top_icon_1,
            VipLevelType.EXPERIENCE to R.drawable.vip_top_icon_2,
            VipLevelType.SILVER to R.drawable.vip_top_icon_3,
            VipLevelType.GOLD to R.drawable.vip_top_icon_4,
            VipLevelType.DIAMOND to R.drawable.vip_top_icon_5
        )
    }

    /**
     * Level to header background, with the same first-entry fallback as `logoMap`.
     */
    private val bgMap by lazy {
        mapOf(
            VipLevelType.NOT_VIP to R.drawable.vip_top_bg_level_1,
            VipLevelType.EXPERIENCE to R.drawable.vip_top_bg_level_2,
            VipLevelType.SILVER to R.drawable.vip_top_bg_level_3,
            VipLevelType.GOLD to R.drawable.vip_top_bg_level_4,
            VipLevelType.DIAMOND to R.drawable.vip_top_bg_level_5
        )
    }

    override fun init(savedInstanceState: Bundle?) {
        allMembershipData?.observe(this) {
            // Computed over the whole list, not just the selected item, and a null list counts as
            // not VIP.
            val isUser = it?.isVipUser()
            // getOrNull(index) yields null on a list shorter than index + 1, so an empty posted list
            // shows the non-member state.
            val item = it?.getOrNull(index)
            updateFragment(item, isUser ?: false)
        }

        // Each label puts the benefit name on one line and the "now" text in parentheses below it.
        layout.vipCardBenefits1Value.text =
            getString(R.string.vip_center_mine_benfitis_3_1) + "\n(" + getString(R.string.vip_center_mine_benfitis_now) + ")"

        layout.vipCardBenefits2Value.text =
            getString(R.string.vip_center_mine_benfitis_4) + "\n(" + getString(R.string.vip_center_mine_benfitis_now) + ")"

        layout.vipCardBenefits3Value.text =
            getString(R.string.vip_center_mine_benfitis_5) + "\n(" + getString(R.string.vip_center_mine_benfitis_now) + ")"
    }

    /**
     * Fills the header and the three benefit counters; a null item leaves every counter at 0.
     */
    private fun updateFragment(item: UserMembership.Membership?, isUser: Boolean) {
        val title: String
        val dateText: String
        val image: Int
        val bg: Int

        // True only when item is non-null and isUser is true, which also smart-casts item to
        // non-null below; for example, item null with isUser true takes the else branch.
        if (item?.let { isUser } == true) {
            title = item.name
            dateText = "${getString(R.string.mine_page_no_vip_time)}\uff1a${item.endTime.toDateString("yyyy-MM-dd", false)}"
            image = logoMap[item.level] ?: R.drawable.vip_top_icon_1
            bg = bgMap[item.level] ?: R.drawable.vip_top_bg_level_1
        } else {
            // A non-VIP item still shows its own name; only a missing item shows the generic
            // no-VIP title.
            title = item?.name ?: getString(R.string.mine_page_no_vip)
            dateText = getString(R.string.mine_page_no_vip_tip)
            image = R.drawable.vip_top_icon_1
            bg = R.drawable.vip_top_bg_level_1
        }
        // A missing item or benefit gives 0, shown as "0" plus the unit.
        val time = item?.benefitsTranslate2()?.remainingDuration() ?: 0
        val meeting = item?.benefitsMeetRecord()?.remainingDuration() ?: 0
        val times = item?.benefitsMindMap()?.remainingTimes() ?: 0
        layout.vipLevelTitle.text = title
        layout.vipLevelTime.text = dateText
        layout.vipLevelIcon.setImageResource(image)
        layout.vipTopCardItem.setImageResource(bg)

        // -1 shows the no-time string instead of a number; any other value, for example 30,
        // becomes "30" followed by the minutes string.
        layout.vipCardBenefits1.text =
            if (time == -1) getString(R.string.vip_center_no_time) else time.toString() + getString(
                R.string.vip_center_min
            )
        layout.vipCardBenefits2.text =
            if (meeting == -1) getString(R.string.vip_center_no_time) else meeting.toString() + getString(
                R.string.vip_center_min
            )
        layout.vipCardBenefits3.text =
            if (times == -1) getString(R.string.vip_center_no_time) else times.toString() + getString(
                R.string.vip_center_times
            )
    }
}
