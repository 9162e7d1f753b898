/*
 * Declares a model class that has no fields or methods.
 */
package com.sx.bibo.mvp.model

class MessageModel
