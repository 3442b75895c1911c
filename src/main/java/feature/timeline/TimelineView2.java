/*
 * View contract for the timeline screen: it receives a fully built TimelineModel to display.
 */
package feature.timeline;

import app.model3.TimelineModel;

import mvp.BaseView;

public interface TimelineView2 extends BaseView {

    void showTimeline(TimelineModel timelineModel);

}
