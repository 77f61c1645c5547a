package com.zenlenia.eidphotoframe.listener;

/**
 * Called by AdUnitIds once the ad shown for an action is closed or could not load, with the values
 * the action was started with.
 */
public interface ActionListener {
    /**
     * Its only method, so a lambda can implement it.
     */
    void onAction(int position, String type, String value);
}
