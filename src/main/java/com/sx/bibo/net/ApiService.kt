/*
 * Declares the Retrofit endpoints of the app's backend. Every method is a POST that returns a raw
 * String Call, and the caller runs it itself; CallBackUtil.returnData enqueues it and parses the
 * JSON. Request parameters go in through @QueryMap, so they end up in the URL query string, in
 * sorted key order because the maps are TreeMaps. Authenticated calls also take an @HeaderMap,
 * normally BaseMap.headMap, which holds the token once the user is logged in. Several methods
 * share one path and differ only by name or by the map the caller fills: the four unifiedorder
 * methods, the three recharge methods and the common_set family.
 */
package com.sx.bibo.net

import java.util.TreeMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Retrofit generates the implementation at runtime. Calling a method only builds a Call, and
 * nothing is sent until that Call is executed or enqueued. Methods that share a name
 * (common_problem_answer, actor, concert) are told apart by their parameter lists. The actor and
 * concert pairs reach different paths: favor_list for one, favor/{opt} for the other. upLoad_head
 * reuses the update_info path but sends multipart parts instead of query parameters. The Long id
 * of addr_info is turned into text when the path is built.
 */
interface ApiService {
    //****************************************************** 公共模块 ******************************************************//

    // 首页广告配置
    @POST("api/operate/ad_config/index_page")
    fun ad_config(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 票务行情广告配置
    @POST("api/operate/ad_config/resale_square")
    fun ad_config_resale_square(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 下载APP版本信息
    @POST("api/operate/version_up/{version}")
    fun version_up(@Path("version") version:String,
                   @QueryMap map:TreeMap<String,Any>):Call<String>

    // 已开通城市
    @POST("api/operate/opened_city")
    fun opened_city():Call<String>

    // 定位城市
    @POST("api/operate/city_location")
    fun city_location():Call<String>

    // 城市名转城市编码
    @POST("api/operate/city_name2code")
    fun city_name2code(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 城市列表
    @POST("api/operate/city_list")
    fun city_list(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 热门城市列表
    @POST("api/operate/city_list/hot")
    fun city_list_hot(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取开屏数据
    @POST("api/operate/start_page")
    fun start_page(@QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 登录模块 ******************************************************//

    // 手机号登录
    @POST("api/user/tel_login")
    fun tel_login(@QueryMap map:TreeMap<String,Any>):Call<String>

    // QQ登录
    @POST("api/user/qq_login")
    fun qq_login(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 微信登录
    @POST("api/user/wechat_login")
    fun wechat_login(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取验证码
    @POST("api/user/send_sms")
    fun send_sms(@QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 搜索模块 ******************************************************//

    // 首页三天演出列表
    @POST("api/concert/index_category")
    fun index_category(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 演出类型
    @POST("api/concert/types")
    fun get_types(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 演出类型分类页面
    @POST("api/concert/index_list")
    fun index_list(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 搜索框标签(用户消保保证)
    @POST("api/concert/ticket_desc")
    fun ticket_desc(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 搜索框标签(搜索热词)
    @POST("api/operate/search_keyword")
    fun search_keyword(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 搜索
    @POST("api/concert/search")
    fun search(@HeaderMap headMap:TreeMap<String,Any>,
               @QueryMap map:TreeMap<String,Any>):Call<String>

    // 全部演出分页
    @POST("api/concert/allpage")
    fun allpage(@QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 用户模块 ******************************************************//

    // 获取个人信息
    @POST("api/user/user_info")
    fun user_info(@HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 身份信息
    @POST("api/daren/info")
    fun info(@HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 个人设置
    @POST("api/user/update_info")
    fun update_info(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 上传头像
    @Multipart
    @POST("api/user/update_info")
    fun upLoad_head(@HeaderMap headMap:TreeMap<String,Any>,
                    @Part partList:List<MultipartBody.Part>):Call<String>

    // 积分/得票/零钱明细/提现
    @POST("api/operate/money_logs")
    fun money_logs(@HeaderMap headMap:TreeMap<String,Any>,
                   @QueryMap map:TreeMap<String,Any>):Call<String>

    // 用户常见问题
    @POST("api/operate/common_problem")
    fun common_problem(@HeaderMap headMap:TreeMap<String,Any>,
                       @QueryMap map:TreeMap<String,Any>):Call<String>

    // 用户常见问题回答
    @POST("api/operate/common_problem_answer/{problem_id}")
    fun common_problem_answer(@HeaderMap headMap:TreeMap<String,Any>,
                              @Path("problem_id") problem_id:String):Call<String>

    // 用户常见问题回答
    @POST("api/operate/common_problem_answer/{problem_id}")
    fun common_problem_answer(@HeaderMap headMap:TreeMap<String,Any>,
                              @Path("problem_id") problem_id:String,
                              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 意见反馈
    @POST("api/operate/feedback")
    fun feedback(@HeaderMap headMap:TreeMap<String,Any>,
                 @QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取邀请列表
    @POST("api/daren/invite_list")
    fun invite_list(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人订单列表
    @POST("api/daren/order_list")
    fun order_list(@HeaderMap headMap:TreeMap<String,Any>,
                   @QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取达人分享
    @POST("api/daren/share_money")
    fun share_money(@HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 消息
    @POST("api/operate/custser_list")
    fun custser_list(@HeaderMap headMap:TreeMap<String,Any>,
                     @QueryMap map:TreeMap<String,Any>):Call<String>

    // 消息详情
    @POST("api/operate/custser_list/common")
    fun common(@HeaderMap headMap:TreeMap<String,Any>,
               @QueryMap map:TreeMap<String,Any>):Call<String>

    // 客服提问
    @POST("api/operate/custser_quest")
    fun custser_quest(@HeaderMap headMap:TreeMap<String,Any>,
                      @QueryMap map:TreeMap<String,Any>):Call<String>

    // 系统提醒
    @POST("api/operate/push_msgs/{type}")
    fun system_msgs(@Path("type") type:String,
                    @HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 设置已读
    @POST("api/operate/read_push_msg/{id}/{method}")
    fun read_push_msg(@Path("id") id:String,
                      @Path("method") method:String,
                      @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 首页消息小红点
    @POST("api/operate/push_msg_num")
    fun push_msg_num(@HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 提现
    @POST("api/payment/transfer_cash")
    fun transfer_cash(@HeaderMap headMap:TreeMap<String,Any>,
                      @QueryMap map:TreeMap<String,Any>):Call<String>

    // 提现记录
    @POST("api/operate/transfer_logs")
    fun transfer_logs(@HeaderMap headMap:TreeMap<String,Any>,
                      @QueryMap map:TreeMap<String,Any>):Call<String>

    // 设置交易密码
    @POST("api/user/balance_passwd")
    fun balance_passwd(@HeaderMap headMap:TreeMap<String,Any>,
                       @QueryMap map:TreeMap<String,Any>):Call<String>

    // 收货地址列表
    @POST("api/user/addr_list")
    fun addr_list(@HeaderMap headMap:TreeMap<String,Any>,
                  @QueryMap map:TreeMap<String,Any>):Call<String>

    // 收货地址提交
    @POST("api/user/addr_submit/{id}")
    fun addr_submit(@HeaderMap headMap:TreeMap<String,Any>,
                    @Path("id") id:String,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取单个收货地址
    @POST("api/user/addr_info/{id}")
    fun addr_info(@HeaderMap headMap:TreeMap<String,Any>,
                  @Path("id") id:Long):Call<String>

    // 删除单个收货地址
    @POST("api/user/addr_del/{id}")
    fun addr_del(@HeaderMap headMap:TreeMap<String,Any>,
                 @Path("id") id:String):Call<String>

    // 修改手机号
    @POST("api/user/send_sms/update_tel")
    fun update_tel(@HeaderMap headMap:TreeMap<String,Any>,
                   @QueryMap map:TreeMap<String,Any>):Call<String>

    // 订单状态列表
    @POST("api/order/status_list/{status}")
    fun order_status_list(@Path("status") status:String,
                          @HeaderMap headMap:TreeMap<String,Any>,
                          @QueryMap map:TreeMap<String,Any>):Call<String>

    // 关注列表
    @POST("api/operate/favor_list/actor")
    fun actor(@HeaderMap headMap:TreeMap<String,Any>,
              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 场次关注列表
    @POST("api/operate/favor_list/concert")
    fun concert(@HeaderMap headMap:TreeMap<String,Any>,
                @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人偶像
    @POST("api/operate/actor_info/{actor_id}")
    fun actor_info(@Path("actor_id") actor_id:String,
                   @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 关注达人偶像
    @POST("api/operate/favor/actor/{opt}")
    fun actor(@Path("opt") opt:String,
              @HeaderMap headMap:TreeMap<String,Any>,
              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 关注场次
    @POST("api/operate/favor/concert/{opt}")
    fun concert(@Path("opt") opt:String,
                @HeaderMap headMap:TreeMap<String,Any>,
                @QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取优惠券
    @POST("api/operate/coupon_list/{status}")
    fun coupon_list(@Path("status") status:String,
                    @HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人补贴
    @POST("api/daren/money_log/daren")
    fun daren(@HeaderMap headMap:TreeMap<String,Any>,
              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 分享收益明细
    @POST("api/daren/money_log/share")
    fun share(@HeaderMap headMap:TreeMap<String,Any>,
              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 获取达人背景图
    @POST("api/operate/common_set/daren_invite_bg")
    fun daren_invite_bg():Call<String>

    // 获取达人ulink
    @POST("api/daren/ulink")
    fun ulink(@HeaderMap headMap:TreeMap<String,Any>):Call<String>


    //****************************************************** 首页接口 ******************************************************//
    // 首页滚动图
    @POST("api/operate/index_rollimg")
    fun index_rollimg(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 首页全局活动
    @POST("api/operate/index_pageall_api")
    fun index_pageall_api(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 首页弹窗广告
    @POST("api/operate/pop_up_ad/index")
    fun pop_up_ad_index(@HeaderMap headMap:TreeMap<String,Any>,
                        @QueryMap map:TreeMap<String,Any>):Call<String>

    // 成为达人成功弹窗广告
    @POST("api/operate/pop_up_ad/daren_succ")
    fun pop_up_ad_daren_succ(@HeaderMap headMap:TreeMap<String,Any>,
                             @QueryMap map:TreeMap<String,Any>):Call<String>

    // 锁定个人转售票
    @POST("api/order/lock_personal_resale")
    fun lock_personal_resale(@HeaderMap headMap:TreeMap<String,Any>,
                             @QueryMap map:TreeMap<String,Any>):Call<String>

    // 用户需求
    @POST("api/resale/user_needs")
    fun user_needs(@HeaderMap headMap:TreeMap<String,Any>,
                   @QueryMap map:TreeMap<String,Any>):Call<String>
    //****************************************************** 明星推荐接口 ******************************************************//
    // 底部明星列表
    @POST("api/concert/congener_price")
    fun congener_price(@QueryMap map:TreeMap<String,Any>):Call<String>

    // 详情
    @POST("api/concert/detail/{show_id}")
    fun show_info_detail(@Path("show_id") show_id:String,
                         @HeaderMap headMap:TreeMap<String,Any>,
                         @QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 订单详情接口 ******************************************************//
    // 详情
    @POST("api/order/detail/{order_id}")
    fun detail(@Path("order_id") order_id:String,
               @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 未付款详情弹窗
    @POST("api/order/lock_ticket")
    fun lock_ticket(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 申请或修改需求
    @POST("api/resale/need_ticket")
    fun need_ticket(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 需求详情
    @POST("api/resale/need_detail/{id}")
    fun need_detail(@Path("id") concert_id:String,
                    @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 需求当前交易中列表
    @POST("api/resale/personal_list/{status}")
    fun resale_status_list(@Path("status") status:String,
                           @HeaderMap headMap:TreeMap<String,Any>,
                           @QueryMap map:TreeMap<String,Any>):Call<String>

    // 个人转售列表
    @POST("api/order/personal_resales/{status}")
    fun personal_resales(@Path("status") status:String,
                         @HeaderMap headMap:TreeMap<String,Any>,
                         @QueryMap map:TreeMap<String,Any>):Call<String>

    // 需求微信支付
    @POST("api/payment/unifiedorder")
    fun unifiedorder_wechat(@HeaderMap headMap:TreeMap<String,Any>,
                            @QueryMap map:TreeMap<String,Any>):Call<String>

    // 需求支付宝支付
    @POST("api/payment/unifiedorder")
    fun unifiedorder_alipay(@HeaderMap headMap:TreeMap<String,Any>,
                            @QueryMap map:TreeMap<String,Any>):Call<String>

    // 需求余额支付
    @POST("api/payment/unifiedorder")
    fun unifiedorder_balance(@HeaderMap headMap:TreeMap<String,Any>,
                             @QueryMap map:TreeMap<String,Any>):Call<String>

    // 需求银联支付
    @POST("api/payment/unifiedorder")
    fun unifiedorder_unionpay(@HeaderMap headMap:TreeMap<String,Any>,
                              @QueryMap map:TreeMap<String,Any>):Call<String>

    // 售出订单列表
    @POST("api/resale/status_list/{status}")
    fun old_resale_status_list(@Path("status") status:String,
                               @HeaderMap headMap:TreeMap<String,Any>,
                               @QueryMap map:TreeMap<String,Any>):Call<String>

    // 申请或修改需求 old_order
    @POST("api/resale/need_ticket/{id}")
    fun modify_need_ticket(@Path("id") id:String,
                           @HeaderMap headMap:TreeMap<String,Any>,
                           @QueryMap map:TreeMap<String,Any>):Call<String>

    // 出售或取消出售 old_order
    @POST("api/resale/update/{resale_id}/{status}")
    fun resale_update(@Path("resale_id") resale_id:String,
                      @Path("status") status:String,
                      @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 加地址 old_order
    @POST("api/order/add_addr/{order_id}/{addr_id}")
    fun add_addr_order(@Path("order_id") order_id:String,
                       @Path("addr_id") addr_id:String,
                       @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 添加运单 old_order
    @POST("api/order/add_waybill")
    fun add_waybill(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>
    //更新订单状态 old_order
    @POST("api/order/update/{order_id}/{status}")
    fun update(@Path("order_id") order_id:String,
               @Path("status") status:String,
               @HeaderMap headMap:TreeMap<String,Any>):Call<String>
    //申请取消, 取消已申请
    @POST("api/resale/order_resale")
    fun order_resale(@HeaderMap headMap:TreeMap<String,Any>,
                     @QueryMap map:TreeMap<String,Any>):Call<String>
    //****************************************************** 求票广场接口 ******************************************************//
    // 求票列表
    @POST("api/resale/need_square")
    fun need_square(@HeaderMap headMap:TreeMap<String,Any>,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    // 支持 不支持
    @POST("api/resale/need_up/{need_id}/{status}")
    fun need_up(@Path("need_id") need_id:String,
                @Path("status") status:String,
                @HeaderMap headMap:TreeMap<String,Any>):Call<String>
    //****************************************************** 票务行情接口 ******************************************************//
    // 票务行情
    @POST("api/resale/resale_square")
    fun resale_square(@HeaderMap headMap:TreeMap<String,Any>,
                      @QueryMap map:TreeMap<String,Any>):Call<String>

    // 演出介绍 详情
    @POST("api/resale/detail/{resale_apply_id}")
    fun turn_detail(@Path("resale_apply_id") concert_id:String,
                    @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 演出介绍 立即购买
    @POST("api/order/concert_en_resale/{concert_id}")
    fun concert_en_resale(@Path("concert_id") concert_id:String,
                          @HeaderMap headMap:TreeMap<String,Any>):Call<String>


    //****************************************************** 需求、票务支付 ******************************************************//
    // 获取支付二维码
    @POST("api/order/qrcode_order/{order_id}")
    fun qrcode_order(@Path("order_id") concert_id:String,
                     @HeaderMap headMap:TreeMap<String,Any>):Call<String>

    // 票务支付
    @POST("api/payment/resale_unifiedorder")
    fun resale_unifiedorder(@HeaderMap headMap:TreeMap<String,Any>,
                            @QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 我要出售接口 ******************************************************//
    //自动接单
    @POST("api/resale/handle_resale")
    fun handle_resale(@HeaderMap headMap:TreeMap<String,Any>,
                      @QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 配置页面 ******************************************************//
    @POST("api/operate/common_set/{type}")
    fun common_set(@Path("type") resale_id:String,
                   @QueryMap map:TreeMap<String,Any>):Call<String>

    // 购票协议
    @POST("api/operate/common_set/{type}")
    fun buyConfig(@Path("type") resale_id:String):Call<String>

    // 分享功能
    @POST("api/operate/common_set/{type}")
    fun shareConfig(@Path("type") resale_id:String):Call<String>

    // 支付协议
    @POST("api/operate/common_set/{type}")
    fun payConfig(@Path("type") resale_id:String):Call<String>

    // 私域裂变配制
    @POST("api/operate/common_set/{type}")
    fun darenConfig(@Path("type") resale_id:String,
                    @QueryMap map:TreeMap<String,Any>):Call<String>

    //****************************************************** 达人专用 ******************************************************//
    // 达人零钱
    @POST("api/payment/unified_pay_daren")
    fun unified_pay_daren(@HeaderMap headMap:TreeMap<String,Any>,
                          @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人微信
    @POST("api/payment/recharge")
    fun recharge_wechat(@HeaderMap headMap:TreeMap<String,Any>,
                        @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人银联
    @POST("api/payment/recharge")
    fun recharge_unionpay(@HeaderMap headMap:TreeMap<String,Any>,
                          @QueryMap map:TreeMap<String,Any>):Call<String>

    // 达人支付宝
    @POST("api/payment/recharge")
    fun recharge_alipay(@HeaderMap headMap:TreeMap<String,Any>,
                        @QueryMap map:TreeMap<String,Any>):Call<String>

}
