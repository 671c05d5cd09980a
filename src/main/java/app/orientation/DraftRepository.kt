/*
 * Keeps local data for each homework in one CacheStore, under a prefix plus the shwId: the
 * answering detail, the audio list, the answering duration, and the scratch-pad pictures. It also
 * caches homework lists keyed by list state and examination. Two index entries hold the store's
 * bookkeeping: KEY_IDS lists the homework that have a stored detail, and LIST_KEYS lists every
 * cached list so updateStatus can rewrite them. removeDetailModel clears all four per-homework
 * entries at once. Many public names are aliases of a single method.
 */
package app.orientation

import com.brasavia.homework.dohomework.model.HomeWorkAudioBean
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.GsonUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * 作业本地草稿：每份作业（shwId）的作答详情、录音列表、作答时长和草稿本图片，以及作业列表的离线缓存。
 *
 * Everything is written through to one CacheStore as JSON, so a draft survives the app being
 * closed. Details are also held in memory; the readers that pass `true` read the stored copy
 * again, the others take the memory copy when there is one.
 */
object DraftRepository {
    private const val STORE = "DraftRepository"
    private const val KEY_IDS = "workIds"
    private const val DETAIL = "detail_"
    private const val AUDIO = "audio_"
    private const val DURATION = "duration_"
    private const val DRAFTS = "drafts_"
    private const val LIST = "list_"
    private const val LIST_KEYS = "listKeys"

    /**
     * Holds the same model objects that callers saved, not copies. A caller that changes a saved
     * model therefore changes what the memory readers return, until the next save.
     */
    private val details = ConcurrentHashMap<String, HomeWorkDetailModel>()

    /**
     * The store is looked up by name on each access rather than kept in a field.
     */
    private val store: CacheStore
        get() = CacheStore.getInstance(STORE)

    // ── 作答详情 ──

    /** 保存作答详情（没有 workInfo 或 shwId 时不保存）。 */
    @JvmStatic
    fun saveHomeWorkDetail(model: HomeWorkDetailModel?) {
        // The method returns without saving when model, workInfo or shwId is null, or when the id
        // is empty. Such a model is kept neither in memory nor in the store.
        val shwId = model?.workInfo?.shwId ?: return
        if (shwId.isEmpty()) return
        details[shwId] = model
        store.putString(DETAIL + shwId, GsonUtil.toJson(model))
        // Reads, extends and rewrites the id index, adding each id only once. Example: with the
        // index ["a"], saving "b" gives ["a","b"], and saving "a" again leaves it unchanged.
        val ids = getAllWorkIds().toMutableList()
        if (!ids.contains(shwId)) {
            ids.add(shwId)
            store.putString(KEY_IDS, GsonUtil.toJson(ids))
        }
    }

    @JvmStatic
    fun save(model: HomeWorkDetailModel?) = saveHomeWorkDetail(model)

    @JvmStatic
    fun saveDraft(model: HomeWorkDetailModel?) = saveHomeWorkDetail(model)

    @JvmStatic
    fun saveDraftDetail(model: HomeWorkDetailModel?) = saveHomeWorkDetail(model)

    @JvmStatic
    fun saveDetailModel(model: HomeWorkDetailModel?) = saveHomeWorkDetail(model)

    @JvmStatic
    fun saveDetail(model: HomeWorkDetailModel?) = saveHomeWorkDetail(model)

    /**
     * 读取作答详情，没有时返回 null。
     *
     * @param fromStore true 时从存储重新读取，不用内存中的那份
     */
    @JvmStatic
    fun getHomeWorkDetail(shwId: String?, fromStore: Boolean): HomeWorkDetailModel? {
        if (shwId.isNullOrEmpty()) return null
        // With fromStore false, a memory hit returns at once without reading the store.
        if (!fromStore) details[shwId]?.let { return it }
        val json = store.getString(DETAIL + shwId)
        // When the stored entry is empty, the memory copy is dropped too, so memory and store
        // agree that there is no detail.
        if (json.isEmpty()) {
            details.remove(shwId)
            return null
        }
        // When fromJson gives null, the method returns null without caching anything in memory.
        val model = GsonUtil.fromJson(json, HomeWorkDetailModel::class.java) ?: return null
        details[shwId] = model
        return model
    }

    @JvmStatic
    fun getHomeWorkDetail(shwId: String?): HomeWorkDetailModel? = getHomeWorkDetail(shwId, false)

    @JvmStatic
    fun getDetailModel(shwId: String?): HomeWorkDetailModel? = getHomeWorkDetail(shwId, false)

    @JvmStatic
    fun findDraftDetail(shwId: String?): HomeWorkDetailModel? = getHomeWorkDetail(shwId, false)

    @JvmStatic
    fun loadHomeWorkDetail(shwId: String?): HomeWorkDetailModel? = getHomeWorkDetail(shwId, false)

    @JvmStatic
    fun getDraftDetail(shwId: String?, fromStore: Boolean): HomeWorkDetailModel? = getHomeWorkDetail(shwId, fromStore)

    @JvmStatic
    fun getDraft(shwId: String?, fromStore: Boolean): HomeWorkDetailModel? = getHomeWorkDetail(shwId, fromStore)

    @JvmStatic
    fun load(shwId: String?, fromStore: Boolean): HomeWorkDetailModel? = getHomeWorkDetail(shwId, fromStore)

    /** 删除一份作业的全部本地数据（详情、录音、时长、草稿本）。 */
    @JvmStatic
    fun removeDetailModel(shwId: String?) {
        // Removes every per-homework key and the id from the index. The cached lists are left as
        // they are; updateStatus is the method that edits those.
        if (shwId.isNullOrEmpty()) return
        details.remove(shwId)
        store.remove(DETAIL + shwId)
        store.remove(AUDIO + shwId)
        store.remove(DURATION + shwId)
        store.remove(DRAFTS + shwId)
        val ids = getAllWorkIds().toMutableList()
        // The index is written back only when the id was actually in it.
        if (ids.remove(shwId)) store.putString(KEY_IDS, GsonUtil.toJson(ids))
    }

    /** 有本地作答详情的作业。 */
    @JvmStatic
    fun getAllWorkIds(): List<String> = GsonUtil.jsonToList(store.getString(KEY_IDS), String::class.java)

    // ── 作答时长（秒） ──

    @JvmStatic
    fun saveHwDuration(shwId: String?, duration: Int) {
        if (shwId.isNullOrEmpty()) return
        // Replaces any earlier duration instead of adding to it.
        store.putInt(DURATION + shwId, duration)
    }

    @JvmStatic
    fun saveDuration(shwId: String?, duration: Int) = saveHwDuration(shwId, duration)

    /** 保存过的作答时长，没有时为 0。 */
    @JvmStatic
    fun parseInt(shwId: String?): Int = if (shwId.isNullOrEmpty()) 0 else store.getInt(DURATION + shwId, 0)

    // ── 录音 ──

    @JvmStatic
    fun getAudioList(shwId: String?): MutableList<HomeWorkAudioBean> =
        if (shwId.isNullOrEmpty()) mutableListOf()
        else GsonUtil.jsonToList(store.getString(AUDIO + shwId), HomeWorkAudioBean::class.java)

    @JvmStatic
    fun saveAudioList(shwId: String?, list: List<HomeWorkAudioBean>?) {
        if (shwId.isNullOrEmpty()) return
        // A null list is stored as an empty JSON array instead of removing the entry.
        store.putString(AUDIO + shwId, GsonUtil.toJson(list ?: emptyList<HomeWorkAudioBean>()))
    }

    // ── 草稿本 ──

    @JvmStatic
    fun getDraftList(shwId: String?): MutableList<HomeWorkDraftBean> =
        if (shwId.isNullOrEmpty()) mutableListOf()
        else GsonUtil.jsonToList(store.getString(DRAFTS + shwId), HomeWorkDraftBean::class.java)

    @JvmStatic
    fun getDrafts(shwId: String?): MutableList<HomeWorkDraftBean> = getDraftList(shwId)

    @JvmStatic
    fun save(shwId: String?, drafts: List<HomeWorkDraftBean>?) {
        if (shwId.isNullOrEmpty()) return
        store.putString(DRAFTS + shwId, GsonUtil.toJson(drafts ?: emptyList<HomeWorkDraftBean>()))
    }

    @JvmStatic
    fun clearDrafts(shwId: String?) {
        if (shwId.isNullOrEmpty()) return
        // Removes only the scratch-pad entry. The detail, audio and duration stay.
        store.remove(DRAFTS + shwId)
    }

    // ── 作业列表离线缓存：按列表状态与是否考试 ──

    @JvmStatic
    fun save(state: String?, examination: String?, list: List<HomeWorkListBean>?) {
        // The key joins state and examination as text, so a null becomes "null". For example,
        // state "1" with a null examination gives "list_1_null".
        val key = LIST + state + "_" + examination
        store.putString(key, GsonUtil.toJson(list ?: emptyList<HomeWorkListBean>()))
        val keys = GsonUtil.jsonToList(store.getString(LIST_KEYS), String::class.java)
        // Each key is recorded once, so that updateStatus can find every cached list.
        if (!keys.contains(key)) {
            keys.add(key)
            store.putString(LIST_KEYS, GsonUtil.toJson(keys))
        }
    }

    /**
     * Builds the same key as save, so the same pair, nulls included, must be passed to read a list
     * back.
     */
    @JvmStatic
    fun load(state: String?, examination: String?): List<HomeWorkListBean> =
        GsonUtil.jsonToList(store.getString(LIST + state + "_" + examination), HomeWorkListBean::class.java)

    /** 把离线缓存列表里这份作业的提交状态改为 status。 */
    @JvmStatic
    fun updateStatus(shwId: String?, status: Int) {
        if (shwId.isNullOrEmpty()) return
        // Scans every recorded list and writes back only the lists in which a row changed.
        for (key in GsonUtil.jsonToList(store.getString(LIST_KEYS), String::class.java)) {
            val rows = GsonUtil.jsonToList(store.getString(key), HomeWorkListBean::class.java)
            var changed = false
            for (row in rows) {
                // Every row with this shwId is updated, so a homework that appears in several
                // cached lists is changed in each. A row already at status does not count as a
                // change.
                if (row.shwId == shwId && row.submitState != status) {
                    row.submitState = status
                    changed = true
                }
            }
            if (changed) store.putString(key, GsonUtil.toJson(rows))
        }
    }
}
