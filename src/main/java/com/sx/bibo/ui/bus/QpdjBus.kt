/*
 * Empty marker class; an instance conveys nothing beyond its type.
 */
package com.sx.bibo.ui.bus

class QpdjBus
