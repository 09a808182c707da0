package com.jalteren.sdk;

import com.jalteren.sdk.model.LocationMatch;

import java.util.List;

class ReverseGeocodeListener implements SearchManager.ISearchResponseListener {
    final IncidentReportTask task;

    ReverseGeocodeListener(IncidentReportTask task) {
        this.task = task;
    }

    /**
     * The search manager passes an untyped result, which is cast to a list of matches.
     */
    public void onResult(Object object) {
        applyMatches((List<LocationMatch>)object);
    }

    public void applyMatches(List<LocationMatch> matches) {
        if ((matches != null) && !matches.isEmpty()) {
            LocationMatch firstMatch = matches.get(0);

            // Assign the description from the reverse geocode since user did not specify one beforehand
            task.options.setDescription(firstMatch.getFormattedAddress());
        }
        // The report is submitted whether or not a match was found; only the first match's address
        // is used.
        task.submitIncident();
    }

    public void onError(Error error) {
        // Ignore error for geocoding and continue to submit the report.
        task.submitIncident();
    }
}
