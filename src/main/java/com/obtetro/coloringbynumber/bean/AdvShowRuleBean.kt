package com.obtetro.coloringbynumber.bean

/**
 * One ad placement's show rule from paintlyGP_advshow.json (the file maps a placement name to its
 * rule); the app reads no field of it yet.
 */
class AdvShowRuleBean
