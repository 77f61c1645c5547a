/*
 * A singleton click listener whose handler ignores every click.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.view.View

internal object ElevationAct11ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
