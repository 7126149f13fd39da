package androidx.fragment.app

import about.AboutHeaderBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import tech.torbevik.dws.R

/**
 * Binding of R.layout.activity_about (AboutActivity's, under the name ClickHandler reads): the
 * header as c and the "Get PRO" button.
 */
class e0_2 private constructor(
    @JvmField val root: View,
    @JvmField val c: AboutHeaderBinding,
    @JvmField val btnGetPro: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): e0_2 {
            val root = inflater.inflate(R.layout.activity_about, null, false)
            return e0_2(root, AboutHeaderBinding.bind(root.findViewById(R.id.header)), root.findViewById(R.id.btnGetPro))
        }
    }
}
