/*
 * Handles clicks on the type picker. If the fragment's type list is already loaded, it opens
 * AllTypeDialog and passes the chosen type to the fragment's tab layout. Otherwise it asks the
 * presenter to load the types.
 */
package com.sx.bibo.ui.fragment

import android.view.View
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.ui.dialog.AllTypeDialog

/**
 * 点击选择类别，第一次加载类别
 */
class AllFragmentMoreTypesClick(val allFragment: AllFragment) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View) {
        allFragment.hidesoftInput(view)
        // The dialog is shown only when the first entry has id -1000. That entry is removed from a
        // copy, so the dialog lists the rest and mTypeList stays unchanged.
        if (allFragment.mTypeList.size > 0 && allFragment.mTypeList[0].id == -1000) {
            val mutableListOf = mutableListOf<AllTypeBean>()
            mutableListOf.addAll(allFragment.mTypeList)
            mutableListOf.removeAt(0)
            //选择类别
            AllTypeDialog(allFragment.activity!!, mutableListOf).setOnClick(object : AllTypeDialog.OnClick {
                override fun OnClick(typeBean: AllTypeBean) {
                    allFragment.setTabLayoutTabAt(typeBean)
                }
            })
        } else {
            // An empty list, or one whose first id is not -1000, triggers a type request instead
            // of a dialog.
            allFragment.mPresenter?.get_types()
        }
    }
}
