/*
 * Holds the logged-in user as a UserDb row, and a non-empty table counts as logged in. setData
 * updates the stored row when one exists and otherwise saves the given object. getUser returns the
 * first row or null, and outLogin deletes every row and returns the number removed.
 */
package com.sx.bibo.db.util

import android.content.ContentValues

import com.sx.basemodule.Constant
import com.sx.bibo.db.db.UserDb

import org.litepal.LitePal

//用户登录数据库操作辅助类
object UserBDUtil {

    private fun getListRes():List<UserDb>{
        return LitePal.findAll(UserDb::class.java)
    }

    fun outLogin():Int{
        return LitePal.deleteAll(UserDb::class.java)
    }

    fun isLogin():Boolean{
        return getListRes().size != 0
    }

    fun setData(userDb: UserDb){
        if (isLogin()){
            modifyData(userDb)
        }else{
            addData(userDb)
        }
    }

    //添加用户数据至数据库
    private fun addData(userDb: UserDb):Boolean{
        // save() returns whether LitePal persisted the object.
        return userDb.save()
    }

    //修改用户数据数据库
    private fun modifyData(userDb: UserDb):Boolean{
        // Copies each user field into column values, so the stored row is rewritten in place
        // rather than replaced by a new one.
        val values = ContentValues()
        values.put("id", userDb.id)
        values.put("name", userDb.name)
        values.put("token", userDb.token)
        values.put("tel", userDb.tel)
        values.put("nickname", userDb.nickname)
        values.put("img", userDb.img)
        values.put("sex", userDb.sex)
        values.put("is_daren", userDb.is_daren)
        values.put("status", userDb.status)
        values.put("payed_num", userDb.payed_num)
        values.put("payed_money", userDb.payed_money)
        values.put("balance", userDb.balance)
        values.put("card_no", userDb.card_no)
        values.put("wechat_id", userDb.wechat_id)
        values.put("wechat_nickname", userDb.wechat_nickname)
        // bankInfo is stored as text. When bank_info is set, it is serialized to JSON with the
        // shared Gson instance; otherwise the bankInfo string already on the object is written.
        values.put("bankInfo", if (userDb.bank_info != null) Constant.mGson.toJson(userDb.bank_info) else userDb.bankInfo)
        values.put("balance_passwd", userDb.balance_passwd)
        values.put("en_push", userDb.en_push)
        values.put("continue_invite_code", userDb.continue_invite_code)
        // Only rows whose token equals userDb.token are updated. The result is true when at least
        // one row changed.
        return LitePal.updateAll(UserDb::class.java,values,"token = ?",userDb.token)>0
    }

    //获取用户数据
    fun getUser():UserDb?{
        return if (isLogin()) getListRes()[0] else null
    }
}
