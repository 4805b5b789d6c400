package com.obtetro.coloringbynumber.base

import android.content.Context
import android.widget.PopupWindow

/**
 * Base of the app's popup windows.
 */
open class BasePopupWindows(context: Context) : PopupWindow(context)
