/*
 * Screen showing one FAQ answer. initView reads the id and asks ProblemDetailPresenter for the
 * question and answer, which onDetailSuccess writes to the two text views. Two buttons send the
 * same id back with a 1 or a 0. The text returned on success is shown as a toast, and every
 * failure opens the confirm dialog.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.ProblemDetailView
import com.sx.bibo.mvp.model.ProblemAnswerBean
import com.sx.bibo.mvp.presenter.ProblemDetailPresenter
import kotlinx.android.synthetic.main.activity_problem_detail.*

/**
 * 常见问题的解答
 */
class ProblemDteailActivity : BaseActivity<ProblemDetailPresenter>(), ProblemDetailView.View {
    // Kept as text because the presenter takes a string id.
    private var id = ""

    override fun initPresenter() {
        mPresenter = ProblemDetailPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        // White bar with dark status-bar text.
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("问题详情", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // The extra is read as an int and turned into text, so a missing one gives "0".
        id = intent.getIntExtra("id", 0).toString()
        mPresenter?.common_problem_answer(id)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_yes, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // Same call as the load with an extra argument: 1 here, and 0 for tv_no.
                mPresenter?.common_problem_answer(id, 1)
            }
        })
        ClickUtil.fastClick(tv_no, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                mPresenter?.common_problem_answer(id, 0)
            }
        })
    }

    override fun onDetailSuccess(data: ProblemAnswerBean) {
        tv_question.text = data.question
        tv_answer.text = data.answer
    }

    override fun onDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onZanSuccess(data: String) {
        showToast(data)
    }

    override fun onZanFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun getLayoutResID(): Int = R.layout.activity_problem_detail

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {}

    override fun onNotNet() {}

    // Loading uses the base class's shared progress dialog.
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
