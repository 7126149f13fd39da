package ui.text

import android.text.StaticLayout

class TextLayoutCache private constructor() {

    companion object {

        /**
         * Shared process-wide through the companion; created with argument 50.
         */
        val layoutCache: n.e_2<String, StaticLayout> = n.e_2(50)
        /**
         * Always null.
         */
        val NONE: TextLayoutCache? = null

    }
}
