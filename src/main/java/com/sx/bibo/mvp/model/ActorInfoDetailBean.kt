/*
 * Wraps a single mutable detail String, used by ActorInfoBean.
 */
package com.sx.bibo.mvp.model

class ActorInfoDetailBean(detail: String) {
    var detail: String = detail
}
