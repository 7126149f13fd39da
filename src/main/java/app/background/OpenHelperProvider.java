package app.background;

import app.sqlite.OpenHelper;

/**
 * Gives callers the underlying helper that a wrapper forwards to.
 */
public interface OpenHelperProvider {
    OpenHelper getOpenHelper();
}
