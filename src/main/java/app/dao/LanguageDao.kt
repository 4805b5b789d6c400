/*
 * Room store of translated strings, where each BeanLanguageDBM maps a defaultText to its text in
 * one language. Lookups take a single text or a batch, each for one locale.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM

@Dao
interface LanguageDao {

    /**
     * Replace-on-conflict lets a refreshed set of translations overwrite the stored entries that
     * share their keys.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLanguages(languages: List<BeanLanguageDBM>)

    @Delete
    suspend fun deleteLanguages(languages: List<BeanLanguageDBM>)

    /**
     * This lookup blocks the caller and returns null when the text has no entry for that locale,
     * so callers need their own fallback.
     */
    @Query("SELECT * FROM BeanLanguageDBM where defaultText = :defaultText and language = :locale")
    fun queryLanguageText(defaultText: String, locale: String): BeanLanguageDBM?

    @Query("SELECT * FROM BeanLanguageDBM where defaultText in (:defaultText) and language = :locale")
    suspend fun queryLanguageTextsAsync(defaultText: List<String>, locale: String): List<BeanLanguageDBM>

    /**
     * Suspend form of queryLanguageText with the same null result on a miss. The batch form above
     * may return fewer rows than texts asked for, in no defined order.
     */
    @Query("SELECT * FROM BeanLanguageDBM where defaultText = :defaultText and language = :locale")
    suspend fun queryLanguageTextAsync(defaultText: String, locale: String): BeanLanguageDBM?
}
