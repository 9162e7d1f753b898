package com.sx.bibo.mvp.model

//演出可转售的门票
class ShowInfoConcertBean(var id: Int)
