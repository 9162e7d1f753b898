/*
 * Returns a new OrderPayDialogModel on each invoke, wherever a no-argument function that creates
 * that model is expected.
 */
package com.sx.bibo.ui.dialog

import com.sx.bibo.mvp.model.OrderPayDialogModel

/**
 * @Description   创建OrderPayDialog对应的Model
 */
internal object OrderPayDialogModelFactory : () -> OrderPayDialogModel {
    override fun invoke(): OrderPayDialogModel {
        return OrderPayDialogModel()
    }
}
