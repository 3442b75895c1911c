/*
 * Declares the Retrofit endpoints for camera events, mixing the v2.3 and v2.4 REST prefixes, and
 * EventServiceImpl wraps each one with scheduling and retries. Every query parameter is a plain
 * string, so callers format numbers, lists and timestamps themselves.
 */
package com.norlenex.nubo.data.network.service.event;

import com.norlenex.nubo.data.model.events.CameraEvent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import app.api.model.EventInfo;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface EventApi
{
	String API_V23 = "rest/v2.3";
	String API_V24 = "rest/v2.4";

	@GET(API_V24 + "/events/availableTypes")
	Single<List<String>> getAvailableTypes();

	@DELETE(API_V23 + "/events/{eventId}")
	Completable deleteEvent(@Path("eventId") long eventId);

	@GET(API_V24 + "/events/eventTypeDetails")
	Single<List<EventInfo>> getEventTypeDetails(@Query("language") String language);

	/**
	 * The URL comes from the argument, either full or relative, and Result carries the whole
	 * Response, so a caller can read a page's status and headers.
	 */
	@GET
	Single<Result<List<CameraEvent>>> getEventsPage(@Url String url);

	@GET(API_V23 + "/events/{eventId}")
	Single<CameraEvent> getEventById(@Path("eventId") long eventId, @Query("includeUrlTypes") String videoType);

	@GET(API_V24 + "/events")
	Single<Result<List<CameraEvent>>> queryEvents(
			@Query("limit") String limit,
			@Query("cameraIds") String cameraIds,
			@Query("types") String eventTypes,
			@Query("minTimestamp") String minTimestamp
	);
}
