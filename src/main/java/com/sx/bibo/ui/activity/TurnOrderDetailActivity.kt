package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnOrderDetailView
import com.sx.bibo.mvp.model.OrderDetailBean
import com.sx.bibo.mvp.presenter.TurnOrderDetailPresenter
import com.sx.bibo.ui.dialog.NewDialogDelOrder
import com.sx.bibo.ui.util.GlideImageLoader
import com.sx.bibo.ui.view.ninegridview.NineGridBean

import kotlinx.android.synthetic.main.activity_turn_order_detail.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Opens this screen for one order; the id travels as the "order_id" extra that initView reads
 * back, so the key strings in both places must match.
 */
class TurnOrderDetailActivity : BaseActivity<TurnOrderDetailPresenter>(), TurnOrderDetailView.View {
    companion object { fun nav(context: Context,order_id : String){ val intent = Intent(context, TurnOrderDetailActivity::class.java).apply {
        putExtra("order_id",order_id)
    }
        context.startActivity(intent)
    } }
    /**
     * The presenter must be attached before initView calls detail, because its success and failure
     * results come back through this activity's View callbacks.
     */
    override fun initPresenter() {
        setMPresenter(TurnOrderDetailPresenter())
        mPresenter?.attachView(this)
    }

    /**
     * This callback and the three below it are left empty, so timeouts, lost network and loading
     * states cause no visible change on this screen.
     */
    override fun onOutTime(position: Int) {
    }

    override fun onNotNet() {
    }

    override fun showLoading(msg: String) {
    }

    override fun dismissLoading() {
    }

    /**
     * The grid is set up before detail is requested, so the image loader and layout settings are
     * in place when setData later adds the images.
     */
    override fun initView() {
        setTitleToober(title_view,R.color.aFF4657,true)
        title_view.setTitleText("订单详情",R.color.white)
        title_view.setLeftView(R.mipmap.img_back_black)
        order_id = intent.getStringExtra("order_id")
        initNineGridView()
        mPresenter?.detail(order_id)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) { finish() }
        })
        // The delete action asks for confirmation first. Only the confirm button sends the
        // "delete" update, and cancelling does nothing.
        ClickUtil.fastClick(tv_del_order,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                NewDialogDelOrder(mActivity!!,3).setOnClick(object :NewDialogDelOrder.OnClick{
                    override fun OnSureClick() {
                        mPresenter?.update(order_id,"delete")
                    }

                    override fun OnCancalClick() {
                    }

                })
            }
        })
    }

    override fun getLayoutResID(): Int { return R.layout.activity_turn_order_detail }
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }
    internal var mOrderDetailBean : OrderDetailBean? = null
    /**
     * Starts as an empty string and is replaced in initView. Both the detail request and the
     * delete update read it.
     */
    internal var order_id = ""
    override fun onOrderDetailSuccess(data: OrderDetailBean) {
        mOrderDetailBean = data
        setData()
    }

    override fun onOrderDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    /**
     * A successful delete only shows a toast. The page keeps the old status and data, because
     * detail is not requested again.
     */
    override fun onOrderUpdateSuccess(order_id: String, status: String) {
        showToast("订单删除成功")
    }
    override fun onOrderUpdateFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }
    /**
     * Does nothing until a detail result has been stored. Each call adds the order's images to
     * imgList, which is never cleared, and then passes the whole list to the grid.
     */
    private fun setData(){
        if (mOrderDetailBean == null)return
        setTitleView()
        tv_order_title.text = mOrderDetailBean!!.resale_apply_id_info.concert_name
        tv_show_time.text = "演出时间：${UtilsTime.getDateTimeYMD_PHP(mOrderDetailBean!!.resale_apply_id_info.concert_time)}"
        tv_seat.text = "座位信息：${mOrderDetailBean!!.resale_apply_id_info.ticket_info}"
        tv_address.text = "演出地点：${mOrderDetailBean!!.resale_apply_id_info.concert_addr}"
        mOrderDetailBean!!.resale_apply_id_info.imgs.forEach {
            imgList.add(NineGridBean(it))
        }
        ninegridview.addDataList(imgList)
        // A free_ship value of exactly 1 selects the first label. Any other value selects the
        // second.
        tv_ship.text = if (mOrderDetailBean!!.resale_apply_id_info.free_ship ==1  )"包邮" else "到付"
        tv_money.text = "总计：${AppUtil.toMoney(mOrderDetailBean!!.price)}元"
        tv_logistics_name.text = mOrderDetailBean!!.order_addr.waybill_name
        tv_logistics_id.text = mOrderDetailBean!!.order_addr.waybill_num
        tv_order_id.text = mOrderDetailBean!!.out_trade_no
        tv_order_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd HH:mm",mOrderDetailBean!!.created_at)
        tv_order_time_t.text = "下单时间"
    }
    /**
     * The status string picks the header text. Only "shipped", "geted" and "refund" show the
     * logistics block. A status that matches no branch leaves the header unchanged.
     */
    private fun setTitleView(){
        when(mOrderDetailBean!!.status){
            "lock" -> {
                // When expire_in is zero or negative, the order is shown as closed and the method
                // returns, so no countdown is started.
                if (mOrderDetailBean!!.expire_in <=0){
                    tv_state.text = "订单已关闭"
                    tv_state_msg.text = "未在规定时间完成支付，订单已自动关闭"
                    return
                }
                // expire_in is split into minutes and seconds. For example, 125 gives mHour 2 and
                // mMin 5, and because mMin is 9 or less it is padded, so the text shows "2分05秒".
                val mHour = mOrderDetailBean!!.expire_in/60
                val mMin = mOrderDetailBean!!.expire_in%60
                tv_state.text = "待支付"
                tv_state_msg.text = "${mHour}分${if (mMin>9)mMin else "0$mMin"}秒后自动取消"
                startRunTime()
            }
            "payed"  -> {
                tv_state.text = "待发货"
                tv_state_msg.text = "卖家待发货，15天未发货订单自动取消"
            }//待发货
            "shipped"  ->{
                tv_state.text = "待收货"
                tv_state_msg.text = "卖家已发货，请当场验收门票如不符合请拒收，签收后概不退换"
                AppUtil.viewVISIBLE(ll_logistics)
            } //待收货
            "geted"  -> {
                tv_state.text = "已收货"
                tv_state_msg.text = "买家已确认收货，交易完成。"
                AppUtil.viewVISIBLE(ll_logistics)
            }
            "cancel"  -> {
                tv_state.text = "订单已关闭"
                tv_state_msg.text = "未在规定时间完成支付，订单已自动关闭"
            }//订单已关闭
            "refund" -> {
                tv_state.text = "退票/售后"
                tv_state_msg.text = "买家验票后拒收，本订单门票将原路退回"
                AppUtil.viewVISIBLE(ll_logistics)
            }//退票退款
            "delete" -> {
                tv_state.text = "已删除"
                tv_state_msg.text = "已删除"
            }
        }
    }
    /**
     * 初始化九宫格布局
     */
    private val imgList = mutableListOf<NineGridBean>()
    /**
     * Sets the grid to three columns and at most nine images, in display-only mode with editing
     * turned off.
     */
    private fun initNineGridView() {
        ninegridview.setImageLoader(GlideImageLoader())
        ninegridview.setColumnCount(3) //设置九宫格的列数
        ninegridview.setIsEditMode(false)  //设置是否可显示编辑状态
        ninegridview.setSingleImageSize(150)   //单张图片的宽高
        ninegridview.setSingleImageRatio(0.8f) //单张图片的宽高比
        ninegridview.setMaxNum(9) //设置图片的最大显示数
        ninegridview.setSpcaeSize(4) //图片的间隔大小
        ninegridview.setRatioOfDeleteIcon(0.3f)  //设置点击删除按钮大小的系数
        ninegridview.setIcAddMoreResId(R.mipmap.img_ngv_add_pic) //设置显示添加图标的资源 id
    }
    internal var timeRun : Job? = null
    /**
     * Any running countdown job is cancelled before a new one is launched, so repeated detail
     * results never leave two countdowns updating the screen. The new job is stored in timeRun so
     * the next call can cancel it.
     */
    fun startRunTime(){
        if (timeRun != null)timeRun?.cancel()
        // countdown body runs in its own coroutine
        timeRun = GlobalScope.launch(block = TurnOrderDetailActivityCountdown(this))
    }

}
