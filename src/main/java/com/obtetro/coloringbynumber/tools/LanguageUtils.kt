/*
 * Resolves a language code from the device locale once and caches it. That code is used to look up
 * translated strings through daoLanguage, and the default text itself is returned when no
 * translation is found.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.room.DBDataManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 多语言
 */

object LanguageUtils {

    /** Java and Kotlin callers reach the object as LanguageUtils.instance. */
    @JvmField
    val instance: LanguageUtils = this

    private val supportedLanguages = arrayOf(
        "en", "de", "ja", "ru",
        "ko", "fr", "it", "es",
        "pt", "zh", "zh-Hant", "zh-Hans"
    )
    private var currentLanguage: String? = null

    /**
     * Maps the locale to a code. Example: "zh" with country "CN" gives "zh-Hans", "zh" with "TW"
     * gives "zh-Hant", "ko" stays "ko", and an unlisted "nl" falls back to "en".
     */
    private fun detectLanguage() {
        val deviceLanguage = Locale.getDefault().language
        deviceLanguage.logTag("LanguageUtils")
        val language = if (deviceLanguage in supportedLanguages) {
            if (deviceLanguage == "zh") {
                val country = Locale.getDefault().country
                country.logTag("LanguageUtils")
                if (country == "CN") "zh-Hans" else "zh-Hant"
            } else {
                deviceLanguage
            }
        } else {
            "en"
        }
        currentLanguage = language
        getCurrentLanguage()?.let { it.logTag("LanguageUtils") }
    }

    /**
     * Detection runs lazily on the first call. After that the cached code is returned without
     * re-reading the locale, so a locale change while the process lives is not picked up.
     */
    fun getCurrentLanguage(): String? {
        if (currentLanguage == null) {
            detectLanguage()
        }

        return currentLanguage
    }

    suspend fun switchLanguageArray(
        defaultTextList: List<String>
    ): MutableMap<String, String> {
        if (getCurrentLanguage() == null) {
            detectLanguage()
        }
        // The query runs on the IO dispatcher. Texts without a row are left out of the map, and a
        // row with a null value maps the text to itself, so callers must handle missing keys.
        return withContext(Dispatchers.IO) {
            val map = mutableMapOf<String, String>()
            val dataList = DBDataManager.getInstance().daoLanguage().queryLanguageTextsAsync(
                defaultTextList,
                getCurrentLanguage() ?: "en"
            )
            dataList?.forEach {
                it.defaultText?.let { t ->
                    map[t] = it.value ?: t
                }
            }
            return@withContext map
        }
    }

    suspend fun switchLanguageSingle(
        defaultText: String
    ): String {
        if (getCurrentLanguage() == null) {
            detectLanguage()
        }
        return withContext(Dispatchers.IO) {
            val data = DBDataManager.getInstance().daoLanguage().queryLanguageTextAsync(
                defaultText,
                getCurrentLanguage() ?: "en"
            )
            // A missing row or a null value returns the default text unchanged.
            return@withContext data?.value ?: defaultText
        }
    }


    fun translate(defaultText: String): String {
        if (getCurrentLanguage() == null) {
            detectLanguage()
        }
        // Unlike the suspend versions, this queries on the caller's thread.
        return DBDataManager.getInstance().daoLanguage().queryLanguageText(
            defaultText,
            getCurrentLanguage() ?: "en"
        )?.value ?: defaultText
    }
}
