/*
 * Supplies a ViewPager with pages taken from a prebuilt fragment list, where page i is mList[i].
 * Because getItem hands back the stored instance, a position always gets the same fragment object
 * while mList is unchanged.
 */
package com.sx.bibo.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.sx.basemodule.base.BaseFragment

class InvitationFragmentAdapter(mfragmentManager: FragmentManager, var mList: List<BaseFragment>) : FragmentPagerAdapter(mfragmentManager) {

    override fun getItem(position: Int): Fragment {
        return mList[position]
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
    }

}
