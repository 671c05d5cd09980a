/*
 * Builds the dialog by inflating one row for each item, in list order, into the content container.
 * Each row shows the item's logo, name and description, and shows the "current" tip only when
 * isSelected is set. Tapping a row closes the dialog and then calls onSelect with that row's index
 * and item; cancel only closes.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.login.databinding.DialogLoginTypeSelectBinding
import com.brasavia.login.databinding.ItemLoginTypeDialogBinding

/**
 * 登录渠道选择弹窗：每个渠道一行（图标、名称、说明，当前渠道带“当前”标记），点选后回调并关闭。
 */
class LoginChannelDialog(
    context: Context,
    private val onSelect: (position: Int, item: ItemBean) -> Unit,
    private val items: List<ItemBean>
) : Dialog(context) {

    /**
     * isSelected is read once, while the dialog is built, so setting it later does not change the
     * rows already shown.
     */
    class ItemBean(val name: String, val desc: String, val logo: Int, val channel: AppLoginChannel) {
        var isSelected = false
    }

    init {
        val binding = DialogLoginTypeSelectBinding.inflate(layoutInflater)
        binding.tvTitle.text = "切换登录方式"
        binding.tvCancel.text = "取消"
        binding.tvCancel.setOnClickListener { dismiss() }
        items.forEachIndexed { position, item ->
            val itemBinding = ItemLoginTypeDialogBinding.inflate(layoutInflater, binding.llContent, true)
            itemBinding.imgLogo.setImageResource(item.logo)
            itemBinding.tvName.text = item.name
            itemBinding.tvContent.text = item.desc
            itemBinding.tvLoginTip.text = "当前"
            itemBinding.tvLoginTip.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            itemBinding.root.setOnClickListener {
                dismiss()
                onSelect(position, item)
            }
        }
        setContentView(binding.root)
    }
}
