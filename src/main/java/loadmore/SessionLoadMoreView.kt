package loadmore

/**
 * The footer in session mode (AppFlags.sessionFlag): as the default one, but the end of the list
 * shows no text.
 */
class SessionLoadMoreView : DefaultLoadMoreView("") {
    init {
        setLoadMoreEndGone(true)
    }
}
