/*
 * Source-only annotation whose string constants name the video summary progress states carried in
 * summaryStatus fields.
 */
package app.camera.status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SummaryStatus {
    String INITIALIZING = "Initializing";
    String RETRIEVING = "Retrieving";
    String GENERATING = "Generating";
    String SUCCESS = "Success";
    String ERROR = "Error";
}
