/*
 * Source of progress values that subscribers observe as an RxJava Flowable of integers.
 */
package app.download;

import io.reactivex.Flowable;

public interface ProgressSource
{
	Flowable<Integer> observe();
}
