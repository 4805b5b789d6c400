/*
 * Keeps the app's settings, counters, flags and timestamps as properties of one singleton, each
 * delegated to a private object made by the inherited booleanPref, intPref, longPref, floatPref or
 * stringPref factory. Reading or writing a property runs through its delegate rather than a
 * backing field. Because each delegate is held in its own named private field, other code inside
 * this object can reach the delegate and not just the value. The object ends by overriding
 * prefName and adds a single derived check, isSubscribed, built on subStatus.
 */
package com.obtetro.coloringbynumber.spf

/**
 * As a Kotlin object there is exactly one shared instance, created on first access, so every
 * caller reads and writes the same properties.
 */
object AppInfoPrefs : SPFDelegate() {

    /**
     * Every pair below follows one pattern: a private delegate built by a typed factory, then a
     * public var bound to it with by, so each get or set of the var calls that delegate's getValue
     * or setValue.
     */
    private val versionUpdateDelegate = booleanPref(true)
    var versionUpdate: Boolean by versionUpdateDelegate

    /**
     * The five list timestamps pass no argument to longPref, so whatever the factory uses when the
     * argument is omitted applies to all five alike.
     */
    private val timeStampExtensionCategoryListDelegate = longPref()
    var timeStampExtensionCategoryList: Long by timeStampExtensionCategoryListDelegate

    private val timeStampCategoryListDelegate = longPref()
    var timeStampCategoryList: Long by timeStampCategoryListDelegate

    private val timeStampBusinessListDelegate = longPref()
    var timeStampBusinessList: Long by timeStampBusinessListDelegate

    private val timeStampLanguageListDelegate = longPref()
    var timeStampLanguageList: Long by timeStampLanguageListDelegate

    private val timeStampBannerInfoListDelegate = longPref()
    var timeStampBannerInfoList: Long by timeStampBannerInfoListDelegate

    /**
     * The offset passes no argument while the limit passes 11, so the two start from different
     * values.
     */
    private val discoverForYouOffsetDelegate = intPref()
    var discoverForYouOffset: Int by discoverForYouOffsetDelegate

    private val discoverForYouLimitDelegate = intPref(11)
    var discoverForYouLimit: Int by discoverForYouLimitDelegate

    private val mPaintColorHintCountDelegate = intPref(3)
    var mPaintColorHintCount: Int by mPaintColorHintCountDelegate

    /**
     * -1 is passed here and for saveActivityAwardStatus and saveAwardVipDeadline, unlike the 0
     * passed by most counters, so a value that was never written can be told apart from a stored
     * zero.
     */
    private val versionDelegate = intPref(-1)
    var version: Int by versionDelegate

    private val isShowFavoritesLabelDelegate = booleanPref(true)
    var isShowFavoritesLabel: Boolean by isShowFavoritesLabelDelegate

    private val firstShowPopupWindowDelegate = booleanPref(true)
    var firstShowPopupWindow: Boolean by firstShowPopupWindowDelegate

    /**
     * Typed Int, not Boolean like the first-show flag above it, so it can hold more than two
     * states.
     */
    private val firstShowInterstitialVideoDelegate = intPref(0)
    var firstShowInterstitialVideo: Int by firstShowInterstitialVideoDelegate


    /**
     * Declared String? with null passed in, so every reader must handle null; each stringPref
     * field here is nullable in the same way.
     */
    private val timeDelegate = stringPref(null)
    var time: String? by timeDelegate

    private val shuffleCountDelegate = intPref()
    var shuffleCount: Int by shuffleCountDelegate

    private val saveTheDayVoteProductIdDelegate = stringPref(null)
    var saveTheDayVoteProductId: String? by saveTheDayVoteProductIdDelegate

    private val saveVoteCurDateDelegate = stringPref(null)
    var saveVoteCurDate: String? by saveVoteCurDateDelegate

    private val saveCurPaintProductIdDelegate = stringPref(null)
    var saveCurPaintProductId: String? by saveCurPaintProductIdDelegate

    private val saveActivityAwardStatusDelegate = intPref(-1)
    var saveActivityAwardStatus: Int by saveActivityAwardStatusDelegate

    private val saveAwardVipDeadlineDelegate = longPref(-1L)
    var saveAwardVipDeadline: Long by saveAwardVipDeadlineDelegate

    private val subStatusDelegate = intPref()
    var subStatus: Int by subStatusDelegate

    private val removeAdvDelegate = booleanPref(false)
    var removeAdv: Boolean by removeAdvDelegate

    /**
     * The only stringPref call with no argument, yet the property is still String?, so callers
     * handle null just as for the fields that pass null.
     */
    private val userSubInfoDelegate = stringPref()
    var userSubInfo: String? by userSubInfoDelegate

    /**
     * The four activity times pass literals in ascending order, warm-up, then start, publish and
     * finish; keep them ascending when changing any one so the sequence their names set out still
     * holds.
     */
    private val activityWarmUpTimeDelegate = longPref(1665201600000L)
    var activityWarmUpTime: Long by activityWarmUpTimeDelegate

    private val activityStartTimeDelegate = longPref(1665547200000L)
    var activityStartTime: Long by activityStartTimeDelegate

    private val activityPublishTimeDelegate = longPref(1666584000000L)
    var activityPublishTime: Long by activityPublishTimeDelegate

    private val activityFinishTimeDelegate = longPref(1666843200000L)
    var activityFinishTime: Long by activityFinishTimeDelegate

    private val activityNewestProductTimeStampDelegate = longPref(0L)
    var activityNewestProductTimeStamp: Long by activityNewestProductTimeStampDelegate

    private val testModeDelegate = booleanPref(false)
    var testMode: Boolean by testModeDelegate

    private val saveUserLikeTagIdDelegate = stringPref(null)
    var saveUserLikeTagId: String? by saveUserLikeTagIdDelegate

    private val saveAlreadyShowIdListDelegate = stringPref(null)
    var saveAlreadyShowIdList: String? by saveAlreadyShowIdListDelegate

    private val curUpdateClickTimeDelegate = stringPref(null)
    var curUpdateClickTime: String? by curUpdateClickTimeDelegate

    private val showPaintingButtonDelegate = booleanPref(true)
    var showPaintingButton: Boolean by showPaintingButtonDelegate

    private val showSwipePaintDelegate = booleanPref(false)
    var showSwipePaint: Boolean by showSwipePaintDelegate

    private val showNewFindTipsDelegate = booleanPref(false)
    var showNewFindTips: Boolean by showNewFindTipsDelegate

    /**
     * Passes the literal 0 rather than 0L as at other long fields; Kotlin gives an integer literal
     * the type of the expected parameter.
     */
    private val longPressPreviewTimeDelegate = longPref(0)
    var longPressPreviewTime: Long by longPressPreviewTimeDelegate

    private val previewTemplateIdDelegate = stringPref(null)
    var previewTemplateId: String? by previewTemplateIdDelegate

    private val lastLongPressPreviewShowTipsTimeDelegate = longPref(0)
    var lastLongPressPreviewShowTipsTime: Long by lastLongPressPreviewShowTipsTimeDelegate

    private val longPressPreviewShowTipsDelegate = booleanPref(false)
    var longPressPreviewShowTips: Boolean by longPressPreviewShowTipsDelegate

    private val removeAdvShowTimeDelegate = longPref(0)
    var removeAdvShowTime: Long by removeAdvShowTimeDelegate

    private val showInterstitialAdvTimesDelegate = intPref(0)
    var showInterstitialAdvTimes: Int by showInterstitialAdvTimesDelegate

    private val insertedBoughtPackageDelegate = booleanPref(false)
    var insertedBoughtPackage: Boolean by insertedBoughtPackageDelegate

    /**
     * The afTd fields form groups of a reported flag and an Int count, and the reward and
     * interstitial groups add a Float; floatPref is used only for those two and TaichiTroasCache.
     */
    private val afTdFinishPicReportedDelegate = booleanPref(false)
    var afTdFinishPicReported: Boolean by afTdFinishPicReportedDelegate

    private val afTdFinishPicTimesDelegate = intPref(0)
    var afTdFinishPicTimes: Int by afTdFinishPicTimesDelegate

    private val afTdRewardReportedDelegate = booleanPref(false)
    var afTdRewardReported: Boolean by afTdRewardReportedDelegate

    private val afTdRewardTimesDelegate = intPref(0)
    var afTdRewardTimes: Int by afTdRewardTimesDelegate

    private val afTdRewardEcpmDelegate = floatPref(0f)
    var afTdRewardEcpm: Float by afTdRewardEcpmDelegate

    private val afTdInterstitialReportedDelegate = booleanPref(false)
    var afTdInterstitialReported: Boolean by afTdInterstitialReportedDelegate

    private val afTdInterstitialTimesDelegate = intPref(0)
    var afTdInterstitialTimes: Int by afTdInterstitialTimesDelegate

    private val afTdInterstitialEcpmDelegate = floatPref(0f)
    var afTdInterstitialEcpm: Float by afTdInterstitialEcpmDelegate

    private val TaichiTroasCacheDelegate = floatPref(0f)
    var TaichiTroasCache: Float by TaichiTroasCacheDelegate

    /**
     * Five Int counters, one per edit action, each passing 0; they are stored separately, so any
     * total has to be summed by the caller.
     */
    private val intoEditInterstitialCountTimesDelegate = intPref(0)
    var intoEditInterstitialCountTimes: Int by intoEditInterstitialCountTimesDelegate

    private val continueEditInterstitialCountTimesDelegate = intPref(0)
    var continueEditInterstitialCountTimes: Int by continueEditInterstitialCountTimesDelegate

    private val nextEditInterstitialCountTimesDelegate = intPref(0)
    var nextEditInterstitialCountTimes: Int by nextEditInterstitialCountTimesDelegate

    private val resetEditInterstitialCountTimesDelegate = intPref(0)
    var resetEditInterstitialCountTimes: Int by resetEditInterstitialCountTimesDelegate

    private val quiteEditInterstitialCountTimesDelegate = intPref(0)
    var quiteEditInterstitialCountTimes: Int by quiteEditInterstitialCountTimesDelegate


    /**
     * A Long time and an Int count stored as a pair under similar names; writing one does not
     * update the other.
     */
    private val showRemoveAdvDialogTimeDelegate = longPref(0L)
    var showRemoveAdvDialogTime: Long by showRemoveAdvDialogTimeDelegate

    private val showRemoveAdvDialogTimesDelegate = intPref(0)
    var showRemoveAdvDialogTimes: Int by showRemoveAdvDialogTimesDelegate

    private val userCreativeTimeDelegate = longPref()
    var userCreativeTime: Long by userCreativeTimeDelegate

    private val newUserFirstDayDialogShowDelegate = booleanPref(false)
    var newUserFirstDayDialogShow: Boolean by newUserFirstDayDialogShowDelegate

    private val newUserFirstDayRewardReceivedDelegate = booleanPref(false)
    var newUserFirstDayRewardReceived: Boolean by newUserFirstDayRewardReceivedDelegate

    private val newUserPaidTemplateRewardReceiveTimeDelegate = longPref(0L)
    var newUserPaidTemplateRewardReceiveTime: Long by newUserPaidTemplateRewardReceiveTimeDelegate

    private val crazyFridayPaidTemplateRewardReceiveTimeDelegate = longPref(0L)
    var crazyFridayPaidTemplateRewardReceiveTime: Long by crazyFridayPaidTemplateRewardReceiveTimeDelegate

    private val taskGetHintTimesDelegate = intPref(0)
    var taskGetHintTimes: Int by taskGetHintTimesDelegate

    private val taskGetPreviewTimesDelegate = intPref(0)
    var taskGetPreviewTimes: Int by taskGetPreviewTimesDelegate

    private val taskGetRemoveAdvTimesDelegate = intPref(0)
    var taskGetRemoveAdvTimes: Int by taskGetRemoveAdvTimesDelegate

    /**
     * Three separate booleans for 1, 3 and 7, each passing false; adding another needs a new
     * delegate and property pair like these.
     */
    private val userRetention1ReportedDelegate = booleanPref(false)
    var userRetention1Reported: Boolean by userRetention1ReportedDelegate

    private val userRetention3ReportedDelegate = booleanPref(false)
    var userRetention3Reported: Boolean by userRetention3ReportedDelegate

    private val userRetention7ReportedDelegate = booleanPref(false)
    var userRetention7Reported: Boolean by userRetention7ReportedDelegate

    // A sub status of 1 marks an active subscription.
    fun isSubscribed() = subStatus == 1

    /**
     * Overrides SPFDelegate's prefName with a fixed literal; as a single val on the object, the
     * same value serves every property declared above.
     */
    override val prefName = "spf_appInfo"
}
