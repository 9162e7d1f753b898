/*
 * Displays the user's avatar as a full-width square and lets the user replace it. Tapping the
 * right title button opens PictureSelector for a single image, cropped 1:1 and compressed. The
 * chosen file is shown at once and handed to the presenter's upDateImage. The presenter then
 * reports back through onUpDateImageSuccess, which stores the new path in the local user record
 * and shows a toast. It may instead call onUpDateImageFailure, which shows the message in a
 * dialog. While the presenter works, showLoading and dismissLoading open and close the revolve
 * dialog.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.UpdateUserImgView
import com.sx.bibo.mvp.presenter.UpdateUserImgPresenter
import com.sx.bibo.ui.util.GlideEngine
import kotlinx.android.synthetic.main.activity_udpate_user_img.*

class UpdateUserImgActivity : BaseActivity<UpdateUserImgPresenter>(), UpdateUserImgView.View {
    // Holds the compressed local path of the last image picked. It stays "" until a pick succeeds.
    var path = ""
    override fun initPresenter() {
        setMPresenter(UpdateUserImgPresenter())
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.black, false)
        title_view.setTitleText("我的头像", R.color.white)
        title_view.setLeftView(R.mipmap.img_back_white)
        title_view.setRightView("更换头像", R.color.white)

        // The view height is set to the screen width, so the view is square and matches the 1:1
        // crop ratio.
        val wm = window.windowManager
        val width = wm.defaultDisplay.width
        val lp = iv_head_img.layoutParams
        lp.height = width
        iv_head_img.layoutParams = lp

        val user = UserBDUtil.getUser()
        // An empty img shows the launcher icon. With a null user the check fails, and null is
        // passed to the loader.
        if (user?.img == "") {
            GlideUitl.loadImageHasCache(mActivity, R.mipmap.ic_launcher, iv_head_img);
        } else {
            GlideUitl.loadImageHasCache(mActivity, user?.img, iv_head_img);
        }

    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(title_view.rightView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                //图片选择器
                PictureSelector.create(this@UpdateUserImgActivity)
                    .openGallery(PictureMimeType.ofImage()) //加载方式
                    .loadImageEngine(GlideEngine.createGlideEngine()) //选择数量
                    .selectionMode(PictureConfig.SINGLE) //开启修剪
                    .enableCrop(true) //开启压缩
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            if (result.isNotEmpty()) {
                                // Single selection mode means only the first entry is used.
                                // compressPath is read because compression is enabled above.
                                path = result[0]!!.compressPath
                                // The preview is shown before the upload result arrives.
                                GlideUitl.loadImageHasCache(mActivity, path, iv_head_img);

                                // If mPresenter is null, no upload is requested, even though the
                                // preview has already changed.
                                mPresenter?.upDateImage(path)
                            }
                        }

                        // A cancelled pick leaves both path and the displayed image unchanged.
                        override fun onCancel() {
                        }
                    })
            }
        })
    }

    override fun getLayoutResID() = R.layout.activity_udpate_user_img

    // Stores the path passed in by the presenter, not the local path field.
    override fun onUpDateImageSuccess(path: String) {
        val user = UserBDUtil.getUser()
        user?.img = path
        // If no user record exists, the !! throws here.
        UserBDUtil.setData(user!!)
        showToast("修改成功")
    }

    // The code argument is ignored; only msg is shown.
    override fun onUpDateImageFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }


    override fun onNotNet() {
    }


}
