package tech.torbevik.dws.databinding

import about.AboutHeaderBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import tech.torbevik.dws.R

/**
 * Binding of R.layout.activity_about (AboutActivity's, also read by ClickHandler): the included
 * header and the "Get PRO" button.
 */
class ActivityAboutBinding private constructor(
    @JvmField val root: View,
    @JvmField val header: AboutHeaderBinding,
    @JvmField val btnGetPro: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAboutBinding {
            val root = inflater.inflate(R.layout.activity_about, null, false)
            return ActivityAboutBinding(root, AboutHeaderBinding.bind(root.findViewById(R.id.header)), root.findViewById(R.id.btnGetPro))
        }
    }
}
