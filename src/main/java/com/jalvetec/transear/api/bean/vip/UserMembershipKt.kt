/*
 * Adds benefit lookups to Membership and a check over lists of memberships. Each named getter
 * passes a fixed benefitType to findBenefits.
 */
@file:JvmName("UserMembershipKt")

package com.jalvetec.transear.api.bean.vip

/**
 * 多语言翻译
 */
fun UserMembership.Membership.benefitsTranslate1() =
    findBenefits(1)


/**
 * 思维导图
 */
fun UserMembership.Membership.benefitsMindMap() =
    findBenefits(2)


/**
 * 克隆音
 */
fun UserMembership.Membership.benefitsCloneVoice() =
    findBenefits(3)


/**
 * 会议录音
 */
fun UserMembership.Membership.benefitsMeetRecord() =
    findBenefits(4)

/**
 * 多语言翻译
 */
fun UserMembership.Membership.benefitsTranslate2() =
    findBenefits(5)

/**
 *  会员权益剩余次数
 */
fun UserMembership.Membership.Benefit.remainingTimes(): Int {
    // -1 is returned as it is, so callers can tell no limit from a count.
    if (total == -1) {
        return -1
    }
    // For example, a total of 10 with 3 used gives 7.
    return total - used
}

/**
 *  会员权益剩余时长
 */
fun UserMembership.Membership.Benefit.remainingDuration(): Int {
    if (total == -1) {
        return -1
    }
    // Integer division turns what is left into whole units of 60: 150 gives 2 and 59 gives 0.
    return remainingTimes() / 60
}

/**
 * 根据类型查找剩余会员权益
 */
fun UserMembership.Membership.findBenefits(type: Int): UserMembership.Membership.Benefit? {
    // Gives the first benefit of that type, or null when none matches.
    return benefits.find { it.benefitType == type }
}

fun List<UserMembership.Membership>.isVipUser(): Boolean {
    // True when any membership's level differs from NOT_VIP; an empty list gives false.
    return filter { it.level != VipLevelType.NOT_VIP }.isNotEmpty()
}
