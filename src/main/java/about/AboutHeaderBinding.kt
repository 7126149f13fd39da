package about

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import tech.torbevik.dws.R

/** The header of the about screen (R.layout.about_header): the logo and the version line. */
class AboutHeaderBinding private constructor(
    @JvmField val root: View,
    @JvmField val logo: ImageView,
    @JvmField val version: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = AboutHeaderBinding(view, view.findViewById(R.id.logo), view.findViewById(R.id.version))
    }
}
