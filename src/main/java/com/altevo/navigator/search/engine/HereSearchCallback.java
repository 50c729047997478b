/*
 * Receives completion results from HERE SDK search and suggestion calls and hands them to the Task
 * it was built with. Results are stored only when no error was reported, but the task's done flag
 * is set in every case so that a poller such as waitForTask stops waiting.
 */
package com.altevo.navigator.search.engine;

import com.here.sdk.search.Place;
import com.here.sdk.search.SearchCallback;
import com.here.sdk.search.SearchError;
import com.here.sdk.search.Suggestion;
import com.here.sdk.search.SuggestCallback;
import com.altevo.utils.log.LogCore;

import java.util.List;

public final class HereSearchCallback implements SearchCallback, SuggestCallback {
	// Used for POI search (kind 0) and address search (other kinds).
	public final SearchEngineHereBase.Task task;
	public final int kind;

	public HereSearchCallback(SearchEngineHereBase.Task task, int kind) {
		super();
		this.kind = kind;
		this.task = task;
	}

	@Override
	public void onSearchCompleted(SearchError searchError, List<Place> list) {
		// When this object serves as a search callback, the task must be a
		// SearchEngineHere.SearchTask, or this cast throws ClassCastException.
		SearchEngineHere.SearchTask task = (SearchEngineHere.SearchTask)this.task;
		// Both branches store and flag the same way; kind only chooses the log message.
		switch(kind) {
			case 0: {
				if (searchError == null) {
					task.results = list;
				} else {
					LogCore.defaultLogger.error("HERE POI search failed: " + searchError.toString());
				}
				// done is set even after an error, so the waiter returns with results left as they
				// were.
				task.done = true;
			} break;

			default: {
				if (searchError == null) {
					task.results = list;
				} else {
					LogCore.defaultLogger.error("HERE address search failed: " + searchError.toString());
				}
				task.done = true;
			} break;
		}
	}

	@Override
	public void onSuggestCompleted(SearchError searchError, List<Suggestion> list) {
		SearchEngineHereAutocomplete.SuggestTask task = (SearchEngineHereAutocomplete.SuggestTask)this.task;

		// Suggestion errors are not logged, and results keep their previous value.
		if (searchError == null) {
			task.results = list;
		}

		task.done = true;
	}
}
