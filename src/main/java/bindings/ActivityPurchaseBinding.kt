/*
 * Inflates the purchase layout and binds its content view through ContentPurchaseBinding, so
 * callers get the root and the content together.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import scheduling.ContentPurchaseBinding
import tech.torbevik.dws.R

/** Binding of R.layout.activity_purchase: the screen and its [content]. */
class ActivityPurchaseBinding private constructor(@JvmField val root: View, @JvmField val content: ContentPurchaseBinding) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPurchaseBinding {
            // Inflated without a parent, so the caller must attach root itself.
            val root = inflater.inflate(R.layout.activity_purchase, null, false)
            return ActivityPurchaseBinding(root, ContentPurchaseBinding.bind(root.findViewById(R.id.content)))
        }
    }
}
