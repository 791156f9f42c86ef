/*
 * Fetches every row of the "Highscores_Live" Parse class on a background thread and hands the list
 * to the world progress of the given Global. Nothing is returned; results arrive later through the
 * callback, and a failed query or a null Global leaves the progress unchanged.
 */
package com.pritavan.ballscorelibrary.connectivity;

import com.pritavan.ballscorelibrary.core.Global;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class ParseComHelper {

    private static final String TAG = "ParseComHelper";

    public static void getHighscoresInBackground(final Global global) {
        ParseQuery<ParseObject> query = new ParseQuery<>("Highscores_Live");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> highscores, ParseException e) {
                if (e == null && global != null) {
                    global.mWorldProgress.processParseObjectList(highscores);
                }
            }
        });
    }
}
