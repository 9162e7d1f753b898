/*
 * Edits an existing address or creates a new one, depending on the type extra that nav puts in the
 * launching intent (1 update, 2 add). In update mode, initView fills the form and the province,
 * city and district strings from the passed AddressBean. Tapping the region field asks the
 * presenter for the region lists, and OnLoadDataSuccess opens a three-level picker that overwrites
 * those strings. The save button checks the form and sends it through addr_submit, and on success
 * an AddressUpdateBus event is posted and the screen closes.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.AddAddressView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.AddressInfoPO
import com.sx.bibo.mvp.presenter.AddAddressPresenter
import com.sx.bibo.ui.bus.AddressUpdateBus
import kotlinx.android.synthetic.main.activity_add_address.*
import org.simple.eventbus.EventBus

/**
 * 新增或更新地址
 */
class AddAddressActivity : BaseActivity<AddAddressPresenter>(), AddAddressView.View {
    /**
     * Set only in update mode, where its id picks which address the submit changes.
     */
    private var mAddressBean: AddressBean? = null
    private var mType = 0//1更新地址  2新增地址
    /**
     * Also builds the success toast, so it must match the mode.
     */
    private var titleStr = "新增地址"
    /**
     * The three region strings start empty, which blocks saving until the picker is used or update
     * mode fills them.
     */
    private var provinceStr = ""
    private var cityStr = ""
    private var districtStr = ""

    override fun initPresenter() {
        mPresenter = AddAddressPresenter()
        mPresenter?.attachView(this)
    }

    companion object{
        /**
         * addressBean may be null when adding, but it must be non-null for type 1, because
         * initView casts the extra to a non-null AddressBean.
         */
        fun nav(context: Context, type: Int, addressBean: AddressBean?){
            val intent = Intent(context, AddAddressActivity::class.java)
            intent.putExtra("type", type)//1更新地址  2新增地址
            intent.putExtra("addressBean", addressBean)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // A missing type extra falls back to 1, so update mode and a required bean are the
        // default.
        mType = intent.getIntExtra("type", 1)
        if(mType == 1){
            mAddressBean = intent.getSerializableExtra("addressBean") as AddressBean
            titleStr = "更新地址"
            edit_name.setText(mAddressBean?.name)
            edit_phone.setText(mAddressBean?.tel)
            // Province A, city B and district C show as "A-B-C", the same format the picker
            // writes.
            tv_address.text = "${mAddressBean?.province}-${mAddressBean?.city}-${mAddressBean?.district}"
            edit_address.setText(mAddressBean?.address)

            // The region strings are copied here so an unchanged address passes the save check
            // without reopening the picker.
            provinceStr = mAddressBean!!.province
            cityStr = mAddressBean!!.city
            districtStr = mAddressBean!!.district
        }

        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText(titleStr, R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("保存", R.color.aFF4657)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object: ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })

        ClickUtil.fastClick(title_view.rightView, object: ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // The checks run in this order: name, phone present, phone format, region, detail
                // address. The first failure shows a toast and returns without any request.
                val name = edit_name.text.toString().trim()
                if(TextUtils.isEmpty(name)){
                    showToast("请输入姓名!")
                    return
                }

                val telPhone = edit_phone.text.toString().trim()
                if(TextUtils.isEmpty(telPhone)){
                    showToast("请输入联系电话!")
                    return
                }
                if(!StringUtil.isTelPhoneNumber(telPhone)){
                    showToast("请输入正确联系电话!")
                    return
                }

                if(TextUtils.isEmpty(provinceStr) || TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(districtStr)){
                    showToast("请选择区域!")
                    return
                }

                val address = edit_address.text.toString().trim()
                if(TextUtils.isEmpty(address)){
                    showToast("请输入详细地址!")
                    return
                }

                // A new address is sent with id 0 and an update with its existing id, while -1 is
                // passed the same way in both modes.
                val addressId = if(mType == 1) mAddressBean!!.id else 0
                mPresenter?.addr_submit(addressId, -1, name, telPhone, provinceStr, cityStr, districtStr, address)
            }
        })

        ClickUtil.fastClick(tv_address, object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // Region data is requested on every tap, and the picker only appears once the
                // presenter calls OnLoadDataSuccess.
                mPresenter?.LoadData()
            }
        })
    }

    override fun OnLoadDataSuccess(
        provinceItems: List<AddressInfoPO>,
        cityItems: List<List<AddressInfoPO>>,
        areaItems: List<List<List<AddressInfoPO>>>
    ) {
        //选项选择器
        val pvOptions = OptionsPickerBuilder(mActivity!!, object : OnOptionsSelectListener {
            // The indexes walk the nested lists in parallel, so options (2,0,3) read
            // provinceItems[2], cityItems[2][0] and areaItems[2][0][3]. The three lists must line
            // up level by level.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                provinceStr = provinceItems[options1].name
                cityStr = cityItems[options1][option2].name
                districtStr = areaItems[options1][option2][options3].name

                tv_address.text = "$provinceStr-$cityStr-$districtStr"
            }

        })
            .setTitleText("请选择区域")//标题
            .setTitleSize(16)//标题文字大小
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setTextColorCenter(Color.BLACK)
            .setCyclic(true, true, true)//循环与否
            .setDividerColor(Color.WHITE)
            .setContentTextSize(20)
            .setLineSpacingMultiplier(2.5f)
            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build<Any>()

        // Passing all three lists links the wheels, so the city and district choices follow the
        // selected province.
        pvOptions.setPicker(provinceItems, cityItems, areaItems)//三级选择器
        pvOptions.show()
    }

    override fun onSubmitSuccess() {
        // The toast reads "新增地址成功!" or "更新地址成功!". The bus event lets subscribers refresh before
        // this screen finishes.
        showToast("${titleStr}成功!")
        EventBus.getDefault().post(AddressUpdateBus())
        finish()
    }

    override fun onSubmitFailure(code: Int, msg: String?) {
        // The code is unused, and the form stays open so the user can retry.
        showToast(msg)
    }

    override fun onOutTime(position: Int) {
        // Timeouts show the shared Constant.timeout confirm dialog, whatever position is passed.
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

    override fun getLayoutResID(): Int {
        return R.layout.activity_add_address
    }

    override fun onNotNet() {

    }
}
