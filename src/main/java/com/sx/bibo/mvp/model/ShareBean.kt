/*
 * Holds nullable share links for a show session and an actor.
 */
package com.sx.bibo.mvp.model

data class ShareBean (
    /**
     * 场次分享链接
     */
    var h5_concert_link:String? = null,
    /**
     * 演员分享链接
     */
    var h5_actor_link:String? = null
)
