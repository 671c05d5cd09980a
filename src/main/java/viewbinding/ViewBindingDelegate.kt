/*
 * A property delegate that builds a ViewBinding of class clazz by calling its generated static
 * bind or inflate methods through reflection. It picks the source view from the constructor
 * arguments or from the object that owns the property. getValue caches the result in binding. For
 * fragments, the cache is checked against the current root view; for any other owner, the first
 * result is kept until a given lifecycle reaches ON_DESTROY.
 */
package viewbinding

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * ViewBinding 属性委托：首次读取时得到绑定并缓存。
 * - Fragment：绑定 fragment 的视图（视图重建后重新绑定）；
 * - Activity、Dialog：内容里已有视图时绑定它，否则按绑定类的布局创建并设为内容；
 * - 给了 inflater 与 parent（自定义 View）：按布局创建并加入 parent；
 * - 弹窗（BasePopupWindow）：绑定弹窗的内容视图；
 * - 给了 lifecycle：在 ON_DESTROY 时丢弃缓存。
 */
class ViewBindingDelegate<T : ViewBinding> private constructor(
    private val clazz: Class<T>,
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val inflater: LayoutInflater?,
    private val parent: ViewGroup?,
    lifecycle: Lifecycle?,
) : ReadOnlyProperty<Any, T> {

    constructor(clazz: Class<T>) : this(clazz, null, null, null, null, null)

    constructor(clazz: Class<T>, fragment: Fragment) : this(clazz, fragment, null, null, null, null)

    constructor(clazz: Class<T>, activity: Activity) : this(clazz, null, activity, null, null, null)

    constructor(clazz: Class<T>, inflater: LayoutInflater, parent: ViewGroup?) :
        this(clazz, null, null, inflater, parent, null)

    constructor(clazz: Class<T>, lifecycle: Lifecycle) : this(clazz, null, null, null, null, lifecycle)

    private var binding: T? = null

    /**
     * Clearing the binding on ON_DESTROY lets the next read build a fresh binding instead of
     * returning one tied to destroyed views.
     */
    init {
        lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) binding = null
        })
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val cached = binding
        // A fragment host takes this branch even when a binding is cached. requireView throws if
        // the fragment has no view, and a binding whose root is not the current view, such as
        // after the view was recreated, is replaced.
        val host = fragment ?: thisRef as? Fragment
        if (host != null && inflater == null) {
            val view = host.requireView()
            if (cached != null && cached.root === view) return cached
            return bind(view).also { binding = it }
        }
        if (cached != null) return cached
        val created = when {
            // With an inflater, the parent given to the constructor wins; otherwise the owner is
            // used as parent when it is a ViewGroup, else null.
            inflater != null -> inflate(inflater, parent ?: thisRef as? ViewGroup)
            activity != null -> forActivity(activity)
            thisRef is Activity -> forActivity(thisRef)
            thisRef is Dialog -> forDialog(thisRef)
            thisRef is DialogFragment -> bind(thisRef.requireView())
            thisRef is ViewGroup -> inflate(LayoutInflater.from(thisRef.context), thisRef)
            else -> bind(popupContent(thisRef))
        }
        binding = created
        return created
    }

    private fun forActivity(activity: Activity): T {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of android.R.id.content is bound, so a layout set before the
        // property is read is reused rather than replaced.
        if (content != null && content.childCount > 0) return bind(content.getChildAt(0))
        val created = inflate(activity.layoutInflater, null)
        activity.setContentView(created.root)
        return created
    }

    private fun forDialog(dialog: Dialog): T {
        val content = dialog.findViewById<ViewGroup>(android.R.id.content)
        if (content != null && content.childCount > 0) return bind(content.getChildAt(0))
        val created = inflate(dialog.layoutInflater, null)
        dialog.setContentView(created.root)
        return created
    }

    /** 弹窗的内容视图（BasePopupWindow 的 contentView）。 */
    private fun popupContent(popup: Any): View {
        try {
            // A public getContentView is tried first; if it returns null or a non-View, the search
            // goes on with the contentView fields.
            val getter = popup.javaClass.getMethod("getContentView")
            (getter.invoke(popup) as? View)?.let { return it }
        } catch (e: NoSuchMethodException) {
            // fall through to the field
        }
        // Walks up the superclasses until one declares contentView. The first declaring class ends
        // the search even when its value is null, which then leads to the exception below.
        var cls: Class<*>? = popup.javaClass
        while (cls != null) {
            try {
                val field = cls.getDeclaredField("contentView")
                field.isAccessible = true
                (field.get(popup) as? View)?.let { return it }
                break
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        throw IllegalStateException("${popup.javaClass.name} 没有内容视图，无法绑定 ${clazz.simpleName}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): T = clazz.getMethod("bind", View::class.java).invoke(null, view) as T

    /** 有父视图时创建并加入父视图（<merge> 布局用两个参数的 inflate）。 */
    @Suppress("UNCHECKED_CAST")
    private fun inflate(inflater: LayoutInflater, parent: ViewGroup?): T {
        return try {
            val method = clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            // The third argument attaches the new root to parent only when a parent exists.
            // Bindings for <merge> layouts lack this three-argument method, so the two-argument
            // form is called instead.
            method.invoke(null, inflater, parent, parent != null) as T
        } catch (e: NoSuchMethodException) {
            clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent) as T
        }
    }
}
