/*
 * Collects a ticket-transfer listing (title, description, price, seat info, show date, address,
 * shipping choice and up to nine images) and hands it to the presenter. Picked images land in the
 * nine-grid view. Pressing the title bar's right button uploads them one step at a time through
 * upLoad. Each message 0 appends imgPath to imgList and either starts the next step or calls
 * submit. submit checks the text fields in order before calling the presenter, and onSuccess swaps
 * the form for the in-progress panel.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.View
import android.view.ViewGroup

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.sx.basemodule.Constant
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.EditTextUtils
import com.sx.basemodule.util.StringUtil
import com.sx.basemodule.util.TimeUtils
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnOutUserView
import com.sx.bibo.mvp.presenter.TurnOutUserPresenter
import com.sx.bibo.ui.util.GlideEngine
import com.sx.bibo.ui.util.GlideImageLoader
import com.sx.bibo.ui.view.ninegridview.NineGirdImageContainer
import com.sx.bibo.ui.view.ninegridview.NineGridBean
import com.sx.bibo.ui.view.ninegridview.NineGridView

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_turn_out_user.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TurnOutUserActivity : BaseActivity<TurnOutUserPresenter>(), TurnOutUserView.View, NineGridView.onItemClickListener{
    /**
     * Built on the first tap of tv_time and reused afterwards, so its selectable range is fixed
     * from the date of that first tap.
     */
    var pvTime: TimePickerView? = null

    internal var oss: OSS? = null
    /**
     * Shipping choice sent to the presenter: 1 after tapping checked_by, 0 after tapping
     * checked_df; starts at 1.
     */
    internal var free_ship = 1

    /**
     * Read from a JVM system property; the literal fallback is used when the property is unset.
     */
    private val endpoint = System.getProperty("bibo.oss_endpoint") ?: "http://localhost:8381"
    /**
     * OSSAuthCredentialsProvider fetches temporary credentials from this URL built on
     * Constant.BASE_URL.
     */
    private val stsServer = Constant.BASE_URL + "sts-server/sts.php"

    /**
     * Uploaded image paths in completion order; comparing its size with the grid's dataList size
     * decides whether uploading is finished.
     */
    internal var imgList: MutableList<String> = mutableListOf()
    /**
     * Must be set before a what-0 message arrives, because the handler appends whatever it holds
     * at that moment.
     */
    internal var imgPath = ""
    /**
     * Advanced once per completed upload and moved back when an already-uploaded item is deleted,
     * so it tracks imgList.size.
     */
    var imgIndex = 0
    /**
     * Optional id from the launching intent, passed as the last argument of the presenter's
     * submit; null when absent.
     */
    private var id_2: String? = null
    /**
     * Full date-time string from the picker; it stays empty until a date is chosen, and submit
     * refuses to proceed while it is empty.
     */
    internal var mSelectTimeStr = ""

    override fun initPresenter() {
        mPresenter = TurnOutUserPresenter()
        // Attaching the view lets the presenter call back onSuccess, onFailure and the other View
        // methods.
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("发布转票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("提交", R.color.color_FF4657)
        et_price.filters = EditTextUtils.getEditPayNumberInputFilter(et_price)
        initNineGridView()

        //OSS的授权认证模式
        val credentialProvider = OSSAuthCredentialsProvider(stsServer)
        // Timeouts of 15 000 ms, and up to 9 concurrent requests, which matches the grid's
        // nine-image limit; a failed request is retried at most twice.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 9 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(applicationContext, endpoint, credentialProvider, conf)

        // The catch makes any exception from reading the extra yield null as well.
        id_2 = try {
            intent.getStringExtra("id")
        } catch (e: Exception) {
            null
        }
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The button on the in-progress panel only closes the screen, just like the back button.
        ClickUtil.fastClick(tv_submit_ing, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ClickUtil.fastClick(tv_time, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (pvTime == null) {
                    // 时间选择器
                    val selectedDate = Calendar.getInstance()//系统当前时间
                    val startDate = Calendar.getInstance()
                    val endDate = Calendar.getInstance()
                    // End of range is the same day one year later, so for day D of month M in year
                    // Y the last selectable date is D/M/Y+1.
                    endDate.set(startDate[Calendar.YEAR] + 1, startDate[Calendar.MONTH], startDate[Calendar.DAY_OF_MONTH])
                    pvTime = TimePickerBuilder(this@TurnOutUserActivity, OnTimeSelectListener { date, v ->//选中事件回调
                        tv_time.text = TimeUtils.formatDate("yyyy-MM-dd", date)
                        mSelectTimeStr = TimeUtils.formatDate("yyyy-MM-dd  HH:mm:ss", date).toString()
                    })
                            .setType(booleanArrayOf(true, true, true, false, false, false))
                            .setCancelText("取消")
                            .setSubmitText("确定")
                            .setTitleSize(30)
                            .setTitleText("")
                            .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                            .isCyclic(false)// 是否循环滚动
                            .setTitleColor(Color.BLACK)
                            .setSubmitColor(resources.getColor(R.color.color_FF4657))
                            .setCancelColor(resources.getColor(R.color.color_333333))
                            .setTitleBgColor(resources.getColor(R.color.color_f2f2f2))//标题背景颜色
                            .setBgColor(resources.getColor(R.color.white))//滚轮背景颜色
                            .setDate(selectedDate)
                            .setRangDate(startDate, endDate)
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .isDialog(false)//是否显示为对话框样式
                            .setDecorView(window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                            .build()
                }
                // Non-null here because the block above builds the picker whenever it is missing.
                pvTime!!.show()
            }
        })

        ClickUtil.fastClick(checked_by, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // The two checkboxes behave as a radio pair: each handler sets its own box, clears
                // the other and updates free_ship.
                free_ship = 1
                checked_by.isChecked = true
                checked_df.isChecked = false
            }
        })

        ClickUtil.fastClick(checked_df, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                free_ship = 0
                checked_by.isChecked = false
                checked_df.isChecked = true
            }
        })

        ClickUtil.fastClick(title_view.rightView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Three cases: no images means submit at once; imgList already at least as long as
                // the grid (for example after an earlier validation failure) means submit without
                // uploading again; otherwise show the loading dialog and start the upload chain.
                if (ninegridview.dataList.size == 0) {
                    submit()
                } else {
                    if (imgList.size >= ninegridview.dataList.size) {
                        dismissRevolveDialog()
                        submit()
                    } else {
                        showLoading("上传图片中...")
                        upLoad()//先上传转票截图
                    }
                }
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        // Only what == 0 is handled; any other message is ignored.
        when (msg!!.what) {
            0 -> {
                imgList.add(imgPath)
                imgIndex++
                if (imgList.size >= ninegridview.dataList.size) {
                    dismissRevolveDialog()
                    submit()
                } else {
                    upLoad()
                }
            }
        }
    }

    override fun onSuccess() {
        // Hides the form and the submit button and shows the in-progress panel, so the listing
        // cannot be sent twice from this screen.
        ll_ok.visibility = View.GONE
        ll_ing.visibility = View.VISIBLE
        scrollv_ing.visibility = View.GONE
        title_view.rightView.visibility = View.GONE
    }

    override fun onFailure(code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Loss of network triggers no reaction here.
     */
    override fun onNotNet() {}
    override fun onOutTime(position: Int) {
        // A timeout shows a confirmation dialog with Constant.timeout; position is not used.
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * 初始化九宫格图片gridview
     */
    fun initNineGridView() {
        ninegridview.setImageLoader(GlideImageLoader())
        ninegridview.setColumnCount(3)
        ninegridview.setIsEditMode(true)
        ninegridview.setSingleImageSize(150)
        ninegridview.setSingleImageRatio(0.8f)
        // The maximum of 9 is the same limit that onNineGirdAddMoreClick uses to size each pick.
        ninegridview.setMaxNum(9)
        ninegridview.setSpcaeSize(4)
        ninegridview.setRatioOfDeleteIcon(0.3f)
        ninegridview.setIcAddMoreResId(R.mipmap.img_ngv_add_pic)
        ninegridview.setOnItemClickListener(this)
    }

    /**
     * Tapping an existing image does nothing.
     */
    override fun onNineGirdItemClick(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?) {
    }

    override fun onNineGirdAddMoreClick(cha: Int) {
        // Allows only the free slots to be chosen, for example 4 images already in the grid leave
        // 5, and request code 123 is matched in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(9 - ninegridview.dataList.size)// 最大图
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isGif(true)// 是否显示gif图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .forResult(123)
    }

    override fun onNineGirdItemDeleted(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?) {
        // imgList is trimmed only when the position falls inside it; deleting an item beyond it
        // leaves the uploaded list and the counter untouched.
        if (position < imgList.size) {
            imgList.removeAt(position)
            imgIndex--
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code, a non-OK result, null data or an empty selection add
        // nothing to the grid.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                // 图片、视频、音频选择结果回调
                if (data != null) {
                    if (!StringUtil.isListEmpty(PictureSelector.obtainMultipleResult(data))) {
                        //有选择图片的回调
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val newDataList: MutableList<NineGridBean> = ArrayList()
                        for (e in selectList!!) {
                            // compressPath is used because the picker was opened with
                            // compress(true).
                            val pic = e.compressPath
                            newDataList.add(NineGridBean(pic))
                        }
                        ninegridview.addDataList(newDataList)
                    }
                }
            }
        }
    }

    private fun upLoad() {
        // Starts one upload step as a coroutine on GlobalScope; the chain goes on only when
        // onHandlerMessage receives what 0.
        GlobalScope.launch(block = TurnOutUserActivityImageUpload(this))
    }

    private fun submit(){
        // Closes the loading dialog before validation, so it is dismissed even when a check below
        // fails.
        dismissRevolveDialog()
        // Sends an empty string when there are no images and a JSON array of the paths otherwise.
        val imgs = if (imgList.isEmpty()) "" else Constant.mGson.toJson(imgList)
        val content = et_content.text.toString().trim()
        val title = et_title.text.toString().trim()
        val price = et_price.text.toString().trim()
        val info = et_info_number.text.toString().trim()
        val address = et_address.text.toString().trim()

        // Checks run in this order and stop at the first empty field with a toast; uploaded paths
        // stay in imgList, so a retry skips re-uploading.
        if (StringUtil.isEmpty(title)) {
            showToast("求票标题不能为空!")
            return
        }
        if (StringUtil.isEmpty(content)) {
            showToast("更多描述不能为空!")
            return
        }
        if (StringUtil.isEmpty(price)) {
            showToast("填写转让价格!")
            return
        }
        if (StringUtil.isEmpty(info)) {
            showToast("请输入座位信息!")
            return
        }
        if (StringUtil.isEmpty(mSelectTimeStr)) {
            showToast("请选择演出时间!")
            return
        }
        if (StringUtil.isEmpty(address)) {
            showToast("请输入演出准确地址!")
            return
        }

        // Arguments follow the presenter's order: title, description, time, seat info, address,
        // price, shipping flag, image JSON and optional id.
        mPresenter!!.submit(
                title,
                content,
                mSelectTimeStr,
                info,
                address,
                price,
                free_ship,
                imgs,
                id_2
        )
    }

    override fun getLayoutResID(): Int {
        // Layout whose views the synthetic import binds to the names used above.
        return R.layout.activity_turn_out_user
    }
}
