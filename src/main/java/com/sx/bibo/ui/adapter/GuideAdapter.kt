/*
 * Pages through views built in advance. instantiateItem adds each page's view to the pager and
 * returns that same view as the page key, so isViewFromObject matches by equality. destroyItem
 * removes the view again so it can be re-added later.
 */
package com.sx.bibo.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class GuideAdapter : PagerAdapter {
    private var mList: List<View>? = null

    constructor() : super() {}
    constructor(mList: List<View>) {
        this.mList = mList
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mList!![position])
        return mList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mList!![position])
    }

    override fun getCount(): Int {
        return mList!!.size
    }
}
