/*
 * Shared, stateless rating bar listener. It only writes each new rating to the debug log under the
 * rating dialog's tag, ignoring which bar changed and whether the user made the change.
 */
package app.rating;

import android.util.Log;
import android.widget.RatingBar;

import app.reflection.CrashReporter;
import rating.RatingDialogBuilder;

public final class RatingChangeLogger implements RatingBar.OnRatingBarChangeListener {
    public static final RatingChangeLogger instance = new RatingChangeLogger();

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.d(RatingDialogBuilder.TAG, CrashReporter.concatToString("Rating changed : ", Float.valueOf(rating)));
    }
}
