/*
 * Builds a bottom dialog from two lists of icon entries and shows it at once. The companion's show
 * creates the panel; the init block inflates it and fills both rows through fillRow. Each entry's
 * tap dismisses the dialog and then passes that entry's code to the listener. An empty title hides
 * the title line, and an empty list hides its row.
 */
package com.drabelia.mkwebview.moreview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.WebIconConfig
import com.drabelia.mkwebview.R

/**
 * The web screen's "more" panel, from the bottom: a line telling who provides the page, a row of
 * "more" entries and a row of tools. A tap closes the panel and hands the entry's code to the
 * listener.
 */
class MorePopupView private constructor(
    context: Context,
    private val listener: OnMoreItemClickListener?,
    title: String,
    more: List<WebIconConfig>,
    tools: List<WebIconConfig>
) : Dialog(context) {

    /**
     * Receives the code of the tapped entry, and only after dismiss() has run for that tap.
     */
    interface OnMoreItemClickListener {
        fun onItemClickMore(code: Int)
    }

    /**
     * Runs once when the panel is built: the content is set before the window is sized, and both
     * rows are filled before show() displays the dialog.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_mkweb_more, null)
        setContentView(view)
        val titleView = view.findViewById<TextView>(R.id.tv_more_title)
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        fillRow(view.findViewById(R.id.ll_more_row), more)
        fillRow(view.findViewById(R.id.ll_tool_row), tools)
        view.findViewById<View>(R.id.tv_more_cancel).setOnClickListener { dismiss() }
        // Sizing is skipped when the dialog has no window; otherwise the panel sits at the bottom,
        // spans the full width and is as tall as its content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun fillRow(row: LinearLayout, items: List<WebIconConfig>) {
        // An empty list hides the whole row, so a panel with no tools shows only the more row and
        // the cancel button.
        row.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        val inflater = LayoutInflater.from(context)
        for (item in items) {
            val itemView = inflater.inflate(R.layout.item_mkweb_more, row, false)
            // Looks the icon up by name among the app's drawables at run time; getIdentifier
            // returns 0 when no drawable has that name.
            val icon = context.resources.getIdentifier(item.iconName, "drawable", context.packageName)
            val iconView = itemView.findViewById<ImageView>(R.id.iv_more_icon)
            // An entry whose icon is not found keeps its title but shows no image.
            if (icon != 0) iconView.setImageResource(icon) else iconView.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_more_name).text = item.title
            itemView.setOnClickListener {
                // Dismissing first means the panel is gone before the listener runs; with no
                // listener the tap only closes the panel.
                dismiss()
                listener?.onItemClickMore(item.code)
            }
            row.addView(itemView)
        }
    }

    companion object {
        /** Shows the panel; nothing when there is no context. */
        @JvmStatic
        fun show(
            context: Context?,
            listener: OnMoreItemClickListener?,
            title: String,
            more: List<WebIconConfig>,
            tools: List<WebIconConfig>
        ): MorePopupView? {
            // A null context yields null and no panel, so callers must allow for a null result.
            if (context == null) return null
            return MorePopupView(context, listener, title, more, tools).also { it.show() }
        }
    }
}
