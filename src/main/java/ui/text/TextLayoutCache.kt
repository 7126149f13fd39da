/*
 * Holds one shared LRU cache of at most 50 StaticLayout objects keyed by string.
 */
package ui.text

import android.text.StaticLayout
import androidx.collection.LruCache

class TextLayoutCache private constructor() {

    companion object {

        val layoutCache: LruCache<String, StaticLayout> = LruCache(50)
        val NONE: TextLayoutCache? = null

    }
}
