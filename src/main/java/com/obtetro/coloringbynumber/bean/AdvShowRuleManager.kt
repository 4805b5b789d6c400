package com.obtetro.coloringbynumber.bean

/** The ad show rules from paintlyGP_advshow.json, by placement name, as the last request brought them. */
object AdvShowRuleManager {
    private val rules = HashMap<String?, AdvShowRuleBean?>()

    fun putAdvShowRule(map: HashMap<String?, AdvShowRuleBean?>) {
        rules.clear()
        rules.putAll(map)
    }
}
