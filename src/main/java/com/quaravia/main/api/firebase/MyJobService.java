/*
 * Job service run by FirebaseJobDispatcher; returning false from both callbacks tells the
 * dispatcher no work is pending and no retry is needed.
 */
package com.quaravia.main.api.firebase;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
