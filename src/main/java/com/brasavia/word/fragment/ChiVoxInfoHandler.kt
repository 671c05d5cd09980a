/*
 * Handles a successful key fetch by parsing the info's string form into a map and storing appKey
 * and secretKey in the caller's Ref holders. It then caches both keys and the fetch time in the
 * "chivox" store, initialises ChiVoxManager and reloads the fragment.
 */
package com.brasavia.word.fragment

import android.content.Context
import com.brasavia.word.helper.ChiVoxManager
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.GsonUtil
import kotlin.jvm.internal.Ref

internal class ChiVoxInfoHandler(
    private val appKey: Ref.ObjectRef<String>,
    private val secretKey: Ref.ObjectRef<String>,
    private val nowTime: Long,
    private val context: Context,
    private val fragment: StudyListFragment
) : (Any) -> Unit {

    override fun invoke(info: Any) {
        val map = GsonUtil.toMap(info.toString())
        // A key absent from the map leaves the element null, and that null is then cached and
        // passed to init.
        appKey.element = map["appKey"]?.toString()
        secretKey.element = map["secretKey"]?.toString()
        // Cache the fetched keys together with the time they were fetched
        CacheStore.getInstance("chivox").putLong("time", nowTime)
        CacheStore.getInstance("chivox").putString("appKey", appKey.element)
        CacheStore.getInstance("chivox").putString("secretKey", secretKey.element)
        ChiVoxManager.init(context, appKey.element, secretKey.element)
        // Reloading comes after init so the reloaded content runs against the newly initialised
        // manager.
        fragment.reloadContent()
    }
}
