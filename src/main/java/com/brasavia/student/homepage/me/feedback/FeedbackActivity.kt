/*
 * Collects feedback text of up to 200 characters and up to 9 pictures, then submits them. The
 * grid's list holds picked paths followed by an "ADD" marker while fewer than 9 are picked.
 * Tapping the marker offers camera or album; after the permission notice, the media picker returns
 * files to onImageSelected, and delete icons remove paths. On submit, the pictures are compressed
 * and uploaded to OSS on an io thread, their object keys are sent as JSON along with the text in
 * one HTTP request, and the screen closes on success.
 */
package com.brasavia.student.homepage.me.feedback

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.AudioPathProvider
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.browser.MediaResultCallback
import com.brasavia.common.view.showBottomSelectPopup
import com.brasavia.student.databinding.ActivityFeedbackBinding
import com.brasavia.student.homepage.HomeUrls
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import com.rxjava.rxlife.life
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mediapicker.MediaPickerFactory
import top.zibin.luban.Luban
import java.io.File
import viewbinding.ViewBindingDelegate

/**
 * 拍照反馈
 */
class FeedbackActivity : BaseActivity(R.layout.activity_feedback), View.OnClickListener {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val binding: ActivityFeedbackBinding by ViewBindingDelegate(
        ActivityFeedbackBinding::class.java,
        this
    )

    private var imageSelectDialog: BasePopupView? = null
    /**
     * Keeps the running submission so onSubmit can drop repeated taps while a request is in
     * flight.
     */
    private var submitDisposable: Disposable? = null
    private lateinit var mAdapter: FeedImageAdapter
    override fun initViews() {
        // The grid uses 5 columns when the device's smallest width is at least 480dp, otherwise 3.
        val spanCount = if (DeviceUtil.isSmallestWidthAtLeast480Dp()) 5 else 3
        binding.rvImages.layoutManager = GridLayoutManager(this,spanCount)
        // The list starts with only the marker, so the counter starts at 0/9.
        mAdapter = FeedImageAdapter(mutableListOf("ADD"))
        mAdapter.setOnItemClickListener { _, _, position ->
            // 添加图片
            val path = mAdapter.getItem(position) ?: return@setOnItemClickListener
            // Only the add cell reacts to a tap; tapping a picture does nothing.
            if (path == "ADD") {
                showImageSelectDialog()
            }
        }

        // Fires for the delete icon, which shows only on picture cells. Deleting from a full grid
        // of 9 leaves no marker, so one is appended to let the user pick again.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            // 删除一个图片
            mAdapter.remove(position)
            val hasAdd = mAdapter.data.any { it == "ADD" }
            if (!hasAdd) {
                mAdapter.addData("ADD")
            }
            updateImageCount()
        }
        binding.rvImages.adapter = mAdapter
        binding.titleView.setListener(this)
        binding.tvSubmit.setOnClickListener(this)
        // 文字改变监听
        binding.edtOpinion.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 200; the filter set below stops input going past
                // 200.
                binding.tvTextCount.text = String.format("%s/200", s?.length)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.edtOpinion.filters =
            arrayOf(KeyboardHelper.MaxLengthToastFilter(200))
        updateImageCount()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_submit -> {
                onSubmit()
            }
            else -> {}
        }

    }

    private fun onImageSelected(list: List<String>) {
        if (list.isEmpty()) return
        // Inserts the new paths just before the trailing marker, e.g. [a, ADD] plus [b, c] gives
        // [a, b, c, ADD].
        mAdapter.addData(mAdapter.data.size - 1, (list))
        // 未满 9 张时保留添加按钮
        if (mAdapter.data.size <= 9) {
            val hasAdd = mAdapter.data.any { it == "ADD" }
            if (!hasAdd) {
                mAdapter.data.add("ADD")
            }
        } else {
            mAdapter.data.removeAll { it == "ADD" }
            mAdapter.notifyDataSetChanged()
        }
        // Counts real paths only, so the counter reads 9/9 once the marker is gone.
        val count = mAdapter.data.count { it != "ADD" }
        binding.tvImageCount.text = String.format("%s/%s", count, 9)
    }

    private fun onSubmit() {
        if (RequestGuard.isRunning(submitDisposable)) return
        val text = binding.edtOpinion.text.toString().trim()
        if (text.isEmpty()) {
            ToastUtils.show("反馈内容不能为空")
            return
        }
        // More than one entry means at least one picture, because the marker alone is the list
        // when none are picked; with no pictures, imgUrl is sent as an empty string.
        val s = if (mAdapter.data.size > 1) {
            val img = mAdapter.data.filter { it != "ADD" }
            Single.just(img)
                .observeOn(Schedulers.io())
                .flatMap {
                    // Luban returns one output file per input path, and these files are what gets
                    // uploaded.
                    Single.just(Luban.with(this).load(it).get())
                }
                .flatMap {
                    val img = ArrayList<String>()
                    it.forEach { file ->
                        val fileName =
                            "aliba/resources/feedback/" + DateUtils.format("yyyy/MM/dd") + "/" + Md5Utils.randomName() + ".jpg"
                        OssHelper.uploadFile(fileName, file.absolutePath)
                        img.add(fileName)
                    }
                    // The collected keys become a JSON array string, passed on as imgUrl.
                    Single.just(GsonUtil.toJson(img))
                }
        } else Single.just("")
        val submit = s
            .flatMap {
                MkHttp.create(HomeUrls.getFeedbackUrl())
                    .param("creator", StuUserHelper.getUserName())
                    .param("creatorId", StuUserHelper.getUserId())
                    .param("description", text)
                    .param("imgUrl", it)
                    .param("dictType", "30602")
                    .param("dictCategory", "30708")
                    .param("parent", "0")
                    .param("replyId", "0")
                    .execute(Any::class.java)
            }
            .compose(RxSchedulers.showLoading("提交中..."))
        submitDisposable =
            submit.life(this)
                .subscribe({
                    ToastUtils.show("感谢反馈！您的支持是我们前进最大的动力~")
                    finish()
                }, {
                    ErrorToast.show(it)
                })
    }


    private fun openAlbum() {
        // Limits the picker to the free slots. The list counts the marker, so 3 pictures plus the
        // marker (size 4) gives 9 - 4 + 1 = 6.
        val max = 9 - mAdapter.data.size + 1
        // The picker is opened once the album permission is granted, after this notice.
        PermissionHelper.requestWithNotice(this, true, {
            MediaPickerFactory.get().pickImages(
                this,
                ImageRequest(AudioPathProvider.getAppCacheDir(), max),
                null,
                pickedImages()
            )
        }, null, Manifest.permission.READ_EXTERNAL_STORAGE,
            noticeMsg = "是否允许访问设备相册权限，用来进行获取照片上传反馈？"
        )
    }

    private fun updateImageCount() {
        binding.tvImageCount.text = String.format("%s/%s", mAdapter.data.size - 1, 9)
    }

    private fun showImageSelectDialog() {
        imageSelectDialog?.n()
        imageSelectDialog = showBottomSelectPopup(
            titleId = listOf(
                R.string.dialog_image_select_from_photo,
                R.string.dialog_image_select_from_album
            )
        ) { index, _ ->
            when (index) {
                // Indexes follow the order of titleId: 0 is the photo entry, 1 the album entry.
                0 -> {
                    takePhotos()
                }
                1 -> {
                    openAlbum()
                }
            }
        }
    }

    private fun takePhotos() {
        // Uses the same free-slot limit as openAlbum.
        val max = 9 - mAdapter.data.size + 1
        // Both camera and storage write permission are requested before the camera opens.
        PermissionHelper.requestWithNotice(this, true, {
            MediaPickerFactory.get().takePhoto(
                this,
                ImageRequest(AudioPathProvider.getAppCacheDir(), max),
                callback = pickedImages()
            )
        }, null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            noticeMsg = "是否允许访问设备相机或相册权限，用来进行获取照片上传反馈？"
        )
    }

    /** The picked or taken pictures, as paths, into the image list. */
    private fun pickedImages() = object : MediaResultCallback {
        override fun onSuccess(resultFiles: MutableList<File?>?) {
            // Null files are dropped; an empty result leaves the grid unchanged, because
            // onImageSelected returns early.
            onImageSelected(resultFiles.orEmpty().mapNotNull { it?.absolutePath })
        }

        // Cancelling leaves the picture list as it was.
        override fun onCancel() {}

        override fun onError(throwable: Throwable?) {
            ErrorToast.show(throwable)
        }
    }

}
