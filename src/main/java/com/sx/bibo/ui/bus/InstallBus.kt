/*
 * Data class holding one path string, with generated equality, hashing and copy.
 */
package com.sx.bibo.ui.bus

 data class InstallBus constructor( var path: String)
