/*
 * Extends FileProvider with no changes, giving a distinct provider class.
 */
package com.sx.basemodule.base

import androidx.core.content.FileProvider

class CustomFileProvider : FileProvider()
