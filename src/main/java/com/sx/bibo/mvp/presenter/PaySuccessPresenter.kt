/*
 * Declares PaySuccessPresenter as a class with no body or members.
 */
package com.sx.bibo.mvp.presenter

class PaySuccessPresenter
