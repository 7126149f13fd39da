// Stand-in for the star-rating dialog library's listener of a satisfied vote (no registry here
// serves the library).
package rating

/** Called with the stars chosen when they reach the dialog's satisfactionVoteLimit. */
interface RatingVoteListener {
    fun onRating(vote: Int)
}
