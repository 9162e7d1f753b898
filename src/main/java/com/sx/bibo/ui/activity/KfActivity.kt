/*
 * Runs a customer-service chat screen: a block of common questions loads first, then the list from
 * custser_list, and the user can type new questions or tap a common one to see its stored answer.
 * Every entry is a KfBean in mList: type 0 holds the common-question block, 2 a line the user sent
 * and 1 a reply. After each change the whole list is handed back to the adapter and the view
 * scrolls to the end. Loading starts with common(page), and its success callback is what requests
 * custser_list(page).
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.KfView
import com.sx.bibo.mvp.model.KfBean
import com.sx.bibo.mvp.model.KfCjBean
import com.sx.bibo.mvp.model.KfQBean
import com.sx.bibo.mvp.presenter.KfPresenter
import com.sx.bibo.ui.adapter.KfAdapter
import kotlinx.android.synthetic.main.activity_kf.*

class KfActivity:BaseActivity<KfPresenter>(), KfView.View{
    // Ordered chat list shared with the adapter; every callback appends to it and passes the same
    // list to setData.
    private var mList  = ArrayList<KfBean>()
    private var mAdapter: KfAdapter? = null
    // Never changed in this screen; both common and custser_list are called with 1.
    private var page = 1
    override fun initPresenter() {
        setMPresenter(KfPresenter())
        mPresenter?.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_kf
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white,true)
        title_view.setTitleText("在线客服",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // Pull-to-refresh and load-more are both off, so the list only grows through the callbacks
        // below.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)
        mAdapter = KfAdapter(mActivity!!,mList)
        rv_problem.layoutManager = LinearLayoutManager(mActivity)
        rv_problem.adapter = mAdapter

        mPresenter?.common(page)
    }

    override fun onNotNet() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_send,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                if (edit_msg.text.toString().isEmpty()){
                    showToast("请先输入问题")
                    return
                }
                mPresenter?.custser_quest(edit_msg.text.toString())
            }
        })
        mAdapter?.setOnClick(object :KfAdapter.OnClick{
            // Tapping a common question adds it as a sent entry (type 2) followed by its answer as
            // a reply (type 1), with no network request.
            override fun OnClick(position: Int, data: KfCjBean) {
                val bean = KfBean()
                bean.type = 2
                bean.sendBean = data.question
                mList.add(bean)
                val bean1 = KfBean()
                bean1.type = 1
                bean1.replyBean  = data.answer
                mList.add(bean1)
                mAdapter?.setData(mList)
                rv_problem.scrollToPosition(mList.size-1)

            }

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call
            // itself.
            override fun OnPhone(number: String) {
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:$number")
                intent.data = data
                startActivity(intent)
            }
        })
    }

    override fun onListSuccess(dataBean: List<KfCjBean>) {

        // Each question becomes a sent entry, and a reply entry follows only when its answer is
        // neither null nor empty, so an unanswered question shows alone.
        for (dataBean in dataBean){
            val bean = KfBean()
            bean.type = 2
            bean.sendBean = dataBean.question
            mList.add(bean)
            if (dataBean.answer!=""&&dataBean.answer!=null){
                val bean1 = KfBean()
                bean1.type = 1
                bean1.replyBean  = dataBean.answer
                mList.add(bean1)
            }

        }
        mAdapter?.setData(mList)
        rv_problem.scrollToPosition(mList.size-1)

    }

    override fun onListFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }

    override fun onSendSuccess(data: KfQBean) {


        val bean = KfBean()
        bean.type = 2
        // The sent text is read back from the input box when the response arrives, so the box must
        // still hold the question at that point; it is cleared right after.
        bean.sendBean = edit_msg.text.toString()
        mList.add(bean)
        edit_msg.setText("")
        if (data!=null){
            val bean = KfBean()
            bean.type = 1
            bean.replyBean  = data.answer
            mList.add(bean)
        }

        mAdapter?.setData(mList)
        rv_problem.scrollToPosition(mList.size-1)
    }

    override fun onSendFailure(code: Int, msg: String?) {
        // With code 2000 the failure is shown as part of the chat: the question is kept and msg
        // becomes the reply, just as in onSendSuccess. Any other code shows msg in a dialog and
        // leaves the input untouched.
        if (code==2000){

            val bean = KfBean()
            bean.type = 2
            bean.sendBean = edit_msg.text.toString()
            mList.add(bean)
            edit_msg.setText("")

            val bean1 = KfBean()
            bean1.type = 1
            bean1.replyBean  = msg
            mList.add(bean1)
            mAdapter?.setData(mList)
            rv_problem.scrollToPosition(mList.size-1)
        }else{
            showDialogSure(msg)
        }

    }

    override fun onCommonSuccess(dataBean: List<KfCjBean>) {
        mPresenter?.custser_list(page)
        val bean = KfBean()
        bean.type = 0
        bean.cjBean = dataBean
       // The header goes to index 0 so it sits above any entries already present; for example,
       // with two entries in the list it becomes the first of three.
       if (mList.size==0){
           mList.add(bean)
       }else{
           mList.add(0,bean)
       }
        mAdapter?.setData(mList)
        rv_problem.scrollToPosition(mList.size)
    }

    override fun onCommonFailure(code: Int, msg: String?) {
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
}
