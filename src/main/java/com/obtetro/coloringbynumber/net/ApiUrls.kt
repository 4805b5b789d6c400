/*
 * Builds the HTTP addresses the app calls, all rooted at one base address taken from the
 * paintly.server system property, with a loopback fallback. Most endpoints are joined once when
 * the object is first used and handed out by plain getters, while a few getters rebuild their
 * address from the property on every call.
 */
package com.obtetro.coloringbynumber.net

object ApiUrls {

    fun getAdvShowJsonUrl(): String {
        return advShowJsonUrl
    }

    fun getHottestProductUrl(): String {
        return hottestProductUrl
    }

    private val saveUserExtInfoUrl: String = getBaseUrl() + "/kkruserapi/paintly/saveUserExtInfo"
    private val saveUnFinishProductUrl: String = getBaseUrl() + "/kkruserapi/paintly/saveUnFinishProduct"
    private val finishProductUrl: String = getBaseUrl() + "/kkruserapi/paintly/finishProduct"
    private val uploadResourceUrl: String = getBaseUrl() + "/kkruserapi/paintly/uploadResource"
    private val voteUrl: String = getBaseUrl() + "/kkruserapi/paintly/vote"
    private val hottestProductUrl: String = getBaseUrl() + "/kkruserapi/paintly/hottestProduct"
    private val newestProductUrl: String = getBaseUrl() + "/kkruserapi/paintly/newestProduct"
    private val rewordProductUrl: String = getBaseUrl() + "/kkruserapi/paintly/rewordProduct"
    private val timeCalibrationUrl: String = getBaseUrl() + "/kkruserapi/paintly/timeCalibration"
    private val uploadUserResourceUrl: String = getBaseUrl() + "/kkruserapi/userResource/upload"

    /**
     * The static JSON file addresses sit directly under the base address and are also resolved
     * once, at initialization.
     */
    private var adRuleJsonUrl = getBaseUrl() + "/paintlygp_ad_rule.json"
    private var advShowJsonUrl = getBaseUrl() + "/paintlyGP_advshow.json"
    private var newUserHomePackageIdJsonUrl = getBaseUrl() + "/paintly_gp_new_user_home_new_package_id.json"

    fun getNewestProductUrl(): String {
        return newestProductUrl
    }

    fun getNewUserHomePackageIdJsonUrl(): String {
        return newUserHomePackageIdJsonUrl
    }

    /**
     * Unlike the cached fields, this address reads the property again on every call.
     */
    fun getActivityTimeJsonUrl(): String {
        return getBaseUrl() + "/paintly_gp/activate_3_2_0/activity_time.json"
    }

    fun getFinishProductUrl(): String {
        return finishProductUrl
    }

    fun getSaveUnFinishProductUrl(): String {
        return saveUnFinishProductUrl
    }

    fun getRewordProductUrl(): String {
        return rewordProductUrl
    }

    fun getAdRuleJsonUrl(): String {
        return adRuleJsonUrl
    }


    fun getSaveUserExtInfoUrl(): String {
        return saveUserExtInfoUrl
    }

    /**
     * Device info goes to the same endpoint as user ext info.
     */
    fun getSaveUserDeviceInfoUrl(): String = getSaveUserExtInfoUrl()

    fun getPaintlyGpConfigUrl(): String {
        return getBaseUrl() + "/paintly_gp/paintlyGp_config.json"
    }

    fun getTimeCalibrationUrl(): String {
        return timeCalibrationUrl
    }

    fun getPiczooApiUrl(): String {
        return getBaseUrl()
    }

    fun getUploadUserResourceUrl(): String {
        return uploadUserResourceUrl
    }

    fun getUploadResourceUrl(): String {
        return uploadResourceUrl
    }

    fun getVoteUrl(): String {
        return voteUrl
    }


    fun getBaseUrl(): String {
        // The property value is used verbatim, so a trailing slash in it gives a double slash in
        // every joined path.
        return System.getProperty(SERVER_PROPERTY) ?: "http://127.0.0.1:8765"
    }

    /**
     * The one setting for every server address (content API, user API, static JSON, files): the
     * local stand-in server of stubs/server, e.g. -Dpaintly.server=http://127.0.0.1:8765.
     */
    const val SERVER_PROPERTY = "paintly.server"
}
