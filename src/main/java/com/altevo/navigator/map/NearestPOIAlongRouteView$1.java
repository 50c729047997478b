/*
 * Updates NearestPOIAlongRouteView as a NearestPOIAlongRoute search task reports back. Start and
 * cancel reset the route's state, finish shows NO_RESULTS, and each result batch may redraw the
 * list. A batch is turned into distances relative to the current NavigationCompleteInfo index.
 * Those distances move view.currentIndex past results that are already behind, and a small window
 * of the rest goes to the adapters. The callback shares state with the view through its fields
 * (lastDistance, currentIndex, waypoints, the force and settings flags), reading and writing them
 * directly.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.Core;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;

import unnamed.ActionRunnable;

/**
 * Keeps the view and route it was built with, so every callback can reset that route's state on
 * the same view.
 */
class NearestPOIAlongRouteView$1 implements NearestPOIAlongRoute.TaskCallback {
   public final NearestPOIAlongRouteView view;
   public final NearestPOIAlongRoute route;

   public NearestPOIAlongRouteView$1(NearestPOIAlongRouteView view, NearestPOIAlongRoute route) {
      this.view = view;
      this.route = route;
   }

   @Override
   public final void onTaskStarted() {
      NearestPOIAlongRouteView.setViewState(this.view, NearestPOIAlongRouteView.UiState.LOADING);
      this.view.resetState(this.route);
   }

   @Override
   public final void onTaskResult(ArrayList results, String startLabel, String endLabel) {
      this.view.noResults = false;
      // 0 and 8 are View.VISIBLE and View.GONE, so both debug widgets show only while
      // NearestPOIAlongRoute.active is set.
      this.view.debugRecycler.setVisibility(NearestPOIAlongRoute.active ? 0 : 8);
      this.view.debugPanel.setVisibility(NearestPOIAlongRoute.active ? 0 : 8);
		boolean doDrawUpdate = false;
		double currentERP;
		// Both reads of NavigationCompleteInfo.getCurrent() in this method happen while holding
		// PlayerBase.lock.
		synchronized (PlayerBase.lock) {
			currentERP = (double) NavigationCompleteInfo.getCurrent().index;
		}

		if (this.view.forceUpdated || this.view.settingsChanged) {
			doDrawUpdate = true;
		}

      // Redraws only on the first batch (lastDistance still 0), when the value drops, or when a
      // forced or settings update is pending; with lastDistance 1500, a reading of 1200 redraws
      // while 1600 is ignored.
      if (this.view.lastDistance == 0.0D || currentERP < this.view.lastDistance || doDrawUpdate) {
         this.view.lastDistance = currentERP;
         // Both flags are cleared once the redraw is taken, so one forced or settings change
         // causes a single extra redraw.
         if (this.view.forceUpdated) {
            this.view.forceUpdated = false;
         }

         if (this.view.settingsChanged) {
            this.view.settingsChanged = false;
         }

         if (results != null && !results.isEmpty()) {
            if (results != this.view.debugResults) {
               this.view.debugResults = results;
            }

            if (!endLabel.equals(this.view.endLabel)) {
               this.view.endLabel = endLabel;
            }

            if (!startLabel.equals(this.view.startLabel)) {
               this.view.startLabel = startLabel;
            }

            // Filled only while null or 0, so it keeps the first reading taken once results
            // arrive.
            if (this.view.departureDestinationDistance == null || this.view.departureDestinationDistance == 0.0D) {
					synchronized (PlayerBase.lock) {
                	this.view.departureDestinationDistance = (double) NavigationCompleteInfo.getCurrent().index;
					}
            }

            if (view.currentIndex == null) {
               view.currentIndex = NearestPOIAlongRouteView.defaultIndex;
            }

            // An index past the end of the new list cannot be shown, so the route state is reset
            // instead.
            if (view.currentIndex >= results.size()) {
               view.resetState(this.route);
            } else {
               if (!results.isEmpty()) {
						for (Object value : results) {
							RealtimeNearestResult result = (RealtimeNearestResult) value;
							// With currentERP 1200, updateInterval 900 and speed 1500, sortOrder
							// becomes 300 and sourceType -300; a negative sourceType marks a
							// result as already behind.
							result.sortOrder = (int) (currentERP - result.updateInterval);
							result.sourceType = (int) (currentERP - result.speed);
						}

                  this.view.debugAdapter.results = results;
                  this.view.debugAdapter.notifyDataSetChanged();

                  // Only results from currentIndex onward get formatted query and status strings,
                  // and sourceType is recomputed with the same formula along the way.
                  for (int i = this.view.currentIndex; i < results.size(); ++i) {
                     ((RealtimeNearestResult)results.get(i)).query = Core.formatValue(currentERP - ((RealtimeNearestResult)results.get(i)).updateInterval, 1, 0, 3);
                     ((RealtimeNearestResult)results.get(i)).status = Core.formatValue((((RealtimeNearestResult)results.get(i)).sourceType = (int)(currentERP - ((RealtimeNearestResult)results.get(i)).speed)), 1, 0, 3);
                  }

                  // Copies each saved waypoint's delay onto the first result equal to it, so
                  // delays carry over into the fresh list.
                  if (!this.view.waypoints.isEmpty()) {
							for (RealtimeNearestResult waypoint : this.view.waypoints) {
								int resultsSize = results.size();

								for (int i = 0; i < resultsSize; ++i) {
									RealtimeNearestResult result = (RealtimeNearestResult) results.get(i);
									if (result.equals(waypoint)) {
										result.delay = waypoint.delay;
										break;
									}
								}
							}
						}

                  // When the current result is behind, it is dropped from waypoints and the index
                  // moves on to the first result still ahead.
                  if (((RealtimeNearestResult)results.get(this.view.currentIndex)).sourceType < 0) {
                     RealtimeNearestResult passed = (RealtimeNearestResult)results.get(this.view.currentIndex);
                     this.view.waypoints.remove(passed);

                     try {
                        // Because currentIndex is below size here, this fires only on the last
                        // element of a list longer than two, sending that case to the reset path.
                        if (results.size() > 2 && this.view.currentIndex > results.size() - 2) {
                           throw new NearestPOIAlongRouteView.RunningOutOfPOIsException();
                        }

                        // skip the results that are already behind
                        while(((RealtimeNearestResult)results.get(this.view.currentIndex)).sourceType < 0) {
                           ++this.view.currentIndex;
                        }
                     } catch (Exception e) {
                        NearestPOIAlongRouteView.setViewState(this.view, NearestPOIAlongRouteView.UiState.LOADING);
                        this.view.resetState(this.route);
                        return;
                     }
                  }

                  // Up to six results from currentIndex become currentNearestResults, and only the
                  // first two of those reach resultsAdapter.
                  ArrayList<RealtimeNearestResult> filteredResults = new ArrayList<>();

                  for (int i = this.view.currentIndex; i < results.size(); ++i) {
                     if (filteredResults.size() == 6) {
                        break;
                     }

                     filteredResults.add((RealtimeNearestResult)results.get(i));
                  }

                  this.view.currentNearestResults = filteredResults;
						ArrayList<RealtimeNearestResult> visibleItems = new ArrayList<>();

						for (RealtimeNearestResult item : this.view.currentNearestResults) {
							if (visibleItems.size() == 2) {
								break;
							}

							visibleItems.add(item);
						}

                  this.view.resultsAdapter.items = visibleItems;
                  this.view.resultsAdapter.notifyDataSetChanged();
                  NearestPOIAlongRouteView.setViewState(this.view, NearestPOIAlongRouteView.UiState.ACTIVE_RESULTS);
               } else {
                  this.view.resetState(this.route);
               }
            }
         } else {
            // Null or empty results post ActionRunnable(10) on mainHandler before resetting.
            this.view.mainHandler.post(new ActionRunnable(10));
            this.view.resetState(this.route);
         }
      }
   }

   @Override
   public final void onTaskCancelled() {
      // Resets first, then posts DeferredUiUpdate built with this callback and 2 to mainHandler.
      this.view.resetState(this.route);
      this.view.mainHandler.post(new DeferredUiUpdate(this, 2));
   }

   @Override
   public final void onTaskFinished() {
      // noResults stays set until onTaskResult clears it when a later batch arrives.
      this.view.noResults = true;
      this.view.resetState(this.route);
      NearestPOIAlongRouteView.setViewState(this.view, NearestPOIAlongRouteView.UiState.NO_RESULTS);
   }
}
